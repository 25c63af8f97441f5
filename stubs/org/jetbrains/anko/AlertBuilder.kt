// Stand-in for Anko's AlertBuilder: a small working replacement backed by android.app.AlertDialog.Builder
// (stubs/, see README).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    /** Creates the dialog the first time; later calls return the same one. */
    fun build(): D

    /** Builds (once) and shows the dialog. */
    fun show(): D
}

internal class AndroidAlertBuilder(private val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)
    private var dialog: AlertDialog? = null

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    /**
     * Keeps the first dialog, so later build() or show() calls reuse it; Anko's own
     * AndroidAlertBuilder calls create() on its builder every time, giving a new dialog.
     */
    override fun build(): AlertDialog = dialog ?: builder.create().also { dialog = it }

    override fun show(): AlertDialog = build().also { it.show() }
}
