package fr.melteza.plusoumoins.injection;

public final class GsonFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Takes no dependencies; each call asks the module again.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
