/*
 * Decides from remote config whether an interstitial ad should be shown, and reacts when one is
 * closed. Construction registers the object as the ad SDK's event listener and then initializes
 * the SDK. computeShouldShow stores its decision in shouldShow. onAdHidden clears that flag,
 * records the display time that the "time" mode reads, and notifies onInterstitialDismissed.
 */
package fr.melteza.plusoumoins.feature

import android.app.Activity
import com.adincube.sdk.AdinCube
import com.adincube.sdk.AdinCubeInterstitialEventListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.data.DataManager

/**
 * Decides whether an interstitial ad should be shown and initializes the SDK
 */
class InterstitialAds(val activity: Activity, private val dataManager: DataManager) : AdinCubeInterstitialEventListener {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    var shouldShow: Boolean = false
    /**
     * Must be assigned before an ad is hidden, since onAdHidden calls it unconditionally.
     */
    lateinit var onInterstitialDismissed: DismissListener

    init {
        // register this object as the interstitial event listener
        try {
            // A failure here is only logged, so SDK initialization still runs.
            AdinCube.Interstitial.setEventListener(this@InterstitialAds)
        } catch (th: Throwable) {
            Timber.e(th, "AdinCube.Interstitial.setEventListener")
        }

        AdinCube.Interstitial.init(activity)
    }

    fun computeShouldShow() {
        // Any remote mode other than "game" or "time" yields false.
        val showAds = !AppConfig.adsDisabled() && when (val adMode = remoteConfig.getString(AppConfig.adModeKey())) {
            "game" -> {
                val modulo = remoteConfig.getLong(AppConfig.adGamesModuloKey())
                val games = dataManager.preferences.gameCount
                // Shows on the game just before a multiple of the modulo: with modulo 5, a count
                // of 4 or 9 qualifies, and a count of 0 never does.
                games > 0 && (games + 1) % modulo == 0L
            }
            "time" -> {
                // at least the configured interval between 2 ads
                !AppConfig.adsDisabled() &&
                        System.currentTimeMillis() - dataManager.preferences.lastInterstitial >= remoteConfig.getLong(AppConfig.adTimeIntervalKey())
            }
            else -> {
                Timber.w("Unknown ad mode : $adMode")
                false
            }
        }

        shouldShow = showAds
    }

    override fun onAdShown() {
    }

    override fun onAdHidden() {
        Timber.d("onAdHidden")
        shouldShow = false

        // save time of pub view
        dataManager.preferences.lastInterstitial = System.currentTimeMillis()

        onInterstitialDismissed.onDismissed(true)
    }

    interface DismissListener {
        fun onDismissed(openAfterInterstitial: Boolean)
    }
}
