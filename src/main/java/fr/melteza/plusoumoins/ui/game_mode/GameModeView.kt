/*
 * Screen contract for the game-mode screen, a GameScreen so that BasePresenter can hold it:
 * loading state, error dialogs, starting a game, the Facebook badge and login, and the duel
 * screens.
 */
package fr.melteza.plusoumoins.ui.game_mode

import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.base.GameScreen

interface GameModeView : GameScreen {
    fun setLoadingVisible(isVisible: Boolean)
    fun showLoadDataError()
    fun showNoInternetDialog()
    fun startGame(gameMode: GameMode)
    fun showFacebookRedCircle()
    fun hideFacebookBadge()
    fun loginWithFacebook()
    fun openDuelActivity()
    fun waitForProfileThenDuel(register: Boolean)
    fun showChallengeNoInternet()
    fun openDuelGPlusActivity()
}
