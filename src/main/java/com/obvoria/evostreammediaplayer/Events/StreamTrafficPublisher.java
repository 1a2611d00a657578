/*
 * Supplies stream traffic: reports go to an observer, and total bytes received is read directly.
 * EventManager forwards the total.
 */
package com.obvoria.evostreammediaplayer.Events;

import com.obvoria.evostreammediaplayer.Events.Observers.StreamTrafficReportObserver;

public interface StreamTrafficPublisher {
	void getTrafficReport(StreamTrafficReportObserver reportObserver);
	long getTotalBytesReceived();
}
