package com.obtetra.helios.android.injection.module;

import com.obtetra.helios.android.data.remote.ObtetraService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the singleton ObtetraService binding. Each get() call invokes the module method
 * again; any caching is done by the component, not here.
 */
public final class ApplicationModule_ProvideObtetraServiceFactory implements Factory<ObtetraService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideObtetraServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ObtetraService get() {
    return provideObtetraService(module);
  }

  public static ApplicationModule_ProvideObtetraServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideObtetraServiceFactory(module);
  }

  public static ObtetraService provideObtetraService(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideObtetraService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
