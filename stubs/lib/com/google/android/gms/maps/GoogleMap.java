// Stand-in for the Google Play services maps API: keeps markers, lines, circles and camera in memory; draws nothing; taps on its view come back as map and marker clicks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	/** A marker counts as tapped when the tap lies this many dp or less from its position. */
	private static final float MARKER_HIT_DP = 24f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** Returning false lets the map centre the camera on the marker. */
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2f;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(circles, options);
		circles.add(circle);
		return circle;
	}

	/** Removes every marker, line and circle. */
	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			cameraTarget = update.target;
		if (!Float.isNaN(update.zoom))
			cameraZoom = Math.max(2f, Math.min(21f, update.zoom));
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Nothing is drawn, so the location dot and the map type change nothing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * A tap at (x, y) pixels on the map's view of the given size. The camera target sits at the
	 * view's centre and the world is a Web Mercator square of 256 dp times 2^zoom. The nearest
	 * marker within reach, the last added first among equals, goes to the marker listener; a tap
	 * on no marker goes to the map listener with the point under it.
	 */
	void tap(float x, float y, int width, int height, float density) {
		double worldSize = 256.0 * density * Math.pow(2, cameraZoom);
		double centerX = worldX(cameraTarget, worldSize);
		double centerY = worldY(cameraTarget, worldSize);
		double tapX = centerX + (x - width / 2.0);
		double tapY = centerY + (y - height / 2.0);

		Marker hit = null;
		double best = MARKER_HIT_DP * density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			double dx = worldX(marker.getPosition(), worldSize) - tapX;
			double dy = worldY(marker.getPosition(), worldSize) - tapY;
			// Longitudes wrap: the marker may be nearer across the date line.
			dx = dx - worldSize * Math.round(dx / worldSize);
			double d = Math.sqrt(dx * dx + dy * dy);
			if (d < best) {
				best = d;
				hit = marker;
			}
		}

		if (hit != null) {
			boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
			if (!consumed)
				cameraTarget = hit.getPosition();
		} else if (onMapClickListener != null) {
			double lng = tapX / worldSize * 360.0 - 180.0;
			double n = Math.PI * (1 - 2 * tapY / worldSize);
			double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
			onMapClickListener.onMapClick(new LatLng(lat, lng));
		}
	}

	private static double worldX(LatLng p, double worldSize) {
		return (p.longitude + 180.0) / 360.0 * worldSize;
	}

	private static double worldY(LatLng p, double worldSize) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}
}
