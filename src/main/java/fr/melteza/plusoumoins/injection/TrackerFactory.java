/*
 * Supplies a Google Analytics Tracker that depends on the GoogleAnalytics binding. Calling get
 * resolves that instance first, so its provider's setup runs before the tracker exists.
 */
package fr.melteza.plusoumoins.injection;

public final class TrackerFactory implements dagger.internal.Factory {
  private final EmptyHolder module;

  private final javax.inject.Provider<com.google.android.gms.analytics.GoogleAnalytics> analyticsProvider;

  public TrackerFactory(
      EmptyHolder module, javax.inject.Provider<com.google.android.gms.analytics.GoogleAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object get() {
    com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = analyticsProvider.get();
    // Asks the analytics instance for a tracker, then enables its exception reporting before any consumer
    // receives it.
    com.google.android.gms.analytics.Tracker tracker = googleAnalytics.newTracker();
    // With exception reporting turned on, uncaught exceptions are sent through this tracker.
    tracker.enableExceptionReporting(true);
    return dagger.internal.Preconditions.checkNotNull(
        tracker,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
