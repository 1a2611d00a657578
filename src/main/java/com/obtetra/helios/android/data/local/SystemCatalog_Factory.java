/*
 * Dagger factory for SystemCatalog: create() returns one shared factory, while get() and
 * newInstance() each build a new catalog with an empty store.
 */
package com.obtetra.helios.android.data.local;

import dagger.internal.Factory;

public final class SystemCatalog_Factory implements Factory<SystemCatalog> {
  private static final SystemCatalog_Factory INSTANCE = new SystemCatalog_Factory();

  @Override
  public SystemCatalog get() {
    return new SystemCatalog();
  }

  public static SystemCatalog_Factory create() {
    return INSTANCE;
  }

  public static SystemCatalog newInstance() {
    return new SystemCatalog();
  }
}
