// Stand-in for the ad service's ad size.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This size carries no width or height, unlike the ad service's 320 by 50 banner size.
	 */
	public static final AdSize BANNER = new AdSize();
}
