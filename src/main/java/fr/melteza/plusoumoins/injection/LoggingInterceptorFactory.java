/*
 * Binds the logging interceptor by calling the module's createLoggingInterceptor on every get, and
 * throws NullPointerException with the given message if it returns null.
 */
package fr.melteza.plusoumoins.injection;

public final class LoggingInterceptorFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  public LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // No inputs: the interceptor comes entirely from the module.
    return dagger.internal.Preconditions.checkNotNull(
        module.createLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
