package fr.melteza.plusoumoins.feature

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import fr.melteza.plusoumoins.R

class UpdateReminder(private val activity: Activity) {

    var config: Config? = null
    private var dialog: AlertDialog? = null

    /**
     * True only when a config has been set, it is enabled and its versionCode is above 25. With no
     * config, no update is required.
     */
    fun isUpdateRequired(): Boolean {
        val cfg = config
        return (cfg != null
                && cfg.enabled
                && cfg.versionCode > 25)
    }

    /**
     * Display the update reminder dialog.
     */
    fun showUpdateReminder() {
        // A dialog cannot be shown reliably on an activity that is finishing, so nothing is shown.
        if (activity.isFinishing) {
            return
        }

        // The dialog is built once and then reused, so a later change to config does not alter a
        // dialog already created.
        if (dialog == null) {
            val cfg = config
            val title: String = if (cfg?.force_update == true) {
                activity.getString(R.string.update_reminder_title_force)
            } else {
                activity.getString(R.string.update_reminder_title)
            }
            var message: String = activity.getString(R.string.update_reminder_message)

            // A null or empty config message adds nothing. Otherwise it is appended after a blank
            // line.
            if (!TextUtils.isEmpty(cfg?.message))
                message += "\n\n${cfg?.message}"

            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.update_reminder_update_button) { _, _ ->
                AccessChecks.openMarketPage(activity)
            }
            // A forced update gets no negative button and cannot be dismissed with back or an
            // outside touch, which leaves only the update action.
            if (cfg?.force_update == true) {
                builder.setCancelable(false)
            } else {
                builder.setNegativeButton(R.string.update_reminder_no_button, null)
            }
            dialog = builder.create()
            dialog?.show()
        } else {
            dialog?.show()
        }
    }

    /**
     * @versionCode : The version code which is required to udpate
     * @enabled : If the feature is switched on or not
     * @force_update : If user has to update his verison, if this is false, the alert would have cancel button
     * @message : Additional message to display Can be empty
     */
    data class Config(val enabled: Boolean, val versionCode: Int, val force_update: Boolean, val message: String)
}
