/*
 * Dagger factory for MessagingTokenRepository: it keeps only the ApiService provider and asks it
 * for a service at each get(), never at construction.
 */
package fr.melteza.plusoumoins.data;

import fr.melteza.plusoumoins.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagingTokenRepositoryFactory implements Factory {
  private final Provider<ApiService> apiServiceProvider;

  public MessagingTokenRepositoryFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Each call yields a new MessagingTokenRepository built on the current ApiService.
   */
  @Override
  public final Object get() {
    return new MessagingTokenRepository(apiServiceProvider.get());
  }
}
