package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.DataManager;

public final class PresenterFactory implements a.a.b_2 {
  private final javax.a.a_2<Activity> activityProvider;
  private final javax.a.a_2<DataManager> dataProvider;

  public PresenterFactory(
      javax.a.a_2<Activity> activityProvider, javax.a.a_2<DataManager> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object a() {
    // Despite the class name, this builds an InterstitialAds, a new one on every call.
    return new InterstitialAds(activityProvider.a(), dataProvider.a());
  }
}
