/*
 * Produces the API service by resolving Retrofit from its provider and passing it to the static
 * NetworkModule.provideApiService.
 */
package fr.melteza.plusoumoins.injection;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements dagger.internal.Factory {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    // checkNotNull throws NullPointerException with this message if the service is null, so a
    // consumer never receives null.
    return dagger.internal.Preconditions.checkNotNull(
        NetworkModule.provideApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
