// Stand-in for the ad service's ad size; a is the banner size.
package com.google.android.gms.ads;

public class g {
	public static final g a = new g();
}
