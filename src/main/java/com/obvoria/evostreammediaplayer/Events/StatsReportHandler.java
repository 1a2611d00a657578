/*
 * Delivers three statistics reports (frame loss, estimated throughput and packet loss) to every
 * registered StatsReportListener. One inner dispatcher exists per report type, and EventManager
 * registers each through getDispatchers. Values are taken from the event Bundle at delivery time.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

import com.obvoria.evostreammediaplayer.Events.Listeners.StatsReportListener;

import java.util.LinkedList;

class StatsReportHandler implements EventHandler<StatsReportListener> {
	/**
	 * Listeners are kept in registration order, each at most once.
	 */
	private LinkedList<StatsReportListener> reportListeners;
	private EventDispatcher[] dispatchers;

	public StatsReportHandler() {
		reportListeners = new LinkedList<>();
		dispatchers = new EventDispatcher[] {
				new ReportFrameLossDispatcher(),
				new ReportEstThroughputDispatcher(),
				new ReportPacketLossDispatcher()
		};
	}

	@Override
	public void addEventListener(StatsReportListener statsReportListener) {
		if(!reportListeners.contains(statsReportListener)) {
			// add appends, so the earliest registered listener hears each report first.
			reportListeners.add(statsReportListener);
		}
	}

	@Override
	public void removeEventListener(StatsReportListener statsReportListener) {
		if(reportListeners.contains(statsReportListener)) {
			// Skips listeners that were never added.
			reportListeners.remove(statsReportListener);
		}
	}

	@Override
	public EventDispatcher[] getDispatchers() {
		return dispatchers;
	}

	private class ReportFrameLossDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(StatsReportListener reportListener : reportListeners) {
				// The frame count is read as an int for each listener and defaults to 0 when
				// KEY_FRAME_LOSS is missing.
				reportListener.onReportFrameLoss(extras.getInt(EventManager.KEY_FRAME_LOSS, 0));
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.REPORT_FRAMES_LOST;
		}
	}

	private class ReportEstThroughputDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(StatsReportListener reportListener : reportListeners) {
				// Throughput is read with getLong, unlike the two loss counts, which are read as
				// ints. A missing key gives 0.
				reportListener.onReportEstimatedThroughput(extras.getLong(EventManager.KEY_EST_THROUGHPUT, 0));
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.REPORT_EST_THROUGHPUT;
		}
	}

	private class ReportPacketLossDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(StatsReportListener reportListener : reportListeners) {
				// The packet count is read as an int and defaults to 0 when KEY_PACKET_LOSS is
				// absent.
				reportListener.onReportPacketLoss(extras.getInt(EventManager.KEY_PACKET_LOSS, 0));
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.REPORT_PACKETS_LOST;
		}
	}
}
