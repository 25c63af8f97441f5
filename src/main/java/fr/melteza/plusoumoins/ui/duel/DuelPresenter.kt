/*
 * A presenter bound to DuelScreen through BasePresenter. It holds a context, a data manager and a
 * log tag, but adds no behaviour of its own.
 */
package fr.melteza.plusoumoins.ui.duel

import android.content.Context
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.ui.base.BasePresenter

class DuelPresenter(private val context: Context, private val dataManager: DataManager) : BasePresenter<DuelScreen>() {

    private val tag = "DuelPresenter"

}
