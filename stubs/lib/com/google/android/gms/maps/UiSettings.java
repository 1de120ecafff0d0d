// Stand-in for the Google Play services maps API: the map's control settings, kept and not drawn.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
