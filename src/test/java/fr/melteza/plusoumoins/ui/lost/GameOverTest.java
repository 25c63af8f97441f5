/*
 * Robolectric tests of LostActivity, the game-over screen, built from an intent with
 * player1_score, game_mode and is_second_chance. The @Before method resets StandInGameServer so
 * that leaderboard, event and achievement records start empty. The tests check how a run's score
 * is added to the stored total and sent out, which message and buttons each score tier brings, and
 * the rewarded-ad flows. Those flows are continue, earn points, a failed fetch and no network.
 * open() builds the screen and plays its animations, and confirm() presses the latest dialog's
 * positive button.
 */
package fr.melteza.plusoumoins.ui.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.google.android.gms.games.StandInGameServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.data.model.GameMode;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Before
    public void resetGameServer() {
        StandInGameServer.reset();
    }

    /** Job 4: the run's score reaches Play Games and is added, animated, to the cumulative total. */
    @Test
    public void gameOverAddsTheScoreToTheTotal() {
        // Only create() runs here, so the stored total and the pending score can be set before the
        // later lifecycle calls read them.
        ActivityController<LostActivity> controller = Robolectric.buildActivity(LostActivity.class, intent(7, GameMode.TWITTER_FOLLOWER)).create();
        LostActivity lost = controller.get();
        lost.dataManager.getPreferences().setCumulativeScore(3L);
        // A pending score of 7 on a stored 3 shows "+7" and a total of 3 + 7 = 10. The pending
        // score is then cleared.
        lost.dataManager.getDispatcher().setPendingScore(7L);
        controller.start().postCreate(null).resume().visible();
        play();

        View total = lost.findViewById(R.id.score_total);
        assertEquals("7", text(lost, R.id.score_game));
        assertEquals("+7", text(total, R.id.difference_score));
        assertEquals("Total : 10 points", text(total, R.id.score));
        assertEquals(10L, (long) lost.dataManager.getPreferences().getCumulativeScore());
        assertNull(lost.dataManager.getDispatcher().getPendingScore());
        // The mode's leaderboard gets 7, the cumulative one gets 10, and one game event is
        // counted. The score-7 achievement unlocks but the score-10 one doesn't, although the
        // total is 10, so achievements follow the run's score.
        assertEquals(7L, (long) StandInGameServer.getBestScore(lost.getString(R.string.leaderboard_twitter_classement)));
        assertEquals(10L, (long) StandInGameServer.getBestScore(lost.getString(R.string.leaderboard_scores_cumules)));
        assertEquals(1, StandInGameServer.getEventCount(lost.getString(R.string.event_nombre_de_parties)));
        assertTrue(StandInGameServer.isAchievementUnlocked(lost.getString(R.string.achievement_score_7)));
        assertFalse(StandInGameServer.isAchievementUnlocked(lost.getString(R.string.achievement_score_10)));
    }

    /** Remote Config defaults: top 1 = 50, top 10 = 30, average 12.4, share from 1, rate from 5. */
    @Test
    public void tierMessageAndButtonsFollowTheThresholds() {
        // Each score sits at a threshold. 50 reaches top 1, 30 reaches top 10 (message formatted
        // with 50), 13 is above the 12.4 average (formatted with 30), 12 gets the average text and
        // 0 gets the below-average text.
        assertTier(50, R.array.lost_game_text_above_top1, null);
        assertTier(30, R.array.lost_game_text_above_top10, 50L);
        assertTier(13, R.array.lost_game_text_above_avg, 30L);
        LostActivity average = assertTier(12, R.array.lost_game_text_avg, "12.4");
        assertEquals(View.VISIBLE, average.findViewById(R.id.social_share).getVisibility());
        // The rate button opens the store page for the app's own package.
        average.findViewById(R.id.rate_button).performClick();
        assertEquals("market://details?id=fr.melteza.plusoumoins", shadowOf(average).getNextStartedActivity().getDataString());
        // A score of 0 is under share-from-1 and rate-from-5, so both of those buttons are hidden.
        LostActivity low = assertTier(0, R.array.lost_game_text_below_avg, "12.4");
        assertEquals(View.GONE, low.findViewById(R.id.social_share).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.rate_button).getVisibility());
    }

    @Test
    public void rewardedAdsContinueOrAddPoints() {
        // Score 4 on a first run offers continue and hides points. Confirming returns RESULT_OK
        // with is_second_chance, which the game reads to keep the score.
        LostActivity scored = open(4, false);
        assertEquals(View.GONE, scored.findViewById(R.id.points_reward_button).getVisibility());
        scored.findViewById(R.id.continue_game_button).performClick();
        confirm();
        assertTrue(scored.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scored).getResultCode());
        assertTrue(shadowOf(scored).getResultIntent().getBooleanExtra("is_second_chance", false));

        // Score 0 offers points only. After the dialog and the ad, the total goes from 0 to 10,
        // the button is relabelled and disabled, and the waiting dialog is hidden.
        LostActivity zero = open(0, false);
        assertEquals(View.GONE, zero.findViewById(R.id.continue_game_button).getVisibility());
        zero.findViewById(R.id.points_reward_button).performClick();
        confirm(); // at or under the plays threshold: the reward is asked first
        play();
        assertEquals(10L, (long) zero.dataManager.getPreferences().getCumulativeScore());
        assertEquals("Points gagnés !", text(zero, R.id.points_reward_button));
        assertFalse(zero.findViewById(R.id.points_reward_button).isEnabled());
        assertFalse(zero.waitingDialog.get().isShowing());
        assertEquals(View.GONE, zero.findViewById(R.id.continue_game_button).getVisibility());

        // Three more reward-dialog counts pass the threshold, so the next reward skips the
        // question, and the saved dialog shows that no newer one appeared. The total reaches 20
        // because the 10 from the previous screen are still stored.
        for (int i = 0; i < 3; i++) {
            zero.dataManager.getPreferences().incrementRewardAdDialogCount();
        }
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        LostActivity again = open(2, true); // a second chance run: points, no continue
        again.findViewById(R.id.points_reward_button).performClick();
        play();
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog()); // above the threshold: no question
        assertEquals(20L, (long) again.dataManager.getPreferences().getCumulativeScore());
    }

    @Test
    public void rewardKeptUntilConnectedAndAdErrorsAndAccess() {
        // Confirmed after create() only, so no points are added yet. The 10 points arrive once the
        // activity is resumed, shown and played.
        ActivityController<LostActivity> controller = Robolectric.buildActivity(LostActivity.class, intent(0, GameMode.GOOGLE_SEARCHES)).create();
        controller.get().findViewById(R.id.points_reward_button).performClick();
        confirm();
        assertEquals(0L, (long) controller.get().dataManager.getPreferences().getCumulativeScore());
        controller.start().postCreate(null).resume().visible();
        play();
        assertEquals(10L, (long) controller.get().dataManager.getPreferences().getCumulativeScore());

        // The failed fetch reports onError, so continue ends on the not-available dialog with the
        // waiting dialog hidden and the screen still open.
        AdinCube.Rewarded.failNextFetch();
        LostActivity failed = open(3, false);
        failed.findViewById(R.id.continue_game_button).performClick();
        confirm();
        assertEquals(failed.getString(R.string.rewarded_ad_not_available_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(failed.waitingDialog.get().isShowing());
        assertFalse(failed.isFinishing());

        // Network info is cleared through the first screen's ConnectivityManager, and the screen
        // opened next must hide both ad buttons.
        shadowOf(failed.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LostActivity offline = open(3, false);
        assertEquals(View.GONE, offline.findViewById(R.id.continue_game_button).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.points_reward_button).getVisibility());
    }

    /**
     * Passes if any string of the tier's array, formatted with arg when one is given, equals the
     * shown message. On failure the message is printed.
     */
    private static LostActivity assertTier(long score, int array, Object arg) {
        LostActivity lost = open(score, false);
        String message = text(lost, R.id.message);
        assertTrue(message, Arrays.stream(lost.getResources().getStringArray(array))
                .anyMatch(t -> (arg == null ? t : String.format(t, arg)).equals(message)));
        return lost;
    }

    /**
     * The mode is always GOOGLE_SEARCHES, and animations are played before the screen is returned.
     */
    private static LostActivity open(long score, boolean secondChance) {
        LostActivity lost = Robolectric.buildActivity(LostActivity.class,
                intent(score, GameMode.GOOGLE_SEARCHES).putExtra("is_second_chance", secondChance)).setup().get();
        play();
        return lost;
    }

    private static Intent intent(long score, GameMode mode) {
        return new Intent(RuntimeEnvironment.getApplication(), LostActivity.class)
                .putExtra("player1_score", score).putExtra("game_mode", mode);
    }

    /**
     * The looper is drained before the click so the posted dialog exists, and again after it so
     * the positive button's action runs.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Thirty steps of 100 ms move the main looper clock on by 3 s.
     */
    private static void play() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Searching from the decor view lets the View overload also look inside included layouts such
     * as score_total.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
