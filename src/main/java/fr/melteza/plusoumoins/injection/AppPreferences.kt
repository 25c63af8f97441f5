/*
 * Holds the App instance and returns the default SharedPreferences for any given context through a
 * static, Java-callable method.
 */
package fr.melteza.plusoumoins.injection

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import fr.melteza.plusoumoins.App

class AppPreferences(@JvmField val app: App) {
    companion object {
        @JvmStatic fun getPreferences(context: Context): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(context)
        }
    }
}
