/*
 * A component scoped @ConfigPersistent that depends on ApplicationComponent and opens the activity
 * and fragment subcomponents. BaseActivity keeps one per activity id, so it outlives screen
 * rotation.
 */
package com.obtetra.helios.android.injection.component;

import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.injection.module.ActivityModule;
import com.obtetra.helios.android.injection.module.FragmentModule;

import dagger.Component;

@ConfigPersistent
@Component (dependencies = ApplicationComponent.class)
public interface ConfigPersistentComponent
{
    // Each call returns a new subcomponent around the given module. Any @ConfigPersistent bindings
    // are shared by all of them.
    ActivityComponent activityComponent(ActivityModule activityModule);

    FragmentComponent fragmentComponent(FragmentModule fragmentModule);
}
