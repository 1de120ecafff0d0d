/*
 * Looks up the provider of a barcode through a remote service, shows the first result, stores it
 * in the local barcode table and offers web and image searches for the same text in an embedded
 * WebView. init must run first: it inflates the layout, binds every view, configures the WebView
 * and wires the buttons through setUpAction. The search button validates the input with
 * checkInput, starts a generated barcode image through showImageScanned and calls search. search
 * resets the result fields, shows the host activity's loading screen and calls
 * getAllProviderByBarCode, whose callback fills and saves the result through handleBarCodeContent
 * and reports to the listener.
 */
package activity.scanner.widget;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellelor.R;

import common.Animation;
import common.GenerateBarcodeCodeAsync;

import contentprovider2.barcode.BarcodeModel;

import services.VMCServices;
import services.results.CmProviderByBarCode;

public class SearchProviderBarCodeViewer extends RelativeLayout {
	/**
	 * Cast from the Activity passed to init, so init throws ClassCastException unless that
	 * activity is a BaseActivity; its loading-screen methods are used during search.
	 */
	private BaseActivity activity;
	private Button btnMoreBingImg;
	private Button btnMoreBingWeb;
	private Button btnMoreGoogleImg;
	private Button btnMoreGoogleWeb;
	private TextView tvAddress;
	private TextView tvDescription;
	private TextView tvFax;
	private TextView tvPhoneNumber;

	private TextView tvProvider;
	private TextView tvBarCode;
	public EditText edtSearch;
	private Button btnSearch;

	public WebView webView;
	ProgressBar progressBar;
	ImageView imageView;
	public View layoutResult;

	SearchProviderBarCodeViewerListener listener ;
	/**
	 * Receives the service result after a non-empty search, or null when the service call fails;
	 * an empty result list shows a toast and does not call it.
	 */
	public interface SearchProviderBarCodeViewerListener {
		 void onSearchCompleted(CmProviderByBarCode barcode);
	}

