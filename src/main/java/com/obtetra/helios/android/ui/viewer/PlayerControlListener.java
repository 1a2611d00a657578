/*
 * Callbacks a player control surface raises: one per button, each given the clicked View, plus the
 * three SeekBar tracking steps.
 */
package com.obtetra.helios.android.ui.viewer;

import android.view.View;
import android.widget.SeekBar;

public interface PlayerControlListener {
    void onPlayButtonClick(View v);

    void onPauseButtonClick(View v);

    void onReplayButtonClick(View v);

    void onProgressChanged(int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    /**
     * Unlike SeekBar's own stop callback, this one also carries a fromUser flag.
     */
    void onStopTrackingTouch(SeekBar seekBar, boolean fromUser);

    void onSettingsButtonClick(View v);

    void onDownloadButtonClick(View v);

    void onInfoButtonClick(View v);

    void onPtzButtonClick(View v);

    void onRewindButtonClick(View v);

    void onFastForwardButtonClick(View v);

    void onStepForwardTenSecondsButtonClick(View v);

    void onStepBackTenSecondsButtonClick(View v);
}
