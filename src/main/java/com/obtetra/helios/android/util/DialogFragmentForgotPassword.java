/*
 * Runs a password-reset dialog that the caller moves through four states: email entry, loading,
 * success and failure. The host calls setListeners before the dialog is created. It then reads
 * getEmail and calls showLoadingState, showResetSuccess, showResetFail, showError or clearError as
 * its reset request proceeds. onCreateDialog inflates the layout, binds the view fields and wires
 * the listeners. The positive button gets its real click handler only once the dialog is shown,
 * and its text color tracks whether the email field is empty.
 */
package com.obtetra.helios.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DialogFragmentForgotPassword extends AppCompatDialogFragment {
    public static final String TAG = DialogFragmentForgotPassword.class.getSimpleName();

    // Views
    @BindView(R.id.dialog_forgot_password_edittext)
    TextInputEditText mEmailEditText;

    @BindView(R.id.dialog_forgot_password_inputlayout)
    TextInputLayout mEmailInputLayout;

    @BindView(R.id.dialog_forgot_password_content)
    TextView mContent;

    @BindView(R.id.dialog_forgot_password_loading_state)
    LinearLayout mLoadingState;

    @BindView(R.id.action_container)
    FrameLayout mActionContainer;

    // Params
    private String mTitle;

    // Callbacks
    private View.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mNegativeClickListener;
    private TextView.OnEditorActionListener mEditActionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance, and so its listener fields, across configuration changes
        // instead of recreating it without them.
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        View root = inflater.inflate(R.layout.dialog_forgot_password, null);

        mTitle = getString(R.string.dialog_forgot_password_title);

        // The positive button gets no listener here because a builder listener would dismiss the
        // dialog on every click. configureOnShowListener attaches the real one, so the dialog
        // stays open while the request runs. The negative listener is read now, so setListeners
        // must be called before this method.
        AlertDialog alertDialog = builder.setView(root)
                .setPositiveButton(getString(R.string.dialog_forgot_password_send_email), null)
                .setNegativeButton("Cancel", mNegativeClickListener)
                .create();

        // Binding must come after root is inflated, because every annotated field is looked up
        // inside it. The listener setup below dereferences those fields.
        ButterKnife.bind(this, root);

        mEmailEditText.setOnFocusChangeListener(configureOnFocusChangeListener(alertDialog));
        mEmailEditText.addTextChangedListener(configrueTextWatcher());
        // mEditActionListener is captured at this point, so a listener set later is never seen.
        mEmailEditText.setOnEditorActionListener(mEditActionListener);

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnShowListener(configureOnShowListener());
        alertDialog.setTitle(mTitle);

        return alertDialog;
    }

    public void setListeners(View.OnClickListener positiveListener,
                             DialogInterface.OnClickListener negativeListener,
                             TextView.OnEditorActionListener editorListener) {
        mPositiveClickListener = positiveListener;
        mNegativeClickListener = negativeListener;
        mEditActionListener = editorListener;
    }

    public String getEmail() {
        // Valid only after onCreateDialog has bound the field.
        return mEmailEditText.getText().toString();
    }

    public void showError(String error) {
        mEmailInputLayout.setError(error);
    }

    /**
     * Brings up the soft keyboard whenever the email field gains focus, including the refocus done
     * by showResetFail.
     */
    private View.OnFocusChangeListener configureOnFocusChangeListener(final AlertDialog alertDialog) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(alertDialog);

                }
            }
        };
    }

    private TextWatcher configrueTextWatcher() {
        return (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gray positive text marks an empty field and blue a non-empty one, but the button
                // stays enabled either way. Any edit also clears an error being shown.
                if (s.length() == 0) {
                    updateButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.secondary_text_color);
                } else {
                    updateButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.obtetra_blue);
                }

                clearError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showKeyboard(AlertDialog alertDialog) {
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void clearError() {
        mEmailInputLayout.setError(null);
        // Disabling the error, not just nulling it, also drops the space the layout reserved for
        // the error line.
        mEmailInputLayout.setErrorEnabled(false);
    }

    public void showLoadingState() {
        Button positiveButton = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
        positiveButton.setEnabled(false);
        // INVISIBLE rather than GONE keeps the input's space, so the dialog does not shrink while
        // the loading view shows.
        mEmailInputLayout.setVisibility(View.INVISIBLE);
        mLoadingState.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the dialog into a confirmation with a new title and text and the input area removed.
     * The positive button is relabelled OK and made to dismiss, and the negative button is hidden.
     */
    public void showResetSuccess() {
        ((AlertDialog)getDialog()).setTitle(getString(R.string.dialog_forgot_password_title_reset_success));

        mContent.setText(getString(R.string.dialog_forgot_password_content_reset_success));
        mActionContainer.setVisibility(View.GONE);

        Button positiveButton = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(true);
        positiveButton.setText(getString(R.string.dialog_action_ok));
        positiveButton.setTextColor(getResources().getColor(R.color.obtetra_blue));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * Undoes showLoadingState and shows the failure under the field. Requesting focus triggers the
     * focus listener, which raises the keyboard again.
     */
    public void showResetFail() {
        Button positiveButton = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.obtetra_blue));
        positiveButton.setText(getString(R.string.dialog_forgot_password_resend_email));
        positiveButton.setEnabled(true);

        mEmailInputLayout.setVisibility(View.VISIBLE);
        mLoadingState.setVisibility(View.INVISIBLE);

        mEmailInputLayout.setError(getString(R.string.dialog_forgot_password_edit_text_error_reset_fail));
        mEmailEditText.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so the buttons exist only after it. The positive button
        // starts gray to match the empty field.
        updateButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.obtetra_blue);
        updateButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.secondary_text_color);
    }

    public DialogInterface.OnShowListener configureOnShowListener() {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting the listener on the button itself bypasses the AlertDialog's automatic
                // dismiss. mPositiveClickListener is read at show time.
                button.setOnClickListener(mPositiveClickListener);
            }
        };
    }

    /**
     * button is a DialogInterface button constant and color is a color resource id. It needs the
     * dialog shown so the button exists.
     */
    private void updateButtonTextColor(int button, int color) {
        AlertDialog alertDialog = (AlertDialog)getDialog();
        alertDialog.getButton(button).setTextColor(getResources().getColor(color));
    }
}
