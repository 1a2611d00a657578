/*
 * Forwards the eight player lifecycle and state events from EventManager to every registered
 * PlayerEventListener. The constructor builds one inner dispatcher per player EventType, and
 * EventManager registers them through getDispatchers. Most dispatchers read the stream URL from
 * the Bundle and pass it on. The video-size dispatcher passes width and height instead, and the
 * stream-not-available dispatcher passes the stream name. Because the dispatchers are inner
 * classes, they all share the listener list, which is read at delivery time on the main looper.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

import com.obvoria.evostreammediaplayer.Events.Listeners.PlayerEventListener;

import java.util.LinkedList;

class PlayerEventHandler implements EventHandler<PlayerEventListener> {
    /**
     * Holds each listener at most once, with the newest at the head.
     */
    private LinkedList<PlayerEventListener> playerEventListeners;
    private EventDispatcher[] dispatchers;

    public PlayerEventHandler() {
        playerEventListeners = new LinkedList<>();
        // Each entry handles a distinct EventType, so none replaces another when EventManager puts
        // them into its map.
        dispatchers = new EventDispatcher[] {
                new PlayerStartedDispatcher(),
                new PlayerStoppedDispatcher(),
                new PlayerPausedDispatcher(),
                new PlayerResumedDispatcher(),
                new PlayerFrozeDispatcher(),
                new PlayerNoDataDispatcher(),
                new PlayerVideoSizeUpdatedDispatcher(),
                new PlayerStreamNoAvailDispatcher()
        };
    }

    @Override
    public void addEventListener(PlayerEventListener playerEventListener) {
        if(!playerEventListeners.contains(playerEventListener)) {
            // push inserts at the head, so the most recently added listener is called first. For
            // example, add A and then B, and B is notified before A.
            playerEventListeners.push(playerEventListener);
        }
    }

    @Override
    public void removeEventListener(PlayerEventListener playerEventListener) {
        if(playerEventListeners.contains(playerEventListener)) {
            // Unknown listeners are ignored. Removal uses equals, the same test that add uses to
            // block duplicates.
            playerEventListeners.remove(playerEventListener);
        }
    }

    @Override
    public EventDispatcher[] getDispatchers() {
        return dispatchers;
    }

    private class PlayerStartedDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // The URL is read once before the loop, so every listener gets the same value. It is
            // an empty string when KEY_URL is absent.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerStarted(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_STARTED;
        }
    }

    private class PlayerStoppedDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // Same URL handling as the started case, but it calls onPlayerStopped.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerStopped(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_STOPPED;
        }
    }

    private class PlayerPausedDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // PLAYER_PAUSED is delivered through onPlayerPause, using the same URL lookup.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerPause(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_PAUSED;
        }
    }

    private class PlayerResumedDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // PLAYER_RESUMED is delivered through onPlayerResume, using the same URL lookup.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerResume(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_RESUMED;
        }
    }

    private class PlayerFrozeDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // The URL falls back to an empty string. Every listener's onPlayerFroze receives it.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerFroze(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_FROZE;
        }
    }

    private class PlayerNoDataDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // The URL falls back to an empty string. Every listener's onPlayerNoData receives it.
            String url = extras.getString(EventManager.KEY_URL, "");

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerNoData(url);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_NO_DATA;
        }
    }

    private class PlayerVideoSizeUpdatedDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            // Missing width or height keys default to 0, so an empty Bundle reports a size of 0 x
            // 0.
            int width = extras.getInt(EventManager.KEY_WIDTH, 0);
            int height = extras.getInt(EventManager.KEY_HEIGHT, 0);

            for (PlayerEventListener playerEventListener : playerEventListeners) {
                playerEventListener.onPlayerVideoSizeUpdated(width, height);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_VIDEO_SIZE_UPDATED;
        }
    }

    private class PlayerStreamNoAvailDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(Bundle extras) {
            for (PlayerEventListener playerEventListener : playerEventListeners) {
                // There is no default here, so a Bundle without KEY_STREAM passes null to
                // onRequestedStreamNotAvail. The value is looked up again for each listener.
                playerEventListener.onRequestedStreamNotAvail(extras.getString(EventManager.KEY_STREAM));
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.PLAYER_NO_STREAM;
        }
    }
}
