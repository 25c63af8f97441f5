/*
 * Supplies the preferences object by passing the provided Context to the static
 * AppPreferences.getPreferences, and throws NullPointerException with the given message if the
 * result is null.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class SharedPreferencesFactory implements dagger.internal.Factory {
  private final AppPreferences module;

  private final javax.inject.Provider<Context> contextProvider;

  public SharedPreferencesFactory(AppPreferences module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return dagger.internal.Preconditions.checkNotNull(
        AppPreferences.getPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
