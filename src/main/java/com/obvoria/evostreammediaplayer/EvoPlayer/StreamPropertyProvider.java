/*
 * Supplies the clock rates MediaRelay divides timestamps by.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

interface StreamPropertyProvider {
    int getVideoSampleRate();
    int getAudioSampleRate();
}
