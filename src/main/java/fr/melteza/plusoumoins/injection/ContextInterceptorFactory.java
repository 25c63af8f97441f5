/*
 * Builds the offline-cache interceptor by passing the provided Context to the module's
 * createOfflineCacheInterceptor.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class ContextInterceptorFactory implements dagger.internal.Factory {
  private final NetworkModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ContextInterceptorFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // A null interceptor throws NullPointerException with this message instead of being injected.
    return dagger.internal.Preconditions.checkNotNull(
        module.createOfflineCacheInterceptor(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
