package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.DataManager;

public final class PresenterFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Activity> activityProvider;
  private final javax.inject.Provider<DataManager> dataProvider;

  public PresenterFactory(
      javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<DataManager> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    // Despite the class name, this builds an InterstitialAds, a new one on every call.
    return new InterstitialAds(activityProvider.get(), dataProvider.get());
  }
}
