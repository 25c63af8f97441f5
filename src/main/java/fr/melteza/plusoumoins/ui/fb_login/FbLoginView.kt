/*
 * Lets the presenter move the login screen on once login finishes.
 */
package fr.melteza.plusoumoins.ui.fb_login

import fr.melteza.plusoumoins.ui.base.GameScreen

interface FbLoginView : GameScreen {

    fun openNextScreen()
}
