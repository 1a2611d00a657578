/*
 * Binds one subscriber row holder the same way. The constructor looks up the name, the bottom
 * detail text and the short-name badge in the row view, and unbind nulls them.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class SubscribersListAdapter$SubscriberViewHolder_ViewBinding implements Unbinder {
  private SubscribersListAdapter.SubscriberViewHolder target;

  public SubscribersListAdapter$SubscriberViewHolder_ViewBinding(SubscribersListAdapter.SubscriberViewHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.subtext_bottom, "field 'mDetail'", TextView.class);
    target.mTenantShortName = Utils.findRequiredViewAsType(source, R.id.tenantShortName, "field 'mTenantShortName'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribersListAdapter.SubscriberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before the fields are nulled lets the null check above catch a
    // repeated unbind.
    this.target = null;

    target.mName = null;
    target.mDetail = null;
    target.mTenantShortName = null;
  }
}
