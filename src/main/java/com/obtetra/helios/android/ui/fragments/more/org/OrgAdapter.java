/*
 * Shows organization names in a RecyclerView and reports taps as row positions through a
 * PublishSubject. Each bound row hides the icon, sets the name and shows the check icon only when
 * the name equals currentOrg, ignoring case. The list is fixed at construction, so a new list
 * needs a new adapter.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * This class is the adapter that show list of orgs the user can switch to.
 */
public class OrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // the publish subject
    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    /**
     * Name to mark as selected; null or empty marks no row.
     */
    String currentOrg;
    private List<String> orgs;     // the list of organizations

    /**
     * Constructor
     *
     * @param context    the context
     * @param orgs       the list of organizations
     * @param currentOrg the current organization
     */
    OrgAdapter(Context context, List<String> orgs, String currentOrg) {
        this.orgs = orgs;
        this.currentOrg = currentOrg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_region, parent, false);
        return new OrgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrgViewHolder orgViewHolder = (OrgViewHolder) holder;
        String org = orgs.get(position);
        orgViewHolder.orgIcon.setVisibility(View.GONE);
        orgViewHolder.orgName.setText(org);
        // Subscribers receive the position captured at bind time, and the activity maps it back to
        // a name with getOrgName.
        orgViewHolder.orgItemContainer.setOnClickListener((v) -> {
            // CLICK
            publishSubject.onNext(position);
        });

        // Reset before the check because holders are recycled and may still show the icon from an
        // earlier row.
        orgViewHolder.selectedIcon.setVisibility(View.GONE);

        // For example, currentOrg "Lab" marks a row named "LAB"; if several rows match, each of
        // them shows the icon.
        if (!TextUtils.isEmpty(currentOrg) && currentOrg.equalsIgnoreCase(org)) {
            orgViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    String getOrgName(int position) {
        return orgs.get(position);
    }

    @Override
    public int getItemCount() {
        return orgs.size();
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot emit.
     */
    public Observable<Integer> getListItemClickObservable() {
        return publishSubject.asObservable();
    }

    /**
     * Holder whose four view fields are filled by ButterKnife.bind in its constructor.
     */
    class OrgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.regionIcon)
        ImageView orgIcon;
        @BindView(R.id.region_item_container)
        RelativeLayout orgItemContainer;
        @BindView(R.id.region_name)
        TextView orgName;
        @BindView(R.id.selectedIcon)
        ImageView selectedIcon;

        OrgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
