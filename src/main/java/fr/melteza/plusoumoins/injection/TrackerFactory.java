package fr.melteza.plusoumoins.injection;

public final class TrackerFactory implements a.a.b_2 {
  private final EmptyHolder module;

  private final javax.a.a_2<com.google.android.gms.analytics.d_2> analyticsProvider;

  public TrackerFactory(
      EmptyHolder module, javax.a.a_2<com.google.android.gms.analytics.d_2> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object a() {
    com.google.android.gms.analytics.d_2 googleAnalytics = analyticsProvider.a();
    // Asks the analytics instance for a tracker, then sets its field a to true before any consumer
    // receives it.
    com.google.android.gms.analytics.h tracker = googleAnalytics.b();
    tracker.a = true;
    return a.a.c_2.a(
        tracker,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
