/*
 * Shows a list of products that match a search (radius, keyword, store category, coordinates,
 * price range), fetched page by page from the commerce service, with a result count and a panel
 * that reorders the loaded rows by price. The constructors store the query in fields, build the
 * views and start the first load. Pulling up at the end of the list appends the next page, and the
 * rows share one products list with the adapter. Tapping a row opens product details, and tapping
 * its store name first fetches that store, then opens the store screen.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.ProductDetailsWithoutStoreActivity;
import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.map.view.ViewLuaChonSapXep;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import widget.AlertDialog;
import widget.imageview.RoundedImageView;

public class ViewListProduct extends RelativeLayout {
	public final String TAG = "ViewNavigatorLocation";

	private Activity activity;
	
	private TextView tvSoLuongSanPhamTimThay;
	private LinearLayout panelSapXep;
	private ViewLuaChonSapXep viewLuaChonSapXep;
	private PullToRefreshListView lvSanPham;
	ProgressBar progressBar;

	private AdapterListSanPham adapter;

	/**
	 * Row image and row sizes in pixels, set once in initView from the screen size and reused by
	 * every getView call.
	 */
	int heightImage;
	int widthImage;
	int heightRow;

	ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The current query, read by both loadData and loadMoreData, so both requests always carry the
	 * same filters and differ only by page.
	 */
	String r = "0";
	String lat = "0";
	String lng = "0";
	int pageNumber = 1;
	String keyword = "";
	String storeCateID = "";
	int priceFrom = 0;
	int priceTo = 0;
	/**
	 * Shared with the adapter: each fetch appends to this list, and sorting reorders it in place.
	 */
	ArrayList<CmProducts.CmProduct> products;
	private View layout_2;

	public int nTongItem = 0;
	/**
	 * Total match count reported by the first page; pull-up compares it with products.size() to
	 * decide whether another page exists.
	 */
	int totalItem;

	/**
	 * setData must come before initView and loadData, because loadData reads the query fields and
	 * the progressBar that initView looks up.
	 */
	public ViewListProduct(Activity activity, String radius, String keyword, String storeCategoryId, String lat, String lng, int priceFrom, int priceTo) {
		super(activity);
		this.activity = activity;
		
		setData(radius, keyword, storeCategoryId, lat, lng, 1, priceFrom, priceTo);
		
		initView();
		loadData();
	}

	public ViewListProduct(Activity activity, String radius, String keyword, String storeCategoryId, String lat, String lng, int pageNumber, int priceFrom, int priceTo) {
		super(activity);
		this.activity = activity;
		
		setData(radius, keyword, storeCategoryId, lat, lng, pageNumber, priceFrom, priceTo);
		
		initView();
		loadData();
	}
	
	/**
	 * The cast assumes the hosting activity is a BaseActivity, which owns the shared loading
	 * overlay.
	 */
	private void showLoadingScreen() {
		BaseActivity baseActivity = (BaseActivity) activity;
		if (baseActivity != null) {
			baseActivity.showLoadingScreen();
		}
	}
	
	private void hideLoadingScreen() {
		BaseActivity baseActivity = (BaseActivity) activity;
		if (baseActivity != null) {
			baseActivity.hideLoadingScreen();
		}
	}
	
	/**
	 * Only stores the query and fetches nothing; call loadData afterwards, or use the overload
	 * that does both.
	 */
	public void setData(String radius, String keyword, String storeCategoryId, String lat, String lng, int pageNumber, int priceFrom, int priceTo){
		this.r = radius;
		this.keyword = keyword;
		this.storeCateID = storeCategoryId;
		this.lat = lat;
		this.lng = lng;
		this.pageNumber = pageNumber;
		this.priceFrom = priceFrom;
		this.priceTo = priceTo;
	}
	
	/**
	 * Clears the old rows and refreshes the adapter before fetching, so stale results are not
	 * shown while the new first page loads. Pass pageNumber 1 to restart paging.
	 */
	public void loadData(String radius, String keyword, String storeCategoryId, String lat, String lng, int pageNumber, int priceFrom, int priceTo){
		setData(radius, keyword, storeCategoryId, lat, lng, pageNumber, priceFrom, priceTo);
		products.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * Load them data
	 */
	private void loadMoreData(int pageNumber) {
		// Unlike loadData, this shows no loading screen and leaves totalItem and the count text
		// unchanged; it only appends the page and ends the pull-up spinner, even when the request
		// fails.
		new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						lvSanPham.onRefreshComplete();
						if (isSusccess) {
							CmProducts cmProducts = (CmProducts) data;
							if (cmProducts.list != null) {
								products.addAll(cmProducts.list);
							}
							adapter.notifyDataSetChanged();
						}
					}
				}).getProduct(keyword, 0, lat, lng, r, storeCateID, priceFrom, priceTo, pageNumber);
	}

	/**
	 * load data
	 */
	public void loadData() {
		// Loading UI is shown here and hidden in the callback whether or not the request succeeds.
		showLoadingScreen();
		progressBar.setVisibility(View.VISIBLE);
		new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						progressBar.setVisibility(View.GONE);
						hideLoadingScreen();
						// The pull-up handler is attached only after the first response, so paging
						// cannot start before totalItem is known.
						configListView();
						if (isSusccess) {
							CmProducts cmProducts = (CmProducts) data;
							totalItem = cmProducts.total;

							setSoLuongSanPhamTimThay(totalItem);
							if (cmProducts.list != null) {
								products.addAll(cmProducts.list);
							}
							adapter.notifyDataSetChanged();
							
							// The top panel is revealed only after a successful first load.
							View v = findViewById(R.id.view_list_product_panel_top);
							if(v != null){
								v.setVisibility(View.VISIBLE);
							}
						}
					}
				}).getProduct(keyword, 0, lat, lng, r, storeCateID, priceFrom, priceTo, pageNumber);
	}

	private void configListView() {
		// PULL_FROM_END allows only pulling up at the bottom, which is why the pull-down callback
		// is empty.
		lvSanPham.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvSanPham
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: totalItem 45 with 20 rows loaded moves pageNumber from 1 to 2
						// and fetches that page.
						if (totalItem > products.size()) {
							pageNumber++;
							loadMoreData(pageNumber);
						} else {
							// With nothing left to load, the spinner is stopped through post,
							// which runs after this refresh callback has returned.
							lvSanPham.post(new Runnable() {
								@Override
								public void run() {
									lvSanPham.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	private void initView() {
		imageLoader = Data.khoiTaoImageloader(imageLoader, activity);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater
				.inflate(R.layout.view_list_product, this);

		progressBar = (ProgressBar) layout_2.findViewById(R.id.progressBar);
		// On a 1080-pixel-wide screen: widthImage = 1080/3.4 = 317, heightImage = 317*3/4 = 237; a
		// 1920-pixel-tall screen gives heightRow = 320.
		widthImage = (int) (ScreenInfo.getScreenWidth(activity) / 3.4);
		heightImage = widthImage * 3 / 4;
		heightRow = ScreenInfo.getScreenHeight(activity) / 6;

		// The null checks keep these lookups, and the adapter setup, to a single run if initView
		// is reached again.
		if (tvSoLuongSanPhamTimThay == null) {
			tvSoLuongSanPhamTimThay = (TextView) layout_2
					.findViewById(R.id.view_list_product_tv_sl_sp);
		}

		if (lvSanPham == null) {
			lvSanPham = (PullToRefreshListView) layout_2
					.findViewById(R.id.view_list_product_list_sp);

			products = new ArrayList<CmProducts.CmProduct>();
			adapter = new AdapterListSanPham();
			lvSanPham.setAdapter(adapter);
		}
		
		if(panelSapXep == null){
			panelSapXep = (LinearLayout) layout_2.findViewById(R.id.view_list_product_panel_sap_xep);
			// For example, a 1080-pixel screen gives the sort panel a width of 1080/2.7 = 400.
			panelSapXep.getLayoutParams().width = (int)(ScreenInfo.getScreenWidth(activity)/2.7);
			
			viewLuaChonSapXep = new ViewLuaChonSapXep(activity);
			panelSapXep.addView(viewLuaChonSapXep);
			
			ArrayList<String> dsItem = new ArrayList<String>();
			dsItem.add(activity.getString(R.string.commerce_order_low_to_high));
			dsItem.add(activity.getString(R.string.commerce_order_high_to_low));

			// The two entries come in the order low-to-high then high-to-low, so the selected
			// position 0 or 1 maps directly to the sortData types.
			viewLuaChonSapXep.setDuLieu(dsItem);
			viewLuaChonSapXep.setOnItemClickedListener(new ViewLuaChonSapXep.ViewLuaChonSapXepListener() {
				@Override
				public void ViewLuaChonSapXepListener_onSelect(int pos) {
					adapter.sortData(pos);
				}
			});
		}
	}

	public void setSoLuongSanPhamTimThay(int sl) {
		if (tvSoLuongSanPhamTimThay != null) {
			// Fills the count into the format string taken from resources.
			tvSoLuongSanPhamTimThay.setText(String.format(activity.getString(R.string.commerce_list_product_resuls_title), sl));
		}
	}
	
	private void showAlertFailed() {
		AlertDialog.alert(activity, R.string.store_not_found);
	}

	private class AdapterListSanPham extends BaseAdapter {
		
		/**
		 * Last sort type chosen; the rows stay in that order until the next call to sortData.
		 */
		int SORT_TYPE = 0;
		public AdapterListSanPham() {
		}

		@Override
		public int getCount() {
			return products.size();

		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its ViewHolder tag, so a new layout is inflated and its views
			// looked up only when there is no row to reuse.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.adapter_san_pham, null);
				final ViewHolder vh = new ViewHolder();
				vh.img = (RoundedImageView) convertView.findViewById(R.id.adapter_san_pham_iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.adapter_san_pham_tv_name);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.adapter_san_pham_tv_price);
				vh.tvStoreName = (TextView) convertView.findViewById(R.id.adapter_san_pham_tv_store_name);

				convertView.setTag(vh);
			}

			// Sizes are applied on every call, since a recycled row could have been bound
			// elsewhere.
			convertView.setMinimumHeight(heightRow);
			try {
				final CmProducts.CmProduct group = products.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.img.getLayoutParams().width = widthImage;
					vh.img.getLayoutParams().height = heightImage;

					// Name
					vh.tvName.setText ("" + group.productName);
					// Price
					vh.tvPrice.setText (formatMoney(group.price));

					try {
						vh.tvStoreName.setPaintFlags(vh.tvStoreName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						vh.tvStoreName.setText ("" + group.storeName);
					} catch (Exception ex) {
						vh.tvStoreName.setText ("" + group.storeName);
					}

					// Only the first media item is shown. Without one, any pending load for this
					// recycled ImageView is cancelled so an earlier product's image cannot arrive
					// late.
					if (group.media != null && group.media.size() != 0 && group.media.get(0) != null && group.media.get(0).mediaId != null)
						showImage(group.media.get(0).mediaId, vh.img);
					else {
						imageLoader.cancelDisplayTask(vh.img);
						vh.img.setImageResource(R.drawable.image_null);
					}
					
					vh.tvStoreName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showLoadingScreen();
							VMLog.e(TAG, "getView : onClick : group.storeId: "+group.storeId);
							// Fetches the store by id and opens the first store returned; an empty
							// list or a failed request shows the not-found alert.
							new VMDCommercialService(activity,
									new VMCommercialServiceHandle() {
										@Override
										public void onComplete(Object data, boolean isSusccess) {
											hideLoadingScreen();
											if (isSusccess) {
												CmStores cmstore = (CmStores) data;
												if (cmstore.list != null && cmstore.list.size() != 0) {
													CmStores.CmStore cmStore = cmstore.list.get(0);
													
													Intent i = new Intent(activity,StoreActivity.class);
													i.putExtra(StoreActivity.STORE_ITEM, cmStore);
													activity.startActivity(i);
												}else{
													showAlertFailed();
												}
											}else{
												showAlertFailed();
											}
										}
									}).getStores(String.valueOf(group.storeId));
						}
					});			
				}

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							VMLog.e(TAG, "getView : onClick : group.toString() : "+group.toString());
							Intent intent = new Intent(activity, ProductDetailsWithoutStoreActivity.class);
							// The product is handed to the details screen as its toString() text
							// under the "data" key.
							intent.putExtra("data", group.toString());
							activity.startActivity(intent);
						} catch (Exception ex) {
							VMLog.e("ViewListProduct", "ERR:" + ex.getMessage());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		private String formatMoney(int price){
			// A price of 0 shows the "no price" string instead of a formatted amount.
			if(price == 0){
				return activity.getString(R.string.product_none_price);
			}else{
				return Common.formatPrice(String.valueOf(price));
			}
		}

		private void showImage(String ID, ImageView imageView) {
			// The placeholder is set first, so a row never keeps the previous image while the new
			// one loads.
			imageView.setImageResource(R.drawable.image_null);

			if (ID.length() == 0) {
				VMLog.d("ListStoreViewer", "URL image NULL");
				return;
			}
			
			String urlImage = getURLImage(ID);
			VMLog.d("ListStoreViewer", "URL image:" + urlImage);

			try {
				imageLoader.displayImage(urlImage, imageView, options);
			} catch (Exception e) {
				// If displaying throws, the loader is built again; this image is not retried.
				imageLoader = Data.khoiTaoImageloader(imageLoader, activity);
			}
		}

		private String getURLImage(String imageID) {
			String urlImage;
			if(imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www.")){
				urlImage = imageID;
			}else{
				urlImage = Data.getLinkImage(imageID, widthImage, heightImage, true);
			}
			return urlImage;
		}
		
		// 0: price low to high, 1: price high to low, 2: by distance
		public void sortData(int sorttype) {
			// Types other than 0, 1 and 2 leave the order unchanged, but the list is still
			// refreshed.
			if (products != null) {
				SORT_TYPE = sorttype;
				if (SORT_TYPE == 0) {
					Collections.sort(products, new LowToHighComparator());

				} else if (SORT_TYPE == 1) {
					Collections.sort(products, new HighToLowComparator());
				} else if (SORT_TYPE == 2) {
					Collections.sort(products, new DistanceComparator());
				}
				this.notifyDataSetChanged();
			}
		}
		
		public class LowToHighComparator implements Comparator<CmProducts.CmProduct> {
			@Override
			public int compare(CmProducts.CmProduct o1, CmProducts.CmProduct o2) {
				// A negative result places the cheaper product first; for example, prices 100 and
				// 250 give -150.
				return o1.price - o2.price;
			}
		}

		public class HighToLowComparator implements Comparator<CmProducts.CmProduct> {
			@Override
			public int compare(CmProducts.CmProduct o1, CmProducts.CmProduct o2) {
				return o2.price - o1.price;
			}
		}

		public class DistanceComparator implements Comparator<CmProducts.CmProduct> {
			@Override
			public int compare(CmProducts.CmProduct o1, CmProducts.CmProduct o2) {
				// Uses explicit comparisons rather than subtraction, so fractional distances are
				// not lost.
				return (o1.distance < o2.distance) ? -1 : (o1.distance > o2.distance) ? 1 : 0;
			}
		}

		/**
		 * Caches the row's child views so getView does not search the row's views each time it
		 * binds it.
		 */
		public class ViewHolder {
			public RoundedImageView img;
			public TextView tvPrice;
			public TextView tvName;
			public TextView tvStoreName;
		}
	}
}
