/*
 * Gives the graph the activity held in ActivityHolder, and throws NullPointerException with the
 * given message if that field is null.
 */
package fr.melteza.plusoumoins.injection;

public final class ActivityFactory implements dagger.internal.Factory {
  private final ActivityHolder module;

  public ActivityFactory(ActivityHolder module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.activity, "Cannot return null from a non-@Nullable @Provides method");
  }
}
