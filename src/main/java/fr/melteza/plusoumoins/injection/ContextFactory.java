package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class ContextFactory implements a.a.b_2 {
  private final AppPreferences module;

  public ContextFactory(AppPreferences module) {
    this.module = module;
  }

  @Override
  public Object a() {
    // Returns the context stored in the module; no provider is consulted.
    return a.a.c_2.a(
        (Context) module.context, "Cannot return null from a non-@Nullable @Provides method");
  }
}
