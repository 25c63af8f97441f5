/*
 * Exposes the Firebase Remote Config singleton and a context's Firebase Analytics instance as
 * static methods callable from Java.
 */
package fr.melteza.plusoumoins.injection

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseProvider {

    companion object {
        @JvmStatic fun getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        @JvmStatic fun getAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
