package com.obtetra.helios.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.obtetra.helios.android.R;

/**
 * Builds the app's alert dialogs. A null button text falls back to OK or Cancel, and a null
 * listener lets the button just close the dialog.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static Dialog createSimpleOkCancelDialog(Context context, String title, String message,
                                                    String positiveText, String negativeText,
                                                    DialogInterface.OnClickListener positiveListener,
                                                    DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context, R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText != null ? positiveText : context.getString(R.string.dialog_action_ok), positiveListener)
                .setNegativeButton(negativeText != null ? negativeText : context.getString(R.string.dialog_action_cancel), negativeListener)
                .create();
    }

    /**
     * A dialog with only an OK button.
     */
    public static Dialog createSimpleOkErrorDialog(Context context, String title, String message,
                                                   DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context, R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_ok, positiveListener)
                .create();
    }

    public static Dialog createGenericErrorDialog(Context context, String title, String message) {
        return createGenericErrorDialog(context, title, message, R.style.AppDialogTheme, null, null, null);
    }

    /**
     * The OK button runs the positive listener. When either listener is given the dialog asks for
     * a choice, so a Cancel button is added too.
     */
    public static Dialog createGenericErrorDialog(Context context, String title, String message,
                                                  @StyleRes int themeResId, String positiveText,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText != null ? positiveText : context.getString(R.string.dialog_action_ok), positiveListener);
        if (positiveListener != null || negativeListener != null) {
            builder.setNegativeButton(R.string.dialog_action_cancel, negativeListener);
        }
        return builder.create();
    }

    /**
     * A single-choice list; the listener gets the tapped index.
     */
    public static Dialog createListDialog(Context context, @StringRes int titleResId, String[] items,
                                          int checkedItem, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context, R.style.AppDialogTheme)
                .setTitle(titleResId)
                .setSingleChoiceItems(items, checkedItem, listener)
                .setNegativeButton(R.string.dialog_action_cancel, null)
                .create();
    }

    public static DialogFragmentGeneric createGenericDialog() {
        return new DialogFragmentGeneric();
    }

    public static DialogFragmentForgotPassword createForgotPasswordDialog() {
        return new DialogFragmentForgotPassword();
    }
}
