/*
 * Fills the icon, name, address and detail fields of one SiteViewHolder from its row view and
 * clears them on unbind. The holder's constructor triggers it through ButterKnife.bind.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class SitesListAdapter$SiteViewHolder_ViewBinding implements Unbinder {
  private SitesListAdapter.SiteViewHolder target;

  public SitesListAdapter$SiteViewHolder_ViewBinding(SitesListAdapter.SiteViewHolder target,
      View source) {
    this.target = target;

    target.mSiteIcon = Utils.findRequiredViewAsType(source, R.id.siteIcon, "field 'mSiteIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The address goes into the upper subtext view and the device and camera counts go into the
    // lower one.
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.subtext_top, "field 'mAddress'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.subtext_bottom, "field 'mDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SitesListAdapter.SiteViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSiteIcon = null;
    target.mName = null;
    target.mAddress = null;
    target.mDetail = null;
  }
}
