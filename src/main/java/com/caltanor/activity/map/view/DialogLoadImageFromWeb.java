/*
 * Shows a full-screen dialog with a WebView on an image-search page and reports the link of the
 * image the user touches. onCreate sets the layout and then calls initViews, which wires the two
 * search buttons, the Handler and the WebView, and loads LINK_GOOGLE_IMAGE. A touch-down on the
 * WebView posts a delayed message. handleMessage then reads the WebView's hit-test result and, for
 * an image, copies its link to the clipboard, passes it to the listener and shows a toast.
 * MyWebViewClient runs the same steps when it intercepts a navigation, and both paths share
 * urlHienTai so the same link is not reported twice in a row.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.caltanor.R;

/**
 * Implements Handler.Callback so the dialog itself receives the delayed touch message, and
 * OnClickListener for the two search buttons.
 */
public class DialogLoadImageFromWeb extends Dialog implements android.os.Handler.Callback, View.OnClickListener {

	final String TAG = "DialogLoadImageFromWeb";
	/**
	 * Toast text shown each time a new image link is copied.
	 */
	final String LINK_COPYYED = "Link ảnh đã được lưu";
	private WebView webView;
	/**
	 * Last reported link; null until the first image is picked, then compared with each new link
	 * so repeated touches on the same image do not copy or notify again.
	 */
	private String urlHienTai = null;
	private Button btnGoogle;
	private Button btnBing;
	 /**
	  * ARGB colour painted on whichever search button is currently selected.
	  */
	 private final int MA_MAU_SELECT = 0xffe5a812;
	
	private final String LINK_GOOGLE_IMAGE = "https://www.google.com.vn/search?hl=vi&site=imghp&tbm=isch&source=hp&biw=1366&bih=707&q=image&oq=image&gs_l=img.3..0l10.401669.402225.0.402369.5.5.0.0.0.0.85.310.5.5.0....0...1ac.1.27.img..1.4.255.MbrxG_NqmLA#hl=vi&q=image&tbm=isch"; 
	private final String LINK_BING_IMAGE = "https://www.bing.com/images/search?q=image&go=&qs=n&form=QBLH&pq=image&sc=8-1&sp=-1&sk=";
	
	private ProgressBar progressBar;
	Activity activity;
	
	public interface DialogLoadImageFromWebListener{
		public void DialogLoadImageFromWebListener_selectImage(String url);
	}
	
	/**
	 * May stay null; both reporting paths check it before calling.
	 */
	private DialogLoadImageFromWebListener listener; 

	/**
	 * android.R.style.Theme makes the dialog fill the screen; the activity is kept for the
	 * clipboard service and toasts.
	 */
	public DialogLoadImageFromWeb(Activity act) {
		super(act, android.R.style.Theme);
		this.activity = act;
	}

