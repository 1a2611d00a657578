/*
 * Loads the site list for the current profile, checks each site for cameras and reports the
 * results to the attached SitesMvpView on the main thread. fetchSites uses the subscriber call for
 * dealers and the general call otherwise, and keeps only one list subscription live. It delivers
 * the list, then starts one devices-and-cameras request per site, whose outcome enables or
 * disables that site. Every callback first checks that a view is still attached, and detachView
 * cancels the list subscription. getCurrentSubscriberName supplies the dealer toolbar title.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.RxEventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class SitesPresenter extends BasePresenter<SitesMvpView> {

    /**
     * Current site list request; it is replaced on each fetch and cancelled on detach.
     */
    private Subscription mQuerySitesSub;
    /**
     * Subscription to the sorted site list, replaced on each reload.
     */
    private Subscription mGetSortedSitesSub;
    RxEventBus mRxEventBus;

    @Inject
    SitesPresenter(DataManager dataManager,
                   RxEventBus eventBus) {
        super(dataManager);

        mRxEventBus = eventBus;
    }

    @Override
    public void attachView(SitesMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Cancelling stops a pending list result from arriving after the view is gone. The
        // per-site camera requests are not held here; their callbacks find no view and do nothing.
        if (mQuerySitesSub != null) {
            mQuerySitesSub.unsubscribe();
        }
    }

    void fetchSites() {
        final Profile profile = getProfile();
        // Without a profile no tenant can be worked out, so only an error message is shown.
        if (profile != null) {

            // The tenant id comes from the profile and the current subscriber id and is reused for
            // every per-site request below.
            final String tenantId = DataManager.determineTenantId(
                    profile,
                    null,
                    null,
                    getCurrentSubscriberId());

            final Observable<List<Site>> observable;
            // Dealers use the subscriber locations call and all other profiles the general
            // locations call, both keyed by the same tenant id.
            if (profile.isDealer()) {
                observable = getDataManager().fetchLocationsForSubscriber(tenantId);
            } else {
                observable = getDataManager().fetchLocations(tenantId);
            }

            // Cancelling the earlier request means only the newest fetch reaches the view, for
            // example when a pull refresh follows a resume.
            if (mQuerySitesSub != null) {
                mQuerySitesSub.unsubscribe();
            }

            // The request runs on the io scheduler and results come back on the main thread, where
            // the view can touch its widgets.
            mQuerySitesSub = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<List<Site>>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {

                            // The view is told first so it can stop its spinner, then the error
                            // message is shown.
                            if (getMvpView() != null) {
                                getMvpView().onQuerySitesFail(e);
                            }
                            showError(R.string.loadSitesError, e);
                        }

                        @Override
                        public void onNext(List<Site> sites) {

                            if (getMvpView() != null) {
                                // The list is handed over before the camera checks start, so the
                                // adapter has marked all sites disabled before any enable arrives.
                                getMvpView().onQuerySitesSuccess(sites);

                                if (sites != null) {
                                    for (final Site site : sites) {
                                        // Sites with an empty id are skipped and so stay disabled.
                                        if (!TextUtils.isEmpty(site.id())) {
                                            // Each site gets its own request; results can arrive
                                            // in any order and each one touches only its own site
                                            // id.
                                            getDataManager().fetchDevicesAndCameras(
                                                    tenantId,
                                                    site.id())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.io())
                                                    .subscribe(new Subscriber<List<Camera>>() {
                                                        @Override
                                                        public void onCompleted() { }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // A failed request disables the site.
                                                            if (getMvpView() != null) {
                                                                getMvpView().onDisableSite(
                                                                        site.id());
                                                            }
                                                        }

                                                        @Override
                                                        public void onNext(
                                                                final List<Camera> cameras) {

                                                            if (getMvpView() != null) {
                                                                // A null or empty camera list disables the site and
                                                                // any camera enables it: for site A with two cameras
                                                                // and site B with none, only A is enabled.
                                                                if (cameras == null || cameras
                                                                        .isEmpty()) {
                                                                    getMvpView().onDisableSite(
                                                                            site.id());
                                                                } else {
                                                                    getMvpView().onEnableSite(
                                                                            site.id());
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            // The error is shown without a throwable.
            showError(R.string.loadSitesError, null);
        }
    }

    private void reloadSites() {

        // Cancelling the previous subscription keeps a single sorted-list request live.
        if (mGetSortedSitesSub != null) {
            mGetSortedSitesSub.unsubscribe();
        }

        mGetSortedSitesSub = getDataManager()
                .getSortedSiteList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Site>>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure path as fetchSites: the view is told first, then the error
                        // message is shown.
                        if (getMvpView() != null) {
                            getMvpView().onQuerySitesFail(e);
                        }
                        showError(R.string.loadSitesError, e);
                    }

                    @Override
                    public void onNext(List<Site> sites) {

                        final Profile profile = getDataManager().getProfile();
                        final List<Profile.Policy> policies = profile.policies();
                        final List<Site> filteredSites = new ArrayList<>();
                        if (policies != null) {
                            for (Profile.Policy policy : policies) {
                                final String siteId = policy.groupId;
                                for (Site site : sites) {
                                    if (site.id().equalsIgnoreCase(siteId)) {
                                        filteredSites.add(site);
                                    }
                                }
                            }
                        }

                        // The view receives the sorted list as it came from the DataManager.
                        if (getMvpView() != null) {
                            getMvpView().onQuerySitesSuccess(sites);
                        }
                    }
                });
    }

    /**
     * Returns null when no subscriber matches the current id. The model class is written out in
     * full because Subscriber already names the imported rx.Subscriber here.
     */
    String getCurrentSubscriberName() {
        final com.obtetra.helios.android.data.model.Subscriber subscriber =
                getDataManager().getSubscriber(getCurrentSubscriberId());

        return subscriber != null ? subscriber.tenantName() : null;
    }
}
