/*
 * Readies the skip button when a dialog exists, starts a countdown task on the activity timer,
 * then shows dialog 100.
 */
package com.dorridex.barman_free;

final class ShowDialogRunnable implements Runnable 
{
	final Main activity;
	
	ShowDialogRunnable (Main activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run ()
	{
		// start the countdown timer
		if (activity.dialog != null)
			activity.setupSkipButton ();
		activity.pendingTask = new CountdownTask (this);
		// First run after 1200 ms, then every 1100 ms; the task is stored in the activity's
		// pendingTask.
		activity.timer.schedule (activity.pendingTask, 1200L, 1100L);
		
		activity.showDialog (100);
	}
}
