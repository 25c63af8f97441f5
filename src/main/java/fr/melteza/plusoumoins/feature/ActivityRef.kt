/*
 * Reacts to deferred app link data: when the link's target URI has host "invite", it starts the
 * Facebook login screen and hands over any non-empty "referral" query value. The activity to
 * launch from is reached through the wrapping ActivityRef.
 */
package fr.melteza.plusoumoins.feature

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.facebook.applinks.AppLinkData
import fr.melteza.plusoumoins.ui.fb_login.FbLoginActivity

class ActivityRef(val activity: Activity) {

    class DeferredLinkHandler(private val activityRef: ActivityRef) : AppLinkData.CompletionHandler {
        override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
            // Null data, or a link with any other host, starts nothing.
            if (appLinkData != null) {
                if ("invite" == appLinkData.targetUri.host) {
                    val referrerId = appLinkData.targetUri.getQueryParameter("referral")
                    val fbLoginIntent = Intent(activityRef.activity, FbLoginActivity::class.java)
                    if (!TextUtils.isEmpty(referrerId)) {
                        fbLoginIntent.putExtra(FbLoginActivity.DEEP_LINK_KEY, referrerId)
                    }
                    activityRef.activity.startActivity(fbLoginIntent)
                }
            }
        }
    }
}
