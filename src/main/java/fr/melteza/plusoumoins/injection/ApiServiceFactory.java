package fr.melteza.plusoumoins.injection;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements a.a.b_2 {
  private final NetworkModule module;

  private final javax.a.a_2<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, javax.a.a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object a() {
    // The service is built on the provided Retrofit, so it carries that instance's base URL and
    // converters.
    return a.a.c_2.a(
        NetworkModule.provideApiService(retrofitProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
