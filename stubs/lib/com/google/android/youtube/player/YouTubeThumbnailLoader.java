// Stand-in for the YouTube Android Player API: takes the video whose thumbnail its view would show; with no network to fetch the picture, it keeps nothing.
package com.google.android.youtube.player;

public final class YouTubeThumbnailLoader {
	YouTubeThumbnailLoader() {
	}

	public void setVideo(String videoId) {
	}
}
