/*
 * Stateless Dagger factory held as one shared instance: create() returns that instance, and each
 * get() builds a new DataStore.
 */
package fr.melteza.plusoumoins.data;

import dagger.internal.Factory;

public final class DataStoreFactory implements Factory {
  private static final DataStoreFactory INSTANCE = new DataStoreFactory();

  public static Factory<DataStore> create() {
    return INSTANCE;
  }

  @Override
  public final Object get() {
    return new DataStore();
  }
}
