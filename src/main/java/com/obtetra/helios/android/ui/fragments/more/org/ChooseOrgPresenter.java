/*
 * Loads the user's tenants when a view attaches and switches to the one the user picks. The view
 * sees a list whose row 0 is the current tenant name and whose later rows are the fetched tenants,
 * so row n maps to mOrganizations entry n-1; switchOrganization relies on that offset. A
 * successful switch runs handleOrgChange before the view is told. A failed tenant load still
 * produces a list holding only the current tenant.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.Installation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class ChooseOrgPresenter extends BasePresenter<ChooseOrgMvpView> {
    /**
     * Pending switch; a new switch cancels it before starting.
     */
    private Subscription mSwitchOrgSub;
    /**
     * Tenants last passed to onOrganizationsAvailable; entry i is shown at row i+1.
     */
    private List<Tenant> mOrganizations;

    @Inject
    ChooseOrgPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Every attach starts a new fetch, so a recreated view receives the list again.
     */
    @Override
    public void attachView(ChooseOrgMvpView mvpView) {
        super.attachView(mvpView);
        fetchOrganizations();
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * For example, with tenants [A, B] the view shows [current, A, B], and position 2 selects B
     * through index 1. Without a stored cookie, the method returns without making a request or
     * calling back.
     */
    void switchOrganization(int position) {
        if(position <= 0) {
            // Don't do anything for the first position in the list, since it represents the
            // current organization.
            return;
        }
        String newOrg = mOrganizations.get(position - 1).tenantId();
        // The installation id is sent as the second argument of the switch request.
        String uuid = Installation.id(getMvpView().getContext());

        if (PreferencesHelper.getCookie() == null) {
            return;
        }
        if(mSwitchOrgSub != null) {
            mSwitchOrgSub.unsubscribe();
        }
        mSwitchOrgSub = getDataManager().switchOrganizationAndFetchProfile(newOrg, uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The current organization has changed.
                    getDataManager().handleOrgChange();
                    onSwitchOrganizationSuccess();
                }, e -> onSwitchOrganizationFailed(e), () -> {});
    }

    /**
     * The current tenant name from the stored profile goes first, followed by every fetched tenant
     * name in order. The fetched list itself is kept for the position lookup in
     * switchOrganization.
     */
    @Override
    public void onOrganizationsAvailable(List<Tenant> organizations) {
        mOrganizations = organizations;
        List<String> orgList = new ArrayList<>();
        orgList.add(0, mDataManager.getProfile().tenantName());
        for(Tenant org : organizations) {
            orgList.add(org.tenantName());
        }
        if (getMvpView() != null) {
            getMvpView().onOrganizationsAvailable(orgList);
        }
    }

    /**
     * Read from the stored profile on every call, not from the fetched list.
     */
    String getCurrentOrganization() {
        return mDataManager.getProfile().tenantName();
    }

    private void onSwitchOrganizationSuccess() {
        if (getMvpView() != null) getMvpView().onSwitchOrganizationSuccess();
    }

    private void onSwitchOrganizationFailed(Throwable e) {
        if (getMvpView() != null) getMvpView().onSwitchOrganizationFailed(e);
    }

    /**
     * When organizations cannot be loaded, the view is given a list with only the current
     * organization.
     */
    @Override
    public void onOrganizationsFailed(Throwable e) {
        onOrganizationsAvailable(new ArrayList<>());
    }
}
