/*
 * Supplies the subscriber rows of the list. setSubscribers replaces and sorts the rows,
 * setSitesForSubscriber stores one tenant's sites and redraws, and onBindViewHolder adds those
 * sites up into the counts shown under each name. Site lists arrive one tenant at a time after the
 * subscriber list, so a row shows zero counts until its tenant's sites are stored. Tapping a row
 * records the tenant as current in DataManager and posts a transition event toward the sites
 * screen for that tenant.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.util.RxEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

@ConfigPersistent
public class SubscribersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                         mContext;
    /**
     * Maps each tenantId to its site list. setSubscribers does not clear it, so counts from an
     * earlier load stay until that tenant's sites are stored again.
     */
    private HashMap<String, List<Site>>     tenantIdToSites = new HashMap<>();
    private List<Subscriber>                mSubscribers = new ArrayList<>();
    private DataManager                     mDataManager;
    private RxEventBus                      mEventBus;

    class SubscriberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView    mName;
        @BindView(R.id.subtext_bottom)
        TextView    mDetail;

        View        mRootView;
        @BindView(R.id.tenantShortName)
        TextView mTenantShortName;

        SubscriberViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    @Inject
    public SubscribersListAdapter(DataManager dataManager, RxEventBus eventBus) {
        mDataManager = dataManager;
        mEventBus = eventBus;
        mSubscribers = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept for the string formatting in onBindViewHolder, so binding depends on
        // at least one holder having been created first.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscriber, parent, false);
        return new SubscriberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Counts stay zero for a tenant with no stored site list or an empty one. For two sites
        // with 3 devices and 1 camera, and 2 devices and 4 cameras, the row shows 2, 5 and 5.
        int siteCount = 0, deviceCount = 0, cameraCount = 0;

        final Subscriber subscriber = mSubscribers.get(position);
        if (subscriber != null) {
            List<Site> sitesForSubscriber = tenantIdToSites.get(subscriber.tenantId());

            if (sitesForSubscriber != null && !sitesForSubscriber.isEmpty()) {
                siteCount = sitesForSubscriber.size();

                for (Site site : sitesForSubscriber) {
                    deviceCount += site.deviceCount();
                    cameraCount += site.cameraCount();
                }
            }

            SubscriberViewHolder itemViewHolder = (SubscriberViewHolder) holder;
            String bottomSubTextFormat = mContext.getString(R.string.fragment_subscribers_list_item_bottom_subtext,
                    siteCount, deviceCount, cameraCount);

            itemViewHolder.mName.setSelected(false);
            itemViewHolder.mDetail.setSelected(false);

            // Short name: first letter upper-cased, followed by the second letter when present
            String shortName = "";
            String tenantName = subscriber.tenantName();
            if (!TextUtils.isEmpty(subscriber.tenantName())) {
                // For example, "acme" gives "Ac" and "x" gives "X", while an empty or null name
                // leaves the badge blank.
                if (tenantName.length() < 2) {
                    shortName = tenantName.substring(0, 1).toUpperCase();
                } else {
                    shortName = tenantName.substring(0, 1).toUpperCase() + tenantName.substring(1, 2);
                }
            }

            itemViewHolder.mTenantShortName.setText(shortName);
            itemViewHolder.mName.setText(subscriber.tenantName());
            itemViewHolder.mDetail.setText(bottomSubTextFormat);
            // The listener captures this row's subscriber, so a recycled holder gets a new
            // listener for its new tenant each time it is bound.
            itemViewHolder.mRootView.setOnClickListener(v -> {
                mDataManager.setCurrentSubscriberId(subscriber.tenantId());
                mEventBus.post(new FragmentTransitionEvent(SitesFragment.TAG, subscriber.tenantId()));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSubscribers.size();
    }

    void setSubscribers(List<Subscriber> subscribers) {
        mSubscribers = subscribers;

        // Sorts the given list itself, not a copy, and ignores case, so "beta", "Alpha", "gamma"
        // become "Alpha", "beta", "gamma". The caller must call notifyDataSetChanged afterwards,
        // as the fragment does.
        Collections.sort(mSubscribers, (s1, s2) -> s1.tenantName().compareToIgnoreCase(s2.tenantName()));
    }

    void setSitesForSubscriber(String tenantId, List<Site> sites) {
        tenantIdToSites.put(tenantId, sites);
        // Redraws every row, since the position of this tenant is not looked up.
        notifyDataSetChanged();
    }
}
