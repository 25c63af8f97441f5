/*
 * Lets the presenter ask the duel list screen to redraw itself.
 */
package fr.melteza.plusoumoins.ui.duel.list

import fr.melteza.plusoumoins.ui.base.GameScreen

interface DuelListView : GameScreen {

    fun refresh()

}
