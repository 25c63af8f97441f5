/*
 * Drives the app's push, token and reminder code the way Android would: a Firebase messaging
 * intent started on MyFcmListenerService, an instance-ID intent on MyFirebaseInstanceIDService,
 * and the PendingIntent of the alarm the app scheduled. Each test then reads the outcome from
 * several places: the service's DataStore, the default shared preferences, the shadowed
 * NotificationManager and AlarmManager, the sent broadcasts, and the request log of the server
 * from AppRun.server(). Notifications are read through shown, which cancels them all, so each
 * later check sees only what the next push produces.
 */
package fr.melteza.plusoumoins.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.Profile;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import fr.melteza.plusoumoins.AppRun;
import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.data.DataStore;
import fr.melteza.plusoumoins.data.model.Duel;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import server.ApiStandInServer;

/** Push messages, token refresh and the reminder, delivered as the system does (jobs 11-13). */
@RunWith(RobolectricTestRunner.class)
public class PushAndReminderTest {
    /**
     * One day in milliseconds, 86,400,000, used to date preferences in the past and to bound the
     * next alarm.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Application app;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each test starts with no Facebook profile, so the first token refresh in
        // tokenRefreshReachesServerOnlyWithProfile runs without one.
        Profile.setCurrentProfile(null);
    }

    /** An FCM message event (sender, notification, then data keys and values) handed to the service. */
    private DataStore push(String title, String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", "Body");
        // data is read as key, value pairs; an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // create then startCommand hands the intent to the service as the system would; the
        // DataStore is read from that same service instance afterwards, so callers see what this
        // one message changed.
        return Robolectric.buildService(MyFcmListenerService.class, intent).create().startCommand(0, 1).get()
                .dataManager.getDataStore();
    }

    /**
     * Builds a new-duel payload from five fixed pairs (player 11 against 22, player1 scored 5)
     * followed by the extra pairs in more; newDuel("7", "duel_notif", "1") gives twelve strings.
     */
    private String[] newDuel(String id, String... more) {
        String[] duel = {"id_duel", id, "player1", "11", "player2", "22", "player1_score", "5",
                "created_at", "2017-03-01 10:00:00"};
        String[] all = java.util.Arrays.copyOf(duel, duel.length + more.length);
        System.arraycopy(more, 0, all, duel.length, more.length);
        return all;
    }

    private Notification shown(int id) {
        // Gives null when no notification with that id is shown, which the gating test relies on.
        Notification notification = shadowOf(notifications).getNotification(id);
        // Clearing every notification here means the next shown call cannot pick up a stale one.
        notifications.cancelAll();
        return notification;
    }

    /** Fires the next alarm the app set (App schedules the first), as AlarmManager does. */
    private void fireAlarm() throws Exception {
        // With no alarm scheduled, getNextScheduledAlarm returns null and this line throws, so the
        // app must have set one at start.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppRun.waitUntil(() -> true);
    }

    /** One alarm pending, at now + the Remote Config interval (3 days by default). */
    private void assertNextAlarmInThreeDays() {
        // Exactly one pending alarm, so firing the reminder replaced the alarm rather than adding
        // a second.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The check allows a one-minute window, from 259,140,000 to 259,200,000 ms, because the
        // clock moves between scheduling and this line.
        long in = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(in > 3 * DAY - 60_000 && in <= 3 * DAY);
    }

    @Test
    public void newDuelPushLandsInStoreAndShowsNotification() {
        DataStore store = push("Nouveau duel", newDuel("7", "duel_notif", "1"));

        assertEquals(new Duel(7L, 11, 22, 5, null, "2017-03-01 10:00:00"), store.getDuels().get(0));
        // duel_notif "1" in the payload is expected to set this flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("has_duel_notif", false));
        assertEquals("fr.melteza.plusoumoins.duel_update", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNotNull(notifications.getNotificationChannel("default_notif"));
        Notification notification = shown(1);
        assertEquals("Nouveau duel", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));

        // An empty title with days_since_install 0 still shows, and the title falls back to the
        // app name.
        push("", "days_since_install", "0");
        assertEquals(app.getString(R.string.app_name), shown(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tokenRefreshReachesServerOnlyWithProfile() {
        ApiStandInServer server = AppRun.server();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        // This first refresh runs while the profile is still null; the single request counted
        // below shows it sent nothing.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        Profile.setCurrentProfile(new Profile("1001", "Name"));
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 2);

        // Waits for the second refresh, made with a profile, to reach the server under the profile
        // id.
        AppRun.waitUntil(() -> server.tokens().containsKey("1001"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.tokens().get("1001"));
        assertEquals(1, server.requestCount("firebase/refreshToken/android"));
    }

    @Test
    public void alarmFiresReminderAndSetsNext() throws Exception {
        fireAlarm();

        // The reminder uses notification id 0, while pushes use id 1.
        assertEquals(app.getString(R.string.notif_reminder_text),
                shown(0).extras.getString(Notification.EXTRA_TEXT));
        assertNextAlarmInThreeDays();
    }

    @Test
    public void switchedOffShowsNothingButKeepsDuelAndReminderAlarm() throws Exception {
        // commit writes synchronously, so the service below already reads the switch as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notif_enabled", false).commit();

        assertEquals(1, push("Nouveau duel", newDuel("8")).getDuels().size());
        fireAlarm();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNextAlarmInThreeDays();
    }

    @Test
    public void daysSinceInstallAndLastOpenGateTheNotification() {
        // Two days and one second ago, so two whole days have passed: a threshold of 3 hides the
        // push and thresholds of 2 show it.
        long twoDaysAgo = System.currentTimeMillis() - 2 * DAY - 1000;
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("install_date", twoDaysAgo).putLong("last_open_date", twoDaysAgo).commit();
        push("Reviens", "days_since_install", "3");
        assertNull(shown(1));
        push("Reviens", "days_since_install", "2", "days_since_last_open", "2");
        assertNotNull(shown(1));

        // Opening the menu with the server running is expected to record a new last-open date,
        // after which a one-day threshold hides the push.
        AppRun.server();
        Robolectric.buildActivity(MenuActivity.class).setup();
        push("Reviens", "days_since_last_open", "1");
        assertNull(shown(1));
    }

    @Test
    public void repeatedDuelIsAddedOnceAndOpponentScoreFinishesWaitingDuel() {
        push("Nouveau duel", newDuel("9"));
        DataStore store = push("Nouveau duel", newDuel("9"));
        assertEquals(1, store.getDuels().size());

        // Puts duel 4 in the pending list directly, as if this device had scored 5 and were
        // waiting; the push below carries only the opponent's score.
        store.getPendingDuels().add(new Duel(4L, 11, 22, 5, null, "2017-03-01 10:00:00"));
        push("Duel fini", "id_duel", "4", "player2_score", "3");
        assertTrue(store.getPendingDuels().isEmpty());
        assertEquals(Long.valueOf(3), store.getCompletedDuels().get(0).getPlayer2_score());
        // 5 against 3 is counted as a win in the stats.
        assertEquals(1L, store.getStats().getWin());
        // Three pushes ran in this test, and three broadcasts are expected.
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }
}
