/*
 * Assembles a Retrofit from the module's base URL, an injected Gson and an injected OkHttpClient,
 * building a new instance on each get.
 */
package fr.melteza.plusoumoins.injection;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitFactory(
      NetworkModule module,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are resolved from their providers before the builder starts, so a failure
    // in either provider stops the call before any Retrofit is built.
    Gson gson = gsonProvider.get();
    OkHttpClient okHttpClient = okHttpClientProvider.get();
    // Responses are converted with the injected Gson, and RxJava2CallAdapterFactory lets service
    // methods return RxJava 2 types. baseUrl throws IllegalArgumentException if the module's URL
    // is malformed.
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(module.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build();
    return dagger.internal.Preconditions.checkNotNull(
        retrofit,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
