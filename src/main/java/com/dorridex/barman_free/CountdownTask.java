package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Ticks five times, updating the skip button on the UI thread each time, and cancels itself at
 * zero.
 */
final class CountdownTask extends TimerTask {

	// Remaining countdown ticks
	int remaining;

	// Parent runnable
	final ShowDialogRunnable outer;
	
	// Constructor
	CountdownTask(final ShowDialogRunnable outer) {
		remaining = 5;
		this.outer = outer;
	}

	// Counts down and updates the skip button
	@Override
	public final void run() {
		remaining--;

		outer.activity.runOnUiThread(new SkipButtonUpdater(this));
		if (remaining == 0) {
			cancel();
		}
	}
}
