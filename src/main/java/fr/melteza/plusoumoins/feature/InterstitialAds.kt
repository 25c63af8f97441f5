package fr.melteza.plusoumoins.feature

import android.app.Activity
import com.adincube.sdk.c_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import d.a.a_2
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.data.DataManager

/**
 * Decides whether an interstitial ad should be shown and initializes the SDK
 */
class InterstitialAds(val activity: Activity, private val dataManager: DataManager) : c_2 {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    var shouldShow: Boolean = false
    /**
     * Must be set before the ad-hidden callback runs; otherwise accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onInterstitialDismissed: DismissListener

    /**
     * Errors while registering the listener are caught and logged, so the constructor still
     * completes.
     */
    init {
        // register this object as the interstitial event listener
        try {
            com.adincube.sdk.manager.b.b.b_2.a().a = this@InterstitialAds
        } catch (th: Throwable) {
            com.adincube.sdk.k.b_2.c("AdinCube.Interstitial.setEventListener", th)
            com.adincube.sdk.k.a_2.a("AdinCube.Interstitial.setEventListener", th)
        }

        com.adincube.sdk.d.a_2.a().a(activity)
    }

    /**
     * AppConfig.adsDisabled() overrides every mode. An unknown mode is logged and treated as
     * "don't show".
     */
    fun computeShouldShow() {
        val showAds = !AppConfig.adsDisabled() && when (val adMode = remoteConfig.getString(AppConfig.adModeKey())) {
            "game" -> {
                // Show when the next game is a multiple of the modulo. With modulo 3: games 2 and
                // 5 show, games 3 and 4 don't. Zero games never show.
                val modulo = remoteConfig.getLong(AppConfig.adGamesModuloKey())
                val games = dataManager.preferences.gamesPlayed
                games > 0 && (games + 1) % modulo == 0L
            }
            "time" -> {
                // at least the configured interval between 2 ads
                !AppConfig.adsDisabled() &&
                        System.currentTimeMillis() - dataManager.preferences.lastInterstitialShowed >= remoteConfig.getLong(AppConfig.adTimeIntervalKey())
            }
            else -> {
                a_2.b("Unknown ad mode : $adMode")
                false
            }
        }

        if (showAds) shouldShow = true
        else shouldShow = false
    }

    override fun a() {
    }

    /**
     * Logs "onAdHidden" and records the current time, which the "time" mode measures from. The
     * listener is always called with true.
     */
    override fun b() {
        a_2.a("onAdHidden")
        shouldShow = false

        // save time of pub view
        dataManager.preferences.lastInterstitialShowed = System.currentTimeMillis()

        onInterstitialDismissed.onDismissed(true)
    }

    interface DismissListener {
        fun onDismissed(dismissed: Boolean)
    }
}
