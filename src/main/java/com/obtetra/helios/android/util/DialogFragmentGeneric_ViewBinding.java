/*
 * Binds the single content TextView of a DialogFragmentGeneric by id into its mContentTextView
 * field, and unbind nulls that field again. A second unbind throws IllegalStateException.
 */
package com.obtetra.helios.android.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class DialogFragmentGeneric_ViewBinding implements Unbinder {
  private DialogFragmentGeneric target;

  @UiThread
  public DialogFragmentGeneric_ViewBinding(DialogFragmentGeneric target, View source) {
    this.target = target;

    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mContentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFragmentGeneric target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target marks the binding as cleared for the check above.
    this.target = null;

    target.mContentTextView = null;
  }
}
