package fr.melteza.plusoumoins.ui.lost

import android.app.Activity
import android.content.Context
import com.adincube.sdk.AdinCube
import com.adincube.sdk.AdinCubeRewardedEventListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.RewardedAdGoal
import fr.melteza.plusoumoins.ui.base.BasePresenter

internal class LostPresenter constructor(
    private val context: Context,
    val activity: Activity,
    val dataManager: DataManager
) : BasePresenter<LostView>() {

    var adShown: Boolean = false

    val remoteConfig = FirebaseRemoteConfig.getInstance()
    var continueCost: Long = 0L
    var pendingReward: Long = 0L

    var goal: RewardedAdGoal? = null

    val goalKey = "rewarded_ad_goal"

    /**
     * goal must be set before the ad starts so that onAdCompleted() knows which reward to show. The ad is
     * recorded only when confirmed is true.
     */
    fun showRewardedAd(confirmed: Boolean) {
        view?.showAdLoading()
        view?.setRewardButtonEnabled(false)
        view?.setAdState(true, 0)
        goal = RewardedAdGoal.MORE_POINTS
        if (confirmed) {
            dataManager.preferences.incrementRewardAdDialogCount()
        }
        AdinCube.Rewarded.fetch(activity)
    }

    // Reacts to the rewarded ad's events
    inner class RewardedAdListener : AdinCubeRewardedEventListener() {
        override fun onAdFetched() {
            AdinCube.Rewarded.show(activity)
            view?.hideAdLoading()
        }

        /**
         * goal is cleared after dispatch, so a repeated event shows nothing. With a null goal,
         * neither reward is shown.
         */
        override fun onAdCompleted() {
            when (goal) {
                RewardedAdGoal.MORE_POINTS -> view?.showMorePointsReward(pendingReward)
                RewardedAdGoal.CONTINUE_GAME -> view?.showContinueGame()
                null -> {}
            }
            goal = null
        }

        /**
         * Enables the reward button again and reports the ad as unavailable, with pendingReward back
         * on the button.
         */
        override fun onError(errorCode: String?) {
            view?.hideAdLoading()
            view?.setRewardButtonEnabled(true)
            view?.setAdState(false, pendingReward)
            view?.showAdNotAvailable()
        }
    }
}
