/*
 * Shows favorite cameras grouped by device in an expandable list, reusing DevicesListAdapter with
 * group headers hidden. FavoritesPresenter loads the favorites, and onLoadFavoriteSuccess regroups
 * them into mDeviceCameras, whose values collection the adapter displays. Cameras or devices not
 * yet cached are handed to the presenter to resolve; the presenter reloads once details arrive, so
 * they appear on a later pass. List clicks are debounced and dispatched by action id to
 * unfavorite, favorite, arm, disarm or launch the viewer. Resuming, being shown again and a swipe
 * refresh each trigger a new load.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.fragments.devices.DevicesListAdapter;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritesFragment extends BaseFragment implements FavoritesMvpView {
    public static final String TAG = FavoritesFragment.class.getSimpleName();
    @BindView(R.id.favorite_list)
    ExpandableListView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Inject
    FavoritesPresenter mPresenter;

    @Inject
    DevicesListAdapter mAdapter;

    /**
     * Maps device id to that device's favorite cameras. Its values collection is handed to the
     * adapter, and the map is cleared and refilled in place rather than replaced.
     */
    private final HashMap<String, DeviceCameras> mDeviceCameras = new HashMap<>();

    public static FavoritesFragment createNewInstance() {
        return new FavoritesFragment();
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears old groups before loading so entries from an earlier visit are not shown while
        // the load runs.
        mDeviceCameras.clear();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.loadFavorites();
        // The current subscriber id is cleared after the load has been started.
        mPresenter.getDataManager().setCurrentSubscriberId(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Groups are cleared on every visibility change, hidden or shown. When shown, a set
        // should-query flag is reset, and favorites are reloaded either way.
        mDeviceCameras.clear();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        if (!hidden) {
            if(mPresenter.shouldQueryNewFav()) {
                mPresenter.setShouldQueryNewFav(false);
                mPresenter.loadFavorites();
            } else {
                mPresenter.loadFavorites();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields must be injected before binding and before attachView, because mPresenter and
        // mAdapter are used right after.
        fragmentComponent().inject(this);
        ButterKnife.bind(this, view);
        mPresenter.attachView(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDeviceCameras.values(), false);
        mAdapter.setHideGroupHeader(true);

        mSwipeRefreshLayout.setOnRefreshListener(configureRefreshListener());

        // Clicks arriving within 300 ms of one another collapse into the last one. Each click
        // carries a Bundle with an action id, camera id and tenant id; a null bundle or empty
        // action id is ignored.
        mAdapter.getListItemClickObservable().debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(args -> {
            if (args != null) {
                String actionId = args.getString("EXTRA_ACTION_ID");
                if (!TextUtils.isEmpty(actionId)) {
                    String cameraId = args.getString("EXTRA_CAMERA_ID");
                    String tenantId = args.getString("EXTRA_TENANT_ID");
                    String currentSubscriberId = mPresenter.getDataManager().getCurrentSubscriberId();
                    mPresenter.getDataManager().setCurrentSubscriberId(currentSubscriberId);

                    switch (actionId) {
                        case "unfavorite":
                            // Removing a favorite triggers a full reload, which also purges the
                            // adapter's thumbnail cache.
                            mPresenter.getDataManager().removeFavorite(cameraId);
                            refreshFavorites();
                            break;
                        case "favorite":
                            // When the camera is cached, the favorite records its name and
                            // connection state. Otherwise it gets only the ids: camera, profile,
                            // profile tenant and current subscriber.
                            Camera camera = mPresenter.getDataManager().getCamera(cameraId);
                            Favorite favorite = camera != null
                                    ? new Favorite(cameraId, camera.name(), mPresenter.getDataManager().getProfile().id(), mPresenter.getDataManager().getProfile().tenantId(), mPresenter.getDataManager().getCurrentSubscriberId(), camera.connectionState())
                                    : new Favorite(cameraId, mPresenter.getDataManager().getProfile().id(), mPresenter.getDataManager().getProfile().tenantId(), mPresenter.getDataManager().getCurrentSubscriberId());
                            mPresenter.getDataManager().addFavorite(favorite);
                            // Adding a favorite only redraws the list; no reload is started here.
                            mAdapter.notifyDataSetChanged();
                            break;
                        case "arm":
                            // Arming asks for confirmation first. A response code outside 200 to
                            // 299, for example 403, shows the arm error. When the stream
                            // completes, the camera is fetched again on the io scheduler and the
                            // list is redrawn, whatever the status code was.
                            DialogFactory.createSimpleOkCancelDialog(getContext(), getString(R.string.arm_camera_title), getString(R.string.arm_camera_desc), null, null, (dialog, which) -> {
                                mPresenter.getDataManager().armCamera(cameraId, tenantId).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                    if (response.code() >= 300 || response.code() < 200) {
                                        showError(R.string.arm_camera_error, new Throwable("Not allowed"));
                                    }
                                }, e -> {
                                    showError(R.string.arm_camera_error, e);
                                }, () -> mPresenter.getDataManager().fetchCamera(cameraId, tenantId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fetchedCamera -> mAdapter.notifyDataSetChanged(), e -> {

                                }, () -> {

                                }));
                            }, null).show();
                            break;
                        case "disarm":
                            // Each camera emitted by disarmCamera redraws the list; errors and
                            // completion trigger no UI change here.
                            disarmCamera(cameraId, tenantId, new Subscriber<Camera>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Camera camera) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        case "launch":
                            // The viewer is started only for a non-empty camera id, and the whole
                            // click bundle is passed on as its extras.
                            if (!TextUtils.isEmpty(cameraId)) {
                                Intent intent = new Intent(getActivity(), ViewerActivity.class);
                                intent.putExtras(args);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });

        return view;
    }

    /**
     * Rebuilds the groups under the map's lock. For example, favorites A and B on cached device
     * D1, plus C whose device is not cached, give {D1: [A, B]}, while C's device goes to
     * resolveDevice with C's subscriber id. A favorite whose camera is not cached goes to
     * resolveCamera instead.
     */
    @Override
    public void onLoadFavoriteSuccess(List<Favorite> favoriteList) {
        synchronized (mDeviceCameras) {
            mDeviceCameras.clear();
            if (favoriteList != null) {
                for (Favorite favorite: favoriteList) {
                    Camera camera = mPresenter.getDataManager().getCamera(favorite.getCameraId());
                    if (camera != null) {
                        Device dev = mPresenter.getDataManager().getDevice(camera.deviceId());
                        if (dev != null) {
                            DeviceCameras deviceCameras = mDeviceCameras.get(dev.id());
                            if (deviceCameras == null) {
                                deviceCameras = new DeviceCameras(dev.id(), new ArrayList<>(), favorite.getTenantId());
                                mDeviceCameras.put(dev.id(), deviceCameras);
                            }
                            deviceCameras.addCamera(camera);
                        } else {
                            mPresenter.resolveDevice(camera.deviceId(), favorite.getSubscriberId());
                        }
                    } else {
                        mPresenter.resolveCamera(favorite.getCameraId(), favorite.getSubscriberId(), false);
                    }
                }
                // The adapter is updated only for a non-null list, but the refresh spinner stops
                // in either case.
                mAdapter.setData(mDeviceCameras.values(), false);
                if(getActivity() != null) {
                    // The redraw is posted to the UI thread and is skipped once the fragment has
                    // no activity.
                    getActivity().runOnUiThread(() -> mAdapter.notifyDataSetChanged());
                }
            }

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFavoriteFail(Throwable e) {
        // A failed load only stops the refresh spinner; the existing groups stay as they are.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shared by swipe refresh and unfavorite: reloads the favorites and drops cached thumbnails.
     */
    private void refreshFavorites() {
        mPresenter.loadFavorites();
        mAdapter.purgeThumbnailCache();
    }

    private SwipeRefreshLayout.OnRefreshListener configureRefreshListener() {
        return () -> refreshFavorites();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_favorites;
    }
}
