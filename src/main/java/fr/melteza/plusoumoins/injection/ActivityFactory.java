package fr.melteza.plusoumoins.injection;

public final class ActivityFactory implements a.a.b_2 {
  private final ActivityHolder module;

  public ActivityFactory(ActivityHolder module) {
    this.module = module;
  }

  @Override
  public Object a() {
    // Returns the activity already held by the module rather than creating one, together with the
    // non-null @Provides message.
    return a.a.c_2.a(
        module.activity, "Cannot return null from a non-@Nullable @Provides method");
  }
}
