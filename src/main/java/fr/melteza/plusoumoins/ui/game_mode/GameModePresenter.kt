/*
 * Gets the game-mode screen ready: it registers the current user's messaging token and loads one
 * mode's questions before starting that mode. Each load method subscribes to a DataManager fetch
 * and keeps the loading indicator shown while it runs. On success it starts the game; on error it
 * logs the error and shows either a no-internet dialog or a generic error. Every view call is
 * null-safe, so nothing is shown when no view is attached. checkDuelNotif sets the duel badge from
 * a stored preference.
 */
package fr.melteza.plusoumoins.ui.game_mode

import android.content.Context
import android.text.TextUtils
import com.facebook.Profile
import com.google.firebase.iid.FirebaseInstanceId
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.exception.NoOfflineDataAvailable
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.base.BasePresenter
import timber.log.Timber

internal class GameModePresenter constructor(
    val context: Context,
    val dataManager: DataManager
) : BasePresenter<GameModeView>() {

    fun registerUser() {
        val userId = Profile.getCurrentProfile()?.id
        val token = FirebaseInstanceId.getInstance().token
        // TextUtils.isEmpty counts null as empty, so a null or "" id or token skips sending, and
        // the !! below run only after null has been ruled out.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            dataManager.dispatcher.sendMessagingToken(userId!!, token!!)
        }
    }

    fun loadTwitterFollowers() {
        // doFinally runs on success, on error and on disposal, so the indicator turned on at
        // subscription is always turned off again.
        val disposable = dataManager.fetchTwitterQuestions()
            .doOnSubscribe { view?.setLoadingVisible(true) }
            .doFinally { view?.setLoadingVisible(false) }
            .subscribe({
                openTwitterFollowers()
            }, { err ->
                Timber.e(err)
                // Checked by type before the fallback, so offline failures never reach showLoadDataError.
                if (err is NoOfflineDataAvailable) {
                    view?.showNoInternetDialog()
                } else {
                    view?.showLoadDataError()
                }
            })
        addDisposable(disposable)
    }

    /**
     * Starts the mode without fetching; loadTwitterFollowers calls it only after its fetch
     * succeeds.
     */
    fun openTwitterFollowers() {
        view?.startGame(GameMode.TWITTER_FOLLOWER)
    }

    /**
     * Same flow as loadTwitterFollowers, with only the fetch and the mode changed.
     */
    fun loadYoutubeSubscribers() {
        val disposable = dataManager.fetchYoutubeQuestions()
            .doOnSubscribe { view?.setLoadingVisible(true) }
            .doFinally { view?.setLoadingVisible(false) }
            .subscribe({
                openYoutubeSubscribers()
            }, { err ->
                Timber.e(err)
                if (err is NoOfflineDataAvailable) {
                    view?.showNoInternetDialog()
                } else {
                    view?.showLoadDataError()
                }
            })
        addDisposable(disposable)
    }

    fun openYoutubeSubscribers() {
        view?.startGame(GameMode.YOUTUBE_SUBSCRIBERS)
    }

    fun loadInstagramFollowers() {
        val disposable = dataManager.fetchInstagramQuestions()
            .doOnSubscribe { view?.setLoadingVisible(true) }
            .doFinally { view?.setLoadingVisible(false) }
            .subscribe({
                openInstagramFollowers()
            }, { err ->
                Timber.e(err)
                if (err is NoOfflineDataAvailable) {
                    view?.showNoInternetDialog()
                } else {
                    view?.showLoadDataError()
                }
            })
        addDisposable(disposable)
    }

    fun openInstagramFollowers() {
        view?.startGame(GameMode.INSTAGRAM_FOLLOWERS)
    }

    /**
     * Exactly one of the two duel badge states is shown, based only on the stored preference.
     */
    fun checkDuelNotif() {
        if (dataManager.preferences.hasDuelNotif()) {
            view?.showFacebookRedCircle()
        } else {
            view?.hideFacebookBadge()
        }
    }
}
