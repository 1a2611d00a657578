/*
 * Shows one device's details and lets the user restart it or open PoE management. The presenter is
 * injected and attached in onCreateView. It is asked to resolve the current device in onResume and
 * whenever the fragment is shown again, and it calls back into onDeviceDetailAvailable,
 * setDeviceImage and the PoE callbacks to fill the views. The PoE card starts from a profile-only
 * check and is re-checked against each device. It is hidden again when PoE ports come back empty
 * or fail, and hiding the fragment clears most text fields.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.fragments.devices.DevicesListAdapter;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;

import javax.inject.Inject;

import timber.log.Timber;

public class DeviceDetailFragment extends BaseFragment implements DeviceDetailMvpView {

    public final static String TAG = DeviceDetailFragment.class.getSimpleName();

    /**
     * Package-visible so the members injector can assign it directly.
     */
    @Inject DeviceDetailPresenter mPresenter;

    /**
     * Bound views are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.toolbar_device) Toolbar mToolBar;
    @BindView(R.id.device_name) TextView mName;
    @BindView(R.id.device_image) ImageView mDeviceImage;
    @BindView(R.id.connection_icon) ImageView mConnectionIcon;
    @BindView(R.id.mac_addr) TextView mMacAddr;
    @BindView(R.id.ip_addr) TextView mIpAddress;
    @BindView(R.id.hostname) TextView mHostName;
    @BindView(R.id.firmware_version) TextView mFirmware;
    @BindView(R.id.serial_num) TextView mSerialNum;
    @BindView(R.id.btnRestart) Button mRestartDevice;
    @BindView(R.id.poe_management) TextView mPoEManagement;
    @BindView(R.id.poe_management_container) CardView mPoEManagementContainer;

    public static DeviceDetailFragment createNewInstance() {
        return new DeviceDetailFragment();
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        // Injection must run before the presenter is used below, and binding before any bound view
        // is touched; swapping these steps leaves those fields null when they are read.
        fragmentComponent().inject(this);
        ButterKnife.bind(this, v);

        // Only enable the POE Management on supported devices
        if (DeviceUtil.isPoeSupported(null, mPresenter.getProfile())) {
            mPoEManagementContainer.setVisibility(View.VISIBLE);
        } else {
            mPoEManagementContainer.setVisibility(View.GONE);
        }

        mPresenter.attachView(this);
        // configureActionBar casts the host activity to MainActivity, so this fragment needs that
        // activity as its host.
        configureActionBar();

        return v;
    }

    @OnClick(R.id.btnRestart)
    public void configureRestartButton() {
        // Only the positive button of the confirmation dialog triggers the reboot; cancelling does
        // nothing.
        DialogFactory.createSimpleOkCancelDialog(
                getContext(),
                getString(R.string.restart_server),
                getString(R.string.server_restart_warning),
                null,
                null,
                (dialog, which) -> mPresenter.rebootDevice(),
                null).show();
    }

    @OnClick(R.id.poe_management)
    public void configurePoE() {
        mPresenter.startPoeManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the details are fetched again each time the fragment comes back
        // to the foreground.
        mPresenter.resolveDevice();

        // Restart Button is only shown for non-viewer users
        if (mPresenter.getProfile().isThisOnlyViewer()) {
            mRestartDevice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment within the same activity reaches this method instead of
        // onResume. Showing it triggers a fresh lookup, and hiding it wipes the previous device's
        // text.
        if(!hidden) {
            mPresenter.resolveDevice();
        } else {
            clearFields();
        }
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        mName.setText(device.name());
        mMacAddr.setText(device.macAddress());
        mIpAddress.setText(device.ipAddress());
        mHostName.setText(device.hostName());
        mFirmware.setText(DeviceUtil.returnDefaultIfEmpty(device.firmwareVersion(), null));
        mSerialNum.setText(DeviceUtil.returnDefaultIfEmpty(device.serialNumber(), null));
        // This generic image is replaced right afterwards, because the presenter calls
        // setDeviceImage straight after this method.
        mDeviceImage.setImageResource(R.drawable.ic_appliance_device_list);
        mConnectionIcon.setImageResource(DevicesListAdapter.configureConnectionStatusIconDevice(device.connectionState()));

        // A null or zero status means no firmware error; any other value disables restart. A later
        // clean status enables it again.
        Integer firmwareStatusError = device.firmwareStatusError();
        if (firmwareStatusError != null && firmwareStatusError != 0) {
            // Disable restart button.
            mRestartDevice.setEnabled(false);
        } else {
            mRestartDevice.setEnabled(true);
        }

        // Only enable the POE Management on supported devices
        if (DeviceUtil.isPoeSupported(device, mPresenter.getProfile())) {
            mPoEManagementContainer.setVisibility(View.VISIBLE);
        } else {
            mPoEManagementContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onShowDeviceDetailFail(Throwable throwable) {
        // Only logs here; the presenter raises the user-facing error through showError.
        Timber.w(throwable, "Show device detail fail");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_device_detail;
    }

    private void clearFields() {
        // IP address and hostname are not cleared, so they keep the last device's values until new
        // details arrive.
        mName.setText("");
        mMacAddr.setText("");
        mFirmware.setText("");
        mSerialNum.setText("");
    }

    /**
     * The toolbar's back arrow posts a transition event through the presenter instead of popping
     * the back stack in the fragment.
     */
    private void configureActionBar() {
        // Assign device toolbar as default action bar
        ((MainActivity)getActivity()).setSupportActionBar(mToolBar);

        // Enable back button navigation on support action bar
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set listener for back button
        mToolBar.setNavigationOnClickListener(v -> mPresenter.handleBackButtonPressed());
    }

    @Override
    public void onPoeSettingsAvailable(PoePorts ports) {
        // Only enabled the POE Management on devices which report POE port information.
        if (ports == null || ports.ports() == null || ports.ports().size() == 0) {
            // This callback can only hide the card. Showing it is left to the device check in
            // onDeviceDetailAvailable, which the presenter runs before it fetches the ports.
            mPoEManagementContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoePortsFailed(Throwable throwable) {
        // Hide the poe management button if the poe ports fails.
        mPoEManagementContainer.setVisibility(View.GONE);
    }

    @Override
    public void setDeviceImage(Device.DeviceModel deviceModel) {
        // Only DARK_HORSE gets its own picture; any other value, null included, gets the generic
        // image.
        if (deviceModel == Device.DeviceModel.DARK_HORSE) {
            mDeviceImage.setImageResource(R.drawable.ic_appliance_darkhorse_device_list);
        } else {
            mDeviceImage.setImageResource(R.drawable.ic_appliance_device_list);
        }
    }

}
