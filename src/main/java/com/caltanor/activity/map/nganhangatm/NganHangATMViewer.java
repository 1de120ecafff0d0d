/*
 * A RelativeLayout that fetches ATM or branch content for a book id through VMCommercialService
 * and shows the returned HTML in a WebView. The four-argument constructor runs initViews, which
 * inflates the layout, wires both tab buttons and the WebView, then picks loadATMInfo or
 * loadPGDInfo from the id's prefix. Each loader shows the progress bar, and its service callback
 * hides it and hands the data to a handler. The handler either shows a toast and calls
 * loadDatafalse, or passes content to loadDataToWebview. For the PGD path the array is kept in
 * cmPGDInfo so the shared click listener can re-render either tab later.
 */
package com.caltanor.activity.map.nganhangatm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.caltanor.R;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmBankInfor;
import com.caltanor.activity.demo.services.result.CmPGDInfo;

import common.ScreenInfo;

import java.lang.reflect.InvocationTargetException;

public class NganHangATMViewer extends RelativeLayout {

	/**
	 * Prefixes of sBookId tested in initViews; an id matching neither sends no request and leaves
	 * the view empty.
	 */
	private static final String TYPE_ATM = "31";
	private static final String TYPE_PGD = "32";
	/**
	 * Compared with CmPGDInfo.type by exact string equality, so "1" and "01" are different types:
	 * TYPE_TAB_TYGIA feeds btn2, the other two are combined under btn1.
	 */
	private static final String TYPE_TAB_TYGIA = "1";
	private static final String TYPE_TAB_LAISUAT_CHOVAY = "01";
	private static final String TYPE_TAB_LAISUAT_TIENGUI = "02";

	Activity activity;
	WebView webView;
	Button btn1;
	Button btn2;
	/**
	 * Set only by handlePGDInfo; while it is null the click listener does nothing.
	 */
	CmPGDInfo[] cmPGDInfo;
	String sBookId;
	View layoutAction;
	ProgressBar progressBar;

	/**
	 * Shared by both buttons, told apart by view id; each click rebuilds the HTML from cmPGDInfo,
	 * then gives the clicked button the blue background and white text and the other the
	 * transparent one.
	 */
	private OnClickListener buttonOnClicked =

