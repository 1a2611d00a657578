/*
 * An immutable pair of bytes received and packets lost. The constructor sets both fields, and only
 * getters expose them.
 */
package com.obvoria.evostreammediaplayer.Events;

public class StreamTrafficStats {
	private long bytesReceived;
	private int packetsLost;

	public long getBytesReceived() {
		return bytesReceived;
	}

	public int getPacketsLost() {
		return packetsLost;
	}

	public StreamTrafficStats(long bytesReceived, int packetsLost) {
		this.bytesReceived = bytesReceived;
		this.packetsLost = packetsLost;
	}
}
