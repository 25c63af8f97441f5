// Stand-in for Anko's view helpers (find, backgroundColor): a small working replacement
// (stubs/, see README).
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

/** Sets the background to a plain colour; reads back that colour (0 when the background is not a colour). */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)
