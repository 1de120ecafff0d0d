/*
 * Builds a three-column grid of quick-search place tiles, each with an icon, background colour,
 * title, default distance and a comma-separated category list. A tile tap goes through the
 * adapter's click callback into one handler in initView. Tiles whose title matches a branch there
 * load a JSON list from DataDefault, parse it with Gson and open a PopupTimNhanhDiaDiem anchored
 * on viewShow. Other tiles write their category list and distance straight into the "cynelin share
 * preference" store. Both paths reset static flags on LocationMainFragment and LocationActivity
 * first, then pass the chosen tile to the outer PopupTimNhanhDiaDiemListener.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.setting.ConfigParameterActivity;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewTimNhanh extends LinearLayout {
	public final String TAG = "ViewTimNhanh";
	/**
	 * Held as an Activity because initView and the adapter use it for the inflater service,
	 * SharedPreferences, Toast and the popup constructor.
	 */
	private Activity context;
	/**
	 * Inflating with this view as root returns this view, so layout refers to the same
	 * LinearLayout; viewShow is the anchor passed to popup.show.
	 */
	private View layout, viewShow;
	private GridView gridView;
	private ArrayList<ObjectTimNhanhDiaDiem> data;
	private AdapterListMucLuong adapterListLoaiThietBi;
	private PopupTimNhanhDiaDiemListener listener;
	/**
	 * colum is the grid's column count and minH is the minimum tile height derived from it at the
	 * end of initView.
	 */
	int colum = 3;
	int minH = 1;
	/**
	 * Static, so every instance shares it and it outlives a recreated view; -1 means no tile has
	 * been tapped, which focusOldPos checks.
	 */
	private static int posClick = -1;

	/**
	 * Each constructor stores context before initView, because initView reads it on its first
	 * line.
	 */
	public ViewTimNhanh(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewTimNhanh(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewTimNhanh(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setListener(PopupTimNhanhDiaDiemListener listener) {
		this.listener = listener;
	}

	public void setViewShow(View v) {
		this.viewShow = v;
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children part of it, so layout.findViewById
		// below finds the grid.
		layout = layoutInflater.inflate(R.layout.view_tim_nhanh, this);

		// A tile's index in this list is the position the click handler receives, so reordering
		// entries changes which tile a position refers to.
		data = new ArrayList<ViewTimNhanh.ObjectTimNhanhDiaDiem>();

		// lat/lng/nearme
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_an_uong, 0xFFE1B722, "Nhà hàng", 2, "102,113,1", 0, 0, 0));
		// Argument order is icon, colour, title, default distance, category list, lat, lng and
		// nearme; the last three are zero for every tile here.
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_cafe, 0xFFBA9100, "Quán cà phê", 2, "122,121,119,1", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_gian_hang, 0xFF2681BA, "Gian hàng", 2, "240,2", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_thoi_trang, 0xFF10C69A, "Thời trang", 2, "221,2", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_dien_may, 0xFF009DFF, "Điện tử", 2, "206,2", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_mua_sam, 0xFF1B5C85, "Mua sắm", 5, "234,235,237,202,2", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_dinh_vi, 0xFF1A7000, "KS 3-5 sao", 500, "407,406,405,4", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_khach_san, 0xFF447F0F, "KS 1-2 sao", 5, "409,4", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_nha_tro, 0xFF599920, "Nhà trọ", 5, "411,4", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_bat_dong_san, 0xFFC3620D, "Bất động sản", 5, "1900, 1901,1902,1904,1905,1906,1907,1908,1909,1910,1911,1913,1914,1915,1916,1917,1918,19", 0, 0, 0));// 19
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_viec_lam, 0xFF33ABB3, "Cửa hàng sửa chữa", 5, "310,311,312,1838,3,18", 0, 0, 0));// 3,18
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_san_bay, 0xFF4BE1E3, "Máy bay", 500, "514,1621,16,5", 0, 0, 0));// 16,5
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_cay_xang, 0xFF117A42, "Cây xăng", 5, "504,310,319,5,3", 0, 0, 0));// 5,3
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_bus, 0xFF2C5705, "Xe buýt", 2, "502,1607,16,5", 0, 0, 0));// 16,5
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_ngan_hang, 0xFFBC4401, "Ngân hàng & ATM", 2, "601,603,6", 0, 0, 0));// 6
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_benh_vien, 0xFFE80000, "Bệnh viện", 5, "701,705,706,709,703,7", 0, 0, 0));// 7
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_truong_hoc, 0xFF1BB29A, "Trường học", 2, "808,809,810,811,812,813,814,8", 0, 0, 0));// 8
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_bao_dien_tu, 0xFF3284CE, "Báo điện tử", 10, "924,9", 0, 0, 0));// 9
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_rap_phim, 0xFF00705C, "Rạp phim", 10, "1011,10", 0, 0, 0));// 10
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_giai_tri, 0xFF967B38, "Điểm giải trí", 5, "909,1003,1004,1006,1012,1013,1014,1015,1017,9,10", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_du_lich, 0xFF36BB80, "Điểm du lịch", 10,
				"1701,1702,1703,1704,1705,1706,1707,1708,1709,1710,1711,1712,1713,1714,1715,1716,1717,1718,1719,1720,1721,1722,1723,17", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_su_kien, 0xFFA8B90F, "Bưu điện", 5, "602,902,903,1409,6,9,14", 0, 0, 0));// 14
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_khuyen_mai, 0xFF7610C6, "Cửa hàng dịch vụ", 5, "302,303,304,3", 0, 0, 0));
		data.add(new ObjectTimNhanhDiaDiem(R.drawable.icon_night_life, 0xFF001D4F, "Cuộc sống về đêm", 5, "1016,0914,1010,0116,10,9,1", 0, 0, 0));
		gridView = (GridView) layout.findViewById(R.id.tim_nhanh_gridView1);
		// The adapter only reports a tapped position, and all decisions about that position are
		// made in this callback against data.
		adapterListLoaiThietBi = new AdapterListMucLuong(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {

			@Override
			public void QuanLyPopupListener_onClick(final int pos) {
				// Remembered so focusOldPos can scroll back to this tile later.
				posClick = pos;
				String ds = null;
				// These flags are cleared on every tap so a flag left over from an earlier popup
				// tile does not carry over; at most one branch below turns one back on.
				LocationMainFragment.showSanBay = false;
				LocationMainFragment.showBaoDienTu = false;
				LocationMainFragment.showRapPhim = false;
				LocationActivity.ViewHienTai = LocationActivity.NORMAL;

				// Branches compare the tile title text, so editing a title in the list above
				// changes which branch it takes; a title that matches no branch leaves ds null and
				// goes to the direct path further down.
				if (data.get(pos).sTieuDe.equals("Định vị")) {
					ds = DataDefault.getDanhMucDinhVi();
				} else if (data.get(pos).sTieuDe.equals("Việc làm")) {
					LocationActivity.ViewHienTai = 4;
					ds = DataDefault.getDanhMucViecLam();
				} else if (data.get(pos).sTieuDe.equals("Bất động sản")) {// 19
					LocationActivity.ViewHienTai = 1;
					ds = DataDefault.getDanhMucBatDongSan();
				} else if (data.get(pos).sTieuDe.equals("Máy bay")) {// 16
					ds = DataDefault.getDanhSachLichBay();
					LocationMainFragment.showSanBay = true;
					LocationMainFragment.showBaoDienTu = false;
					LocationMainFragment.showRapPhim = false;
				} else if (data.get(pos).sTieuDe.equals("Rạp phim")) {// 10
					ds = DataDefault.getDanhSachRapPhim();
					LocationMainFragment.showSanBay = false;
					LocationMainFragment.showBaoDienTu = false;
					LocationMainFragment.showRapPhim = true;
				} else if (data.get(pos).sTieuDe.equals("Báo điện tử")) {// 9
					ds = DataDefault.getDanhSachBaoDienTu();
					LocationMainFragment.showSanBay = false;
					LocationMainFragment.showBaoDienTu = true;
					LocationMainFragment.showRapPhim = false;
				}
				// A non-null ds means the tile opens a popup instead of applying its category list
				// directly.
				if (ds != null) {
					VMLog.e(TAG, "initView : ds=" + ds);
					try {
						// Every popup list is parsed into the same CMDanhSachBatDongSanDinhVi
						// type; if parsing or popup setup throws, the outer catch ends the tap
						// with no popup and no listener call.
						ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
								ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
						PopupTimNhanhDiaDiem popup = new PopupTimNhanhDiaDiem(context);
						// White text on a dark background, the same two colours the adapter sets
						// as its defaults.
						popup.setMaMau(Color.WHITE, 0xFF191919);
						if (pos == 6) {
							popup.setDataDinhVi(cmDanhSachBatDongSan, true);
						} else {
							popup.setDataDinhVi(cmDanhSachBatDongSan, false);
						}
						popup.setListener(new PopupTimNhanhDiaDiem.TimNhanhListener() {

							@Override
							public void TimNhanhListener_show() {
							}

							@Override
							public void TimNhanhListener_search(int id, String name) {
								VMLog.e(TAG, "initView : QuanLyPopupListener_onClick dong 218 : id : " + id);
								try {
									SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
									if (sharedPreferences != null) {
										VMLog.d(TAG, "save to sharedPreferences73");
										// Two ids expand to fixed lists: 1900 stores its list as
										// is and 1800 stores its list with ",18" appended; any
										// other id is stored alone, so id 602 stores "602".
										if (id == 1900) {// 19
											VMLog.d(TAG, "save to sharedPreferences71");
											String sDanhSachID = "1900,1901,1902,1903,1904,1905,1906,1907,1908,1909,1910,1911,1912,1913,1914,1915,1916,1917,1918";
											sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "" + sDanhSachID).commit();
										} else if (id == 1800) {
											VMLog.d(TAG, "save to sharedPreferences72");
											String sDanhSachID = "1802,1803,1804,1805,1806,1809,1810,1811,1812,1813,1815,1816,1818,1819,1820,1822,1823,1824,1825,1829,1830,1831,1832,1834,1837,1838,1854,1840,1841,1843,1845,1846,1847,1848,1851,1852,1853";
											sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", sDanhSachID + ",18").commit();
										} else {
											sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "" + id).commit();
										}

									}
									// The distance comes from the tapped tile, not the popup
									// choice, and is kept in both the static field and the stored
									// preference.
									ConfigParameterActivity.KHOANG_CACH_MAC_DINH = data.get(pos).khoangCachMacDinh;
									sharedPreferences.edit()
											.putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();
								} catch (Exception ex) {
								}
								// The listener is called after the preferences are written, so
								// code it triggers reads the new category and distance values.
								if (listener != null) {
									listener.PopupTimNhanhDiaDiem_onClick(data.get(pos));
								}
							}

							@Override
							public void TimNhanhListener_KhongCoGiaTri() {

							}

							@Override
							public void TimNhanhListener_showViewDangKiDinhVi() {
								// Forwarded unchanged to the outer listener; this view takes no
								// action of its own here.
								if (listener != null) {
									listener.TimNhanhListener_showViewDangKiDinhVi();
								}

							}

							@Override
							public void TimNhanhListener_searchAndShowPlace(String Placeid, String lat, String lng) {

								try {
									// The place id and detail flag go through static fields on
									// LocationMainFragment rather than through the listener call.
									LocationMainFragment.show1DiaDiemTuNgoai = Placeid;
									LocationMainFragment.showChiTiet1DiaDiemTuNgoai = true;

									SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);

									if (sharedPreferences != null) {
										VMLog.e(TAG, "ds:" + data.get(pos).danhSachCategory);
										VMLog.d(TAG, "save to sharedPreferences75");
										// Here the tile's full category list is stored, not a
										// single id; lat and lng are written only when non-null,
										// so an earlier stored location stays otherwise.
										sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "" + data.get(pos).danhSachCategory).commit();
										if (lat != null) {
											sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LAT", lat).commit();
										}
										if (lng != null) {
											sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LNG", lng).commit();
										}
									}
									ConfigParameterActivity.KHOANG_CACH_MAC_DINH = data.get(pos).khoangCachMacDinh;
									sharedPreferences.edit()
											.putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();
									VMLog.e(TAG, "khoangCachMacDinh:" + ConfigParameterActivity.KHOANG_CACH_MAC_DINH);

								} catch (Exception e) {
									e.printStackTrace();
								}
								if (listener != null) {
									listener.PopupTimNhanhDiaDiem_onClick(data.get(pos));
								}

							}

							@Override
							public void TimNhanhListener_searchDinhViRieng() {
								VMLog.e(TAG, "searchDinhViRieng()");

								try {
									SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
									if (sharedPreferences != null) {
										VMLog.d(TAG, "save to sharedPreferences74");
										// An empty category string is stored here, unlike the
										// other popup callbacks, and the distance preference is
										// left as it was.
										sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "").commit();
									}
								} catch (Exception ex) {
								}

								if (listener != null) {
									listener.PopupTimNhanhDiaDiem_onClick(data.get(pos));
								}

							}
						});
						popup.show(viewShow);
					} catch (Exception e) {
					}

				} else if (data.get(pos).danhSachCategory == null || data.get(pos).danhSachCategory.length() <= 0) {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
				} else {
					// Direct path: the tile's category list and default distance are stored
					// exactly as on the popup search path, then the listener is called.
					try {
						SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
						if (sharedPreferences != null) {
							VMLog.d(TAG, "save to sharedPreferences76");
							sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "" + data.get(pos).danhSachCategory).commit();
						}
						ConfigParameterActivity.KHOANG_CACH_MAC_DINH = data.get(pos).khoangCachMacDinh;
						sharedPreferences.edit().putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH)
								.commit();
					} catch (Exception e) {
					}

					if (listener != null) {
						listener.PopupTimNhanhDiaDiem_onClick(data.get(pos));
					}
				}
			}
		});
		gridView.setAdapter(adapterListLoaiThietBi);
		colum = 3;
		gridView.setNumColumns(colum);
		// Tile width with a 5 dp gap on each side of every column; on a 1080 px screen where 5 dp
		// is 15 px this gives (1080 - 15 * 4) / 3 = 340.
		minH = (ScreenInfo.getScreenWidth(context) - Common.convertDiptoPix(5, context) * (colum + 1)) / colum;
	}

	/**
	 * Does nothing until a tile has been tapped in some instance, since posClick starts at -1.
	 */
	public void focusOldPos() {
		if (posClick != -1) {
			setListviewSelection(gridView, posClick);
		}
		
	}

	public void setListviewSelection(final GridView list, final int pos) {
		// Posting defers the work until after the pending layout pass, so the grid has attached
		// children when getChildAt runs.
		list.post(new Runnable() {

			@Override
			public void run() {
				list.setSelection(pos);
				// getChildAt counts only attached children from the first visible one, so the null
				// check covers a position whose view is not currently laid out.
				View v = list.getChildAt(pos);
				if (v != null) {
					v.requestFocus();
				}
			}
		});
	}

	/**
	 * Plain value holder for one tile; the adapter reads icon, maMau and sTieuDe, and the click
	 * handler reads sTieuDe, khoangCachMacDinh and danhSachCategory.
	 */
	public static class ObjectTimNhanhDiaDiem {
		public int icon;
		public int maMau;
		public String sTieuDe;
		/**
		 * Copied into ConfigParameterActivity.KHOANG_CACH_MAC_DINH and the stored distance
		 * preference when the tile is chosen.
		 */
		public int khoangCachMacDinh = 0;
		public String danhSachCategory;
		public double lat, lng;
		public int nearme;

		public ObjectTimNhanhDiaDiem(int _icon, int _maMau, String _sTieuDe, int _khoangCachMacDinh, String danhSachCate, double lat, double lng,
				int nearMe) {
			icon = _icon;
			maMau = _maMau;
			sTieuDe = _sTieuDe;
			khoangCachMacDinh = _khoangCachMacDinh;
			danhSachCategory = danhSachCate;
			this.lat = lat;
			this.lng = lng;
			this.nearme = nearMe;

		}
	}

	/**
	 * Binds the outer data list directly, so the grid shows whatever that list holds, and reports
	 * taps by position to the callback passed in.
	 */
	private class AdapterListMucLuong extends BaseAdapter {
		public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
		private int nMaMauBackgroundItem;
		private int nMaMauTextItem;
		private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;

		public AdapterListMucLuong(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {
			this.nMaMauBackgroundItem = 0xFF191919;
			this.nMaMauTextItem = Color.WHITE;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, which gives a grid with no tiles.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return data != null && data.size() > position ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every item has id 0, so ids cannot tell tiles apart; callers go by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			// A new view and its ViewHolder are made only when nothing can be reused; a recycled
			// view already carries its holder as the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_popup_tim_nhanh_dia_diem, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.item_popup_tim_nhanh_dia_diem_tv_tieu_de);
				vh.ivIcon = (ImageView) convertView.findViewById(R.id.item_popup_tim_nhanh_dia_diem_iv_icon);
				vh.panelRoot = (LinearLayout) convertView.findViewById(R.id.item_popup_tim_nhanh_dia_diem_panel_chinh);
				convertView.setTag(vh);
			}
			final ObjectTimNhanhDiaDiem group = data.get(position);
			if (group != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				vh.panelRoot.setBackgroundColor(group.maMau);
				vh.tvName.setText("" + group.sTieuDe);
				vh.ivIcon.setImageResource(group.icon);
			}

			// The click listener is set on every bind, because a recycled view may now show a
			// different position and must report that one.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.QuanLyPopupListener_onClick(position);
					}
				}
			});

			// Making the minimum height equal the column width keeps tiles roughly square; minH is
			// set at the end of initView, before the grid lays out its items.
			convertView.setMinimumHeight(minH);
			return convertView;
		}

		public class ViewHolder {
			public LinearLayout panelRoot;
			public TextView tvName;
			public ImageView ivIcon;
		}

	}

	/**
	 * Implemented by the host to receive the chosen tile after its preferences are stored, and the
	 * forwarded request from the popup.
	 */
	public interface PopupTimNhanhDiaDiemListener {
		void PopupTimNhanhDiaDiem_onClick(ObjectTimNhanhDiaDiem obj);

		void TimNhanhListener_showViewDangKiDinhVi();
	}

}
