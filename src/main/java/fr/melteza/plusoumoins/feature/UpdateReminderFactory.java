/*
 * A Dagger factory that builds a new UpdateReminder from the injected Activity on each get call.
 */
package fr.melteza.plusoumoins.feature;

import android.app.Activity;

public final class UpdateReminderFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Activity> activityProvider;

  public UpdateReminderFactory(javax.inject.Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    return new UpdateReminder(activityProvider.get());
  }
}
