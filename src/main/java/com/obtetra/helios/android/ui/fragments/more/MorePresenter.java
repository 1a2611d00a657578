/*
 * Drives the More screen by running logout, tenant listing and tenant switching as RxJava requests
 * on the io scheduler, with results delivered on the main thread. It also relays region and
 * profile updates from the base presenter to the attached view. Each kind of request keeps its
 * Subscription in its own field, and starting it again first unsubscribes the earlier one, so only
 * the latest of each kind can call back. detachView cancels all three. Callbacks check that a view
 * is attached before calling it, because results can arrive after it has gone. Fragment navigation
 * is done by posting on the shared RxEventBus rather than through the view.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.content.Context;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.Installation;
import com.obtetra.helios.android.util.RxEventBus;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class MorePresenter extends BasePresenter<MoreMvpView> {

    /**
     * Current logout request; replaced on each logout call and cancelled in detachView.
     */
    private Subscription mLogoutSub;
    private Subscription mQueryOrgSub;
    private Subscription mSwitchOrgSub;
    /**
     * Bus used only by startFragment to ask for a fragment transition.
     */
    private RxEventBus mRxEventBus;

    @Inject
    public MorePresenter(DataManager dataManager, RxEventBus rxEventBus) {
        super(dataManager);
        mRxEventBus = rxEventBus;
    }

    /**
     * Cancels any pending logout, tenant query or switch so their callbacks do not reach a view
     * that has gone. The fields stay non-null, which is harmless because unsubscribing an already
     * finished Subscription has no effect.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mLogoutSub != null) {
            mLogoutSub.unsubscribe();
        }
        if(mSwitchOrgSub != null) {
            mSwitchOrgSub.unsubscribe();
        }
        if (mQueryOrgSub != null) {
            mQueryOrgSub.unsubscribe();
        }
    }

    /**
     * Posts a logout for this device's installation id. Only an HTTP 200 response counts as
     * success. Any other status is reported to the view as a failure with a null cause, and the
     * response's status message is shown. A transport error passes its Throwable and shows the
     * fixed logout-failed string instead; for example, a 401 leads to onLogoutFail(null) plus that
     * response's message.
     */
    void logout(Context context) {
        if (mLogoutSub != null) {
            mLogoutSub.unsubscribe();
        }
        mLogoutSub = getDataManager().postLogout(Installation.id(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) getMvpView().onLogoutFail(e);
                        showError(R.string.dialog_logout_unsuccessful_content, null);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (getMvpView() != null) {
                            if (HttpURLConnection.HTTP_OK == responseBodyResponse.code()) {
                                if (getMvpView() != null)
                                    getMvpView().onLogoutSuccess();
                            } else {
                                if (getMvpView() != null) getMvpView().onLogoutFail(null);
                                showError(responseBodyResponse.message(), null);
                            }
                        }
                    }
                });
    }

    /**
     * Turns the sign-in time stored in preferences into text with its toString, so the format
     * depends on that stored type.
     */
    public String getLastSignedIn() {
        return getDataManager().getPreferencesHelper().getSignedInTime().toString();
    }

    /**
     * Loads the tenants the user can pick. showDialog goes back to the view with the result and
     * also decides whether a failure pops up an error dialog. The view is told of a failure either
     * way, so a background refresh can pass false to stay silent.
     */
    public void getOrganizations(boolean showDialog) {
        if (mQueryOrgSub != null) {
            mQueryOrgSub.unsubscribe();
        }

        mQueryOrgSub = getDataManager().fetchTenants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Tenant>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) getMvpView().onQueryOrganizationFail(e);
                        if (showDialog) showError(R.string.load_organization_failed, e);
                    }

                    @Override
                    public void onNext(List<Tenant> organizations) {
                        if (getMvpView() != null)
                            getMvpView().onQueryOrganizationSuccess(organizations, showDialog);
                    }
                });
    }

    /**
     * Switches the active tenant and reloads the profile. With no stored cookie, the view is told
     * the session expired and no request is made. On success, the view is notified first and
     * handleOrgChange runs afterwards, so the data manager is updated even when no view is
     * attached.
     */
    public void switchOrganization(String tenantId, String access) {
        if(PreferencesHelper.getCookie() == null) {
            if(getMvpView() != null) getMvpView().onSessionExpired();
            return;
        }
        if(mSwitchOrgSub != null) {
            mSwitchOrgSub.unsubscribe();
        }
        mSwitchOrgSub = getDataManager().switchOrganizationAndFetchProfile(tenantId, access)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Profile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() != null) getMvpView().onSwitchOrganizationFail(e);
                        showError(R.string.switch_organization_failed, e);
                    }

                    @Override
                    public void onNext(Profile result) {
                        // Update the view
                        if(getMvpView() != null) getMvpView().onSwitchOrganizationSuccess();

                        // The current organization has changed.
                        getDataManager().handleOrgChange();
                    }
                });
    }

    /**
     * Forwards V2 region settings to the view only when they are non-null; the base presenter
     * still gets the call first, null included.
     */
    @Override
    public void onRegionsAvailable(RegionSettingsV2 regionSettingsV2) {
        super.onRegionsAvailable(regionSettingsV2);
        if (getMvpView() != null && regionSettingsV2 != null) {
            getMvpView().onRegionsAvailable(regionSettingsV2);
        }
    }

    /**
     * Unlike the V2 overload, this passes regionSettings to the view even when it is null.
     */
    @Override
    public void onRegionsAvailable(RegionSettings regionSettings) {
        super.onRegionsAvailable(regionSettings);
        if (getMvpView() != null) {
            getMvpView().onRegionsAvailable(regionSettings);
        }
    }

    /**
     * The retry interval goes only to the base presenter; the view receives just the error.
     */
    @Override
    public void onRegionsFailed(Throwable t, int interval) {
        super.onRegionsFailed(t, interval);
        if (isViewAttached()) {
            getMvpView().onRegionsFailed(t);
        }
    }

    /**
     * Replaces each missing profile field with an empty string, so the view never receives null
     * for the names, email or tenant. profile itself must be non-null, because its accessors are
     * called directly.
     */
    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);

        String userFirstName = profile.firstName() != null ? profile.firstName() : "";
        String userLastName = profile.lastName() != null ? profile.lastName() : "";
        String userEmailAddress = profile.emailAddress() != null ? profile.emailAddress() : "";
        String userTenantName = profile.tenantName() != null ? profile.tenantName() : "";

        if (getMvpView() != null) {
            getMvpView().onProfileAvailable(userFirstName, userLastName, userEmailAddress, userTenantName);
        }
    }

    /**
     * Wraps info in a FragmentTransitionEvent on the bus; whichever component subscribes to the
     * bus performs the transition.
     */
    void startFragment(InfoFragment info) {
        mRxEventBus.post(new FragmentTransitionEvent(info));
    }
}
