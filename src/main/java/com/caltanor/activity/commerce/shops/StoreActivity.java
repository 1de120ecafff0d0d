/*
 * Shows a two-page store screen in a ViewPager. Page 0 is a StoreCategoriesViewer and page 1 a
 * StoreMainViewer, and both are built once from the CmStoreBase passed in the launching Intent.
 * The two viewers reach each other only through listener callbacks routed here: a category or
 * title chosen on page 0 switches to page 1 and reloads its products, and product counts flow back
 * to page 0. The navigation bar holds a popup of view options that is built on first use, a search
 * button, and a cart button whose badge reads the shared static TienIchStore.COUNT_CART.
 */
package com.caltanor.activity.commerce.shops;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.GiaoDienGioHang;
import com.caltanor.activity.commerce.data.TienIchStore;
import com.caltanor.activity.commerce.shops.widget.StoreCategoriesViewer;
import com.caltanor.activity.commerce.shops.widget.StoreMainViewer;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;
import com.caltanor.activity.demo.services.result.CmStoreBase;

import common.VMLog;

import java.util.ArrayList;

public class StoreActivity extends CommercialBaseActivity {

	/**
	 * Intent extra key under which the caller passes a serializable CmStoreBase; initData reads it
	 * back with this same key.
	 */
	public static String STORE_ITEM = "STORE_ITEM";
	ViewPager viewPager;
	/**
	 * Pages in a fixed order: index 0 is the categories viewer and index 1 the main viewer. Every
	 * cast to a viewer type in this class depends on addView adding them in that order.
	 */
	ArrayList<View> views;
	AdapterMain pagerAdapter;
	RelativeLayout layoutNavigationBar;
	TextView tvTieuDe;
	ImageButton btnCart, btnSetting;
	private ImageButton btnSearch;
	PopupWindow pop;
	// store
	CmStoreBase cmStore;
	int storeId, parentId;
	String storeName;
	// dropmenu bar
	private RelativeLayout rlOftion1, rlOftion2, rlOftion3;

	// count cart:
	TextView tvCountCart;
	private FrameLayout flCart;
	// -----------------------------------------BASE-----------------------------------
	@Override
	public void initData() {
		super.initData();
		// When the extra is absent, cmStore stays null, no viewer is built and views stays empty.
		cmStore = (CmStoreBase) getIntent().getSerializableExtra(STORE_ITEM);
		if (cmStore != null) {
			VMLog.e("StoreActivity", "store vua bam:" + cmStore.toString());
		}
		views = new ArrayList<View>();
		if (cmStore != null) {
			storeId = cmStore.storeId;
			parentId = cmStore.parentId;
			storeName = cmStore.storeName;
			// addView fills indexes 0 and 1, which the calls that follow need. The main viewer
			// then gets the place id and coordinates; Double.parseDouble throws
			// NumberFormatException if lat or lng is not numeric. Both viewers then start loading,
			// the main one with an empty category id.
			addView();
			((StoreCategoriesViewer) views.get(0)).setData(cmStore);
			((StoreMainViewer) views.get(1)).setData(cmStore.placeId, Double.parseDouble(cmStore.lat), Double.parseDouble(cmStore.lng));
			((StoreMainViewer) views.get(1)).loadProduct("");
			((StoreCategoriesViewer) views.get(0)).loadData();

		}
	}

