/*
 * Keeps one CompositeDisposable beside the DataManager so that Rx subscriptions can be gathered
 * and disposed of together. It also offers eight stateless consumers that accept any value and do
 * nothing, for subscribers that need a handler but ignore the result.
 */
package fr.melteza.plusoumoins.data

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SubscriptionHolder(val dataManager: DataManager) {
    /**
     * Once this composite is disposed, anything added to it later is disposed at once, so it
     * cannot be reused after teardown.
     */
    val disposables = CompositeDisposable()

    object NoOpConsumer1 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer2 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer3 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer4 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer5 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer6 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer7 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    object NoOpConsumer8 : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }
}
