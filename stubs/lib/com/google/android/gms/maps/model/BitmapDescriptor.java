// Stand-in for the Google Play services maps API: names the image a marker shows (a drawable resource id).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