	/**
	 * Builds both pages and wires their listeners. The listeners reach the other page through
	 * views.get, so they only work once both entries exist.
	 */
	private void addView() {
		views.add(new StoreCategoriesViewer(this, storeName, String.valueOf(storeId), parentId, new StoreCategoriesViewer.StoreCategoriesViewerListener() {
			@Override
			public void onTitleSelected(int index) {
				VMLog.d("StoreActivity", "onTitleSelected:" + index);
				// Only title index 2 reacts: it jumps to the main page and reloads with an empty
				// category id. Any other index is only logged.
				if (index == 2) {
					viewPager.setCurrentItem(1);
					((StoreMainViewer) views.get(1)).loadProduct("");
				}
			}

			@Override
			public void onCateItemSelected(int index, CmCategoryCommercer.CmCategory cmCate) {
				VMLog.d("StoreActivity", "onCateItemSelected:" + index + "/" + cmCate.catId + "/" + cmCate.name);
				// Switches to the main page first, then loads the chosen category's products,
				// passing its catId as text.
				viewPager.setCurrentItem(1);
				((StoreMainViewer) views.get(1)).loadProduct(String.valueOf(cmCate.catId));
			}

			@Override
			public void changeName(String storeName) {
				if (tvTieuDe != null) {
					tvTieuDe.setText(storeName);
				}
			}
		}));
		// The main viewer receives parentId as a String, while the categories viewer takes the
		// int.
		views.add(new StoreMainViewer(this, storeName, String.valueOf(storeId), String.valueOf(parentId), new StoreMainViewer.StoreMainViewerListenter() {
			// Passes each finished load's category id and result count back to the categories
			// page.
			@Override
			public void onLoadDataFinished(int cateId, int size) {
				((StoreCategoriesViewer) views.get(0)).setNumberProduct(cateId, size);
			}

			@Override
			public void onSearchClosed() {

			}

			// The nSoLuong argument is not used; the badge shows the shared
			// TienIchStore.COUNT_CART instead.
			@Override
			public void suKienThayDoiSoLuongGioHang(int nSoLuong) {
				if (tvCountCart != null) {
					tvCountCart.setText(String.valueOf(TienIchStore.COUNT_CART));
				}
			}

			// Opening a product hides the option button and shows the cart frame, and
			// onBackPressed reverses this when the details close. The visibility checks make
			// repeat calls do nothing.
			@Override
			public void suKienChonXemSanPham() {
				// swap the option button for the cart button while a product is shown
				if (flCart != null && flCart.getVisibility() != View.VISIBLE
						&& btnSetting != null && btnSetting.getVisibility() == View.VISIBLE) {
					btnSetting.setVisibility(View.GONE);
					flCart.setVisibility(View.VISIBLE);
				}
			}
		}));

	}

	@Override
	public void initViews() {

	}

	// -----------------------------------------BASE-----------------------------------

