package com.obtetra.helios.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;

/**
 * A dialog with a title, a text and up to two buttons, set through setContent before it is shown.
 */
public class DialogFragmentGeneric extends AppCompatDialogFragment {
    public static final String TAG = DialogFragmentGeneric.class.getSimpleName();

    // Views
    @BindView(R.id.dialog_content)
    TextView mContentTextView;

    // Params
    private String mTitle;
    private String mContent;
    private String mPositiveText;
    private String mNegativeText;

    // Callbacks
    private DialogInterface.OnClickListener mPositiveClickListener;
    private DialogInterface.OnClickListener mNegativeClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the content and listeners set through setContent across a configuration change.
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        View root = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_generic, null);
        ButterKnife.bind(this, root);

        mContentTextView.setText(mContent);
        mContentTextView.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);

        builder.setTitle(mTitle).setView(root);
        // A button shows only when it has a text.
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, mPositiveClickListener);
        }
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, mNegativeClickListener);
        }
        return builder.create();
    }

    /**
     * Call before the dialog is shown.
     */
    public void setContent(String title, String content, String positiveText, String negativeText,
                           DialogInterface.OnClickListener positiveListener,
                           DialogInterface.OnClickListener negativeListener) {
        mTitle = title;
        mContent = content;
        mPositiveText = positiveText;
        mNegativeText = negativeText;
        mPositiveClickListener = positiveListener;
        mNegativeClickListener = negativeListener;
    }
}
