package fr.melteza.plusoumoins.injection;

import android.content.Context;

public final class GoogleAnalyticsFactory implements dagger.internal.Factory {
  private final EmptyHolder module;
  private final javax.inject.Provider<Context> contextProvider;

  public GoogleAnalyticsFactory(EmptyHolder module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    com.google.android.gms.analytics.GoogleAnalytics analytics =
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
    // Dry run is set to false on this instance before it is returned, so every consumer of this
    // factory receives it already set.
    analytics.setDryRun(false);
    return dagger.internal.Preconditions.checkNotNull(
        analytics,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
