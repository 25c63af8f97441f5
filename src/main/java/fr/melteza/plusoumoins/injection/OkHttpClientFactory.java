package fr.melteza.plusoumoins.injection;

import okhttp3.u;

public final class OkHttpClientFactory implements a.a.b_2 {
  private final NetworkModule module;

  /**
   * Both interceptor providers share type u and are told apart only by position.
   */
  private final javax.a.a_2<u> interceptorProvider;

  private final javax.a.a_2<u> networkInterceptorProvider;

  private final javax.a.a_2<okhttp3.c_2> cacheProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      javax.a.a_2<u> interceptorProvider,
      javax.a.a_2<u> networkInterceptorProvider,
      javax.a.a_2<okhttp3.c_2> cacheProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object a() {
    // Argument order matters: the first u fills the interceptor slot, the second the network slot;
    // swapping the bindings still compiles.
    return a.a.c_2.a(
        NetworkModule.provideOkHttpClient(
            interceptorProvider.a(), networkInterceptorProvider.a(), cacheProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
