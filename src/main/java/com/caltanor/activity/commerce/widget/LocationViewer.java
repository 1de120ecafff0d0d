/*
 * Shows a list of provinces whose first row stands for the current location, and reports the
 * chosen place name and coordinates through LocationViewerListener. inits loads the provinces
 * asynchronously into data, which AdapterLocation reads, and tapping a row makes it the single
 * checked item and runs ItemOnClicked. ItemOnClicked loads that province's sub-provinces and then
 * either shows them in a reused SubLocationPopUp, asks for a location fix for the first row, or
 * reports the province itself. Separately, getItemIdByName and updateStatus look up a province by
 * name and set its selected flag in the province content provider.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;

import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.AsyncGetSubProvince;
import contentprovider2.bank.data.Province;
import contentprovider2.bank.data.SubProvince;
import contentprovider2.bank.provinces.ProvinceContentProvider;

import globals.MyLocation;

import java.util.ArrayList;

public class LocationViewer extends RelativeLayout {
	/**
	 * Position 0 holds a placeholder province for the current location; the other entries come
	 * from AsyncGetProvince.
	 */
	private ArrayList<Province> data;
	/**
	 * Created on the first click that finds sub-provinces and reused after that; it is dismissed
	 * on scroll and dropped on detach.
	 */
	public SubLocationPopUp subLocationPopUp;
	LocationViewerListener listener;
	Activity activity;
	ListView listView;
	AdapterLocation adapterLocation;
	int olderPostion;

	public void inits(Activity context, LocationViewerListener _listener) {

		this.activity = context;
		this.listener = _listener;

		inflate(this.activity, R.layout.location_viewer, this);
		listView = (ListView) findViewById(R.id.listView);

		data = new ArrayList<Province>();
		adapterLocation = new AdapterLocation();
		listView.setAdapter(adapterLocation);
		new AsyncGetProvince(activity, new AsyncGetProvince.GetProvinceListener() {

			@Override
			public void onComplete(ArrayList<Province> result) {
				// The placeholder is added ahead of the results when the load completes, so it
				// sits at position 0, which ItemOnClicked treats as the current-location row.
				data.add(new Province(0,0,activity.getString(R.string.commerce_location_near_me),"", 0));
				data.addAll(result);
				adapterLocation.notifyDataSetChanged();
			}
		}).execute();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state closes the popup, since the row it is anchored to may
				// move.
				if (subLocationPopUp != null) {
					subLocationPopUp.dismiss();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismissing the popup and clearing the field here means a later click builds a fresh
		// popup.
		if (subLocationPopUp != null) {
			subLocationPopUp.dismiss();
			subLocationPopUp = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Fetches the sub-provinces for p.ID. If any exist they are shown in the popup. If none exist,
	 * the position decides: 0 looks up the current location, and any other position reports the
	 * province directly.
	 */
	public void ItemOnClicked(View parent, final Province p, int postion) {
		new AsyncGetSubProvince(activity, Integer.toString(p.ID), new AsyncGetSubProvince.GetSubProvinceListener() {

			@Override
			public void onComplete(ArrayList<SubProvince> result) {
				if (result != null && result.size() != 0) {
					// An open popup is closed before it is refilled and shown again at the new
					// anchor.
					if (subLocationPopUp != null && subLocationPopUp.isShowing()) {
						subLocationPopUp.dismiss();
					}
					if (subLocationPopUp == null) {
						// The callback reads the listener field when an item is picked, so it
						// keeps working when the popup is reused; it reports the sub-province's
						// NAME rather than NAME_VI.
						subLocationPopUp = new SubLocationPopUp(activity, result, new SubLocationPopUp.SubLocationPopUpListener() {

							@Override
							public void onItemSelected(SubProvince p) {
								if (listener != null) {
									listener.onItemSelected(p.NAME, p.LAT, p.LNG);

								}
							}
						});
					}
					subLocationPopUp.setData(result);
					subLocationPopUp.show(parent);
				} else {
					if (subLocationPopUp != null && subLocationPopUp.isShowing()) {
						subLocationPopUp.dismiss();
					}
					// A click on row 0 with no sub-provinces asks for a location fix; a click on
					// row 3 with none reports that province's NAME_VI and stored coordinates.
					if (postion == 0) {
						getCurrentLocation(p);
					} else {
						if (listener != null) {
							listener.onItemSelected(p.NAME_VI, p.LAT, p.LNG);
						}
					}

				}
			}

		}).execute();
	}

	public LocationViewer(Activity context, LocationViewerListener _listener) {
		super(context);
		inits(context, _listener);

	}

	public LocationViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public LocationViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LocationViewer(Context context) {
		super(context);

	}

	/**
	 * The stored language picks the column: 0, which is also the default when nothing is stored,
	 * searches cNAME_VI and any other value searches cNAME_EN. Returns the _id of the first
	 * matching row, or -1 when nothing matches or the query gives no cursor.
	 */
	public int getItemIdByName(String name, Context context) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
				"fenrerex share preference", 0);
		int mCurrentSelectedLang = preferences.getInt("language", 0);
		String PROVINCENAME;
		if (mCurrentSelectedLang == 0) {
			PROVINCENAME = "cNAME_VI";
		} else {
			PROVINCENAME = "cNAME_EN";
		}
		int id = -1;
		Cursor c = context.getContentResolver().query(ProvinceContentProvider.CONTENT_URI, null, PROVINCENAME + "=?",
				new String[] { name }, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
		}

		return id;
	}

	/**
	 * Writes 1 or 0 to cIS_SELECTED for the row with this name; if the name is not found, the
	 * filter becomes _id = -1.
	 */
	public void updateStatus(String name, boolean ischecked, Context context) {
		int id = getItemIdByName(name, context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("cIS_SELECTED", (ischecked ? 1 : 0));
		context.getContentResolver().update(ProvinceContentProvider.CONTENT_URI, contentValues, "_id=?",
				new String[] { "" + id });
	}

	public interface LocationViewerListener {
		public void onItemSelected(String name, String lat, String lng);
	}

	private class AdapterLocation extends BaseAdapter {

		public AdapterLocation() {
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflate(activity, R.layout.location_viewer_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			final Province p = data.get(position);
			// Both branches set the background on every bind, so a recycled view does not keep the
			// highlight of the row it showed before.
			if (p.isChecked) {
				convertView.setBackgroundColor(0xff57d871);
			} else {
				convertView.setBackgroundResource(R.drawable.btn_transparent1_bg);
			}
			viewHolder.tvTitle.setText(p.NAME_VI);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing every flag first keeps at most one province checked.
					for (Province pp : data) {
						pp.isChecked = false;
					}
					p.isChecked = true;
					adapterLocation.notifyDataSetChanged();
					// The title view is passed on as the anchor for the sub-province popup.
					ItemOnClicked(viewHolder.tvTitle, p, position);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView tvTitle;
		}
	}

	private void showLoadingScreen() {
		// The cast has no null check, so the hosting Activity must be a BaseActivity and inits
		// must have run before this is called.
		BaseActivity parent = (BaseActivity) activity;
		parent.showLoadingScreen();
	}

	private void hideLoadingScreen() {
		BaseActivity parent = (BaseActivity) activity;
		parent.hideLoadingScreen();
	}

	private void getCurrentLocation(final Province p) {
		MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

			@Override
			public void startFindLocation() {
				showLoadingScreen();

			}

			@Override
			public void gotLocation(Location location) {
				// The overlay is hidden on every result; a null location reports nothing, so the
				// listener is not told when no fix is found.
				hideLoadingScreen();
				if (location != null) {
					if (listener != null) {
						listener.onItemSelected(p.NAME_VI, String.valueOf(location.getLatitude()),
								String.valueOf(location.getLongitude()));

					}
				}

			}

			@Override
			public void disbale() {

			}
		};

		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(activity, locationResult);
	}

	private void nearBy(Province p) {
		Toast.makeText(activity, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
	}

}
