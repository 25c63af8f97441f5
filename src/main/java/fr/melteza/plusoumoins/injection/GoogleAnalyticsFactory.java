package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class GoogleAnalyticsFactory implements a.a.b_2 {
  private final EmptyHolder module;
  private final javax.a.a_2<Context> contextProvider;

  public GoogleAnalyticsFactory(EmptyHolder module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    Context context = contextProvider.a();
    com.google.android.gms.analytics.d_2 analytics =
        com.google.android.gms.analytics.d_2.a(context);
    // Field d is set to false on this instance before it is returned, so every consumer of this
    // factory receives it already set.
    analytics.d = false;
    return a.a.c_2.a(
        analytics,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
