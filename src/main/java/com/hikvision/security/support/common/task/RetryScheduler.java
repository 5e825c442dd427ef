/*
 * Runs an action on a Handler's thread after a delay that backs off while schedule is called in
 * quick succession. At most one timer task is pending; calls made while it is pending only change
 * the delay for later scheduling. The timer thread posts to the handler, and the posted runner
 * clears the pending task before running the action.
 */
package com.hikvision.security.support.common.task;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class RetryScheduler {

	private static Timer sharedTimer = new Timer();

	private final String tag;
	private final Runnable action;
	private final Clock clock;
	private final Timer timer;
	private final Handler handler;
	private final int initialDelay;
	private final int maxDelay;

	private long lastRunTime;
	private ScheduledTask pendingTask;
	private int currentDelay;

	public RetryScheduler(String tag, Runnable action, Handler handler,
						  int initialDelay, int maxDelay) {
		this(tag, action, handler, initialDelay, maxDelay, Clock.INSTANCE,
				sharedTimer);
	}

	RetryScheduler(String tag, Runnable action, Handler handler,
				   int initialDelay, int maxDelay, Clock clock, Timer timer) {
		// Rejects maxDelay below initialDelay; the public constructor uses the system clock and
		// one Timer shared by all schedulers.
		if (maxDelay < initialDelay) {
			throw new IllegalArgumentException();
		}
		this.tag = tag;
		this.action = action;
		this.clock = clock;
		this.timer = timer;
		this.handler = handler;
		this.initialDelay = initialDelay;
		this.maxDelay = maxDelay;
		currentDelay = this.initialDelay;
	}


	private boolean hasPendingTask() {
		return pendingTask != null;
	}

	void updateDelay() {
		long now = clock.now();
		// Calls within 500 ms of the previous one double the delay up to maxDelay, while others
		// reset it; with initial 100 and max 500, rapid calls give 100, 200, 400, 500.
		if (now - lastRunTime <= 500) {
			currentDelay *= 2;
			if (currentDelay >= maxDelay) {
				currentDelay = maxDelay;
			}
		} else {
			currentDelay = initialDelay;
		}
		lastRunTime = now;
	}

	public void schedule() {
		updateDelay();
		if (!hasPendingTask()) {
			pendingTask = new ScheduledTask();
			timer.schedule(pendingTask, currentDelay);
		}
	}

	private class ScheduledTask extends TimerTask {

		private boolean cancelled;

		@Override
		public boolean cancel() {
			cancelled = true;
			return super.cancel();
		}

		@Override
		public void run() {
			handler.post(new PostRunner());
		}

		private class PostRunner implements Runnable {
			@Override
			public void run() {
				// Cleared first so a schedule call made from the action can queue a new task.
				pendingTask = null;
				if (!cancelled) {
					action.run();
				}
			}
		}
	}

}
