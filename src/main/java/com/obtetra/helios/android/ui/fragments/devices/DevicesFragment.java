/*
 * Shows a site's devices and their cameras in an expandable list with pull-to-refresh, and turns
 * list item clicks into favorite, unfavorite, disarm, arm and launch actions. onCreateView injects
 * the presenter and adapter, binds the views, attaches itself to the presenter, restores the site
 * id saved by onSaveInstanceState, and then starts a query. The presenter answers through the
 * MvpView callbacks, which fill the adapter and stop the refresh spinner. Click Bundles come from
 * the adapter's observable, debounced and moved to the main thread before executeAction handles
 * them. Showing the fragment again re-queries, and hiding it clears the adapter.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DevicesFragment extends BaseFragment
        implements DevicesMvpView {

    @Inject
    DevicesPresenter mPresenter;

    @Inject
    DevicesListAdapter mAdapter;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.expandable_list)
    ExpandableListView mExpandableList;

    @BindView(R.id.toolbar_device)
    Toolbar mToolBar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Key under which onSaveInstanceState stores the current site id and onCreateView reads it
     * back.
     */
    public static final String SITE_ID = "siteid";

    public static final String TAG = DevicesFragment.class.getSimpleName();

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_devices;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Injection must come before ButterKnife binding and attachView, because mPresenter and
        // mAdapter stay null until this call.
        fragmentComponent().inject(this);

        ButterKnife.bind(this, view);
        mPresenter.attachView(this);

        // A null group indicator removes the list's default expand arrows.
        mExpandableList.setGroupIndicator(null);
        mExpandableList.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(configureRefreshListener());

        // The saved site id is restored before queryForDevicesAndCameras below, so the first query
        // runs against it. This is skipped when there is no saved state or the stored id is empty.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(SITE_ID))) {
            mPresenter.getDataManager().setCurrentSiteId(savedInstanceState.getString(SITE_ID));
        }

        // The toolbar becomes the action bar with an up arrow only while an activity is attached.
        final MainActivity activity = (MainActivity)getActivity();
        if (activity != null) {
            activity.setSupportActionBar(mToolBar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mToolBar.setNavigationOnClickListener(navView -> {

            mPresenter.handleBackButtonPressed();

        });

        queryForDevicesAndCameras();
        mPresenter.getSiteName();

        // The 300 ms debounce passes an item only after 300 ms with no newer one. For example, two
        // taps 100 ms apart reach executeAction once, with the second tap's bundle.
        mAdapter.getListItemClickObservable().debounce(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(bundle -> {

                if (bundle != null) {

                    executeAction(bundle);
                }
        });

        return view;
    }

    /**
     * An empty or missing action returns before any state changes. Otherwise the connection's
     * tenant becomes the current subscriber id before the switch, and an unknown action changes
     * only that.
     */
    private void executeAction(Bundle bundle) {

        final String EXTRA_ACTION_ID = "EXTRA_ACTION_ID";
        final String EXTRA_CAMERA_ID = "EXTRA_CAMERA_ID";
        final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
        final String EXTRA_TENANT_ID = "EXTRA_TENANT_ID";

        final String action = bundle.getString(EXTRA_ACTION_ID);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final String cameraId = bundle.getString(EXTRA_CAMERA_ID);

        final String connectionTenantId = bundle.getString(EXTRA_TENANT_ID);
        mPresenter.getDataManager().setCurrentSubscriberId(connectionTenantId);

        switch (action) {
            case "favorite": {

                Camera camera = mPresenter.getDataManager().getCamera(cameraId);

                // The name and connection state come from the data manager's cached Camera. The
                // owner ids come from the profile, and the tenant is resolved from the connection
                // tenant by determineTenantId.
                Favorite favorite = new Favorite(cameraId, camera.name(),
                        mPresenter.getDataManager().getProfile().id(), mPresenter.getDataManager().getProfile().tenantId(),
                        mPresenter.getDataManager().determineTenantId(connectionTenantId), camera.connectionState());

                mPresenter.getDataManager().addFavorite(favorite);

                // Redraws the rows so the changed favorite state shows without a new query.
                mAdapter.notifyDataSetChanged();
                break;
            }

            case "unfavorite": {

                mPresenter.getDataManager().removeFavorite(cameraId);

                mAdapter.notifyDataSetChanged();
                break;
            }

            case "disarm": {

                // Errors and completion are ignored here; each emitted Camera only redraws the
                // list.
                Subscriber<Camera> cameraSubscriber = new Subscriber<Camera>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onNext(Camera camera) {
                        mAdapter.notifyDataSetChanged();
                    }
                };

                disarmCamera(cameraId, connectionTenantId, cameraSubscriber);
                break;
            }

            case "arm": {

                // Arming runs only from the listener given to the confirmation dialog, so nothing
                // is sent until the user answers it.
                DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

                    mPresenter.getDataManager().armCamera(cameraId, connectionTenantId).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {

                        // A 204 response passes this check silently. A 302 or 403 response shows
                        // arm_camera_error with a "Not allowed" throwable.
                        if (response.code() < 300 && response.code() >= 200) {    // only a 2xx response counts as success

                        } else {
                            showError(R.string.arm_camera_error, new Throwable("Not allowed"));
                        }
                    }, throwable -> {

                        showError(R.string.arm_camera_error, throwable);

                    }, () ->  {

                        // Completion follows a non-2xx response as well, so the camera is
                        // refetched after either outcome, but not after an error. The fetch runs
                        // on the io scheduler, and its errors are ignored.
                        mPresenter.getDataManager().fetchCamera(cameraId, connectionTenantId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(camera -> {

                                    mAdapter.notifyDataSetChanged();

                                }, e -> {

                                }, () -> { });
                    });
                };

                DialogFactory.createSimpleOkCancelDialog(getContext(), getString(R.string.arm_camera_title),
                        getString(R.string.arm_camera_desc), null, null, onClickListener, null).show();

                break;
            }

            case "launch": {

                // A non-empty camera id opens the viewer and forwards the whole click bundle as
                // extras. Otherwise a device id opens device detail, and with neither id nothing
                // happens.
                if (!TextUtils.isEmpty(cameraId)) {

                    Intent intent = new Intent(getActivity(), ViewerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (bundle.getString(EXTRA_DEVICE_ID) != null) {

                    mPresenter.navigateToDeviceDetail(bundle.getString(EXTRA_DEVICE_ID));
                }

                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {

            queryForDevicesAndCameras();
            mPresenter.getSiteName();

        } else {

            // Clearing on hide keeps old rows from showing when the fragment reappears before the
            // new query answers.
            mAdapter.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the adapter's current data without starting a query.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the attachView call in onCreateView.
        mPresenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(SITE_ID, mPresenter.getDataManager().getCurrentSiteId());
    }

    @Override
    public void showError(int messageResId, Throwable throwable) {
        // Also stops the refresh spinner, so a failed action or query does not leave it running.
        super.showError(messageResId, throwable);
        hideLoading();
    }

    public static DevicesFragment createNewInstance() {

        return new DevicesFragment();
    }

    //
    // Implementation of MvpView interfaces
    //

    @Override
    public void onQueryDevicesAndCamerasSuccess(String connectionId) {


    }

    /**
     * Stops the spinner, and logs only when a throwable is given.
     */
    @Override
    public void onQueryDevicesAndCamerasFail(Throwable throwable) {

        hideLoading();
        if (throwable != null) {
            Timber.e("Query device and camera failed: %s", throwable.getLocalizedMessage());
        }
    }

    @Override
    public void onShowFragmentTitle(String title) {
        mToolbarTitle.setText(title);
    }

    /**
     * A null list leaves the adapter as it was, but the spinner is stopped either way.
     */
    @Override
    public void onLoadDevicesAndCamerasSuccess(List<DeviceCameras> devices) {

        if (devices != null) {
            mAdapter.setData(devices, true);
        }

        hideLoading();
    }

    /**
     * Only logs; unlike the query failure path, it does not call hideLoading.
     */
    @Override
    public void onLoadDevicesAndCamerasFail(Throwable throwable) {

        if (throwable != null) {

            Timber.e("onLoadDeviceCamerasFail:throwable = %s", throwable);
        }
    }

    //
    // Private methods
    //

    private void queryForDevicesAndCameras() {

        // getData is passed before mAdapter.clear(), so the presenter receives the rows that are
        // still shown.
        mPresenter.clearCache(mAdapter.getData());
        mAdapter.clear();
        mPresenter.queryDevicesAndCameras();

        showLoading();
    }

    /**
     * The content description change announces the start of a load to accessibility services.
     */
    private void showLoading() {

        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_start));
    }

    private void hideLoading() {

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_finish));
    }

    private SwipeRefreshLayout.OnRefreshListener configureRefreshListener() {

        // Pull-to-refresh re-queries and also purges the adapter's thumbnail cache, which the
        // unhide and create paths do not.
        return () -> {
            queryForDevicesAndCameras();
            mAdapter.purgeThumbnailCache();
        };
    }
}
