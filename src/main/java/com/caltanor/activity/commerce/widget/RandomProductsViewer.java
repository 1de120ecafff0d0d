/*
 * A horizontal product strip made of two lists that shows product intros from the local store and
 * opens a product's details when one is tapped. Once built through the Activity constructor or
 * inits, the view fills itself via loadData, which reads intros through DataBaseInterface, splits
 * them between the two lists and gives each its own AdapterRandom. loadDataDataFromServer fetches
 * intros from the commercial service, saves them locally and, after its first completed request,
 * calls loadData so the lists show the saved data. A tap runs a second service lookup and starts
 * the details screen with the first product returned.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.ProductDetailsWithoutStoreActivity;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.async.AsyncGetProductIntro;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmProductsIntro;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.HorizontalListView;

public class RandomProductsViewer extends RelativeLayout {
	Activity activity;
	HorizontalListView listView1;
	HorizontalListView listView2;
	ProgressBar progressBar;
	RandomProductsViewerListener listener;
	int heightListView;
	int heightImage;
	int widthImage;
	/**
	 * Counts completed server loads since inits; it decides whether the progress bar is shown and
	 * whether the lists get refreshed.
	 */
	int countLoadFromServer;

	public interface RandomProductsViewerListener {
		
	}
	
	/**
	 * Must run before loadData, loadDataDataFromServer or any tap handling, since it sets the
	 * activity, the child views and the sizes those use; the three inflation constructors never
	 * call it.
	 */
	public void inits(Activity activity,
			RandomProductsViewerListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.countLoadFromServer = 0;
		View.inflate(activity, R.layout.commerce_random_product_viewer, this);
		listView1 = (HorizontalListView) findViewById(R.id.listView1);
		listView2 = (HorizontalListView) findViewById(R.id.listView2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// khoi tao
		heightListView = (int) (ScreenInfo.getScreenWidth(activity) / 2.6);
		// Both lists get a height of screen width / 2.6, so a 720 px wide screen gives (int) 276.9
		// = 276 px.
		listView1.getLayoutParams().height = heightListView;
		listView2.getLayoutParams().height = heightListView;

		widthImage = (int) (ScreenInfo.getScreenWidth(activity) / 3.3);
		// Images keep a 4:3 shape, so 720 px gives a width of (int) 218.18 = 218 and a height of
		// 218 * 3 / 4 = 163.
		heightImage = widthImage * 3 / 4;

		// su kien
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// The activity is cast to BaseActivity here, so it must be one or the cast
					// throws; the throw is caught and logged below.
					showLoadingScreen();
					CmProductsIntro.CmProductIntro data = (CmProductsIntro.CmProductIntro) arg0
							.getItemAtPosition(arg2);
					// The tapped intro only carries ids, so the full product is fetched before the
					// details screen can open; the ids are sent as strings.
					new VMDCommercialService(activity,
							new VMCommercialServiceHandle() {
								@Override
								public void onComplete(Object data,
										boolean isSusccess) {
									if (isSusccess) {
										CmProducts cmProducts = (CmProducts) data;
										if (cmProducts.list == null
												|| cmProducts.list.size() == 0) {
											loadDataFailed();
										} else {
											CmProducts.CmProduct cmProduct = cmProducts.list
													.get(0);
											Intent i = new Intent(activity,
													ProductDetailsWithoutStoreActivity.class);
											// Only the first product in the result is passed on,
											// in its toString form, under the "data" extra.
											i.putExtra("data",
													cmProduct.toString());
											activity.startActivity(i);
										}
									} else {
										loadDataFailed();
									}
									// Runs after both the success and failure branches, so the
									// loading screen goes away whatever the result.
									hideLoadingScreen();
								}
							}).getProduct(String.valueOf(data.productId),
							String.valueOf(data.storeId));

				} catch (Exception e) {
					VMLog.e("ViewListProduct", "ERR:" + e.getMessage());
				}
			}

		});
		// Same handling as listView1, so a tap in either list opens the product in the same way.
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					showLoadingScreen();
					CmProductsIntro.CmProductIntro data = (CmProductsIntro.CmProductIntro) arg0
							.getItemAtPosition(arg2);
					new VMDCommercialService(activity,
							new VMCommercialServiceHandle() {
								@Override
								public void onComplete(Object data,
										boolean isSusccess) {
									if (isSusccess) {
										CmProducts cmProducts = (CmProducts) data;
										if (cmProducts.list == null
												|| cmProducts.list.size() == 0) {
											loadDataFailed();
										} else {
											CmProducts.CmProduct cmProduct = cmProducts.list
													.get(0);
											Intent i = new Intent(activity,
													ProductDetailsWithoutStoreActivity.class);
											i.putExtra("data",
													cmProduct.toString());
											activity.startActivity(i);
										}
									} else {
										loadDataFailed();
									}
									hideLoadingScreen();
								}
							}).getProduct(String.valueOf(data.productId),
							String.valueOf(data.storeId));

				} catch (Exception e) {
					VMLog.e("ViewListProduct", "ERR:" + e.getMessage());
				}
			}

		});

	}

	private void loadDataFailed() {
		Toast.makeText(activity, R.string.product_details_load_failed,
				Toast.LENGTH_SHORT).show();
	}

	private class AdapterRandom extends BaseAdapter {
		private ArrayList<CmProductsIntro.CmProductIntro> data;
		ImageLoader imageLoader;

		public AdapterRandom(ArrayList<CmProductsIntro.CmProductIntro> data) {
			// The loader comes from Data.khoiTaoImageloader, which gets the field's current value,
			// null at this point.
			this.imageLoader = Data.khoiTaoImageloader(imageLoader, activity);
			// Copies the list so later changes to the caller's list don't reach the adapter; a
			// null list leaves it empty.
			this.data = new ArrayList<CmProductsIntro.CmProductIntro>();
			if (data != null) {
				this.data.addAll(data);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so ids passed to click listeners can't tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(activity,
						R.layout.commerce_random_product_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.ivImageView = (ImageView) view
						.findViewById(R.id.imageView);
				viewHolder.tvPrice = (TextView) view.findViewById(R.id.price);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
				view.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// Sizes are set on every call, not only on inflation, so reused rows keep the sizes
			// from inits; text width matches the list height.
			viewHolder.tvTitle.getLayoutParams().width = heightListView;
			viewHolder.tvPrice.getLayoutParams().width = heightListView;

			viewHolder.ivImageView.getLayoutParams().width = widthImage;
			viewHolder.ivImageView.getLayoutParams().height = heightImage;
			CmProductsIntro.CmProductIntro cmProduct = this.data.get(position);
			showImage(cmProduct.media, viewHolder.ivImageView);
			viewHolder.tvTitle.setText(cmProduct.productName);
			viewHolder.tvPrice.setText(formatPrice(cmProduct.price));
			return view;
		}

		private class ViewHolder {
			public ImageView ivImageView;
			public TextView tvTitle;
			public TextView tvPrice;
		}

		private String formatPrice(int price) {
			// A price of 0 shows the "no price" string instead of a formatted number.
			if (price == 0) {
				return activity.getString(R.string.product_none_price);
			} else {
				return Common.formatPrice(String.valueOf(price));
			}
		}

		private void showImage(String media, ImageView imageView) {
			if (media != null && media.length() != 0) {
				String urlImage = getURLImage(media);
				try {
					imageLoader.displayImage(urlImage, imageView, options);
				} catch (Exception e) {
					Data.khoiTaoImageloader(imageLoader, activity);
				}
			} else {
				// With a null or empty media value the loader gets a null URI, so the options
				// below show ic_empty.
				imageLoader.displayImage(null, imageView, options);
			}
		}

		/**
		 * RGB_565 uses 2 bytes per pixel instead of 4, and images are cached in memory and on
		 * disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();

		private String getURLImage(String imageID) {
			String urlImage = "";
			if (imageID.startsWith("http://") || imageID.startsWith("https://")
					|| imageID.startsWith("www.")) {
				urlImage = imageID;
			} else {
				urlImage = Data.getLinkImage(imageID, widthImage, heightImage,
						false);
			}
			return urlImage;
		}
	}

	/**
	 * Type 1 fills listView1; any other value fills listView2.
	 */
	private void fillDataToView(ArrayList<CmProductsIntro.CmProductIntro> data, int type) {
		AdapterRandom adapter = new AdapterRandom(data);
		if (type == 1) {
			listView1.setAdapter(adapter);
		} else {
			listView2.setAdapter(adapter);
		}
	}
	
	public void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		DataBaseInterface.getProductsIntro(activity, 0, new AsyncGetProductIntro.AsyncGetProductIntroListener() {
			
			@Override
			public void onCompleted(ArrayList<CmProductsIntro.CmProductIntro> list) {
				int countItem = list.size();
				// The first half, rounded down, goes to listView1 and the rest to listView2: 5
				// items give 2 and 3.
				int temp = countItem / 2;
				if (temp > 0) {
					ArrayList<CmProductsIntro.CmProductIntro> data1 = new ArrayList<CmProductsIntro.CmProductIntro>();
					ArrayList<CmProductsIntro.CmProductIntro> data2 = new ArrayList<CmProductsIntro.CmProductIntro>();
					int i = 0;
					for (CmProductsIntro.CmProductIntro cmProductIntro : list) {
						if (i < temp) {
							data1.add(cmProductIntro);
						} else {
							data2.add(cmProductIntro);
						}
						i++;
					}
					fillDataToView(data1, 1);
					fillDataToView(data2, 2);
				} else {
					// With 0 or 1 items temp is 0, so everything goes to listView1 and listView2
					// keeps its previous adapter.
					fillDataToView(list, 1);
				}
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	public RandomProductsViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RandomProductsViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RandomProductsViewer(Context context) {
		super(context);
	}

	public RandomProductsViewer(Activity activity, RandomProductsViewerListener listener) {
		super(activity);
		inits(activity, listener);
	}

	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

	public void loadDataDataFromServer(String storeIdarr) {
		// The progress bar is shown only until the first request completes; later reloads run
		// without it.
		if(countLoadFromServer == 0) {
			progressBar.setVisibility(View.VISIBLE);
		}
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				// Counted on every completion, success or not, so loadData runs only when the
				// first completed request succeeds and saves a non-null list; later successes save
				// the data without refreshing the lists.
				countLoadFromServer++;
				if(isSusccess) {
					CmProductsIntro cmProductsIntro = (CmProductsIntro) data;
					if(cmProductsIntro.list != null) {
						DataBaseInterface.saveProductIntro(activity, cmProductsIntro.list, 1, null);
						if(countLoadFromServer == 1) {
							loadData();
						}
					}
				}
			}
		}).getIntroProduct(storeIdarr, 200);
	}
}
