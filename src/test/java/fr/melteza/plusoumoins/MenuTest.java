/*
 * Starts the app at the menu against the test server and prints the loaded screen as text. It then
 * checks that one Google searches request filled the list with seven questions and revealed the
 * mode button.
 */
package fr.melteza.plusoumoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Also the README's start command: it prints what the menu shows once loaded. */
    @Test
    public void appStartsToMenu() {
        ApiStandInServer server = AppRun.server();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Play becoming visible is the sign that the menu's load finished; AppRun.waitUntil turns
        // the main looper until then.
        AppRun.waitUntil(() -> menu.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
        System.out.println("--- screen ---\n" + AppRun.screen(menu) + "--------------");

        assertTrue(menu.getApplication() instanceof App);
        assertEquals(1, server.requestCount("/questions/google_searches"));
        assertEquals(7, menu.dataManager.get().getDataStore().getKeywordQuestions().size());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.game_mode_button).getVisibility());
    }
}
