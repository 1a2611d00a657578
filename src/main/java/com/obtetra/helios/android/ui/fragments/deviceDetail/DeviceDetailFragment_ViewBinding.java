/*
 * Binds the fragment's fields to views in a given view tree and wires the restart button and the
 * PoE link to the fragment's click handlers. The constructor does every lookup at once. unbind
 * undoes it by nulling the fields and removing both listeners, after which this instance cannot be
 * unbound again.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  private DeviceDetailFragment target;

  /**
   * view7f090069 and view7f0901ab keep the two clickable views so unbind can still remove their
   * listeners after the fragment's fields are nulled.
   */
  private View view7f090069;

  private View view7f0901ab;

  public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type throws an error naming the
    // field from the description string.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_device, "field 'mToolBar'", Toolbar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mName'", TextView.class);
    target.mDeviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'mDeviceImage'", ImageView.class);
    target.mConnectionIcon = Utils.findRequiredViewAsType(source, R.id.connection_icon, "field 'mConnectionIcon'", ImageView.class);
    target.mMacAddr = Utils.findRequiredViewAsType(source, R.id.mac_addr, "field 'mMacAddr'", TextView.class);
    target.mIpAddress = Utils.findRequiredViewAsType(source, R.id.ip_addr, "field 'mIpAddress'", TextView.class);
    target.mHostName = Utils.findRequiredViewAsType(source, R.id.hostname, "field 'mHostName'", TextView.class);
    target.mFirmware = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'mFirmware'", TextView.class);
    target.mSerialNum = Utils.findRequiredViewAsType(source, R.id.serial_num, "field 'mSerialNum'", TextView.class);
    // The restart button is fetched once as a plain View, so the same instance serves both the
    // typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.btnRestart, "field 'mRestartDevice' and method 'configureRestartButton'");
    target.mRestartDevice = Utils.castView(view, R.id.btnRestart, "field 'mRestartDevice'", Button.class);
    view7f090069 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configureRestartButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.poe_management, "field 'mPoEManagement' and method 'configurePoE'");
    target.mPoEManagement = Utils.castView(view, R.id.poe_management, "field 'mPoEManagement'", TextView.class);
    view7f0901ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configurePoE();
      }
    });
    target.mPoEManagementContainer = Utils.findRequiredViewAsType(source, R.id.poe_management_container, "field 'mPoEManagementContainer'", CardView.class);
  }

  @Override
  public void unbind() {
    DeviceDetailFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mName = null;
    target.mDeviceImage = null;
    target.mConnectionIcon = null;
    target.mMacAddr = null;
    target.mIpAddress = null;
    target.mHostName = null;
    target.mFirmware = null;
    target.mSerialNum = null;
    target.mRestartDevice = null;
    target.mPoEManagement = null;
    target.mPoEManagementContainer = null;

    // Removing the listeners drops the views' hold on the fragment through the anonymous listener
    // classes.
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
  }
}
