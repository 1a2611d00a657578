/*
 * Shows health details for the device behind one alarm: three status lines, a device picture, and
 * the device's MAC, IP, hostname, firmware and serial number. The alarm id comes from the
 * arguments. On each onResume, the injected HealthPresenter is asked to resolve that alarm and the
 * tenant. Each HealthMvpView callback, when called, refreshes the status lines it affects using
 * text from the presenter. Views are bound with ButterKnife, and the presenter is attached in
 * onCreateView and detached in onDestroy.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.NetworkUtil;

import javax.inject.Inject;

import timber.log.Timber;

public class HealthFragment extends BaseFragment implements HealthMvpView {

    /**
     * Filled by Dagger when onCreate calls inject; it must be set before onCreateView attaches the
     * view to it.
     */
    @Inject
    HealthPresenter mPresenter;
    @BindView(R.id.video_frame) ConstraintLayout mVideoFrame;
    @BindView(R.id.status_line_1) TextView mStatusLine1;
    @BindView(R.id.status_line_2) TextView mStatusLine2;
    @BindView(R.id.status_line_3) TextView mStatusLine3;
    @BindView(R.id.healthEventBackground) ImageView mDevicePicture;
    @BindView(R.id.mac_addr) TextView mMacAddr;
    @BindView(R.id.ip_addr) TextView mIpAddress;
    @BindView(R.id.hostname) TextView mHostName;
    @BindView(R.id.firmware_version) TextView mFirmware;
    @BindView(R.id.serial_num) TextView mSerialNum;

    // ------------------------------------------------------
    // Factory
    // ------------------------------------------------------

    public static HealthFragment newInstance(String alarmId) {
        HealthFragment fragment = new HealthFragment();

        Bundle args = new Bundle();
        // onResume reads the alarm id back under this same key.
        args.putString("EXTRA_ALARM_ID", alarmId);
        fragment.setArguments(args);

        return fragment;
    }

    // ------------------------------------------------------
    // Override
    // ------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before any use of mPresenter in the later lifecycle methods.
        fragmentComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Binding precedes attachView so the fields that the callbacks below write to are set
        // first.
        ButterKnife.bind(this, contentView);
        mPresenter.attachView(this);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a warning: with no network the error is shown, but onResume still asks the
        // presenter to resolve the alarm.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showError(R.string.fragment_camera_live_error_text_network, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String alarmId = getArguments() != null ? getArguments().getString("EXTRA_ALARM_ID") : null;
        if (TextUtils.isEmpty(alarmId)) {
            // A missing or empty id throws, stopping the fragment instead of resolving nothing.
            throw new RuntimeException(getClass().getSimpleName() + " needs an argument of EXTRA_ALARM_ID type");
        }
        // Both lookups run on every resume, not just the first.
        mPresenter.resolveAlarm(alarmId);
        mPresenter.resolveTenant();

        // In landscape the first status line is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mStatusLine1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_health;
    }

    @Override
    public void setDeviceImage(Device.DeviceModel deviceModelName) {
        // Only DARK_HORSE gets its own drawable; any other model, including null, shows the
        // generic appliance image.
        if(deviceModelName == Device.DeviceModel.DARK_HORSE){
            mDevicePicture.setImageResource(R.drawable.ic_appliance_darkhorse);
        } else{
            mDevicePicture.setImageResource(R.drawable.ic_appliance);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with attachView in onCreateView.
        mPresenter.detachView();
    }

    @Override
    public void onAlarmDetailAvailable(Alarm alarmDetail) {
        update1stStatusLine();
        // The second status line is refreshed only when the alarm carries a location name.
        if (!TextUtils.isEmpty(alarmDetail.locationName())) {
            update2ndStatusLine();
        }
        // An empty device name leaves the third status line unchanged.
        update3rdStatusLine(alarmDetail.deviceName());
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        // The first two status lines are refreshed even when device is null; the address and
        // version fields are set only for a non-null device.
        update1stStatusLine();
        update2ndStatusLine();
        if (device != null) {
            update3rdStatusLine(device.name());

            // Each value goes through DeviceUtil.returnDefaultIfEmpty with a null default.
            mMacAddr.setText(DeviceUtil.returnDefaultIfEmpty(device.macAddress(), null));
            mIpAddress.setText(DeviceUtil.returnDefaultIfEmpty(device.ipAddress(), null));
            mHostName.setText(DeviceUtil.returnDefaultIfEmpty(device.hostName(), null));
            mFirmware.setText(DeviceUtil.returnDefaultIfEmpty(device.firmwareVersion(), null));
            mSerialNum.setText(DeviceUtil.returnDefaultIfEmpty(device.serialNumber(), null));
        }
    }

    @Override
    public void onLocationDetailAvailable(Site locationDetail) {
        update1stStatusLine();
        update2ndStatusLine();
    }

    @Override
    public void onTenantDetailAvailable(Tenant tenantDetail) {
        update2ndStatusLine();
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organizationDetail) {
        update2ndStatusLine();
    }

    public void update1stStatusLine(){
        mStatusLine1.setText(mPresenter.get1stStatusLine());
    }

    public synchronized void update2ndStatusLine(){
        mStatusLine2.setText(mPresenter.get2ndStatusLine());
    }

    public synchronized void update3rdStatusLine(String deviceName) {
        // An empty name keeps the previous text, so an earlier device name is not wiped.
        if (!TextUtils.isEmpty(deviceName)) {
            mStatusLine3.setText(deviceName);
        }
    }

    @Override
    public void showError(int messageResId, Throwable exception) {
        // Errors are dropped while the fragment is hidden or being removed, so onStart's network
        // warning appears only if the fragment is already visible at that point.
        if (!isVisible() || isRemoving()) {
            return;
        }

        // Resolves the message, logs it with Timber, then hands off to the String overload.
        String errMsg = getString(messageResId);
        Timber.e(exception, errMsg);
        showError(errMsg, exception);
    }
}
