/*
 * Wires the PoE port screen's views and listeners into the activity using ButterKnife's Utils
 * helpers, and unbind undoes that wiring. The constructor looks up each required view and stores
 * it in a field of the target. It also attaches listeners that pass clicks, text edits and tab
 * checks to the activity's apply, manualPowerChanged and setPowerType methods. Each view that gets
 * a listener is also kept in a field of this binding, so unbind can detach that exact listener
 * later. unbind may be called only once per binding.
 */
package com.obtetra.helios.android.ui.poe;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class PoePortManagementActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views; unbind sets this to null, which also marks the
     * binding as cleared.
     */
    private PoePortManagementActivity target;

    private View view7f09008e;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher view7f090160TextWatcher;
    private View view7f090160;
    private View view7f090196;
    private View view7f09005a;
    private View view7f090162;

    /**
     * Binds against the window's decor view, so the whole activity layout is searched for the IDs.
     */
    public PoePortManagementActivity_ViewBinding(PoePortManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PoePortManagementActivity_ViewBinding(final PoePortManagementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the view is
        // missing or has another type, so the layout and these fields must stay in step.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mConsumption = Utils.findRequiredViewAsType(source, R.id.consumption, "field 'mConsumption'", TextView.class);
        target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
        target.mLink = Utils.findRequiredViewAsType(source, R.id.link, "field 'mLink'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_apply, "field 'mApply' and method 'apply'");
        target.mApply = Utils.castView(view, R.id.button_apply, "field 'mApply'", Button.class);
        view7f09008e = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so rapid taps call apply() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.apply();
            }
        });
        target.mApplyProgress = Utils.findRequiredViewAsType(source, R.id.applyProgress, "field 'mApplyProgress'", ProgressBar.class);
        target.mPowerMode = Utils.findRequiredViewAsType(source, R.id.segmentedRadioGroup, "field 'mPowerMode'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.manualPower, "field 'mManualPower' and method 'manualPowerChanged'");
        target.mManualPower = Utils.castView(view, R.id.manualPower, "field 'mManualPower'", EditText.class);
        view7f090160 = view;
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        view7f090160TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.manualPowerChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f090160TextWatcher);
        target.mManualPowerContainer = Utils.findRequiredViewAsType(source, R.id.manualPowerContainer, "field 'mManualPowerContainer'", RelativeLayout.class);
        // The off, auto and manual tabs all call the same setPowerType method, which gets the
        // button and its checked state to tell them apart; a tab becoming unchecked also triggers
        // a call.
        view = Utils.findRequiredView(source, R.id.offTab, "method 'setPowerType'");
        view7f090196 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.setPowerType(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.autoTab, "method 'setPowerType'");
        view7f09005a = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.setPowerType(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.manualTab, "method 'setPowerType'");
        view7f090162 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.setPowerType(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {  
        // Clearing target first makes a second unbind call fail with IllegalStateException instead
        // of running twice.
        PoePortManagementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mToolBarTitle = null;
        target.mName = null;
        target.mConsumption = null;
        target.mSpeed = null;
        target.mLink = null;
        target.mStatus = null;
        target.mApply = null;
        target.mApplyProgress = null;
        target.mPowerMode = null;
        target.mManualPower = null;
        target.mManualPowerContainer = null;

        // Detaching each listener stops the views from calling into the activity after unbind and
        // drops the views' hold on it through those listeners.
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
        ((TextView) view7f090160).removeTextChangedListener(view7f090160TextWatcher);
        view7f090160TextWatcher = null;
        view7f090160 = null;
        ((CompoundButton) view7f090196).setOnCheckedChangeListener(null);
        view7f090196 = null;
        ((CompoundButton) view7f09005a).setOnCheckedChangeListener(null);
        view7f09005a = null;
        ((CompoundButton) view7f090162).setOnCheckedChangeListener(null);
        view7f090162 = null;
    }
}
