package fr.melteza.plusoumoins.injection;

import okhttp3.Interceptor;

public final class OkHttpClientFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  /**
   * Both interceptor providers share type u and are told apart only by position.
   */
  private final javax.inject.Provider<Interceptor> interceptorProvider;

  private final javax.inject.Provider<Interceptor> networkInterceptorProvider;

  private final javax.inject.Provider<okhttp3.Cache> cacheProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      javax.inject.Provider<Interceptor> interceptorProvider,
      javax.inject.Provider<Interceptor> networkInterceptorProvider,
      javax.inject.Provider<okhttp3.Cache> cacheProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Argument order matters: the first u fills the interceptor slot, the second the network slot;
    // swapping the bindings still compiles.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideOkHttpClient(
            interceptorProvider.get(), networkInterceptorProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
