/*
 * A LinearLayout form for creating or editing a classified post: it inflates its layout, gathers
 * text fields, a category picker, an area picker and a posting-duration picker, checks them and
 * packs them into a DangTinRaoVatInput. Two pieces of state are shared across methods:
 * nViTriTinhThanh, an index into cmTinhThanh.mucDanhGia, and nThoiGianDangTinViecLam, an hour
 * count taken from the duration list or CHUA_CHON. The two inner PopupWindow classes write these
 * fields when a row is tapped, and the validation and getInput methods read them. The expected
 * order is: construct, which runs initView; then bindData to clear the form or setData to load a
 * post; then a kiemTraDuLieu...HopLe check before getInputCreate or getInputEdit. A failed check
 * shows a dialog and asks the listener to focus the view that failed.
 */
package com.caltanor.activity.map.raovat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity.DangTinRaoVatInput;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu.VMDThoiGianSuDungDichVu;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ViewPopupDanhMucTimViec;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener;

import common.VMLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

/**
 * Holds an Activity rather than a plain Context because openFile needs startActivityForResult and
 * the popups inflate their layouts from it.
 */
public class ViewThongTinTrenRaoVat extends LinearLayout {
	private Activity context;
	private EditText edtTieuDe;
	private EditText edtEmail;
	private EditText edtDienThoai;
	private EditText edtDiaChi;
	private EditText edtNoiDung;
	private EditText edtLienHe;
	/**
	 * Sentinel meaning no duration has been chosen. Validation, getInputEdit and the duration
	 * popup's highlight all compare against it.
	 */
	private final int CHUA_CHON = -1;
	private TextView tvTinhThanh;
	private CMTieuChiLocViecLam cmTinhThanh;
	/**
	 * Index into cmTinhThanh.mucDanhGia. Index 0 is the placeholder entry with code 0, and
	 * validation treats 0 as not chosen.
	 */
	private int nViTriTinhThanh = 0;
	private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
	private LinearLayout panelDanhMuc;
	private ViewPopupDanhMucTimViec viewPopupDanhMucRaoVat;
	private View layout_2;
	public final String TAG = "ViewThongTinTrenRaoVat";
	/**
	 * Hours parsed from the chosen duration entry's name, for example 72 for the third entry.
	 * getInputCreate divides this by 24, so 72 becomes exDate 3.
	 */
	private int nThoiGianDangTinViecLam = -1;
	private TextView tvThoiHanDangTinViecLam;
	/**
	 * Background colour the duration popup uses to mark the row whose hours equal
	 * nThoiGianDangTinViecLam.
	 */
	int nMaMauSelect = 0xFF0099CC;
	private ViewThongTinTrenRaoVatListener listener;

	public void setListener(ViewThongTinTrenRaoVatListener listener) {
		this.listener = listener;
	}

