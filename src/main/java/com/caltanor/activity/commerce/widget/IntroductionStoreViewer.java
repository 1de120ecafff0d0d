package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.async.AsyncGetStore.AsyncGetStoreListener;
import com.caltanor.activity.commerce.data.async.AsyncSaveStore.AsyncSaveStoreListener;
import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.demo.services.result.CmStores.CmStore;
import com.caltanor.activity.demo.services.result.CmStoresFont;
import com.caltanor.activity.demo.services.result.CmStoresFont.CmStoreFont;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.SmartViewPager;

/**
 * View Gioi thieu shop noi bat trong trang Thuong mai
 */
public class IntroductionStoreViewer extends RelativeLayout {
	public final String TAG = "IntroductionStoreViewer"; 

	
	Activity activity;
	
	IntroductionStoreViewerListener listener;
	
	int widthImage;
	
	int heightImage;
	
	/**
	 * Gallery cua hang gioi thieu
	 */
	SmartViewPager viewPager;
	
	int COUNT_REQUEST = 0;

	final int MAX_NUM_REQUEST = 5;

	int TOTAL_ROW;

	int CURRENT_COUNT_ROW;
	

	int PAGE_NUMBER = 1;
	
	int NUMBER_STORE_TYPE = 200;
	
	String KEY_DATA = "IntroductionStoreViewer";

	private interface LoadDataFromServerListener {

		void onFinished(String arrayStoreId);

	}
	
	public interface IntroductionStoreViewerListener {
		void onLoadDataFromServerFinished(String arrayStoreId);
	}
	
	/**
	 * Only this constructor calls init. The others leave activity and viewPager null, so init must
	 * run before loadData or loadDataFromServer.
	 */
	public IntroductionStoreViewer(Activity activity, IntroductionStoreViewerListener listener) {
		super(activity);
		init(activity, listener);
	}

	public IntroductionStoreViewer(Context context) {
		super(context);
	}

