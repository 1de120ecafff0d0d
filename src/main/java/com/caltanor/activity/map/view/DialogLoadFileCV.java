/*
 * Shows a full-screen dialog that displays the document at the static `LINK_FILE` through the
 * Google Docs viewer inside a WebView. `onCreate` removes the title bar, inflates the layout and
 * calls `initViews`. That method hides both search buttons, sets up zoom, installs a client that
 * keeps navigation inside the WebView and toggles the progress bar, then loads the link. Because
 * the link is read during `onCreate`, `LINK_FILE` must be set before the dialog is first shown.
 * Pressing back destroys the WebView and then dismisses the dialog.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.caltanor.R;

import common.ScreenInfo;
import common.VMLog;

import java.lang.reflect.InvocationTargetException;

public class DialogLoadFileCV extends Dialog
{
	final String TAG = "DialogLoadImageFromWeb";
	/**
	 * Static and shared by every instance. It is read only once per dialog, when `initViews` runs.
	 */
	public static String LINK_FILE = "";

	public interface DialogLoadVideoFromYoutubeListener
	{
		public void DialogLoadVideoFromYoutubeListener_url(String url);
	}

	private WebView webView;
	private ProgressBar progressBar;

	private Button btnGoogle;
	private Button btnBing;

	final String LINK_COPYYED = "Link ảnh đã được lưu";

	public DialogLoadFileCV(Activity activity)
	{
		super(activity, android.R.style.Theme);

		this.activity = activity;

	}

	Activity activity;

	private void initViews()
	{
		// init Button
		btnGoogle = (Button) findViewById(R.id.dialog_load_image_from_web_btn_google);
		btnBing = (Button) findViewById(R.id.dialog_load_image_from_web_btn_bing);
		btnBing.setVisibility(View.GONE);

		btnGoogle.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// init WebView
		webView = (WebView) findViewById(R.id.dialog_load_image_from_web_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// On API 11 and above the zoom controls stay usable by pinch while their on-screen buttons
		// are hidden. The Runnable runs immediately on the current thread.
		if (Build.VERSION.SDK_INT >= 11)
		{
			new Runnable()
			{
				public void run()
				{
					webView.getSettings().setDisplayZoomControls(false);
				}
			}.run();
		}

		else
		{
			// Hide the zoom buttons on older versions through reflection
			ZoomButtonsController zoom_controll = null;
			try
			{
				// Older WebViews have no `setDisplayZoomControls`, so the controller is fetched by
				// reflection and its container hidden. Any reflection failure is only printed, and
				// the zoom buttons remain.
				zoom_controll = (ZoomButtonsController) webView.getClass().getMethod("getZoomButtonsController").invoke(webView, null);
				zoom_controll.getContainer().setVisibility(View.GONE);

			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}

		}
		webView.setWebViewClient(new WebViewClient()
		{
			private final int PAGE_STARTED = 1;
			private final int PAGE_REDIRECTED = 2;

			// Records whether the latest event was a page start or a redirect, so that a finish
			// arriving right after a redirect does not hide the progress bar.
			private int webViewPreviousState;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
			{
				// stay in the webView instead of handing the link to other apps
				webViewPreviousState = PAGE_REDIRECTED;
				webView.loadUrl(urlNewString);

				// Returning true after loading the URL into this WebView keeps links from opening
				// in another app.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE); // show progress bar
				webViewPreviousState = PAGE_STARTED;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (webViewPreviousState == PAGE_STARTED)
				{
					progressBar.setVisibility(View.GONE);
				}

				if (ScreenInfo.isTabletDevice(activity))
				{
					// Tablets get an initial scale of 170 percent to enlarge the rendered
					// document.
					view.setInitialScale(170);

				}

			}
		});

		loadLink(LINK_FILE);

	}

	private void loadLink(String sLink)
	{
		VMLog.e(TAG, "link=" + sLink);

		// `Uri.encode` escapes characters such as '?' and '&' in the file link so they stay inside
		// the viewer's `url` parameter instead of becoming separate query parameters.
		webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(sLink));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_load_image_from_web);
		initViews();
	}

	@Override
	public void show()
	{
		super.show();
	}

	@Override
	public void onBackPressed()
	{
		// The WebView is destroyed before dismissing, so this dialog instance cannot load content
		// again after back is pressed.
		if (webView != null)
		{
			webView.destroy();
		}
		dismiss();
	}

	/**
	 * Unlike the client installed in `initViews`, this one hides the progress bar on every page
	 * finish. It also installs a chrome client whose custom-view callback does nothing before
	 * loading the URL.
	 */
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			webView.setWebChromeClient(new WebChromeClient()
			{
				private View mCustomView;

				@Override
				public void onShowCustomView(View view, CustomViewCallback callback)
				{

				}
			});
			webView.loadUrl(url);

			return true;

		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

	}
}
