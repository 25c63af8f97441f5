package fr.melteza.plusoumoins.ui.lost

import fr.melteza.plusoumoins.ui.base.GameScreen

interface LostView : GameScreen {
    fun hideAdLoading()
    fun showMorePointsReward(value: Long)
    fun showContinueGame()
    /**
     * LostPresenter passes preparing = true with a reward of 0 while an ad is starting.
     */
    fun setAdState(preparing: Boolean, reward: Long)
    fun setRewardButtonEnabled(enabled: Boolean)
    fun showCoinReward(value: Long)
    fun showAdNotAvailable()
    fun showContinueButton()
    fun showAdLoading()
    fun confirmRewardedAd(value: Long)
}
