/*
 * Robolectric tests of the menu and game-mode screens against the test server. They cover a normal
 * load, a mode loading its questions before its game, offline runs with and without an HTTP cache,
 * and server errors. Each test reads the server's request counts, which AppRun.server() resets for
 * every test, and observes dialogs through Robolectric's shadows. AppRun.waitUntil turns the main
 * looper while background requests finish.
 */
package fr.melteza.plusoumoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.melteza.plusoumoins.data.model.GameMode;
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog;
import fr.melteza.plusoumoins.ui.game.GameActivity;
import fr.melteza.plusoumoins.ui.game_mode.GameModeActivity;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import server.ApiStandInServer;

/** Jobs 1 and 2: the menu and the game modes, with their load errors. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndModesTest {
    private ApiStandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    @Test
    public void menuLoadsOnceAndPlayStartsGoogleGame() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        // The play button turning visible marks the end of the menu's load; the waiting dialog
        // shown during that load is the first dialog of the run.
        AppRun.waitUntil(() -> menu.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
        Dialog waiting = ShadowDialog.getShownDialogs().get(0);
        assertTrue(waiting instanceof WaitingDialog);
        assertFalse(waiting.isShowing());

        // A second onResume with the Google list already full must not fetch again, so the count
        // below stays at 1.
        controller.pause().resume();
        menu.findViewById(R.id.play_button).performClick();

        assertEquals(1, server.requestCount("/questions/google_searches"));
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameMode.GOOGLE_SEARCHES, game.getSerializableExtra("game_mode"));
    }

    @Test
    public void modeLoadsItsQuestionsThenStartsItsGame() {
        // No menu is built here, so no prefetch runs and the single Twitter request comes from the
        // button click.
        GameModeActivity modes = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        modes.findViewById(R.id.twitter_button).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The waiting dialog shows as soon as the click starts the load, before any response
        // arrives.
        assertTrue(waiting.isShowing());

        // A started game activity is the sign that the load finished.
        AppRun.waitUntil(() -> shadowOf(modes).peekNextStartedActivity() != null);

        assertFalse(waiting.isShowing());
        assertEquals(1, server.requestCount("/questions/twitter_followers"));
        Intent game = shadowOf(modes).getNextStartedActivity();
        assertEquals(GameMode.TWITTER_FOLLOWER, game.getSerializableExtra("game_mode"));
    }

    @Test
    public void offlineWithNothingCachedShowsNoOfflineDataDialogs() {
        // With no active network, both screens stop before sending any request, which is why the
        // server counts zero at the end.
        networkOff();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(menu.getString(R.string.network_util_no_internet_desc), message());

        // Clears the menu's alert so the next wait sees only the mode screen's dialog.
        ShadowAlertDialog.reset();
        GameModeActivity modes = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        modes.findViewById(R.id.instagram_button).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(menu.getString(R.string.network_util_no_internet_desc), message());
        assertNull(shadowOf(modes).getNextStartedActivity());
        assertEquals(0, server.requests().size());
    }

    /** The offline request must accept the stale cached list (the server sends no cache lifetime). */
    @Test
    public void offlineMenuTakesQuestionsFromHttpCache() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        AppRun.waitUntil(() -> menu.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
        // Pausing first makes the next resume call loadMenu again. Clearing the in-memory list
        // makes that call load, and with the network off the questions must come from the HTTP
        // cache.
        controller.pause();
        menu.dataManager.get().getDataStore().getKeywordQuestions().clear();
        networkOff();

        controller.resume();
        AppRun.waitUntil(() -> !menu.dataManager.get().getDataStore().getKeywordQuestions().isEmpty());

        // Seven questions come from the cache, the server still counts one request, and no offline
        // alert appears.
        assertEquals(7, menu.dataManager.get().getDataStore().getKeywordQuestions().size());
        assertEquals(1, server.requestCount("/questions/google_searches"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverErrorShowsErrorDialogs() {
        // Every response becomes a 500, so the menu load fails and play stays INVISIBLE.
        server.setFailing(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The menu's alert shows the exception text itself, while the mode screen below shows the
        // fixed load-error description.
        assertEquals("HTTP 500 Internal Server Error", message());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.play_button).getVisibility());

        ShadowAlertDialog.reset();
        GameModeActivity modes = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        modes.findViewById(R.id.youtube_button).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(menu.getString(R.string.game_mode_error_load_data_desc), message());
        assertNull(shadowOf(modes).getNextStartedActivity());
    }

    /**
     * A null active network makes AccessChecks.isNetworkAvailable return false.
     */
    private static void networkOff() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Fails if the latest alert is not showing, then returns its message text.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }
}
