/*
 * Runs a Facebook login that asks for the friends permission and reports through one callback
 * whether it was granted. logIn registers a result handler with the LoginManager singleton and
 * then starts the login. The activity must pass its results to forwardActivityResult so that the
 * CallbackManager can deliver them. Success, cancel and error each end in exactly one callback
 * call.
 */
package fr.melteza.plusoumoins.ui.facebook

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLogin(private val activity: Activity) {
    private val permissions = listOf(FRIENDS_PERMISSION)
    private val callbackManager = CallbackManager.Factory.create()

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The handler is registered before logInWithReadPermissions so that it is in place when the
     * result comes back through forwardActivityResult.
     */
    fun logIn(callback: (isFriendsPermissionGranted: Boolean) -> Unit) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                // A null result counts as not granted. Otherwise every requested permission must
                // be among those granted in this login; with only user_friends requested, its
                // presence alone decides the answer.
                val grantedPermissions = result?.recentlyGrantedPermissions ?: return callback(false)
                return callback(grantedPermissions.containsAll(permissions))
            }

            override fun onCancel() = callback(false)
            override fun onError(e: FacebookException?) {
                if (e != null) {
                    timber.log.Timber.e(e)
                }
                callback(false)
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    companion object {
        val FRIENDS_PERMISSION = "user_friends"

        /**
         * Returns true only when a current access token exists and lists this permission as
         * declined; with no logged-in user it returns false.
         */
        fun hasDeclinedPermission(permission: String): Boolean {
            AccessToken.getCurrentAccessToken()?.let {
                if (AccessToken.getCurrentAccessToken().declinedPermissions.contains(permission)) {
                    return true
                }
            }
            return false
        }
    }
}
