package fr.melteza.plusoumoins.injection;

public final class GsonFactory implements a.a.b_2 {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object a() {
    // Takes no dependencies; each call asks the static creator again.
    return a.a.c_2.a(
        NetworkModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
