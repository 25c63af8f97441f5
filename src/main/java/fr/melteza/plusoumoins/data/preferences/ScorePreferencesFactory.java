/*
 * Dagger factory that wraps the SharedPreferences from its provider in a new ScorePreferences on
 * each get(), and the provider is not queried until then.
 */
package fr.melteza.plusoumoins.data.preferences;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScorePreferencesFactory implements Factory {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ScorePreferencesFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public final Object get() {
    return new ScorePreferences(sharedPreferencesProvider.get());
  }
}
