// Stand-in for the Google Play services maps API: a line kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
	private final Collection<Polyline> map;
	private final List<LatLng> points;
	private final float width;
	private final int color;

	/** Made by GoogleMap.addPolyline; the line stays in the map's collection until removed. */
	public Polyline(Collection<Polyline> map, PolylineOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.points);
		this.width = options.width;
		this.color = options.color;
	}

	public void remove() {
		map.remove(this);
	}

	@Override
	public String toString() {
		return "Polyline " + points.size() + " points, width " + width + ", color #" + Integer.toHexString(color);
	}
}
