/*
 * Shows a YouTube video inside a panel, using the one player view kept statically on ViewYouTube,
 * with the video's name and a details link above it. hienThi stores the URL and texts, fetches the
 * name and description in the background when they are missing, moves the shared player into this
 * panel and starts loading. The player's load callbacks arrive here and are forwarded to this
 * view's listener. rotationView and resumeView work on that same shared player and on the URL from
 * hienThi, so hienThi has to run first.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.video.ViewYouTube;
import com.caltanor.activity.video.YouTubeVideoPlayer;

import common.ScreenInfo;

import galtetec.video.view.ViewPlayVideoFromYoutube;
import galtetec.video.view.YoutubeTool;

import widget.AlertDialog;

public class ViewHienThiYoutube extends RelativeLayout implements
		ViewPlayVideoFromYoutube.ViewPlayVideoFromYoutubeListener {

	public final String TAG = "ViewHienThiThongTinTongHop";

	private View layoutView;
	private Activity context;
	private LinearLayout panelChuaViewYoutube;
	private RelativeLayout panelYoutubeControl;
	private TextView  tvTenVideoTop;
	private TextView  tvTenVideo;
	private TextView tvChiTiet;
	private ImageView ivFull;
	private ImageView ivClose;
	private TextView tvPhanCach;
	/**
	 * Description handed to the listener when the details text is tapped; the background fetch can
	 * replace it.
	 */
	private String sMoTa;
	private ViewHienThiYoutubeListener listener;
	private String urlYoutube;
	/**
	 * When true (the default), hienThi fetches the video's name and description whenever either
	 * one is missing.
	 */
	private boolean bStatusLayThongTinViDeo = true;

	public ViewHienThiYoutube(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiYoutube(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiYoutube(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Khoi tao view
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = layoutInflater.inflate(R.layout.view_hien_thi_you_tube,
				this);
		panelChuaViewYoutube = (LinearLayout) layoutView.findViewById(R.id.view_hien_thi_you_tube_iv_panel_chua_view_youtube);
		panelYoutubeControl = (RelativeLayout) layoutView.findViewById(R.id.view_hien_thi_youtube_panel_top);
		tvPhanCach = (TextView) layoutView.findViewById(R.id.view_hien_thi_you_tube_tv_margintop);
		ivFull = (ImageView) layoutView.findViewById(R.id.view_hien_thi_you_tube_iv_full);
		// The full-screen icon and the top title both open the video in the full-screen player
		// activity.
		ivFull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				rotationView();
			}
		});
		ivClose = (ImageView) layoutView.findViewById(R.id.view_hien_thi_you_tube_iv_close);
		ivClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				actionClose();
			}
		});
		tvTenVideoTop = (TextView) layoutView.findViewById(R.id.view_hien_thi_you_tube_tv_title_top);
		tvTenVideoTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rotationView();
			}
		});
		tvTenVideo = (TextView) layoutView.findViewById(R.id.view_hien_thi_you_tube_tv_title);
		tvTenVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
			}
		});
		tvChiTiet = (TextView) layoutView.findViewById(R.id.view_hien_thi_you_tube_tv_chi_tiet);
		// Hands the current description, possibly the one fetched in the background, to the
		// listener to show beside the video.
		tvChiTiet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.ViewHienThiYoutubeListener_HienThiBenPhai(sMoTa);
				}
				
				
			}
		});
	}

	public void setListener(ViewHienThiYoutubeListener listener) {
		this.listener = listener;
	}

	/**
	 * true nghia la co lay thong tin
	 */
	public void thayDoiLayThongTinViDeo(boolean bStatus) {
		bStatusLayThongTinViDeo = bStatus;
	}
	
	public void setTieuDePhiaTren(String sTieuDe) {
		if(tvTenVideoTop!=null && sTieuDe!=null){
			tvTenVideoTop.setText(sTieuDe);
		}
	}

	
	/**
	 * Da vao youtube
	 */
	public void hienThi(String url, String sTenVideo, String sMoTa) {
		// Concatenation with an empty string turns a null into the text "null", so the stored
		// description and the labels never hold null.
		this.sMoTa = "" + sMoTa;
		urlYoutube = url;
		tvTenVideo.setText("" + sTenVideo);
		tvTenVideoTop.setText("" +sTenVideo);
		// The check uses the raw parameters, not the concatenated text, so a null or empty name or
		// description triggers the fetch only while fetching is enabled.
		if ((sMoTa == null || sTenVideo == null || sMoTa.length() == 0 || sTenVideo
				.length() == 0) && bStatusLayThongTinViDeo) {
			getInforYoutubeVideo();
		}

		try {
			// The player view is shared and can have only one parent, so it is detached from the
			// panel it is still attached to before it is added here.
			panelChuaViewYoutube.removeAllViews();
			// One player is kept statically on ViewYouTube and built with
			// ViewYouTube.youTubeBaseActivity. The instance showing a video becomes its
			// listener and receives the load callbacks.
			if (ViewYouTube.viewPlayVideoFromYoutube == null) {
				ViewYouTube.viewPlayVideoFromYoutube = new ViewPlayVideoFromYoutube(
						ViewYouTube.youTubeBaseActivity);
			}
			ViewYouTube.viewPlayVideoFromYoutube.setListener(this);

			
			ScreenInfo.getScreenWidth(context);
			View youTubePlayerView = ViewYouTube.viewPlayVideoFromYoutube.getYouTubePlayerView();
			if (youTubePlayerView.getParent() instanceof ViewGroup) {
				((ViewGroup) youTubePlayerView.getParent()).removeView(youTubePlayerView);
			}
			panelChuaViewYoutube.addView(
					ViewYouTube.viewPlayVideoFromYoutube.getYouTubePlayerView()
					, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A 10-pixel top padding separates the player from the header.
			panelChuaViewYoutube.setPadding(0, 10, 0, 0);

			// Starts loading the URL; the progress callbacks come back through onVideoLoading and
			// onLoadVideoCompleted.
			ViewYouTube.viewPlayVideoFromYoutube.initData(
					ViewPlayVideoFromYoutube.DEVELOPER_KEY, url);

		} catch (Exception e) {

		}

	}
	
	
	/**
	 * Fetches the info for the URL stored by hienThi; the result is applied on the main thread in
	 * onPostExecute.
	 */
	private void getInforYoutubeVideo() {
		AsyncPostGetTitleYoutube task = new AsyncPostGetTitleYoutube(
				urlYoutube);
		task.execute();
	}

	/**
	 * Đóng video
	 */
	public void actionClose() {
		// Pauses the shared player before removing it from this panel, and tells the listener only
		// after both steps.
		if (ViewYouTube.viewPlayVideoFromYoutube != null) {
			ViewYouTube.viewPlayVideoFromYoutube.pauseVideo();
		}
		if (panelChuaViewYoutube != null) {
			panelChuaViewYoutube.removeAllViews();
		}
		
		if (listener != null) {
			listener.ViewHienThiYoutubeListener_close();
		}
		
		
	}
	
	/**
	 * Click vao nut back
	 */
	public void clickBack() {
		actionClose();
	}
	
	
	

	/**
	 * xoay view
	 */
	public void rotationView() {
		try {
			int Time = ViewYouTube.viewPlayVideoFromYoutube.getCurrentTime();
			String videoId = YouTubeVideoPlayer.getYouTubeVideoId(urlYoutube);
			Intent intent = new Intent(context, YouTubeVideoPlayer.class);
			intent.putExtra("video_id", videoId);
			intent.putExtra("video_time", Time);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public void showFullScreen() {
		rotationView();
	}
	
	
	/**
	 * A positive YouTubeVideoPlayer.Time is applied to the shared player once and then reset to 0,
	 * so a later resume does not seek again.
	 */
	public void resumeView() {
		if (YouTubeVideoPlayer.Time > 0) {
			ViewYouTube.viewPlayVideoFromYoutube.seekTo(YouTubeVideoPlayer.Time);
			YouTubeVideoPlayer.Time = 0;
		}
	}
	
	private void showMess(String mess) {
		AlertDialog.alert(context, mess,
				new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {

					}
				});
	}
	
	

	
	
	/**
	 * Compact header: keeps only the top title visible and hides the name, details text and close
	 * icon.
	 */
	public void thuGonGiaoDien() {
		try {
			tvTenVideoTop.setVisibility(VISIBLE);
			tvTenVideo.setVisibility(GONE);
			tvChiTiet.setVisibility(GONE);
			ivClose.setVisibility(GONE);
			
		} catch (Exception e) {
		}
		
	}
	
	
	/**
	 * Hides the separator, the top control bar and every header text, leaving only the player
	 * panel.
	 */
	public void thuGonToanBoTieuDeGiaoDien() {
		try {
			tvPhanCach.setVisibility(GONE);
			panelYoutubeControl.setVisibility(GONE);
			tvTenVideoTop.setVisibility(GONE);
			tvTenVideo.setVisibility(GONE);
			tvChiTiet.setVisibility(GONE);
			ivClose.setVisibility(GONE);
		} catch (Exception e) {
		}
		
	}
	
	
	// async lay thong tin video
	private class AsyncPostGetTitleYoutube extends
			AsyncTask<Void, Void, YoutubeTool.YoutubeBasicInfor> {

		private String urlVideo;

		public AsyncPostGetTitleYoutube(String url) {
			urlVideo = url;
		}

		@Override
		protected YoutubeTool.YoutubeBasicInfor doInBackground(Void... params) {
			YoutubeTool.YoutubeBasicInfor youtubeBasicInfor = YoutubeTool.getInfor(urlVideo);
			return youtubeBasicInfor;
		}

		@Override
		protected void onPostExecute(YoutubeTool.YoutubeBasicInfor youtubeBasicInfor) {
			super.onPostExecute(youtubeBasicInfor);
			if (youtubeBasicInfor != null) {
				// Runs on the main thread, so the labels can be updated directly; fields that come
				// back null are shown as "null".
				sMoTa =  ""+youtubeBasicInfor.description ;
				tvTenVideo.setText("" + youtubeBasicInfor.title);
				tvTenVideoTop.setText("" + youtubeBasicInfor.title);
			}
		}
	}

	/**
	 * Forwards the shared player's load result only while a listener is set.
	 */
	@Override
	public void onLoadVideoCompleted(boolean bStatusLoad) {
		if (listener==null) return;
		listener.onLoadVideoCompleted(bStatusLoad);
	}

	@Override
	public void onVideoLoading() {
		if (listener==null) return;
		listener.onLoadingVideo();
	}

	@Override
	public void ViewPlayVideoFromYoutube_onClickListItemVideo(
			String linkVideo) {
	}
	
	
	/**
	 * The close callback fires after the player has been paused and removed; the second callback
	 * receives the current description.
	 */
	public interface ViewHienThiYoutubeListener {
		public void ViewHienThiYoutubeListener_close();
		public void ViewHienThiYoutubeListener_HienThiBenPhai(String sMoTa);
		public void onLoadVideoCompleted(boolean bTrangThai);
		public void onLoadingVideo();
	}

	
}
