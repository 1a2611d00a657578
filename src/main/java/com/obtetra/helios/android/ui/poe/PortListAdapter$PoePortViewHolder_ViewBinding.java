/*
 * Copies the four views of a PoE port row into the holder's fields, and clears them again on
 * unbind. The constructor must run before unbind, and unbind can succeed only once.
 */
package com.obtetra.helios.android.ui.poe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class PortListAdapter$PoePortViewHolder_ViewBinding implements Unbinder {
  private PortListAdapter.PoePortViewHolder target;

  public PortListAdapter$PoePortViewHolder_ViewBinding(PortListAdapter.PoePortViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or holds a
    // view of another type. A layout missing any of these ids fails when the row is bound, not
    // later when the field is used.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.linkIcon = Utils.findRequiredViewAsType(source, R.id.link_icon, "field 'linkIcon'", ImageView.class);
    // The divider is fetched as a plain View with no type check, since the adapter only changes
    // its visibility.
    target.divider = Utils.findRequiredView(source, R.id.divider_line, "field 'divider'");
  }

  @Override
  public void unbind() {
    PortListAdapter.PoePortViewHolder target = this.target;
    // A second call throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.linkIcon = null;
    target.divider = null;
  }
}
