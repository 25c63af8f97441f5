/*
 * Supplies the Firebase analytics object by resolving a Context and passing it to the static
 * FirebaseProvider.getAnalytics. A null result throws NullPointerException.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class FirebaseAnalyticsFactory implements dagger.internal.Factory {
  private final FirebaseProvider module;
  private final javax.inject.Provider<Context> contextProvider;

  public FirebaseAnalyticsFactory(FirebaseProvider module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return dagger.internal.Preconditions.checkNotNull(
        FirebaseProvider.getAnalytics(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
