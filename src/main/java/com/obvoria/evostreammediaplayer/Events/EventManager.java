/*
 * Routes each incoming event type to the one dispatcher registered for it, plus any matching
 * hooks, and posts every delivery to the main looper. The same main-thread Handler also drives a
 * periodic loop: adding the first PeriodicEventTask starts one-second ticks, and removing the last
 * one stops them. Each tick reschedules itself against a fixed start time, so the schedule does
 * not drift. The constructor wires the five category handlers before anything can be dispatched.
 * An optional StreamTrafficPublisher can be attached to report total bytes received.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvoria.evostreammediaplayer.Events.Listeners.ConnectionEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.ErrorEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.PlayerEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.StatsReportListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.WebRTCEventListener;

import java.util.HashMap;
import java.util.LinkedList;

/*
 * EventManager
 * This is used as a central bus through which all events get passed, as such if any component of the player wants to
 * receive events it registers a listener with this event manager.
 *
 * The onEvent function is a central point to handle all events and their respective data that are passed to it. The
 * EventType selects the registered dispatcher, which calls the matching method on every registered listener. Dispatch
 * is posted to the main looper.
 */
@SuppressWarnings({"unused"})
public class EventManager implements Runnable {
	private final String TAG = "EventManager";
	// These Bundle key names must match between event senders and the handlers' dispatchers, which
	// look values up under them.
	public static final String KEY_PACKET_LOSS = "packetLoss";
	public static final String KEY_EST_THROUGHPUT = "estThroughput";
	public static final String KEY_FRAME_LOSS = "frameLoss";
	public static final String KEY_URL = "url";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_STREAM = "stream";
	public static final String KEY_LOCAL_PEER_ID = "localPeerId";
	public static final String KEY_LOCAL_ADDRESS = "localAddress";
	public static final String KEY_LOCAL_CANDIDATE_TYPE = "localcandidateType";
	public static final String KEY_REMOTE_PEER_ID = "remotePeerId";
	public static final String KEY_REMOTE_ADDRESS = "remoteAddress";
	public static final String KEY_REMOTE_CANDIDATE_TYPE = "remotecandidateType";
	public static final String KEY_DESC = "desc";

	private int totalPacketLoss = 0;
	private int totalFrameLoss = 0;
	public static final int FREEZE_THRESHOLD = 10;

	// The tick period in milliseconds, measured with System.currentTimeMillis.
	private final int TASK_INTERVAL = 1000;
	// A sentinel stored in nextRunTime that marks the periodic loop as stopped. runTaskLauncher
	// refuses to reschedule while it is set.
	private static final long TASK_DISABLED = 0;

	private LinkedList<PeriodicEventTask> periodicEventTasks = new LinkedList<>();

	private long lastDataRead = -1;
	private int interval = 0;

	// While the loop runs, this holds the wall-clock time at which the pending tick is due.
	private long nextRunTime = TASK_DISABLED;

	private final PlayerEventHandler playerEventHandler;
	private final ConnectionEventHandler connectionEventHandler;
	private final WebRTCEventHandler webRTCEventHandler;
	private final StatsReportHandler statsReportHandler;
	private final ErrorEventHandler errorEventHandler;

	// Maps each EventType to one dispatcher. It is filled only by the constructor.
	private HashMap<EventType, EventDispatcher> dispatchersMap;
	// These extra dispatchers are matched by type on every onEvent call, whether or not the map
	// had an entry. reset empties them.
	private LinkedList<EventDispatcher> hooks;

	private Handler handler;
	private StreamTrafficPublisher streamTrafficPublisher;

	public EventManager() {
		playerEventHandler = new PlayerEventHandler();
		connectionEventHandler = new ConnectionEventHandler();
		webRTCEventHandler = new WebRTCEventHandler();
		statsReportHandler = new StatsReportHandler();
		errorEventHandler = new ErrorEventHandler();

		dispatchersMap = new HashMap<>();
		hooks = new LinkedList<>();
		// Both event delivery and periodic ticks go through this Handler, so listeners and tasks
		// run on the main thread, after the caller returns.
		handler = new Handler(Looper.getMainLooper());

		streamTrafficPublisher = null;

		// If two handlers declared the same EventType, the later registration here would replace
		// the earlier one in the map.
		registerDispatchers(playerEventHandler.getDispatchers());
		registerDispatchers(connectionEventHandler.getDispatchers());
		registerDispatchers(webRTCEventHandler.getDispatchers());
		registerDispatchers(statsReportHandler.getDispatchers());
		registerDispatchers(errorEventHandler.getDispatchers());
	}

	public void setStreamTrafficPublisher(StreamTrafficPublisher streamTrafficPublisher) {
		this.streamTrafficPublisher = streamTrafficPublisher;
	}

	public StreamTrafficPublisher getStreamTrafficPublisher() {
		return streamTrafficPublisher;
	}

	private void registerDispatcher(EventDispatcher eventDispatcher) {
		Log.d(TAG, "registerDispatcher: Registering " + eventDispatcher.getEventType());
		// HashMap.put replaces any dispatcher already stored for this type.
		dispatchersMap.put(eventDispatcher.getEventType(), eventDispatcher);
	}

	private void registerDispatchers(EventDispatcher[] eventDispatchers) {
		for(EventDispatcher eventDispatcher : eventDispatchers) {
			registerDispatcher(eventDispatcher);
		}
	}

