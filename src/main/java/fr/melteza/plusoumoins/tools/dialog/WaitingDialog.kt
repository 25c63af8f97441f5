/*
 * A title-less dialog with a transparent background that cannot be cancelled, meant to stay up
 * while something is pending. Its text view is public so callers can change the message after
 * construction.
 */
package fr.melteza.plusoumoins.tools.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import fr.melteza.plusoumoins.R

class WaitingDialog(activity: Activity) : Dialog(activity) {

    val waitingText: TextView

    init {
        // Setup dialog layout
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCancelable(false)
        setContentView(R.layout.dialog_waiting)

        // Prepare views
        waitingText = findViewById<TextView>(R.id.waiting_text)
    }
}
