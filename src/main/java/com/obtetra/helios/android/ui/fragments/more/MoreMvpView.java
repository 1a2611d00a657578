/*
 * Callbacks the more-screen presenter uses to report results to its view: profile data, tenant
 * queries, logout, session expiry, organization switching and region settings, mostly as pairs of
 * success and failure.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface MoreMvpView extends MvpView {

    void onProfileAvailable(String firstName, String lastName, String email, String org);

    void onQueryOrganizationSuccess(List<Tenant> organizations, boolean display);

    void onQueryOrganizationFail(Throwable e);

    void onLogoutSuccess();

    void onLogoutFail(Throwable e);

    void onSessionExpired();

    void onSwitchOrganizationSuccess();

    void onSwitchOrganizationFail(Throwable e);

    void onRegionsFailed(Throwable throwable);

    /**
     * Overloaded for the two region settings types; MoreFragment applies the same visibility rules
     * to both.
     */
    void onRegionsAvailable(RegionSettingsV2 regionSettings);
    void onRegionsAvailable(RegionSettings settings);


}
