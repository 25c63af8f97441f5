package fr.melteza.plusoumoins.injection;

public final class LoggingInterceptorFactory implements a.a.b_2 {
  private final NetworkModule module;

  public LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object a() {
    // No inputs: the interceptor comes entirely from the static creator.
    return a.a.c_2.a(
        NetworkModule.createLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
