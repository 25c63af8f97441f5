package fr.melteza.plusoumoins.ui.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : GameScreen> {

    var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    fun attachView(view: V) {
        this.view = view
    }

    /**
     * Drops the view and cancels the requests still running for it.
     */
    fun detachView() {
        view = null
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
