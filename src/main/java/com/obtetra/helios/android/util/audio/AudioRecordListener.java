/*
 * Callback for encoded audio chunks, level updates and errors.
 */
package com.obtetra.helios.android.util.audio;

public interface AudioRecordListener
{
    void postData(String i_AudioData);
    void updateLevelMeter(LevelMeterState levelMeterState);
    void onError(AudioError i_AudioError);
}
