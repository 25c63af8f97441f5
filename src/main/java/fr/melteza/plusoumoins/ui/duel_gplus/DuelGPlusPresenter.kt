/*
 * Presenter for the Google+ duel screen, holding a context and data manager and adding nothing
 * beyond BasePresenter.
 */
package fr.melteza.plusoumoins.ui.duel_gplus

import android.content.Context
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.ui.base.BasePresenter

class DuelGPlusPresenter (
        private val context: Context,
        private val dataManager: DataManager
) : BasePresenter<DuelGplusScreen> () {

}
