/*
 * Declares the region-settings view callback once per settings type, so either the older or the V2
 * format can be delivered.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.ui.base.MvpView;

public interface ChooseRegionMvpView extends MvpView {
    void onRegionsAvailable(RegionSettingsV2 regions);
    void onRegionsAvailable(RegionSettings regions);
}
