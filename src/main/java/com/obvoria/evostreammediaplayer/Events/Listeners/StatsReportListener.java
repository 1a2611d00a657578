package com.obvoria.evostreammediaplayer.Events.Listeners;

/**
 * Interface for listening to player statistics reports
 */
public interface StatsReportListener {
    /**
     * Called when packets have been lost during streaming
     * @param numLostPackets during streaming
     */
    void onReportPacketLoss(int numLostPackets);
    /**
     * Called when frames have been lost during streaming
     * @param numLostFrames during streaming
     */
    void onReportFrameLoss(int numLostFrames);
    /**
     * Called with estimated throughput when streaming a file
     * @param averageThroughput estimated average throughput
     */
    void onReportEstimatedThroughput(long averageThroughput);
}
