/*
 * Selects which concrete player implementation the player factory constructs.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

public enum EvoPlayerType {

    WEBRTC_PLAYER,

    ANDROID_MEDIA_PLAYER,

}
