/*
 * Dagger factory that builds an AnalyticsTracker from three injected providers: a Firebase
 * analytics instance, a Google Analytics tracker and a Facebook app events logger. The constructor
 * only stores the providers, and none is resolved until get() runs.
 */
package fr.melteza.plusoumoins.data;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<com.google.android.gms.analytics.Tracker> googleAnalyticsProvider;

  private final Provider<AppEventsLogger> appEventsLoggerProvider;

  public AnalyticsFactory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<com.google.android.gms.analytics.Tracker> googleAnalyticsProvider,
      Provider<AppEventsLogger> appEventsLoggerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
    this.appEventsLoggerProvider = appEventsLoggerProvider;
  }

  @Override
  public final Object get() {
    // Each call asks all three providers and creates a new tracker, and this method never caches
    // the result.
    return new AnalyticsTracker(
        firebaseAnalyticsProvider.get(),
        googleAnalyticsProvider.get(),
        appEventsLoggerProvider.get());
  }
}
