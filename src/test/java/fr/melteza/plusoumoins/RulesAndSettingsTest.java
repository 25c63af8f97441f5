/*
 * Robolectric tests of the rules and settings screens opened from the menu. They cover closing the
 * rules by button and by Back with their transition animations, clearing the HTTP cache and the
 * in-memory question lists before the menu reloads, toggling notifications, and the premium row
 * doing nothing without billing. Screens open by clicking a menu button and building the activity
 * from the intent the menu started. Settings rows are clicked by their visible titles.
 */
package fr.melteza.plusoumoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fr.melteza.plusoumoins.data.DataStore;
import fr.melteza.plusoumoins.data.preferences.ScorePreferences;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import fr.melteza.plusoumoins.ui.rules.RulesActivity;
import fr.melteza.plusoumoins.ui.settings.SettingsActivity;
import fr.melteza.plusoumoins.ui.settings.SettingsFragment;
import okhttp3.Cache;
import server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class RulesAndSettingsTest {

    @Test
    public void rulesOpenFromMenuAndCloseByButtonAndBack() {
        AppRun.server();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();

        RulesActivity rules = open(menu, R.id.rules_button, RulesActivity.class).get();
        assertTrue(AppRun.screen(rules).contains("À la première erreur, la partie est finie !"));
        assertEquals(R.anim.lost_in, shadowOf(rules).getPendingTransitionEnterAnimationResourceId());
        rules.findViewById(R.id.close_button).performClick();
        assertTrue(rules.isFinishing());
        assertEquals(R.anim.lost_out, shadowOf(rules).getPendingTransitionExitAnimationResourceId());

        RulesActivity again = open(menu, R.id.rules_button, RulesActivity.class).get();
        // Back needs both a down and an up event to reach the activity's back handling.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void clearingCacheEmptiesListsAndMenuLoadsAgain() throws Exception {
        ApiStandInServer server = AppRun.server();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        DataStore store = menu.get().dataManager.get().getDataStore();
        // Waits for the Google list of seven and for the three lists prefetched in
        // MenuActivity.onCreate, so that clearing has something to empty in each.
        AppRun.waitUntil(() -> store.getKeywordQuestions().size() == 7 && store.getTwitterQuestions().size() > 0
                && store.getYoutubeQuestions().size() > 0 && store.getInstagramQuestions().size() > 0);

        ActivityController<SettingsActivity> settings = openSettings(menu);
        assertTrue(AppRun.screen(settings.get()).startsWith("Réglages\n"));
        // Taken before clearing, to confirm that the responses were cached.
        Cache cache = fragment(settings.get()).getHttpCache().get();
        assertTrue(cache.size() > 0);

        // The click empties both the HTTP cache and all four in-memory lists; the toast marks when
        // that has finished.
        clickRow(settings.get(), "Vider le cache");
        AppRun.waitUntil(() -> ShadowToast.showedToast("Cache vidé !"));
        assertEquals(0, cache.size());
        assertTrue(store.getKeywordQuestions().isEmpty() && store.getTwitterQuestions().isEmpty()
                && store.getYoutubeQuestions().isEmpty() && store.getInstagramQuestions().isEmpty());

        // The notifications switch writes the value the push and reminder jobs read.
        clickRow(settings.get(), "Notifications");
        // One click leaves the switch off, read back through ScorePreferences on the default
        // shared preferences.
        assertFalse(new ScorePreferences(PreferenceManager.getDefaultSharedPreferences(settings.get())).isNotifEnabled());

        shadowOf(settings.get()).clickMenuItem(android.R.id.home);
        assertTrue(settings.get().isFinishing());
        // Finishing settings and restarting the menu runs its onResume, which reloads the now
        // empty Google list: a second request, two in total.
        settings.pause().stop().destroy();
        menu.restart().resume();
        AppRun.waitUntil(() -> store.getKeywordQuestions().size() == 7);
        assertEquals(2, server.requestCount("/questions/google_searches"));
        assertEquals(View.VISIBLE, menu.get().findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void premiumStaysUnpaidWithoutStoreOrKey() {
        AppRun.server();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        SettingsActivity settings = openSettings(menu).get();
        shadowOf(settings).getNextStartedActivityForResult(); // the menu's start of this screen

        clickRow(settings, "Supprimer les publicités");
        // waitUntil idles the main looper before checking, so an always-true condition means
        // exactly one idle, which lets work posted by the click run.
        AppRun.waitUntil(() -> true);

        // With no store and a null licence key, the row stays enabled with its buy summary,
        // premium stays unset, and no purchase screen starts.
        assertTrue(AppRun.screen(settings).contains("Supprimer les publicités\nPasse en version premium\n"));
        assertTrue(fragment(settings).findPreference("buy_premium").isEnabled());
        assertFalse(AppConfig.isPremiumPurchased());
        assertFalse(AppConfig.adsDisabled());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    /**
     * Building the target from the menu's started intent gives that screen the extras the menu
     * sent, as a real start would.
     */
    private static <T extends android.app.Activity> ActivityController<T> open(
            ActivityController<MenuActivity> menu, int button, Class<T> screen) {
        menu.get().findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(menu.get()).getNextStartedActivity()).setup();
    }

    /** Opens the settings from the menu and waits until the billing library has answered the fragment. */
    private static ActivityController<SettingsActivity> openSettings(ActivityController<MenuActivity> menu) {
        // Pausing and stopping the menu first means the menu's later restart() in
        // clearingCacheEmptiesListsAndMenuLoadsAgain follows a stop, as it would on a device.
        menu.pause().stop();
        ActivityController<SettingsActivity> settings = open(menu, R.id.settings_button, SettingsActivity.class);
        AppRun.waitUntil(() -> ShadowToast.showedToast("Achats restaurés !"));
        return settings;
    }

    private static SettingsFragment fragment(SettingsActivity settings) {
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /**
     * Only rows currently laid out as RecyclerView children are searched, so a title scrolled off
     * screen throws; contentEquals compares the String with the TextView's CharSequence.
     */
    private static void clickRow(SettingsActivity settings, String title) {
        RecyclerView list = ((PreferenceFragmentCompat) fragment(settings)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
