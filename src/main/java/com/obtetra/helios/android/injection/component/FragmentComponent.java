/*
 * A Dagger subcomponent that fills the @Inject fields of the listed fragments and dialog, using
 * bindings from FragmentModule. It is opened from ConfigPersistentComponent, which gives it that
 * component's bindings and those ApplicationComponent exposes. Because Dagger matches by static
 * type, each fragment class needs its own method.
 */
package com.obtetra.helios.android.injection.component;

import com.obtetra.helios.android.injection.PerActivity;
import com.obtetra.helios.android.injection.module.FragmentModule;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsFragment;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesFragment;
import com.obtetra.helios.android.ui.fragments.more.MoreFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersFragment;
import com.obtetra.helios.android.ui.fragments.viewer.HealthFragment;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewFragment;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamFragment;
import com.obtetra.helios.android.util.DialogFragmentRadio;

import dagger.Subcomponent;

@PerActivity
@Subcomponent (modules = { FragmentModule.class })
public interface FragmentComponent
{
    void inject(DevicesFragment devicesFragment);
    void inject(DeviceDetailFragment deviceDetailFragment);
    void inject(LiveViewFragment liveViewFragment);
    void inject(MoreFragment moreFragment);
    void inject(FavoritesFragment favoritesFragment);
    void inject(SitesFragment sitesFragment);
    void inject(SubscribersFragment subscribersFragment);
    void inject(AlarmsFragment alarmsFragment);
    // This one comes from the util package, not ui.fragments, but it is still injected through
    // this component.
    void inject(DialogFragmentRadio dialogFragmentRadio);
    void inject(HealthFragment healthFragment);
    void inject(RecordedStreamFragment recordedStreamFragment);
}
