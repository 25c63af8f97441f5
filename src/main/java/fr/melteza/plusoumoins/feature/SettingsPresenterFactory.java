package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.AnalyticsTracker;

public final class SettingsPresenterFactory implements a.a.b_2 {
  private final javax.a.a_2<Activity> activityProvider;
  private final javax.a.a_2<AnalyticsTracker> dataProvider;

  public SettingsPresenterFactory(
      javax.a.a_2<Activity> activityProvider, javax.a.a_2<AnalyticsTracker> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object a() {
    // Despite the class name, this builds a FacebookShareManager, a new one on every call.
    return new FacebookShareManager(activityProvider.a(), dataProvider.a());
  }
}
