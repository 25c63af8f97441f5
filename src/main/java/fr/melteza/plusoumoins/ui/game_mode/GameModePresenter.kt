package fr.melteza.plusoumoins.ui.game_mode

import android.content.Context
import android.text.TextUtils
import com.facebook.Profile
import com.google.firebase.iid.FirebaseInstanceId
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.exception.NoOfflineDataAvailable
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.base.BasePresenter
import io.reactivex.c.a_2
import io.reactivex.c.f

internal class GameModePresenter constructor(
    val context: Context,
    val dataManager: DataManager
) : BasePresenter<GameModeView>() {

    /**
     * Sends the messaging token only when both the profile id and the token are non-empty.
     * TextUtils.isEmpty treats null as empty, so the !! on both values cannot throw here.
     */
    fun registerUser() {
        val userId = Profile.getCurrentProfile()?.id
        val token = FirebaseInstanceId.getInstance().e()
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            dataManager.dispatcher.sendMessagingToken(userId!!, token!!)
        }
    }

    /**
     * On success this opens the Twitter mode. A NoOfflineDataAvailable failure gets its own
     * message; every other failure shows the generic error. The YouTube and Instagram loaders
     * follow the same rules.
     */
    fun loadTwitterFollowers() {
        val disposable = dataManager.fetchTwitterQuestions()
            .a(f { view?.setLoading(true) })
            .a(a_2 { view?.setLoading(false) })
            .a(f {
                openTwitterFollowers()
            }, { err ->
                d.a.a_2.a(err)
                // Checked by type before the fallback, so offline failures never reach showError.
                if (err is NoOfflineDataAvailable) {
                    view?.showNoOfflineData()
                } else {
                    view?.showError()
                }
            })
        addDisposable(disposable)
    }

    fun openTwitterFollowers() {
        // Safe calls on view make every update a no-op while no view is attached.
        view?.openGame(GameMode.TWITTER_FOLLOWER)
    }

    fun loadYoutubeSubscribers() {
        val disposable = dataManager.fetchYoutubeQuestions()
            .a(f { view?.setLoading(true) })
            .a(a_2 { view?.setLoading(false) })
            .a(f {
                openYoutubeSubscribers()
            }, { err ->
                d.a.a_2.a(err)
                if (err is NoOfflineDataAvailable) {
                    view?.showNoOfflineData()
                } else {
                    view?.showError()
                }
            })
        addDisposable(disposable)
    }

    fun openYoutubeSubscribers() {
        view?.openGame(GameMode.YOUTUBE_SUBSCRIBERS)
    }

    fun loadInstagramFollowers() {
        val disposable = dataManager.fetchInstagramQuestions()
            .a(f { view?.setLoading(true) })
            .a(a_2 { view?.setLoading(false) })
            .a(f {
                openInstagramFollowers()
            }, { err ->
                d.a.a_2.a(err)
                if (err is NoOfflineDataAvailable) {
                    view?.showNoOfflineData()
                } else {
                    view?.showError()
                }
            })
        addDisposable(disposable)
    }

    fun openInstagramFollowers() {
        view?.openGame(GameMode.INSTAGRAM_FOLLOWERS)
    }

    /**
     * Exactly one of the two login states is shown, based only on the stored preference.
     */
    fun checkLogin() {
        if (dataManager.preferences.isLoggedIn()) {
            view?.showLoggedIn()
        } else {
            view?.showLoginPrompt()
        }
    }
}
