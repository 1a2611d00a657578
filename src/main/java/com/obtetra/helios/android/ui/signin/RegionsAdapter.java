/*
 * Shows the regions from a region settings object as tappable rows, each with a display name and a
 * selection icon on the saved region. A constructor fills and sorts a list of (code, name) pairs
 * once through init. Binding reads each row from that list by position. A tap emits the row's
 * position through a PublishSubject that callers reach via getListItemClickObservable. The row
 * count is taken from the settings object, not from the list, and is zero when the settings mark
 * worldwide central.
 */
package com.obtetra.helios.android.ui.signin;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.util.DeviceUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RegionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds (code, display name) pairs, ordered by display name once init finishes; adapter
     * positions index straight into this list.
     */
    private ArrayList<Pair<String, String>> regions = new ArrayList<>();
    /**
     * Carries the adapter position of each tapped row; only subscribers present at the time of the
     * tap receive it.
     */
    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    /**
     * At most one of the two settings fields is set, depending on which constructor ran;
     * getItemCount checks the V2 field first.
     */
    private RegionSettings mRegionSettings;
    private RegionSettingsV2 mRegionSettingsV2;
    /**
     * Holds the saved region code read in init; bindView compares it to each row's code, ignoring
     * case, to mark the current region.
     */
    private String currentRegionCode;
    /**
     * Each call appends to regions, so calling it twice would list every region twice.
     */
    private void init(Context context, Map<String, String> regionUrls) {
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.region_icon_list);
        imgs.recycle();
        Map<String, Integer> regionNameMap = DeviceUtil.generateServerStringMap(context, false);
        currentRegionCode = PreferencesHelper.getSavedRegionCode();

        if (regionUrls != null && !regionUrls.isEmpty()) {
            for (String code : regionUrls.keySet()) {
                String name;

                // The code is lowercased only for the lookup: a key "EU" is looked up as "eu",
                // while the pair keeps "EU".
                Integer resourceId = regionNameMap.get(code.toLowerCase());

                // Fall back to the raw region code when no localized name exists
                if (resourceId == null || resourceId == 0) {
                    name = code;
                } else {
                    name = context.getResources().getString(resourceId);
                }

                regions.add(new Pair<>(code, name));
            }
        }

        if (!regions.isEmpty()) {
            // A Collator orders names by the resolved locale's language rules rather than by raw
            // char values.
            final Collator collator = Collator.getInstance(DeviceUtil.resolveLocale(context));
            Comparator<Pair<String, String>> c = (o1, o2) -> collator.compare(o1.second, o2.second);
            Collections.sort(regions, c);
        }
    }

    /**
     * A null settings object leaves both settings fields null and regions empty, so the list shows
     * no rows.
     */
    RegionsAdapter(Context context, RegionSettings regionSettings) {
        if (regionSettings != null) {
            Map<String, String> regionUrls = regionSettings.getRegionUrls();
            mRegionSettings = regionSettings;
            init(context, regionUrls );
        }


    }
    /**
     * regionSettings must be non-null here, since it is dereferenced at once.
     */
    RegionsAdapter(Context context, RegionSettingsV2 regionSettings) {

        Map<String, String> regionUrls = regionSettings.getRegionUrls();
        mRegionSettingsV2 = regionSettings;
        init(context, regionUrls);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the inflated row itself.
        return new RegionsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_region, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mRegionSettingsV2 == null) {
            bindView(holder, position);
        } else {
            bindView(holder, position);
        }
    }

    private void bindView(RecyclerView.ViewHolder holder, int position) {
        // The selection icon is hidden before the check because a recycled holder keeps the
        // visibility it had for its previous row.
        RegionsViewHolder viewHolder = (RegionsViewHolder) holder;
        String name = getRegionName(position);
        String code = getRegionCode(position);

        viewHolder.region_name.setText(name);

        // The lambda captures the position given at bind time, and that index is what a later tap
        // emits.
        viewHolder.region_item_container.setOnClickListener(view -> publishSubject.onNext(position));
        viewHolder.selectedIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(currentRegionCode) && currentRegionCode.equalsIgnoreCase(code)) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.regionIcon.setVisibility(View.GONE);
    }

    /**
     * position must lie in 0 to regions.size() - 1.
     */
    public String getRegionName(int position) {
        return regions.get(position).second;

    }

    public String getRegionCode(int position) {
        return regions.get(position).first;


    }

    @Override
    public int getItemCount() {
        if (mRegionSettingsV2 != null) {
            return getItemCountV2();
        }

        if (mRegionSettings != null) {
            return getItemCountV1();
        }

        return 0;
    }

    int getItemCountV1() {
        // Dont show the worldwide central region on the region list
        if (mRegionSettings.isWorldwideCentral) {
            return 0;
        }
        // A null URL map counts as zero rows.
        return mRegionSettings.getRegionUrls() == null ? 0 : mRegionSettings.getRegionUrls().size();

    }
    int getItemCountV2() {
        // Dont show the worldwide central region on the region list
        if (mRegionSettingsV2.isWorldwideCentral) {
            return 0;
        }

        return mRegionSettingsV2.getRegionUrls().size();
    }

    public Observable<Integer> getListItemClickObservable() {
        // Callers can subscribe but cannot push values into the subject.
        return publishSubject.asObservable();
    }

    /**
     * Its fields are package-visible so that ButterKnife.bind, called in the constructor, can fill
     * them from the row view.
     */
    class RegionsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.region_name)
        TextView region_name;

        @BindView(R.id.selectedIcon)
        ImageView selectedIcon;

        @BindView(R.id.regionIcon)
        ImageView regionIcon;

        @BindView(R.id.region_item_container)
        RelativeLayout region_item_container;

        RegionsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
