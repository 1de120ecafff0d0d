// Stand-in for the Google Play services maps API: a marker kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
	private final Collection<Marker> map;
	private final LatLng position;
	private BitmapDescriptor icon;

	/** Made by GoogleMap.addMarker; the marker stays in the map's collection until removed. */
	public Marker(Collection<Marker> map, MarkerOptions options) {
		this.map = map;
		this.position = options.position != null ? options.position : new LatLng(0, 0);
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		map.remove(this);
	}
}
