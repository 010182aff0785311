/*
 * Only BANNER and MEDIUM_RECTANGLE sizes exist here.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad sizes, in density-independent pixels.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}
}
