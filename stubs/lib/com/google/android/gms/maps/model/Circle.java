// Stand-in for the Google Play services maps API: a circle kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
	private final Collection<Circle> map;
	private final double radius;

	/** Made by GoogleMap.addCircle; the circle stays in the map's collection until removed. */
	public Circle(Collection<Circle> map, CircleOptions options) {
		this.map = map;
		this.radius = options.radius;
	}

	/** The radius in metres. */
	public double getRadius() {
		return radius;
	}

	public void remove() {
		map.remove(this);
	}
}
