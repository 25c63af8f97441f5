/*
 * Plays Play Games turn-based duels on one device by switching the current player in
 * StandInGameServer between Alice and Bob. newMatch goes through the duel screen and the opponent
 * picker. playMatch plays a started game and its game-over screen, then feeds the results back.
 * lost opens the game-over screen directly so a turn can be reported quickly. Checks read the
 * match state, its data as JSON text and the participant results from StandInGameServer, plus the
 * dialogs, toasts and started activities of the shadowed screens. The main looper is turned by
 * hand through idle, because the screens act only once their posted tasks run.
 */
package fr.melteza.plusoumoins.ui.duel_gplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.google.android.gms.games.StandInGameServer.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import fr.melteza.plusoumoins.AppRun;
import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.data.model.GameMode;
import fr.melteza.plusoumoins.data.model.Question;
import fr.melteza.plusoumoins.ui.game.GameActivity;
import fr.melteza.plusoumoins.ui.lost.LostActivity;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;

/** Play Games duels; one run plays both sides through the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DuelGPlusTest {
    /**
     * Prefix of the resource URIs used as player pictures and question images.
     */
    private static final String PICS = "android.resource://fr.melteza.plusoumoins/drawable/";

    @Before
    public void setUp() {
        // Resets StandInGameServer before each test, then makes Alice current with Bob available
        // as an opponent.
        reset();
        setCurrentPlayer("alice", "Alice", Uri.parse(PICS + "ic_plus_ou_moins"));
        addPlayer("bob", "Bob", Uri.parse(PICS + "red_circle"));
    }

    @After
    public void tearDown() {
        // Restores Play services availability, which clicksBeforeConnectingRunOnceOnConnect sets
        // to a failure code.
        GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
    }

    private static void idle(long ms) {
        // Runs what is due now, then advances the clock in 50 ms steps. idle(0) only runs due
        // tasks, idle(100) takes two steps and idle(5000) takes a hundred.
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static ActivityController<DuelGPlusActivity> duelScreen() {
        var duel = Robolectric.buildActivity(DuelGPlusActivity.class).setup();
        idle(0);
        return duel;
    }

    /** Hands back the screen started for result; gives what was started next, if any. */
    private static Intent answer(Activity activity, int resultCode, Intent data) {
        // Takes the screen started for result off the queue, so the lookup below sees only what
        // the result itself starts.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle(100);
        var next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /**
     * A new match against these players, through the duel screen: the picker stops it (the client
     * disconnects) and its restart reconnects before the result comes. The game intent it starts.
     */
    private static Intent newMatch(ActivityController<DuelGPlusActivity> duel, int minAuto, int maxAuto, String... ids) {
        click(duel.get(), R.id.new_game_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // waiting
        Intent picker = shadowOf(duel.get()).getNextStartedActivityForResult().intent;
        // The screen is stopped and restarted as on a real trip to the picker. The result is
        // delivered between restart and resume, as Android does for a returning activity.
        duel.pause().stop().restart();
        shadowOf(duel.get()).receiveResult(picker, Activity.RESULT_OK,
                selectOpponentsResult(new ArrayList<>(Arrays.asList(ids)), minAuto, maxAuto));
        duel.resume();
        idle(100);
        // The waiting dialog shown by the click is gone once the match is made.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(duel.get()).getNextStartedActivityForResult().intent;
    }

    /** The game-over screen as the game opens it after a round of a match. */
    private static ActivityController<LostActivity> lost(TurnBasedMatch match, long score) {
        // These are the same extras the game puts on the game-over intent; from_duel and match
        // make it report a turn on that match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LostActivity.class)
                .putExtra("player1_score", score).putExtra("game_mode", GameMode.GOOGLE_SEARCHES)
                .putExtra("from_duel", true).putExtra("match", match);
        var lost = Robolectric.buildActivity(LostActivity.class, intent).setup();
        idle(100);
        return lost;
    }

    /** Plays the started game (`right` right answers, then a wrong one), then its game-over screen and back. */
    private static void playMatch(DuelGPlusActivity duel, Intent gameIntent, int right) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, gameIntent).setup().get();
        // 2000 ms for the first pair of questions to load before answering.
        idle(2000);
        for (int i = 0; i <= right; i++) {
            long first = game.presenter.questions.getFirstQuestion().getResult();
            // Only a strictly greater result counts as more, so equal results count as less; the
            // last answer, at i == right, is the wrong one.
            boolean more = (game.presenter.questions.getSecondQuestion().getResult() > first) == (i < right);
            ViewGroup questions = game.findViewById(R.id.keywords_layout);
            questions.getChildAt(1).findViewById(more ? R.id.answer_more_button : R.id.answer_less_button).performClick();
            // 5000 ms per answer, for its animation and the next question.
            idle(5000);
        }
        Intent lostIntent = shadowOf(game).getNextStartedActivityForResult().intent;
        LostActivity lost = Robolectric.buildActivity(LostActivity.class, lostIntent).setup().get();
        idle(100); // connected: the turn is reported
        click(lost, R.id.back_menu);
        // Results are passed up by hand, as Android would on finish: first from the game-over
        // screen to the game, then from the game to the duel screen.
        shadowOf(game).receiveResult(lostIntent, shadowOf(lost).getResultCode(), shadowOf(lost).getResultIntent());
        assertTrue(game.isFinishing());
        shadowOf(duel).receiveResult(gameIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        idle(100);
    }

    private static String text(Dialog dialog, int... ids) {
        String text = "";
        // Texts are joined by spaces and trimmed; four views give "Alice 2 Bob 3".
        for (int id : ids) text += ((TextView) dialog.findViewById(id)).getText() + " ";
        return text.trim();
    }

    private static String results(TurnBasedMatch match) {
        String results = "";
        for (ParticipantResult r : getMatchResults(match.getMatchId())) {
            // Each participant adds its id, result and placing, each followed by a space, so the
            // expected strings end with a space.
            results += r.getParticipantId() + " " + r.getResult() + " " + r.getPlacing() + " ";
        }
        return results;
    }

    private static String data(String matchId) {
        // Match data is stored as JSON bytes and decoded here with the platform charset.
        return new String(getMatch(matchId).getData());
    }

    @Test
    public void twoPlayerMatchPlayedToResultDialog() {
        AppRun.server();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Waits for the menu to load keyword questions, then replaces them with eight known ones
        // whose results grow with i, from 100 to 800.
        AppRun.waitUntil(() -> !menu.dataManager.get().getDataStore().getKeywordQuestions().isEmpty());
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 1; i <= 8; i++) questions.add(new Question(i, "S" + i, i * 100L, PICS + "red_circle"));
        menu.dataManager.get().getDataStore().getKeywordQuestions().storeAndShuffle(questions);

        // Alice invites Bob, plays 2 and passes the turn
        var alice = duelScreen();
        Intent game = newMatch(alice, 0, 0, "bob");
        assertEquals(GameMode.GOOGLE_SEARCHES, game.getSerializableExtra("game_mode"));
        // The first match id; after setUp's reset this is the only match.
        String id = getMatchIds().get(0);
        assertEquals("bob", getMatch(id).getParticipants().get(1).getPlayerId()); // the picked opponent
        playMatch(alice.get(), game, 2);
        // Alice's two right answers are stored as player1_score, and the turn passes to Bob as
        // p_2.
        assertEquals("{\"player1_score\":2}", data(id));
        assertEquals("p_2", getMatch(id).getPendingParticipantId());

        // Bob opens the match from his inbox, plays 3 and ends it: the result dialog
        setCurrentPlayer("bob", "Bob", Uri.parse(PICS + "red_circle"));
        DuelGPlusActivity bob = duelScreen().get();
        click(bob, R.id.my_games_button);
        // Choosing the match in the inbox starts its game for Bob.
        game = answer(bob, Activity.RESULT_OK, inboxResult(id));
        playMatch(bob, game, 3);
        // Bob's score is added as player2_score; the second turn ends the match and opens the
        // result dialog.
        assertEquals("{\"player1_score\":2,\"player2_score\":3}", data(id));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("Alice 2 Bob 3", text(result, R.id.player1_pseudo, R.id.player1_score, R.id.player2_pseudo, R.id.player2_score));
        for (int image : new int[] {R.id.player1_image, R.id.player2_image}) {
            assertTrue(((ImageView) result.findViewById(image)).getDrawable() != null);
        }
    }

    @Test
    public void firstPlayerPassesTheTurnSecondFinishesWithResults() {
        long[][] cases = { // Alice's score, Bob's, then each one's result and placing
                {5, 3, ParticipantResult.MATCH_RESULT_WIN, 1, ParticipantResult.MATCH_RESULT_LOSS, 2},
                {3, 5, ParticipantResult.MATCH_RESULT_LOSS, 2, ParticipantResult.MATCH_RESULT_WIN, 1},
                {4, 4, ParticipantResult.MATCH_RESULT_TIE, 1, ParticipantResult.MATCH_RESULT_TIE, 1}};
        // Each case opens a fresh match as Alice, reports her score with lost, then reports Bob's
        // as the finishing turn. With 5 against 3, p_1 wins at placing 1 and p_2 loses at placing
        // 2; with 4 against 4, both tie at placing 1.
        for (long[] c : cases) {
            setCurrentPlayer("alice", "Alice", null);
            TurnBasedMatch match = newMatch(duelScreen(), 0, 0, "bob").getParcelableExtra("match");
            lost(match, c[0]);
            assertEquals("p_2", getMatch(match.getMatchId()).getPendingParticipantId());

            setCurrentPlayer("bob", "Bob", null);
            // Bob's game-over screen gets the updated match, which holds Alice's score and his
            // pending turn.
            var bob = lost(getMatch(match.getMatchId()), c[1]);
            assertEquals("{\"player1_score\":" + c[0] + ",\"player2_score\":" + c[1] + "}", data(match.getMatchId()));
            assertEquals("p_1 " + c[2] + " " + c[3] + " p_2 " + c[4] + " " + c[5] + " ", results(match));
            click(bob.get(), R.id.back_menu);
            assertEquals(Activity.RESULT_OK, shadowOf(bob.get()).getResultCode()); // the ended match goes back
        }

        // Bob's own match, whose first turn he handed to Alice: the results follow who scored what
        setCurrentPlayer("bob", "Bob", null);
        TurnBasedMatch match = newMatch(duelScreen(), 0, 0, "alice").getParcelableExtra("match");
        // Bob passes his first turn to p_2, Alice, without data, so she scores first even though
        // she holds the second seat.
        takeTurn(match.getMatchId(), null, "p_2");
        setCurrentPlayer("alice", "Alice", null);
        lost(getMatch(match.getMatchId()), 5);
        setCurrentPlayer("bob", "Bob", null);
        lost(getMatch(match.getMatchId()), 3);
        // Results list p_2 first and show p_2 winning 5 against 3: the winner follows who scored
        // 5, not the seat order.
        assertEquals("p_2 " + ParticipantResult.MATCH_RESULT_WIN + " 1 p_1 " + ParticipantResult.MATCH_RESULT_LOSS + " 2 ", results(match));

        // a recreated game-over screen does not report again, and still gives back the ended match
        setCurrentPlayer("alice", "Alice", null);
        match = newMatch(duelScreen(), 0, 0, "bob").getParcelableExtra("match");
        lost(match, 1);
        setCurrentPlayer("bob", "Bob", null);
        // recreate rebuilds the game-over screen after it has reported the final turn; the rebuilt
        // screen must not report again, yet must still return the match.
        var bob = lost(getMatch(match.getMatchId()), 2).recreate();
        idle(100);
        click(bob.get(), R.id.back_menu);
        TurnBasedMatch ended = shadowOf(bob.get()).getResultIntent().getParcelableExtra("match");
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, ended.getStatus());

        // an auto-match seat: the turn goes to whoever is auto-matched
        setCurrentPlayer("alice", "Alice", null);
        // minAuto and maxAuto of 1 with no invitee leave one seat to be auto-matched.
        match = newMatch(duelScreen(), 1, 1).getParcelableExtra("match");
        lost(match, 6);
        match = getMatch(match.getMatchId());
        // After Alice's turn, the match has two participants and waits on p_2.
        assertEquals("2 p_2", match.getParticipants().size() + " " + match.getPendingParticipantId());
    }

    @Test
    public void inboxShowsResultGameOrOpponentsTurn() {
        // Alice's inbox screen is a separate instance from the one that creates the match below.
        DuelGPlusActivity alice = duelScreen().get();
        TurnBasedMatch match = newMatch(duelScreen(), 0, 0, "bob").getParcelableExtra("match");
        lost(match, 4);
        click(alice, R.id.my_games_button);
        // Opening a match that waits on the opponent starts no game, and a toast says it is their
        // move.
        assertNull(answer(alice, Activity.RESULT_OK, inboxResult(match.getMatchId())));
        assertEquals(alice.getString(R.string.duel_gplus_opponent_move), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // waiting dismissed

        setCurrentPlayer("bob", "Bob", null);
        lost(getMatch(match.getMatchId()), 7);
        setCurrentPlayer("alice", "Alice", null);
        click(alice, R.id.my_games_button);
        // The match is now complete, so opening it shows the result dialog with Alice's 4 and
        // Bob's 7.
        assertNull(answer(alice, Activity.RESULT_OK, inboxResult(match.getMatchId())));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("4 7", text(result, R.id.player1_score, R.id.player2_score));
    }

    @Test
    public void clicksBeforeConnectingRunOnceOnConnect() {
        // With login_declined set, the screen does not connect at start, so the clicks below are
        // held.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("login_declined", true).commit();
        DuelGPlusActivity duel = duelScreen().get();
        click(duel, R.id.new_game_button);
        click(duel, R.id.new_game_button);
        click(duel, R.id.my_games_button);
        // peek leaves the queue untouched; nothing has been started yet.
        assertNull(shadowOf(duel).peekNextStartedActivityForResult());

        // 3333 is the request code the sign-in resolution is started with, as
        // signInResultsAndTheirDialogs checks; a success there connects and clears login_declined.
        duel.onActivityResult(3333, Activity.RESULT_OK, null); // signed in: connects
        idle(100);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(duel).getBoolean("login_declined", true));
        // latest first: the picker, then the inbox were opened
        assertEquals(ACTION_SHOW_INBOX, shadowOf(duel).getNextStartedActivityForResult().intent.getAction());
        // Two new-game clicks opened only one picker, and the queue is empty after these two.
        assertEquals(ACTION_SELECT_OPPONENTS, shadowOf(duel).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(duel).getNextStartedActivityForResult());

        // the picker cancelled: no match, the waiting dialog goes
        click(duel, R.id.new_game_button);
        // Cancelling the picker starts nothing, so answer returns null.
        assertNull(answer(duel, Activity.RESULT_CANCELED, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(getMatchIds().isEmpty());

        // Play services missing: only the toast
        GoogleApiAvailability.setAvailability(1);
        click(duel, R.id.new_game_button);
        assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(duel).getNextStartedActivityForResult());
    }

    @Test
    public void signInResultsAndTheirDialogs() {
        DuelGPlusActivity duel = duelScreen().get();
        // a failure with a resolution starts it for 3333; a second one while resolving is ignored
        PendingIntent signIn = PendingIntent.getActivity(duel, 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);
        // The second failure arrives while the first resolution is still in progress, so only one
        // sign-in is started.
        duel.onConnectionFailed(new ConnectionResult(4, signIn));
        duel.onConnectionFailed(new ConnectionResult(4, signIn));
        var started = shadowOf(duel).getNextStartedActivityForResult();
        assertEquals("sign_in 3333", started.intent.getAction() + " " + started.requestCode);
        assertNull(shadowOf(duel).getNextStartedActivityForResult());
        // without a resolution: the Play services error dialog
        duel.onActivityResult(3333, 10002, null);
        duel.onConnectionFailed(new ConnectionResult(7));
        assertEquals("NETWORK_ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Result codes from the sign-in screen paired with the message each one shows; 42 falls
        // through to signin_other_error.
        int[][] errors = {{10002, R.string.sign_in_failed}, {10003, R.string.license_failed},
                {10004, R.string.app_misconfigured}, {42, R.string.signin_other_error}};
        for (int[] error : errors) {
            duel.onActivityResult(3333, error[0], null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(duel.getString(error[1]), shadowOf(dialog).getMessage().toString());
        }

        // declined: later starts do not connect, so a click waits
        duel.onActivityResult(3333, Activity.RESULT_CANCELED, null);
        DuelGPlusActivity again = duelScreen().get();
        click(again, R.id.new_game_button);
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
    }
}
