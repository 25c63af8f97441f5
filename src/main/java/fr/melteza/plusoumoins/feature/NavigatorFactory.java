package fr.melteza.plusoumoins.feature;

import android.app.Activity;

public final class NavigatorFactory implements a.a.b_2 {
  private final javax.a.a_2<Activity> activityProvider;

  public NavigatorFactory(javax.a.a_2<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object a() {
    // Builds a new UpdateReminder from the activity on each call.
    return new UpdateReminder(activityProvider.a());
  }
}
