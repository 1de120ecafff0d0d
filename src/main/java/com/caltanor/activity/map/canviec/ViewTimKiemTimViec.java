/*
 * Custom LinearLayout that inflates a job search form and shows the results in a pull-up-to-load
 * list. A tap on the search icon, the keyboard's search action or a category pick resets paging
 * and calls actionSearchTimViec. That method builds a GetCanViecInput from the keyword and each
 * selected criterion and sends it through VMDCommercialService. The callback either replaces or
 * appends to itemsBDS, depending on the shared nOffSet and bLoading fields, then refreshes the
 * adapter. Tapping a row fetches that item's details and opens them in a dialog. The host calls
 * loadDuLieuDauTien for the first page and setListener to receive the close event.
 */
package com.caltanor.activity.map.canviec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmCanViec;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;
import com.caltanor.activity.map.tool.DialogChiTiet1Viec;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;

import java.util.ArrayList;

public class ViewTimKiemTimViec extends LinearLayout implements
		ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener {
	public final String TAG = "ViewTimKiemTimViec";
	/**
	 * Kept as an Activity rather than a plain Context because startActivity and the progress and
	 * detail dialogs all run against it.
	 */
	private Activity context;
	private ViewTimKiemTimViecListener listener;
	private View layoutRoot;
	/**
	 * Minimum row height in pixels that getView applies to each result row; it is recalculated
	 * from the navigation bar height in initView.
	 */
	private int nMinH = 1;
	/**
	 * Page size sent as input.limit; a pull-up moves nOffSet forward by this amount, so pages
	 * start at 0, 100, 200 and so on.
	 */
	private int TIM_VIEC_LIMIT = 100;
	/**
	 * Preference key under which the last keyword is saved by actionSearchTimViec and read back in
	 * initView.
	 */
	private final String keyTimKiem = "ViewTimKiemTimViec_key_tim_kiem";
	/**
	 * Offset of the page being requested. A new search resets it to 0 and each pull-up adds
	 * TIM_VIEC_LIMIT to it.
	 */
	private int nOffSet = 0;
	/**
	 * Paging mode read in onComplete: true appends the arriving page to itemsBDS, false clears the
	 * list first. New searches set it to false and pull-ups set it to true.
	 */
	private boolean bLoading = true;
	// view
	private PullToRefreshListView lvPull;
	private ListView lv;
	private TextView tvHeader;

	private ImageView ivSearch;
	private ImageView ivXoaSearch;
	private ImageView ivShowSearch;
	private ImageView ivShowMoreOption;
	private EditText edtSearch;
	private RelativeLayout panelStart;
	private RelativeLayout panelNhapTuKhoa;
	private LinearLayout panelTieuChiTimKiem;
	private LinearLayout panelDanhMuc;
	private LinearLayout panelTinhThanhPho;
	private LinearLayout panelMucLuong;
	private LinearLayout panelViTri;
	private LinearLayout panelHocVan;
	private LinearLayout panelKinhNghiem;
	private ViewPopupDanhMucTimViec viewPopupDanhMucTimViec;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiTinhThanh;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiViTri;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiMucLuong;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiHocVan;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiKinhNghiem;
	private ImageButton btnEdit;
	private ImageButton btnChat;
	private TextView tvNotification;

	// data
	private ArrayList<CmCanViec.ObjectCanViec> itemsBDS;
	private AdapterListTinBatDongSan adapterBDS;
	/**
	 * Only the most recently shown progress dialog is kept here; showLoading dismisses it before
	 * replacing it.
	 */
	private ProgressDialog dialog;

	public ViewTimKiemTimViec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewTimKiemTimViec(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewTimKiemTimViec(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Called once from each constructor. Every field is looked up or created under a null guard,
	 * and each view gets its listener here, so the view is fully wired before any search can run.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layoutRoot = layoutInflater.inflate(R.layout.view_tim_kiem_tim_viec,
				this);

		// Integer arithmetic evaluated left to right, e.g. a 48 px bar gives 48*2=96, 96*9=864,
		// 864/10=86 px.
		nMinH = ScreenInfo.getNavigationHeightBar(context) * 2 * 9 / 10;

		TextView tvTieuDe = (TextView) layoutRoot
				.findViewById(R.id.view_tim_kiem_tim_viec_tv_tieu_de);
		tvTieuDe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewTimKiemTimViec.this.listener != null) {
					ViewTimKiemTimViec.this.listener
							.ViewTimKiemTimViecListener_close();
				}
			}
		});
		// Both list fields start null, so the result list, its header and the adapter are built in
		// this block.
		if (lv == null && lvPull == null) {

			View view = layoutInflater.inflate(R.layout.header_list_view_tim_kiem, null, false);
			tvHeader = (TextView) view.findViewById(R.id.header_list_view_tim_kiem_tv_sl);
			lvPull = (PullToRefreshListView) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_list_ket_qua);
			// Only the pull from the end is enabled, so the empty onPullDownToRefresh is never the
			// route for loading; pull-up is used purely to fetch the next page.
			lvPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			lvPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {

				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Setting bLoading to true makes onComplete append the new page instead of
					// clearing. If the request fails, onComplete steps nOffSet back so the same
					// page can be asked for again.
					nOffSet += TIM_VIEC_LIMIT;
					bLoading = true;
					actionSearchTimViec();
				}
			});
			lv = lvPull.getRefreshableView();
			// The header is added before setAdapter because older Android ListView versions reject
			// addHeaderView once an adapter is set. It occupies list position 0, above the adapter
			// rows.
			lv.addHeaderView(view);
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setAdapter(adapterBDS);
			VMLog.e(TAG,
					"initView : ===================================> lv == null && lvPull == null");
		}
		if (edtSearch == null) {
			edtSearch = (EditText) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_edt_search);
			// The saved keyword is restored before the TextWatcher is attached, so this call does
			// not fire afterTextChanged while ivSearch and ivXoaSearch are still null.
			edtSearch.setText(Data.getKetQuaTimKiemGanNhat(context, keyTimKiem));
			edtSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Swaps the two icons so only one shows: a non-empty box shows the clear icon,
					// an empty box shows the search icon.
					if (edtSearch.getText().toString().length() > 0) {
						ivXoaSearch.setVisibility(View.VISIBLE);
						ivSearch.setVisibility(View.GONE);
					} else {
						ivXoaSearch.setVisibility(View.GONE);
						ivSearch.setVisibility(View.VISIBLE);
					}
				}
			});

			edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Only the IME search action is consumed. Any other action returns false, so
					// the system's default handling still runs.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						nOffSet = 0;
						bLoading = false;
						actionSearchTimViec();
						// If the criteria panel is open, it is collapsed by simulating a tap on
						// the toggle icon, which keeps the toggle logic in one place.
						if (ivShowMoreOption != null
								&& panelTieuChiTimKiem != null
								&& panelTieuChiTimKiem.getVisibility() == View.VISIBLE) {
							ivShowMoreOption.performClick();
						}
						handled = true;
					}
					return handled;
				}
			});
		}
		if (ivSearch == null) {
			ivSearch = (ImageView) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_iv_search);
			ivSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same reset as the keyboard path: offset 0 and replace mode, so the list
					// is cleared when the new results arrive.
					bLoading = false;
					nOffSet = 0;
					actionSearchTimViec();
					if (ivShowMoreOption != null
							&& panelTieuChiTimKiem != null
							&& panelTieuChiTimKiem.getVisibility() == View.VISIBLE) {
						ivShowMoreOption.performClick();
					}
				}
			});
		}
		if (ivShowMoreOption == null) {
			ivShowMoreOption = (ImageView) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_iv_show_more_option);
			ivShowMoreOption.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the criteria panel between VISIBLE and GONE; it never sets
					// INVISIBLE.
					if (panelTieuChiTimKiem != null) {
						if (panelTieuChiTimKiem.getVisibility() == View.VISIBLE) {
							panelTieuChiTimKiem.setVisibility(View.GONE);
						} else {
							panelTieuChiTimKiem.setVisibility(View.VISIBLE);
						}
					}
				}

			});
		}
		if (ivShowSearch == null) {
			ivShowSearch = (ImageView) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_iv_show_search);
			ivShowSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This only acts when the keyword panel is hidden. It shows that panel, hides
					// the start panel, and opens the criteria panel with focus in the search box
					// only if the criteria panel was closed.
					if (panelNhapTuKhoa != null
							&& panelNhapTuKhoa.getVisibility() == View.GONE) {
						panelNhapTuKhoa.setVisibility(View.VISIBLE);
						if (panelStart != null) {
							panelStart.setVisibility(View.GONE);
						}
						if (panelTieuChiTimKiem != null
								&& panelTieuChiTimKiem.getVisibility() == View.GONE) {
							panelTieuChiTimKiem.setVisibility(View.VISIBLE);
							edtSearch.requestFocus();
						}
					}
				}
			});
		}
		if (ivXoaSearch == null) {
			ivXoaSearch = (ImageView) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_iv_xoa_search);
			ivXoaSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (edtSearch != null) {
						// Clearing the text fires the TextWatcher, which swaps the clear icon back
						// to the search icon.
						edtSearch.setText("");
					}
				}
			});
		}
		if (panelNhapTuKhoa == null) {
			panelNhapTuKhoa = (RelativeLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_nhap_tu_khoa);
			// The starting state is keyword panel shown, start panel hidden and criteria panel
			// hidden; the listeners above rely on these visibilities.
			panelNhapTuKhoa.setVisibility(View.VISIBLE);
		}
		if (panelStart == null) {
			panelStart = (RelativeLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_start);
			panelStart.setVisibility(View.GONE);
		}
		if (panelTieuChiTimKiem == null) {
			panelTieuChiTimKiem = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_tieu_chi_tim_kiem);
			panelTieuChiTimKiem.setVisibility(View.GONE);
		}
		if (panelDanhMuc == null) {
			panelDanhMuc = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_danh_muc);
			// The category picker reports picks through ViewPopupDanhMucTimViecListener_onSelected
			// on this view, and its choice is stored under its own key.
			viewPopupDanhMucTimViec = new ViewPopupDanhMucTimViec(context);
			viewPopupDanhMucTimViec
					.setKeyLuuTru("ViewTimKiemTimViec_key_danh_muc");
			viewPopupDanhMucTimViec.setListener(this);
			panelDanhMuc.addView(viewPopupDanhMucTimViec, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (panelTinhThanhPho == null) {
			panelTinhThanhPho = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_tinh_thanh_pho);
			viewTieuChiTinhThanh = new ViewPopupTieuChiTimKiemTimViec(context);
			viewTieuChiTinhThanh.setHienThi(3);
			// The first entry has from 0, which fails the getFrom() > 0 test in
			// actionSearchTimViec, so choosing it sends no workLocationId.
			viewTieuChiTinhThanh
					.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}");
			viewTieuChiTinhThanh
					.setKeyLuuTru("ViewTimKiemTimViec_key_tinh_thanh_pho");
			viewTieuChiTinhThanh.setListener(this);
			panelTinhThanhPho.addView(viewTieuChiTinhThanh,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		if (panelViTri == null) {
			panelViTri = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_vi_tri);
			viewTieuChiViTri = new ViewPopupTieuChiTimKiemTimViec(context);
			// Each criterion list follows the same pattern: a first placeholder entry, a storage
			// key, this view as listener, and the popup added to its own panel at full width.
			viewTieuChiViTri
					.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Cấp bậc -\",\"from\":-2,\"to\":-2},{\"title\":\"Quản lý\",\"from\":5,\"to\":-1},{\"title\":\"Trưởng phòng\",\"from\":4,\"to\":-1},{\"title\":\"Trưởng nhóm/ giám sát/ Kiểm soát\",\"from\":3,\"to\":-1},{\"title\":\"Nhân viên\",\"from\":2,\"to\":-1},{\"title\":\"Mới tốt nghiệp/ cộng tác viên\",\"from\":1,\"to\":-1}]}");
			viewTieuChiViTri.setTextColor(0xFF111111);
			viewTieuChiViTri.setHienThi(2);

			viewTieuChiViTri.setListener(this);
			viewTieuChiViTri.setCapsLock(false);
			viewTieuChiViTri
					.setKeyLuuTru("ViewTimKiemTimViec_key_vi_tri");
			viewTieuChiViTri.setBackgroundChoView();
			viewTieuChiViTri.setMuiTenChoDS();
			panelViTri.addView(viewTieuChiViTri, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (panelMucLuong == null) {
			panelMucLuong = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_muc_luong);

			viewTieuChiMucLuong = new ViewPopupTieuChiTimKiemTimViec(context);
			// Unlike the other lists, this placeholder has from -2 and the search tests getFrom()
			// > -2. An entry with from -1 and to -1 is therefore still sent, as minSalary "-1" and
			// maxSalary "-1".
			viewTieuChiMucLuong
					.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Mức lương -\",\"from\":-2,\"to\":-2},{\"title\":\"Thỏa thuận\",\"from\":-1,\"to\":-1},{\"title\":\"1 - 3 triệu\",\"from\":1,\"to\":3},{\"title\":\"3 - 5 triệu\",\"from\":3,\"to\":5},{\"title\":\"5 - 7 triệu\",\"from\":5,\"to\":7},{\"title\":\"7 - 10 triệu\",\"from\":7,\"to\":10},{\"title\":\"10 - 15 triệu\",\"from\":10,\"to\":15},{\"title\":\"15 - 20 triệu\",\"from\":15,\"to\":20},{\"title\":\"20 - 30 triệu\",\"from\":20,\"to\":30},{\"title\":\"30 - 50 triệu\",\"from\":30,\"to\":50},{\"title\":\"Trên 50 triệu\",\"from\":50,\"to\":-1}]}");
			viewTieuChiMucLuong.setHienThi(3);
			viewTieuChiMucLuong
					.setKeyLuuTru("ViewTimKiemTimViec_key_muc_luong");
			viewTieuChiMucLuong.setTextColor(0xFF111111);
			viewTieuChiMucLuong.setListener(this);
			viewTieuChiMucLuong.setCapsLock(false);
			viewTieuChiMucLuong.setBackgroundChoView();
			viewTieuChiMucLuong.setMuiTenChoDS();
			panelMucLuong.addView(viewTieuChiMucLuong, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (panelHocVan == null) {
			panelHocVan = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_hoc_van);
			viewTieuChiHocVan = new ViewPopupTieuChiTimKiemTimViec(context);
			viewTieuChiHocVan
					.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Học vấn -\",\"from\":-2,\"to\":-2},{\"title\":\"Trên đại học\",\"from\":1,\"to\":-1},{\"title\":\"Đại học\",\"from\":2,\"to\":-1},{\"title\":\"cao đẳng\",\"from\":3,\"to\":-1},{\"title\":\"Trung cấp\",\"from\":4,\"to\":-1},{\"title\":\"Đào tạo nghề\",\"from\":5,\"to\":-1},{\"title\":\"Chứng chỉ\",\"from\":6,\"to\":-1},{\"title\":\"Lao động phổ thông\",\"from\":7,\"to\":-1},{\"title\":\"Không khai báo\",\"from\":8,\"to\":-1}]}");
			viewTieuChiHocVan.setHienThi(2);
			viewTieuChiHocVan
					.setKeyLuuTru("ViewTimKiemTimViec_key_hoc_van");
			viewTieuChiHocVan.setTextColor(0xFF111111);
			viewTieuChiHocVan.setListener(this);
			viewTieuChiHocVan.setBackgroundChoView();
			viewTieuChiHocVan.setCapsLock(false);
			viewTieuChiHocVan.setMuiTenChoDS();
			panelHocVan.addView(viewTieuChiHocVan, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (panelKinhNghiem == null) {
			panelKinhNghiem = (LinearLayout) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_panel_kinh_nghiem);
			viewTieuChiKinhNghiem = new ViewPopupTieuChiTimKiemTimViec(context);
			viewTieuChiKinhNghiem
					.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Kinh nghiệm -\",\"from\":-2,\"to\":-2},{\"title\":\"Chưa có kinh nghiệm\",\"from\":1,\"to\":-1},{\"title\":\"1 năm\",\"from\":2,\"to\":-1},{\"title\":\"2 năm\",\"from\":3,\"to\":-1},{\"title\":\"3 năm\",\"from\":4,\"to\":-1},{\"title\":\"4 năm\",\"from\":5,\"to\":-1},{\"title\":\"5 năm\",\"from\":6,\"to\":-1},{\"title\":\"> 5 năm\",\"from\":7,\"to\":-1}]}");
			viewTieuChiKinhNghiem.setHienThi(3);
			viewTieuChiKinhNghiem
					.setKeyLuuTru("ViewTimKiemTimViec_key_kinh_nghiem");
			viewTieuChiKinhNghiem.setTextColor(0xFF111111);
			viewTieuChiKinhNghiem.setListener(this);
			viewTieuChiKinhNghiem.setBackgroundChoView();
			viewTieuChiKinhNghiem.setCapsLock(false);
			viewTieuChiKinhNghiem.setMuiTenChoDS();
			panelKinhNghiem.addView(viewTieuChiKinhNghiem,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		if (btnEdit == null) {
			btnEdit = (ImageButton) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_btn_edit);
			btnEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The static LocationActivity.ViewQuanLy is assigned before launch; the Intent
					// itself carries no extras.
					LocationActivity.ViewQuanLy = LocationActivity.SHOW_QUAN_LY_TIM_VIEC;
					Intent it = new Intent(context, LocationActivity.class);
					context.startActivity(it);
				}
			});
		}
		if (btnChat == null) {
			btnChat = (ImageButton) layoutRoot
					.findViewById(R.id.view_tim_kiem_tim_viec_btn_chat);
			btnChat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null DataFinal.accountInfor sends the user to the login screen instead of
					// the chat screen.
					if (DataFinal.accountInfor != null) {
						chuyenGiaoDienQuanLyChat();
					} else {
						login();
					}
				}
			});
		}
		
		if (tvNotification == null) {
			tvNotification = (TextView) layoutRoot.findViewById(R.id.view_tim_kiem_tim_viec_tv_notifi);
			// The badge is hidden when the stored count is zero or less and shows the number
			// otherwise.
			int nSL = Common.getIntValueSetting("KEY_NOTIFICATION_TIM_VIEC", context);
			if(nSL>0){
				tvNotification.setText(String.valueOf(nSL));
				tvNotification.setVisibility(View.VISIBLE);
			}else{
				tvNotification.setVisibility(View.GONE);
			}
		}
		// Runs after ivSearch and ivXoaSearch are found, so the TextWatcher this triggers can
		// safely swap the icons.
		edtSearch.setText("");
	}

	public void tangSoLuongNotification() {
		// Displays the stored count plus one, e.g. a stored 2 shows 3, and makes the badge visible
		// even if initView hid it.
		int nSL = Common.getIntValueSetting("KEY_NOTIFICATION_TIM_VIEC", context);
		nSL++;
		if(tvNotification!=null){
			tvNotification.setText(String.valueOf(nSL));
			tvNotification.setVisibility(View.VISIBLE);			
		}
	}

	protected void login() {
		Intent it = new Intent(context, LoginMainActivity.class);
		context.startActivity(it);
	}

	protected void chuyenGiaoDienQuanLyChat() {
		// The static GiaoDienQuanLyChat.FUNC_ID is set before the Intent is started; no extras are
		// attached.
		GiaoDienQuanLyChat.FUNC_ID = 8;
		Intent it = new Intent(context, GiaoDienQuanLyChat.class);
		context.startActivity(it);

	}


	/**
	 * Public entry point for the first page: offset 0 and replace mode, the same reset the search
	 * icon uses.
	 */
	public void loadDuLieuDauTien() {
		bLoading = false;
		nOffSet = 0;
		actionSearchTimViec();
	}

	/**
	 * Uses this view's own window token; any failure while hiding the keyboard is ignored.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Saves the keyword, then adds each criterion only when one is selected, and persists that
	 * selection through luuTruGiaTri. For example, a salary entry with from 1 and to 3 sends
	 * minSalary "1" and maxSalary "3", while the placeholder with from -2 sends neither.
	 */
	protected void actionSearchTimViec() {
		VMLog.e(TAG, "actionSearchTimViec : START");
		showLoading(context.getString(R.string.wait_to_search));
		CanViecServiceSecurity.GetCanViecInput input = new CanViecServiceSecurity.GetCanViecInput();
		input.limit = TIM_VIEC_LIMIT;
		input.offset = nOffSet;
		// An empty keyword is still sent and saved as the last search text.
		input.keyword = edtSearch.getText().toString();
		Data.luuKetQuaTimKiemGanNhat(context, keyTimKiem, input.keyword);
		hideKeyboard();
		// An empty id from the category picker means no category, so categoryId is left unset.
		if(viewPopupDanhMucTimViec.getIdMucLuaChon().length()>0){
			input.categoryId = viewPopupDanhMucTimViec.getIdMucLuaChon();
			viewPopupDanhMucTimViec.luuTruGiaTri();
		}
		
		if (viewTieuChiTinhThanh.getFrom() > 0) {
			input.workLocationId = viewTieuChiTinhThanh.getFrom() + "";
			viewTieuChiTinhThanh.luuTruGiaTri();
		}

		if (viewTieuChiViTri.getFrom() > 0) {
			input.jobLevelId = viewTieuChiViTri.getFrom() + "";
			viewTieuChiViTri.luuTruGiaTri();
		}

		if (viewTieuChiMucLuong.getFrom() > -2) {
			input.minSalary = viewTieuChiMucLuong.getFrom() + "";
			input.maxSalary = viewTieuChiMucLuong.getTo() + "";
			viewTieuChiMucLuong.luuTruGiaTri();
		}

		if (viewTieuChiHocVan.getFrom() > 0) {
			input.educationId = viewTieuChiHocVan.getFrom() + "";
			viewTieuChiHocVan.luuTruGiaTri();
		}
		if (viewTieuChiKinhNghiem.getFrom() > 0) {
			input.experienceId = viewTieuChiKinhNghiem.getFrom() + "";
			viewTieuChiKinhNghiem.luuTruGiaTri();
		}
		// The request runs asynchronously, and the callback reads nOffSet and bLoading as they are
		// when the response arrives.
		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				VMLog.e(TAG, "actionSearchTimViec : run : reset : "
						+ bLoading);
				// On the first response the list is only created; on later ones it is cleared only
				// in replace mode, so pull-up pages accumulate.
				if (itemsBDS == null) {
					itemsBDS = new ArrayList<CmCanViec.ObjectCanViec>();
				} else if (!bLoading) {
					itemsBDS.clear();
					bLoading = false;
				}
				// This ends the pull-to-refresh spinner whether or not the request succeeded.
				if (lvPull.isRefreshing()) {
					lvPull.onRefreshComplete();
				}
				if (isSusccess) {

					CmCanViec duLieu = (CmCanViec) data;
					if (duLieu != null && duLieu.candidates != null) {
						VMLog.e(TAG, "onComplete : ===============> duLieu.sum : "+duLieu.sum);
						// The total count is written to the header only while the list is still
						// empty, that is, for the first page of a search, and only when the server
						// reports more than zero.
						if(itemsBDS.size()==0 && duLieu.sum>0 && tvHeader!=null){
							tvHeader.setText("Số lượng tin: " + String.valueOf(duLieu.sum));
						}
						itemsBDS.addAll(duLieu.candidates);
						VMLog.e(TAG, "onComplete : itemsBDS.size() : "
								+ itemsBDS.size());
						// lưu trữ ket qua tim kiem gan nhat
						try {
							// The whole response is serialized and handed to ServiceCanViec for
							// storage; serialization or storage errors are swallowed so the list
							// still updates.
							String json = new Gson().toJson(duLieu);
							ServiceCanViec.luuKetQuaTimKiemGanNhat(context,
									json);
						} catch (Exception e) {

						}
					}

				} else if (bLoading && nOffSet >= TIM_VIEC_LIMIT) {
					// A page that did not load is asked for again on the next pull-up.
					nOffSet -= TIM_VIEC_LIMIT;
				}
				// The list is refreshed on every outcome, so a failed new search shows the list
				// already cleared above.
				if (adapterBDS != null) {
					adapterBDS.notifyDataSetChanged();
				}
			}
		}).getCanViec(context, input);
	}

	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog is tracked. The dialog
	 * is indeterminate and cancelable with an empty title.
	 */
	private void showLoading(String mes) {
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Failures while dismissing are ignored; the field keeps the old reference after dismissal.
	 */
	private void hideLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	public void setListener(ViewTimKiemTimViecListener listener) {
		this.listener = listener;
	}

	/**
	 * Binds itemsBDS to rows of item_adapter_tim_viec using a ViewHolder stored in each row's tag,
	 * so views are looked up only when a row is first inflated.
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {

		@Override
		public int getCount() {
			return itemsBDS != null ? itemsBDS.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end instead of throwing.
			return itemsBDS != null && itemsBDS.size() > position ? itemsBDS
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_adapter_tim_viec, null);
				ViewHolder vh = new ViewHolder();

				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.item_adater_tim_viec_title);
				vh.tvNgayDang = (TextView) convertView
						.findViewById(R.id.item_adater_tim_viec_ngay_dang);
				vh.tvPrice = (TextView) convertView
						.findViewById(R.id.item_adater_tim_viec_gia);
				vh.tvTrinhDo = (TextView) convertView
						.findViewById(R.id.item_adater_tim_viec_trinh_do);
				convertView.setTag(vh);
			}
			// getView reads itemsBDS directly; it is only called while getCount is above zero,
			// which requires the list to exist.
			final CmCanViec.ObjectCanViec item = itemsBDS.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			// Concatenating with an empty string turns a null jobTitle into the text "null"
			// instead of failing.
			vh.tvTitle.setText(item.jobTitle + "");
			if (item.dateStart != null) {
				String sNgayDang = item.dateStart;
				// Keeps the first five characters and swaps dashes for slashes, e.g. a value
				// shaped like dd-MM-yyyy becomes dd-MM and then dd/MM.
				if(sNgayDang.length()>5){
					sNgayDang = sNgayDang.substring(0,5);
				}
				sNgayDang = sNgayDang.replace("-", "/");
				vh.tvNgayDang.setText(sNgayDang);
			}
			vh.tvPrice.setText(item.salary);
			vh.tvTrinhDo.setText(item.education);

			// The listener is set again on every bind, because recycled rows would otherwise open
			// the item they showed earlier.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click handler has only a summary row, so it asks the server for the full
					// record by id.
					hienThiChiTietViecLam(item.id + "");
				}
			});
			convertView.setMinimumHeight(nMinH);
			return convertView;
		}

		public class ViewHolder {
			public TextView tvTitle;
			public TextView tvNgayDang;
			public TextView tvPrice;
			public TextView tvTrinhDo;
		}

	}

	/**
	 * Fetches the full record for one id and passes it to the overload below. On failure or a null
	 * result, only the progress dialog is closed.
	 */
	protected void hienThiChiTietViecLam(String sID) {
		showLoading(context.getString(R.string.wait_to_search));
		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if (isSusccess) {

					CmCanViec.ObjectCanViec duLieu = (CmCanViec.ObjectCanViec) data;
					if (duLieu != null) {
						hienThiChiTietViecLam(duLieu);
					}

				}

			}
		}).getChiTietCanViec(context, sID);
	}

	/**
	 * Logs the record as JSON, then opens DialogChiTiet1Viec and fills it with initData after
	 * show().
	 */
	protected void hienThiChiTietViecLam(CmCanViec.ObjectCanViec duLieu) {
		VMLog.e(TAG, "show");
		try {
			VMLog.e(TAG, "dulieu:" + new Gson().toJson(duLieu));
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogChiTiet1Viec aDialog = new DialogChiTiet1Viec(context);
		aDialog.show();
		aDialog.initData(duLieu);
	}

	/**
	 * Implemented by the host; the close method is called when the title text is tapped.
	 */
	public interface ViewTimKiemTimViecListener {
		public void ViewTimKiemTimViecListener_close();
	}

	/**
	 * A category pick runs a fresh search by clicking the search icon, so offset, paging mode and
	 * criteria-panel collapse behave exactly as a manual search.
	 */
	@Override
	public void ViewPopupDanhMucTimViecListener_onSelected() {
		if(ivSearch!=null){
			ivSearch.performClick();
		}
		
	}

}
