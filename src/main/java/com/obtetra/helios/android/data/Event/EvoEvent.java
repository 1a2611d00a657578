/*
 * Groups event kinds under one marker interface so they can be passed around as a single EvoEvent
 * type, which is also the parameter type of PlayerState.processCommon. Only the player events
 * carry behaviour: each constant's dispatch logs itself, hands the current PlayerState to the
 * matching PlayerState transition, and returns the state that comes back. The stats, WebRTC and
 * connection enums are plain tags with no methods. For example, PlayerFroze.dispatch(Playing)
 * logs, calls Playing.processPlayerFroze(), which logs again through processCommon, and yields
 * Froze.
 */
package com.obtetra.helios.android.data.Event;

import timber.log.Timber;

public interface EvoEvent {

    enum StatsReportEvent implements EvoEvent {
        ReportFrameLoss,
        ReportEstimatedThroughput,
        ReportPacketLoss
    }

    enum PlayerEvoEvent implements EvoEvent {

        PlayerStarted {
            @Override
            public PlayerState dispatch(PlayerState state) {
                // The base call only writes the log line; its null return is ignored, and the next
                // line's result is what the caller gets.
                super.dispatch(state);
                return state.processPlayerStarted();
            }
        },

        PlayerStopped {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerStopped();
            }
        },

        PlayerFroze {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerFroze();
            }
        },

        PlayerNoData {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerNoData();
            }
        },

        PlayerResume {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerResume();
            }
        },

        PlayerPause {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerPause();
            }
        },

        PlayerVideoSizeUpdated {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processPlayerVideoSizeUpdated();
            }
        },

        RequestedStreamNotAvail {
            @Override
            public PlayerState dispatch(PlayerState state) {
                super.dispatch(state);
                return state.processRequestedStreamNotAvail();
            }
        };

        /**
         * Logs the constant and the incoming state at error level and returns null; all eight
         * constants override this, calling it first for the log and then returning the state from
         * their own PlayerState method.
         */
        public PlayerState dispatch(PlayerState state) {
            Timber.e("%s.dispatch(state=%s)", this, state);
            return null;
        }
    }

    /**
     * Plain tags with no dispatch, so passing one of these never changes a PlayerState.
     */
    enum WebRTCEvoEvent implements EvoEvent {

        WebRTCJoinedRoom,

        WebRTCCreatedPeer,

        WebRTCCheckingPeer,

        WebRTCChosenCandidateType,

        WebRTCConnectedPeer,

        WebRTCDisconnectedPeer,

        WebRTCConnectFailedPeer,

        WebRTCClosePeer,
    }

    enum ConnectionEvoEvent implements EvoEvent {

        TransportEstablished,

        TransportError,

        TransportClosed
    }
}
