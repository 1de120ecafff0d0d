// Stand-in for the YouTube Android Player API: the player interface and its listeners; YouTubePlayerView hands out a player that plays nothing but reports its state.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
	int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 4;
	int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 8;

	enum PlayerStyle {
		DEFAULT, MINIMAL
	}

	enum ErrorReason {
		/** The video id names no video. */
		NOT_PLAYABLE
	}

	/** What a player comes from (a YouTubePlayerView). */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	/** Loads the video and starts playing it. */
	void loadVideo(String videoId);

	void play();

	void pause();

	void seekToMillis(int milliseconds);

	int getCurrentTimeMillis();

	void setFullscreen(boolean fullscreen);

	void addFullscreenControlFlag(int flag);

	void setPlayerStyle(PlayerStyle style);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void release();
}
