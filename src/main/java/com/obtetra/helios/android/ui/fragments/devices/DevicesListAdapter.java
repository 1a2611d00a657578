/*
 * Feeds an expandable list in which each group is a device and each child is one of that device's
 * camera ids. Devices, cameras, sites, favorites and the user profile are looked up through
 * DataManager while rows are bound. setData fills and sorts the group list, and getGroupView and
 * getChildView bind rows of one shared layout through a ViewHolder kept in the view's tag. Taps on
 * rows or their swipe buttons become Bundles pushed through a PublishSubject, which callers read
 * from getListItemClickObservable. Camera thumbnails come from a per-camera URL cache filled by
 * asynchronous snapshot queries, and the favorites map is rebuilt on every notifyDataSetChanged.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.ConnectionState;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.SnapshotUrlResponse;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.obtetra.helios.android.util.NaturalSortOrderComparator;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@ConfigPersistent
public class DevicesListAdapter extends BaseExpandableListAdapter {

    /**
     * One entry per group, in display order; group and child positions index straight into it, and
     * getData hands out this same list.
     */
    private ArrayList<DeviceCameras> mDeviceCameras = new ArrayList<>();
    private DataManager mDataManager;
    /**
     * Favorites keyed by camera id, rebuilt by loadFavorites; if two favorites share a camera id,
     * the later one wins.
     */
    private HashMap<String, Favorite> mFavorites;
    /**
     * Snapshot URL per camera id, filled only when a snapshot query succeeds and emptied by
     * purgeThumbnailCache, so a missing entry means the next bind of that camera fetches again.
     */
    private HashMap<String, String> mThumbnailUrlMap;

    /**
     * Hot stream of row actions: a subscriber receives only the Bundles published after it
     * subscribes.
     */
    private final PublishSubject<Bundle> publishSubject = PublishSubject.create();

    /**
     * When set, group headers are drawn one pixel high and invisible, leaving only the camera rows
     * in view.
     */
    private boolean hideGroupHeader = false;

    public void setHideGroupHeader(boolean hideGroupHeader) {
        this.hideGroupHeader = hideGroupHeader;
    }

    @Inject
    DevicesListAdapter(DataManager dataManager) {
        this.mDataManager = dataManager;
        mFavorites = new HashMap<>();
        mThumbnailUrlMap = new HashMap<>();
        // Favorites are read here once so the first bind can already show favorite state.
        loadFavorites();
    }

    /**
     * Replaces the whole map from the data manager, so favorites removed elsewhere disappear here
     * too.
     */
    private void loadFavorites() {
        mFavorites.clear();
        List<Favorite> favorites = mDataManager.getAllFavorites();
        for (Favorite f : favorites) {
            mFavorites.put(f.getCameraId(), f);
        }
    }

    @Override
    public int getGroupCount() {
        return mDeviceCameras.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the group's camera ids, so a device with no cameras gives an empty group.
        return mDeviceCameras.get(groupPosition).getCameraIds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDeviceCameras.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the camera id String, not a Camera.
        return mDeviceCameras.get(groupPosition).getCameraIds().get(
                childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false; they change whenever
        // setData reorders the list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Looks up every subview once for a newly inflated row and stores the holder as the view's
     * tag, which both bind methods read back when a view is recycled.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumbnail = view.findViewById(R.id.thumbnail);
        viewHolder.connectionStatusIcon = view.findViewById(R.id.connection_icon);
        viewHolder.name = view.findViewById(R.id.name);
        viewHolder.manufacturerName = view.findViewById(R.id.item_device_manufacturer_name);
        viewHolder.ipaddress = view.findViewById(R.id.item_device_ip_address);
        viewHolder.model = view.findViewById(R.id.item_device_model_name);
        viewHolder.tile = view.findViewById(R.id.tile);
        viewHolder.favoriteButtonText = view.findViewById(R.id.favorite_button_text);
        viewHolder.favoriteButtonIcon = view.findViewById(R.id.favorite_button_icon);
        viewHolder.favoriteButton = view.findViewById(R.id.favorite_button);
        viewHolder.disarmButton = view.findViewById(R.id.disarm_button);
        viewHolder.disarmButtonText = view.findViewById(R.id.disarm_button_text);
        viewHolder.disarmButtonIcon = view.findViewById(R.id.disarm_button_icon);
        viewHolder.swipeContainer = view.findViewById(R.id.swipe_container);
        viewHolder.disarmedIcon = view.findViewById(R.id.disarmed_icon);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Context parentContext = parent.getContext();
        ViewHolder viewHolder;
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_device, null);
            viewHolder = getViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field below is rebound on each call because convertView may have shown another
        // camera; the profile, device, camera and site are looked up afresh each time.
        Profile userProfile = mDataManager.getProfile();
        final String cameraId = mDeviceCameras.get(groupPosition).getCameraIds().get(childPosition);
        final String deviceId = mDeviceCameras.get(groupPosition).getDeviceId();
        final String tenantId = mDeviceCameras.get(groupPosition).getTenantId();
        final Device device = mDataManager.getDevice(deviceId);
        Camera currentCam = mDataManager.getCamera(cameraId);
        // The site may be null, which the connectability checks below treat as no restriction.
        final Site site = mDataManager.getSite(device.siteId());
        String thumbnailUrl = mThumbnailUrlMap.get(cameraId);
        // Padding is reset to zero because group rows pad the same thumbnail view, and the tag
        // records which camera this view now shows so a late snapshot reply can tell whether it
        // still applies.
        viewHolder.thumbnail.setPadding(0, 0, 0, 0);
        viewHolder.thumbnail.setTag(cameraId);
        // On a cache miss the pending Picasso request for this view is cancelled first, so an
        // earlier camera's image cannot land after the placeholder is set.
        if(TextUtils.isEmpty(thumbnailUrl)) {
            Picasso.get().cancelRequest(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageResource(R.drawable.thumbnail_bg);
            if (currentCam != null) {
                // The fetch loads into this ImageView when it returns, unless the view was
                // rebound to another camera meanwhile.
                querySnapshotUri(tenantId, currentCam, viewHolder.thumbnail);
            }
        } else {
            // On a hit Picasso loads the cached URL, showing the placeholder meanwhile.
            Picasso.get().load(thumbnailUrl).fit().placeholder(R.drawable.thumbnail_bg).into(viewHolder.thumbnail);
        }
        // Favorite state comes from the map rebuilt on the last notifyDataSetChanged.
        if (mFavorites.get(cameraId) != null) {
            viewHolder.favoriteButtonText.setText(R.string.unfavorite);
            viewHolder.favoriteButtonIcon.setSelected(true);

        } else {
            viewHolder.favoriteButtonText.setText(R.string.favorite);
            viewHolder.favoriteButtonIcon.setSelected(false);
        }
        // Only profiles at responder level or above get the arm/disarm button.
        viewHolder.disarmButton.setVisibility(userProfile.isAtLeastResponder() ? View.VISIBLE : View.GONE);
        Resources resources = parentContext.getResources();
        // A disarmed camera shows a green button offering arm plus the disarmed badge; any other
        // case, an unknown camera included, shows the blue disarm button.
        if (currentCam != null && currentCam.isDisarmed()) {
            viewHolder.disarmButton.setBackgroundColor(resources.getColor(R.color.obtetra_green, null));
            viewHolder.disarmButtonIcon.setSelected(true);
            viewHolder.disarmButtonText.setText(R.string.arm);
            viewHolder.disarmedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disarmButton.setBackgroundColor(resources.getColor(R.color.obtetra_blue, null));
            viewHolder.disarmButtonIcon.setSelected(false);
            viewHolder.disarmButtonText.setText(R.string.disarm);
            viewHolder.disarmedIcon.setVisibility(View.GONE);
        }
        // The state name is used only as the icon's description: a camera whose state is null
        // reads UNKNOWN, and no camera at all reads DISCONNECTED.
        ConnectionState camConnectionState = (currentCam != null) ? currentCam.connectionState() : null;
        if (camConnectionState == null) {
            camConnectionState = ConnectionState.UNKNOWN;
        }

        // The icon passes no site, so it reflects the camera's own connection even when its site
        // is expired or suspended.
        viewHolder.connectionStatusIcon.setImageResource(currentCam != null && isCameraConnectable(currentCam, null) ?
                R.drawable.ic_camera_connected : R.drawable.ic_camera_disconnected);
        viewHolder.connectionStatusIcon.setContentDescription(currentCam == null ?
                ConnectionState.DISCONNECTED.name() : camConnectionState.name());
        viewHolder.connectionStatusIcon.setBackgroundColor(parentContext.getColor(R.color.listitem_camera_bg));
        viewHolder.name.setText((currentCam != null) ? currentCam.name() : "");
        // Here the site does count: the text views are set selected when the camera or its site
        // cannot be reached, and drag is locked so the row cannot be swiped open.
        if(isCameraConnectable(currentCam, site)) {
            viewHolder.name.setSelected(false);
            viewHolder.manufacturerName.setSelected(false);
            viewHolder.ipaddress.setSelected(false);
            viewHolder.model.setSelected(false);
            viewHolder.swipeContainer.setLockDrag(false);
        } else {
            viewHolder.name.setSelected(true);
            viewHolder.manufacturerName.setSelected(true);
            viewHolder.ipaddress.setSelected(true);
            viewHolder.model.setSelected(true);
            viewHolder.swipeContainer.setLockDrag(true);
        }
        viewHolder.manufacturerName.setText(parentContext.getString(R.string.listitem_device_manufacturer, (currentCam != null) ? currentCam.manufacturer() : ""));
        viewHolder.model.setText(parentContext.getString(R.string.listitem_device_model, (currentCam != null) ? currentCam.model() : ""));
        viewHolder.ipaddress.setText(parentContext.getString(R.string.listitem_device_IPAddress, (currentCam != null) ? currentCam.ipAddress() : ""));
        viewHolder.tile.setBackgroundResource(R.color.listitem_camera_bg);
        // Listeners are replaced on every bind and close over this bind's camera, site and ids, so
        // the connectability check uses the state seen when the row was drawn.
        viewHolder.tile.setOnClickListener(v -> {
            Bundle data = new Bundle();
            ViewerPresenter.ViewerMode mode = ViewerPresenter.ViewerMode.LIVE;
            // The viewer gets a stack of modes holding LIVE plus the camera and tenant ids; a tap
            // on an unreachable camera publishes nothing.
            ParcelableStack<ViewerPresenter.ViewerMode> viewerMode =  new ParcelableStack<>();
            viewerMode.push(mode);
            data.putParcelable("EXTRA_VIEWER_MODE", viewerMode);
            data.putString("EXTRA_ACTION_ID", "launch");
            data.putString("EXTRA_CAMERA_ID", cameraId);
            data.putString("EXTRA_TENANT_ID", tenantId);
            data.putParcelable("EXTRA_VIEWER_MODE", viewerMode);
            if (isCameraConnectable(currentCam, site)) {
                publishSubject.onNext(data);
            }
        });

        final ViewHolder holder = viewHolder;
        viewHolder.favoriteButton.setOnClickListener(v -> {
            Bundle data = new Bundle();
            // The favorite lookup happens at tap time, so the action follows the current map
            // rather than the label drawn earlier.
            if (mFavorites.get(cameraId) != null) {
                data.putString("EXTRA_ACTION_ID", "unfavorite");
            } else {
                data.putString("EXTRA_ACTION_ID", "favorite");
            }
            data.putString("EXTRA_CAMERA_ID", cameraId);
            data.putString("EXTRA_TENANT_ID", tenantId);
            if (isCameraConnectable(currentCam, site)) {
                publishSubject.onNext(data);
            }
            // The row swipes closed even when nothing was published.
            holder.swipeContainer.close(true);
        });

        viewHolder.disarmButton.setOnClickListener(v -> {
            // Arm or disarm follows the Camera object captured at bind time; with no camera, the
            // tap does nothing and the row stays open.
            if (currentCam != null) {
                Bundle data = new Bundle();
                if (currentCam.isDisarmed()) {
                    data.putString("EXTRA_ACTION_ID", "arm");
                } else {
                    data.putString("EXTRA_ACTION_ID", "disarm");
                }
                data.putString("EXTRA_CAMERA_ID", cameraId);
                data.putString("EXTRA_TENANT_ID", tenantId);
                if (isCameraConnectable(currentCam, site)) {
                    publishSubject.onNext(data);
                }
                holder.swipeContainer.close(true);
            }
        });
        return convertView;
    }

    /**
     * A missing camera is never connectable, while a null site is treated as no restriction.
     */
    private boolean isCameraConnectable(Camera camera, Site site) {
        boolean isCamOnline = camera != null && camera.isConnected();
        boolean isSiteConnectable = (site == null || site.isConnectable());
        return isCamOnline && isSiteConnectable;
    }

    /**
     * Same rule as isCameraConnectable, using the device's own connection instead.
     */
    private boolean isDeviceConnectable(Device device, Site site) {
        boolean isDeviceOnline = device != null && device.isConnected();
        boolean isSiteConnectable = (site == null || site.isConnectable());
        return isDeviceOnline && isSiteConnectable;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Emitted Bundles carry EXTRA_ACTION_ID (launch, favorite, unfavorite, arm or disarm) and
     * EXTRA_TENANT_ID, plus EXTRA_CAMERA_ID from camera rows or EXTRA_DEVICE_ID from device rows;
     * a launch from a camera row also carries EXTRA_VIEWER_MODE.
     */
    public Observable<Bundle> getListItemClickObservable() {
        return publishSubject.asObservable();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Context parentContext = parent.getContext();
        ViewHolder viewHolder;
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_device, null);
            viewHolder = getViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String deviceId = mDeviceCameras.get(groupPosition).getDeviceId();
        final String tenantId = mDeviceCameras.get(groupPosition).getTenantId();
        final Device device = mDataManager.getDevice(deviceId);
        final Site site = mDataManager.getSite(device.siteId());

        // Unlike the selected state below, the group icon ignores the site and shows only the
        // device's connection.
        viewHolder.connectionStatusIcon.setImageResource(device.isConnected() ?
                R.drawable.blue_connect_icon_online : R.drawable.blue_connect_icon_offline);
        viewHolder.connectionStatusIcon.setBackgroundColor(parentContext.getColor(R.color.listitem_device_bg));
        viewHolder.connectionStatusIcon.setContentDescription(device.connectionState().name());

        // Only the DARK_HORSE model gets its own appliance image; every other model gets the
        // generic one.
        if (Device.DeviceModel.fromName(device.model()) == Device.DeviceModel.DARK_HORSE) {
            viewHolder.thumbnail.setImageResource(R.drawable.ic_appliance_darkhorse_device_list);
        } else {
            viewHolder.thumbnail.setImageResource(R.drawable.ic_appliance_device_list);
        }
        // Group rows pad the thumbnail on all sides by the vertical margin dimension; child rows
        // undo this.
        int selectedPadding = (int) parentContext.getResources().getDimension(R.dimen.list_item_image_margin_vertical);
        viewHolder.thumbnail.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);

        // Selected marks an unreachable device or site, the same way child rows do.
        if(isDeviceConnectable(device, site)) {
            viewHolder.name.setSelected(false);
            viewHolder.manufacturerName.setSelected(false);
            viewHolder.ipaddress.setSelected(false);
            viewHolder.model.setSelected(false);
        } else {
            viewHolder.name.setSelected(true);
            viewHolder.manufacturerName.setSelected(true);
            viewHolder.ipaddress.setSelected(true);
            viewHolder.model.setSelected(true);
        }
        StringBuilder deviceNameAndStatus = new StringBuilder(device.name());
        // For a site that cannot connect, the reasons are appended in parentheses: an expired but
        // not suspended site gives "Name (" plus the expired text plus " )", and a site that is
        // neither gives "Name ( )".
        if (site != null && !site.isConnectable()) {
            deviceNameAndStatus.append(" (");
            if (site.isExpired()) {
                deviceNameAndStatus.append(parentContext.getString(R.string.subscription_expired));
            }
            if (site.isSuspended()) {
                deviceNameAndStatus.append(parentContext.getString(R.string.subscription_suspended));
            }
            deviceNameAndStatus.append(" )");
        }
        viewHolder.name.setText(deviceNameAndStatus);
        //TODO, determine how to fill in manufacturer field
        viewHolder.manufacturerName.setText(parentContext.getString(R.string.listitem_device_manufacturer, parentContext.getString(R.string.obtetra)));
        viewHolder.ipaddress.setText(parentContext.getString(R.string.listitem_device_IPAddress, device.ipAddress()));
        viewHolder.model.setText(parentContext.getString(R.string.listitem_device_description, device.model()));
        viewHolder.tile.setBackgroundResource(R.color.listitem_device_bg);
        // Group rows never swipe open; the expandGroup call that follows re-expands the group each
        // time its header is drawn, so a collapse does not stick, and it requires the parent to be
        // an ExpandableListView.
        viewHolder.swipeContainer.setLockDrag(true);

        ((ExpandableListView) parent).expandGroup(groupPosition);
        // A group tap publishes a device launch only when the device and its site are reachable.
        viewHolder.tile.setOnClickListener(v -> {
            Bundle data = new Bundle();
            data.putString("EXTRA_ACTION_ID", "launch");
            data.putString("EXTRA_DEVICE_ID", device.id());
            data.putString("EXTRA_TENANT_ID", tenantId);

            if (isDeviceConnectable(device, site)) {
                publishSubject.onNext(data);
            }
        });

        // The header stays in the list, one pixel high and invisible, so its already expanded
        // children still show.
        if (hideGroupHeader) {
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Maps only CONNECTED to the online icon; every other state, null included, gives the offline
     * one.
     */
    public static int configureConnectionStatusIconDevice(ConnectionState status) {
        return ConnectionState.CONNECTED == status ? R.drawable.blue_connect_icon_online :
                R.drawable.blue_connect_icon_offline;
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so favorites are reloaded too.
     */
    public void clear() {
        mDeviceCameras.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; callers that change it must notify the adapter themselves.
     */
    public List<DeviceCameras> getData() {
        return mDeviceCameras;
    }

    /**
     * Replaces all groups. With showActiveCamerasOnly false the groups are taken as given; with
     * true each group is rebuilt from the cameras the data manager knows and marks active, and
     * groups whose device is unknown are dropped.
     */
    public void setData(Collection<DeviceCameras> deviceCameras, boolean showActiveCamerasOnly) {
        // clear notifies once with the list empty, before the refill below notifies again.
        clear();
        if (!showActiveCamerasOnly) {
            mDeviceCameras.addAll(deviceCameras);
        } else {
            for (DeviceCameras dc : deviceCameras) {
                List<String> camIds = dc.getCameraIds();
                List<Camera> camList = new ArrayList<>();
                for (String camId : camIds) {
                    Camera cam = mDataManager.getCamera(camId);
                    if (cam != null && cam.active()) {
                        camList.add(cam);
                    }
                }
                // Active cameras are ordered by lower-cased name through
                // NaturalSortOrderComparator.
                Collections.sort(camList, new NaturalSortOrderComparator<Camera>() {
                    @Override
                    public String getComparisonString(Camera camera) {
                        return camera.name().toLowerCase();
                    }
                });
                String deviceId = dc.getDeviceId();
                Device device = mDataManager.getDevice(deviceId);
                if (device != null) {
                    mDeviceCameras.add(new DeviceCameras(device.id(), camList, dc.getTenantId()));
                }
            }
        }
        // Groups, filtered or not, end up ordered by device name ignoring case, so "alpha" comes
        // before "Bravo"; every group's device id must resolve here.
        Collections.sort(mDeviceCameras, (o1, o2) -> {
            Device device1 = mDataManager.getDevice(o1.getDeviceId());
            Device device2 = mDataManager.getDevice(o2.getDeviceId());
            return device1.name().compareToIgnoreCase(device2.name());
        });
        notifyDataSetChanged();
    }

    /**
     * Only forgets URLs: rows already showing images keep them until they are rebound, and the
     * next bind of each camera issues a new snapshot query.
     */
    public void purgeThumbnailCache() {
        mThumbnailUrlMap.clear();
    }

    /**
     * Runs the snapshot query on the io scheduler and delivers on the main thread, so the cache
     * and the view are touched only there.
     */
    private void querySnapshotUri(String tenantId, final Camera camera, final ImageView thumbnailView) {
        mDataManager.getSnapshot(tenantId, camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SnapshotUrlResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only logs; no URL is cached, so the next bind of this camera
                        // tries again.
                        Timber.e(e, "Snapshot image from camera failed");
                    }

                    @Override
                    public void onNext(SnapshotUrlResponse response) {
                        // The URL is cached even when the view has moved on, so the camera's next
                        // bind loads without a query.
                        mThumbnailUrlMap.put(camera.id(), response.result());
                        // The tag check stops a late reply from drawing into a view recycled for
                        // another camera.
                        if (camera.id().equals(thumbnailView.getTag())) {
                            Picasso.get()
                                    .load(response.result())
                                    .fit()
                                    .placeholder(R.drawable.thumbnail_bg)
                                    .into(thumbnailView);
                        }
                    }
                });
    }

    /**
     * Favorites are reloaded before notifying so that rebound rows show current favorite state.
     */
    @Override
    public void notifyDataSetChanged() {
        loadFavorites();
        super.notifyDataSetChanged();
    }

    /**
     * Subviews of item_device, shared by group and child rows; group rows leave the favorite and
     * disarm controls untouched.
     */
    public final class ViewHolder {
        ImageView connectionStatusIcon;
        ImageView thumbnail;
        TextView name;
        TextView manufacturerName;
        TextView ipaddress;
        TextView model;
        RelativeLayout tile;
        TextView favoriteButtonText;
        ImageView favoriteButtonIcon;
        RelativeLayout favoriteButton;
        TextView disarmButtonText;
        ImageView disarmButtonIcon;
        RelativeLayout disarmButton;
        SwipeRevealLayout swipeContainer;
        ImageView disarmedIcon;
    }
}
