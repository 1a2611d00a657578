/*
 * Wires SignInActivity's view fields to views in a layout and clears them again. The one-argument
 * constructor searches the activity window's decor view, and the two-argument constructor fills
 * each field by id and hooks the language view's click to languageClick. unbind may run once;
 * afterwards the activity's view fields are null and the click listener is removed.
 */
package com.obtetra.helios.android.ui.signin;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can null the activity's fields; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private SignInActivity target;

    /**
     * The language view, held only so unbind can detach its click listener.
     */
    private View view7f09014d;

    public SignInActivity_ViewBinding(SignInActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field in the message, if the id is absent or the view has
        // another type, so the layout must contain every one of these ids.
        target.mLoginLogo = Utils.findRequiredViewAsType(source, R.id.ivLoginLogo, "field 'mLoginLogo'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbLogin, "field 'mProgressBar'", ProgressBar.class);
        target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.username_input_layout, "field 'mEmailInputLayout'", TextInputLayout.class);
        target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
        target.mLoginContainer = Utils.findRequiredViewAsType(source, R.id.svLogin, "field 'mLoginContainer'", RelativeLayout.class);
        target.mSigninButton = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'mSigninButton'", Button.class);
        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'mEmailEditText'", AppCompatEditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mPasswordEditText'", AppCompatEditText.class);
        target.mForgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'mForgotPasswordButton'", Button.class);
        target.mSavePasswordSwitch = Utils.findRequiredViewAsType(source, R.id.save_password_switch, "field 'mSavePasswordSwitch'", SwitchCompat.class);
        target.mEulaContainer = Utils.findRequiredViewAsType(source, R.id.eula_container, "field 'mEulaContainer'", RelativeLayout.class);
        target.mEulaWebView = Utils.findRequiredViewAsType(source, R.id.eulaWebview, "field 'mEulaWebView'", WebView.class);
        target.mEulaAccept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'mEulaAccept'", TextView.class);
        target.mEulaCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mEulaCancel'", TextView.class);
        target.mRegionName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'mRegionName'", TextView.class);
        // Looked up untyped first because this one view is both cast into a field and given a
        // click listener; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.language, "field 'mLanguageName' and method 'languageClick'");
        target.mLanguageName = Utils.castView(view, R.id.language, "field 'mLanguageName'", TextView.class);
        view7f09014d = view;
        // The debouncing listener filters repeated clicks that arrive close together, so quick
        // taps on the language view do not each call languageClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.languageClick();
            }
        });
        target.mUserVersion = Utils.findRequiredViewAsType(source, R.id.user_version, "field 'mUserVersion'", TextView.class);
        target.mRegionContainer = Utils.findRequiredViewAsType(source, R.id.region_container, "field 'mRegionContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginLogo = null;
        target.mProgressBar = null;
        target.mEmailInputLayout = null;
        target.mPasswordInputLayout = null;
        target.mLoginContainer = null;
        target.mSigninButton = null;
        target.mEmailEditText = null;
        target.mPasswordEditText = null;
        target.mForgotPasswordButton = null;
        target.mSavePasswordSwitch = null;
        target.mEulaContainer = null;
        target.mEulaWebView = null;
        target.mEulaAccept = null;
        target.mEulaCancel = null;
        target.mRegionName = null;
        target.mLanguageName = null;
        target.mUserVersion = null;
        target.mRegionContainer = null;

        // Removing the listener drops the anonymous class's reference to the activity, which would
        // otherwise stay reachable from the view.
        view7f09014d.setOnClickListener(null);
        view7f09014d = null;
    }
}
