/*
 * Connects HealthFragment's ButterKnife fields to views under a given root view, and clears them
 * again. The constructor looks up each id and casts it to the field's type, and unbind sets every
 * field to null; a binding can be cleared only once.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    // Kept so unbind knows which fragment to clear; null marks the binding as already cleared.
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view is of another type.
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", ConstraintLayout.class);
    target.mStatusLine1 = Utils.findRequiredViewAsType(source, R.id.status_line_1, "field 'mStatusLine1'", TextView.class);
    target.mStatusLine2 = Utils.findRequiredViewAsType(source, R.id.status_line_2, "field 'mStatusLine2'", TextView.class);
    target.mStatusLine3 = Utils.findRequiredViewAsType(source, R.id.status_line_3, "field 'mStatusLine3'", TextView.class);
    target.mDevicePicture = Utils.findRequiredViewAsType(source, R.id.healthEventBackground, "field 'mDevicePicture'", ImageView.class);
    target.mMacAddr = Utils.findRequiredViewAsType(source, R.id.mac_addr, "field 'mMacAddr'", TextView.class);
    target.mIpAddress = Utils.findRequiredViewAsType(source, R.id.ip_addr, "field 'mIpAddress'", TextView.class);
    target.mHostName = Utils.findRequiredViewAsType(source, R.id.hostname, "field 'mHostName'", TextView.class);
    target.mFirmware = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'mFirmware'", TextView.class);
    target.mSerialNum = Utils.findRequiredViewAsType(source, R.id.serial_num, "field 'mSerialNum'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views, so the binding counts as cleared from here on.
    this.target = null;

    target.mVideoFrame = null;
    target.mStatusLine1 = null;
    target.mStatusLine2 = null;
    target.mStatusLine3 = null;
    target.mDevicePicture = null;
    target.mMacAddr = null;
    target.mIpAddress = null;
    target.mHostName = null;
    target.mFirmware = null;
    target.mSerialNum = null;
  }
}
