/*
 * Fills the four view fields of SitesFragment from an inflated view and clears them again on
 * unbind. ButterKnife.bind in the fragment creates it with the fragment and the fragment's root
 * view.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class SitesFragment_ViewBinding implements Unbinder {
  private SitesFragment target;

  public SitesFragment_ViewBinding(SitesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view tree or the view has another type, so
    // a layout without these ids cannot be bound.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SitesFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mToolBar = null;
    target.mToolBarTitle = null;
  }
}
