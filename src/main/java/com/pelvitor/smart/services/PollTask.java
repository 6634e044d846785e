/*
 * Interval counters advanced once per call, each firing when its count equals the interval.
 */
package com.pelvitor.smart.services;

public enum PollTask {

	BROADCAST(3000), KEEPALIVE(3000), GETIP(3000), CHECK_GATEWAY(6000);

	int intervalMs;
	int accumulatedMs;

	PollTask(int intervalMs) {
		this.intervalMs = intervalMs;
		this.accumulatedMs = 0;
	}

	/**
	 * With interval 3000, counts go 1000, 2000, 3000 (fires), then 4000 wraps to 1000.
	 */
	public final int tick() {
		this.accumulatedMs += 1000;
		if (this.accumulatedMs > this.intervalMs)
			this.accumulatedMs = 1000;
		return this.accumulatedMs;
	}
}
