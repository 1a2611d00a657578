/*
 * Defines the calls the PoE port presenter makes on its screen: setting the port detail texts,
 * enabling the apply button, selecting the power mode, showing the manual-watts input, toggling
 * apply progress and showing dialogs.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Dialog;
import android.content.Intent;

import com.obtetra.helios.android.data.model.PoePowerType;
import com.obtetra.helios.android.ui.base.MvpView;

public interface PoePortManagementMvpView extends MvpView {
    void showDialog(Dialog dialog);

    Intent getActivityIntent();

    void setConsumption(String power);

    void setTitle(String title);

    void setName(String name);

    void setLink(String link);

    void setStatus(String status);

    void setSpeed(String speed);

    void setApplyButton(boolean enable);

    void setPowerMode(PoePowerType powerType);

    void showManualWatts(boolean manual, int watts);

    void showApplyProgress(boolean show);
}
