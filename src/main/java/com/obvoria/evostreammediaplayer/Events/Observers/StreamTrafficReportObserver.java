package com.obvoria.evostreammediaplayer.Events.Observers;

import com.obvoria.evostreammediaplayer.Events.StreamTrafficStats;

/**
 * Receives compiled traffic statistics once a report is complete.
 */
public interface StreamTrafficReportObserver {
    /**
     * Invoked when a stream traffic report has been compiled
     * @param trafficStats populated during streaming
     */
    public void onReportComplete(StreamTrafficStats trafficStats);
}
