/*
 * Shows the saved cart as an expandable list, with one group per key that
 * TienIchStore.layTatCaKeyGioHang returns and that key's products as its children. khoiTaoGioHang
 * reads the stored text for each key, wraps it in a JSON envelope and parses it with Gson into a
 * CmProducts held in hasGioHang. GioHangAdapter then maps list positions to map entries through
 * the key set, which it rebuilds on every call. Tapping a product opens
 * ProductDetailsWithoutStoreActivity with the product's toString() as "data", which that screen
 * parses back with Gson, and "trangthai" set to true. Row images load through a Universal Image
 * Loader instance that initImageLoader configures.
 */
package com.caltanor.activity.commerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.TienIchStore;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.VMLog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GiaoDienGioHang extends Activity {
	private String TAG = GiaoDienGioHang.class.getSimpleName();

	private ImageButton btnBack; 
	private TextView tvTieuDe;
	private ExpandableListView exListView;
	private GioHangAdapter adapter;
	/**
	 * Holds the parsed products for each store key. HashMap order is unspecified, so group
	 * positions follow the key-set iteration order, which stays the same only while the map is
	 * unchanged.
	 */
	private HashMap<String, CmProducts> hasGioHang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giaodien_giohang);
		
		btnBack = (ImageButton)findViewById(R.id.btn_giohang_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTieuDe = (TextView)findViewById(R.id.tv_giohang_tieude);
		
		tvTieuDe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		exListView = (ExpandableListView)findViewById(R.id.expan_listview);
		
		// Must run before any row is bound, because showImage passes the options built here to
		// displayImage.
		initImageLoader();
		// Must fill hasGioHang before the adapter exists, since every adapter method dereferences
		// the map.
		khoiTaoGioHang();
		adapter = new GioHangAdapter();
		exListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Expands every group so all cart products are visible without tapping each store header.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			exListView.expandGroup(i);
		}
		
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				CmProducts.CmProduct cm = (CmProducts.CmProduct) adapter.getChild(groupPosition, childPosition);
				
				Intent i = new Intent(GiaoDienGioHang.this,ProductDetailsWithoutStoreActivity.class);
				i.putExtra("data",cm.toString());
				i.putExtra("trangthai", true);
				startActivity(i);
				// Returning false reports the click as not consumed, even though a new screen has
				// started.
				return false;
			}
		});
		
	}
	
	/**
	 * Rebuilds hasGioHang from scratch, so calling it again drops entries whose keys are no longer
	 * stored.
	 */
	public void khoiTaoGioHang() {
		Map<String, ?> keys = TienIchStore.layTatCaKeyGioHang(this);
		hasGioHang = new HashMap<String, CmProducts>();
		for(Map.Entry<String, ?> entry : keys.entrySet()) {
			String sKey = entry.getKey();
			String sNoiDung = TienIchStore.laySanPhamTrongGioHang(this, sKey);
			
			// The stored text goes verbatim into the "list" array. For example, a stored value of
			// {…},{…} becomes a two-element list. Text that is not valid product JSON makes
			// fromJson below throw.
			sNoiDung = "{\"message\":{\"code\":\"SYS000\",\"text\":\"Success\",\"type\":0},\"list\":["+sNoiDung+"]}";
			Gson son = new GsonBuilder().create();
			
			CmProducts cm = son.fromJson(sNoiDung, CmProducts.class);
			hasGioHang.put(sKey, cm);
		}
	}
	
	public class GioHangHolder {
		public ImageView imgDaiDien;
		public TextView tvTen;
		public TextView tvGia;
	}
	
	public class GioHangGroupHolder {
		public ImageView btnEdit;
		public TextView tvTen;
	}
	
	public class GioHangAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			VMLog.e(TAG, "getChild : START");
			// Returns null when groupPosition is at or beyond the group count. childPosition must
			// be below getChildrenCount for the same group.
			Object[] arrKey = hasGioHang.keySet().toArray();
			CmProducts.CmProduct product = null;
			if (arrKey != null && groupPosition < arrKey.length) {
				String skey = (String) (arrKey[groupPosition]);
				CmProducts cm = hasGioHang.get(skey);
				product = cm.list.get(childPosition);
			}
			return product;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			VMLog.e(TAG, "getChildView : START");
			CmProducts.CmProduct temp = (CmProducts.CmProduct) getChild(groupPosition, childPosition);
			
			// Inflates and caches the row's views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(GiaoDienGioHang.this, R.layout.item_child_giohang, null);
				GioHangHolder holder = new GioHangHolder();
				holder.imgDaiDien = (ImageView) convertView.findViewById(R.id.item_child_giohang_img);
				holder.tvTen = (TextView) convertView.findViewById(R.id.item_child_giohang_tv_ten);
				holder.tvGia = (TextView) convertView.findViewById(R.id.item_child_giohang_tv_gia);
				
				convertView.setTag(holder);
			}
			GioHangHolder holder = (GioHangHolder) convertView.getTag();
			holder.tvTen.setText(temp.productName);
			holder.tvGia.setText(formatMoney(temp.price));
			// Products without media show the placeholder; otherwise only the first media id is
			// loaded.
			if (temp.media == null || temp.media.isEmpty()) {
				holder.imgDaiDien.setImageResource(R.drawable.ic_empty);
			} else {
				showImage(temp.media.get(0).mediaId, holder.imgDaiDien);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			VMLog.e(TAG, "getChildrenCount : START");
			int iCount = 0;
			// Uses the same key-set order as getGroup and getChild, so counts line up with group
			// positions.
			Object[] arrKey = hasGioHang.keySet().toArray();
			if (arrKey != null && groupPosition < arrKey.length) {
				String skey = (String) (arrKey[groupPosition]);
				VMLog.e(TAG, "getChildrenCount : sKey: " + skey);
				CmProducts cm = hasGioHang.get(skey);
				VMLog.e(TAG, "getChildrenCount : cm.list.size(): " + cm.list.size());
				iCount = cm.list.size();
			} else {
				VMLog.e(TAG, "getChildrenCount : =========== 0");
			}
			return iCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			Object[] arrKey = hasGioHang.keySet().toArray();
			CmProducts product = null;
			if (arrKey != null && groupPosition < arrKey.length) {
				String skey = (String) (arrKey[groupPosition]);
				product = hasGioHang.get(skey);
			}
			return product;
		}

		@Override
		public int getGroupCount() {
			int iCount = 0;
			Object[] arrKey = hasGioHang.keySet().toArray();
			if (arrKey != null) {
				iCount = arrKey.length;
			}
			return iCount;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(GiaoDienGioHang.this, R.layout.item_group_giohang, null);
				GioHangGroupHolder holder = new GioHangGroupHolder();
				holder.btnEdit = (ImageView) convertView.findViewById(R.id.item_group_giohang_btn_edit);
				holder.tvTen = (TextView) convertView.findViewById(R.id.item_group_giohang_tv_ten);
				
				convertView.setTag(holder);
			}
			GioHangGroupHolder holder = (GioHangGroupHolder) convertView.getTag();
			CmProducts cm = (CmProducts) getGroup(groupPosition);
			// The group title is the first product's storeName, or empty when the group has no
			// products.
			String sTen = cm.list.isEmpty() ? "" : cm.list.get(0).storeName;
			VMLog.e(TAG, "getGroupView : cm: " + sTen);
			holder.tvTen.setText(sTen);
			
			// A new listener is attached on every bind; it only logs.
			holder.btnEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VMLog.e(TAG, "onClick : Edit!!!");
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which change when the map changes, so they are reported as
			// unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	
	private void initImageLoader() {
		// Shows the placeholder on load failure or an empty URI, decodes as RGB_565 and caches in
		// both memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.ic_empty)
		.showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisc(true).build();
		
		// Receives the current field, which may be null, and stores whatever instance Data
		// returns.
		imageLoader = Data.khoiTaoImageloader(imageLoader, this);
	}
	
	private void showImage(String idImage, ImageView imageView) {
		// With a null or empty id, the method returns without touching the view.
		if (idImage == null || idImage.length() == 0) {
			VMLog.d("ProductDetailsViewer", "URL IMAGE NULL");
			return;
		}
		String url = getURLImage(idImage);
		VMLog.d("ProductDetailsViewer", "URL :" + url);
		if (imageLoader == null) {
			initImageLoader();
		}
		imageLoader.displayImage(url, imageView, options);
	}
	
	private String getURLImage(String imageID) {
		String urlImage = "";
		// Ids that already look like addresses are used as they are. Any other id goes to
		// Data.getLinkImage with the sizes 200 and 200.
		if (imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www.")) {
			// imageurl
			urlImage = imageID;
		} else {
			urlImage = Data.getLinkImage(imageID, 200, 200, false);
		}
		return urlImage;
	}
	
	private String formatMoney(int price) {
		String s = "Chưa có giá.";
		// A price of zero shows the "no price" text instead of "0 VND".
		if (price == 0) {
			return s;
		}
		String pattern = "###,###,###,###,###,###";
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		// Swaps in a US-locale formatter so grouping uses commas whatever the device locale, then
		// applies the pattern again. For example, 1500000 gives "1,500,000 VND" and -2500 gives
		// "-2,500 VND".
		myFormatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
		myFormatter.applyPattern(pattern);
		try {
			s = myFormatter.format(Long.parseLong(String.valueOf(price)))
					+ " VND";
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			s = "";
		}
		return s;
	}
}
