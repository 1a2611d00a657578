/*
 * Copies the header row's single title view into its holder, and clears it on unbind. Unbind
 * throws once the binding has already been cleared.
 */
package com.obtetra.helios.android.ui.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ActivityListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ActivityListAdapter.HeaderViewHolder target;

  public ActivityListAdapter$HeaderViewHolder_ViewBinding(ActivityListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Requires a TextView with the header_title id in the header layout.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
