/*
 * Category list for the map screen: it parses a JSON category tree from DataDefault with Gson,
 * choosing the property or job list by the static LocationActivity.ID_BDS_OR_VIEC_LAM flag, and
 * shows its children in a ListView through the inner adapter. Tapping a row records the position
 * in a static index that drives the row highlight, writes a set of map filter values into shared
 * preferences, and then reports the position to the listener. The flag must already be 0 or 1 when
 * the view is constructed, because loading happens once inside initView.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.setting.ConfigParameterActivity;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.VMLog;

public class ViewDanhSachDanhMucBDSVaViecLam extends LinearLayout {
	public static interface ViewDanhSachDanhMucBDSVaViecLam_Listener {
		public void suKienChonDanhMuc(int pos);
	}
	private String TAG = ViewDanhSachDanhMucBDSVaViecLam.class.getSimpleName();
	private Activity context;
	private View layout;
	private ListView lvDanhMuc;
	private DanhMucBDSAdapter adapter;
	/**
	 * Static, so the highlighted position is shared by every instance and outlives any single
	 * view; -1 means no row is highlighted.
	 */
	public static int INDEX_DANH_SACH_BDS = -1;
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan;
	private ViewDanhSachDanhMucBDSVaViecLam_Listener listener;

	public ViewDanhSachDanhMucBDSVaViecLam(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public ViewDanhSachDanhMucBDSVaViecLam(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ViewDanhSachDanhMucBDSVaViecLam(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public void setListener(ViewDanhSachDanhMucBDSVaViecLam_Listener listener) {
		this.listener = listener;
	}
	
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_danh_muc_bds_va_viec_lam, this);
		lvDanhMuc = (ListView) layout.findViewById(R.id.view_danh_muc_bds_va_viec_lam_lv);
		adapter = new DanhMucBDSAdapter();
		lvDanhMuc.setAdapter(adapter);
		lvDanhMuc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				INDEX_DANH_SACH_BDS = position;
				if(adapter != null) adapter.notifyDataSetChanged();
				
				// The bounds check skips the preference writes and the callback when the tapped
				// position has no matching child, but by then the highlight has already moved.
				if(cmDanhSachBatDongSan != null
						&& cmDanhSachBatDongSan.childs != null 
						&& cmDanhSachBatDongSan.childs.size() > position) {
					int nCatId = cmDanhSachBatDongSan.childs.get(position).catId;
					VMLog.e(TAG, "onItemClick : catId : " + nCatId);
				
					/** khoang cach */
					ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 5;
					
					/** save share preference */
					final SharedPreferences SHARED_PREFERENCE = ViewDanhSachDanhMucBDSVaViecLam.this.context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
					// In the list chosen by flag 0, a catId of 1900 expands to the fixed list of
					// ids stored below, and any other catId is stored alone. Either way the value
					// 19 is appended, so tapping catId 1905 stores "1905,19".
					if(LocationActivity.ID_BDS_OR_VIEC_LAM == 0) {
						VMLog.e(TAG, "initView : onItemClick : ===============> nCatId : " + nCatId);
						if(nCatId == 1900) {
							VMLog.d(TAG, "save to sharedPreferences41");
							String sDanhSachID = "1900,1901,1902,1903,1904,1905,1906,1907,1908,1909,1910,1911,1912,1913,1914,1915,1916,1917,1918,1919,1920,1921,1922,1923,1924,1925,1926";
							SHARED_PREFERENCE.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", sDanhSachID + "," + 19).commit();
						} else {
							VMLog.d(TAG, "save to sharedPreferences42");
							SHARED_PREFERENCE.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", nCatId + "," + 19).commit();
						}
						SHARED_PREFERENCE.edit().putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 2).commit();
					} else if(LocationActivity.ID_BDS_OR_VIEC_LAM == 1) {
						if(nCatId == 1800) {
							VMLog.d(TAG, "save to sharedPreferences43");
							String sDanhSachID = "1800,1802,1803,1804,1805,1806,1809,1810,1811,1812,1813,1815,1816,1818,1819,1820,1822,1823,1824,1825,1829,1830,1831,1832,1834,1837,1838,1854,1840,1841,1843,1845,1846,1847,1848,1851,1852,1853";
							SHARED_PREFERENCE.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", sDanhSachID + "," + 18).commit();
						} else {
							VMLog.d(TAG, "save to sharedPreferences44");
							SHARED_PREFERENCE.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", nCatId + "," + 18).commit();
						}
						SHARED_PREFERENCE.edit().putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 2).commit();
					}
					// Stores the distance of 5 assigned to
					// ConfigParameterActivity.KHOANG_CACH_MAC_DINH just above, which also changes
					// that static for every other reader. The following writes reset the near-me
					// selection to id 0 with the nearby title from resources and blank the
					// coordinates and search key. Each put runs in its own editor with commit(),
					// which writes to disk synchronously on the UI thread.
					SHARED_PREFERENCE.edit().putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();
					SHARED_PREFERENCE.edit().putInt("REMEMBER_LOCATION_NEAR_ME_ID", 0).commit();
					SHARED_PREFERENCE.edit().putString("REMEMBER_LOCATION_NEAR_ME_TITLE", ViewDanhSachDanhMucBDSVaViecLam.this.context.getString(R.string.bottom_filter_controller_nearby)).commit();
					SHARED_PREFERENCE.edit().putString("REMEMBER_LOCATION_NEAR_ME_LAT", "").commit();
					SHARED_PREFERENCE.edit().putString("REMEMBER_LOCATION_NEAR_ME_LNG", "").commit();
					SHARED_PREFERENCE.edit().putString("REMEMBER_LOCATION_KEY_SEARCH", "").commit();
					
					// Called only after every preference write has committed, so the listener can
					// read the new filter straight from storage.
					if(listener != null) {
						listener.suKienChonDanhMuc(position);
					}
				}
			}
		});
		khoiTaoDanhMuc();
	}
	
	/** TU dong load danh sach danh muc */
	private void khoiTaoDanhMuc() {
		// If the flag is neither 0 nor 1, or DataDefault returns null, nothing is parsed and the
		// list shows no rows.
		if(LocationActivity.ID_BDS_OR_VIEC_LAM == 0) {
			String ds = DataDefault.getDanhMucBatDongSan();
			if(ds != null) {
				
				try {
					cmDanhSachBatDongSan = new Gson().fromJson(ds, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
					VMLog.e(TAG, "khoiTaoDanhMuc : cmDanhSachBatDongSan.childs.size() : " + cmDanhSachBatDongSan.childs.size());
					if(adapter != null) adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				
			}
		} else if(LocationActivity.ID_BDS_OR_VIEC_LAM == 1) {
			String ds = DataDefault.getDanhMucViecLam();
			if(ds != null) {
				try {
					cmDanhSachBatDongSan = new Gson().fromJson(ds, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
					VMLog.e(TAG, "khoiTaoDanhMuc : cmDanhSachBatDongSan.childs.size() : " + cmDanhSachBatDongSan.childs.size());
					if(adapter != null) adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				
			}
		}
	}
	
	/********************** DANH muc *****************************/
	public class DanhMucBDSAdapter extends BaseAdapter {
       
		public class DanhMucViewHolder {
			public TextView tvName;
			public ImageView ivStatus;
		}

        @Override
        public int getCount() {
                return (cmDanhSachBatDongSan != null) ? cmDanhSachBatDongSan.childs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
                return (cmDanhSachBatDongSan != null) ? cmDanhSachBatDongSan.childs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Rows are recycled: a holder with the two child views is built once per inflated row
        	// and stored in its tag, and later calls only rebind text and colours.
        	if(convertView == null) {
         		convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
         		DanhMucViewHolder vh = new DanhMucViewHolder();
         		vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
         		vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
         		convertView.setTag(vh);
         	}
         	final String group = cmDanhSachBatDongSan.childs.get(position).name;
	        DanhMucViewHolder vh = (DanhMucViewHolder) convertView.getTag();
	        vh.tvName.setText("" + group);
	        vh.tvName.setTextColor(Color.BLACK);
	        vh.tvName.setPadding(10, 0, 10, 0);
	        vh.ivStatus.setVisibility(View.GONE);
	        // The background is reset on every bind because a recycled row may still carry the
	        // highlight from the position it showed before.
	        if(position == INDEX_DANH_SACH_BDS) {
	        	convertView.setBackgroundColor(0xB46BD6CC);
	        } else {
	        	convertView.setBackgroundColor(Color.TRANSPARENT);
	        }
        	return convertView;
        }
	}
}
