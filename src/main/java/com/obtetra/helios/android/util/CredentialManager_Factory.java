/*
 * Dagger factory that builds a CredentialManager through its no-argument constructor.
 */
package com.obtetra.helios.android.util;

import dagger.internal.Factory;

public final class CredentialManager_Factory implements Factory<CredentialManager> {
  /**
   * One shared factory suffices because it holds no state; get and newInstance still return a new
   * CredentialManager on each call.
   */
  private static final CredentialManager_Factory INSTANCE = new CredentialManager_Factory();

  @Override
  public CredentialManager get() {
    return new CredentialManager();
  }

  public static CredentialManager_Factory create() {
    return INSTANCE;
  }

  public static CredentialManager newInstance() {
    return new CredentialManager();
  }
}
