// Stand-in for the YouTube Android Player API: takes the video whose thumbnail its view would show; with no network to fetch the picture, it keeps only the video id.
package com.google.android.youtube.player;

public final class YouTubeThumbnailLoader {
	private String videoId;

	YouTubeThumbnailLoader() {
	}

	public void setVideo(String videoId) {
		this.videoId = videoId;
	}

	@Override
	public String toString() {
		return "YouTubeThumbnailLoader " + videoId;
	}
}
