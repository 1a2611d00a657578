/*
 * Looks up ChooseRegionActivity's views by id, stores them in its fields, and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view. Each lookup requires
 * the view to exist and, apart from the plain-View divider, casts it to the field's type. unbind
 * nulls every field and the stored target, so a second call throws IllegalStateException.
 */
package com.obtetra.helios.android.ui.signin;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ChooseRegionActivity_ViewBinding implements Unbinder {
  private ChooseRegionActivity target;

  public ChooseRegionActivity_ViewBinding(ChooseRegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseRegionActivity_ViewBinding(ChooseRegionActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.regions_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mRegionTitle = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'mRegionTitle'", TextView.class);
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mSubPrompt = Utils.findRequiredViewAsType(source, R.id.region_sub_prompt, "field 'mSubPrompt'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseRegionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mRegionTitle = null;
    target.mDivider1 = null;
    target.mSubPrompt = null;
  }
}
