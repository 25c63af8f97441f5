/*
 * Dagger factory that builds a new FacebookLogin around the Activity supplied by its provider on
 * each get() call.
 */
package fr.melteza.plusoumoins.ui.facebook;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacebookLoginFactory implements Factory {
  private final Provider<Activity> activityProvider;

  public FacebookLoginFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public final Object get() {
    return new FacebookLogin(activityProvider.get());
  }
}
