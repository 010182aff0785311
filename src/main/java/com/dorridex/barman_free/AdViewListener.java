/*
 * Receives ad lifecycle events for the skip-dialog ad view; each callback only passes the event on
 * to the AdListener base class, and the creating AdViewSetup is kept in adSetup.
 */
package com.dorridex.barman_free;

import com.google.android.gms.ads.AdListener;

final class AdViewListener extends AdListener {
	
	final AdViewSetup adSetup;
	
	AdViewListener(final AdViewSetup setupInstance) {
		adSetup = setupInstance;
	}
	
	@Override()
	public final void onAdClosed() {
		super.onAdClosed();
	}

	@Override()
	public final void onAdFailedToLoad(final int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override()
	public final void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override()
	public final void onAdOpened() {
		super.onAdOpened();
	}

	@Override()
	public final void onAdLoaded() {
		super.onAdLoaded();
	}
	
}
