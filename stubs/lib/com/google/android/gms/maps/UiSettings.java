// Stand-in for the Google Play services maps API: the map's control settings; nothing is drawn, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {
	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
