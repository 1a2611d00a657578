/*
 * Assigns the four view fields of a language row holder from the row view and clears them on
 * unbind. The ids are the region ids of the item_region layout that the adapter inflates for each
 * language. Every lookup is required, so an id missing from that layout, or a view of another
 * type, fails when the holder is created.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class LanguagesAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private LanguagesAdapter.LanguageViewHolder target;

  public LanguagesAdapter$LanguageViewHolder_ViewBinding(LanguagesAdapter.LanguageViewHolder target,
      View source) {
    this.target = target;

    target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'selectedIcon'", ImageView.class);
    target.regionIcon = Utils.findRequiredViewAsType(source, R.id.regionIcon, "field 'regionIcon'", ImageView.class);
    target.regionName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'regionName'", TextView.class);
    target.regionItemContainer = Utils.findRequiredViewAsType(source, R.id.region_item_container, "field 'regionItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LanguagesAdapter.LanguageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.selectedIcon = null;
    target.regionIcon = null;
    target.regionName = null;
    target.regionItemContainer = null;
  }
}
