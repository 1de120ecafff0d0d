/*
 * Shows a full-screen dialog that lists the places returned for one event id. Every show() clears
 * the list and requests getPlaceOfEventType with sEventID. A msgCode 1 reply is parsed into
 * itemsBDS, and the inner adapter draws each row from that shared list. Tapping a row passes the
 * place name, the place id and sEventID to the listener, and tapping the title dismisses the
 * dialog.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmEventPlaceOfPlaceTypeObject;

import common.VMLog;

import globals.Object.MessResult;

import java.util.List;

public class DiaLogShowPlaceOfEventType extends Dialog implements View.OnClickListener {

	// -----------------------------------------------------------------
	// hang so
	// -----------------------------------------------------------------
	private static final String TAG = "DiaLogShowPlaceOfEventType";

	// -----------------------------------------------------------------
	// Bien view
	// -----------------------------------------------------------------
	private Activity context;

	/**
	 * Null while a request is pending or after a failed parse; the adapter treats null as an empty
	 * list.
	 */
	private List<CmEventPlaceOfPlaceTypeObject> itemsBDS;
	private DiaLogShowPlaceOfEventTypeListener listener;
	private TextView tvTitle;
	private String sTieuDe;
	private String sEventID;
	private PullToRefreshListView listPull;
	private ListView lv;
	private AdapterListTinBatDongSan adapterBDS;

	// -----------------------------------------------------------------
	// cac ham tao
	// -----------------------------------------------------------------

	public DiaLogShowPlaceOfEventType(Activity context,
			DiaLogShowPlaceOfEventTypeListener listen, String sTieuDe, String PlaceID) {
		// The constructor's fourth argument is stored as sEventID, sent with the request and
		// returned with each row click.
		super(context, android.R.style.Theme);
		this.listener = listen;
		this.context = context;
		this.sTieuDe = sTieuDe;
		this.sEventID = PlaceID;
	}

	private void initViews() {
		khoiTaoHienThi();
	}

	// -----------------------------------------------------------------
	// cac ham xu ly
	// -----------------------------------------------------------------

	private void khoiTaoHienThi() {
		// Tapping the title dismisses the dialog through onClick.
		tvTitle = (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle != null) {
			tvTitle.setText("" + sTieuDe);
			tvTitle.setOnClickListener(this);
		}
		// The list, its adapter and its click listener are set up only once, while lv is still
		// null.
		if (lv == null) {
			listPull = (PullToRefreshListView) findViewById(R.id.view_quan_ly_bat_dong_san);
			// DISABLED turns off the pull gestures, so the widget serves only as a plain list.
			listPull.setMode(PullToRefreshBase.Mode.DISABLED);
			lv = listPull.getRefreshableView();
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					VMLog.e(TAG, "click vi tri thu:" + arg2);
					// An exception here, such as from a null list or from a tap on the header row
					// (arg2 0 reads index -1), is caught and logged, so that tap does nothing. A
					// tap on arg2 1 reports itemsBDS.get(0).
					try {
						if (listener != null) {
							// list positions include the pull-to-refresh header row
							listener.DiaLogShowNoiDungBaoTongHop_onShow(itemsBDS.get(arg2 - 1).placeName, itemsBDS.get(arg2 - 1).placeId, sEventID);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			lv.setAdapter(adapterBDS);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.view_quan_ly_bat_dong_san);
		initViews();
	}

	@Override
	public void show() {
		// Each showing reloads the list from the server.
		super.show();
		loadData();
	}

	private void loadData() {
		// Clearing the list and notifying the adapter empties the list on screen while the request
		// is pending.
		itemsBDS = null;
		if (adapterBDS != null) {
			adapterBDS.notifyDataSetChanged();
		}
		new VMCommercialService(new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess) {
					if (data != null) {
						try {
							String jsonOutput = (String) data;
							VMLog.e(TAG, "loadData : kq=" + jsonOutput);
							if (jsonOutput != null && jsonOutput.length() > 0) {
								// The reply is parsed as MessResult; on msgCode 1, result is
								// reserialized and parsed again with a TypeToken into the typed
								// list.
								MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
								if (messResult != null) {
									if (messResult.msgCode == 1) {
										try {
											Gson gson = new Gson();
											List<CmEventPlaceOfPlaceTypeObject> posts = gson.fromJson(new Gson().toJson(messResult.result),
													new TypeToken<List<CmEventPlaceOfPlaceTypeObject>>() {
											}.getType());
											// A null parse result keeps the list null, so the
											// screen stays empty.
											if (posts != null) {
												itemsBDS = posts;
												if (adapterBDS != null) {
													adapterBDS.notifyDataSetChanged();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										// Any other code shows the server's msgContent as a toast.
										Toast.makeText(context, "" + messResult.msgContent, Toast.LENGTH_SHORT).show();
									}
								}
							}
						} catch (Exception e) {
						}

					}
				}
			}
		}).getPlaceOfEventType(context, sEventID);
	}

	// -----------------------------------------------------------------
	// class view adapter
	// -----------------------------------------------------------------

	private class AdapterListTinBatDongSan extends BaseAdapter {

		public AdapterListTinBatDongSan() {
			super();
		}

		@Override
		public int getCount() {
			// getCount reads the shared itemsBDS, so the row count follows each reassignment once
			// notifyDataSetChanged runs.
			return itemsBDS != null ? itemsBDS.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return (itemsBDS != null && itemsBDS.size() > position) ? itemsBDS.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered, and its ViewHolder is
			// kept in the tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
				vh.tvNgayDang = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
				vh.tvNgayHetHan = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
				vh.tvArea = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
				vh.ivDelete = (ImageView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);
				convertView.setTag(vh);
			}
			// Reads itemsBDS directly; getView is only called for positions below getCount.
			final CmEventPlaceOfPlaceTypeObject group = itemsBDS.get(position);
			final ViewHolder vh = (ViewHolder) convertView.getTag();
			// Each row shows the place name in black and the address in the second text field; the
			// other fields are hidden.
			vh.tvTitle.setText("" + group.placeName);
			vh.tvTitle.setTextColor(Color.BLACK);
			vh.tvNgayDang.setText("" + group.placeAddress);
			vh.tvNgayHetHan.setVisibility(View.GONE);
			vh.tvArea.setVisibility(View.GONE);
			vh.ivDelete.setVisibility(View.GONE);
			vh.tvPrice.setVisibility(View.GONE);
			// Rows alternate backgrounds: even positions are transparent and odd ones opaque light
			// gray, so position 3 is gray.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				convertView.setBackgroundColor(0xffebebeb);
			}
			return convertView;
		}

		/**
		 * Holds the row's child views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public TextView tvPrice;
			public TextView tvNgayHetHan;
			public TextView tvNgayDang;
			public TextView tvTitle;
			public TextView tvArea;
			public ImageView ivDelete;
		}
	}

	// -----------------------------------------------------------------
	// cac ham overrie
	// -----------------------------------------------------------------
	@Override
	public void onClick(View v) {
		dismiss();
	}

	// -----------------------------------------------------------------
	// interface callback
	// -----------------------------------------------------------------

	public interface DiaLogShowPlaceOfEventTypeListener {
		/**
		 * Receives the place name, the place id and the event id of the tapped row.
		 */
		public void DiaLogShowNoiDungBaoTongHop_onShow(String sTenDiaDiem, String sIdDiaDiem, String sIdSuKien);
	};
}
