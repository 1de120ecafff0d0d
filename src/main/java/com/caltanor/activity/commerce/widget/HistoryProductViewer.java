/*
 * Shows the products saved in a history store as a list of rows, each with a name and a price,
 * that the user can tap. Only the Activity constructor runs init. init inflates the layout, finds
 * the ListView and calls loadData, which reads HistoryObject from file into list and binds
 * AdapterHistory; init then sizes the list. Tapping a row shows the host's loading screen, asks
 * VMDCommercialService for that product, hides the loading screen in the callback and opens
 * ProductDetailsWithoutStoreActivity. The host Activity is kept in actvity and must be a
 * BaseActivity, because the loading-screen helpers cast it.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.ProductDetailsWithoutStoreActivity;
import com.caltanor.activity.commerce.data.HistoryObject;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.common.Common;

import common.ScreenInfo;

import java.util.ArrayList;

public class HistoryProductViewer extends RelativeLayout {
	Activity actvity;
	ListView listView;

	/**
	 * Sets actvity and listView, which loadData and the adapter depend on; the constructors that
	 * take only a Context leave both null until this runs.
	 */
	public void init(Activity v) {
		this.actvity = v;

		View.inflate(actvity, R.layout.history_product_viewer, this);
		listView = (ListView) this.findViewById(R.id.listView);

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Let the parent keep intercepting touches while the list
				// handles the event itself
				v.getParent().requestDisallowInterceptTouchEvent(false);
				v.onTouchEvent(event);
				return false;
			}
		});

		loadData();
		// Half the screen width in pixels, e.g. 540 on a 1080-pixel-wide screen; this assignment
		// runs after loadData and replaces any height loadData set.
		int w = ScreenInfo.getScreenWidth(actvity)/2;
		listView.getLayoutParams().height = w;
	}

	/**
	 * A copy of the history items; AdapterHistory reads it for the count, the items and each row,
	 * so it must not be null once the adapter is set.
	 */
	public ArrayList<CmProducts.CmProduct> list;

	/**
	 * Can be called again to reload; each call builds a new list and a new adapter.
	 */
	public void loadData() {
		HistoryObject historyObject = new HistoryObject();
		historyObject.loadFromFile(actvity);

		list = new ArrayList<CmProducts.CmProduct>();
		// A missing history leaves list empty rather than null, so getCount returns 0.
		if (historyObject.list != null)
			list.addAll(historyObject.list);

		AdapterHistory adapter = new AdapterHistory();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// limit the list height for longer histories
		int countItem = list.size();
		// Five rows or fewer keep the current height. Above five, rows are counted up to ten,
		// multiplied by the item height and capped at two thirds of the screen height: 14 items of
		// 100 px on a 1920 px screen give 10 * 100 = 1000, under the 1280 cap, so the list is 1000
		// px tall.
		if(countItem > 5){
			int heightItem = actvity.getResources().getDimensionPixelSize(R.dimen.history_height_item);
			if(countItem > 10) countItem = 10;
			int totalItem = countItem * heightItem;
			int temp = ScreenInfo.getScreenHeight(actvity)*2/3;
			if(totalItem > temp) totalItem = temp;
			
			listView.getLayoutParams().height = totalItem;
		}
	}

	public class AdapterHistory extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(actvity, R.layout.history_product_viewer_item, null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(viewHolder);

			}
			// Every row, whether recycled or new, is rebound from list at this position; its
			// holder was attached with setTag when the view was inflated.
			final CmProducts.CmProduct p = list.get(position);
			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(p.productName);
			viewHolder.price.setText(formatMoney(p.price));

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showLoadingScreen();
					// Every outcome opens the same details screen; only the product passed as the
					// data extra differs.
					VMDCommercialService service = new VMDCommercialService(actvity, new VMCommercialServiceHandle() {
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								CmProducts cmProducts = (CmProducts) data;
								// A null or empty result falls back to the history item's own
								// toString; otherwise the first product returned is passed.
								if (cmProducts.list == null || (cmProducts.list != null && cmProducts.list.size() == 0)) {
									Intent intent = new Intent(actvity, ProductDetailsWithoutStoreActivity.class);
									intent.putExtra("data", p.toString());
									actvity.startActivity(intent);
								} else {
									Intent intent = new Intent(actvity, ProductDetailsWithoutStoreActivity.class);
									intent.putExtra("data", cmProducts.list.get(0).toString());
									actvity.startActivity(intent);
								}
							} else {
								// A failed request also falls back to the history item, so the
								// details screen still opens.
								Intent intent = new Intent(actvity, ProductDetailsWithoutStoreActivity.class);
								intent.putExtra("data", p.toString());
								actvity.startActivity(intent);
							}
						}
					});
					// Both ids are sent as decimal strings; the answer arrives in onComplete
					// above.
					service.getProduct(String.valueOf(p.productId), String.valueOf(p.storeId));
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public TextView title;
			public TextView price;
		}

	}

	/**
	 * A price of 0 shows the product_none_price text; any other value goes to Common.formatPrice
	 * as a decimal string, e.g. 150000 becomes formatPrice("150000").
	 */
	private String formatMoney(int price) {
		if(price == 0) return actvity.getString(R.string.product_none_price);
		return Common.formatPrice(String.valueOf(price));
	}

	public HistoryProductViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryProductViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryProductViewer(Activity activity) {
		super(activity);
		init(activity);
	}

	public HistoryProductViewer(Context context) {
		super(context);

	}
	
	/**
	 * Returns null when init has not run, as with the Context-only constructors.
	 */
	public View getListView(){
		if(listView != null)
			return listView;
		return null;
	}
	
	/**
	 * Casts actvity to BaseActivity, so a host of any other type fails here on the first tap.
	 */
	private void showLoadingScreen() {
		((BaseActivity) actvity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) actvity).hideLoadingScreen();
	}
}
