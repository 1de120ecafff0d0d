package com.cynelin.activity.home.home;

import activity.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.cynelin.R;
import com.cynelin.activity.home.home.widget.TutorialViewer;
import com.caltanor.activity.video.ViewYouTube;

import common.ScreenInfo;
import common.VMLog;

import galtetec.video.view.ViewPlayVideoFromYoutube;

/**
 * Right page of the home screen (and the only page of the guide screen): a YouTube player on top
 * and the tutorial viewer below it, whose video list plays into that player.
 */
public class Home_Temp_RightPanel extends BaseFragment implements YouTubePlayer.OnInitializedListener {

	private static final String TAG = "Home_Temp_RightPanel";

	/**
	 * Language index (0 Vietnamese, 1 English) of the tutorials last loaded; TutorialViewer reloads
	 * when the stored language differs from it.
	 */
	public static int olderLangId = 0;

	private LinearLayout layout;
	private TutorialViewer tutorialViewer;
	private YouTubePlayerView playerView;
	private YouTubePlayer youTubePlayer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		// The player needs a YouTubeBaseActivity; the splash screen registers itself for that.
		if (ViewYouTube.youTubeBaseActivity != null) {
			playerView = new YouTubePlayerView(ViewYouTube.youTubeBaseActivity);
			layout.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenInfo.getScreenWidth(getActivity()) * 9 / 16);
			playerView.initialize(ViewPlayVideoFromYoutube.DEVELOPER_KEY, this);
		}

		tutorialViewer = new TutorialViewer(getActivity(), new TutorialViewer.TutorialViewerListener() {
			@Override
			public void onCloseView() {
				getActivity().onBackPressed();
			}

			@Override
			public void onloadFailed() {
				Toast.makeText(getActivity(), R.string.text_networkfailed, Toast.LENGTH_SHORT).show();
			}
		});
		layout.addView(tutorialViewer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return layout;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadData();
	}

	/**
	 * Loads the tutorials, or reloads them when the language changed since the last load.
	 */
	public void loadData() {
		if (tutorialViewer != null) {
			tutorialViewer.onResume();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		youTubePlayer = player;
		if (tutorialViewer != null) {
			tutorialViewer.setYouTubePlayer(player);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		VMLog.e(TAG, "onInitializationFailure : " + result);
	}

	/**
	 * Releases the player; after this the video list no longer plays until the page is built again.
	 */
	public void stopYouTube() {
		if (tutorialViewer != null && youTubePlayer != null) {
			tutorialViewer.stopYouTube();
			youTubePlayer = null;
		}
	}
}
