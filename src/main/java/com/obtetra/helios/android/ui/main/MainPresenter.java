/*
 * Sits between the main screen and the data layer. It forwards navigation requests to the attached
 * view and maps back presses to a parent fragment by the current tag. While a view is attached, it
 * listens on the event bus for FragmentTransitionEvents and turns each one into a navigation on
 * the main thread. Any call made while no view is attached is dropped.
 */
package com.obtetra.helios.android.ui.main;

import androidx.fragment.app.Fragment;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.ui.fragments.more.InfoFragment;
import com.obtetra.helios.android.ui.fragments.more.MoreFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersFragment;
import com.obtetra.helios.android.util.RxEventBus;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ConfigPersistent
public class MainPresenter extends BasePresenter<MainMvpView> {

    private final RxEventBus mEventBus;
    /**
     * A fresh subscriber is made on each attach, since an unsubscribed one cannot be reused.
     */
    private Subscriber mEventBusSub;

    @Inject
    public MainPresenter(DataManager dataManager, RxEventBus eventBus) {
        super(dataManager);
        mEventBus = eventBus;
        // attachView replaces this subscriber before use. This one lets detachView unsubscribe
        // something even if no view was ever attached.
        mEventBusSub = configureEventBusSub();
    }

    public void navigateToFragment(Fragment fragment, String tag) {
        if (getMvpView() != null) {
            getMvpView().onNavigateToFragment(fragment, tag);
        }
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        if (getMvpView() != null) {
            getMvpView().onProfileAvailable(profile);
        }
    }

    /**
     * For example, DeviceDetail goes to Devices, Devices to Sites, Sites to Subscribers for a
     * dealer, and Info to More. Any other tag, including Sites for a non-dealer, takes the default
     * back press.
     */
    public void handleBackButtonPressed(String fragmentTag) {
        Profile profile = getDataManager().getProfile();

        if (InfoFragment.TAG.equalsIgnoreCase(fragmentTag)) {
            navigateToFragment(null, MoreFragment.TAG);
        } else if (DevicesFragment.TAG.equalsIgnoreCase(fragmentTag)) {
            navigateToFragment(null, SitesFragment.TAG);
        } else if (DeviceDetailFragment.TAG.equalsIgnoreCase(fragmentTag)) {
            navigateToFragment(null, DevicesFragment.TAG);
        } else if (SitesFragment.TAG.equalsIgnoreCase(fragmentTag) && profile.isDealer()) {
            navigateToFragment(null, SubscribersFragment.TAG);
        } else {
            if (getMvpView() != null) {
                getMvpView().onBackButtonPressed();
            }
        }
    }

    @Override
    public void attachView(MainMvpView mvpView) {
        super.attachView(mvpView);
        mEventBusSub = configureEventBusSub();
        // Subscribing on a new thread and observing on the main thread means navigateToFragment,
        // and so the fragment swap, always runs on the UI thread.
        mEventBus.filteredObservable(FragmentTransitionEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mEventBusSub);
    }

    @Override
    public void detachView() {
        super.detachView();
        // After this the subscriber is unsubscribed and stays so. An rx Subscriber that has been
        // unsubscribed ignores later events, so a reattach makes a new one.
        mEventBusSub.unsubscribe();
    }

    private Subscriber<FragmentTransitionEvent> configureEventBusSub() {
        return new Subscriber<FragmentTransitionEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // In rx, onError ends the subscription, so no more events arrive until the next
                // attachView makes a new subscriber.
                Timber.e(e, "Error receiving FragmentTransitionEvent");
            }

            @Override
            public void onNext(FragmentTransitionEvent fragmentTransitionEvent) {
                // The event's fragment may be null. The activity then builds the fragment from the
                // tag.
                navigateToFragment(fragmentTransitionEvent.getFragment(), fragmentTransitionEvent.getFragmentTag());
            }
        };
    }

    /**
     * Used by the activity's notification shortcut, which treats a null result as having no alarm
     * to open.
     */
    Alarm getLastAlarm() {
        return mDataManager.getLastAlarm();
    }
}
