/*
 * Shows a full-screen dialog with a WebView on LINK_YOUTUBE so the user can browse and pick a
 * video. initViews runs from onCreate after the layout is set; it reuses the image dialog's
 * layout, hides the second button and turns the first into a select button. After each page load,
 * the WebView client copies the current URL to the clipboard and hands it to the listener. If a
 * listener is set and the URL is a watch page, it starts YouTubeVideoPlayer and steps the WebView
 * back. The select button sends the current URL once more, then destroys the WebView and closes
 * the dialog; the back key only destroys and closes.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import com.caltanor.R;
import com.caltanor.activity.video.YouTubeVideoPlayer;

import common.VMLog;

public class DialogLoadVideoFromYoutube extends Dialog implements View.OnClickListener {

	/**
	 * Tag passed to VMLog in onPageFinished and playVideo.
	 */
	final String TAG = "DialogLoadImageFromWeb";
	final String LINK_COPYYED = "Link ảnh đã được lưu";
	private WebView webView;
	private String urlHienTai = null;
	private Button btnGoogle;
	private Button btnBing;
	/**
	 * Label put on the select button at start-up and again after each page load that has a
	 * listener.
	 */
	private final String TEXT_SELECT = "Chọn video này";
	private final String TEXT_UNSELECT = "...";
	
	private final String LINK_YOUTUBE = "https://www.youtube.com/";
	
	private ProgressBar progressBar;
	Activity activity;
	
	public interface DialogLoadVideoFromYoutubeListener{
		public void DialogLoadVideoFromYoutubeListener_url(String url);
	}
	
	private DialogLoadVideoFromYoutubeListener listener; 

	public DialogLoadVideoFromYoutube(Activity act) {
		super(act, android.R.style.Theme);
		this.activity = act;
	}

	private  void initViews(){
		btnGoogle = (Button)findViewById(R.id.dialog_load_image_from_web_btn_google);
		btnBing = (Button)findViewById(R.id.dialog_load_image_from_web_btn_bing);
		// Only the first button is used in this dialog; it serves as the select button.
		btnBing.setVisibility(View.GONE);
		btnGoogle.setText(TEXT_SELECT);
		btnGoogle.setOnClickListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.dialog_load_image_from_web_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		
		// A wide viewport together with setLoadWithOverviewMode lays pages out at full width and
		// zooms out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
        
        webView.requestFocus(View.FOCUS_DOWN); 
            
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setEnableSmoothTransition(true);
        
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
		// Requests focus on touch-down and touch-up if the WebView lacks it, so fields in the page
		// can get keyboard input; returning false still lets the WebView handle the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch ( event.getAction() ) {
		        case MotionEvent.ACTION_DOWN:
		        case MotionEvent.ACTION_UP:
		            if (!v.hasFocus()) {
		                v.requestFocus();
		            }
		            break;
		        }
		        return false;
		    }
		});
		
		
        loadLink(LINK_YOUTUBE);
        // Runs after loadUrl and uses the same reflection-or-shift-key fallback as the image
        // dialog.
        selectAndCopyText();
	}
	
	private void loadLink(String sLink){
		webView.loadUrl(sLink);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_load_image_from_web);
		initViews();
	}
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void onBackPressed() {
		// The WebView is destroyed before dismissing; it is null only if onCreate has not run yet.
		if(webView != null){
			webView.destroy();
		}
		dismiss();
	}
	
	
	public void selectAndCopyText() {
	    try {
	        Method m = WebView.class.getMethod("emulateShiftHeld", null);
	        m.invoke(webView, null);
	    } catch (Exception e) {
	        e.printStackTrace();
	        KeyEvent shiftPressEvent = new KeyEvent(0,0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT,0,0);
	        shiftPressEvent.dispatch(this);
	    }
	}
	
	
	private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// A new WebChromeClient is installed on each intercepted navigation; its empty
        	// onShowCustomView ignores requests for a custom (for example full-screen) view.
        	webView.setWebChromeClient(new WebChromeClient(){
        		private View mCustomView;
        	    @Override
        	    public void onShowCustomView(View view, CustomViewCallback callback) {
        	    }
        	});
        	// Loads the URL itself and returns true, so the WebView does not navigate again on its
        	// own.
        	webView.loadUrl(url);
        	return true;
        }
        
        @Override
        public void onLoadResource(WebView view, String url) {
        	super.onLoadResource(view, url);
        	
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	progressBar.setVisibility(View.GONE);
        	// Every step sits inside the try, so any exception here is swallowed and does not
        	// break page loading.
        	try {
        		VMLog.e(TAG, "Uri.parse(url).getHost() = "+Uri.parse(url).getHost());
				
				// Copies and reports webView.getUrl(), not the url argument of this callback.
				String linkVideo = webView.getUrl();
				VMLog.e(TAG, "linkVideo="+linkVideo);
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(linkVideo);
				if(listener != null){
					listener.DialogLoadVideoFromYoutubeListener_url(linkVideo);
					// The button is relabelled and enabled only when a listener is set.
					btnGoogle.setText(TEXT_SELECT);
					btnGoogle.setEnabled(true);
					// For example, a URL ending in "youtube.com/watch?v=X" matches, so the player
					// starts and goBack returns the WebView to the page it came from.
					if(linkVideo != null && linkVideo.contains("youtube.com/watch?v=")){ // bấm vào 1 video , chuyển đến link xem video. thì play video đó.
						playVideo(linkVideo);
						webView.goBack();
					}
				}
        	} catch (Exception e) {
			}
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	progressBar.setVisibility(View.VISIBLE);
        }
    }
	
	
	/**
	 * Always starts at position 0. The id comes from YouTubeVideoPlayer.getYouTubeVideoId, and
	 * FLAG_ACTIVITY_NO_HISTORY keeps the player out of the back stack once the user leaves it.
	 */
	public void playVideo(String url){
		int Time = 0;
		String videoIdLayTuLinkGoc = YouTubeVideoPlayer.getYouTubeVideoId(url);
		VMLog.e(TAG, "playVideo:"+videoIdLayTuLinkGoc);
		Intent intent = new Intent(activity,
				YouTubeVideoPlayer.class);
		intent.putExtra("video_id", videoIdLayTuLinkGoc);
		intent.putExtra(
				"video_time", Time);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
	
	public void setListener(DialogLoadVideoFromYoutubeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if(v == btnGoogle){
			try {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The URL is read here, before destroy below, so the value passed on comes from a
				// live WebView.
				clipboard.setText(webView.getUrl());
				if(listener != null){
					listener.DialogLoadVideoFromYoutubeListener_url(webView.getUrl());
				}
				
				if(webView != null){
					webView.destroy();
				}
				// Any exception before this line skips dismiss, so the dialog stays open.
				dismiss();
			} catch (Exception e) {
			}
		}
		
	}

}
