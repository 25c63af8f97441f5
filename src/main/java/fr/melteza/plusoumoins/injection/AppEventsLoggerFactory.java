/*
 * Creates a Facebook AppEventsLogger for the Context resolved from its provider, with a new logger
 * made on every get call.
 */
package fr.melteza.plusoumoins.injection;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public final class AppEventsLoggerFactory implements dagger.internal.Factory {
  private final EmptyHolder module;

  private final javax.inject.Provider<Context> contextProvider;

  public AppEventsLoggerFactory(EmptyHolder module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    // A null logger throws NullPointerException with this message instead of being injected.
    return dagger.internal.Preconditions.checkNotNull(
        logger,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
