/*
 * Ad unit, request and listener are ignored here, while the real view loads ads and reports to its
 * listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's view: a plain grey box of the ad size. It serves no ad.
 */
public class AdView extends View {
	private AdSize adSize = AdSize.BANNER;

	public AdView(final Context context) {
		super(context);
		setBackgroundColor(0xFF808080);
	}

	public void setAdSize(final AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(final String adUnitId) {
	}

	public void loadAd(final AdRequest request) {
	}

	public void setAdListener(final AdListener listener) {
	}

	@Override
	protected void onMeasure(final int widthSpec, final int heightSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthSpec),
				resolveSize((int) (adSize.height * density), heightSpec));
	}
}
