/*
 * Builds the HTTP stack: a Gson with a fixed date format, a disk cache, and an OkHttp client whose
 * interceptors rewrite cache rules by connectivity. provideApiService turns a Retrofit instance
 * into the ApiService implementation. The offline cache interceptor runs before logging, so logged
 * headers show the rewritten cache control.
 */
package fr.melteza.plusoumoins.injection

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fr.melteza.plusoumoins.data.exception.NoOfflineDataAvailable
import fr.melteza.plusoumoins.data.remote.ApiService
import fr.melteza.plusoumoins.feature.AccessChecks
import java.io.File
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class NetworkModule(@JvmField val baseUrl: String) {

    companion object {

        @JvmStatic fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    }

    fun provideGson(): Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .create()

    fun provideOkHttpClient(loggingInterceptor: Interceptor,
                            offlineCacheInterceptor: Interceptor,
                            cache: Cache): OkHttpClient =
            OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(offlineCacheInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .build()

    fun createLoggingInterceptor(): Interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS }

    fun createOfflineCacheInterceptor(context: Context): Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request: Request = chain.request()
            // Offline, the request may only be answered from cache, however stale the entry.
            if (!AccessChecks.isNetworkAvailable(context)) {
                val cacheControl = CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(Int.MAX_VALUE, java.util.concurrent.TimeUnit.SECONDS)
                        .build()
                val newRequest = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build()
                request = newRequest
            } else {
                // Online, the request asks for responses no older than 86400 seconds, one day.
                val newRequest = request.newBuilder()
                        .header("Cache-Control", "must-revalidate, max-age=86400")
                        .build()
                request = newRequest
            }

            val response = chain.proceed(request)
            // OkHttp answers an only-if-cached request it cannot satisfy with 504, so that case is
            // closed and turned into NoOfflineDataAvailable.
            if (!response.isSuccessful && response.code() == 504) {
                response.close()
                throw NoOfflineDataAvailable()
            }
            return response
        }
    }

    /**
     * Caps the on-disk cache at 10 × 1024 × 1024 bytes in an http-cache folder under the app cache
     * directory.
     */
    fun provideCache(context: Context) = Cache(File(context.cacheDir, "http-cache"), 10L * 1024 * 1024)

}