	// -----------------------------------------FUNCTION--------------------------------
	public void showListProducts(int index) {
		// Index 0 shows the categories page. Any other value, 1 to 4 when it comes from
		// popupClick, shows the main page and is handed to setTypeView unchanged.
		if (index == 0) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
			StoreMainViewer storeViewer = (StoreMainViewer) views.get(1);
			if (storeViewer != null) {
				storeViewer.setTypeView(index);
			}
		}
	}


	// dropdown
	View.OnClickListener popupClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Defaults to 1, so an unmatched view still shows the main page in type 1. The option
			// rows map to 1, 2 and 3, and the search button maps to 4.
			int nIndex = 1;
			if (v.equals(rlOftion1)) {
				nIndex = 1;
			} else if (v.equals(rlOftion2)) {
				nIndex = 2;
			} else if (v.equals(rlOftion3)) {
				nIndex = 3;
			}else if(v.equals(btnSearch)){
				nIndex = 4;
			}
			showListProducts(nIndex);
			// The search button shares this listener even when the popup was never built or is
			// hidden, hence the null and isShowing checks.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
		}
	};

	// -----------------------------------------FUNCTION--------------------------------
	@Override
	public void onBackPressed() {
		// Back first closes an open product detail on the main page, restoring the product list
		// and the option button. Only otherwise does the default back handling run.
		int curItem = viewPager.getCurrentItem();
		if (curItem == 1) {
			StoreMainViewer storeMainViewer = (StoreMainViewer) views.get(1);
			if (storeMainViewer.productDetailsViewer.getVisibility() == View.VISIBLE) {
				storeMainViewer.productDetailsViewer.setVisibility(View.GONE);
				storeMainViewer.productsViewer.setVisibility(View.VISIBLE);
				
				// show lai menu va redict cart gio hang:
				if(flCart != null && flCart.getVisibility() == View.VISIBLE){
					flCart.setVisibility(View.GONE);
					if(btnSetting != null && btnSetting.getVisibility() != View.VISIBLE){
						btnSetting.setVisibility(View.VISIBLE);
					}
				}
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void accessDenied() {
		super.accessDenied();
		// views is empty when no store was passed, and the size check avoids indexing it. With a
		// store, index 1 is the main viewer, which rebuilds its account info view.
		if (views.size() != 0) {
			StoreMainViewer storeMainViewer = (StoreMainViewer) views.get(1);
			if (storeMainViewer != null) {
				storeMainViewer.initAccountInfoViewer();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_main);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		layoutNavigationBar = (RelativeLayout) findViewById(R.id.layoutNavigationBar);
		tvTieuDe = (TextView) findViewById(R.id.layoutNavigationBar_tvTitle);
		// Shows whatever storeName holds at this moment; changeName from the categories viewer can
		// replace the title later.
		tvTieuDe.setText(storeName);
		ImageButton btnBack = (ImageButton) findViewById(R.id.layoutNavigationBar_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		btnSetting = (ImageButton) findViewById(R.id.layoutNavigationBar_btnOptionView);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The first click builds the popup, shows it and wires the three option rows to
				// popupClick; later clicks only toggle it.
				if (pop == null) {
					LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View popuView = inflate.inflate(R.layout.layout_setting_shop, null);
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					// Popup width in pixels is 400, or 300 when the display is narrower than 400,
					// so a 320 px screen gets 300. The height is fixed at 400.
					int nSizeW = 400;
					if (width < 400) {
						nSizeW = 300;
					}
					pop = new PopupWindow(popuView, nSizeW, 400);
					pop.showAsDropDown(btnSetting);
					rlOftion1 = (RelativeLayout) popuView.findViewById(R.id.setting_option1);
					rlOftion2 = (RelativeLayout) popuView.findViewById(R.id.setting_option2);
					rlOftion3 = (RelativeLayout) popuView.findViewById(R.id.setting_option3);
					rlOftion1.setOnClickListener(popupClick);
					rlOftion2.setOnClickListener(popupClick);
					rlOftion3.setOnClickListener(popupClick);

				} else {
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						pop.showAsDropDown(btnSetting);
					}
				}
			}
		});
		
		 btnSearch = (ImageButton)findViewById(R.id.layoutNavigationBar_btnSearch);
		 btnSearch.setOnClickListener(popupClick);
		 
		btnCart = (ImageButton) findViewById(R.id.layoutNavigationBar_btnCart);
		btnCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(StoreActivity.this, GiaoDienGioHang.class);
				startActivity(it);
			}
		});
		flCart = (FrameLayout) findViewById(R.id.layoutNavigationBar_fl_cart);
		tvCountCart = (TextView) findViewById(R.id.layoutNavigationBar_tvCartCount);

		pagerAdapter = new AdapterMain();
		viewPager.setAdapter(pagerAdapter);
		// Opens on the main page (index 1) rather than on the categories page.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				VMLog.d("StoreActivity", "onPageSelected:" + position);
				// Coming back to the main page while a product's details are open scrolls those
				// details to the top.
				if (position == 1) {
					StoreMainViewer storeMainViewer = (StoreMainViewer) views.get(1);
					if (storeMainViewer.productDetailsViewer.getVisibility() == View.VISIBLE) {
						storeMainViewer.productDetailsViewer.scrollToTop();
					}

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// tai gio hang:
		khoiTaoGioHang();
	}

	/**
	 * Sets the badge only when the shared count is positive; at zero the badge keeps the text it
	 * already has.
	 */
	public void khoiTaoGioHang() {
		if (tvCountCart != null) {
			if (TienIchStore.COUNT_CART > 0) {
				tvCountCart.setText(String.valueOf(TienIchStore.COUNT_CART));
			}
		}
	}
	/**
	 * Serves the two prebuilt views in views instead of creating pages. Each view is also its own
	 * page key, so isViewFromObject compares by identity.
	 */
	private class AdapterMain extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// views keeps each view after destroyItem removes it from the pager, so the same
			// instance is added back when the page returns.
			View v = views.get(position);
			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void setUpActionNavigatorBar() {
			
	}

}
