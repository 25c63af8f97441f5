// Stand-in for Anko's dialog helpers (alert, yesButton, noButton): a small working replacement
// (stubs/, see README).
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

/**
 * Builds an alert from the message, an optional title and an init block; the yes and no buttons
 * use the platform's yes and no strings.
 */
fun Context.alert(
        message: CharSequence,
        title: CharSequence? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val builder = AndroidAlertBuilder(this)
    builder.setMessage(message)
    if (title != null) {
        builder.setTitle(title)
    }
    if (init != null) {
        builder.init()
    }
    return builder
}

fun AlertBuilder<*>.yesButton(handler: (dialog: DialogInterface) -> Unit) =
        positiveButton(android.R.string.yes, handler)

fun AlertBuilder<*>.noButton(handler: (dialog: DialogInterface) -> Unit) =
        negativeButton(android.R.string.no, handler)
