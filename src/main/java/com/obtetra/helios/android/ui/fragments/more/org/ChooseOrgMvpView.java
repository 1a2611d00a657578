/*
 * Callbacks the organization presenter uses to give the view organization names and the outcome of
 * a switch.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface ChooseOrgMvpView extends MvpView {
    void onOrganizationsAvailable(List<String> organizations);

    void onSwitchOrganizationSuccess();

    void onSwitchOrganizationFailed(Throwable e);
}
