/*
 * Looks up the manufacturer behind a scanned barcode and shows it. `search` records the barcode
 * content and image path, clears the previous result, shows the activity's loading screen and asks
 * `VMCServices` for matching providers. On success with a non-empty list, the first provider fills
 * the text views and is written to `BarcodeModel`. The four buttons load web or image searches for
 * the same content into the embedded `WebView`. `init(Activity)` must run before anything else,
 * because it inflates the layout and assigns every view field used later.
 */
package activity.scanner.widget.scan;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellelor.R;

import contentprovider2.barcode.BarcodeModel;

import services.VMCServices;
import services.results.CmProviderByBarCode;

public class SearchProviderFromScanBarCodeViewer extends RelativeLayout {

	private BaseActivity baseActivity;
	public Button btnMoreBingImg;
	public Button btnMoreBingWeb;
	public Button btnMoreGoogleImg;
	public Button btnMoreGoogleWeb;
	public String barcodeContent;
	public String pathImage;
	public View layoutResult;
	private TextView tvAddress;
	private TextView tvBarCode;
	private TextView tvDescription;
	private TextView tvFax;
	private TextView tvPhoneNumber;
	private TextView tvProvider;
	ImageView imageView;
	ProgressBar progressBar;

	public WebView webView;

	public void init(Activity activity) {
		// The cast fails with a `ClassCastException` unless the activity is a `BaseActivity`. The
		// loading screen, toasts and the application context for saving all come through it.
		baseActivity = (BaseActivity) activity;
		View.inflate(activity, R.layout.activity_home_scanner_search_provider_from_scan, this);

		layoutResult = findViewById(R.id.layoutSearchResult);

		tvBarCode = (TextView) findViewById(R.id.barcodeContent);
		tvAddress = (TextView) findViewById(R.id.barcodeAddress);
		tvDescription = (TextView) findViewById(R.id.barcodeDetail);
		tvFax = (TextView) findViewById(R.id.barcodeFax);
		tvPhoneNumber = (TextView) findViewById(R.id.barcodePhoneNumber);
		tvProvider = (TextView) findViewById(R.id.barcodeProvider);
		webView = (WebView) findViewById(R.id.webView);
		imageView = (ImageView) findViewById(R.id.imageView);
		btnMoreGoogleImg = (Button) findViewById(R.id.btnMoreGoogleImg);
		btnMoreBingImg = (Button) findViewById(R.id.btnMoreBingImg);
		btnMoreGoogleWeb = (Button) findViewById(R.id.btnMoreGoogleWeb);
		btnMoreBingWeb = (Button) findViewById(R.id.btnMoreBingWeb);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		WebSettings webSettings = webView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			// `webViewPreviousState` holds the last navigation event so that `onPageFinished` can
			// tell a real finish from one that follows a redirect. For example, start, redirect,
			// finish (bar stays), start, finish (bar hidden).
			private final int PAGE_STARTED = 1;
			private final int PAGE_REDIRECTED = 2;

			private int webViewPreviousState;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				// Loading the new URL here and returning `true` keeps link navigation inside this
				// `WebView`. The `PAGE_REDIRECTED` mark stops the next finish from hiding the
				// progress bar.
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
				if (webViewPreviousState == PAGE_STARTED) {
					progressBar.setVisibility(View.GONE);

				}
			}
		});
		setUpAction();
	}

	private void setUpAction() {
		btnMoreGoogleWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// `Uri.encode` percent-escapes the barcode, so spaces, `&` or `#` in the content
				// cannot break the query string. `barcodeContent` is set only by `search`.
				String url = "https://www.google.com/m/products?q=" + Uri.encode(barcodeContent);
				webView.setVisibility(VISIBLE);
				webView.loadUrl(url);
			}
		});

		btnMoreBingWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = "https://www.bing.com/search?q=" + Uri.encode(barcodeContent);
				webView.setVisibility(VISIBLE);
				webView.loadUrl(url);
			}
		});

		btnMoreGoogleImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The query parameters after the encoded content are appended unchanged for every
				// search.
				String url = "https://www.google.com/m/products?q=" + Uri.encode(barcodeContent) + "&safe=off&source=lnms&tbm=isch&sa=X&ei=E9BwUoK7MYSXigK15IDoAw&ved=0CAkQ_AUoAQ&biw=1162&bih=638";
				webView.setVisibility(VISIBLE);
				webView.loadUrl(url);
			}
		});

		btnMoreBingImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = "https://bing.com/images/search?q=" + Uri.encode(barcodeContent) + "&FORM=HDRSC2";
				webView.setVisibility(VISIBLE);
				webView.loadUrl(url);
			}
		});
	}

	public SearchProviderFromScanBarCodeViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchProviderFromScanBarCodeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SearchProviderFromScanBarCodeViewer(Context context) {
		super(context);

	}

	private void showLoadingScreen() {
		baseActivity.showLoadingScreen();
	}

	private void hideLoadingScreen() {
		baseActivity.hideLoadingScreen();
	}
	
	
	void handleBarCodeContent(CmProviderByBarCode data) {
		// Only the first provider is shown and saved. The caller in `search` has already made sure
		// the list is non-null and non-empty.
		CmProviderByBarCode.Provider provider = data.list.get(0);

		layoutResult.setVisibility(VISIBLE);
		tvAddress.setText(provider.address);
		tvDescription.setText(provider.description);
		tvFax.setText(provider.fax);
		tvPhoneNumber.setText(provider.tel);
		tvProvider.setText(provider.name);
		tvBarCode.setText(barcodeContent);
		saveBarCode(barcodeContent, provider);
	}

	/**
	 * Save bar code.
	 * 
	 * @param barcodeContent
	 *            the barcode content
	 * @param provider
	 *            the provider
	 */
	public void saveBarCode(String barcodeContent, CmProviderByBarCode.Provider provider) {
		// The row is looked up by barcode content. An id above zero means the barcode was saved
		// before, so rescanning it updates that row instead of adding a duplicate. A new row gets
		// the current time in both timestamp slots.
		int id = BarcodeModel.getItemIdByContent(barcodeContent, baseActivity.getApplicationContext());
		if (id > 0) {
			// update
			BarcodeModel.update(id, pathImage, barcodeContent, System.currentTimeMillis(), provider.name,
					provider.manufacturerId, provider.gcpCode, provider.glnCode, provider.name, provider.description, provider.address, provider.tel, provider.fax, provider.status, baseActivity.getApplicationContext());
		} else {
			// new
			BarcodeModel.save(pathImage, barcodeContent, System.currentTimeMillis(), System.currentTimeMillis(),
					provider.name, provider.manufacturerId, provider.gcpCode, provider.glnCode, provider.name,
					provider.description, provider.address, provider.tel, provider.fax, provider.status,
					baseActivity.getApplicationContext());
		}
	}

	/**
	 * Both arguments are ignored, and the image view is only hidden.
	 */
	public void showImageScanned(String path, String content) {
		imageView.setVisibility(GONE);
	}

	/**
	 * Clears the text fields, the image and the web results so a new search never shows the
	 * previous barcode's data. `layoutResult` keeps whatever visibility it had.
	 */
	private void resetLayout() {
		webView.setVisibility(GONE);
		tvAddress.setText("");
		tvDescription.setText("");
		tvFax.setText("");
		tvPhoneNumber.setText("");
		tvProvider.setText("");
		tvBarCode.setText("");
		imageView.setImageBitmap(null);
	}

	public void search(String barcodecontent, String pathImage) {
		barcodeContent = barcodecontent;
		this.pathImage = pathImage;
		// The layout is reset before the barcode text is set, so the barcode is the only field
		// filled while the request runs.
		resetLayout();
		tvBarCode.setText(barcodecontent);
		showImageScanned(pathImage, barcodecontent);
		showLoadingScreen();
		new VMCServices(baseActivity, new VMCServices.VMCServicesHandle() {
			@Override
			public void onCompleted(Object obj, boolean success) {
				// The loading screen is hidden on both outcomes. A failed request shows nothing
				// further, and the fields stay blank apart from the barcode.
				hideLoadingScreen();
				if (success) {
					CmProviderByBarCode data = (CmProviderByBarCode) obj;
					// A null or empty provider list counts as "not found". It gets a short toast,
					// and nothing is saved.
					if (data.list == null || data.list.size() == 0) {
						Toast.makeText(baseActivity, R.string.search_barcode_not_found, Toast.LENGTH_SHORT).show();
					} else {
						handleBarCodeContent(data);
					}
				}
			}
		}).getAllProviderByBarCode(barcodecontent);
	}
}
