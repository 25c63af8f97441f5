/*
 * Supplies the cache by resolving a Context and passing it to the module instance. If the result
 * is null, NullPointerException is thrown with the given message.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class CacheFactory implements dagger.internal.Factory {
  private final NetworkModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public CacheFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // The cache is derived from the provided context by the module's provideCache.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideCache(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
