/*
 * Game mode selection screen: three buttons start quizzes built from Instagram, Twitter or YouTube
 * audience data, and two buttons open Facebook or Google Plus duels. The activity asks the
 * injected presenter to load data and check duel notifications, and the presenter reports back
 * through the GameModeView methods it implements here. Injection has to run before
 * presenter.attachView, and every listener reaches the presenter. The Facebook duel path checks
 * the network, then the access token and friends permission, then whether a profile is loaded, and
 * logs in or waits for the profile as needed.
 */
package fr.melteza.plusoumoins.ui.game_mode

import dagger.Lazy
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.ProfileTracker
import fr.melteza.plusoumoins.PlusOuMoinsResources
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.feature.AccessChecks
import fr.melteza.plusoumoins.ui.facebook.FacebookLogin
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog
import fr.melteza.plusoumoins.tools.widget.Button3D
import fr.melteza.plusoumoins.tools.widget.CustomFontTextView
import fr.melteza.plusoumoins.ui.base.BaseActivity
import fr.melteza.plusoumoins.ui.duel.DuelActivity
import fr.melteza.plusoumoins.ui.duel_gplus.DuelGPlusActivity
import fr.melteza.plusoumoins.ui.game.GameActivity
import javax.inject.Inject
import org.jetbrains.anko.alert

class GameModeActivity : BaseActivity(), GameModeView {
    @field:Inject
    internal lateinit var presenter: GameModePresenter
    @field:Inject
    internal lateinit var loadingDataDialog: Lazy<WaitingDialog>
    @field:Inject
    internal lateinit var facebookLogin: FacebookLogin
    @field:Inject
    internal lateinit var analytics: AnalyticsTracker
    /**
     * One instance is kept for the activity's life, so onPause unregisters the same object that
     * onResume registered.
     */
    private val duelUpdateReceiver = DuelUpdateReceiver()
    /**
     * Kept so onDestroy can stop a tracker that is still waiting when the screen goes away before
     * a profile arrives.
     */
    private var profileTracker: ProfileTracker? = null

