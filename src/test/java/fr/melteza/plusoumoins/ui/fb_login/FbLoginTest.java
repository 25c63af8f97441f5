/*
 * Robolectric tests of FbLoginActivity against the ApiStandInServer from AppRun.server() and a
 * local account set through LoginManager. The @Before method clears the account and Picasso's
 * cached instance, so no test inherits another's login or image loader. Each test then sets an
 * account with account() and opens the activity with open(). It then clicks and waits on
 * AppRun.waitUntil until the server or the activity's shadow shows the expected result.
 */
package fr.melteza.plusoumoins.ui.fb_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.melteza.plusoumoins.AppRun;
import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class FbLoginTest {
    private ApiStandInServer server;

    @Before
    public void signOut() throws ReflectiveOperationException {
        server = AppRun.server();
        LoginManager.clearLocalAccount();
        // Picasso's static singleton outlives the test's application and loads nothing after it.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /**
     * Always id "1001", the key the tests look up in server.tokens(). friendsGranted decides
     * whether "user_friends" is among the granted permissions. profileLater is passed as the last
     * argument; it is true only in the test where the token must go out once the profile arrives.
     */
    private static void account(boolean friendsGranted, boolean profileLater) {
        LoginManager.setLocalAccount("1001", "Me", friendsGranted ? Collections.singletonList("user_friends")
                : Collections.emptyList(), Collections.emptyList(), "[]", profileLater);
    }

    /**
     * setup() runs the activity from create through visible, so the returned screen already has
     * its buttons laid out and clickable.
     */
    private static FbLoginActivity open(Intent intent) {
        return Robolectric.buildActivity(FbLoginActivity.class, intent).setup().get();
    }

    @Test
    public void loginSendsTokenOnceWhenProfileArrivesAndOpensMenu() {
        account(true, true);
        FbLoginActivity login = open(new Intent());
        login.findViewById(R.id.login_button).performClick();
        AppRun.waitUntil(() -> server.tokens().containsKey("1001"));

        // Exactly one refresh request is allowed, so a token sent both before and after the
        // profile arrives would fail this count.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.tokens().get("1001"));
        assertEquals(1, server.requestCount("/firebase/refreshToken/android"));
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void failedTokenRequestIsRetried() {
        // Only the first request fails. The final total of 2 under "/firebase" shows that the app
        // sent the token again on its own, with no second click.
        server.setFailing(true);
        account(true, false);
        open(new Intent()).findViewById(R.id.login_button).performClick();
        AppRun.waitUntil(() -> server.requestCount("/firebase") == 1);
        server.setFailing(false);
        AppRun.waitUntil(() -> server.tokens().containsKey("1001"));
        assertEquals(2, server.requestCount("/firebase"));
    }

    @Test
    public void declinedFriendsPermissionAsksToRetry() {
        account(false, false);
        FbLoginActivity login = open(new Intent());
        login.findViewById(R.id.login_button).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Autorisation manquante", shadowOf(dialog).getTitle().toString());
        // Declining keeps the user on the login screen: once the main looper is drained, no
        // activity has been started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Friends are granted before the positive button is pressed, so the retried login
        // succeeds, sends the token and moves on.
        account(true, false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> server.tokens().containsKey("1001"));
        AppRun.waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void inviteShowsFriendAndNotNowOnlyCloses() {
        // An invite passed under DEEP_LINK_KEY with referral "2002": the friend's picture is
        // requested from the server by that id, and the invite text is shown.
        FbLoginActivity invited = open(new Intent().putExtra(FbLoginActivity.DEEP_LINK_KEY, "2002"));
        AppRun.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso batches on the clock
            return invited.findViewById(R.id.fb_picture).getVisibility() == View.VISIBLE;
        });
        assertTrue(server.requests().contains("GET /img/picture/2002.png"));
        assertTrue(AppRun.screen(invited).startsWith("Un ami t'a invité"));
        // With an invite, "not now" only finishes the activity and starts nothing else.
        invited.findViewById(R.id.not_now_button).performClick();
        assertTrue(invited.isFinishing());
        assertNull(shadowOf(invited).getNextStartedActivity());

        // An app link with a referral also shows the invite text. An empty referral gives the
        // plain sign-in text instead, and there "not now" goes on to MenuActivity.
        assertTrue(AppRun.screen(open(appLink("3003"))).startsWith("Un ami t'a invité"));
        FbLoginActivity plain = open(appLink(""));
        assertTrue(AppRun.screen(plain).startsWith("Connecte-toi"));
        plain.findViewById(R.id.not_now_button).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
    }

    /** An app link as Facebook delivers it: the target URL in the al_applink_data extra. */
    private static Intent appLink(String referral) {
        // The referral is appended as is, so an empty string leaves the referral parameter with no
        // value.
        Bundle data = new Bundle();
        data.putString("target_url", "https://game-site.example/invite?referral=" + referral);
        return new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", data);
    }
}
