/*
 * Loads the state of one PoE switch port, shows it on a view, and lets the user change the port's
 * power mode and manual wattage before pushing the whole port list back to the device. attachView
 * reads the device ID, port index and initial port and switch entries from the launching intent.
 * onResume then starts refreshes and draws with what it already has, and the availability
 * callbacks redraw with fresh entries. The loaded power type and watts are tracked separately from
 * the user's pending choice, and apply is enabled only when they differ. applyPoePowerType checks
 * the budget and asks for confirmation, and pushPoeSettings sends the result.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Dialog;
import android.content.Intent;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoePowerType;
import com.obtetra.helios.android.data.model.PoeSwitch;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

@ConfigPersistent
public class PoePortManagementPresenter extends BasePresenter<PoePortManagementMvpView> {
    private String mDeviceId;
    private PoePort mPoePort;
    /**
     * Watts loaded from a MANUAL port; mManualWattsNew holds the last value parsed from the input
     * field.
     */
    private int mManualWatts;
    private int mManualWattsNew;
    /**
     * Power type as loaded from the port; mPoePowerTypeChanged holds the pending selection, and
     * updateUi resets both to the loaded value.
     */
    private PoePowerType mPoePowerType;
    private PoePowerType mPoePowerTypeChanged;
    private PoeSwitch mPoeSwitch;
    /**
     * Maps lowercase camera physical addresses to camera names, filled once in the constructor.
     */
    private HashMap<String, String> mCameras = new HashMap<>();
    private int mPort;

    public int MAX_BUDGET_PER_PORT = 128;
    /**
     * Used as the device limit when the port list reports no budgetmax, e.g. a null budgetmax
     * gives a limit of 128.
     */
    public int MAX_BUDGET_PER_DEVICE = 128;

    /**
     * When true, applyPoePowerType skips the total-budget check and refuses only a single port set
     * above the device limit.
     */
    public boolean ALLOW_OVERBUDGET = true;

    @Inject
    PoePortManagementPresenter(DataManager dataManager) {
        super(dataManager);
        // Cameras without a physical address are skipped; if two addresses differ only in case,
        // the later camera's name wins.
        for (Camera c : mDataManager.getAllCameras()) {
            if (c.physicalAddress() != null)
                mCameras.put(c.physicalAddress().toLowerCase(), c.name());
        }
    }

    @Override
    public void attachView(PoePortManagementMvpView view) {
        super.attachView(view);
        // The intent extras must be read here, before onResume, because the fetches and UI updates
        // rely on the device ID and port index.
        processIntent(view.getActivityIntent());
    }

    String getCameraName(String macAddress) {
        // Matching is case-insensitive; a null or unknown address gives null.
        if (macAddress == null) return null;
        return mCameras.get(macAddress.toLowerCase());
    }

    void setPoePower(PoePowerType powerType) {
        mPoePowerTypeChanged = powerType;
        boolean isManual = (mPoePowerTypeChanged == PoePowerType.MANUAL);
        if (getMvpView() != null) {
            // Apply is enabled only when the selection differs from the loaded type, so picking
            // the loaded type again disables it; the watts field is filled with the loaded watts,
            // not the pending ones.
            if (mPoePowerType != mPoePowerTypeChanged) {
                getMvpView().setApplyButton(true);
            }
            else {
                getMvpView().setApplyButton(false);
            }
            getMvpView().showManualWatts(isManual, mManualWatts);
        }
    }

    /**
     * Acts only if the type changed, or if the loaded type is MANUAL and the typed watts differ;
     * otherwise nothing happens.
     */
    void applyPoePowerType() {
        // get existing ports, to get power types, so we can reapply after change
        if (mPoePowerType  != mPoePowerTypeChanged ||
                (mPoePowerType == PoePowerType.MANUAL && mManualWatts != mManualWattsNew)) {
            // The whole port list is rebuilt and sent back, not only the edited port.
            PoePorts poePorts = mDataManager.getPoePorts(mDeviceId);
            List<PoePort> ports = poePorts.ports();
            if (ports != null) {
                List<PoePort> newPorts = new ArrayList<>();
                int maxBudgetDevice = (poePorts.budgetmax() == null) ? MAX_BUDGET_PER_DEVICE : poePorts.budgetmax();

                int totalBudget = 0;
                int i = 0;
                PoePort invalidPort = null;
                for (PoePort p : ports) {
                    totalBudget += p.getBudget();
                    p.getUsage();

                    // Every port is copied with class budget, status and usage cleared, and keeps
                    // its loaded power and budget unless it is the edited one.
                    PoePort.Builder builder = p.toBuilder()
                            .setClassbudget(null)
                            .setStatus(null)
                            .setUsage(null);
                    // The list position must equal mPort, the index taken from the intent.
                    if (i == mPort) {
                        switch(mPoePowerTypeChanged) {
                            // AUTO and OFF both set the budget to 0 and differ only in the power
                            // flag.
                            case AUTO:
                                builder = builder.setBudget(0)
                                        .setPower(true);
                                break;
                            case OFF:
                                builder = builder.setBudget(0)
                                        .setPower(false);
                                break;
                            case MANUAL:
                                builder = builder.setBudget(mManualWattsNew)
                                        .setPower(true);
                                // The edited port's old budget is swapped for the new watts in the
                                // running total, e.g. budgets 30, 15 and 0 with port 1 set to 40
                                // give 45 - 15 + 40, and a final total of 70.
                                totalBudget -= p.getBudget();
                                totalBudget += mManualWattsNew;
                                // The single-port check compares against the device limit: with a
                                // limit of 128, entering 150 marks the port invalid and shows a
                                // warning instead of the confirmation.
                                if (mManualWattsNew > maxBudgetDevice) {
                                    invalidPort = p;
                                }
                                break;
                        }
                    }
                    newPorts.add(builder.build());
                    i++;
                }
                // The outgoing object carries the rebuilt ports and no budgetmax.
                PoePorts p = poePorts.toBuilder()
                        .setPorts(newPorts)
                        .setBudgetmax(null)
                        .build();

                if (invalidPort != null) {
                    String warning = getMvpView().getContext().getString(R.string.manual_budget_warning, mManualWattsNew, maxBudgetDevice);
                    String title = getMvpView().getContext().getString(R.string.manual_budget_warning_title);
                    Dialog dialog = DialogFactory.createGenericErrorDialog(getMvpView().getContext(), title,
                            warning, R.style.AppDialogTheme_Black, null, null, null);
                    if (getMvpView() != null) {
                        getMvpView().showDialog(dialog);
                    }
                }
                else if (!ALLOW_OVERBUDGET && totalBudget > maxBudgetDevice) {
                    String title = getMvpView().getContext().getString(R.string.max_budget_warning_title);
                    String warning = getMvpView().getContext().getString(R.string.max_budget_warning, maxBudgetDevice, totalBudget);
                    Dialog dialog = DialogFactory.createGenericErrorDialog(getMvpView().getContext(), title,
                            warning, R.style.AppDialogTheme_Black, null, null, null);
                    if (getMvpView() != null) {
                        getMvpView().showDialog(dialog);
                    }
                }
                else {
                    String title = getMvpView().getContext().getString(R.string.apply_poe_settings_title);
                    String prompt = getMvpView().getContext().getString(R.string.apply_poe_settings_message);
                    // Settings are pushed only from the listener passed to this dialog; closing
                    // the dialog any other way sends nothing and leaves the pending selection in
                    // place.
                    Dialog dialog = DialogFactory.createGenericErrorDialog(getMvpView().getContext(), title,
                            prompt, R.style.AppDialogTheme_Black, null, (dialog1, which) -> {
                                pushPoeSettings(mDeviceId, p); }, null);
                    if (getMvpView() != null) {
                        getMvpView().showDialog(dialog);
                    }
                }
            }
        }
    }

    /**
     * Progress is hidden on every outcome, and state is reloaded via onResume; a failure is shown
     * in a dialog.
     */
    private void pushPoeSettings(String deviceId, PoePorts ports) {
        if (getMvpView() != null) {
            getMvpView().showApplyProgress(true);
        }
        // The tenant is worked out from the profile and the current subscriber ID before sending.
        String tenantId = DataManager.determineTenantId(getProfile(), null, null, getCurrentSubscriberId());
        mDataManager.sendPoeSettings(deviceId, tenantId, ports).subscribe(new Subscriber<PoePorts>() {
            @Override
            public void onCompleted() {
                if (getMvpView() != null) {
                    getMvpView().showApplyProgress(false);
                }
                onResume();
            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) {
                    getMvpView().showApplyProgress(false);
                    String title = getMvpView().getContext().getString(R.string.apply_poe_settings_title);
                    // Falls back to toString when the error has no message, so the dialog always
                    // has text.
                    String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
                    Dialog dialog = DialogFactory.createGenericErrorDialog(getMvpView().getContext(), title,
                            message, R.style.AppDialogTheme_Black, null, null, null);
                    getMvpView().showDialog(dialog);
                }
                onResume();
            }

            @Override
            public void onNext(PoePorts poePorts) {
                // The returned port list replaces the cached one, so a later applyPoePowerType
                // builds on what the device returned.
                getDataManager().setPoePorts(deviceId, poePorts);
                if (getMvpView() != null) {
                    getMvpView().showApplyProgress(false);
                }
            }
        });
    }

    private void processIntent(Intent intent) {
        mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        // mPort defaults to -1 when the extra is missing; it is used as an index into the port and
        // switch lists.
        mPort = intent.getIntExtra("EXTRA_POE_PORT_ID", -1);
        mPoePort = intent.getParcelableExtra("EXTRA_POE_PORT");
        mPoeSwitch = intent.getParcelableExtra("EXTRA_POE_SWITCH");
    }

    public void onResume() {
        // Both fetches are started before updateUi, which draws at once with the intent's or last
        // received entries; the availability callbacks below redraw when fresh entries are
        // delivered.
        String tenantId = mDataManager.determineTenantId(null);
        fetchPoePorts(mDeviceId, tenantId);
        fetchPoeSwitchSettings(mDeviceId, tenantId);
        updateUi(mPoeSwitch, mPoePort, mPort);
    }

    private void updateUi(PoeSwitch poeSwitch, PoePort poePort, int portSequence) {
        if (getMvpView() != null) {
            // port number based on sequence
            String title = getMvpView().getContext().getString(R.string.poePortFormatNoCamera, portSequence + 1);
            getMvpView().setTitle(title);
            getMvpView().showApplyProgress(false);
            if (poeSwitch != null) {
                String name = getCameraName(poeSwitch.hwaddr());
                getMvpView().setName(DeviceUtil.returnDefaultIfEmpty(name, "None"));
                String speed = getMvpView().getContext().getString(R.string.speed_mbps, poeSwitch.speed());
                // Speed is shown only while the link is Up, otherwise as "-".
                speed = (poeSwitch.status() == PoeSwitch.Status.Up) ? speed : "-";
                getMvpView().setSpeed(speed);
                getMvpView().setLink(poeSwitch.status().name());
            }
            if (poePort != null) {
                String consumption = getMvpView().getContext().getString(R.string.usageSlashBudget, poePort.getUsage(), poePort.getBudget());
                getMvpView().setConsumption(consumption);
                if (poePort.status() != null)
                    getMvpView().setStatus(poePort.status().name());
                // Each redraw resets the pending selection to the loaded type, so a refresh
                // discards a choice that was not applied; mManualWatts changes only for MANUAL
                // ports and otherwise keeps its last value.
                mPoePowerType = mPoePowerTypeChanged = poePort.getPowerType();
                if (mPoePowerTypeChanged == PoePowerType.MANUAL) {
                    mManualWatts = poePort.budget();
                }
                getMvpView().setPowerMode(mPoePowerType);
                // setPoePower now sees equal types and disables apply.
                setPoePower(mPoePowerType);
            }
        }
    }

    @Override
    public void onPoePortsAvailable(PoePorts poePorts) {
        // Picks the entry at the port's index from the fresh list and redraws.
        mPoePort = poePorts.ports().get(mPort);
        updateUi(mPoeSwitch, mPoePort, mPort);
    }

    @Override
    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitches) {
        mPoeSwitch = poeSwitches.ports().get(mPort);
        updateUi(mPoeSwitch, mPoePort, mPort);
    }

    public void setManualPower(CharSequence s) {
        // Typing is ignored unless MANUAL is the pending selection.
        if (mPoePowerTypeChanged != PoePowerType.MANUAL) {
            return;
        }
        // Example: for a port loaded as MANUAL 20, typing 25 enables apply, typing 20 disables it,
        // and typing 0 disables it; after switching from another type, typing the same value as
        // mManualWatts enables apply if it is non-zero.
        boolean enable = false;
        try {
            // A parse failure (empty text, non-digits, or a number beyond int range) leaves
            // mManualWattsNew at its previous value and keeps apply disabled.
            mManualWattsNew = Integer.valueOf(s.toString());
            // allow applying a non-zero value that changes the current setting
            enable = (mManualWattsNew != mManualWatts) ? (mManualWattsNew != 0) :
                    (mPoePowerType != mPoePowerTypeChanged && (mManualWattsNew != 0));
        }
        catch (Exception e) {
            // leave enable = false
        }
        getMvpView().setApplyButton(enable);
    }
}