	new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (cmPGDInfo != null) {
				StringBuffer data = new StringBuffer("");
				if (btn1.getId() == v.getId()) {
					String laiSuatChoVay = "";
					String laiSuatTienGui = "";
					// Later entries of the same type overwrite earlier ones, so the last match
					// wins.
					for (CmPGDInfo cmInfo : cmPGDInfo) {
						if (cmInfo != null) {
							if (cmInfo.type.equals(TYPE_TAB_LAISUAT_CHOVAY)) {
								laiSuatChoVay = cmInfo.content;
							}
							if (cmInfo.type.equals(TYPE_TAB_LAISUAT_TIENGUI)) {
								laiSuatTienGui = cmInfo.content;
							}
						}
					}
					// If either part is empty the two are just concatenated without headings, e.g.
					// only lending content "X" gives "X"; with both present the result is heading,
					// lending, break, heading, deposit.
					if (laiSuatChoVay == null || laiSuatChoVay.length() == 0
							|| laiSuatTienGui == null || laiSuatTienGui.length() == 0) {
						data.append(laiSuatChoVay);
						data.append(laiSuatTienGui);
					} else {

						String title1 = activity
								.getString(R.string.nganhang_atm_viewer_lai_suat_chovay);
						String title2 = activity
								.getString(R.string.nganhang_atm_viewer_lai_suat_tiengui);

						data.append("<div id=\"head\">" + title1 + "</div>");
						data.append(laiSuatChoVay);
						data.append("</br>");
						data.append("<div id=\"head\">" + title2 + "</div>");
						data.append(laiSuatTienGui);
					}

					btn1.setBackgroundResource(R.drawable.blue_button1_bg);
					btn2.setBackgroundResource(R.drawable.btn_transparent1_bg);
					btn1.setTextColor(getResources().getColor(
							android.R.color.white));
					btn2.setTextColor(getResources().getColor(
							android.R.color.black));

				} else if (btn2.getId() == v.getId()) {
					// Only the first TYPE_TAB_TYGIA entry is used; with none, data stays empty and
					// the page shows only the cssheader.
					for (CmPGDInfo cmInfo : cmPGDInfo) {
						if (cmInfo != null && cmInfo.type.equals(TYPE_TAB_TYGIA)) {
							data.append(cmInfo.content);
							break;
						}
					}

					btn1.setBackgroundResource(R.drawable.btn_transparent1_bg);
					btn2.setBackgroundResource(R.drawable.blue_button1_bg);
					btn1.setTextColor(getResources().getColor(
							android.R.color.black));
					btn2.setTextColor(getResources().getColor(
							android.R.color.white));
				}
				// An empty string does not end with ".pdf", so it is rendered as HTML, giving a
				// page that contains only the header.
				loadDataToWebview(data.toString());
			}
		}

	};

	/**
	 * Only loadDatafalse calls it, always with false, so it hears of failures only.
	 */
	NganHangATPViewerListener listener;

	/**
	 * The only constructor that inflates and starts loading; pBookdId must be non-null because
	 * initViews calls startsWith on it.
	 */
	public NganHangATMViewer(final Activity pactivity, String pBookdId,
			String pPlaceId, final NganHangATPViewerListener listener) {
		super(pactivity);
		this.listener = listener;
		initViews(pactivity, pBookdId, pPlaceId);
	}

	/**
	 * These constructors inflate nothing and leave every field null.
	 */
	public NganHangATMViewer(Context context) {
		super(context);
	}

	public NganHangATMViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NganHangATMViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The layout has to be inflated before the findViewById calls, and the WebViewClient is set
	 * before the load starts so its progress handling applies.
	 */
	private void initViews(Activity pactivity, String pBookdId, String pPlaceId) {

		activity = pactivity;
		sBookId = pBookdId;
		View.inflate(activity, R.layout.nganhang_atm_viewer, this);

		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn1.setOnClickListener(buttonOnClicked);
		btn2.setOnClickListener(buttonOnClicked);
		layoutAction = findViewById(R.id.actionLayout);

		webView = (WebView) findViewById(R.id.webView_nganhang_atm_viewer);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// On API 11 and above the on-screen zoom buttons are hidden while pinch zoom stays; the
		// Runnable is simply run inline on the current thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// call this on 3.0 and above
			new Runnable() {

				@Override
				public void run() {
					webView.getSettings().setDisplayZoomControls(false);
				}
			}.run();
		} else {
			// Below API 11 the zoom controller is reached by reflection and its container hidden;
			// any reflective failure is printed and the controls stay visible.
			try {
				ZoomButtonsController zoom_controll = (ZoomButtonsController) webView
						.getClass().getMethod("getZoomButtonsController")
						.invoke(webView, null);
				zoom_controll.getContainer().setVisibility(View.GONE);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		// Keeps every link inside this WebView rather than handing it to another app, and records
		// the redirect so onPageFinished can tell the cases apart.
		webView.setWebViewClient(new WebViewClient() {

			private int webViewPreviousState;
			private final int PAGE_STARTED = 1;

			final private int PAGE_REDIRECTED = 2;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {

				webViewPreviousState = PAGE_REDIRECTED;
				webView.loadUrl(urlNewString);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);

				webViewPreviousState = PAGE_STARTED;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is hidden only if the last event was a page start; after a redirect the
				// state is PAGE_REDIRECTED and the bar waits for the new page's own start and
				// finish.
				if (webViewPreviousState == PAGE_STARTED) {
					progressBar.setVisibility(View.GONE);
				}
				// setInitialScale takes a percentage, so tablets get 170 percent after each page
				// finishes.
				if (ScreenInfo.isTabletDevice(activity)) {
					view.setInitialScale(170);
				}
			}

		});

		// An ATM id has a single content block, so the tab bar is hidden; a PGD id leaves it to
		// handlePGDInfo.
		if (pBookdId.startsWith(TYPE_ATM)) {
			layoutAction.setVisibility(View.GONE);
			loadATMInfo();
		} else if (pBookdId.startsWith(TYPE_PGD)) {
			loadPGDInfo();
		}
	}

	void loadATMInfo() {
		{
			showLoadingScreen();

			new VMCommercialService(new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean issucess) {
					// The progress bar is hidden before the result is checked, so it goes away on
					// failure too.
					hideLoadingScreen();
					handleATMInforDataResponse(data, issucess);
				}
			}).getATMInfor(activity, sBookId);

		}
	}

	void loadPGDInfo() {

		showLoadingScreen();

		new VMCommercialService(new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean issucess) {
				hideLoadingScreen();
				handlePGDInfo(data, issucess);
			}
		}).getPGDInfor(activity, sBookId);

	}

	/**
	 * Single failure notice used by both handlers; with no listener it does nothing.
	 */
	public void loadDatafalse() {
		if (listener != null) {
			listener.onLoadDataCompleted(false);
		}
	}

	private void handlePGDInfo(Object data, boolean issucess) {
		// The tab bar is made visible before the result is checked, so it shows even when loading
		// failed.
		layoutAction.setVisibility(View.VISIBLE);
		if (!issucess) {
			Toast.makeText(activity,
					R.string.nganhang_atm_viewer_load_data_PGD_failed,
					Toast.LENGTH_SHORT).show();
			loadDatafalse();
		} else {
			// The cast expects getPGDInfor to deliver a CmPGDInfo[] on success.
			cmPGDInfo = (CmPGDInfo[]) data;
			if (cmPGDInfo == null) {
				Toast.makeText(activity,
						R.string.nganhang_atm_viewer_load_data_PGD_failed,
						Toast.LENGTH_SHORT).show();
				loadDatafalse();
			}
			// trong truong hop data bang khong va tra ve object null
			else {
				int nSizeData = cmPGDInfo.length;
				if (nSizeData == 0) {
					Toast.makeText(activity,
							R.string.nganhang_atm_viewer_load_data_PGD_failed,
							Toast.LENGTH_SHORT).show();
					loadDatafalse();
				} else {
					// One entry with non-empty content is enough to go on; failure is reported
					// only when every entry is null or has null or empty content.
					boolean istDataNull = true;
					for (CmPGDInfo cmInfo : cmPGDInfo) {
						if (cmInfo != null) {
							if (cmInfo.content != null) {
								if (cmInfo.content.length() != 0) {
									istDataNull = false;
								}
							}
						}
					}
					if (istDataNull) {
						Toast.makeText(
								activity,
								R.string.nganhang_atm_viewer_load_data_PGD_failed,
								Toast.LENGTH_SHORT).show();
						loadDatafalse();
					}
					else {
						// With one entry only its own tab stays: a TYPE_TAB_TYGIA entry hides
						// btn1, any other type hides btn2, and its content is shown directly.
						if (nSizeData == 1) {
							CmPGDInfo cmInfo = cmPGDInfo[0];
							if (cmInfo.type.equals(TYPE_TAB_TYGIA)) {
								btn1.setVisibility(View.GONE);

							} else {
								btn2.setVisibility(View.GONE);
							}
							if (cmInfo != null) {
								loadDataToWebview(cmInfo.content);
							}
						} else {
							// With several entries the view opens on the TYPE_TAB_TYGIA content
							// and styles btn2 as selected, matching what a click on btn2 shows.
							for (CmPGDInfo cmInfo : cmPGDInfo) {
								if (cmInfo != null
										&& cmInfo.type.equals(TYPE_TAB_TYGIA)) {
									loadDataToWebview(cmInfo.content != null ? cmInfo.content : "");
									break;
								}
							}
							btn1.setBackgroundResource(R.drawable.btn_transparent1_bg);
							btn2.setBackgroundResource(R.drawable.blue_button1_bg);
							btn1.setTextColor(getResources().getColor(
									android.R.color.black));
							btn2.setTextColor(getResources().getColor(
									android.R.color.white));
						}
					}

				}
			}
		}
	}

	/**
	 * Content ending in ".pdf" is loaded as a URL with no header, e.g. "rates.pdf"; anything else
	 * gets cssheader prepended and is loaded as UTF-8 HTML with a null base URL.
	 */
	private void loadDataToWebview(String content) {
		StringBuffer stringBuffer = new StringBuffer(cssheader);
		stringBuffer.append(content);
		if (content.endsWith(".pdf")) {
			webView.loadUrl(content);
		} else {
			webView.loadDataWithBaseURL(null, stringBuffer.toString(),
					"text/html", "utf-8", null);
		}
	}

	/**
	 * Four cases (unsuccessful call, null result, null content, empty content) each show a toast
	 * and notify the listener; only non-empty content is rendered.
	 */
	private void handleATMInforDataResponse(Object data, boolean issuccess) {
		CmBankInfor cmBankInfor = (CmBankInfor) data;
		if (!issuccess) {
			Toast.makeText(activity,
					R.string.nganhang_atm_viewer_load_data_ATM_failed,
					Toast.LENGTH_SHORT).show();
			loadDatafalse();
		} else {
			if (cmBankInfor == null) {
				Toast.makeText(activity,
						R.string.nganhang_atm_viewer_load_data_ATM_failed,
						Toast.LENGTH_SHORT).show();
				loadDatafalse();
			}
			else {
				if (cmBankInfor.content == null) {
					Toast.makeText(activity,
							R.string.nganhang_atm_viewer_load_data_ATM_failed,
							Toast.LENGTH_SHORT).show();
					loadDatafalse();
				} else if (cmBankInfor.content.length() == 0) {
					Toast.makeText(activity,
							R.string.nganhang_atm_viewer_load_data_ATM_failed,
							Toast.LENGTH_SHORT).show();
					loadDatafalse();
				} else {
					loadDataToWebview(cmBankInfor.content);
				}

			}
		}
	}

	/**
	 * onPageStarted also shows this bar, so after the callback hides it, it reappears while the
	 * HTML loads.
	 */
	private void showLoadingScreen() {
		progressBar.setVisibility(View.VISIBLE);

	}

	private void hideLoadingScreen() {
		progressBar.setVisibility(View.GONE);
	}

	public interface NganHangATPViewerListener {
		public void onLoadDataCompleted(boolean isSuccess);
	}

	/**
	 * Head section prepended to every HTML page: the viewport meta allows zoom up to 5x, and the
	 * #head style is used by the heading divs built in the click listener.
	 */
	public String cssheader = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=5.0;\" /><meta name=\"description\" content=\"Lotusapp - Dịch vụ nền di độnga\" /><title>Giới thiệu phần mềm</title><style>body { margin:0; padding:0; font-family:arial; font-size:14px;}"
			+ "#head{background: #e9eaeb;color: #fff;font-weight: bold; font-size:16px; height:40px; line-height:40px;text-shadow: 0 1px 1px #222;background-image: -webkit-gradient(linear, left top, left bottom, from(#192128), to(#0c161f));background-image: -webkit-linear-gradient(top, #192128, #0c161f);background-image: -moz-linear-gradient(top, #192128, #0c161f);background-image: -ms-linear-gradient(top, #192128, #0c161f);background-image: -o-linear-gradient(top, #192128, #0c161f);background-image: linear-gradient(top, #192128, #0c161f);text-align:center}"
			+ "a { color:#046598; text-decoration:none;}body p { margin:0 0 5px; padding:0;}.content { text-align:left; font-size:14px; color:#333; width:94%; float:left;  padding:2% 3% 0% 3%; border-bottom:1px solid #e5e5e5; text-align:justify}"
			+ ".info { width:94%; float:left; padding:2% 3%;}"
			+ ".name { text-transform:uppercase; color:#046598; font-weight:bold}"
			+ ".inimg { width:100%; float:left; margin-bottom:5px;}"
			+ ".inimg img { float:left; margin-right:5px; height:18px; width:auto}.inimg span { float:left}.fax { width:45%; float:left;}</style></head>";

}
