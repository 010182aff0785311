/*
 * CountdownTask posts this to the UI thread on each tick to label the skip button with the
 * remaining count, for example "Skip 3". At zero it becomes a plain, enabled "Skip" button with
 * the ok_btn background.
 */
package com.dorridex.barman_free;

import android.widget.Button;

final class SkipButtonUpdater implements Runnable {
	
	final CountdownTask countdown;
	
	SkipButtonUpdater(final CountdownTask countdown) {
		this.countdown = countdown;
	}
	
	@Override
	public final void run() {
		final Button mButton = (Button) countdown.outer.activity.dialog
				.findViewById(R.id.Button02);
		mButton.setText("Skip " + countdown.remaining);
		if (countdown.remaining == 0) {
			mButton.setText("Skip");
			mButton.setEnabled(true);
			mButton.setBackgroundResource(R.drawable.ok_btn);
		}
	}	
	}
