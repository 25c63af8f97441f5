/*
 * Wraps an Activity, exposed to Java callers as a plain field.
 */
package fr.melteza.plusoumoins.injection

import android.app.Activity

class ActivityHolder(@JvmField val activity: Activity)
