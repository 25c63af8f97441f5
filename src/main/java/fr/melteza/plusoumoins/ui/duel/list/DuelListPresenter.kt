/*
 * Fetches the current player's duels and stats from the API and copies them into the shared data
 * store, which the list sections read directly. Each successful response replaces the stats, the
 * three duel lists, the set of seen duel ids and the play counts, and then asks the view to
 * redraw. Failures are only logged.
 */
package fr.melteza.plusoumoins.ui.duel.list

import android.content.Context
import com.facebook.Profile
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.ui.base.BasePresenter
import fr.melteza.plusoumoins.data.model.DuelResponse
import io.reactivex.ObservableTransformer

class DuelListPresenter(
        private val context: Context,
        val dataManager: DataManager
) : BasePresenter<DuelListView>() {

    fun loadDuels() {
        val profile = Profile.getCurrentProfile()

        // Without a logged-in Facebook profile the request is sent with a placeholder id
        val facebookId = profile?.id ?: "NULL"
        val disposable = dataManager.apiService.getDuels(facebookId)
                .compose(DataManager.SchedulerTransformer as ObservableTransformer<DuelResponse, DuelResponse>)
                .subscribe({ duelResponse ->
                    dataManager.dataStore.stats.win = duelResponse.stats.win
                    dataManager.dataStore.stats.equality = duelResponse.stats.equality
                    dataManager.dataStore.stats.loose = duelResponse.stats.loose

                    // The lists are cleared before they are refilled, so a response replaces what
                    // the previous load stored instead of appending to it.
                    dataManager.dataStore.duels.clear()
                    dataManager.dataStore.pendingDuels.clear()
                    dataManager.dataStore.completedDuels.clear()

                    dataManager.dataStore.duels.addAll(duelResponse.my_turn)
                    dataManager.dataStore.pendingDuels.addAll(duelResponse.waiting)
                    dataManager.dataStore.completedDuels.addAll(duelResponse.ended)

                    // Rebuilt from all three lists, which requires every duel to carry a non-null
                    // id for the !! to pass.
                    dataManager.dataStore.seenDuelIds.clear()

                    dataManager.dataStore.duels.mapTo(dataManager.dataStore.seenDuelIds) { it.id!! }
                    dataManager.dataStore.pendingDuels.mapTo(dataManager.dataStore.seenDuelIds) { it.id!! }
                    dataManager.dataStore.completedDuels.mapTo(dataManager.dataStore.seenDuelIds) { it.id!! }

                    // Reset and then recounted from waiting duels only; for example, two waiting
                    // duels against the same player2 give two incrementPlayCount calls with that
                    // id.
                    dataManager.dataStore.playCounts.clear()
                    dataManager.dataStore.pendingDuels.forEach { duel -> dataManager.dataStore.incrementPlayCount(duel.player2) }

                    // The safe call skips the redraw when no view is attached, but the store is
                    // still updated.
                    view?.refresh()
                }, { error -> timber.log.Timber.e(error) })
        addDisposable(disposable)
    }
}
