/*
 * Shows the current choice from a list of strings and lets the user change it through a popup
 * list. setDuLieu supplies the strings and shows the first one. A tap on the text builds a new
 * LuaChonPopup, whose adapter highlights the row at nLoaiDichVuDaChon. Picking a row stores its
 * index, writes that string to the text, tells the ViewLuaChonSapXepListener and closes the popup.
 * The popup and its adapter read arrItem and nLoaiDichVuDaChon of the outer view directly.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;

import java.util.ArrayList;

public class ViewLuaChonSapXep extends LinearLayout {

	public final String TAG = ViewLuaChonSapXep.class.getSimpleName();
	private Context context;
	private View rootView;
	
	// data;
	private TextView tvLuaChon;
	private ArrayList<String> arrItem;
	
	/**
	 * Index into arrItem of the chosen row, 0 until a row is picked; setDuLieu does not change it.
	 */
	private int nLoaiDichVuDaChon;
	
	/**
	 * Opaque ARGB colour painted behind the chosen row in the popup.
	 */
	final int nMaMauSelect = 0xff0099cc;
	
	public ViewLuaChonSapXep(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewLuaChonSapXep(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewLuaChonSapXep(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.view_lua_chon_sap_xep, this);
		
		if(tvLuaChon == null){
			tvLuaChon = (TextView) rootView.findViewById(R.id.view_lua_chon_sap_xep_tv);
			tvLuaChon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup opens only when there is at least one item to pick. Building a new
					// popup per tap means its rows reflect the list and the choice at that moment.
					if(arrItem != null && arrItem.size() > 0){
						LuaChonPopup popup = new LuaChonPopup();
						popup.show(v);
					}
				}
			});
		}
	}
	
	/**
	 * Set du lieu cho
	 * @param arr
	 */
	public void setDuLieu(ArrayList<String> arr){
		// The list is stored even when null or empty; in that case the text is left unchanged and
		// the popup will not open.
		arrItem = arr;
		if(tvLuaChon == null || arrItem == null || arrItem.size() <= 0)
			return;
		tvLuaChon.setText(arrItem.get(0));
	}
	
	/**
	 * Get loai dich vu dang chon
	 * @return
	 */
	public int getViTriDangLuaChon(){
		return nLoaiDichVuDaChon;
	}
	
	/**
	 * Full-width, content-high popup listing arrItem; it closes on a row pick or on a tap on its
	 * background.
	 */
	public class LuaChonPopup extends PopupWindow {

		// Init variables.
		View popupView = View
				.inflate(context, R.layout.popup_loai_thiet_bi, null);

		private ListView lv;
		private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;
		public LuaChonPopup() {
			super(context);

			// Set popup view.
			setContentView(popupView);

			// Set height and width of dialog. Outside touchable, background
			// drawable and focusable.
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setOutsideTouchable(true);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			
			lv = (ListView) popupView.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(
					new ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener() {

						@Override
						public void ThoiGianSuDungDichVuPopupListener_onClick(int pos) {
							// pos is the row position passed from getView, used directly as an
							// index into arrItem.
							nLoaiDichVuDaChon = pos;
							if(tvLuaChon != null){
								tvLuaChon.setText(arrItem.get(nLoaiDichVuDaChon)); 
							}
							
							if(listener != null){
								listener.ViewLuaChonSapXepListener_onSelect(pos);
							}
							dismiss();
						}
					});
			lv.setAdapter(adapterListThoiGianSuDungDichVu);

		}

		// Show.
		public void show(View v) {
			// The passed view is not used; the popup is always centred in the window that holds
			// this selector.
			showAtLocation(ViewLuaChonSapXep.this, Gravity.CENTER, 0, 0);

			// Dismiss popup on click background.
			popupView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		/**
		 * Adapter list item dich vu
		 */
		private class AdapterListThoiGianSuDungDichVu extends BaseAdapter {
			private ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener listener; 
			public AdapterListThoiGianSuDungDichVu(ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener lis) {
				listener = lis;
			}

			@Override
			public int getCount() {
				return(arrItem != null ? arrItem.size() : 0);
			}

			@Override
			public Object getItem(int position) {
				return (arrItem != null && arrItem.size() > position) ? arrItem.get(position) : null;
			}
			
			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so rows are told apart by position only.
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A row view is inflated only when there is none to reuse, and its TextView is
				// cached in a ViewHolder tag so reused rows skip the lookup.
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_popup_loai_thiet_bi, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
					convertView.setTag(vh);
				}
				
				if(arrItem != null && arrItem.get(position) != null){
					String item = arrItem.get(position);
					final ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText(item);
					vh.tvName.setBackgroundColor(Color.TRANSPARENT);
					vh.tvName.setTextColor(Color.WHITE);
					// Colours are set on every bind because a reused row keeps the colours of the
					// item it last showed. Only the row equal to nLoaiDichVuDaChon gets
					// nMaMauSelect.
					if(nLoaiDichVuDaChon == position){
						vh.tvName.setBackgroundColor(nMaMauSelect);
					}
					else{
						vh.tvName.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				
				// The listener is set again on each bind so a reused row reports its current
				// position, not the one it was created for.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null){
							listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
						}
					}
				});

				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
			}
		}

	}
	
	//////////////////////////////////
	// LISTENER
	// //////////////////////////////
	public interface ViewLuaChonSapXepListener{
		public void ViewLuaChonSapXepListener_onSelect(int position);
	}
	/**
	 * Null until setOnItemClickedListener is called; picks made before then still update the text
	 * and the index but notify no one.
	 */
	private ViewLuaChonSapXepListener listener;
	public void setOnItemClickedListener(ViewLuaChonSapXepListener lis){
		listener = lis;
	}
}