	public IntroductionStoreViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroductionStoreViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Activity activity, IntroductionStoreViewerListener listener) {
		this.activity = activity;
		this.listener = listener;
		PAGE_NUMBER = 1;
		CURRENT_COUNT_ROW = 0;
		COUNT_REQUEST = 0;
		inflate(activity, R.layout.introduction_store_viewer, this);
		viewPager = (SmartViewPager) findViewById(R.id.viewPagerStoreIntro);
		
		widthImage = ScreenInfo.getScreenWidth(activity) / 2;
		// The image is half the screen width at a 4:3 ratio. A 1080 px screen gives 540 x 405.
		heightImage = widthImage * 3 / 4;
		viewPager.getLayoutParams().height = heightImage;
		
	}
	
	
	/**
	 * fill du lieu cua hang gioi thieu vao gallery
	 * 
	 * @param data
	 */
	private void fillDataToView(ArrayList<CmStoreFont> data) {
		if (data != null){
			VMLog.e(TAG, "sl="+data.size());
		}
		AdapterImage adapterImage = new AdapterImage(data);
		viewPager.setAdapter(adapterImage);
	}

	/**
	 * Get data tu server
	 */
	public void loadDataFromServer() {
		VMLog.d(TAG, "loadDataFromServer");
		requestData(new LoadDataFromServerListener() {

			@Override
			public void onFinished(String arrayStoreId) {
				if (listener != null) {
					listener.onLoadDataFromServerFinished(arrayStoreId);
				}
			}
		});
	}

	/**
	 * Lay moi nhat
	 */
	boolean isMustGetNewData = false;
	
	/**
	 * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
	 */
	final long TIME_GET_DATA = 6*60*60*1000;
	
	static final int MAX_NUMBER_GETDATA = 40;
	

	/**
	 * Get du lieu moi
	 * 
	 * @param requestlistener
	 *            : Callback thuc thi cong viec tiep sau khi Get du lieu xong
	 */
	private void requestData(final LoadDataFromServerListener requestlistener) {
		COUNT_REQUEST += 1;
		// This is a new list for each request, so the saved rows and the id string cover only this
		// page.
		final ArrayList<CmStoreFont> stores = new ArrayList<CmStoreFont>();
		showLoadingScreen();
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@SuppressWarnings("unchecked")
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					// Moves to the next page only after a success, so a failed page is asked for
					// again. The request below reads PAGE_NUMBER when it is sent, and init resets
					// it to 1.
					PAGE_NUMBER++;
					CmStoresFont cmStores= (CmStoresFont) data;
					TOTAL_ROW = cmStores.total;
					VMLog.e(TAG, "total="+TOTAL_ROW);
					if (cmStores.list != null) {
						CURRENT_COUNT_ROW += cmStores.list.size();
						stores.addAll(cmStores.list);

						saveStoreIntro(stores);
						
						StringBuffer stringBuffer = new StringBuffer();
						for (CmStoreFont cmStoreFont : stores) {
							stringBuffer.append(cmStoreFont.storeId);
							stringBuffer.append(",");
						}
						
						if (requestlistener != null) {
							String temp = stringBuffer.toString();
							if (temp.length() > 0) {
								// Drops the trailing comma, so "12,34," becomes "12,34". With no
								// stores the listener gets an empty string, not null.
								temp = temp.substring(0, temp.lastIndexOf(","));
							}
							requestlistener.onFinished(temp);
						}
						
					}

				} else if (requestlistener != null) {
					// A failed request reports null. A successful response with a null list calls
					// no callback at all.
					requestlistener.onFinished(null);
				}
			}
		}).getStoreIntro(String.valueOf(NUMBER_STORE_TYPE), String.valueOf(PAGE_NUMBER));
		
		
	}

	/**
	 * Ham lay dữ liệu hiển thị <br>
	 * <ul>
	 * <li>trường hợp lấy lâu dữ liệu gần nhất thì load lại dữ liệu từ server</li>
	 * <li>trường hợp database không có dữ liệu thì load dữ liệu từ server</li>
	 * <li>còn lại hiển thị dữ liệu từ database, nếu số lượng nhỏ hơn 40 thì
	 * cần lấy thêm dữ liệu từ server</li>
	 * </ul>
	 */
	public void loadData() {

		String time = Common.getValueSetting(KEY_DATA, activity);
		long timeSave = 0;
		if (time.length() != 0) {
			timeSave = Long.parseLong(time);
		}

		// kiem tra sự khác biệt giữa thời gian cũ (timeSave) và thời gian mới
		if (System.currentTimeMillis() - timeSave > TIME_GET_DATA) {
			isMustGetNewData = true;
			loadDataFromServer();

		} else {
			// An empty table forces a server load even when the timestamp is recent.
			final int TOTAL = DataBaseInterface.getCountStoreIntro(activity);

			if (TOTAL == 0) {
				// database rong nen phai lấy lại dữ liệu server
				loadDataFromServer();
			} else {
				// còn dữ liệu thì in ra
				DataBaseInterface.getStore(activity,
						new AsyncGetStoreListener() {
							@Override
							public void onCompleted(
									ArrayList<CmStoreFont> list) {
								// hien thi cap nhat ui
								VMLog.d(TAG, "database:list.size():" + list.size());
								fillDataToView(list);
								// neu co duoi 40 item trong database, can lay them tu server nua:
								if (list.size() < MAX_NUMBER_GETDATA) {
									isMustGetNewData = true;
									loadDataFromServer();
								}
							}
						});
			}
		}

	}

	
	/**
	 * Luu danh sach cua hang xuong database
	 * 
	 * @param stores
	 */
	private void saveStoreIntro(ArrayList<CmStoreFont> stores) {
		if (stores == null || stores.isEmpty()) {
			return;
		}
		
		// Each show here is paired with the hide in the save callback.
		showLoadingScreen();

		// can lay du lieu moi --> xoa du lieu cu trong database
		if(isMustGetNewData){
			DataBaseInterface.clearStore(activity);
			DataBaseInterface.clearProductIntro(activity);
			isMustGetNewData = false;
		}
		
		DataBaseInterface.saveStore(activity, stores,
				new AsyncSaveStoreListener() {
					@Override
					public void onCompleted() {
						hideLoadingScreen();

						long time = System.currentTimeMillis();
						// This timestamp is written only after the save completes, and loadData's
						// six hour check reads it.
						Common.putSetting(KEY_DATA, String.valueOf(time), activity);

						// hiển thị data từ database
						DataBaseInterface.getStore(activity,
								new AsyncGetStoreListener() {
									@Override
									public void onCompleted(
											ArrayList<CmStoreFont> list) {
										fillDataToView(list);
									}
								});
					}
				});

	}
	
	/**
	 * show loi khong tim thay cua hang
	 */
	private void showAlertFailed() {

		AlertDialog.alert(activity, R.string.store_not_found);
	}
	
	
	
	/**
	 * Hien man hinh loading
	 */
	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	/**
	 * An mang hinh loading
	 */
	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

	
	private class AdapterImage extends PagerAdapter {
		private ArrayList<CmStoreFont> data = new ArrayList<CmStoreFont>();
		ImageLoader imageLoader;
		private DisplayImageOptions options;
		
		public AdapterImage(ArrayList<CmStoreFont> data) {
			if (data != null) {
				this.data.addAll(data);
			}
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_empty)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.cacheOnDisc(true) 
					.build();
			imageLoader = Data.khoiTaoImageloader(imageLoader, activity);
		}
		
		@Override
		public int getCount() {
			// Each page holds two stores side by side, so page p shows stores 2p and 2p+1, and
			// rounding up gives 5 or 6 stores 3 pages.
			return (data.size() + 1)/2;// vì 1 viewPage có 2 ảnh
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = View.inflate(activity, R.layout.intro_product_item, null);
			ImageView imageView1 = (ImageView)v.findViewById(R.id.imageView1);
			ImageView imageView2 = (ImageView)v.findViewById(R.id.imageView2);
			
			
			int position1 = position*2;
			if(position1 < data.size()){
				final CmStoreFont cmStoreFont = data.get(position1);
				if(cmStoreFont != null){
					showImage(cmStoreFont.media, imageView1);
					imageView1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							itemOnClicked(cmStoreFont);
						}
					});
				}
			}
			int position2 = position1+1;
			if(position2 < data.size()){
				final CmStoreFont cmStoreFont = data.get(position2);
				if(cmStoreFont != null){
					showImage(cmStoreFont.media, imageView2);
					imageView2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							itemOnClicked(cmStoreFont);
						}
					});
				}
			}
			
			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		

		/**
		 * Hien thi image
		 * 
		 * @param logo
		 * @param imageView
		 */
		private void showImage(String logo, ImageView imageView) {
			
			if (logo != null && logo.length() != 0) {					
				String urlImage = getURLImage(logo);
				
				VMLog.d(TAG, "URL image:"+urlImage);
				try {
	
					imageLoader.displayImage(urlImage, imageView,
							options);
				} catch (Exception e) {
					// The loader is rebuilt for later images, and this image is not retried.
					imageLoader =  Data.khoiTaoImageloader(imageLoader, activity);
				}
			} else {
				VMLog.d(TAG, "URL NULL");
			}
	
		}
		
		
		private String getURLImage(final String imageID) {
			final String urlImage;
			// Absolute addresses are used as they are. Anything else is treated as an image id and
			// sized to this view.
			if (imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www.")){
				urlImage = imageID;
			}else{
				urlImage = Data.getLinkImage(imageID, widthImage,
						heightImage, false);	
			}
			
			return urlImage;
		}
		
		/**
		 * click vào cua hang: lay thong tin cua hang va mo StoreActivity
		 * @param cmStoreFont
		 */
		private void itemOnClicked(final CmStoreFont cmStoreFont) {
			
			showLoadingScreen();
			new VMDCommercialService(activity, new VMCommercialServiceHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						CmStores cmstore = (CmStores) data;
						if (cmstore.list != null && cmstore.list.size() != 0) {
							// Only the first store of the result is opened. It is put into the
							// intent even when it is null.
							CmStore cmStore = cmstore.list.get(0);
							if (cmStore != null){
								VMLog.e(TAG, "store vua bam:"+cmStore.toString());
							}
							Intent i = new Intent(activity, StoreActivity.class);
							i.putExtra(StoreActivity.STORE_ITEM, cmStore);
							activity.startActivity(i);
						} else {
							showAlertFailed();
						}
					} else {
						showAlertFailed();
					}
				}
			}).getStores(String.valueOf(cmStoreFont.storeId));
			
		}
		

	}
	
}
