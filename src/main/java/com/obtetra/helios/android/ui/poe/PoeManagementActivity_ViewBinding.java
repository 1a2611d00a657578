/*
 * Binds and releases the views of a PoeManagementActivity for ButterKnife. The constructors find
 * each required view by id under a root view, which defaults to the window's decor view, and store
 * it in the matching activity field. unbind nulls those fields and the stored target, so no view
 * references are kept after teardown.
 */
package com.obtetra.helios.android.ui.poe;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class PoeManagementActivity_ViewBinding implements Unbinder {
  private PoeManagementActivity target;

  public PoeManagementActivity_ViewBinding(PoeManagementActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public PoeManagementActivity_ViewBinding(PoeManagementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // it uses the quoted field name in the error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mPoeBudget = Utils.findRequiredViewAsType(source, R.id.poe_info1, "field 'mPoeBudget'", TextView.class);
    target.mPoeConsumption = Utils.findRequiredViewAsType(source, R.id.poe_info2, "field 'mPoeConsumption'", TextView.class);
    target.mBudgetSeekbar = Utils.findRequiredViewAsType(source, R.id.budget_seekbar, "field 'mBudgetSeekbar'", SeekBar.class);
    target.mConsumptionSeekbar = Utils.findRequiredViewAsType(source, R.id.consumption_seekbar, "field 'mConsumptionSeekbar'", SeekBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PoeManagementActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mPoeBudget = null;
    target.mPoeConsumption = null;
    target.mBudgetSeekbar = null;
    target.mConsumptionSeekbar = null;
    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
