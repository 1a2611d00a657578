/*
 * A Factory that produces CredentialManager by calling ApplicationModule.provideCredentialManager.
 * It does no caching itself; the @Singleton scope is kept by whatever holds this factory.
 */
package com.obtetra.helios.android.injection.module;

import com.obtetra.helios.android.util.CredentialManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCredentialManagerFactory implements Factory<CredentialManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCredentialManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Each call runs the module method again and returns a new CredentialManager.
   */
  @Override
  public CredentialManager get() {
    return provideCredentialManager(module);
  }

  public static ApplicationModule_ProvideCredentialManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCredentialManagerFactory(module);
  }

  /**
   * A null from the module fails here with a NullPointerException carrying this message, rather
   * than being handed to a consumer.
   */
  public static CredentialManager provideCredentialManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCredentialManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
