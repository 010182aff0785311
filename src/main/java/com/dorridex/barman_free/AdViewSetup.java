/*
 * Creates the two ad views Main uses: a banner in main.adView and a medium rectangle in
 * main.skipAdView. Each view gets its own freshly built request and starts loading straight away.
 */
package com.dorridex.barman_free;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AdViewSetup implements Runnable {
	
	final Main main;
	
	AdViewSetup(final Main main) {
		this.main = main;
	}
	
	@Override
	public final void run() {
		main.adView = new AdView(main);
		main.adView.setAdSize(AdSize.BANNER);
		main.adView.setAdUnitId("YOUR_AD_UNIT_ID");
		final AdRequest adRequest1 = new AdRequest.Builder()
				.build();
		main.adView.loadAd(adRequest1);

		main.skipAdView = new AdView(main);
		main.skipAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		main.skipAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		final AdRequest adRequest2 = new AdRequest.Builder()
				.build();
		main.skipAdView.loadAd(adRequest2);
		// Only the medium rectangle view gets a listener, and it is attached after its loadAd
		// call.
		main.skipAdView.setAdListener(new AdViewListener(this));
	}
	
}
