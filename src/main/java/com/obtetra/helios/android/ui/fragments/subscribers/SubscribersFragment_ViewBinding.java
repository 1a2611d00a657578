/*
 * Binds and clears the four view fields of SubscribersFragment. The constructor finds each view by
 * id in the inflated root and casts it, and unbind sets every field back to null.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class SubscribersFragment_ViewBinding implements Unbinder {
  private SubscribersFragment target;

  public SubscribersFragment_ViewBinding(SubscribersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing from
    // the layout or the view has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mSubscriberHeader = Utils.findRequiredViewAsType(source, R.id.subscriber_header, "field 'mSubscriberHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscribersFragment target = this.target;
    // Because target is cleared before the fields, a second unbind call throws here instead of
    // running again on a fragment that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mSubscriberHeader = null;
  }
}