    private inner class DuelUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.checkDuelNotif()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_mode)
        // The lateinit fields throw if read before this injection, so it must come before
        // attachView and before any click can reach the presenter.
        component().injectGameModeActivity(this)
        setSupportActionBar(findViewById<Toolbar>(PlusOuMoinsResources.ViewIds.my_toolbar))
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val titleView = findViewById<CustomFontTextView>(PlusOuMoinsResources.ViewIds.toolbar_title)
        titleView.text = getString(R.string.game_mode_title)
        // The duel listeners call back through presenter.view with a safe call, so they rely on
        // this attach and skip the call whenever that view is null.
        presenter.attachView(this)
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.instagram_button).setOnClickListener {
            // An empty question list sends the click through the presenter's load call. A
            // non-empty list is reused, so the same questions serve repeated plays until the data
            // store is cleared.
            if (presenter.dataManager.dataStore.instagramQuestions.isEmpty()) {
                presenter.loadInstagramFollowers()
            } else {
                presenter.openInstagramFollowers()
            }
        }
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.twitter_button).setOnClickListener {
            if (presenter.dataManager.dataStore.twitterQuestions.isEmpty()) {
                presenter.loadTwitterFollowers()
            } else {
                presenter.openTwitterFollowers()
            }
        }
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.youtube_button).setOnClickListener {
            if (presenter.dataManager.dataStore.youtubeQuestions.isEmpty()) {
                presenter.loadYoutubeSubscribers()
            } else {
                presenter.openYoutubeSubscribers()
            }
        }
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.duel_facebook_button).setOnClickListener {
            if (AccessChecks.isNetworkAvailable(presenter.context)) {
                val accessToken = AccessToken.getCurrentAccessToken()
                // A login is needed in three cases: no token, an expired token, or a valid token
                // granted without the friends permission. For example, a user who declined friends
                // access earlier has a token but still lands in loginWithFacebook.
                if (accessToken == null || accessToken.isExpired || !accessToken.permissions.contains(FacebookLogin.FRIENDS_PERMISSION)) {
                    presenter.view?.loginWithFacebook()
                } else {
                    // The token can be present before the SDK has loaded the profile. That case
                    // waits with false, so registerUser runs only on the path that follows a fresh
                    // login.
                    if (Profile.getCurrentProfile() != null) {
                        presenter.view?.openDuelActivity()
                    } else {
                        presenter.view?.waitForProfileThenDuel(false)
                    }
                }
            } else {
                presenter.view?.showChallengeNoInternet()
            }
        }
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.duel_gplus_button).setOnClickListener {
            if (AccessChecks.isNetworkAvailable(presenter.context)) {
                presenter.view?.openDuelGPlusActivity()
            } else {
                presenter.view?.showChallengeNoInternet()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing the result on lets the Facebook SDK finish the login started in
        // loginWithFacebook and call its callback.
        facebookLogin.forwardActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to this screen counts as a new view of it.
        analytics.trackScreen(this, "Game Mode")
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the duel update broadcast only refreshes
        // the duel badge while this screen is in the foreground. The two calls must stay paired,
        // because unregistering a receiver that was never registered throws.
        registerReceiver(duelUpdateReceiver, IntentFilter("fr.melteza.plusoumoins.duel_update"))
        // This also runs on every return to the screen, so the Facebook badge reflects the stored
        // duel notification.
        presenter.checkDuelNotif()
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(duelUpdateReceiver)
    }

    override fun onDestroy() {
        // Detaching and stopping the tracker before teardown keeps a late profile event from
        // opening a duel from a destroyed activity.
        presenter.detachView()
        profileTracker?.stopTracking()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the toolbar up arrow that onCreate turns on; it just closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun openDuelActivity() {
        val intent = Intent(this, DuelActivity::class.java)
        startActivity(intent)
    }

    override fun waitForProfileThenDuel(register: Boolean) {
        // The tracker starts listening on creation and opens the duel once the profile is loaded
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile) {
                // True only when called from a just-finished login, false from the
                // already-logged-in click path.
                if (register)
                    presenter.registerUser()
                // Tracking stops before the duel opens, so a later profile change cannot open a
                // second duel screen.
                stopTracking()
                openDuelActivity()
            }
        }
    }

    override fun loginWithFacebook() {
        facebookLogin.logIn { isGranted ->
            if (isGranted) {
                // A granted login follows the same split as the click handler: open the duel at
                // once if the profile is known, otherwise wait for it, always with registration.
                if (Profile.getCurrentProfile() != null) {
                    presenter.registerUser()
                    openDuelActivity()
                } else {
                    waitForProfileThenDuel(true)
                }
            } else {
                // Only a declined friends permission gets the retry dialog, whose positive button
                // starts the login again. Any other refusal or cancel does nothing visible.
                if (FacebookLogin.hasDeclinedPermission(FacebookLogin.FRIENDS_PERMISSION)) {
                    alert(getString(R.string.game_mode_fb_missing_perm_desc), getString(R.string.game_mode_fb_missing_perm_title)) {
                        positiveButton(R.string.game_mode_fb_missing_perm_retry) { loginWithFacebook() }
                        negativeButton(R.string.game_mode_fb_missing_perm_close) {}
                    }.show()
                }
            }
        }
    }

    override fun showChallengeNoInternet() {
        alert(getString(R.string.game_mode_challenge_no_internet_desc), getString(R.string.game_mode_challenge_no_internet_title)) {
            positiveButton(R.string.game_mode_challenge_no_internet_close) {}
        }.show()
    }

    override fun showFacebookRedCircle() {
        // The red circle sits at the end of the Facebook button; hideFacebookBadge clears all four
        // compound drawables, so nothing else may be set on that button.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.red_circle, null)
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.duel_facebook_button)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun hideFacebookBadge() {
        findViewById<Button3D>(PlusOuMoinsResources.ViewIds.duel_facebook_button)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    override fun showNoInternetDialog() {
        alert(getString(R.string.network_util_no_internet_desc), getString(R.string.network_util_no_internet_title)) {
            positiveButton(R.string.close) {}
        }.show()
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            loadingDataDialog.get().show()
        } else {
            loadingDataDialog.get().dismiss()
        }
    }

    override fun startGame(gameMode: GameMode) {
        // The chosen mode is handed to GameActivity's start helper; this screen stays on the back
        // stack.
        GameActivity.start(this, gameMode)
    }

    override fun openDuelGPlusActivity() {
        val intent = Intent(this, DuelGPlusActivity::class.java)
        startActivity(intent)
    }

    override fun showLoadDataError() {
        alert(getString(R.string.game_mode_error_load_data_desc), getString(R.string.game_mode_error_load_data_title)) {
            positiveButton(R.string.close) {}
        }.show()
    }
}
