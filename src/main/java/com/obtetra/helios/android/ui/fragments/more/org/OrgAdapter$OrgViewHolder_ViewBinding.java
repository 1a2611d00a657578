/*
 * Connects an OrgAdapter row holder to its views. The constructor finds each id under the row view
 * and checks its class, and the error names the field if one is missing or mismatched. unbind
 * nulls the four fields and clears target, so unbinding twice throws IllegalStateException.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class OrgAdapter$OrgViewHolder_ViewBinding implements Unbinder {
  private OrgAdapter.OrgViewHolder target;

  public OrgAdapter$OrgViewHolder_ViewBinding(OrgAdapter.OrgViewHolder target, View source) {
    this.target = target;

    target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'selectedIcon'", ImageView.class);
    // The organization fields map onto the region row ids, matching the item_region layout the
    // adapter inflates.
    target.orgIcon = Utils.findRequiredViewAsType(source, R.id.regionIcon, "field 'orgIcon'", ImageView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'orgName'", TextView.class);
    target.orgItemContainer = Utils.findRequiredViewAsType(source, R.id.region_item_container, "field 'orgItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrgAdapter.OrgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedIcon = null;
    target.orgIcon = null;
    target.orgName = null;
    target.orgItemContainer = null;
  }
}