	public void init(Activity act,SearchProviderBarCodeViewerListener listener) {
		this.listener=listener;
		this.activity = (BaseActivity) act;
		View.inflate(act, R.layout.activity_home_scanner_provider_info, this);
		layoutResult = findViewById(R.id.layoutSearchResult);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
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
		final WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
	

		// Tracks the last navigation event so the progress bar is hidden only when a page finishes
		// after its own start; a finish reported after an override, before the new page starts,
		// leaves the bar visible.
		WebViewClient Client = new WebViewClient() {
			private final int PAGE_STARTED = 1;
			private final int PAGE_REDIRECTED = 2;
			private int webViewPreviousState;

			@Override
			public boolean shouldOverrideUrlLoading(WebView w, String urlNewString) {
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

		};

		webView.setWebViewClient(Client);
		setUpAction();
	}
	/**
	 * Clears any old error, then rejects empty text with a shake and an error message. Only the
	 * length is tested, so input of three spaces passes.
	 */
	private boolean checkInput() {
		edtSearch.setError(null);
		if (edtSearch.getText().toString().length() == 0) {
			Animation.shake(activity, edtSearch);
			edtSearch.setError(activity.getString(R.string.enter_barcode_content));
			return false;
		}

		return true;
	}

	private void setUpAction() {
		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// An empty path makes showImageScanned generate a barcode image from the typed
					// text. search then runs resetLayout, which clears imageView, so the image
					// stays only if the generator's onComplete runs after that.
					showImageScanned("", edtSearch.getText().toString());
					search(edtSearch.getText().toString());
				}
			}
		});

		btnMoreGoogleWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// Uri.encode percent-encodes the text for the query, so a b becomes a%20b.
					String url = "https://www.google.com/m/products?q=" + Uri.encode(edtSearch.getText().toString());
					// Made visible here because resetLayout hides the WebView at the start of
					// every search.
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
				}
			}
		});
		btnMoreBingWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					String url = "https://www.bing.com/search?q=" + Uri.encode(edtSearch.getText().toString());
					
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
					
				}
			}
		});
		btnMoreGoogleImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					String url = "https://www.google.com/m/products?q=" + Uri.encode(edtSearch.getText().toString())
							+ "&safe=off&source=lnms&tbm=isch&sa=X&ei=E9BwUoK7MYSXigK15IDoAw&ved=0CAkQ_AUoAQ&biw=1162&bih=638";
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
				}
			}
		});
		btnMoreBingImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					String url = "https://bing.com/images/search?q=" + Uri.encode(edtSearch.getText().toString())+"&FORM=HDRSC2";
				
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
				}
			}
		});

	}

	public SearchProviderBarCodeViewer(Context context) {
		super(context);
	}

	public SearchProviderBarCodeViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchProviderBarCodeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void showLoadingScreen() {
		activity.showLoadingScreen();
	}

	private void hideLoadingScreen() {
		activity.hideLoadingScreen();
	}

	/**
	 * Shows only the first provider of the list; search calls this only when the list is
	 * non-empty. tvBarCode shows that provider's gcpCode, which is also the key it is saved under,
	 * not the text that was typed.
	 */
	void handleBarCodeContent(CmProviderByBarCode data) {
		CmProviderByBarCode.Provider p = data.list.get(0);
		layoutResult.setVisibility(View.VISIBLE);
		tvAddress.setText(p.address);
		tvDescription.setText(p.description);
		tvFax.setText(p.fax);
		tvPhoneNumber.setText(p.tel);
		tvProvider.setText(p.name);
		tvBarCode.setText(p.gcpCode);	
		saveBarCode(p.gcpCode, p);

	}
	/**
	 * Updates the stored row when getItemIdByContent returns a positive id, and inserts a new row
	 * otherwise. On insert both time arguments get the current time; on update a single timestamp
	 * is passed.
	 */
	public void saveBarCode(String barcodeContent, CmProviderByBarCode.Provider p) {
		int existingId = BarcodeModel.getItemIdByContent(barcodeContent, activity.getApplicationContext());
		if (existingId > 0) {

			BarcodeModel.update(existingId, "", barcodeContent, System.currentTimeMillis(), p.name, p.manufacturerId,
					p.gcpCode, p.glnCode, p.name, p.description, p.address, p.tel, p.fax, p.status,
					activity.getApplicationContext());
		} else {
			// save new content
			BarcodeModel.save("", barcodeContent, System.currentTimeMillis(), System.currentTimeMillis(), p.name,
					p.manufacturerId, p.gcpCode, p.glnCode, p.name, p.description, p.address, p.tel, p.fax, p.status,
					activity.getApplicationContext());
		}
	}
	/**
	 * A non-empty path loads that local file through the shared ImageLoader. A null or empty path
	 * generates a barcode bitmap from content instead, and the callback sets it on imageView.
	 */
	public void showImageScanned(String path, String content) {
		if (path != null && path.length() != 0) {
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
		}else{
			GenerateBarcodeCodeAsync gen = new GenerateBarcodeCodeAsync(content, activity.getApplicationContext(), true, new GenerateBarcodeCodeAsync.GenerateBarcodeCodeAsyncListener() {
				
				@Override
				public void onComplete(Bitmap bitMap, String data) {
					imageView.setImageBitmap(bitMap);
					
				}
			});
			gen.execute(new Void[]{});
		}
		

	}
	/**
	 * Hides the WebView and blanks each result field, the image and the input error, so values
	 * from the previous search are not shown while a new one runs.
	 */
	private void resetLayout(){
		this.webView.setVisibility(View.GONE);
		tvAddress.setText("");
		tvDescription.setText("");
		tvFax.setText("");
		tvPhoneNumber.setText("");
		tvProvider.setText("");
		tvBarCode.setText("");
		this.imageView.setImageBitmap(null);
		edtSearch.setError(null);
	}

	/**
	 * Writes content into the search box first, so a value passed in from outside is what later
	 * button clicks validate and search for.
	 */
	public void search(String content){
		edtSearch.setError(null);
		edtSearch.setText(content);
		resetLayout();
		showLoadingScreen();

	new VMCServices(activity, new VMCServices.VMCServicesHandle() {
		@Override
		public void onCompleted(Object data, boolean success) {
			// Hidden before any branch, so the loading screen is dismissed on success, on an empty
			// result and on failure alike.
			hideLoadingScreen();
			if (success) {
				// When success is true, data is assumed to be a CmProviderByBarCode; any other
				// type would throw ClassCastException here.
				CmProviderByBarCode cm = (CmProviderByBarCode) data;
				if (cm.list == null || cm.list.size() == 0) {
					Toast.makeText(activity, R.string.search_barcode_not_found, Toast.LENGTH_SHORT).show();
				} else {
					handleBarCodeContent(cm);
					if(listener!=null){
						listener.onSearchCompleted(cm);
					}
				}
			} else {
				if(listener!=null){
					listener.onSearchCompleted(null);
				}
				
			}
		}
	}).getAllProviderByBarCode(content);
	}

}
