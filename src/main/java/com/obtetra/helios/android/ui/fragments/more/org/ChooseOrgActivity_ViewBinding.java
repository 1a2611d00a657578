/*
 * Binds and unbinds the views of ChooseOrgActivity. The one-argument constructor looks the views
 * up under the window's decor view. The two-argument constructor resolves each id under source and
 * stores the view in the matching field. A required lookup fails if an id is missing or, for the
 * typed lookups, has the wrong class, and the error names the field. unbind nulls those fields and
 * clears target, so a second unbind throws IllegalStateException.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ChooseOrgActivity_ViewBinding implements Unbinder {
  private ChooseOrgActivity target;

  public ChooseOrgActivity_ViewBinding(ChooseOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseOrgActivity_ViewBinding(ChooseOrgActivity target, View source) {
    this.target = target;

    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'mPrompt'", TextView.class);
    // mDivider1 is kept as a plain View, so no class check is made for it.
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mSubPrompt = Utils.findRequiredViewAsType(source, R.id.region_sub_prompt, "field 'mSubPrompt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.regions_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChooseOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrompt = null;
    target.mDivider1 = null;
    target.mSubPrompt = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mProgressBar = null;
  }
}
