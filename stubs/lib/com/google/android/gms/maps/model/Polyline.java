// Stand-in for the Google Play services maps API: a line kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polyline {
	private final Collection<Polyline> map;

	/** Made by GoogleMap.addPolyline; the line stays in the map's collection until removed. */
	public Polyline(Collection<Polyline> map, PolylineOptions options) {
		this.map = map;
	}

	public void remove() {
		map.remove(this);
	}
}
