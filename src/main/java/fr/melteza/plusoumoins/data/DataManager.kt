package fr.melteza.plusoumoins.data

import android.content.Context
import fr.melteza.plusoumoins.data.model.Question
import fr.melteza.plusoumoins.data.preferences.ScorePreferences
import fr.melteza.plusoumoins.data.remote.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.u
import io.reactivex.w
import io.reactivex.x

class DataManager(
        private val context: Context,
        val apiService: ApiService,
        val dataStore: DataStore,
        val preferences: ScorePreferences,
        val dispatcher: MessagingTokenRepository) {
    /**
     * The lambda stores and shuffles each received list in its own dataStore slot before the list
     * reaches subscribers.
     */
    fun fetchKeywordQuestions(): u<List<Question>> {
        return apiService.keywords
                .b { dataStore.keywordQuestions.storeAndShuffle(it) }
                .a(SchedulerTransformer as x<List<Question>, List<Question>>)
    }
    fun fetchTwitterQuestions(): u<List<Question>> {
        return apiService.twitterQuestions
                .b { dataStore.twitterQuestions.storeAndShuffle(it) }
                .a(SchedulerTransformer as x<List<Question>, List<Question>>)
    }
    fun fetchYoutubeQuestions(): u<List<Question>> {
        return apiService.youtubeSubscribers
                .b { dataStore.youtubeQuestions.storeAndShuffle(it) }
                .a(SchedulerTransformer as x<List<Question>, List<Question>>)
    }
    fun fetchInstagramQuestions(): u<List<Question>> {
        return apiService.instagramQuestions
                .b { dataStore.instagramQuestions.storeAndShuffle(it) }
                .a(SchedulerTransformer as x<List<Question>, List<Question>>)
    }


    /**
     * A single untyped instance serves every list type, so each call site casts it. The override
     * subscribes on the io scheduler and observes on the main thread.
     */
    object SchedulerTransformer : x<Any?, Any?> {
        override fun a(it: u<Any?>): w<Any?>? {
            return it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
