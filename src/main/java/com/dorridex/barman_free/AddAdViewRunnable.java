/*
 * Attaches main.adView at full width along the bottom edge of the RelativeLayout01 layout.
 */
package com.dorridex.barman_free;

import android.widget.RelativeLayout;

final class AddAdViewRunnable implements Runnable {

	final Main main;

	AddAdViewRunnable(final Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		// Skips the work when the banner already has a parent, because an Android view can belong
		// to only one parent; the check is repeated just before addView.
		if (main.adView.getParent() == null) {
			final RelativeLayout rlLayout = (RelativeLayout) main
					.findViewById(R.id.RelativeLayout01);
			final RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (main.adView.getParent() == null) {
				rlLayout.addView(main.adView, rlLayoutParams);
			}
		}
	}
	
}
