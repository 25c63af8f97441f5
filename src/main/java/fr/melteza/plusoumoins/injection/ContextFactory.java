/*
 * Gives the graph the module's app field as a Context through an explicit cast, and throws
 * NullPointerException if that field is null.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory {
  private final AppPreferences module;

  public ContextFactory(AppPreferences module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return dagger.internal.Preconditions.checkNotNull(
        (Context) module.app, "Cannot return null from a non-@Nullable @Provides method");
  }
}
