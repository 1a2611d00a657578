/*
 * Callbacks the presenter uses to report back: the whole subscriber list, the site list of one
 * subscriber as it arrives, or the failure of the list query.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface SubscribersMvpView extends MvpView {

    void onQuerySubscribersSuccess(List<Subscriber> subscribers);

    void onSubscriberSitesAvailable(Subscriber subscriber, List<Site> sites);

    void onQuerySubscribersFail(Throwable error);

}
