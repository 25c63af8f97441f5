package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class FirebaseAnalyticsFactory implements a.a.b_2 {
  private final FirebaseProvider module;
  private final javax.a.a_2<Context> contextProvider;

  public FirebaseAnalyticsFactory(FirebaseProvider module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    // Looks up analytics for the provided context through the static helper each time this is
    // called.
    return a.a.c_2.a(
        FirebaseProvider.getAnalytics(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
