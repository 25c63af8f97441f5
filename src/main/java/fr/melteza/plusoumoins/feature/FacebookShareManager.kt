/*
 * Connects a Facebook ShareDialog to analytics. The dialog reports its outcome to this object
 * through a CallbackManager, which the owning activity must feed its activity results. A
 * successful share logs one Facebook app event; cancel and error do nothing. The companion has
 * helpers to URL-encode text and to insert a score into a template.
 */
package fr.melteza.plusoumoins.feature

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.melteza.plusoumoins.data.AnalyticsTracker
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class FacebookShareManager(val activity: Activity, val analytics: AnalyticsTracker) : FacebookCallback<Sharer.Result> {
    val SHARE_REQUEST_CODE = 7777
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val shareDialog = ShareDialog(activity)
    val remoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // Registering in init means every share opened through shareDialog reports to this
        // object's callbacks.
        shareDialog.registerCallback(callbackManager, this)
    }

    override fun onSuccess(result: Sharer.Result) {
        analytics.appEventsLogger.logEvent("click_fb_share_score")
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException?) {
    }

    companion object {

        /**
         * Encodes as form data in UTF-8, so a space becomes '+' and '&' becomes %26; Java always
         * supports UTF-8, so the catch is not expected to run.
         */
        fun encodeUrl(s: String): String {
            try {
                return URLEncoder.encode(s, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                timber.log.Timber.e(e)
                throw RuntimeException("URLEncoder.encode() failed for " + s)
            }
        }

        fun formatScore(text: String, score: Long) = text.replace("[SCORE]", "$score")
    }

}