	public ViewThongTinTrenRaoVat(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewThongTinTrenRaoVat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewThongTinTrenRaoVat(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Starts an ACTION_GET_CONTENT chooser with request code 5. The picked content is delivered to
	 * the host Activity's onActivityResult, not to this view.
	 */
	public void openFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("file/*");
		context.startActivityForResult(intent, 5);
	}

	/**
	 * Called by every constructor. Every field starts null, so each guarded block below runs
	 * exactly once per instance. The durations are built first so that the click handlers created
	 * afterwards can read them.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_thong_tin_tren_rao_vat,
				this);

		// Both branches build 31 entries whose name is 24 times the day count in hours and whose
		// isEnable is 1, so every row is selectable. When Data.nLangId is 1 the titles are
		// Vietnamese; in every other case they are English.
		if (Data.nLangId == 1) {
			cmThoiGianSuDungDichVu = new Gson().fromJson(
					"{\"list\":["
							+ "{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 ngày\",\"isEnable\":1},"
							+ "{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 ngày\",\"isEnable\":1}]}",
					CmThoiGianSuDungDichVu.class);
		} else {
			cmThoiGianSuDungDichVu = new Gson().fromJson(
					"{\"list\":["
							+ "{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 day\",\"isEnable\":1},"
							+ "{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 day\",\"isEnable\":1},"
							+ "{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 day\",\"isEnable\":1},"
							+ "{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 day\",\"isEnable\":1},"
							+ "{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 day\",\"isEnable\":1},"
							+ "{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 day\",\"isEnable\":1},"
							+ "{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 day\",\"isEnable\":1},"
							+ "{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 day\",\"isEnable\":1},"
							+ "{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 day\",\"isEnable\":1},"
							+ "{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 day\",\"isEnable\":1},"
							+ "{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 day\",\"isEnable\":1},"
							+ "{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 day\",\"isEnable\":1},"
							+ "{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 day\",\"isEnable\":1},"
							+ "{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 day\",\"isEnable\":1},"
							+ "{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 day\",\"isEnable\":1},"
							+ "{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 day\",\"isEnable\":1},"
							+ "{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 day\",\"isEnable\":1},"
							+ "{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 day\",\"isEnable\":1},"
							+ "{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 day\",\"isEnable\":1},"
							+ "{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 day\",\"isEnable\":1},"
							+ "{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 day\",\"isEnable\":1},"
							+ "{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 day\",\"isEnable\":1},"
							+ "{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 day\",\"isEnable\":1},"
							+ "{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 day\",\"isEnable\":1},"
							+ "{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 day\",\"isEnable\":1},"
							+ "{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 day\",\"isEnable\":1},"
							+ "{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 day\",\"isEnable\":1},"
							+ "{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 day\",\"isEnable\":1},"
							+ "{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 day\",\"isEnable\":1},"
							+ "{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 day\",\"isEnable\":1},"
							+ "{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 day\",\"isEnable\":1}]}",
					CmThoiGianSuDungDichVu.class);
		}

		// Entry 0 is a placeholder with from 0. Every other entry holds the area code in from, and
		// getMaTinhThanh returns that code while setData matches areaId against it. List order is
		// display order, not code order: index 1 has code 5 and index 2 has code 3.
		if (cmTinhThanh == null) {
			cmTinhThanh = new Gson()
					.fromJson(
							"{\"mucDanhGia\":["
									+ "{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},"
									+ "{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},"
									+ "{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},"
									+ "{\"title\":\"An Giang\",\"from\":6,\"to\":-1},"
									+ "{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},"
									+ "{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},"
									+ "{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},"
									+ "{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},"
									+ "{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},"
									+ "{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},"
									+ "{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},"
									+ "{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},"
									+ "{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},"
									+ "{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},"
									+ "{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},"
									+ "{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},"
									+ "{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},"
									+ "{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},"
									+ "{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},"
									+ "{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},"
									+ "{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},"
									+ "{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},"
									+ "{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},"
									+ "{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},"
									+ "{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},"
									+ "{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},"
									+ "{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},"
									+ "{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},"
									+ "{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},"
									+ "{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},"
									+ "{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},"
									+ "{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},"
									+ "{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},"
									+ "{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},"
									+ "{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},"
									+ "{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},"
									+ "{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},"
									+ "{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},"
									+ "{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},"
									+ "{\"title\":\"Long An\",\"from\":39,\"to\":-1},"
									+ "{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},"
									+ "{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},"
									+ "{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},"
									+ "{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},"
									+ "{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},"
									+ "{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},"
									+ "{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},"
									+ "{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},"
									+ "{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},"
									+ "{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},"
									+ "{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},"
									+ "{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},"
									+ "{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},"
									+ "{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},"
									+ "{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},"
									+ "{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},"
									+ "{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},"
									+ "{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},"
									+ "{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},"
									+ "{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},"
									+ "{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},"
									+ "{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},"
									+ "{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},"
									+ "{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},"
									+ "{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},"
									+ "{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);
		}

		// Each lookup runs against the inflated layout. The null guards keep an existing reference
		// if one is already set.
		if (edtTieuDe == null) {
			edtTieuDe = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_tieu_de);
		}
		if (edtDienThoai == null) {
			edtDienThoai = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_dien_thoai);
		}
		if (edtDiaChi == null) {
			edtDiaChi = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_dia_chi);
		}
		if (edtNoiDung == null) {
			edtNoiDung = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_noi_dung);
		}
		if (edtEmail == null) {
			edtEmail = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_email);
		}

		if (edtLienHe == null) {
			edtLienHe = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_lien_he);
		}

		if (tvThoiHanDangTinViecLam == null) {
			tvThoiHanDangTinViecLam = (TextView) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_thoi_han_dang_tin);
			// Each tap builds a new popup, so the list redraws with the current hour selection
			// highlighted.
			tvThoiHanDangTinViecLam.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ThoiGianSuDungDichVuPopup thoiGianSuDungDichVuPopup = new ThoiGianSuDungDichVuPopup();
					thoiGianSuDungDichVuPopup.show(v);
				}
			});
		}
		// The category picker is built in code, styled and added to the panel at full width.
		// layDanhMucRaoVat then fills it, either at once or after a network reply arrives.
		if (panelDanhMuc == null) {
			panelDanhMuc = (LinearLayout) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_panel_danh_muc);
			viewPopupDanhMucRaoVat = new ViewPopupDanhMucTimViec(context);
			viewPopupDanhMucRaoVat.settextColor(0xFF111111);
			viewPopupDanhMucRaoVat.settextgravity(Gravity.CENTER_VERTICAL);
			viewPopupDanhMucRaoVat.setKieuHienThi(1);
			panelDanhMuc.addView(viewPopupDanhMucRaoVat,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layDanhMucRaoVat();
		}
		if (tvTinhThanh == null) {
			tvTinhThanh = (TextView) layout_2
					.findViewById(R.id.view_thong_tin_tren_rao_vat_tinh_thanh);
			// Each tap builds a new area popup. Its show method hides the soft keyboard before it
			// drops down under the label.
			tvTinhThanh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					QuanLyTinhThanhPopup tinhThanhPopup = new QuanLyTinhThanhPopup();
					tinhThanhPopup.show(v);
				}
			});
		}

	}

	/**
	 * Fills the category picker from DataDefault's list. If none is loaded yet, it fetches one.
	 * Every failure path (request failed, empty reply, exception) falls back to the default
	 * category list, then calls itself again to reach the else branch. A reply that parses to
	 * null falls back to the default list too.
	 */
	private void layDanhMucRaoVat() {
		if (DataDefault.danhSachRaoVat == null) {
			// The request is asynchronous, so the picker stays empty until this callback runs.
			// Every branch fills the category list and then recurses; the recursion only takes the
			// else branch once DataDefault.danhSachRaoVat is non-null.
			new VMDCommercialService(context, new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess && data != null) {
						try {
							// A payload that is not a String throws ClassCastException here, and
							// the catch below handles it the same way as a failed request.
							String jsonOutput = (String) data;
							VMLog.e(TAG, "kq=" + jsonOutput);

							if (jsonOutput != null && jsonOutput.length() > 0) {
								ViewTimKiemRaoVat.taoDanhSachRaoVat(jsonOutput);
								layDanhMucRaoVat();
							} else {
								ViewTimKiemRaoVat
										.taoDanhSachRaoVat(DataDefault
												.getDanhMucRaoVatMacDinh());
								layDanhMucRaoVat();
							}
						} catch (Exception e) {
							ViewTimKiemRaoVat.taoDanhSachRaoVat(DataDefault
									.getDanhMucRaoVatMacDinh());
							layDanhMucRaoVat();
						}
					} else {
						ViewTimKiemRaoVat.taoDanhSachRaoVat(DataDefault
								.getDanhMucRaoVatMacDinh());
						layDanhMucRaoVat();
					}
				}
			}).getDanhMucRaoVat(context);
		} else {
			// Shows the loaded category list in the picker and gives it a fixed storage key
			// string.
			viewPopupDanhMucRaoVat.setDanhSachHienThi(
					DataDefault.getDanhSachRaoVat(), false);
			viewPopupDanhMucRaoVat.setKeyLuuTru("ViewThongTinTr" + "\u1ebb"
					+ "naoVat_key_danh_muc");
		}
	}

	/**
	 * Returns the from code of the selected area entry. Example: nViTriTinhThanh 2 selects the
	 * entry with from 3, so the method returns 3. The placeholder returns 0, and so does a missing
	 * list or an index out of range, because the exception is caught and 0 is kept.
	 */
	public int getMaTinhThanh() {
		int nMaTinhThanh = 0;
		try {
			nMaTinhThanh = cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).from;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nMaTinhThanh;
	}

	/**
	 * Uses this view's window token. Any exception, including a missing input service, is ignored,
	 * so hiding the keyboard is best effort.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one dialog and
	 * focusing that view. It returns true only when every check passes. The contact field
	 * edtLienHe is not checked.
	 */
	public boolean kiemTraDuLieuDangTinHopLe() {
		boolean result = false;

		if (edtTieuDe == null || edtTieuDe.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 1");
			showMess(context.getString(R.string.nhap_tieu_de));
			focusView(edtTieuDe);
		} else if (viewPopupDanhMucRaoVat != null
				&& viewPopupDanhMucRaoVat.getIdMucLuaChon().length() < 1) {
			VMLog.e(TAG, "KiemTra 2");
			showMess(context.getString(R.string.chon_loai_tin));
			focusView(viewPopupDanhMucRaoVat);
		} else if (nViTriTinhThanh == 0) {
			VMLog.e(TAG, "KiemTra 5");
			showMess(context.getString(R.string.lua_chon_khu_vuc_tuyen_dung));
			focusView(tvTinhThanh);
		} else if (nThoiGianDangTinViecLam == CHUA_CHON && tvThoiHanDangTinViecLam.isEnabled()) {
			VMLog.e(TAG, "KiemTra 6");
			showMess(context
					.getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
			focusView(tvThoiHanDangTinViecLam);
		} else if (edtDienThoai == null || edtDienThoai.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 9");
			showMess(context.getString(R.string.place_register_show_mess_input_sdt));
			focusView(edtDienThoai);
		} else if (edtEmail == null || edtEmail.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 10");
			showMess(context.getString(R.string.nhap_email));
			focusView(edtEmail);
		} else if (edtDiaChi == null || edtDiaChi.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 11");
			showMess(context.getString(R.string.nhap_dia_chi));
			focusView(edtDiaChi);
		} else if (edtNoiDung == null || edtNoiDung.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 12");
			showMess(context.getString(R.string.nhap_tin_rao_vat));
			focusView(edtNoiDung);
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Focusing and scrolling are left to the listener. Nothing happens when no listener is set or
	 * the view is null.
	 */
	private void focusView(View v) {
		if (listener != null && v != null) {
			listener.ViewThongTinTrenRaoVatListener_FocusView(v);
		}
	}

	/**
	 * The dismiss callback is empty, and validation returns before the user closes the dialog.
	 */
	private void showMess(String mess) {
		AlertDialog.alert(context, mess, new AlertDialogListener() {

			@Override
			public void onDismiss(boolean isAccess) {

			}
		});
	}

	/**
	 * Reads the fields directly with no validation, so call it only after a check returns true.
	 * exDate uses integer division: 168 hours gives 7, and CHUA_CHON gives -1/24, which is 0 in
	 * Java. categoryId and areaId become strings through concatenation, so no area selected yields
	 * "0".
	 */
	public DangTinRaoVatInput getInputCreate() {
		DangTinRaoVatInput dangTinRaoVatInput = new DangTinRaoVatInput();
		// The session comes from ServiceRaoVat and the account from ManageSeed.getAccount, both
		// keyed by the Activity.
		dangTinRaoVatInput.sessionId = ServiceRaoVat.getSession(context);
		dangTinRaoVatInput.accountId = ManageSeed.getAccount(context);
		dangTinRaoVatInput.title = edtTieuDe.getText().toString();
		dangTinRaoVatInput.categoryId = "" + getCateIdNganhNghe();
		dangTinRaoVatInput.areaId = "" + getMaTinhThanh();
		dangTinRaoVatInput.exDate = nThoiGianDangTinViecLam / 24;
		dangTinRaoVatInput.name = "" + edtLienHe.getText().toString();
		dangTinRaoVatInput.phone = edtDienThoai.getText().toString();
		dangTinRaoVatInput.email = edtEmail.getText().toString();
		dangTinRaoVatInput.address = edtDiaChi.getText().toString();
		dangTinRaoVatInput.description = edtNoiDung.getText().toString();
		// A new post never carries an extension. getInputEdit fills this field in instead.
		dangTinRaoVatInput.extendDate = null;
		return dangTinRaoVatInput;
	}

	private String getCateIdNganhNghe() {
		return viewPopupDanhMucRaoVat.getIdMucLuaChon();
	}

	/**
	 * Clears the form for a new post: empties the text fields, resets the area to the placeholder
	 * title and resets the duration label to its default text with the label enabled. The category
	 * picker is not reset. If any call throws, the steps after it are skipped and the exception is
	 * only printed.
	 */
	public void bindData() {
		try {
			edtTieuDe.setText("");
			edtEmail.setText("");
			edtDienThoai.setText("");
			edtDiaChi.setText("");
			edtNoiDung.setText("");
			edtLienHe.setText("");
			nViTriTinhThanh = 0;
			tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
			tvThoiHanDangTinViecLam.setText(context.getString(R.string.thoi_han_dang_tin));
			nThoiGianDangTinViecLam = CHUA_CHON;
			tvThoiHanDangTinViecLam.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads an existing post into the form. Fields that are null in data leave the current text as
	 * it is. A null data argument does nothing.
	 */
	public void setData(CmKetQuaLayTinRaoVat data) {
		try {
			if (data != null) {
				if (data.title != null) {
					edtTieuDe.setText("" + data.title);
				}
				if (data.email != null) {
					edtEmail.setText("" + data.email);
				}
				if (data.phone != null) {
					edtDienThoai.setText("" + data.phone);
				}
				if (data.address != null) {
					edtDiaChi.setText("" + data.address);
				}
				if (data.name != null) {
					edtLienHe.setText("" + data.name);
				}
				if (data.description != null) {
					String sDes = data.description;

					// Matches only img tags written with exactly this attribute order and a
					// single-digit alt. Any other img tag is passed on to Html.fromHtml.
					String sReg = "<img src=\"[^\"]*\" alt=\"\\d\">";
					Pattern pattern = Pattern.compile(sReg);

					Matcher matcher = pattern.matcher(sDes);
					if (matcher.find()) {
						sDes = sDes.replaceAll(sReg, "");
					}

					// Removes iframe embeds only when their attributes and spacing match this
					// exact form, with numeric width, height and frameborder.
					sReg = "<iframe width=\"\\d+\" height=\"\\d+\" src=\"[^\"]*\" frameborder=\"\\d\" allowfullscreen></iframe>";
					sDes = sDes.replaceAll(sReg, "");

					VMLog.e("ViewThongTinTrenRaoVat", "setData : sDes: "
							+ sDes);

					// Html.fromHtml turns the remaining markup into styled text, so the edit box
					// shows rendered text rather than tags.
					edtNoiDung.setText(Html.fromHtml(sDes));
				}

				viewPopupDanhMucRaoVat.setGiaTri(data.categoryId);

				// Area matching compares strings, so a null areaId becomes "null" and matches
				// nothing. Example: areaId 5 matches index 1. With no match the index stays 0, and
				// the label keeps whatever it showed before.
				nViTriTinhThanh = 0;
				String WorkLocateId = "" + data.areaId;
				for (int i = 0; i < cmTinhThanh.mucDanhGia.size(); i++) {
					if (WorkLocateId.equals("" + cmTinhThanh.mucDanhGia.get(i).from)) {
						nViTriTinhThanh = i;
						break;
					}
				}
				if (nViTriTinhThanh > 0) {
					tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
				}

				// The duration always starts as not chosen when a post is loaded. The label text
				// set here is replaced by one of the two branches below.
				nThoiGianDangTinViecLam = CHUA_CHON;
				tvThoiHanDangTinViecLam.setText(cmThoiGianSuDungDichVu.list.get(0).title);

				// Remaining lifetime in milliseconds: the parsed expiry time minus the current GMT
				// time.
				long nHetHanTinStemp = ServiceBatDongSan
						.getMillisecondsFullByString(data.exDate)
						- Data.getMillisecondsByGMT();
				// An expired post shows an expiry label and keeps the picker enabled, so
				// validation requires a new duration and getInputEdit sends it as extendDate.
				if (nHetHanTinStemp <= 0) {
					nThoiGianDangTinViecLam = CHUA_CHON;
					tvThoiHanDangTinViecLam.setText("" + "Hết hạn");
					tvThoiHanDangTinViecLam.setEnabled(true);
				} else {
					nThoiGianDangTinViecLam = CHUA_CHON;
					tvThoiHanDangTinViecLam.setEnabled(false);
					tvThoiHanDangTinViecLam
							.setText(ServiceBatDongSan
									.tinhToanThoiGianConLaiCuaTin(ServiceBatDongSan
											.getMillisecondsFullByString(data.exDate)
											- Data.getMillisecondsByGMT()));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the same result as kiemTraDuLieuDangTinHopLe.
	 */
	public boolean kiemTraDuLieuSuaTinHopLe() {
		boolean bFlag = kiemTraDuLieuDangTinHopLe();
		if (bFlag == false)
			return bFlag;

		return bFlag;
	}

	/**
	 * Builds on getInputCreate, then clears exDate. extendDate is set only while the duration
	 * label is enabled. Example: choosing 168 hours on an expired post sends 7, while a live post
	 * sends null.
	 */
	public DangTinRaoVatInput getInputEdit() {
		DangTinRaoVatInput dangTinRaoVatInput = getInputCreate();
		dangTinRaoVatInput.exDate = null;
		if (tvThoiHanDangTinViecLam != null && tvThoiHanDangTinViecLam.isEnabled()) {
			dangTinRaoVatInput.extendDate = nThoiGianDangTinViecLam / 24;
		} else {
			dangTinRaoVatInput.extendDate = null;
		}

		return dangTinRaoVatInput;
	}

	/**
	 * FocusView is called by validation with the view that failed. UpCVOK is part of the contract
	 * for implementers.
	 */
	public interface ViewThongTinTrenRaoVatListener {
		void ViewThongTinTrenRaoVatListener_UpCVOK();

		void ViewThongTinTrenRaoVatListener_FocusView(View v);
	}

	/**
	 * Full-width dropdown that lists cmTinhThanh. Tapping a row dismisses the popup, stores the
	 * row index in nViTriTinhThanh and shows that entry's title on tvTinhThanh.
	 */
	public class QuanLyTinhThanhPopup extends PopupWindow {
		View layout_2;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		public QuanLyTinhThanhPopup() {
			super(context);
			layout_2 = View.inflate(context, R.layout.view_children_category_popup, null);
			setContentView(layout_2);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			// A background drawable together with outside-touchable and focusable lets a touch
			// outside the popup or the back key dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			// Tapping the popup's root area outside the list rows dismisses it.
			layout_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			((LinearLayout) layout_2
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);
			((LinearLayout) layout_2
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);
			lv = (ListView) layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);

			adapterListLoaiThietBi = new AdapterListGia(
					new QuanLyPopupListener() {

						@Override
						public void QuanLyPopupListener_onClick(int pos) {

							dismiss();
							try {
								// The placeholder row at index 0 can be picked as well, which puts
								// the form back to no area chosen.
								nViTriTinhThanh = pos;
								tvTinhThanh
										.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
								VMLog.e(TAG,
										"chon tinh thanh:"
												+ getMaTinhThanh());
							} catch (Exception e) {

							}
						}
					});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		/**
		 * Reads cmTinhThanh from the outer view on every call, so it needs no copy of the data. It
		 * highlights the row whose position equals nViTriTinhThanh.
		 */
		private class AdapterListGia extends BaseAdapter {
			public class ViewHolder {
				public ImageView ivStatus;
				public TextView tvName;
				public RelativeLayout panelRoot;
			}

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
			private QuanLyPopupListener listener;
			private int nMaMauBackgroundItem = 0xFF191919;
			private int nMaMauTextItem = Color.WHITE;

			public AdapterListGia(QuanLyPopupListener quanLyPopupListener) {
				this.listener = quanLyPopupListener;
			}

			/**
			 * Replaces the default row colours. The new colours apply from the next getView call.
			 */
			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return (cmTinhThanh != null && cmTinhThanh.mucDanhGia != null) ? cmTinhThanh.mucDanhGia
						.size()
						: 0;
			}

			@Override
			public Object getItem(final int position) {
				return (cmTinhThanh != null && cmTinhThanh.mucDanhGia != null && cmTinhThanh.mucDanhGia
						.size() > position) ? cmTinhThanh.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(final int position) {
				return 0;
			}

			@Override
			public View getView(final int position, final View vConvertView,
					final ViewGroup parent) {
				View vView = vConvertView;
				// A new row is inflated only when no recycled view is offered. Its child views are
				// cached in a ViewHolder kept in the view's tag.
				if (vView == null) {
					vView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) vView
							.findViewById(R.id.item_adapter_list_children_tv);
					viewHolder.ivStatus = (ImageView) vView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					viewHolder.panelRoot = (RelativeLayout) vView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					vView.setTag(viewHolder);
				}
				IteLuongViecLam group = cmTinhThanh.mucDanhGia
						.get(position);

				if (group != null) {
					ViewHolder viewHolder = (ViewHolder) vView.getTag();

					viewHolder.tvName.setText("" + group.title);
					viewHolder.tvName.setTextColor(nMaMauTextItem);
					viewHolder.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// The placeholder is never highlighted. Example: after Hà Nội, at index 2, is
					// chosen, row 2 gets MA_MAU_ITEM_CON_DANG_CHON and every other row gets the
					// normal background.
					if (position == nViTriTinhThanh
							&& nViTriTinhThanh != 0) {
						viewHolder.ivStatus.setVisibility(View.GONE);
						vView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						viewHolder.ivStatus.setVisibility(View.GONE);
						vView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				// The listener is set again on every bind because recycled rows change position,
				// and the position is captured in the closure.
				vView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View arg0) {
						if (listener != null) {
							listener.QuanLyPopupListener_onClick(position);
						}
					}
				});
				return vView;
			}
		}
	}

	/**
	 * Dropdown listing cmThoiGianSuDungDichVu. Tapping an enabled row sets the label and
	 * nThoiGianDangTinViecLam and closes the popup; tapping any other row shows a toast and keeps
	 * the popup open.
	 */
	public class ThoiGianSuDungDichVuPopup extends PopupWindow {
		View layout_2;
		private ListView lv;

		private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;

		public ThoiGianSuDungDichVuPopup() {
			super(context);

			layout_2 = View.inflate(context, R.layout.popup_loai_thiet_bi,
					null);
			setContentView(layout_2);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			setOutsideTouchable(true);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			lv = (ListView) layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(
					new ThoiGianSuDungDichVuPopupListener() {

						@Override
						public void ThoiGianSuDungDichVuPopupListener_onClick(
								int pos) {

							// With the two built-in lists every entry has isEnable 1, so those
							// lists never reach the toast branch.
							if (cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1) {
								tvThoiHanDangTinViecLam
										.setText(cmThoiGianSuDungDichVu.list
												.get(pos).title);
								try {
									// name holds hours as text, for example "240" for 10 days. If
									// it cannot be parsed, the value becomes CHUA_CHON, which
									// validation then rejects while the label is enabled.
									nThoiGianDangTinViecLam = Integer
											.parseInt(
													cmThoiGianSuDungDichVu.list
															.get(pos).name);
								} catch (Exception e) {
									nThoiGianDangTinViecLam = CHUA_CHON;
								}
								VMLog.e(TAG,
										"nThoiGianDangTin Viec Lam="
												+ nThoiGianDangTinViecLam);
								dismiss();
							} else {
								Toast.makeText(
										context,
										context.getString(R.string.text_functioncommingsoon),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			lv.setAdapter(adapterListThoiGianSuDungDichVu);
		}

		/**
		 * The root's dismiss-on-tap listener is attached only after the popup is shown. The area
		 * popup attaches its listener in the constructor instead.
		 */
		public void show(View v) {
			showAsDropDown(v);
			layout_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		private class AdapterListThoiGianSuDungDichVu extends BaseAdapter {
			public class ViewHolder {
				public TextView tvName;
			}

			private ThoiGianSuDungDichVuPopupListener listener;

			public AdapterListThoiGianSuDungDichVu(
					ThoiGianSuDungDichVuPopupListener thoiGianSuDungDichVuPopupListener) {
				this.listener = thoiGianSuDungDichVuPopupListener;
			}

			@Override
			public int getCount() {
				return (cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null) ? cmThoiGianSuDungDichVu.list
						.size()
						: 0;
			}

			@Override
			public Object getItem(final int position) {
				return (cmThoiGianSuDungDichVu != null
						&& cmThoiGianSuDungDichVu.list != null && cmThoiGianSuDungDichVu.list
							.size() > position) ? cmThoiGianSuDungDichVu.list
						.get(position) : null;
			}

			@Override
			public long getItemId(final int position) {
				return 0;
			}

			@Override
			public View getView(final int position, final View vConvertView,
					final ViewGroup parent) {
				View vView = vConvertView;
				if (vView == null) {
					vView = View.inflate(context,
							R.layout.item_adapter_popup_loai_thiet_bi, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) vView
							.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
					vView.setTag(viewHolder);
				}
				if (cmThoiGianSuDungDichVu != null
						&& cmThoiGianSuDungDichVu.list != null) {
					// The row is read by position straight from the shared list, which is the same
					// list getCount sizes from.
					VMDThoiGianSuDungDichVu group = cmThoiGianSuDungDichVu.list
							.get(position);

					ViewHolder viewHolder = (ViewHolder) vView.getTag();
					viewHolder.tvName.setText("" + group.title);
					// Rows whose isEnable is 0 get their own text colour. Their background is
					// overwritten by the highlight block below, which runs for every row.
					if (group.isEnable == 0) {
						viewHolder.tvName.setBackgroundColor(0xFF0099CC);
						viewHolder.tvName.setTextColor(0xFFA1B7CE);
					} else {
						viewHolder.tvName.setBackgroundColor(Color.TRANSPARENT);
						viewHolder.tvName.setTextColor(Color.WHITE);
					}

					// Highlights the row whose name equals the chosen hours. Example: 72 marks the
					// 3-day row, while CHUA_CHON (-1) marks no row.
					if (group.name.equals("" + nThoiGianDangTinViecLam)) {
						viewHolder.tvName.setBackgroundColor(nMaMauSelect);
					} else {
						viewHolder.tvName.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				vView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View arg0) {
						if (listener != null) {
							listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
						}

					}
				});
				return vView;
			}

		}

	}
}
