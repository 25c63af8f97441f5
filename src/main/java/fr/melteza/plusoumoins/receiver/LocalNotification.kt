/*
 * Shows a reminder notification when an alarm fires, then books the next alarm, so reminders
 * repeat in a self-sustaining cycle. onReceive first injects its dependencies and checks both the
 * user's notification preference and a remote config flag. Only when both allow it does it build
 * and post the notification. Whatever the outcome, it calls scheduleReminder, which replaces any
 * pending alarm with one set a remote-config number of days ahead and aimed back at this receiver.
 */
package fr.melteza.plusoumoins.receiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.melteza.plusoumoins.App
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.preferences.ScorePreferences
import fr.melteza.plusoumoins.ui.menu.MenuActivity
import javax.inject.Inject

class LocalNotification : BroadcastReceiver() {

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig
    @Inject
    lateinit var preferencesHelper: ScorePreferences

    override fun onReceive(context: Context, intentIn: Intent) {
        val injector = context.applicationContext as App
        // Must run before the lateinit fields are read below, or reading them throws.
        injector.component().injectLocalNotification(this)

        val showNotif = preferencesHelper.isNotifEnabled()
        if (showNotif && remoteConfig.getBoolean(AppConfig.reminderEnabledKey())) {
            val notifIntent = Intent(context, MenuActivity::class.java)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            // From O on, a builder must name a channel; "default_notif" is the channel that
            // MyFcmListenerService creates in its onCreate.
            val notificationBuilder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(context, "default_notif")
            } else {
                Notification.Builder(context)
            }

            notificationBuilder.setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notif_reminder_text))
                    .setStyle(Notification.BigTextStyle().bigText(context.getString(R.string.notif_reminder_text)))
                    .setSmallIcon(R.drawable.ic_plus_ou_moins)
                    .setLargeIcon(bitmap)
                    .setWhen(System.currentTimeMillis())
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O there is no channel to carry sound and lights, so they are set on each
                // notification.
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
            }
            // Fixed id 0 makes each reminder replace the previous one instead of stacking.
            notificationManager.notify(0, notificationBuilder.build())
        }

        // Always schedule the next reminder check
        AlarmScheduler.scheduleReminder(context)
    }

    companion object AlarmScheduler {

        fun scheduleReminder(context: Context) {
            // The request code and target are the same every time, so this intent matches the one
            // held by any earlier alarm, which the cancel below removes.
            val notifIntent = PendingIntent.getBroadcast(
                    context, 0, Intent(context, LocalNotification::class.java),
                    PendingIntent.FLAG_CANCEL_CURRENT)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(notifIntent)
            val currentTime = System.currentTimeMillis()
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // With an interval of 2 days, the alarm fires 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms
            // from now, and RTC_WAKEUP wakes the device for it.
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + remoteConfig.getLong(AppConfig.reminderIntervalDaysKey()) * 24 * 60 * 60 * 1000, notifIntent)
        }
    }
}
