// Stand-in for the AdMob SDK's banner size.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * No getWidth or getHeight, unlike AdMob.
	 */
	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
