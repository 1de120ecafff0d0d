/*
 * Wraps the YouTube Android Player API: one YouTubePlayerView plus either a single thumbnail for
 * one URL or a list of thumbnails for several URLs. The player arrives asynchronously in
 * onInitializationSuccess, and until then playa is null and the pause, play, seek, fullscreen and
 * load calls do nothing. When a thumbnail initializes, in single mode it loads its video into the
 * player right away, while in list mode it only gets a click handler that does so. Construct with
 * a YouTubeBaseActivity, call setListener, then one initData overload, and add
 * getYouTubePlayerView to a layout. The key and the current video IDs are static, so every
 * instance shares them.
 */
package galtetec.video.view;

import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ViewPlayVideoFromYoutube extends LinearLayout implements
		YouTubePlayer.OnInitializedListener {
	public static String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Fallback video ID used when extracting an ID from a URL throws.
	 */
	public static String ID_YOU_TUBE_MAC_DINH = "JDCPJX-JBd4";
	public static String EP1_ID = null;
	/**
	 * ID of the last video passed to AddIDVideo, used to avoid repeating the list-click callback
	 * for the same video.
	 */
	public static String ARR_EP1_ID = null;

	private YouTubeBaseActivity context;
	private YouTubePlayerView playerView;
	private String TAG = "ViewPlayVideoFromYoutube";
	private YouTubeThumbnailView ep1View;

	private YouTubePlayer playa;
	/**
	 * True until the player reports its first loaded video; while true, the WaitToPlayLanDau timer
	 * retries initialization.
	 */
	private boolean LanDau = true;
	private ViewPlayVideoFromYoutubeListener listener;
	private int TimeSeek = 0;
	private ArrayList<YouTubeThumbnailView> arrEp1View;
	private ArrayList<String> arrInfor;

	public ViewPlayVideoFromYoutube(YouTubeBaseActivity context) {
		super(context);
		initView(context);
	}

	public ViewPlayVideoFromYoutube(YouTubeBaseActivity context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(YouTubeBaseActivity context) {
		this.context = context;
		initYouTubeView(this.context);
	}

	public void initYouTubeView(YouTubeBaseActivity context) {
		this.context = context;
		if (this.context != null) {
			ep1View = new YouTubeThumbnailView(this.context);
			playerView = new YouTubePlayerView(this.context);
			playa = null;
		}
	}

	/**
	 * Single-video mode: clearing both lists makes ThumbnailListener load the video straight into
	 * the player, and makes getArrayListThumnailWithTitle return null.
	 */
	public void initData(String DeverloperKey, String urlYoutube) {
		arrEp1View = null;
		arrInfor = null;
		DEVELOPER_KEY = DeverloperKey;
		try {
			EP1_ID = extractYoutubeId(urlYoutube);
		} catch (Exception e) {
			EP1_ID = ID_YOU_TUBE_MAC_DINH;
		}
		// A URL that yields no ID skips initialization entirely, leaving the player and thumbnail
		// blank.
		if (DeverloperKey != null && EP1_ID != null) {
			if (LanDau) {
				new WaitToPlayLanDau(3000, 3000).start();
			}
			playerView.initialize(DEVELOPER_KEY, this);
			ep1View.initialize(DEVELOPER_KEY,new ThumbnailListener(EP1_ID));
		}
	}

	/**
	 * List mode: one thumbnail view per URL, with the raw URL stored at the same index in
	 * arrInfor. An entry whose ID cannot be found keeps its view but is never initialized. The
	 * player view is not initialized here.
	 */
	public void initData(YouTubeBaseActivity youTubeBaseActivity, String DeverloperKey,
			 ArrayList<String> urlYoutube) {
		DEVELOPER_KEY = DeverloperKey;
		arrEp1View = new ArrayList<YouTubeThumbnailView>();
		arrInfor = new ArrayList<String>();
		String ep_Id;
		if (urlYoutube != null) {
			ep_Id = ID_YOU_TUBE_MAC_DINH;
			YouTubeThumbnailView thumbnailView;
			for (int i = 0; i < urlYoutube.size(); i++) {
				thumbnailView=new YouTubeThumbnailView(youTubeBaseActivity);
				
				arrEp1View.add(thumbnailView);
				try {
					arrInfor.add(urlYoutube.get(i));
				} catch (Exception e) {
					arrInfor.add(null);
				}
				try {
					ep_Id = extractYoutubeId(urlYoutube.get(i));
				} catch (Exception e) {
					ep_Id = ID_YOU_TUBE_MAC_DINH;
				}
				if (DeverloperKey != null && ep_Id != null) {
					
					thumbnailView.initialize(DEVELOPER_KEY,
							new ThumbnailListener(ep_Id));
				}
			}
		}
	}

	public ArrayList<YouTubeThumbnailView> getArrayListThumnail() {
		return arrEp1View;
	}

	/**
	 * Both lists must be non-null and equal in length, so this returns null after single-video
	 * initData or before any initData. Each row's click re-extracts the ID from its stored URL and
	 * loads it.
	 */
	public ArrayList<View> getArrayListThumnailWithTitle(int W, int H) {
		if (arrEp1View != null && arrInfor != null
				&& arrEp1View.size() == arrInfor.size()) {
			ArrayList<View> list = new ArrayList<View>();
			for (int i = 0; i < arrEp1View.size(); i++) {
				ViewDisplayItemVideoYoutube view = new ViewDisplayItemVideoYoutube(
						context);
				view.initView(
						context,
						W,
						H,
						arrEp1View.get(i),
						arrInfor.get(i),
						i,
						new ViewDisplayItemVideoYoutube.ViewDisplayItemVideoYoutubeListener() {

							@Override
							public void ViewDisplayItemVideoYoutubeListener_Click(
									int pos) {
								// The size check guards a position beyond the list, so such a
								// click does nothing.
								if (arrInfor != null && arrInfor.size() > pos
										&& arrInfor.get(pos) != null) {
									try {
										AddIDVideo(extractYoutubeId(arrInfor
												.get(pos)));
									} catch (MalformedURLException e) {
										e.printStackTrace();
									}
								}
							}
						});
				list.add(view);
			}
			return list;
		} else
			return null;
	}

	public YouTubeThumbnailView getYouTubeThumbnailView() {
		if (ep1View != null)
			return ep1View;
		else
			return null;
	}

	public YouTubePlayerView getYouTubePlayerView() {
		if (playerView != null)
			return playerView;
		else
			return null;
	}

	public void pauseVideo() {
		if (playa != null) {
			try {
				playa.pause();
			} catch (Exception e) {

			}
		}
	}

	public void playVideo() {
		if (playa != null) {
			try {
				playa.play();
			} catch (Exception e) {

			}
		}
	}

	public static String extractYoutubeId(String url)
			throws MalformedURLException {
		if (url != null && url.indexOf("http") != 0)
			url = "https://" + url;
		String id = null;
		try {
			URL youtubeUrl = new URL(url);
			String query = youtubeUrl.getQuery();
			if (query != null) {
				String[] param = query.split("&");
				for (String row : param) {
					String[] param1 = row.split("=");
					if (param1[0].equals("v")) {
						id = param1[1];
					}
				}
			} else {
				if (url.contains("embed") || url.contains("youtu.be/")) {
					id = url.substring(url.lastIndexOf("/") + 1);
				}
			}
		} catch (Exception e) {

		}
		return id;
	}

	/**
	 * Does nothing until the player has initialized. The listener is told only when the ID differs
	 * from the previous one, so loading the same video twice reloads it but notifies once.
	 */
	private void AddIDVideo(String videoID) {
		try {
			if (playa != null) {
				playa.loadVideo(videoID);
				if (ARR_EP1_ID == null || !ARR_EP1_ID.equals(videoID))
					if (listener != null)
						listener.ViewPlayVideoFromYoutube_onClickListItemVideo(videoID);
				EP1_ID = videoID;
				ARR_EP1_ID = EP1_ID;
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// Kept as the shared player for every control method; the listeners set here are the only
		// route by which the outer listener hears about loading, start and errors.
		playa = player;
		playa.setPlaybackEventListener(new MHPlaybackEventListener());
		playa.setPlayerStateChangeListener(new MHPlayerStateChangeListener());
		playa.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
		try {
			playa.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
					| YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
					| YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT
					| YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
		} catch (Exception e) {

		}
	}

	public void setFullScreen(boolean status) {
		if (playa == null)
			return;
		if (status) {
			playa.setFullscreen(status);
		} else {
			playa.setFullscreen(status);
		}
	}

	public int getCurrentTime() {
		return playa != null ? playa.getCurrentTimeMillis() : 0;
	}

	/**
	 * The value is stored even without a player, but the seek is only scheduled when a player
	 * exists.
	 */
	public void seekTo(int nTime) {
		TimeSeek = nTime;
		if (playa != null)
			seek();
	}

	private class MHPlayerStateChangeListener implements
			YouTubePlayer.PlayerStateChangeListener {
		@Override
		public void onAdStarted() {
			Log.d("ViewPlayVideFromYouTube", "onAdStarted");
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			// Reports failure through the same callback that onVideoStarted uses for success.
			if (listener != null)
				listener.onLoadVideoCompleted(false);
		}

		@Override
		public void onLoaded(String videoId) {
			Log.d("ViewPlayVideFromYouTube", "Loaded video");
			// Clearing this flag is what stops WaitToPlayLanDau from re-initializing.
			LanDau = false;
		}

		@Override
		public void onLoading() {
			if (listener != null)
				listener.onVideoLoading();
			Log.d("ViewPlayVideFromYouTube", "onLoading video");
		}

		@Override
		public void onVideoEnded() {
			Log.d("ViewPlayVideFromYouTube", "onVideoEnded");
		}

		@Override
		public void onVideoStarted() {
			Log.d("ViewPlayVideFromYouTube", "onVideoStarted");
			if (listener != null)
				listener.onLoadVideoCompleted(true);
		}
	}

	private class MHPlaybackEventListener implements
			YouTubePlayer.PlaybackEventListener {

		@Override
		public void onBuffering(boolean arg0) {
			Log.d("ViewPlayVideFromYouTube",
					"MHPlaybackEventListener()onBuffering");
		}

		@Override
		public void onPaused() {
			Log.d("ViewPlayVideFromYouTube",
					"MHPlaybackEventListener()onPaused");
		}

		@Override
		public void onPlaying() {
			Log.d("ViewPlayVideFromYouTube",
					"MHPlaybackEventListener()onPlaying");
		}

		@Override
		public void onSeekTo(int arg0) {
			Log.d("ViewPlayVideFromYouTube",
					"MHPlaybackEventListener()onSeekTo");
		}

		@Override
		public void onStopped() {
			Log.d("ViewPlayVideFromYouTube",
					"MHPlaybackEventListener()onStopped");
		}
	}

	public interface ViewPlayVideoFromYoutubeListener {
		void ViewPlayVideoFromYoutube_onClickListItemVideo(String videoId);

		void onLoadVideoCompleted(boolean status);

		void onVideoLoading();
	}

	// Re-initializes the player and thumbnail if the first video has not loaded yet
	private class WaitToPlayLanDau extends CountDownTimer {
		public WaitToPlayLanDau(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Both arguments are 3000, so onTick does nothing and onFinish runs once, about three
			// seconds after initData.
			if (LanDau) {
				playerView.initialize(DEVELOPER_KEY, ViewPlayVideoFromYoutube.this);
				ep1View.initialize(DEVELOPER_KEY,new ThumbnailListener(EP1_ID));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	private class WaitToSeek extends CountDownTimer {
		public WaitToSeek(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// A stored time of 0 or less skips both the seek and the play call. The 500 ms delay
			// from seek() comes before this runs.
			if (TimeSeek > 0) {
				playa.seekToMillis(TimeSeek);
				playVideo();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	private void seek() {
		int time = 500;
		new WaitToSeek(time, time).start();
	}

	private class ThumbnailListener implements
			YouTubeThumbnailView.OnInitializedListener {
		String videoID;

		public ThumbnailListener(String vidId) {
			super();
			videoID = vidId;
		}

		@Override
		public void onInitializationFailure(YouTubeThumbnailView thumbView,
				YouTubeInitializationResult initResult) {
		}

		@Override
		public void onInitializationSuccess(YouTubeThumbnailView thumbView,
				YouTubeThumbnailLoader thumbLoader) {
			thumbLoader.setVideo(videoID);
			// A non-empty arrEp1View means list mode, where the video loads only on tap. Otherwise
			// it loads at once, which does nothing if the player is not ready yet.
			if (arrEp1View != null && arrEp1View.size() > 0)
				thumbView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AddIDVideo(videoID);
					}
				});
			else
				AddIDVideo(videoID);
		}
	}

	public void setListener(ViewPlayVideoFromYoutubeListener listener) {
		this.listener = listener;
	}
}
