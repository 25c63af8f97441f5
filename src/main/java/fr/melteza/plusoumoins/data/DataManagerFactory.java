/*
 * Dagger factory that builds a DataManager from five providers: the Context, the ApiService, the
 * DataStore, the score preferences and the messaging token repository. It implements the raw
 * Factory type, so get() is declared to return Object.
 */
package fr.melteza.plusoumoins.data;

import android.content.Context;

import fr.melteza.plusoumoins.data.remote.ApiService;
import fr.melteza.plusoumoins.data.preferences.ScorePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<ScorePreferences> scorePreferencesProvider;

  private final Provider<MessagingTokenRepository> messagingTokenRepositoryProvider;

  /**
   * Only stores the providers; none is asked for a value until get(), so building the factory
   * creates no dependency.
   */
  public DataManagerFactory(
      Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<ScorePreferences> scorePreferencesProvider,
      Provider<MessagingTokenRepository> messagingTokenRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.scorePreferencesProvider = scorePreferencesProvider;
    this.messagingTokenRepositoryProvider = messagingTokenRepositoryProvider;
  }

  /**
   * Every call resolves all five providers and builds a new DataManager.
   */
  @Override
  public final Object get() {
    return new DataManager(
        contextProvider.get(),
        apiServiceProvider.get(),
        dataStoreProvider.get(),
        scorePreferencesProvider.get(),
        messagingTokenRepositoryProvider.get());
  }
}
