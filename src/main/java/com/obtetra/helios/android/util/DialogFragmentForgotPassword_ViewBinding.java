/*
 * Connects a DialogFragmentForgotPassword to the views of its inflated layout. The constructor
 * finds each required view by id in source and stores it, typed, in the matching field of target,
 * and unbind releases them. unbind may run only once, since it clears target and a second call
 * throws IllegalStateException.
 */
package com.obtetra.helios.android.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DialogFragmentForgotPassword_ViewBinding implements Unbinder {
  private DialogFragmentForgotPassword target;

  @UiThread
  public DialogFragmentForgotPassword_ViewBinding(DialogFragmentForgotPassword target,
      View source) {
    this.target = target;

    // Each lookup names its field, so a missing or wrongly typed view fails with a message saying
    // which field could not be bound.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.dialog_forgot_password_edittext, "field 'mEmailEditText'", TextInputEditText.class);
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.dialog_forgot_password_inputlayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.dialog_forgot_password_content, "field 'mContent'", TextView.class);
    target.mLoadingState = Utils.findRequiredViewAsType(source, R.id.dialog_forgot_password_loading_state, "field 'mLoadingState'", LinearLayout.class);
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFragmentForgotPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.mEmailEditText = null;
    target.mEmailInputLayout = null;
    target.mContent = null;
    target.mLoadingState = null;
    target.mActionContainer = null;
  }
}
