package fr.melteza.plusoumoins.injection;

import okhttp3.Interceptor;

public final class OkHttpClientFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  /**
   * Both interceptor providers share type Interceptor and are told apart only by position.
   */
  private final javax.inject.Provider<Interceptor> loggingInterceptorProvider;

  private final javax.inject.Provider<Interceptor> offlineCacheInterceptorProvider;

  private final javax.inject.Provider<okhttp3.Cache> cacheProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      javax.inject.Provider<Interceptor> loggingInterceptorProvider,
      javax.inject.Provider<Interceptor> offlineCacheInterceptorProvider,
      javax.inject.Provider<okhttp3.Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.offlineCacheInterceptorProvider = offlineCacheInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Argument order matters: the first Interceptor fills the logging slot, the second the offline
    // cache slot; swapping the bindings still compiles.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideOkHttpClient(
            loggingInterceptorProvider.get(), offlineCacheInterceptorProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
