/*
 * Runs a Runnable once after a delay on the creating thread's Handler; each schedule replaces any
 * pending run.
 */
package com.telrovel.widget;

import android.os.Handler;

public class DelayedTask {
	private Handler handler = new Handler();
	private Runnable task = null;
	
	public void cancel() {
		handler.removeCallbacks(task);
	}
	
	public void schedule(long milliseconds) {
		cancel();
		handler.postDelayed(task, milliseconds);
	}
	
	public DelayedTask(Runnable task) {
		this.task = task;
	}
	
}
