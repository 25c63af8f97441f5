/*
 * Handles incoming Firebase Cloud Messaging messages for duels and reminders. onCreate injects the
 * DataManager and, from Android O on, creates the "default_notif" channel used by both this
 * service and the reminder receiver. onMessageReceived drops messages without a sender or a
 * notification payload. It then records a new duel or a second player's score in the shared data
 * store and broadcasts a duel update for each. Finally it shows the notification unless the user
 * turned notifications off or the message's minimum days since install or since last open have not
 * yet passed on this device.
 */
package fr.melteza.plusoumoins.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
import fr.melteza.plusoumoins.App
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.ui.menu.MenuActivity
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MyFcmListenerService : FirebaseMessagingService() {

    @Inject
    lateinit var dataManager: DataManager
    /**
     * Used as the channel sound; onMessageReceived looks up the same URI again locally for
     * builders below O.
     */
    private val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    override fun onCreate() {
        super.onCreate()
        val injector = application as App
        // dataManager is lateinit and is read in onMessageReceived, so it must be injected here,
        // before any message is handled.
        injector.component().injectFcmListenerService(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name = getString(R.string.notification_channel_name)
            val audioAttributes = android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .build()
            // The id must match the one both notification builders pass; creating an existing
            // channel again does not duplicate it, so this can run on every service start.
            val notificationChannel = NotificationChannel("default_notif", name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = getString(R.string.notification_channel_description)
            notificationChannel.enableLights(true)
            notificationChannel.setSound(this.defaultSoundUri, audioAttributes)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        val data = remoteMessage.data
        val notification = remoteMessage.notification

        // Ignore messages without a sender or a notification payload.
        if (from == null || notification == null) return

        if (data.containsKey("duel_notif")) {
            // Only ever set to true here; nothing in this service clears it.
            dataManager.preferences.setHasDuelNotif(true)
        }

        if (data.containsKey("id_duel") &&
                data.containsKey("player1") &&
                data.containsKey("player2") &&
                data.containsKey("player1_score") &&
                data.containsKey("created_at")) {
            // Each value goes through toString and then toLong, so a missing or non-numeric value
            // throws and ends the handling of this message.
            val idDuel = data["id_duel"].toString().toLong()
            val player1Id = data["player1"].toString().toLong()
            val player2Id = data["player2"].toString().toLong()
            val player1Score = data["player1_score"].toString().toLong()
            val createdAt = data["created_at"].toString()
            val dataStore = dataManager.dataStore
            // seenDuelIds prevents adding the same duel twice, but the broadcast below still fires
            // for a repeat.
            if (!dataStore.seenDuelIds.contains(idDuel)) {
                // Player two's score is not known yet, so it stays null until a later message
                // carries player2_score.
                val duel = Duel(idDuel, player1Id, player2Id, player1Score, null, createdAt)
                // Inserting at index 0 keeps the newest duel first.
                dataStore.duels.add(0, duel)
                dataStore.seenDuelIds.add(idDuel)
            }

            sendBroadcast(Intent("fr.melteza.plusoumoins.duel_update"))
        }

        // A message carrying both sets of keys runs both branches: it adds the duel, then finishes
        // it, with one broadcast each.
        if (data.containsKey("id_duel") &&
                data.containsKey("player2_score")) {
            val idDuel = data["id_duel"].toString().toLong()
            val player2Score = data["player2_score"].toString().toLong()
            dataManager.dataStore.finishDuel(idDuel, player2Score)

            sendBroadcast(Intent("fr.melteza.plusoumoins.duel_update"))
        }

        val showNotif: Boolean
        val currentTime = System.currentTimeMillis()
        // Example: with days_since_install 3 and an install 2.5 days ago, toDays gives 2, and 2 <
        // 3, so the notification is suppressed.
        showNotif = if (!dataManager.preferences.isNotifEnabled()) {
            false
        } else if (data.containsKey("days_since_install")) {
            val daysSinceInstall = data["days_since_install"].toString().toLong()
            val preferences = App.PrefsProvider.get(applicationContext).prefs
            // With no stored install date the default is now, giving 0 days, so any positive
            // threshold suppresses the notification.
            val installDate = preferences.getLong(AppConfig.installDateKey(), System.currentTimeMillis())
            val daysSinceInstallPhone = TimeUnit.MILLISECONDS.toDays(currentTime - installDate)
            if (daysSinceInstallPhone < daysSinceInstall) {
                Timber.d("Days Since Install : %d (%d)", daysSinceInstallPhone, daysSinceInstall)
                false
            } else {
                true
            }
        } else {
            true
        }

        // Short-circuits, so the last-open check runs only when the earlier checks allowed the
        // notification.
        val showNotification = showNotif && run {
            if (data.containsKey("days_since_last_open")) {
                val daysSinceLastOpen = data["days_since_last_open"].toString().toLong()
                val preferences = App.PrefsProvider.get(applicationContext).prefs
                // As with the install date, a missing value counts as opened just now, which gives
                // 0 days.
                val lastOpenDate = preferences.getLong(AppConfig.lastOpenDateKey(), System.currentTimeMillis())
                val daysSinceLastOpenPhone = TimeUnit.MILLISECONDS.toDays(currentTime - lastOpenDate)
                if (daysSinceLastOpenPhone < daysSinceLastOpen) {
                    Timber.d("Days Since Last Open : %d (%d)", daysSinceLastOpenPhone, daysSinceLastOpen)
                    false
                } else {
                    true
                }
            } else {
                true
            }
        }

        if (showNotification) {
            val intent = Intent(this, MenuActivity::class.java)
            // Brings an existing MenuActivity forward and closes the activities above it, rather
            // than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            var notificationTitle = notification.title
            // A missing or empty title falls back to the app name.
            if (TextUtils.isEmpty(notificationTitle)) {
                notificationTitle = getString(R.string.app_name)
            }

            val notificationBuilder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, "default_notif")
            } else {
                Notification.Builder(this)
            }

            notificationBuilder.setSmallIcon(R.drawable.ic_plus_ou_moins)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notificationTitle)
                    .setContentText(notification.body)
            // Only below O, which has no channels, is the sound set on the builder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationBuilder.setSound(defaultSoundUri)
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Id 1 keeps push notifications apart from the reminder's id 0, while each new push
            // replaces the previous one.
            notificationManager.notify(1, notificationBuilder.build())
        }
    }
}
