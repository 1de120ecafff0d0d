package com.caltanor.activity.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import common.VMLog;

import galtetec.video.view.ViewPlayVideoFromYoutube;
import galtetec.video.view.YoutubeTool;

/**
 * Full-screen, landscape player for one YouTube video. The intent carries the video id
 * ("video_id") and the time in milliseconds to start from ("video_time"). When the player is
 * left, the time reached is kept in Time, so the small player that opened it can go on from
 * there.
 */
public class YouTubeVideoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	private static final String TAG = "YouTubeVideoPlayer";

	/**
	 * Playback time in milliseconds when the player was last left; the small players seek to it
	 * and set it back to 0.
	 */
	public static int Time = 0;

	private String videoId;
	private int videoTime;
	private YouTubePlayer player;

	/**
	 * The video id of a YouTube link ("v" parameter, or youtu.be/, embed/ and v/ paths), or null.
	 */
	public static String getYouTubeVideoId(String url) {
		return YoutubeTool.getYouTubeVideoId(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		videoId = getIntent().getStringExtra("video_id");
		videoTime = getIntent().getIntExtra("video_time", 0);
		VMLog.d(TAG, "onCreate : video " + videoId + " from " + videoTime + " ms");

		YouTubePlayerView playerView = new YouTubePlayerView(this);
		setContentView(playerView);
		playerView.initialize(ViewPlayVideoFromYoutube.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
		player = youTubePlayer;
		player.setFullscreen(true);
		if (!wasRestored && videoId != null) {
			player.loadVideo(videoId);
			if (videoTime > 0) {
				player.seekToMillis(videoTime);
			}
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
		VMLog.e(TAG, "onInitializationFailure : " + error);
		finish();
	}

	@Override
	protected void onPause() {
		if (player != null) {
			Time = player.getCurrentTimeMillis();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
