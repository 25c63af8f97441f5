/*
 * Dagger factory that creates a new WaitingDialog on each get() call for the Activity supplied by
 * its provider, binding each dialog to that activity.
 */
package fr.melteza.plusoumoins.tools.dialog;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaitingDialogFactory implements Factory {
  private final Provider<Activity> activityProvider;

  public WaitingDialogFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public final Object get() {
    return new WaitingDialog(activityProvider.get());
  }
}