	/**
	 * Must run after setContentView, because findViewById searches the dialog's content view.
	 */
	private  void initViews(){
		btnGoogle = (Button)findViewById(R.id.dialog_load_image_from_web_btn_google);
		btnBing = (Button)findViewById(R.id.dialog_load_image_from_web_btn_bing);
		// Order matters here: the last background call on each button wins, so Bing ends with the
		// frame drawable and Google with the solid MA_MAU_SELECT colour, marking Google as
		// selected.
		btnBing.setBackgroundColor(Color.TRANSPARENT);
		btnGoogle.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
		btnBing.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
		btnGoogle.setBackgroundColor(MA_MAU_SELECT);
		btnGoogle.setOnClickListener(this);
		btnBing.setOnClickListener(this);
		
		// Created before the touch listener is attached, so every delayed message has a handler to
		// go to, and it comes back to handleMessage on this thread.
		handler = new Handler(this);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.dialog_load_image_from_web_webview);
		webView.getSettings().setJavaScriptEnabled(true);
        // Navigation goes through MyWebViewClient, so links open inside this WebView and are
        // checked for image taps there as well.
        webView.setWebViewClient(new MyWebViewClient());
        loadLink(LINK_GOOGLE_IMAGE);
        selectAndCopyText();
        
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch (View v, MotionEvent event)
            {
            	// check what was touched once the webview has handled the press
            	if(event.getAction() == MotionEvent.ACTION_DOWN){
            		// Each touch-down queues its own message, so several quick taps each run a
            		// check; the urlHienTai comparison keeps a repeated image from being reported
            		// again.
            		handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
            	}
                // Returning false leaves the event to the WebView, so scrolling and link taps
                // still work.
                return false;
            }

        });
	}
	
	private void loadLink(String sLink){
		webView.loadUrl(sLink);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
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
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves dialog-level touches unconsumed.
		return false;
	}
	
	/**
	 * Looks up and invokes the method by reflection; any failure, including the method not
	 * existing, falls back to dispatching a left-shift key-down event to this dialog.
	 */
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
            // Loads the URL itself and returns true, so the WebView does not navigate a second
            // time; then checks whether the element that was hit is an image.
            view.loadUrl(url);
            try {
				HitTestResult hr = view.getHitTestResult();
				// SRC_IMAGE_ANCHOR_TYPE covers an image inside a link and IMAGE_TYPE a bare image;
				// any other hit type leaves urlHienTai and the clipboard as they are.
				if(hr.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hr.getType() == HitTestResult.IMAGE_TYPE){
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

					// Appending "" turns a null extra into the text "null" instead of a null
					// reference.
					String imageUrl = hr.getExtra()+"";
					if(urlHienTai == null || !urlHienTai.equals(imageUrl)){
						urlHienTai = imageUrl;
						clipboard.setText(imageUrl);
						if(listener != null){
							listener.DialogLoadImageFromWebListener_selectImage(imageUrl);
						}
						Toast.makeText(activity, LINK_COPYYED, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
			}
            // Returned even when the hit test throws, because the exception is swallowed above.
            return true;
        }
        
        @Override
        public void onLoadResource(WebView view, String url) {
        	super.onLoadResource(view, url);
        	
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	// The progress bar is visible from page start until onPageFinished hides it.
        	progressBar.setVisibility(View.VISIBLE);
        	
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	progressBar.setVisibility(View.GONE);
        }
        
    }

	public void setListener(DialogLoadImageFromWebListener listener) {
		this.listener = listener;
	}
	private Handler handler;
	/**
	 * The only message value handleMessage acts on.
	 */
	private static final int CLICK_ON_WEBVIEW = 1;
	@Override
	public boolean handleMessage(Message paramMessage) {
		// Stays false for any other message, so the Handler falls back to its own handleMessage.
		boolean _b = false;
		if(paramMessage.what == CLICK_ON_WEBVIEW){
			// a touched image: copy its link and pass it to the listener
			try {
				HitTestResult hr = webView.getHitTestResult();
				if(hr.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hr.getType() == HitTestResult.IMAGE_TYPE){
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

					String url = hr.getExtra()+"";
					if(urlHienTai == null || !urlHienTai.equals(url)){
						urlHienTai = url;
						clipboard.setText(url);
						if(listener != null){
							listener.DialogLoadImageFromWebListener_selectImage(url);
						}
						Toast.makeText(activity, LINK_COPYYED, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
			}
			// The message counts as handled even when the hit was not an image or the lookup
			// threw.
			_b = true;
		}
		return _b;
	}

	@Override
	public void onClick(View v) {
		// Same last-call-wins ordering as in initViews: the chosen button gets the solid colour,
		// the other keeps only the frame, and then the matching start page loads.
		if(v == btnBing){
			btnGoogle.setBackgroundColor(Color.TRANSPARENT);
			btnGoogle.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
			btnBing.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
			btnBing.setBackgroundColor(MA_MAU_SELECT);
			loadLink(LINK_BING_IMAGE);
		}else if(v == btnGoogle){
			btnBing.setBackgroundColor(Color.TRANSPARENT);
			btnGoogle.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
			btnBing.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
			btnGoogle.setBackgroundColor(MA_MAU_SELECT);
			loadLink(LINK_GOOGLE_IMAGE);
		}
		
	}

}
