/*
 * Connects the alarm row holder's view fields to the views inside an inflated item layout through
 * ButterKnife, and releases them again. The constructor fills every field from the source view at
 * once. unbind then clears them and may be called only once per binding.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class AlarmListAdapter$AlarmViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private AlarmListAdapter.AlarmViewHolder target;

  public AlarmListAdapter$AlarmViewHolder_ViewBinding(AlarmListAdapter.AlarmViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. ButterKnife
    // throws if the view is missing or of another type, and puts the quoted field name in that
    // error message.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.alarm_header_view, "field 'headerView'", CardView.class);
    target.alarmView = Utils.findRequiredViewAsType(source, R.id.alarm_view, "field 'alarmView'", CardView.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.alarm_footer_view, "field 'footerView'", CardView.class);
    target.alarmId = Utils.findRequiredViewAsType(source, R.id.alarm_id, "field 'alarmId'", TextView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.alarmStatusIcon = Utils.findRequiredViewAsType(source, R.id.alarmStatusIcon, "field 'alarmStatusIcon'", ImageView.class);
    target.eventDescription = Utils.findRequiredViewAsType(source, R.id.tvEventDescription, "field 'eventDescription'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.alarm_list_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.tvEventDateTime, "field 'eventTime'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.event_item_container, "field 'container'", RelativeLayout.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.event_item_container1, "field 'container1'", RelativeLayout.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.tvReviewed, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmListAdapter.AlarmViewHolder target = this.target;
    // A second call finds target already null and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the holder from keeping the item layout's views
    // reachable through these fields.
    target.headerView = null;
    target.alarmView = null;
    target.footerView = null;
    target.alarmId = null;
    target.headerTitle = null;
    target.alarmStatusIcon = null;
    target.eventDescription = null;
    target.mProgressBar = null;
    target.eventTime = null;
    target.container = null;
    target.container1 = null;
    target.location = null;
  }
}
