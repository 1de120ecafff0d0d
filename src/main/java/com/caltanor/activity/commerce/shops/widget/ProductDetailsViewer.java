/*
 * Shows one product inside a RelativeLayout: it inflates a detail layout, fills in the name,
 * price, address, distance and modified date, renders the product's HTML detail in a WebView, and
 * hosts an image gallery sized to the screen. The Activity constructor runs init, which wires the
 * views and listeners. Callers then pass a product to setData, which records it in HistoryObject,
 * rebuilds the gallery and calls kiemTraSanPham to compare it against the cart text held by
 * TienIchStore. The cart button reads and flips the shared bTonTai flag, appends the product
 * through TienIchStore, raises TienIchStore.COUNT_CART and reports the new count to the listener.
 */
package com.caltanor.activity.commerce.shops.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.HistoryObject;
import com.caltanor.activity.commerce.data.TienIchStore;
import com.caltanor.activity.commerce.shops.GalleryProductActivity;
import com.caltanor.activity.commerce.widget.ImageProductGallery;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ProductDetailsViewer extends RelativeLayout {

	public ScrollView scrollView;

	TextView tvDistance, tvAndress, tvName, tvPrice, tvUpdate,
			tvShopName;

	int placeId;
	double lat, lng;

	View layoutMap;

	WebView tvDetail;
	Activity activity;
	Button btnAddCart;

	String storeName,storeID;

	RelativeLayout layoutImageView;
	int widthImage, heightImage;

	ProductDetailsViewerListener listener;

	/**
	 * Host callbacks: onOrderSuccessed fires after a successful order() request, and
	 * suKienThayDoiSoLuongGioHang receives TienIchStore.COUNT_CART after each add from the cart
	 * button.
	 */
	public interface ProductDetailsViewerListener {
		public void onOrderSuccessed();

		public void onLoginSuccessed();

		public void suKienThayDoiSoLuongGioHang(int HienThi);
	}

	CmProducts.CmProduct cmProduct;
     
    private String TAG  ="ProductDetailsViewer";
	public ProductDetailsViewer(Activity activity,
			ProductDetailsViewerListener listener) {
		super(activity);
		init(activity, listener);
	}

	/**
	 * These layout constructors never call init, so init(Activity, listener) must run before
	 * setData or anything else that touches the view fields, which are still null until then.
	 */
	public ProductDetailsViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductDetailsViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only stores the place id and coordinates that the map click handler reads later; nothing on
	 * screen is refreshed.
	 */
	public void setData(int placeId, double lat, double lng) {
		this.placeId = placeId;
		this.lat = lat;
		this.lng = lng;
	}
	/**
	 * A zero price yields a localized placeholder string. Any other value is formatted from
	 * cmProduct.price, so cmProduct must already be set.
	 */
	private String formatMoney(int price) {
		if(price == 0) {
			return activity.getString(R.string.product_none_price_1);
		}
        return Common.formatPrice(String.valueOf(cmProduct.price));
	}

	/**
	 * True once the current product is known to be in the cart. kiemTraSanPham and the cart click
	 * set it, and the click reads it to refuse a second add.
	 */
	boolean bTonTai = false;
	
	/**
	 * Does nothing when no product is set. An empty cart string leaves bTonTai false and the
	 * button label untouched.
	 */
	public void kiemTraSanPham(){
		if (cmProduct != null) {
			String sNoiDung = TienIchStore.layTatCaSanPhamTrongGioHang(activity);
			bTonTai = false;
			if(sNoiDung.length()>0){
				// The stored cart text is treated as the body of a JSON array and wrapped in a
				// CmProducts envelope so Gson can parse it. For example, stored text "{a},{b}"
				// becomes a list of two products.
				sNoiDung = "{\"message\":{\"code\":\"SYS000\",\"text\":\"Success\",\"type\":0},\"list\":["+sNoiDung+"]}";
				Gson son = new GsonBuilder().create();
				CmProducts cm = son.fromJson(sNoiDung,CmProducts.class);
				if(cm!=null){
					
					bTonTai = false;
					
					for (CmProducts.CmProduct temp  : cm.list) {
						
						// Matches on productId alone, so the cart may hold the same product from
						// any store.
						if(temp.productId ==cmProduct.productId)
						{
							bTonTai = true;
							break;
						}
						
					}
					
					if(!bTonTai) {
						if (btnAddCart != null) {
							btnAddCart.setText(activity.getResources().getString(R.string.commerce_product_add_to_cart));
						}

					}
					
				}
		
			}
			
	
		}
	}

	private ImageProductGallery currentGallery;

	/**
	 * Copies the product's media and drops the first entry when there are several: three media
	 * show two, and a single entry is kept. Null media gives an empty gallery.
	 */
	private void showImage(final CmProducts.CmProduct p) {

		ArrayList<CmProducts.Media> data = new ArrayList<CmProducts.Media>();
		if(p.media != null){
			int mediaSize = p.media.size();
			data.addAll(p.media);
			
			// remove first image when there is more than one
			if (mediaSize > 1) {
				data.remove(0);
			}
		}
		ImageProductGallery imageProductGallery = new ImageProductGallery(
				activity, data, widthImage, heightImage,
				new ImageProductGallery.ImageProductGalleryListener() {

					@Override
					public void onItemClicked(int postion,
											  ArrayList<String> urls) {

						Intent i = new Intent(activity,
								GalleryProductActivity.class);
						// The tapped gallery's URLs go under "item" and the product name under
						// "productname" for GalleryProductActivity.
						i.putStringArrayListExtra("item", urls);
						i.putExtra("productname", p.productName);
						activity.startActivity(i);
					}
				});

		// Removes the previous gallery so repeated setData calls replace it instead of stacking
		// views.
		if (currentGallery != null) {
			layoutImageView.removeView(currentGallery);
		}
		currentGallery = imageProductGallery;
		layoutImageView.addView(imageProductGallery);
	}

	/**
	 * Order matters: history is saved, then the gallery, WebView, texts and scroll reset are
	 * updated, and kiemTraSanPham runs last so the button label reflects the cart.
	 */
	public void setData(CmProducts.CmProduct data, int placeId, double lat, double lng) {
		setData(placeId, lat, lng);
		HistoryObject historyObject = new HistoryObject();
		historyObject.add(data, activity.getApplicationContext());
		this.cmProduct = data;
		
		// Set layout image
		showImage(cmProduct);

		VMLog.d("ProductDetailsViewer", "setData - cmProduct.toString:" + cmProduct.toString());


		tvDetail.setWebChromeClient( new WebChromeClient ());
		tvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
		tvDetail.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		tvDetail.setWebViewClient(new WebViewClient());
		tvDetail.getSettings().setJavaScriptEnabled(true);
		VMLog.e(TAG, "setData : cmProduct.detail : "+cmProduct.detail);
		// Renders the detail HTML straight from the string with a null base URL, with JavaScript
		// enabled above.
		tvDetail.loadDataWithBaseURL(null, cmProduct.detail, "text/html", "utf-8", null);



		// set text
		tvDistance.setText(String.format("%s Km",data.distance));
		tvAndress.setText(data.address);
		tvName.setText(cmProduct.productName);
		tvPrice.setText(formatMoney(cmProduct.price));
		tvUpdate.setText(Common.formatDate(cmProduct.modifiedDate));

		tvShopName.requestFocus();

		// set lai trang thai scroll view
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});


		kiemTraSanPham();

	}

	/**
	 * Waits 500 ms rather than only the next frame, so the reset runs after any layout queued
	 * during that time.
	 */
	public void scrollToTop() {
		// set lai trang thai scroll view
		scrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 500);

	}

	/**
	 * Must run exactly once, before setData, because every view field used later is looked up
	 * here.
	 */
	public void init(Activity activity, ProductDetailsViewerListener listener) {

		this.activity = activity;
		this.listener = listener;
		inflate(activity, R.layout.product_detail_viewer, this);

		// Find view
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layoutImageView = (RelativeLayout) findViewById(R.id.layoutImageView);
		btnAddCart = (Button) findViewById(R.id.btnAddCart);

		layoutMap = findViewById(R.id.layoutMap);

		tvName = (TextView) findViewById(R.id.tvName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvAndress = (TextView) findViewById(R.id.tvAndress);
		tvUpdate = (TextView) findViewById(R.id.tvUpdate);
		tvDistance = (TextView) findViewById(R.id.tvDistance);

		tvShopName = (TextView) findViewById(R.id.tvShopName);
		tvShopName.setVisibility(View.GONE);

		tvDetail = (WebView) findViewById(R.id.tvDetail);

		// Clears the cache and loads blank content so no earlier page shows before setData
		// supplies the product HTML.
		tvDetail.clearCache(true);
		tvDetail.loadData("", "text/html", "utf-8");
		tvDetail.setBackgroundColor(Color.TRANSPARENT);
		tvDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Converts the dimension from pixels back to dp for the WebView default font size. For
		// example, 28 px at density 2.0 gives 14. Medium screens always use 13.
		int temp = getResources().getDimensionPixelSize(R.dimen.commercer_product_detail);
		float density = getResources().getDisplayMetrics().density;
		int fontSIze = (int) (temp / density);
		if (ScreenInfo.isMediumScreen(activity)) {
			fontSIze = 13;
		}
		tvDetail.getSettings().setDefaultFontSize(fontSIze);
		
		// The image area is full screen width and half screen height, and the gallery receives the
		// same size.
		widthImage = ScreenInfo.getScreenWidth(activity);
		heightImage = ScreenInfo.getScreenHeight(activity) / 2;

		layoutImageView.getLayoutParams().width = widthImage;
		layoutImageView.getLayoutParams().height = heightImage;

		layoutMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d("ProductDetailsViewer", "Map onclicked");
				// The place id and coordinates from setData go to
				// LocationMainFragment.showGianHang before LocationActivity starts.
				LocationMainFragment.showGianHang(ProductDetailsViewer.this.activity, placeId, lat, lng);
				ProductDetailsViewer.this.activity.startActivity(new Intent(ProductDetailsViewer.this.activity, LocationActivity.class));

			}
		});


		btnAddCart.setOnClickListener(btnCartOnClicked);

	}

	/**
	 * Adds the product on the first tap. Later taps, or taps after kiemTraSanPham found the
	 * product, only show a toast.
	 */
	OnClickListener btnCartOnClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			VMLog.e(TAG,"btnCartOnClicked : onClick : ************************ START");
			if(!bTonTai){
				if (btnAddCart != null) {
					btnAddCart.setText(activity.getResources().getString(R.string.them_san_pham_gio_hang));
				}
				// The global count rises and bTonTai is set before storing, so the listener sees
				// the new total.
				TienIchStore.COUNT_CART++;
				bTonTai = true;
				// The store id is passed as a string along with the whole product and a true flag.
				TienIchStore.themSanPhamVaoGioHang(activity,String.valueOf(cmProduct.storeId),cmProduct,true);
				if(listener!=null){
					listener.suKienThayDoiSoLuongGioHang(TienIchStore.COUNT_CART);

				}
			}else{
				Toast.makeText(activity, R.string.ton_tai_san_pham, Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Starts the animation and loading overlay, then requests addToShoppingCart with quantity "1"
	 * and the current price. The callback hides the overlay and toasts the result.
	 */
	private void order() {
		animationOrder();
		showLoadingScreen();
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					
					alertSuccess();

					if (listener != null) {
						listener.onOrderSuccessed();
					}

				} else {
					alertFailed();
				}
			}
		}).addToShoppingCart(String.valueOf(cmProduct.productId),
				String.valueOf(1), String.valueOf(cmProduct.price));
	}

	private void alertSuccess() {
		Toast.makeText(activity, R.string.order_success, Toast.LENGTH_SHORT)
				.show();
	}

	private void alertFailed() {
		Toast.makeText(activity, R.string.order_failed, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The host activity must be a BaseActivity, or this cast throws ClassCastException.
	 */
	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

	/**
	 * Timeline on the whole viewer: from 0 to 400 ms it grows to 115% around its center. At 700 ms
	 * it shrinks to 20% and rotates -45° over 500 ms. At 1100 ms it shrinks to 10% over 580 ms
	 * while moving right by 5/6 of the screen width and up by the image height over 750 ms. For
	 * example, a 1080 px screen gives a 900 px shift.
	 */
	private void animationOrder() {
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setInterpolator(activity.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		
		AnimationSet animationSet1 = new AnimationSet(false);
		animationSet1.setStartOffset(700);
		
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(1f, 0.2f,  1f, 0.2f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation1.setDuration(500);
		scaleAnimation1.setInterpolator(activity.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator);
		
		RotateAnimation rotateAnimation1 =  new RotateAnimation(0, -45,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation1.setDuration(500);
		
		
		animationSet1.addAnimation(scaleAnimation1);
		animationSet1.addAnimation(rotateAnimation1);
		animationSet.addAnimation(animationSet1);
		
		AnimationSet animationSet2 = new AnimationSet(false);
		animationSet2.setStartOffset(1100);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0,ScreenInfo.getScreenWidth(activity)*5/6,0, - layoutImageView.getHeight());
		translateAnimation.setDuration(750);
		
		// With no pivot given, this scale shrinks toward the top-left corner, unlike the centered
		// ones above.
		ScaleAnimation scaleMinium = new ScaleAnimation(1f, 0.1f,  1f, 0.1f);
		scaleMinium.setDuration(580);
		
		animationSet2.addAnimation(scaleMinium);
		animationSet2.addAnimation(translateAnimation);
		
		animationSet.addAnimation(animationSet2);

		
		
		startAnimation(animationSet);
	}
}
