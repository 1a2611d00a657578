/*
 * Renders each site as a row with its name, an assembled address and its device and camera counts,
 * and opens that site's devices screen on tap. The fragment passes in the fetched list through
 * setSites and then flips single sites between enabled and disabled as the presenter learns
 * whether they have cameras. A disabled site, or for a dealer a site with no devices and no
 * cameras, is drawn inactive and ignores taps. Rows read site details from the DataManager by id,
 * and a tap records the current site id there before posting a transition event on the bus.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.util.RxEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

@ConfigPersistent
public class SitesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used while binding to format strings.
     */
    private Context mContext;
    private DataManager mDataManager;
    private RxEventBus mEventBus;
    /**
     * Refers to the very list passed to setSites; it starts empty, so the item count is zero
     * before any data arrives.
     */
    private List<Site> mSites = new ArrayList<>();
    /**
     * Ids of unavailable sites. Only setSites and disableSite add ids, and only enableSite removes
     * them.
     */
    private Set<String> mDisabledSites = new HashSet<>();

    @Inject
    SitesListAdapter(final DataManager dataManager,
                     final RxEventBus eventBus) {
        mDataManager = dataManager;
        mEventBus = eventBus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        mContext = parent.getContext();

        // attachToRoot is false because the RecyclerView adds the row itself.
        return new SiteViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String id = mSites.get(position).id();
        // If the DataManager has no site for this id, nothing is rebound and the recycled holder
        // keeps its previous contents.
        final Site site = mDataManager.getSite(id);
        final Profile profile = mDataManager.getProfile();

        if (site != null) {
            final SiteViewHolder siteHolder = (SiteViewHolder)holder;

            final StringBuilder builder = new StringBuilder();
            // Joins the non-empty parts with commas: address 1 Main St, empty city, region ON,
            // country CA and postal code K1A give 1 Main St, ON, CA, K1A.
            builder.append(TextUtils.isEmpty(site.address()) ? "" : site.address().concat(", "))
                    .append(TextUtils.isEmpty(site.city()) ? "" : site.city().concat(", "))
                    .append(TextUtils.isEmpty(site.region()) ? "" : site.region().concat(", "))
                    .append(TextUtils.isEmpty(site.country()) ? "" : site.country().concat(", "))
                    .append(!TextUtils.isEmpty(site.postalCode()) ? site.postalCode() : "");
            final String bottomText = mContext.getString(
                    R.string.fragment_sites_list_item_bottom_subtext, site.deviceCount(),
                    site.cameraCount());

            // Holders are recycled, so the active state is restored first; otherwise an inactive
            // look from an earlier site would stay on this row.
            siteHolder.mName.setSelected(false);
            siteHolder.mAddress.setSelected(false);
            siteHolder.mDetail.setSelected(false);
            siteHolder.mSiteIcon.setEnabled(true);

            // A dealer's site with zero devices and zero cameras is inactive even when its id is
            // enabled; for other profiles only the disabled set counts.
            if ((profile.isDealer() && site.cameraCount() == 0 && site.deviceCount() == 0)
                    || isSiteDisabled(site.id())) {
                siteHolder.mName.setSelected(true);
                siteHolder.mAddress.setSelected(true);
                siteHolder.mDetail.setSelected(true);
                siteHolder.mSiteIcon.setEnabled(false);
            }

            siteHolder.mName.setText(site.getSiteName(mContext));
            siteHolder.mAddress.setText(builder);
            siteHolder.mDetail.setText(bottomText);
            siteHolder.mRootView.setOnClickListener(v -> {
                // The check runs again at tap time, so a site disabled after binding ignores taps
                // even before its row is redrawn.
                if ((profile.isDealer() && site.cameraCount() == 0 && site.deviceCount() == 0)
                        || isSiteDisabled(site.id())) {
                    return;
                }

                // The current site id is stored before the event is posted, so it is already set
                // when the transition is handled.
                mDataManager.setCurrentSiteId(id);
                mEventBus.post(new FragmentTransitionEvent(DevicesFragment.TAG, id));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSites.size();
    }

    void setSites(final List<Site> sites) {
        mSites = sites;

        // Sorts the caller's list in place by name, ignoring case, so Bravo, alpha and Charlie are
        // shown as alpha, Bravo, Charlie.
        Collections.sort(mSites, (o1, o2) -> o1.name().compareToIgnoreCase(o2.name()));

        // Every new site starts disabled until enableSite is called for it; ids from earlier lists
        // stay in the set.
        for (Site site : sites) {
            mDisabledSites.add(site.id());
        }
    }

    void enableSite(final String id) {
        mDisabledSites.remove(id);

        // The whole list is redrawn because the row position of an id is not looked up.
        notifyDataSetChanged();
    }

    void disableSite(final String id) {
        mDisabledSites.add(id);

        notifyDataSetChanged();
    }

    private boolean isSiteDisabled(final String id) {
        return mDisabledSites.contains(id);
    }

    /**
     * Holds the views of one row; mRootView is the whole row, so the click listener covers all of
     * it.
     */
    class SiteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.siteIcon)    ImageView mSiteIcon;
        @BindView(R.id.name)        TextView mName;
        @BindView(R.id.subtext_top) TextView mAddress;
        @BindView(R.id.subtext_bottom)  TextView mDetail;

        public View mRootView;

        SiteViewHolder(final View view) {
            super(view);

            mRootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
