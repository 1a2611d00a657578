/*
 * Work run on each periodic tick, only while isActive returns true.
 */
package com.obvoria.evostreammediaplayer.Events;

public interface PeriodicEventTask {
	void runTask();
	boolean isActive();
}
