/*
 * Runs after a successful Facebook login. It sends the Firebase messaging token, keyed by the
 * Facebook profile id, through the dispatcher, then tells the view to move on. If the profile is
 * not loaded yet, it waits for it with a ProfileTracker before doing the same two steps.
 */
package fr.melteza.plusoumoins.ui.fb_login

import android.content.Context
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.google.firebase.iid.FirebaseInstanceId
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.ui.base.BasePresenter

class FbLoginPresenter(private val context: Context, private val dataManager: DataManager)
    : BasePresenter<FbLoginView>() {

    private val TAG = "FbLoginPresenter"

    fun onFacebookLoggedIn() {
        val token = FirebaseInstanceId.getInstance().token

        if (Profile.getCurrentProfile() == null) {
            // Le profil Facebook n'est pas encore disponible : on attend son chargement.
            object : ProfileTracker() {
                override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile) {
                    dataManager.dispatcher.sendMessagingToken(currentProfile.id, token)
                    // Stopping after the first change means later profile changes cannot resend
                    // the token or open the next screen again.
                    stopTracking()
                    // view is nullable because the activity may have been detached before the
                    // profile arrived.
                    view?.openNextScreen()
                }
            }
        } else {
            dataManager.dispatcher.sendMessagingToken(Profile.getCurrentProfile().id, token)
            view?.openNextScreen()
        }
    }
}
