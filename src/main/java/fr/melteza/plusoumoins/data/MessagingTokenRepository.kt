/*
 * Sends the device's messaging token and duel data to the API. Each request runs on the IO
 * scheduler and delivers its result on the Android main thread. Results are logged through small
 * consumer and action objects, and only createDuel and updateDuel pass something back, through a
 * caller's callback. userId and pendingScore are plain fields that other classes read and set
 * between calls.
 */
package fr.melteza.plusoumoins.data

import fr.melteza.plusoumoins.data.model.ApiResponse
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.DuelUpdate
import fr.melteza.plusoumoins.data.remote.ApiService
import fr.melteza.plusoumoins.tools.rx.RetryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MessagingTokenRepository(val apiService: ApiService) {
    var userId: Long? = null
    /** Score of the last game, kept until the game-over screen submits it. */
    var pendingScore: Long? = null

    /**
     * Like the other object handlers here, it holds no state, so one instance serves every
     * request.
     */
    private object TokenNextConsumer : Consumer<ApiResponse?> {
        override fun accept(apiResponse: ApiResponse?) {
            timber.log.Timber.d("dispatchMessagingToken - onNext : $apiResponse")
        }
    }

    private object TokenErrorConsumer : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            timber.log.Timber.d("dispatchMessagingToken - onError : ${e!!.message}")
        }
    }

    private object TokenCompleteAction : Action {
        override fun run() {
            timber.log.Timber.d("dispatchMessagingToken - onCompleted")
        }
    }

    /**
     * It is built per emission because it carries the duel and the callback; the value passed to
     * accept is only the trigger, and the stored duel is what gets logged and handed on.
     */
    class DuelNextConsumer(private val duel: Duel, private val callback: (duel: Duel) -> Unit) : Consumer<Any?> {
        override fun accept(t: Any?) {
            timber.log.Timber.d("dispatchDuel - onNext - $duel")
            callback(duel)
        }
    }

    /**
     * It takes Any? and casts to Throwable?, which lets it fill the error slot of subscribe, since
     * that slot accepts a consumer of any supertype of Throwable.
     */
    object DuelErrorConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {
            val e = (t as Throwable?)
            timber.log.Timber.d("dispatchDuel - onError : ${e?.message}")
        }
    }

    object DuelCompleteAction : Action {
        override fun run() {
            timber.log.Timber.d("dispatchDuel - onCompleted")
        }
    }

    object DuelUpdateNextConsumer : Consumer<ApiResponse?> {
        override fun accept(t: ApiResponse?) {
            timber.log.Timber.d("dispatchDuelUpdate - onNext - $t")
        }
    }

    object DuelUpdateErrorConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {
            // The non-null cast relies on RxJava, which never calls onError with a null throwable.
            timber.log.Timber.d("dispatchDuelUpdate - onError : ${(t as Throwable).message}")
        }
    }

    /**
     * The callback is tied to completion rather than to onNext, so it runs only after the server's
     * response has been delivered and the stream has ended; after an error it never runs.
     */
    class DuelUpdateCompleteAction(private val onComplete: () -> Unit) : Action {
        override fun run() {
            timber.log.Timber.d("dispatchDuelUpdate - onCompleted")
            onComplete()
        }
    }

    /**
     * A null token sends nothing. Errors are passed to RetryWithDelay, which decides whether the
     * request is sent again; only an error it lets through reaches TokenErrorConsumer.
     */
    fun sendMessagingToken(facebookId: String, token: String?) {
        token?.let {
            apiService.refreshToken(facebookId, token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(RetryWithDelay())
                    .subscribe(TokenNextConsumer, TokenErrorConsumer, TokenCompleteAction)
        }
    }

    /**
     * Sends a new duel with player1's score; callback gets the duel the server created, with its id.
     */
    fun createDuel(duel: Duel, callback: (duel: Duel) -> Unit) {
        // The callback gets the duel the server returned, not the one passed in. Unlike the token
        // request there is no retry, so an error is only logged and the callback is never called.
        apiService.createDuel(duel.player1, duel.player2, duel.player1_score).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ created -> DuelNextConsumer(created, callback).accept(created) }, DuelErrorConsumer, DuelCompleteAction)
    }

    /**
     * Sends player2's score of a duel; callback runs when the server has answered.
     */
    fun updateDuel(duelUpdate: DuelUpdate, callback: () -> Unit) {
        // The update's id, player2 and score are sent as separate arguments; a failure is only
        // logged.
        apiService.updateDuel(duelUpdate.id, duelUpdate.player2, duelUpdate.player2_score).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DuelUpdateNextConsumer, DuelUpdateErrorConsumer, DuelUpdateCompleteAction(callback))
    }
}
