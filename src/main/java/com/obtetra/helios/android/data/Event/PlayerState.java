/*
 * Defines the player's states and the next state for each player event: every process method
 * returns the new state instead of changing anything, so callers must keep the returned value. By
 * default each event maps to one fixed state and is logged through processCommon, whatever the
 * current state. Froze and Froze2 override four events: a freeze, stop, no-data or pause while
 * Froze moves to Froze2, and Froze2 keeps itself for those, with no log in either case.
 */
package com.obtetra.helios.android.data.Event;

import timber.log.Timber;

public enum PlayerState {

    UnInit,

    Init,

    Playing,

    Paused,

    Froze2 {
        public PlayerState processPlayerFroze() {
            return this;
        }

        public PlayerState processPlayerStopped() {
            return this;
        }

        public PlayerState processPlayerNoData() {
            return this;
        }

        public PlayerState processPlayerPause() {
            return this;
        }
    },

    Froze {
        public PlayerState processPlayerFroze() {
            return Froze2;
        }

        // A stop while frozen goes to Froze2, not Stopped; only start, resume, video-size and
        // stream-not-available events leave the frozen states, through the default methods below.
        public PlayerState processPlayerStopped() {
            return Froze2;
        }

        public PlayerState processPlayerNoData() {
            return Froze2;
        }

        public PlayerState processPlayerPause() {
            return Froze2;
        }
    },

    Stopped;

    public PlayerState processPlayerStarted() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerStarted);
        return Playing;
    }

    public PlayerState processPlayerStopped() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerStopped);
        return Stopped;
    }

    public PlayerState processPlayerFroze() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerFroze);
        return Froze;
    }

    public PlayerState processPlayerNoData() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerNoData);
        return Froze;
    }

    public PlayerState processPlayerResume() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerResume);
        return Playing;
    }

    public PlayerState processPlayerPause() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerPause);
        return Paused;
    }

    public PlayerState processPlayerVideoSizeUpdated() {
        processCommon(EvoEvent.PlayerEvoEvent.PlayerVideoSizeUpdated);
        return Init;
    }

    public PlayerState processRequestedStreamNotAvail() {
        processCommon(EvoEvent.PlayerEvoEvent.RequestedStreamNotAvail);
        return UnInit;
    }

    /**
     * Logs the event at error level and returns this; the transition methods ignore that return
     * and call it only for the log.
     */
    public PlayerState processCommon(EvoEvent event) {
        Timber.e("processCommon(event=%s)", event);
        return this;
    }
}
