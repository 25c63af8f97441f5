/*
 * Dagger factory that builds a new InterstitialAds on each get() from the Activity and DataManager
 * providers, asking both at that call rather than at construction.
 */
package fr.melteza.plusoumoins.feature;

import android.app.Activity;

import fr.melteza.plusoumoins.data.DataManager;

public final class InterstitialAdsFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Activity> activityProvider;
  private final javax.inject.Provider<DataManager> dataProvider;

  public InterstitialAdsFactory(
      javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<DataManager> dataProvider) {
    this.activityProvider = activityProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    return new InterstitialAds(activityProvider.get(), dataProvider.get());
  }
}
