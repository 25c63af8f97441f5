package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.AnalyticsTracker;

public final class SettingsPresenterFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Activity> activityProvider;
  private final javax.inject.Provider<AnalyticsTracker> dataProvider;

  public SettingsPresenterFactory(
      javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<AnalyticsTracker> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    // Despite the class name, this builds a FacebookShareManager, a new one on every call.
    return new FacebookShareManager(activityProvider.get(), dataProvider.get());
  }
}
