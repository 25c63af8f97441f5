package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class SharedPreferencesFactory implements a.a.b_2 {
  private final AppPreferences module;

  private final javax.a.a_2<Context> contextProvider;

  public SharedPreferencesFactory(AppPreferences module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    // Preferences are resolved from the provided context through the static helper on every call.
    return a.a.c_2.a(
        AppPreferences.getPreferences(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
