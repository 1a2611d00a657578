/*
 * Shows one row per PoE port from three sources that the screen supplies through setters: the port
 * list, a switch list read at the same index, and camera names keyed by lower-cased hardware
 * address. Each setter stores or adds its data and then calls notifyDataSetChanged, so rows are
 * redrawn from whatever has arrived so far. onBindViewHolder chooses between two text layouts by
 * port status. Disconnected, unpowered and error ports get a status-only row, and other ports get
 * a row with power and link speed. Row taps are pushed as positions into a subject that callers
 * read through getListItemClickObservable.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Application;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitch;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Adapter to expose a list of a devices poe ports.
 * Presumes PoePorts present map to PoeSwitches and Cameras as follows:
 * PoePorts & PoeSwitches: nth entry of site A corresponds to the nth entry of site B
 * PoeSwitches & Camera: if valid camera hw equals poe switch hw, map together.
 */
@ConfigPersistent
public class PortListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final DataManager mDataManager;
    private PoePorts mPorts;
    private PoeSwitches mSwitches;
    /**
     * Maps a lower-cased camera hardware address to its camera name. setCameras adds entries and
     * nothing here removes them, so a later camera list overwrites equal keys but keeps the older
     * ones.
     */
    private HashMap<String, String> mCameras = new HashMap<>();
    /**
     * Taken from the parent in onCreateViewHolder, which runs for a holder before that holder is
     * bound.
     */
    private Context mContext;
    /**
     * Emits the adapter position of each tapped row. A PublishSubject delivers only to subscribers
     * that are present at the moment of the tap.
     */
    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    /**
     * Looked up with the lower-cased name of a port status to find the string resource shown for
     * that status.
     */
    private Map<String, Integer> serverStringToResourceId;

    @Inject
    PortListAdapter(DataManager dataManager, Application application) {
        this.mDataManager = dataManager;
        this.serverStringToResourceId = DeviceUtil.generateServerStringMap(application, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        mContext = parent.getContext();
        return new PoePortViewHolder(inflater.inflate(R.layout.item_poeport, parent, false));
    }

    public Observable<Integer> getListItemClickObservable() {
        // asObservable hides the subject, so callers can subscribe but cannot push clicks
        // themselves.
        return publishSubject.asObservable();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoePortViewHolder poePortViewHolder = (PoePortViewHolder) holder;
        // Needs mPorts to be set, which holds whenever getItemCount has returned a nonzero count.
        PoePort poePort = mPorts.ports().get(position);
        // The listener captures the position at bind time and emits that index even if items shift
        // without a rebind.
        poePortViewHolder.itemView.setOnClickListener(view -> publishSubject.onNext(position));

        SpannableStringBuilder button_description = new SpannableStringBuilder();

        // Hides the divider under the last row only. Both branches set it because a recycled
        // holder may carry either state from its earlier row.
        if (position == getItemCount() - 1) {
            poePortViewHolder.divider.setVisibility(View.GONE);
        } else {
            poePortViewHolder.divider.setVisibility(View.VISIBLE);
        }

        if (poePort != null) {
            PoeSwitch poeSwitch = null;
            // The switch list is read at the port's index, so the nth switch entry describes the
            // nth port. With no switch list the row has no speed text and keeps each branch's
            // default link icon.
            if (mSwitches != null && mSwitches.ports() != null) {
                poeSwitch = mSwitches.ports().get(position);
            }
            if (poePort.status() == PoePort.Status.Disconnected || poePort.status() == PoePort.Status.Unpowered || poePort.status() == PoePort.Status.Error) {
                // The title carries a one-based port number and no camera name, e.g. position 0 is
                // shown as port 1.
                String cameraTitle = mContext.getString(R.string.poePortFormatNoCamera, position + 1);
                poePortViewHolder.title.setText(cameraTitle);

                PoePort.Status portStatus = poePort.status();
                // An Error port is shown with the Disconnected text, so its resource lookup uses
                // the key disconnected.
                if (portStatus == PoePort.Status.Error) {
                    portStatus = PoePort.Status.Disconnected;
                }

                String status = portStatus.name();

                Integer statusId = serverStringToResourceId.get(status.toLowerCase());

                String status_string = poePortViewHolder.description.getContext().getString(statusId);

                button_description.append(status_string).append(" | ").append(mContext.getString(R.string.link)).append(":");
                poePortViewHolder.description.setText(button_description);

                // Resets the icon before the switch check, because a recycled holder may still
                // show a linked state from an earlier row.
                poePortViewHolder.linkIcon.setSelected(false);
                if(poeSwitch != null){
                    // Show 'linked' if the port reports as up.
                    poePortViewHolder.linkIcon.setSelected(poeSwitch.status() == PoeSwitch.Status.Up);
                }
            } else {
                // Stays empty when there is no switch entry. mCameras.get returns null when no
                // camera has the switch's address.
                String cameraName = "";
                // Starts with usage over budget in watts, e.g. integer values 4 and 15 give 4W /
                // 15W.
                button_description.append(String.valueOf(poePort.usage())).append("W / ").append(String.valueOf(poePort.getBudget())).append("W");

                if (poeSwitch != null) {
                    // Lower-casing the address matches the lower-cased keys stored by setCameras,
                    // so a difference in letter case does not block the camera match.
                    String macAddress = DeviceUtil.returnDefaultIfEmpty(poeSwitch.hwaddr().toLowerCase(), "");
                    cameraName = mCameras.get(macAddress);
                    String linkSpeed = poePortViewHolder.description.getContext().getString(R.string.speed_mbps, poeSwitch.speed());
                    // A link that is not up shows a dash instead of the formatted speed.
                    if (poeSwitch.status() != PoeSwitch.Status.Up) {
                        linkSpeed = "-";
                    }
                    button_description.append(" | ").append(linkSpeed).append(" | ");
                }

                // Only powered ports get a status word. Its color span starts at the builder's
                // current length, so it covers that word alone and the text before it keeps its
                // style.
                if (poePort.power()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(0xff00ad5a);
                    if (poePort.status() != null) {
                        PoePort.Status status = poePort.status();
                        String statusString = status.name();

                        int statusId = serverStringToResourceId.get(statusString.toLowerCase());

                        statusString = poePortViewHolder.description.getContext().getString(statusId);
                        int start = button_description.length();
                        button_description.append(statusString);
                        // With INCLUSIVE_EXCLUSIVE, text appended right after the word falls
                        // outside the span, so the separator that follows stays uncolored.
                        button_description.setSpan(fcs, start, start + statusString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        button_description.append(" | ");
                    }
                }
                button_description.append(mContext.getString(R.string.link)).append(":");

                // When a camera matches, the title holds both the one-based port number and the
                // camera name.
                String cameraTitle = mContext.getString(R.string.poePortFormatWithCamera, position + 1, cameraName);
                poePortViewHolder.title.setText(cameraTitle);
                poePortViewHolder.description.setText(button_description);

                // Unlike the idle branch, the default here is linked, and it stays that way when
                // there is no switch entry.
                poePortViewHolder.linkIcon.setSelected(true);
                if (poeSwitch != null) {
                    // Show 'linked' if the port reports as up.
                    poePortViewHolder.linkIcon.setSelected(poeSwitch.status() == PoeSwitch.Status.Up);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until setPorts supplies a list with ports, which also keeps
        // onBindViewHolder from reading a null mPorts.
        return (mPorts != null && mPorts.ports() != null) ? mPorts.ports().size() : 0;
    }

    /**
     * Adds name entries only for cameras that report a physical address, then redraws so that
     * existing rows can pick up the names.
     */
    void setCameras(List<Camera> cameras) {
        Camera camera;
        for (int i = 0; i < cameras.size(); i++) {
            camera = cameras.get(i);
            if (camera.physicalAddress() != null) {
                String safeCameraAddress = camera.physicalAddress().toLowerCase();
                mCameras.put(safeCameraAddress, camera.name());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This overload is chosen by its argument type and stores the port list, which sets the row
     * count.
     */
    void setPorts(PoePorts ports) {
        mPorts = ports;
        notifyDataSetChanged();
    }

    /**
     * Stores the switch list that binding reads by index. It does not change the row count.
     */
    void setPorts(PoeSwitches ports) {
        mSwitches = ports;
        notifyDataSetChanged();
    }

    class PoePortViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.link_icon)
        ImageView linkIcon;
        @BindView(R.id.divider_line)
        View divider;

        PoePortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
