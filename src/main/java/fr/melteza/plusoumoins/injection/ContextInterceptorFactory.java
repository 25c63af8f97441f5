package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class ContextInterceptorFactory implements a.a.b_2 {
  private final NetworkModule module;
  private final javax.a.a_2<Context> contextProvider;

  public ContextInterceptorFactory(NetworkModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    // The offline cache interceptor is built with the provided context, fetched fresh from its
    // provider on each call.
    return a.a.c_2.a(
        NetworkModule.createOfflineCacheInterceptor(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
