/*
 * Callbacks that MenuPresenter drives while it prepares the menu's keyword questions.
 */
package fr.melteza.plusoumoins.ui.menu

import fr.melteza.plusoumoins.ui.base.GameScreen

interface MenuView : GameScreen {
    fun setLoading(loading: Boolean)
    fun showGameModes()
    fun showNoOfflineData()
    fun showError(message: String?)
}
