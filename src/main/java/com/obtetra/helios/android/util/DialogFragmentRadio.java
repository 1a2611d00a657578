/*
 * Shows a single-choice organization switcher built entirely in code: a vertical layout holding a
 * scroll view that holds a radio group. When a profile exists, its tenant name is the first option
 * and starts checked. Each key in the ITEMS argument then adds one option labelled with that
 * tenant's name from DataManager. Pressing OK passes the checked button's position in the group to
 * the listener from setPositiveListener. With a profile, 0 means the current tenant and 1 the
 * first ITEMS key. Cancel appears only when ITEMS holds at least one key.
 */
package com.obtetra.helios.android.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.injection.ConfigPersistent;

import java.util.ArrayList;

import javax.inject.Inject;

@ConfigPersistent
public class DialogFragmentRadio extends DialogFragment {
    public static final String TAG = "DIALOG_FRAGMENT_RADIO";
    public static final String ITEMS = "DIALOG_FRAGMENT_RADIO_ITEMS";

    protected ArrayList<String> mRadioButtonContent;
    /**
     * Read when OK is pressed, not when the dialog is built, so it may be set any time before
     * then.
     */
    protected AsyncResponseDialog.PositiveListener<Integer> mPositiveListener;

    @Inject
    public DialogFragmentRadio() {
        // Replaced in onCreateDialog by the ITEMS argument, which can be null.
        mRadioButtonContent = new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        // getArguments must return a bundle here. If ITEMS is missing from it, the list is left
        // null.
        mRadioButtonContent = getArguments().getStringArrayList(ITEMS);

        DataManager dataManager = ObtetraBlueAndroidApplication.getContext().getComponent().dataManager();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        ScrollView scrollView = constructScrollView(builder);
        LinearLayout rootLinearLayout = constructLinearLayout(builder);
        final RadioGroup radioGroup = constructRadioGroup(builder);
        RadioGroup.LayoutParams params = constructButtonLayoutParams();

        if (dataManager.getProfile() != null) {
            constructDefaultRadioOption(builder, radioGroup, params, dataManager.getProfile().tenantName());
        }
        // Options are added in this order, so each one's child index is the position later passed
        // to the listener.
        constructRadioOption(builder, radioGroup, params, dataManager);

        scrollView.addView(radioGroup);
        rootLinearLayout.addView(scrollView);

        builder.setView(rootLinearLayout)
                .setTitle(getString(R.string.dialog_title_switch_organization))
                .setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> {
                    // The buttons are given no ids here, so the checked id is mapped back to a
                    // child view and its index. With no profile and nothing picked,
                    // getCheckedRadioButtonId returns -1.
                    final int checkedId = radioGroup.getCheckedRadioButtonId();
                    final View radioButton = radioGroup.findViewById(checkedId);
                    int index = radioGroup.indexOfChild(radioButton);
                    mPositiveListener.onPositiveResponse(index);
                });

        // With no keys, only OK is offered.
        if (mRadioButtonContent != null && mRadioButtonContent.size() > 0) {
            builder.setNegativeButton(R.string.dialog_action_cancel, (dialog, which) -> {
                dismiss();
            });
        }

        return (builder.create());
    }

    private LinearLayout constructLinearLayout(AlertDialog.Builder builder) {
        LinearLayout rootLinearLayout = new LinearLayout(builder.getContext());

        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootLinearLayout;
    }

    private ScrollView constructScrollView(AlertDialog.Builder builder) {
        ScrollView scrollView = new ScrollView(builder.getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return scrollView;
    }

    private RadioGroup constructRadioGroup(AlertDialog.Builder builder) {
        RadioGroup radioGroup = new RadioGroup(builder.getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        // Padding of 20dp left, 8dp top and 16dp bottom, converted to pixels for the screen's
        // density.
        radioGroup.setPadding(DeviceUtil.getPixelsFromDip(getActivity(), 20), DeviceUtil.getPixelsFromDip(getActivity(), 8), 0, DeviceUtil.getPixelsFromDip(getActivity(), 16));

        return radioGroup;
    }

    private RadioGroup.LayoutParams constructButtonLayoutParams() {
        // One params object, with a 12dp top margin, is shared by every button.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DeviceUtil.getPixelsFromDip(getActivity(),12), 0, 0);

        return params;
    }

    private void constructDefaultRadioOption(AlertDialog.Builder builder, final RadioGroup radioGroup, RadioGroup.LayoutParams params, String tenantName) {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(builder.getContext());
        radioButton.setLayoutParams(params);
        radioButton.setText(tenantName);
        radioGroup.addView(radioButton);

        // The group's tag starts at 0 here. constructRadioOption overwrites it with i + 1 for each
        // entry, so with three keys it ends at 3.
        radioGroup.setTag(0);
        radioButton.setChecked(true);
    }

    private void constructRadioOption(AlertDialog.Builder builder, RadioGroup radioGroup, RadioGroup.LayoutParams params, DataManager dataManager) {
        // Counts the default option that precedes the entries, so entry i is tagged i + 1.
        int firstItemOffset = 1;
        // Adds nothing when ITEMS is null. Each entry
        // is used as a key for getTenant.
        for (int i = 0; mRadioButtonContent != null && i < mRadioButtonContent.size(); i++) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(builder.getContext());
            radioButton.setLayoutParams(params);
            // Each key is looked up in DataManager, and the tenant's name becomes the option's
            // label.
            radioButton.setText(dataManager.getTenant(mRadioButtonContent.get(i)).tenantName());

            radioGroup.addView(radioButton);
            radioGroup.setTag(i + firstItemOffset);
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the positive button exists only after it.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.obtetra_blue));
    }

    public void setPositiveListener(AsyncResponseDialog.PositiveListener<Integer> positiveListener) {
        mPositiveListener = positiveListener;
    }
}
