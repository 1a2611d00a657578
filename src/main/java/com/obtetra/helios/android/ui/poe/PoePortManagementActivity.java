/*
 * Shows one PoE port's camera name, speed, link, status and power use, and lets the user choose
 * Off, Auto or Manual power (with a watts field for Manual) and then apply it. The activity is a
 * passive view: it reports radio, text and apply-button events to the presenter and offers setters
 * that the presenter calls to fill the fields. getActivityIntent exposes the launching intent,
 * which carries the port extras that PoeManagementPresenter sets. updateUi fills the same fields
 * in one pass from a switch object and a port object.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePowerType;
import com.obtetra.helios.android.data.model.PoeSwitch;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.util.DeviceUtil;

import java.util.Map;

import javax.inject.Inject;

public class PoePortManagementActivity extends BaseActivity implements PoePortManagementMvpView
{
    public static final String TAG = PoePortManagementActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.toolbar_title)
    TextView mToolBarTitle;

    @BindView(R.id.segmentedRadioGroup)
    RadioGroup mPowerMode;

    @BindView(R.id.button_apply)
    Button mApply;

    @BindView(R.id.applyProgress)
    ProgressBar mApplyProgress;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.speed)
    TextView mSpeed;

    @BindView(R.id.link)
    TextView mLink;

    @BindView(R.id.status)
    TextView mStatus;

    @BindView(R.id.consumption)
    TextView mConsumption;

    @BindView(R.id.manualPowerContainer)
    RelativeLayout mManualPowerContainer;

    @BindView(R.id.manualPower)
    EditText mManualPower;

    @Inject
    PoePortManagementPresenter mPresenter;

    /**
     * Maps lower-cased server strings to string resource ids. It is filled in onCreate, so setLink
     * and setStatus depend on onCreate having run and on the server value having an entry in the
     * map.
     */
    private Map<String, Integer> serverStringToResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poe_port_management);

        ButterKnife.bind(this);
        this.activityComponent().inject(this);
        mPresenter.attachView(this);

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolBar.setNavigationOnClickListener(view -> onBackPressed());

        serverStringToResourceId = DeviceUtil.generateServerStringMap(this, false);
    }

    @Override
    public Intent getActivityIntent()
    {
        return getIntent();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void setTitle(String title)
    {
        mToolBarTitle.setText(title);
    }

    @Override
    public void setName(String name)
    {
        mName.setText(name);
    }

    @Override
    public void setSpeed(String speed)
    {
        mSpeed.setText(speed);
    }

    @Override
    public void setLink(String link)
    {
        // The lookup key is lower-cased, so server values that differ only in case share one
        // entry. The resulting id is unboxed and shown as localized text.
        Integer id = serverStringToResourceId.get(link.toLowerCase());
        mLink.setText(id.intValue());
    }

    @Override
    public void setStatus(String status)
    {
        Integer id = serverStringToResourceId.get(status.toLowerCase());
        mStatus.setText(id.intValue());
    }

    @Override
    public void setConsumption(String usageSlashBudget)
    {
        mConsumption.setText(usageSlashBudget);
    }

    @Override
    public void setApplyButton(boolean activate)
    {
        // Activated and enabled are always set together, so the button's look matches whether it
        // can be clicked.
        mApply.setActivated(activate);
        mApply.setEnabled(activate);
    }

    @Override
    public void showApplyProgress(boolean activate)
    {
        // The spinner and the apply button swap places, so the button cannot be pressed again
        // while an apply is running.
        mApplyProgress.setVisibility(activate ? View.VISIBLE : View.GONE);
        mApply.setVisibility(activate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showManualWatts(boolean show, int watts)
    {
        // The watts text is set even when the field is hidden, and setting it fires
        // manualPowerChanged, which passes the value to the presenter.
        mManualPower.setText(String.valueOf(watts));
        mManualPowerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialog(final Dialog dialog)
    {
        if(dialog != null)
        {
            dialog.show();
        }
    }

    @Override
    public void setPowerMode(PoePowerType powerMode)
    {
        // Checking a tab fires setPowerType through OnCheckedChanged, so the presenter receives
        // the mode back. A null or unlisted type leaves the group unchanged.
        if(powerMode == PoePowerType.OFF)
        {
            mPowerMode.check(R.id.offTab);
        }

        if(powerMode == PoePowerType.AUTO)
        {
            mPowerMode.check(R.id.autoTab);
        }

        if(powerMode == PoePowerType.MANUAL)
        {
            mPowerMode.check(R.id.manualTab);
        }
    }

    public void updateUi(PoeSwitch poeSwitch, PoePort poePort, int port)
    {
        // The port number is zero-based here, so port 2 is shown as 3 in the title.
        String title = getString(R.string.poe_management) + " : " +
            getString(R.string.poePortFormatNoCamera, port+1);
        mToolBarTitle.setText(title);

        if(poeSwitch != null)
        {
            String cameraName = mPresenter.getCameraName(poeSwitch.hwaddr());

            mName.setText(DeviceUtil.returnDefaultIfEmpty(cameraName, "None"));
            if(poeSwitch.status() == PoeSwitch.Status.Up)
            {
                // The speed is shown only while the switch reports Up; in any other state a dash
                // is shown.
                mSpeed.setText(getString(R.string.speed_mbps, poeSwitch.speed()));
            }
            else
            {
                mSpeed.setText("-");
            }
            // This shows the raw enum name, not the mapped resource that setLink uses.
            mLink.setText(poeSwitch.status().name());
        }

        if(poePort != null)
        {
            mConsumption.setText(getString(R.string.usageSlashBudget, poePort.getUsage(),
                poePort.getBudget()));

            // The status is optional, and when it is null the previous text stays.
            if(poePort.status() != null)
                mStatus.setText(poePort.status().name());

            PoePowerType powerMode = poePort.getPowerType();
            // This uses the same mapping as setPowerMode, and checking a tab here likewise
            // notifies the presenter.
            if(powerMode == PoePowerType.OFF)
            {
                mPowerMode.check(R.id.offTab);
            }

            if(powerMode == PoePowerType.AUTO)
            {
                mPowerMode.check(R.id.autoTab);
            }

            if(powerMode == PoePowerType.MANUAL)
            {
                mPowerMode.check(R.id.manualTab);
            }
        }

    }

    /**
     * Fires on every edit, including the setText call in showManualWatts, and forwards the raw
     * text. The three int arguments are ignored.
     */
    @OnTextChanged(R.id.manualPower)
    public void manualPowerChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        mPresenter.setManualPower(charSequence);
    }

    @OnClick(R.id.button_apply)
    public void apply()
    {
        mPresenter.applyPoePowerType();
    }

    @OnCheckedChanged({R.id.offTab, R.id.autoTab, R.id.manualTab})
    public void setPowerType(CompoundButton compoundButton, boolean checked)
    {
        // Only the newly checked button is handled and the unchecked event from the previous tab
        // is ignored, so each change of tab reaches the presenter once.
        if (checked) {
            switch (compoundButton.getId()) {
                case R.id.offTab: {
                    mPresenter.setPoePower(PoePowerType.OFF);
                }
                break;
                case R.id.autoTab: {
                    mPresenter.setPoePower(PoePowerType.AUTO);
                }
                break;
                case R.id.manualTab: {
                    mPresenter.setPoePower(PoePowerType.MANUAL);
                }
                break;
            }
        }
    }
}
