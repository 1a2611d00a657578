/*
 * Connects ChooseLanguageActivity's six view fields to views looked up by id and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor searches any root it is given. Every lookup is required, so a missing id or a view
 * of the wrong type throws during binding instead of leaving a null field.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ChooseLanguageActivity_ViewBinding implements Unbinder {
  private ChooseLanguageActivity target;

  public ChooseLanguageActivity_ViewBinding(ChooseLanguageActivity target) {
    // Searches the whole window, so the toolbar and the list are found wherever they sit in the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseLanguageActivity_ViewBinding(ChooseLanguageActivity target, View source) {
    this.target = target;

    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.region_title, "field 'mPrompt'", TextView.class);
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mSubPrompt = Utils.findRequiredViewAsType(source, R.id.region_sub_prompt, "field 'mSubPrompt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.regions_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageActivity target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrompt = null;
    target.mDivider1 = null;
    target.mSubPrompt = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
