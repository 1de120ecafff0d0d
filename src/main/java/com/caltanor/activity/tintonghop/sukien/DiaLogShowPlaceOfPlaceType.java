/*
 * Shows a full-screen dialog with a title and a pull-to-refresh list of places, each row giving a
 * place's name and address. onCreate inflates the layout and wires the list once. Every show()
 * then drops the backing list and refreshes the adapter, which reads the shared itemsBDS field for
 * both its count and its rows. Tapping a row passes that place's name and id to the listener, and
 * tapping the title closes the dialog.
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

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmEventPlaceOfPlaceTypeObject;

import common.VMLog;

import java.util.List;

public class DiaLogShowPlaceOfPlaceType extends Dialog implements
		View.OnClickListener {
	private static final String TAG = "DiaLogShowPlaceOfPlaceType";
	private Activity context;

	private TextView tvTitle;
	private ListView lv;
	private AdapterListTinBatDongSan adapterBDS;
	/**
	 * Shared by the adapter and the row-click handler; null stands for an empty list, which
	 * getCount reports as 0.
	 */
	private List<CmEventPlaceOfPlaceTypeObject> itemsBDS;
	private DiaLogShowPlaceOfPlaceTypeListener listener;
	private String sTieuDe;
	private String sPlaceID;

	public DiaLogShowPlaceOfPlaceType(Activity context,
			DiaLogShowPlaceOfPlaceTypeListener listener, String sTieuDe,
			String PlaceID) {
		// Uses the platform full-window theme; onCreate then makes the window background
		// transparent so only the inflated layout shows.
		super(context, android.R.style.Theme);
		this.listener = listener;
		this.context = context;
		this.sTieuDe = sTieuDe;
		this.sPlaceID = PlaceID;

	}

	/**
	 * Khoi tao cac View
	 * 
	 */
	private void initViews() {
		khoiTaoHienThi();
	}

	/**
	 * Khoi tao hien thi
	 */
	private void khoiTaoHienThi() {
		tvTitle = (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle != null) {
			// Concatenating with "" means a null title is shown as the text "null" rather than
			// failing.
			tvTitle.setText("" + sTieuDe);
			tvTitle.setOnClickListener(this);
		}
		// Keeps the list set up only once, so the adapter and click listener are not replaced if
		// this runs again.
		if (lv == null) {
			// The layout holds a pull-to-refresh wrapper; the adapter and click listener go on the
			// inner ListView it exposes.
			lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) findViewById(R.id.view_quan_ly_bat_dong_san)).getRefreshableView();
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					VMLog.e(TAG, "click vi tri thu:" + position);
					// Catches failures such as a null itemsBDS or an out-of-range position, so a
					// bad tap only prints a stack trace.
					try {
						if (listener != null) {
							// The place name goes in as the title argument and the place id as the
							// url argument.
							listener.DiaLogShowNoiDungBaoTongHop_onShow(
									itemsBDS.get(position).placeName,
									itemsBDS.get(position).placeId);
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
		// Must run before setContentView, because the platform refuses window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.view_quan_ly_bat_dong_san);

		initViews();
	}

	@Override
	public void show() {
		// The first super.show() triggers onCreate, so adapterBDS exists by the time loadData
		// runs.
		super.show();

		loadData();
	}

	/**
	 * Xoa du lieu va cap nhat lai danh sach
	 */
	private void loadData() {
		// After this, getCount returns 0 until itemsBDS is assigned a list again.
		itemsBDS = null;

		if (adapterBDS != null) {
			adapterBDS.notifyDataSetChanged();
		}
	}

	public interface DiaLogShowPlaceOfPlaceTypeListener {
		public void DiaLogShowNoiDungBaoTongHop_onShow(String title, String url);
	}

	/**
	 * 
	 * Adapter list item bat dong san
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {

		public AdapterListTinBatDongSan() {
		}

		@Override
		public int getCount() {
			return itemsBDS != null ? itemsBDS.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Checks the size first so a position past the end returns null instead of throwing.
			return itemsBDS != null && itemsBDS.size() > position ? itemsBDS
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; the holder stored in the
			// tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_adapter_list_tin_bat_dong_san, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
				vh.tvNgayDang = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
				vh.tvNgayHetHan = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
				vh.tvPrice = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
				vh.tvArea = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
				vh.ivDelete = (ImageView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);

				convertView.setTag(vh);
			}
			CmEventPlaceOfPlaceTypeObject group = itemsBDS
					.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			// The second line of the row, tvNgayDang, shows the address, and the other four detail
			// views are hidden.
			vh.tvTitle.setText("" + group.placeName);
			vh.tvNgayDang.setText("" + group.placeAddress);
			vh.tvNgayHetHan.setVisibility(View.GONE);
			vh.tvArea.setVisibility(View.GONE);
			vh.ivDelete.setVisibility(View.GONE);
			vh.tvPrice.setVisibility(View.GONE);
			// Alternates row shading: positions 0 and 2 stay transparent, while positions 1 and 3
			// get light grey (235, 235, 235).
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} else
				convertView.setBackgroundColor(Color.rgb(235, 235, 235));
			return convertView;
		}

		public class ViewHolder {
			public TextView tvTitle, tvNgayDang, tvNgayHetHan, tvPrice, tvArea;
			public ImageView ivDelete;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the title registers this listener, so tapping the title closes the dialog.
		dismiss();
	}
}
