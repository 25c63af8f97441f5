package fr.melteza.plusoumoins.tools.dialog;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityFactory implements Factory {
  private final Provider<Activity> activityProvider;

  public ActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  /**
   * Each call builds a new WaitingDialog tied to the Activity the provider supplies.
   */
  @Override
  public final Object get() {
    return new WaitingDialog(activityProvider.get());
  }
}
