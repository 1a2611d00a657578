/*
 * Mutable pair of average and peak power; the recorder fills one instance with levels normalized
 * to 0..1 and another with decibel levels, so units depend on the holder.
 */
package com.obtetra.helios.android.util.audio;

public class LevelMeterState
{
    /**
     * State of the level meter.
     */

    public float mAveragePower;
    public float mPeakPower;


    public LevelMeterState(float i_AveragePower, float i_PeakPower)
    {
        mAveragePower = i_AveragePower;
        mPeakPower = i_PeakPower;
    }

    public float getAveragePower()
    {
        return mAveragePower;
    }

    public void setAveragePower(float aveLevelDecibels)
    {
        mAveragePower = aveLevelDecibels;
    }

    public float getPeakPower()
    {
        return mPeakPower;
    }

    public void setPeakPower(float peakLevelDecibels)
    {
        mPeakPower = peakLevelDecibels;
    }
}
