/*
 * Detaches the banner main.adView from the RelativeLayout01 layout, the reverse of
 * AddAdViewRunnable.
 */
package com.dorridex.barman_free;

import android.widget.RelativeLayout;

final class RemoveAdViewRunnable implements Runnable {

	final Main main;

	RemoveAdViewRunnable(final Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		final RelativeLayout rlLayout = (RelativeLayout) main
				.findViewById(R.id.RelativeLayout01);
		rlLayout.removeView(main.adView);
	}

}
