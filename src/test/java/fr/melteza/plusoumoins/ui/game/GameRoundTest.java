/*
 * Robolectric tests of a round in GameActivity and its hand-off to LostActivity. Most tests go
 * through start(), which opens the activity once with an empty question list so that it closes. It
 * then stores the given results through that activity's presenter and opens a fresh activity on
 * them. answer() and click() press a button in the second child of keywords_layout, and play()
 * moves the main looper clock on so animations and delayed posts finish. The assertions read the
 * score views, the presenter, ScorePreferences from the dataManager and the intent started for
 * LostActivity.
 */
package fr.melteza.plusoumoins.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fr.melteza.plusoumoins.AppRun;
import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.data.model.GameMode;
import fr.melteza.plusoumoins.data.model.Question;
import fr.melteza.plusoumoins.data.preferences.ScorePreferences;
import fr.melteza.plusoumoins.ui.lost.LostActivity;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

    @After
    public void restoreRemoteConfig() {
        // Puts Remote Config back to the XML defaults after each test, so the ad modes set by
        // remoteConfig() don't decide later ad checks.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    /** Job 3: from the menu, two right answers then a wrong one reach the game-over screen. */
    @Test
    public void roundLostAtKnownQuestionReachesGameOver() {
        // Called only to start the server. The menu loads its keyword questions from it, and the
        // click waits until that list is non-empty.
        AppRun.server();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AppRun.waitUntil(() -> !menu.dataManager.get().getDataStore().getKeywordQuestions().isEmpty());
        menu.findViewById(R.id.play_button).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        play();
        assertEquals(3, ((ViewGroup) game.findViewById(R.id.keywords_layout)).getChildCount());

        // Two right answers give "2", and the wrong third ends the round. The lost intent carries
        // score 2 and the menu's mode, and the stored high score and game count also become 2 and
        // 1.
        answer(game, true);
        answer(game, true);
        assertEquals("2", text(game, R.id.score));
        answer(game, false);

        Intent lost = shadowOf(game).getNextStartedActivity();
        assertEquals(2L, lost.getLongExtra("player1_score", -1));
        assertEquals(GameMode.GOOGLE_SEARCHES, lost.getSerializableExtra("game_mode"));
        assertEquals(2L, (long) game.dataManager.getPreferences().getHighScore());
        assertEquals(1L, (long) game.dataManager.getPreferences().getGameCount());
        assertEquals("Record : 2", text(game, R.id.high_score));
        LostActivity over = Robolectric.buildActivity(LostActivity.class, lost).setup().get();
        play();
        assertEquals("2", text(over, R.id.score_game));
    }

    /** Continue keeps the score, new game starts at 0, cancel closes; an empty list closes at once. */
    @Test
    public void gameOverResultsComeBackToTheRound() {
        GameActivity game = start(GameMode.TWITTER_FOLLOWER, 100, 200, 300, 400);
        answer(game, true);
        answer(game, false);
        Intent lost = shadowOf(game).getNextStartedActivity();
        // receiveResult delivers a reply as LostActivity would. With is_second_chance true the
        // score stays at 1, and the next loss is flagged as a second chance. RESULT_OK without
        // data starts again from 0, while RESULT_CANCELED finishes the game.
        shadowOf(game).receiveResult(lost, Activity.RESULT_OK, new Intent().putExtra("is_second_chance", true));
        play();
        assertEquals(1L, game.presenter.getScore());
        answer(game, false);
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("is_second_chance", false));

        shadowOf(game).receiveResult(lost, Activity.RESULT_OK, null);
        play();
        assertEquals(0L, game.presenter.getScore());
        assertEquals("0", text(game, R.id.score));
        shadowOf(game).receiveResult(lost, Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void tiesCountAsRightAndHighScoreIsSavedOnlyWhenBeaten() {
        // All counts are equal, so with 500 against 500 both "less" and "more" count as right, and
        // two clicks give a score of 2.
        GameActivity ties = start(GameMode.YOUTUBE_SUBSCRIBERS, 500, 500, 500);
        click(ties, R.id.answer_less_button);
        click(ties, R.id.answer_more_button);
        assertEquals(2L, ties.presenter.getScore());

        // These preferences are read through the first activity but checked against the second
        // game, so both activities must share the same stored values. A run of 1 doesn't beat the
        // preset 5, so the record stays 5 while the game count still rises to 1.
        ScorePreferences prefs = ties.dataManager.getPreferences();
        prefs.setHighScoreInstagram(5L);
        GameActivity game = start(GameMode.INSTAGRAM_FOLLOWERS, 100, 200, 300);
        answer(game, true);
        answer(game, false);
        assertEquals(5L, (long) prefs.getHighScoreInstagram());
        assertEquals("Record : 5", text(game, R.id.high_score));
        assertEquals(1L, (long) prefs.getGameCount());
    }

    /** A count past the Int range ends its count-up on its exact value. */
    @Test
    public void answeredCountEndsOnItsExactValue() {
        // 3_000_000_001 is above Integer.MAX_VALUE, 2_147_483_647. All three questions share it,
        // so one "more" click is right whatever the order. Rows 0 and 1 must end on the exact
        // value, grouped as "%,d" formats it in the default locale.
        GameActivity game = start(GameMode.GOOGLE_SEARCHES, 3_000_000_001L, 3_000_000_001L, 3_000_000_001L);
        ViewGroup questions = game.findViewById(R.id.keywords_layout);
        click(game, R.id.answer_more_button);
        for (int i = 0; i < 2; i++) {
            TextView shown = questions.getChildAt(i).findViewById(R.id.question_result);
            assertEquals(String.format("%,d", 3_000_000_001L), shown.getText().toString());
        }
    }

    @Test
    public void interstitialFollowsTheRemoteConfigMode() {
        GameActivity game = start(GameMode.GOOGLE_SEARCHES, 100, 200, 300);
        ScorePreferences prefs = game.dataManager.getPreferences();
        assertFalse(game.adManager.getShouldShow()); // "game" mode, modulo 3, no game played yet
        // Two counted games make the next one due. Losing it shows exactly one interstitial, and
        // the lost intent asks to open after it. The third game then makes the check false.
        prefs.incrementGameCount();
        prefs.incrementGameCount();
        assertTrue(shouldShow(game));
        int shown = AdinCube.Interstitial.shownCount();
        answer(game, false);
        assertEquals(shown + 1, AdinCube.Interstitial.shownCount());
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("open_after_interstitial", false));
        assertFalse(shouldShow(game)); // 3 games

        // In "time" mode the gap since setLastInterstitial is compared with ad_time_interval,
        // 30_000 ms: a gap of 0 is too short, and 60_000 ms is enough. "never" turns ads off
        // whatever the gap.
        remoteConfig("time"); // an ad at most every 30 s
        prefs.setLastInterstitial(System.currentTimeMillis());
        assertFalse(shouldShow(game));
        prefs.setLastInterstitial(System.currentTimeMillis() - 60_000);
        assertTrue(shouldShow(game));
        remoteConfig("never");
        assertFalse(shouldShow(game));
    }

    @Test
    public void recreationKeepsScoreAndQuestionIndex() {
        start(GameMode.YOUTUBE_SUBSCRIBERS, 100, 200, 300, 400).finish();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent(GameMode.YOUTUBE_SUBSCRIBERS)).setup();
        play();
        answer(controller.get(), true);
        int index = controller.get().presenter.questions.getQuestionIndex();

        // recreate() destroys and rebuilds the activity as on a configuration change. Score 1 and
        // the question index must survive in the presenter, and the score view must show "1"
        // again.
        controller.recreate();
        play();
        assertEquals(1L, controller.get().presenter.getScore());
        assertEquals("1", text(controller.get(), R.id.score));
        assertEquals(index, controller.get().presenter.questions.getQuestionIndex());
    }

    /** An empty list first (the game closes at once), then the mode's list holds these results. */
    private static GameActivity start(GameMode mode, long... results) {
        AppRun.server();
        // This first activity has no questions and must finish on its own. Its presenter is kept
        // only to store the list for the next one.
        GameActivity empty = Robolectric.buildActivity(GameActivity.class, intent(mode)).setup().get();
        assertTrue(empty.isFinishing());
        List<Question> questions = new ArrayList<>();
        for (int i = 0; i < results.length; i++) {
            questions.add(new Question(i, "Subject " + i, results[i], "http://127.0.0.1:8089/img/" + i + ".png"));
        }
        // Tests don't rely on the stored order, because answer() chooses its button from the
        // counts on screen.
        empty.presenter.questions.storeAndShuffle(questions); // the mode's list in the DataStore
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent(mode)).setup().get();
        play();
        return game;
    }

    private static Intent intent(GameMode mode) {
        return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("game_mode", mode);
    }

    private static void remoteConfig(String adMode) {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_mode", adMode);
        values.put("ad_time_interval", 30_000L);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    /**
     * computeShouldShow() is called first so the flag reflects preferences and Remote Config
     * values changed since the last check.
     */
    private static boolean shouldShow(GameActivity game) {
        game.adManager.computeShouldShow();
        return game.adManager.getShouldShow();
    }

    /** Answers the question on screen rightly or wrongly, from the counts shown at answer time. */
    private static void answer(GameActivity game, boolean right) {
        // "More" is the right answer when the second count is at least the first. For example,
        // with 100 then 200 and right false, it clicks "less". With equal counts a wrong answer
        // would click "less", which still counts as right, so wrong answers need distinct counts.
        boolean more = game.presenter.questions.getSecondQuestion().getResult()
                >= game.presenter.questions.getFirstQuestion().getResult();
        click(game, more == right ? R.id.answer_more_button : R.id.answer_less_button);
    }

    private static void click(GameActivity game, int button) {
        ((ViewGroup) game.findViewById(R.id.keywords_layout)).getChildAt(1).findViewById(button).performClick();
        play();
    }

    /** Runs the animations: the main looper's clock moves on 6 s. */
    private static void play() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
