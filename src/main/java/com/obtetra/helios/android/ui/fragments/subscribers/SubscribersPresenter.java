/*
 * Loads subscribers for a dealer profile and reports them to the attached view. fetchSubscribers
 * starts one list query, and each list result starts a separate site query for every subscriber,
 * whose result is cached by tenantId and passed on to the view. The work runs on the io scheduler
 * and results arrive on the Android main thread. Only the list query is kept in
 * mQuerySubscribersSub, so a new fetch or detachView cancels it, while site queries that have
 * already started run to the end.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ConfigPersistent
public class SubscribersPresenter extends BasePresenter<SubscribersMvpView> {

    private HashMap<String, List<Site>> tenantIdToSites = new HashMap<>();

    /**
     * Holds only the latest list query; it is cancelled on each new fetch and on detach.
     */
    private Subscription    mQuerySubscribersSub;

    @Inject
    SubscribersPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void detachView() {
        super.detachView();

        if (mQuerySubscribersSub != null) {
            mQuerySubscribersSub.unsubscribe();
        }
    }

    void fetchSubscribers() {
        Profile profile = getProfile();

        // A missing or non-dealer profile starts nothing, so the view gets no callback at all.
        if (profile != null && profile.isDealer()) {

            // Cancelling the previous query first means that overlapping calls, such as from
            // onActivityCreated and then onResume, deliver only the newer result.
            if (mQuerySubscribersSub != null) {
                mQuerySubscribersSub.unsubscribe();
            }

            this.mQuerySubscribersSub = getDataManager().fetchSubscribersForDealer()
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe(new Subscriber<List<com.obtetra.helios.android.data.model.Subscriber>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (getMvpView() != null) {
                        getMvpView().onQuerySubscribersFail(e);
                    }

                    // The profile is read again because it may have changed while the query ran,
                    // and the error message is shown only if it is still a dealer profile.
                    Profile profile = getProfile();
                    if (profile != null && profile.isDealer()) {
                        showError(R.string.loadSubscribersError, e);
                    }
                }

                @Override
                public void onNext(List<com.obtetra.helios.android.data.model.Subscriber> subscribers) {
                    if (getMvpView() != null) {
                        getMvpView().onQuerySubscribersSuccess(subscribers);

                        // Starts one site request per subscriber, so a list of 20 subscribers
                        // starts 20 requests. Their subscriptions are not kept, and a failed
                        // request is ignored, which leaves that tenant without a site entry.
                        for (com.obtetra.helios.android.data.model.Subscriber subscriber : subscribers) {
                            getDataManager().fetchLocationsForSubscriber(subscriber.tenantId())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.io())
                                                    .subscribe(sites -> {
                                                        tenantIdToSites.put(subscriber.tenantId(), sites);
                                                        // getMvpView() is checked again here, so a site
                                                        // result that arrives after detachView is not
                                                        // delivered to a view.
                                                        if (getMvpView() != null) {
                                                            getMvpView().onSubscriberSitesAvailable(subscriber, sites);
                                                        }
                                                    }, e -> {
                                                    });
                        }
                    }
                }
            });
        }
    }

}
