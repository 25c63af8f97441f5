package fr.melteza.plusoumoins.injection;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public final class AppEventsLoggerFactory implements a.a.b_2 {
  private final EmptyHolder module;

  private final javax.a.a_2<Context> contextProvider;

  public AppEventsLoggerFactory(EmptyHolder module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    // The context is fetched from its provider on every call, so each call creates a new logger
    // bound to it.
    Context context = contextProvider.a();
    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    return a.a.c_2.a(
        logger,
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
