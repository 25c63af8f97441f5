package fr.melteza.plusoumoins.data

import fr.melteza.plusoumoins.data.model.ApiResponse
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.remote.ApiService
import fr.melteza.plusoumoins.tools.rx.RetryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MessagingTokenRepository(val apiService: ApiService) {
    var userId: Long? = null

    /**
     * These stateless singletons only log, so one instance serves every subscription.
     */
    private object TokenNextConsumer : Consumer<ApiResponse?> {
        override fun accept(apiResponse: ApiResponse?) {
            d.a.a_2.a("dispatchMessagingToken - onNext : $apiResponse")
        }
    }

    private object TokenErrorConsumer : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            d.a.a_2.a("dispatchMessagingToken - onError : ${e!!.message}")
        }
    }

    private object TokenCompleteAction : Action {
        override fun run() {
            d.a.a_2.a("dispatchMessagingToken - onCompleted")
        }
    }

    /**
     * Passes on the duel given at construction and ignores the emitted value.
     */
    class DuelNextConsumer(private val duel: Duel, private val callback: (duel: Duel) -> Unit) : Consumer<Any?> {
        override fun accept(t: Any?) {
            d.a.a_2.a("dispatchDuel - onNext - $duel")
            callback(duel)
        }
    }

    object DuelErrorConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {
            // A null error is accepted and logs a null message.
            val e = (t as Throwable?)
            d.a.a_2.a("dispatchDuel - onError : ${e?.message}")
        }
    }

    object DuelCompleteAction : Action {
        override fun run() {
            d.a.a_2.a("dispatchDuel - onCompleted")
        }
    }

    object DuelUpdateNextConsumer : Consumer<ApiResponse?> {
        override fun accept(t: ApiResponse?) {
            d.a.a_2.a("dispatchDuelUpdate - onNext - $t")
        }
    }

    object DuelUpdateErrorConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {
            d.a.a_2.a("dispatchDuelUpdate - onError : ${(t as Throwable).message}")
        }
    }

    /**
     * onComplete runs after logging, only when the stream completes and never on error.
     */
    class DuelUpdateCompleteAction(private val onComplete: () -> Unit) : Action {
        override fun run() {
            d.a.a_2.a("dispatchDuelUpdate - onCompleted")
            onComplete()
        }
    }

    /**
     * Does nothing when token is null. Failed requests are resubscribed through RetryWithDelay
     * before any error reaches TokenErrorConsumer.
     */
    fun sendMessagingToken(facebookId: String, token: String?) {
        token?.let {
            // The request runs on the io scheduler, and its results are logged on the main thread.
            apiService.refreshToken(facebookId, token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(RetryWithDelay())
                    .subscribe(TokenNextConsumer, TokenErrorConsumer, TokenCompleteAction)
        }
    }
}
