package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class CacheFactory implements a.a.b_2 {
  private final NetworkModule module;
  private final javax.a.a_2<Context> contextProvider;

  public CacheFactory(NetworkModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    // The cache is derived from the provided context by a static NetworkModule method.
    return a.a.c_2.a(
        NetworkModule.provideCache(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
