/*
 * Passes region settings from the base presenter to an attached ChooseRegionMvpView after the
 * superclass has handled them. attachView and detachView only delegate. The V2 overload drops null
 * settings, while the older overload forwards whatever it receives.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import javax.inject.Inject;

@ConfigPersistent
public class ChooseRegionPresenter extends BasePresenter<ChooseRegionMvpView> {

    @Inject
    public ChooseRegionPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(ChooseRegionMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void onRegionsAvailable(RegionSettings regions) {
        // The superclass sees the settings first, even when no view is attached.
        super.onRegionsAvailable(regions);

        if (getMvpView() != null) {
            getMvpView().onRegionsAvailable(regions);
        }
    }

    @Override
    public void onRegionsAvailable(RegionSettingsV2 regions) {
        super.onRegionsAvailable(regions);
        if (getMvpView() != null) {
            if(regions != null) {
                getMvpView().onRegionsAvailable(regions);
            }
        }
    }
}
