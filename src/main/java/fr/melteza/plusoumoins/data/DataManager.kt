/*
 * Fetches each category of questions from the API and stores each list in the shared DataStore,
 * shuffled, as it arrives. The list is then handed back on the main thread. Every fetch takes the
 * same path: the ApiService observable, a side effect that fills the matching Questions holder,
 * then SchedulerTransformer, which moves the work to the IO scheduler and the delivery to the
 * Android main thread. Nothing is fetched until a caller subscribes.
 */
package fr.melteza.plusoumoins.data

import android.content.Context
import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.data.preferences.ScorePreferences
import fr.melteza.plusoumoins.data.remote.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class DataManager(
        private val context: Context,
        val apiService: ApiService,
        val dataStore: DataStore,
        val preferences: ScorePreferences,
        val dispatcher: MessagingTokenRepository) {
    /**
     * The store runs in doOnNext, ahead of the thread switch, so the DataStore already holds the
     * shuffled questions when the caller's onNext runs.
     */
    fun fetchKeywordQuestions(): Observable<List<Question>> {
        return apiService.keywords
                .doOnNext { dataStore.keywordQuestions.storeAndShuffle(it) }
                .compose(SchedulerTransformer as ObservableTransformer<List<Question>, List<Question>>)
    }
    fun fetchTwitterQuestions(): Observable<List<Question>> {
        return apiService.twitterQuestions
                .doOnNext { dataStore.twitterQuestions.storeAndShuffle(it) }
                .compose(SchedulerTransformer as ObservableTransformer<List<Question>, List<Question>>)
    }
    fun fetchYoutubeQuestions(): Observable<List<Question>> {
        return apiService.youtubeSubscribers
                .doOnNext { dataStore.youtubeQuestions.storeAndShuffle(it) }
                .compose(SchedulerTransformer as ObservableTransformer<List<Question>, List<Question>>)
    }
    fun fetchInstagramQuestions(): Observable<List<Question>> {
        return apiService.instagramQuestions
                .doOnNext { dataStore.instagramQuestions.storeAndShuffle(it) }
                .compose(SchedulerTransformer as ObservableTransformer<List<Question>, List<Question>>)
    }


    /**
     * It is typed over Any? so that one object can serve every fetch; each call site casts it to
     * its own element type, and that works because generic types are erased at runtime.
     */
    object SchedulerTransformer : ObservableTransformer<Any?, Any?> {
        override fun apply(it: Observable<Any?>): ObservableSource<Any?> {
            // subscribeOn moves the upstream API call, and the doOnNext store before this
            // transformer, onto the IO pool; observeOn affects only what comes after it, so
            // subscribers run on the main thread.
            return it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
