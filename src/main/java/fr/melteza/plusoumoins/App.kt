/*
 * Sets the app up at process start: plants a Timber debug tree, starts Firebase with Remote Config
 * defaults, builds the app-wide injector, stores the install time on first start and schedules the
 * local reminder. component() hands that injector out. PrefsProvider wraps the preferences that
 * AppPreferences.getPreferences returns, the same store MenuActivity writes its last-open time to.
 */
package fr.melteza.plusoumoins

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.melteza.plusoumoins.di.component.AppComponent
import fr.melteza.plusoumoins.di.component.AppComponentApi
import fr.melteza.plusoumoins.injection.AppPreferences
import fr.melteza.plusoumoins.injection.NetworkModule
import fr.melteza.plusoumoins.receiver.LocalNotification
import timber.log.Timber

class App : Application() {

    private lateinit var appComponent: AppComponentApi

    override fun onCreate() {
        super.onCreate()
        // Timber's trees are shared across the whole process, so a second App in the same JVM, as
        // in each Robolectric test, would otherwise log every line twice.
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        FirebaseApp.initializeApp(this)
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults)
        appComponent = AppComponent.builder()
                .appModule(AppPreferences(this))
                .networkModule(NetworkModule(getString(R.string.api_base_url)))
                .build()

        // The install date is written once, on the first start.
        val prefs = PrefsProvider.get(this).prefs
        if (!prefs.contains(AppConfig.installDateKey())) {
            prefs.edit().putLong(AppConfig.installDateKey(), System.currentTimeMillis()).apply()
        }
        LocalNotification.scheduleReminder(this)
    }

    fun component(): AppComponentApi = appComponent

    class PrefsProvider(val prefs: SharedPreferences) {
        companion object {
            fun get(context: Context) = PrefsProvider(AppPreferences.getPreferences(context))
        }
    }
}
