package fr.melteza.plusoumoins.injection;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements a.a.b_2 {
  private final NetworkModule module;

  private final javax.a.a_2<Gson> gsonProvider;

  private final javax.a.a_2<OkHttpClient> okHttpClientProvider;

  public RetrofitFactory(
      NetworkModule module,
      javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Object a() {
    // Gson and the client are fetched from their providers, in this order, on every call.
    Gson gson = gsonProvider.a();
    OkHttpClient okHttpClient = okHttpClientProvider.a();
    // The base URL comes from the module and must end in '/', or Retrofit rejects it; the RxJava2
    // adapter lets service methods return Rx types.
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(module.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build();
    return a.a.c_2.a(
        retrofit,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