	// An unmapped type only logs a warning, but the hooks loop below still runs for it.
	public void onEvent(final EventType mEventType, final Bundle data) {
		if(!dispatchersMap.containsKey(mEventType)) {
			Log.w(TAG, "onEvent: Unable to handle event: " + mEventType.toString());
		} else {
			final EventDispatcher dispatcher = dispatchersMap.get(mEventType);

			// The Bundle is read when the posted runnable runs, not when onEvent is called.
			handler.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.dispatchEvent(data);
				}
			});
		}
		for(final EventDispatcher eventDispatcher : hooks) {
			if(eventDispatcher.getEventType() == mEventType) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						eventDispatcher.dispatchEvent(data);
					}
				});
			}
		}
	}

	// After this call every event type is unmapped, so onEvent only logs warnings. Listeners stay
	// registered but are no longer reached, and nothing in this class registers dispatchers again.
	// The periodic loop is not touched.
	public void reset() {
		hooks.clear();
		dispatchersMap.clear();
	}

	public void addPlayerEventListener(PlayerEventListener playerEventListener) {
		playerEventHandler.addEventListener(playerEventListener);
	}

	public void removePlayerEventListener(PlayerEventListener playerEventListener) {
		playerEventHandler.removeEventListener(playerEventListener);
	}

	public void addConnectionEventListener(ConnectionEventListener connectionEventListener) {
		connectionEventHandler.addEventListener(connectionEventListener);
	}

	public void removeConnectionEventListener(ConnectionEventListener connectionEventListener) {
		connectionEventHandler.removeEventListener(connectionEventListener);
	}

	public void addWebRTCEventListener(WebRTCEventListener webRTCEventListener) {
		webRTCEventHandler.addEventListener(webRTCEventListener);
	}

	public void removeWebRTCEventListener(WebRTCEventListener webRTCEventListener) {
		webRTCEventHandler.removeEventListener(webRTCEventListener);
	}

	public void addStatsReportEventListener(StatsReportListener statsReportListener) {
		statsReportHandler.addEventListener(statsReportListener);
	}

	public void removeStatsReportEventListener(StatsReportListener statsReportListener) {
		statsReportHandler.removeEventListener(statsReportListener);
	}

	public void addErrorEventListener(ErrorEventListener errorEventListener) {
		errorEventHandler.addEventListener(errorEventListener);
	}

	public void removeErrorEventListener(ErrorEventListener errorEventListener) {
		errorEventHandler.removeEventListener(errorEventListener);
	}

	private void startPeriodicTasks() {
		// Seeding the due time with the current time makes the first tick land one interval later.
		nextRunTime = System.currentTimeMillis();
		runTaskLauncher();
	}

	private void stopPeriodicTasks() {
		nextRunTime = TASK_DISABLED;
		// removeCallbacks drops the pending tick. Setting the sentinel first means a tick already
		// running finds the loop disabled and neither reschedules nor runs any tasks.
		handler.removeCallbacks(this);
	}

	private boolean runTaskLauncher() {
		if(nextRunTime == TASK_DISABLED) {
			return false;
		}

		long currentTime = System.currentTimeMillis();

		// The delay is measured from when the tick was due, not from now. For example, with
		// nextRunTime 2000 and a tick running at 2005, the delay is 1000 - 5 = 995, so the next
		// tick is still due at 3000.
		long nextRunDelay = TASK_INTERVAL - (currentTime - nextRunTime);

		handler.postDelayed(this, nextRunDelay);
		// Advances the due time to match the tick just posted, ready for the next delay
		// calculation.
		nextRunTime += TASK_INTERVAL;

		return true;
	}

	@Override
	public void run() {
		// Rescheduling happens before the tasks run, so time spent inside runTask does not push
		// back later ticks. Inactive tasks are skipped but still keep the loop alive.
		if(runTaskLauncher()) {
			for(PeriodicEventTask periodicEventTask : periodicEventTasks) {
				if(periodicEventTask.isActive())
					periodicEventTask.runTask();
			}
		}
	}

	public void addPeriodicEventTask(PeriodicEventTask periodicEventTask) {
		// A task already in the list is ignored. Only the first task added starts the loop, since
		// nextRunTime is then no longer the sentinel.
		if(!periodicEventTasks.contains(periodicEventTask)) {
			Log.d(TAG, "addPeriodicEventTask: " + periodicEventTask.toString());
			periodicEventTasks.add(periodicEventTask);
			if(nextRunTime == TASK_DISABLED) {
				startPeriodicTasks();
			}
		}
	}

	public void removePeriodicEventTask(PeriodicEventTask periodicEventTask) {
		if(periodicEventTasks.contains(periodicEventTask)) {
			periodicEventTasks.remove(periodicEventTask);
			// Removing the last task stops the loop and cancels its pending tick.
			if(periodicEventTasks.size() == 0) {
				stopPeriodicTasks();
			}
		}
	}

	public long getTotalBytesReceived() {
		if(streamTrafficPublisher != null)
			return streamTrafficPublisher.getTotalBytesReceived();

		// Returns -1 when no publisher has been set.
		return -1;
	}

	private void startMonitor() {

	}

	public void stopMonitor() {

	}
}
