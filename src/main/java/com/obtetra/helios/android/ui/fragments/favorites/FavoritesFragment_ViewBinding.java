/*
 * ButterKnife binding for FavoritesFragment: the constructor looks up the expandable list and the
 * swipe-refresh layout in the inflated view, and unbind clears them again.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong view type; the field
    // name appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'mRecyclerView'", ExpandableListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * A second call throws IllegalStateException because the target has already been set to null.
   */
  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
