/*
 * Decides how the menu opens. It shows the game modes at once when DataStore already has keyword
 * questions. Otherwise it fetches them first, with a loading state and error handling.
 */
package fr.melteza.plusoumoins.ui.menu

import android.content.Context
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.DataStore
import fr.melteza.plusoumoins.data.exception.NoOfflineDataAvailable
import fr.melteza.plusoumoins.ui.base.BasePresenter

class MenuPresenter constructor(
    private val context: Context,
    private val dataManager: DataManager,
    private val dataStore: DataStore
) : BasePresenter<MenuView>() {

    fun loadMenu() {
        // A non-empty list skips the network call and the loading state entirely.
        if (dataStore.keywordQuestions.isEmpty()) {
            val disposable = dataManager.fetchKeywordQuestions()
                .doOnSubscribe { view?.setLoading(true) }
                .doFinally { view?.setLoading(false) }
                .subscribe({
                    view?.showGameModes()
                }, { err ->
                    if (err is NoOfflineDataAvailable) {
                        view?.showNoOfflineData()
                    } else {
                        // err.message can be null; showError accepts String? and receives it as
                        // is.
                        view?.showError(err.message)
                    }
                })
            addDisposable(disposable)
        } else {
            view?.showGameModes()
        }
    }
}
