package fr.melteza.plusoumoins.ui.lost

import fr.melteza.plusoumoins.ui.base.GameScreen

interface LostView : GameScreen {
    fun showRewardClaimed()
    fun showMorePointsReward(value: Long)
    fun showContinueGame()
    /**
     * LostPresenter passes available = true with a gift of 0 while an ad is starting.
     */
    fun setAdState(available: Boolean, gift: Long)
    fun setLoginDeclined(declined: Boolean)
    fun showCoinReward(value: Long)
    fun showAdClosed()
    fun showAdError()
    fun hideLoading()
    fun showContinueCost(value: Long)
}
