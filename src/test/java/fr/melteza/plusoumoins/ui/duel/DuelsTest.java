/*
 * Runs the Facebook duel screen against the local server from AppRun.server(). post plays the
 * friends' devices by sending form POSTs, open signs in a local account and waits for the duel
 * list request, and play and playRound click through the game that a duel starts. Assertions read
 * the rendered text from AppRun.screen, the views of the friends and duels lists, the DataStore of
 * the DuelListFragment, and the requests the server logged. The joda clock and the local account
 * are reset after each test, so no time shift or sign-in leaks into the next one.
 */
package fr.melteza.plusoumoins.ui.duel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.melteza.plusoumoins.AppRun;
import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.data.DataStore;
import fr.melteza.plusoumoins.data.model.Duel;
import fr.melteza.plusoumoins.data.model.FacebookFriend;
import fr.melteza.plusoumoins.data.model.GameMode;
import fr.melteza.plusoumoins.data.model.Question;
import fr.melteza.plusoumoins.ui.duel.list.DuelListFragment;
import fr.melteza.plusoumoins.ui.duel.tabs.friends.adapter.FriendsAdapter;
import fr.melteza.plusoumoins.ui.game.GameActivity;
import server.ApiStandInServer;

/** Facebook duels: friends and duels tabs, and duel rounds reaching the server and the store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for every row of the lists
public class DuelsTest {
    /**
     * Two friends in this order, so row 0 of the friends list is Alice (2002) and row 1 is Bob
     * (3003).
     */
    private static final String FRIENDS = "[{\"id\":\"2002\",\"name\":\"Alice\"},{\"id\":\"3003\",\"name\":\"Bob\"}]";
    private ApiStandInServer server;

    @Before
    public void start() {
        server = AppRun.server();
    }

    @After
    public void signOut() {
        LoginManager.clearLocalAccount();
        // Undoes the clock offset that duelsTabShowsServerDuelsInSections sets.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void duelsTabShowsServerDuelsInSections() throws Exception {
        // Three duels are created in order and expected to get ids 1 to 3. Duel 3 then gets 1001's
        // answer of 5. From 1001's side, duel 1 waits on 1001, duel 2 waits on Bob, and duel 3 is
        // a 2 - 5 win.
        post("duel/create", "player1=2002&player2=1001&player1_score=4");
        post("duel/create", "player1=1001&player2=3003&player1_score=6");
        post("duel/create", "player1=3003&player2=1001&player1_score=2");
        post("duel/3/update", "player2=1001&player2_score=5");
        // Moves the joda clock two days and one minute ahead, so every creation date reads as two
        // days ago.
        DateTimeUtils.setCurrentMillisOffset(Duration.ofDays(2).plusMinutes(1).toMillis());
        DuelActivity duels = open("1001", FRIENDS);

        assertTrue(AppRun.screen(duels), AppRun.screen(duels).endsWith("1\nVictoires\n0\nÉgalités\n0\nDéfaites\n"
                + "À toi de jouer\nIl y a 2 jours\n[Jouer]\nEn attente\nIl y a 2 jours\n? - 6\n"
                + "Terminés\n2 - 5\nIl y a 2 jours\n"));
        Intent game = play(duels);
        // The played duel is duel 1, the only one where 1001 is the second player without a score.
        assertEquals(1L, (long) game.<Duel>getParcelableExtra("duel").getId());
        assertEquals(GameMode.GOOGLE_SEARCHES, game.getSerializableExtra("game_mode"));
    }

    @Test
    public void badFriendsJsonShowsEmptyListUntilRefreshed() throws Exception {
        // Invalid friends JSON is expected to leave the friends list empty with the empty view
        // shown.
        DuelActivity duels = open("1001", "not json");
        assertEquals(View.VISIBLE, duels.findViewById(R.id.empty_view).getVisibility());

        // Valid friends now, picked up only when the list refreshes.
        LoginManager.setLocalAccount("1001", "Me", Collections.singletonList("user_friends"), Collections.emptyList(), FRIENDS);
        SwipeRefreshLayout swipe = duels.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // Reading the private listener by reflection lets the test call what a pull-to-refresh
        // calls, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Five 100 ms turns let the reload finish; once loaded, the list should also stop the
        // refresh spinner.
        turn(5);
        assertTrue(AppRun.screen(duels).contains("Alice\n[Défier]\nBob\n[Défier]\n"));
        assertEquals(View.GONE, duels.findViewById(R.id.empty_view).getVisibility());
        assertFalse(swipe.isRefreshing());

        // rows removed, then inserted, also switch the empty view
        FriendsAdapter adapter = (FriendsAdapter) ((RecyclerView) duels.findViewById(R.id.empty_recycler_view)).getAdapter();
        // A copy, because the clear below empties the adapter's list in place and the rows are put
        // back from this copy.
        List<FacebookFriend> friends = new ArrayList<>(adapter.getFriends());
        adapter.getFriends().clear();
        // Only range notifications are sent, so the empty view is checked against item-range
        // changes, not just full data changes.
        adapter.notifyItemRangeRemoved(0, friends.size());
        assertEquals(View.VISIBLE, duels.findViewById(R.id.empty_view).getVisibility());
        adapter.getFriends().addAll(friends);
        adapter.notifyItemRangeInserted(0, friends.size());
        assertEquals(View.GONE, duels.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void challengeIsRefusedWhenChallengedOrAfterThreePlays() throws Exception {
        // Alice has an open challenge to 1001, and 1001 has played Bob three times, so each friend
        // hits a different refusal.
        post("duel/create", "player1=2002&player2=1001&player1_score=3");
        for (int i = 0; i < 3; i++) post("duel/create", "player1=1001&player2=3003&player1_score=3");
        DuelActivity duels = open("1001", FRIENDS);
        RecyclerView friends = duels.findViewById(R.id.empty_recycler_view);

        friends.getChildAt(0).findViewById(R.id.duel_facebook_button).performClick();
        assertEquals("Défi en cours", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        friends.getChildAt(1).findViewById(R.id.duel_facebook_button).performClick();
        assertEquals("Trop de défis", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Neither refusal starts a game.
        assertNull(shadowOf(duels).getNextStartedActivity());
    }

    @Test
    public void finishedDuelRoundReachesServerAndStore() throws Exception {
        DuelActivity duels = open("1001", FRIENDS);
        RecyclerView friends = duels.findViewById(R.id.empty_recycler_view);
        // Row 1 is Bob; the challenge starts the game whose round scores 1.
        friends.getChildAt(1).findViewById(R.id.duel_facebook_button).performClick();
        DataStore store = playRound(duels, shadowOf(duels).getNextStartedActivity(), 1);

        // The duel is created in the background, so the test waits for the pending list to fill.
        AppRun.waitUntil(() -> !store.getPendingDuels().isEmpty());
        Duel created = store.getPendingDuels().get(0);
        // Id and date come from the server, so only the players and score are checked: 1001
        // against 3003, with 1.
        assertEquals(new Duel(created.getId(), 1001, 3003, 1, null, created.getCreated_at()), created);
        assertTrue(store.getSeenDuelIds().contains(created.getId()));
        // The play count is keyed by Bob's id as a Long.
        assertEquals(1, (int) store.getPlayCounts().get(3003L));
        assertTrue(server.requests().contains("POST /duel/create"));
        duels.findViewById(R.id.invite_friend_button).performClick();
        assertEquals("https://game-site.example/invite?referral=1001", AppInviteDialog.lastInvite().getApplinkUrl());
    }

    @Test
    public void answeredDuelCountsFromEachSide() throws Exception {
        // 1001 challenged Bob and scored 0; Bob gets one right below, so he wins 0 - 1.
        post("duel/create", "player1=1001&player2=3003&player1_score=0");
        DuelActivity bob = open("3003", "[]");
        DataStore store = playRound(bob, play(bob), 1);

        // Answering moves the duel out of the my-turn list and into the completed list.
        AppRun.waitUntil(() -> store.getDuels().isEmpty());
        assertEquals(Long.valueOf(1), store.getCompletedDuels().get(0).getPlayer2_score());
        // The duel_update broadcast makes the list reload and show the new stats.
        bob.sendBroadcast(new Intent("fr.melteza.plusoumoins.duel_update"));
        turn(5);
        assertTrue(AppRun.screen(bob).contains("1\nVictoires\n0\nÉgalités\n0\nDéfaites\nÀ toi de jouer\nEn attente\nTerminés\n0 - 1\n"));

        // 1001's side of the same duel counts it as a defeat.
        assertTrue(AppRun.screen(open("1001", "[]")).contains("0\nVictoires\n0\nÉgalités\n1\nDéfaites\n"));
    }

    /** Signs in a local account with these friends; opens the duels screen with its lists loaded. */
    private DuelActivity open(String id, String friends) {
        LoginManager.setLocalAccount(id, "P" + id, Collections.singletonList("user_friends"), Collections.emptyList(), friends);
        // The token is valid for one hour from now (3,600,000 ms), so the screen sees a signed-in
        // user with user_friends.
        AccessToken.setCurrentAccessToken(new AccessToken(id, Collections.singletonList("user_friends"),
                Collections.emptyList(), new Date(System.currentTimeMillis() + 3_600_000)));
        Profile.setCurrentProfile(new Profile(id, "P" + id));
        // Counting requests first makes the wait below hold until this screen's own list request
        // arrives, not one from an earlier open in the same test.
        int before = server.requestCount("/duel/" + id + "/list");
        DuelActivity duels = Robolectric.buildActivity(DuelActivity.class).setup().get();
        AppRun.waitUntil(() -> server.requestCount("/duel/" + id + "/list") > before);
        turn(5);
        return duels;
    }

    /** Clicks the first my-turn row's play button and returns the game it starts. */
    private static Intent play(DuelActivity duels) {
        RecyclerView list = duels.findViewById(R.id.recycler_view);
        // Only my-turn rows have a play button, so the first row that has one is clicked; with
        // none, nothing is clicked and no started activity is queued.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.play_button);
            if (button != null) {
                button.performClick();
                break;
            }
        }
        return shadowOf(duels).getNextStartedActivity();
    }

    /** Plays the game until the score is reached, then answers wrong; returns the store. */
    private static DataStore playRound(DuelActivity duels, Intent game, int score) {
        DataStore store = null;
        // The store is taken from the DuelListFragment; without one, store stays null and
        // storeAndShuffle throws.
        for (Fragment f : duels.getSupportFragmentManager().getFragments()) {
            if (f instanceof DuelListFragment) store = ((DuelListFragment) f).dataManager.getDataStore();
        }
        List<Question> questions = new ArrayList<>();
        // Six questions whose results alternate low and high: i * 1000, plus 7000 for odd i, gives
        // 8000, 2000, 10000, 4000, 12000, 6000.
        for (int i = 1; i <= 6; i++) questions.add(new Question(i, "S" + i, i * 1000L + i % 2 * 7000, "http://127.0.0.1:8089/img/" + i + ".png"));
        store.getKeywordQuestions().storeAndShuffle(questions);
        GameActivity g = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // Gives score + 1 answers: right ones while i is below score, then one wrong one that ends
        // the round. A score of 1 answers once right, then once wrong.
        for (int i = 0; i <= score; i++) {
            long s = i;
            ViewGroup views = g.findViewById(R.id.keywords_layout);
            // Each wait turns the looper 100 ms at a time until the score equals the right answers
            // given so far, three keyword rows exist and the more button is enabled, meaning the
            // next question is ready.
            AppRun.waitUntil(() -> {
                turn(1);
                return g.presenter.getScore() == s && views.getChildCount() == 3
                        && views.getChildAt(1).findViewById(R.id.answer_more_button).isEnabled();
            });
            // Equal results count as more.
            boolean more = g.presenter.questions.getSecondQuestion().getResult() >= g.presenter.questions.getFirstQuestion().getResult();
            // more == i < score picks the right button while i < score and the opposite one on the
            // last answer.
            views.getChildAt(1).findViewById(more == i < score ? R.id.answer_more_button : R.id.answer_less_button).performClick();
        }
        return store;
    }

    /** Turns the main looper with the clock moving, so animations end. */
    private static void turn(int times) {
        // idleFor advances the shadow clock as it runs tasks, so timed animations and delayed
        // posts complete.
        for (int i = 0; i < times; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What a friend's own device sends to the server. */
    private static void post(String path, String form) throws Exception {
        // The same host and port that playRound's question images use.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getResponseCode sends the request; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }
}
