/*
 * Fills the four view fields of a RegionsViewHolder from a region row and clears them again on
 * unbind. The constructor looks up each view by id in the source view and casts it to the field's
 * type. unbind works once per binding, because it drops the target reference before clearing the
 * fields.
 */
package com.obtetra.helios.android.ui.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class RegionsAdapter$RegionsViewHolder_ViewBinding implements Unbinder {
  private RegionsAdapter.RegionsViewHolder target;

  public RegionsAdapter$RegionsViewHolder_ViewBinding(RegionsAdapter.RegionsViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing, or of another type, fails the lookup, and the quoted field name
    // appears in the error.
    target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'selectedIcon'", ImageView.class);
    target.regionIcon = Utils.findRequiredViewAsType(source, R.id.regionIcon, "field 'regionIcon'", ImageView.class);
    target.region_name = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'region_name'", TextView.class);
    target.region_item_container = Utils.findRequiredViewAsType(source, R.id.region_item_container, "field 'region_item_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegionsAdapter.RegionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a second unbind call reach the exception above
    // instead of silently nulling the fields again.
    this.target = null;

    target.selectedIcon = null;
    target.regionIcon = null;
    target.region_name = null;
    target.region_item_container = null;
  }
}
