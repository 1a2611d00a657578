/*
 * Copies the title and description text views of an activity log row into its holder, and clears
 * them on unbind. Calling unbind a second time throws.
 */
package com.obtetra.helios.android.ui.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ActivityListAdapter$ActivityItemViewHolder_ViewBinding implements Unbinder {
  private ActivityListAdapter.ActivityItemViewHolder target;

  public ActivityListAdapter$ActivityItemViewHolder_ViewBinding(
      ActivityListAdapter.ActivityItemViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the row layout lacks the id or holds a view of
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityListAdapter.ActivityItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
  }
}
