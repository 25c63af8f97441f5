/*
 * Dagger factory that builds a new FacebookShareManager on each get() from the Activity and the
 * AnalyticsTracker, read from their providers at that moment rather than when the factory is made.
 */
package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.AnalyticsTracker;

public final class FacebookShareManagerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Activity> activityProvider;
  private final javax.inject.Provider<AnalyticsTracker> dataProvider;

  public FacebookShareManagerFactory(
      javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<AnalyticsTracker> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    return new FacebookShareManager(activityProvider.get(), dataProvider.get());
  }
}
