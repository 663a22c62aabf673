// Stand-in for the ad service's banner view: a plain empty View that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class h extends View {
	public h(Context context) {
		super(context);
	}

	public void setAdSize(g size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Loads an ad for the request; the stand-in loads nothing. */
	public void a(f request) {
	}

	/** Resume. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Destroy. */
	public void c() {
	}
}
