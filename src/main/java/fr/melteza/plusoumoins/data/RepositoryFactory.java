package fr.melteza.plusoumoins.data;

import android.content.Context;

import fr.melteza.plusoumoins.data.remote.ApiService;
import fr.melteza.plusoumoins.data.preferences.ScorePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DataStore> duelStoreProvider;

  private final Provider<ScorePreferences> scorePreferencesProvider;

  private final Provider<MessagingTokenRepository> remoteDataSourceProvider;

  public RepositoryFactory(
      Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<DataStore> duelStoreProvider,
      Provider<ScorePreferences> scorePreferencesProvider,
      Provider<MessagingTokenRepository> remoteDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.duelStoreProvider = duelStoreProvider;
    this.scorePreferencesProvider = scorePreferencesProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  /**
   * Every call resolves all five providers and builds a new DataManager. remoteDataSourceProvider
   * is the source of the MessagingTokenRepository argument.
   */
  @Override
  public final Object get() {
    return new DataManager(
        contextProvider.get(),
        apiServiceProvider.get(),
        duelStoreProvider.get(),
        scorePreferencesProvider.get(),
        remoteDataSourceProvider.get());
  }
}
