/*
 * Facebook login screen that can also show a friend's invite. onCreate injects dependencies and
 * attaches the presenter. It then chooses between the default message and an invite, taken from
 * the deep_link extra or from an app link's referral parameter. The login button starts the
 * Facebook login; on success the presenter calls back openNextScreen, and the "not now" button
 * calls it directly. Activity results must be forwarded to facebookLogin so that the login can
 * complete.
 */
package fr.melteza.plusoumoins.ui.fb_login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import bolts.AppLinks
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import fr.melteza.plusoumoins.PlusOuMoinsResources
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.ui.facebook.FacebookLogin
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.tools.widget.Button3D
import fr.melteza.plusoumoins.ui.base.BaseActivity
import fr.melteza.plusoumoins.ui.menu.MenuActivity
import org.jetbrains.anko.alert

class FbLoginActivity : BaseActivity(), FbLoginView {

    private val TAG = "FbLoginActivity"

    companion object {
        const val DEEP_LINK_KEY = "deep_link"

        @JvmStatic fun getDeepLinkKey() = DEEP_LINK_KEY

        /**
         * Kept in the companion and given the activity, so the retry button can call it again. A
         * failed login shows the alert only when the friends permission was declined; any other
         * failure does nothing.
         */
        private fun requestLogin(activity: FbLoginActivity) {
            activity.facebookLogin.logIn { loggedIn ->
                if (loggedIn) {
                    activity.presenter.onFacebookLoggedIn()
                } else if (FacebookLogin.hasDeclinedPermission(FacebookLogin.FRIENDS_PERMISSION)) {
                    val descMsg = activity.getString(R.string.game_mode_fb_missing_perm_desc)
                    val titleMsg = activity.getString(R.string.game_mode_fb_missing_perm_title)

                    activity.alert(descMsg, titleMsg) {
                        positiveButton(R.string.game_mode_fb_missing_perm_retry) {
                            // Retry starts the whole login again, so a user can loop through the
                            // dialog until they grant the permission or close it.
                            requestLogin(activity)
                        }

                        negativeButton(R.string.game_mode_fb_missing_perm_close) {
                            // nop
                        }
                    }.show()
                }
            }
        }
    }

    lateinit var presenter: FbLoginPresenter
    lateinit var facebookLogin: FacebookLogin
    lateinit var analytics: AnalyticsTracker

    private var deepLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fb_login)
        // Injection has to run before attachView and before any use of the lateinit fields, or
        // they throw UninitializedPropertyAccessException.
        component().injectFbLoginActivity(this)
        presenter.attachView(this)

        // Stored in a field because openNextScreen uses it to decide between finishing and opening
        // the menu.
        deepLink = intent.getStringExtra(DEEP_LINK_KEY)

        if (deepLink != null) {
            showFriendInvite(deepLink!!)
        } else {
            val appLinkIntent = intent
            // Only the deep_link extra sets deepLink. A referral from an app link shows the invite
            // but leaves deepLink null, so "next" still opens the menu.
            val appLinkUrl = AppLinks.getTargetUrlFromInboundIntent(this, appLinkIntent)

            if (appLinkUrl != null) {
                val referralParam = appLinkUrl.getQueryParameter("referral")

                // isEmpty is true for both null and an empty string, so a link without a referral
                // keeps the default message.
                if (!TextUtils.isEmpty(referralParam)) {
                    showFriendInvite(referralParam)
                }
            }
        }

        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.login_button).setOnClickListener { requestLogin(this) }
        findViewById<Button>(PlusOuMoinsResources.ViewIds.not_now_button).setOnClickListener { openNextScreen() }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Facebook Login")
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the Facebook login never gets its result and the logIn callback
        // does not fire.
        facebookLogin.forwardActivityResult(requestCode, resultCode, data)
    }

    private fun showFriendInvite(referralParam: String) {
        findViewById<TextView>(PlusOuMoinsResources.ViewIds.default_message).visibility = View.GONE
        findViewById<TextView>(PlusOuMoinsResources.ViewIds.friend_invite_message).visibility = View.VISIBLE

        val pictureView = findViewById<ImageView>(PlusOuMoinsResources.ViewIds.fb_picture)

        // The picture URL is the resource string formatted with the referral value. The image view
        // is made visible only when the image loads.
        Picasso.with(this)
                .load(getString(R.string.fb_login_picture_url, referralParam))
                .into(pictureView,
                        object : Callback.EmptyCallback() {
                            override fun onSuccess() {
                                pictureView.visibility = View.VISIBLE
                            }
                        })
    }

    override fun openNextScreen() {
        if (deepLink != null) {
            // Si une deep link a été récupérée, on se trouve dans le cadre d'un ami qui nous a invité : on ne fait que fermer la page.
            finish()
        } else {
            val intent = Intent(this, MenuActivity::class.java)
            // Clearing the task makes the menu the only activity, so Back cannot return to this
            // login screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
