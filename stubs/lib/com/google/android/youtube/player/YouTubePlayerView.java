// Stand-in for the YouTube Android Player API: a plain frame whose player plays nothing but keeps its clock and reports loading, playing, pausing and seeking to the listeners the code sets.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SilentPlayer player;

	public YouTubePlayerView(Context context) {
		super(context);
		setBackgroundColor(0xff000000);
	}

	/** Hands the view's player to the listener on the main thread; the key is not checked. */
	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		if (player == null || player.released)
			player = new SilentPlayer();
		final SilentPlayer ready = player;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, ready, false);
			}
		});
	}

	/** Each event goes to its listener on the main thread, as the player's service would send it. */
	private class SilentPlayer implements YouTubePlayer {
		private PlayerStateChangeListener stateListener;
		private PlaybackEventListener playbackListener;
		private String videoId;
		private boolean playing;
		private int positionMillis;
		private long playingSince;
		private boolean released;

		@Override
		public void loadVideo(final String id) {
			checkNotReleased();
			playing = false;
			positionMillis = 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (stateListener != null)
						stateListener.onLoading();
					if (id == null || id.length() == 0) {
						videoId = null;
						if (stateListener != null)
							stateListener.onError(ErrorReason.NOT_PLAYABLE);
						return;
					}
					videoId = id;
					if (stateListener != null)
						stateListener.onLoaded(id);
					startPlaying();
					if (stateListener != null)
						stateListener.onVideoStarted();
				}
			});
		}

		@Override
		public void play() {
			checkNotReleased();
			if (videoId != null && !playing)
				startPlaying();
		}

		@Override
		public void pause() {
			checkNotReleased();
			if (!playing)
				return;
			positionMillis = getCurrentTimeMillis();
			playing = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (playbackListener != null)
						playbackListener.onPaused();
				}
			});
		}

		@Override
		public void seekToMillis(int milliseconds) {
			checkNotReleased();
			final int target = Math.max(0, milliseconds);
			positionMillis = target;
			playingSince = SystemClock.uptimeMillis();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (playbackListener != null)
						playbackListener.onSeekTo(target);
				}
			});
		}

		/** The clock runs while playing; nothing ends, since there is no video data. */
		@Override
		public int getCurrentTimeMillis() {
			if (!playing)
				return positionMillis;
			return positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
		}

		/** Nothing is drawn, so the full screen and the player's style change nothing. */
		@Override
		public void setFullscreen(boolean fullscreen) {
		}

		@Override
		public void addFullscreenControlFlag(int flag) {
		}

		@Override
		public void setPlayerStyle(PlayerStyle style) {
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			stateListener = listener;
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			playbackListener = listener;
		}

		@Override
		public void release() {
			released = true;
			playing = false;
		}

		private void startPlaying() {
			playing = true;
			playingSince = SystemClock.uptimeMillis();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (playbackListener != null)
						playbackListener.onPlaying();
				}
			});
		}

		private void checkNotReleased() {
			if (released)
				throw new IllegalStateException("This YouTubePlayer has been released");
		}
	}
}
