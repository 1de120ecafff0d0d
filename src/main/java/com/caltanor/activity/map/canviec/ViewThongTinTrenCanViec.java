/*
 * Builds a form for a job-seeker post as a LinearLayout. The user fills it through text fields,
 * date dialogs and drop-down list popups, then the form is validated and turned into a
 * DangTinCanViecInput for creating or editing a post. initView inflates the layout and parses
 * built-in JSON tables into choice lists. Each popup writes the index of the picked row into a
 * shared field of the outer view and copies that row's title into the matching text view; the
 * getters turn those indexes back into the codes held in each row's from, to, catId or name field.
 * setData does the reverse for an existing post, bindData resets everything, and a CV path picked
 * on the device is checked by setLinkCVTuThietBi and sent by upCV before the host is told to
 * continue through the listener.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.data.DataDefault.ObjectItemDanhMucDiaDiem;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity.DangTinCanViecInput;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu.VMDThoiGianSuDungDichVu;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec.ServiceCanViecListener;
import com.caltanor.activity.map.fragment.DangKiDichVuFragment.PopupListener;
import com.caltanor.activity.map.view.DialogLoadFileCV;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi;

import common.VMLog;

import java.io.File;

import widget.AlertDialog;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

/**
 * State lives in the fields below as well as in the widgets: validation and request building read
 * the row indexes, not the displayed text, so any code that changes one of the choice labels must
 * also set the matching index.
 */
public class ViewThongTinTrenCanViec extends LinearLayout {

	public final String TAG = "ViewThongTinTrenCanViec";
	/**
	 * Background colour of the chosen row in the posting duration popup; the same ARGB value is
	 * also used for disabled rows there before the selection check replaces the background.
	 */
	int nMaMauSelect = 0xff0099cc;
	private View layout;
	private Activity context;
	/**
	 * Starts empty so that the check in initView loads the job category catalogue from
	 * DataDefault; url holds the text last read from the CV link by upCV and is cleared when an
	 * upload reports failure.
	 */
	private String JSON_DS_LOAI_TIN_VIEC_LAM = "", url;
	/**
	 * Sentinel for nothing chosen. Validation compares trade, employment type, posting duration
	 * and education against it, while level, salary and region use row 0 as their unset value
	 * instead.
	 */
	private final int CHUA_CHON = -1;
	private EditText edtTieuDe, edtHoTen, edtDienThoai, edtDiaChi, edtEmail,
			edtTrinhDoNgoaiNgu, edtTrinhDoTinHoc, edtKyNang;
	private TextView edtNgayCoTheBatDauLamViec, edtKinhNghiem;
	private RadioButton btnNam, btnNu;

	private TextView tvTrinhDoHocVan, tvNganhNghe, tvNgaySinh, tvCapBac,
			tvTinhThanh, tvHinhThucLamViec, tvMucLuong, tvThoiHanDangTinViecLam;
	/**
	 * Indexes into the matching choice tables. Employment type, experience and education start at
	 * -1, meaning nothing picked. Level, region and salary start at 0, which in their tables is a
	 * placeholder row, and validation rejects 0 for those three.
	 */
	private int nViTriHinhThucLamViec = -1, nViTriTriKinhNghiem = -1,
			nViTriTrinhDoHocVan = -1, nViTriCapBac = 0, nViTriTinhThanh = 0,
			nViTriMucLuong = 0;
	/**
	 * nLoaiTinViecLam indexes the category catalogue's childs list, -1 when none.
	 * nThoiGianDangTinViecLam is not an index: it holds the chosen posting duration in hours
	 * parsed from the row's name, -1 when none.
	 */
	private int nLoaiTinViecLam = -1, nThoiGianDangTinViecLam=-1;
	/**
	 * Posting duration table filled in initView; each row carries name (hours as text), fee, title
	 * and an isEnable flag that the duration popup checks before accepting a pick.
	 */
	private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
	/**
	 * CV
	 */
	private TextView tvLink, tvDungLuong;
	private Button btnFileCV;

	/**
	 * The listener may stay null; each call site checks it, so without one the focus requests from
	 * validation and the completion calls from upCV are dropped.
	 */
	public void setListener(ViewThongTinTrenCanViecListener listener) {
		this.listener = listener;
	}

	private ViewThongTinTrenCanViecListener listener;

	/**
	 * Host callbacks. UpCVOK is called when upCV is done with the CV, whether it sent a file,
	 * skipped it or the upload failed. FocusView receives the first field that failed validation.
	 */
	public interface ViewThongTinTrenCanViecListener {
		public void ViewThongTinTrenCanViecListener_UpCVOK();

		public void ViewThongTinTrenCanViecListener_FocusView(View v);
	}

	/**
	 * Each of the three constructors stores the Activity and runs initView; the Activity is needed
	 * both as the inflater source and as the target of startActivityForResult in openFile.
	 */
	public ViewThongTinTrenCanViec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewThongTinTrenCanViec(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewThongTinTrenCanViec(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Starts a system content picker for any file type. The result returns through the host
	 * Activity under request code 5, and the picked path reaches this view only if the host passes
	 * it to setLinkCVTuThietBi.
	 */
	public void openFile() {
		Intent target = new Intent(Intent.ACTION_GET_CONTENT);
		target.setType("file/*");
		context.startActivityForResult(target, 5);
	}

	/**
	 * Job category catalogue parsed from DataDefault; its childs list supplies the trade popup
	 * rows and a row's catId is what gets sent. It stays null if the JSON is missing or fails to
	 * parse.
	 */
	private CMDanhSachBatDongSanDinhVi cmLoaiTinViecLam;
	/**
	 * Choice tables parsed from inline JSON in initView. Each row has a display title and from/to
	 * codes; for salary both bounds are sent, for the others only from is used.
	 */
	private CMTieuChiLocViecLam cmHinhThucLamViec, cmTrinhDoHocVan, cmKinhNghiem,
			cmCapBac, cmTinhThanh, cmMucLuongViecLam;

	/**
	 * Guards each lookup with a null check, so a widget is bound and gets its listener only on the
	 * first run, and an existing table is kept if this runs again. The tables are parsed before
	 * the widgets so the salary, level and region labels can show their row 0 title straight away.
	 */
	private void initView() {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this view as root attaches the inflated children under it and returns this view,
		// so findViewById on layout searches this view's own tree.
		layout = vi.inflate(R.layout.view_thong_tin_tren_can_viec, this);

		// Picks the duration table by language: nLangId 1 gets the table with Vietnamese titles,
		// any other value the one with English titles, and the two differ only in titles. Each
		// name is a multiple of 24 hours, for example "48", which getInputCreate divides by 24 to
		// get 2.
		if (Data.nLangId == 1)
			cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 ngày\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 ngày\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 ngày\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 ngày\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 ngày\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 ngày\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 ngày\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 ngày\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 ngày\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 ngày\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 ngày\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 ngày\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 ngày\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 ngày\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 ngày\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 ngày\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 ngày\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 ngày\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 ngày\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 ngày\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 ngày\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 ngày\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 ngày\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 ngày\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 ngày\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 ngày\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 ngày\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 ngày\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 ngày\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 ngày\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 ngày\",\"isEnable\":1}]}",
					CmThoiGianSuDungDichVu.class);
		else
			cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 day\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 day\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 day\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 day\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 day\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 day\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 day\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 day\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 day\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 day\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 day\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 day\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 day\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 day\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 day\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 day\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 day\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 day\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 day\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 day\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 day\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 day\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 day\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 day\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 day\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 day\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 day\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 day\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 day\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 day\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 day\",\"isEnable\":1}]}",
					CmThoiGianSuDungDichVu.class);

		// The field starts as an empty string, so this branch runs on the first init. A null from
		// DataDefault leaves cmLoaiTinViecLam null and a parse error is swallowed; the trade popup
		// then shows no rows and the category id sent stays -1.
		if (JSON_DS_LOAI_TIN_VIEC_LAM == null
				|| JSON_DS_LOAI_TIN_VIEC_LAM.trim().length() == 0) {
			JSON_DS_LOAI_TIN_VIEC_LAM = DataDefault.getDanhMucViecLam();
			if (JSON_DS_LOAI_TIN_VIEC_LAM != null)
				try {
					cmLoaiTinViecLam = new Gson().fromJson(
							JSON_DS_LOAI_TIN_VIEC_LAM,
							CMDanhSachBatDongSanDinhVi.class);
				} catch (Exception e) {
				}
		}
		// Employment type rows carry codes 1 to 6 in from, with to unused at -1; there is no
		// placeholder row, so the index starts at CHUA_CHON.
		if (cmHinhThucLamViec == null)
			cmHinhThucLamViec = new Gson().fromJson(
					"{\"mucDanhGia\":[{\"title\":\"Chính thức\",\"from\":1,\"to\":-1},{\"title\":\"Thời vụ\",\"from\":2,\"to\":-1},{\"title\":\"Bán thời gian\",\"from\":3,\"to\":-1},{\"title\":\"Cộng tác viên\",\"from\":4,\"to\":-1},{\"title\":\"Tư vấn\",\"from\":5,\"to\":-1},{\"title\":\"Thực tập\",\"from\":6,\"to\":-1}]}",
					CMTieuChiLocViecLam.class);
		// Education rows carry codes 1 to 8 in from; like employment type there is no placeholder
		// row and its index starts at CHUA_CHON.
		if (cmTrinhDoHocVan == null)
			cmTrinhDoHocVan = new Gson()
					.fromJson(
							"{\"mucDanhGia\":[{\"title\":\"Trên đại học\",\"from\":1,\"to\":-1},{\"title\":\"Đại học\",\"from\":2,\"to\":-1},{\"title\":\"cao đẳng\",\"from\":3,\"to\":-1},{\"title\":\"Trung cấp\",\"from\":4,\"to\":-1},{\"title\":\"Đào tạo nghề\",\"from\":5,\"to\":-1},{\"title\":\"Chứng chỉ\",\"from\":6,\"to\":-1},{\"title\":\"Lao động phổ thông\",\"from\":7,\"to\":-1},{\"title\":\"Không khai báo\",\"from\":8,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);

		// Salary rows hold a range in from and to: row 0 is a placeholder (-2, -2), row 1 is
		// negotiable (-1, -1), and the last row is open-ended with to -1. For example row 2 yields
		// minSalary 1 and maxSalary 3.
		if (cmMucLuongViecLam == null)
			cmMucLuongViecLam = new Gson()
					.fromJson(
							"{\"mucDanhGia\":[{\"title\":\"- Mức lương -\",\"from\":-2,\"to\":-2},{\"title\":\"Thỏa thuận\",\"from\":-1,\"to\":-1},{\"title\":\"1 - 3 triệu\",\"from\":1,\"to\":3},{\"title\":\"3 - 5 triệu\",\"from\":3,\"to\":5},{\"title\":\"5 - 7 triệu\",\"from\":5,\"to\":7},{\"title\":\"7 - 10 triệu\",\"from\":7,\"to\":10},{\"title\":\"10 - 15 triệu\",\"from\":10,\"to\":15},{\"title\":\"15 - 20 triệu\",\"from\":15,\"to\":20},{\"title\":\"20 - 30 triệu\",\"from\":20,\"to\":30},{\"title\":\"30 - 50 triệu\",\"from\":30,\"to\":50},{\"title\":\"Trên 50 triệu\",\"from\":50,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);
		// Experience rows: row 0 is a placeholder with from -2, then codes 1 to 7. Validation
		// never requires a pick here, so the unset value can be sent.
		if (cmKinhNghiem == null)
			cmKinhNghiem = new Gson()
					.fromJson(
							"{\"mucDanhGia\":[{\"title\":\"- Kinh nghiệm -\",\"from\":-2,\"to\":-2},{\"title\":\"Chưa có kinh nghiệm\",\"from\":1,\"to\":-1},{\"title\":\"1 năm\",\"from\":2,\"to\":-1},{\"title\":\"2 năm\",\"from\":3,\"to\":-1},{\"title\":\"3 năm\",\"from\":4,\"to\":-1},{\"title\":\"4 năm\",\"from\":5,\"to\":-1},{\"title\":\"5 năm\",\"from\":6,\"to\":-1},{\"title\":\"> 5 năm\",\"from\":7,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);
		// Level rows list their codes in descending order after the placeholder, so the row index
		// is not the code: row 1 sends 5 and row 5 sends 1.
		if (cmCapBac == null)
			cmCapBac = new Gson()
					.fromJson(
							"{\"mucDanhGia\":[{\"title\":\"- Cấp bậc -\",\"from\":-2,\"to\":-2},{\"title\":\"Quản lý\",\"from\":5,\"to\":-1},{\"title\":\"Trưởng phòng\",\"from\":4,\"to\":-1},{\"title\":\"Trưởng nhóm/ giám sát/ Kiểm soát\",\"from\":3,\"to\":-1},{\"title\":\"Nhân viên\",\"from\":2,\"to\":-1},{\"title\":\"Mới tốt nghiệp/ cộng tác viên\",\"from\":1,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);
		// Region rows after the placeholder (code 0) are ordered by title, not by code; row 1
		// sends 5 and row 2 sends 3, so every conversion goes through the table instead of
		// computing a code from the index.
		if (cmTinhThanh == null)
			cmTinhThanh = new Gson()
					.fromJson(
							"{\"mucDanhGia\":[{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}",
							CMTieuChiLocViecLam.class);
		// The upload button only opens the picker; the chosen file is not checked until
		// setLinkCVTuThietBi runs, nor sent until upCV.
		if (btnFileCV == null) {
			btnFileCV = (Button) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_btn_upload_cv);
			btnFileCV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openFile();
				}
			});
		}
		if (edtTieuDe == null)
			edtTieuDe = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_tieu_de);
		if (edtHoTen == null)
			edtHoTen = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_ho_ten);
		if (edtDienThoai == null)
			edtDienThoai = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_dien_thoai);
		if (edtDiaChi == null)
			edtDiaChi = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_dia_chi);
		if (edtEmail == null)
			edtEmail = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_email);

		// The start date is a TextView opened as a date dialog rather than typed into.
		if (edtNgayCoTheBatDauLamViec == null) {
			edtNgayCoTheBatDauLamViec = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_ngay_co_the_bat_dau_lam_viec);
			edtNgayCoTheBatDauLamViec.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Seeds the dialog from the current text when it splits into three
					// slash-separated integers, subtracting 1 from the middle part to give a
					// zero-based month; for example parts 15 and 6 pass day 15 and month 5. Empty
					// or malformed text leaves all three at 0 and the parse exception is
					// swallowed.
					int ngay = 0, thang = 0, nam = 0;
					try {
						String arr[] = edtNgayCoTheBatDauLamViec.getText().toString().trim().split("/");
						if (arr != null && arr.length == 3) {
							ngay = Integer.parseInt(arr[0]);
							thang = Integer.parseInt(arr[1]) - 1;
							nam = Integer.parseInt(arr[2]);
						}
					} catch (Exception e) {
					}

					DatePickerDialog dg = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth, String timeZoneId) {
									// Writes the picked date back as day/month/year, using
									// monthOfYear exactly as the dialog reports it.
									edtNgayCoTheBatDauLamViec.setText(""+ dayOfMonth + "/" + monthOfYear + "/"+ year);
								}
							}, nam, thang, ngay);
					dg.show();
				}
			});
		}
		if (edtTrinhDoNgoaiNgu == null)
			edtTrinhDoNgoaiNgu = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_trinh_do_ngoai_ngu);
		if (edtTrinhDoTinHoc == null)
			edtTrinhDoTinHoc = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_trinh_do_tin_hoc);
		if (edtKyNang == null)
			edtKyNang = (EditText) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_ky_nang);
		// Experience is chosen from a popup, not typed; that popup highlights the row whose title
		// equals this text.
		if (edtKinhNghiem == null) {
			edtKinhNghiem = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_kinh_nghiem);
			edtKinhNghiem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KinhNghiemPopup tkkcp = new KinhNghiemPopup();
					tkkcp.show(v);
				}
			});
		}
		// Posting duration opens its own popup. setData disables this view while an existing post
		// is still live, which blocks the popup, removes the field from validation and stops
		// getInputEdit from sending an extension.
		if (tvThoiHanDangTinViecLam == null) {
			tvThoiHanDangTinViecLam = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_thoi_han_dang_tin);
			tvThoiHanDangTinViecLam.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ThoiGianSuDungDichVuPopup atnp = new ThoiGianSuDungDichVuPopup();
					atnp.show(v);
				}
			});
		}
		if (tvMucLuong == null) {
			tvMucLuong = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_muc_luong);
			// Selecting row 0 shows the salary placeholder title before any pick, matching the
			// index that validation treats as unset.
			if (cmMucLuongViecLam != null) {
				nViTriMucLuong = 0;
				tvMucLuong
						.setText(cmMucLuongViecLam.mucDanhGia
								.get(nViTriMucLuong).title);
			}
			tvMucLuong.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyLuongPopup popup = new QuanLyLuongPopup();
					popup.show(v);
				}
			});
		}
		// The trade popup reads cmLoaiTinViecLam each time it is built, so it always lists the
		// current catalogue.
		if (tvNganhNghe == null) {
			tvNganhNghe = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_nganh_nghe);
			tvNganhNghe.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyDanhSachNganhNghePopup popup = new QuanLyDanhSachNganhNghePopup();
					popup.show(v);
				}
			});
		}

		if (tvHinhThucLamViec == null) {
			tvHinhThucLamViec = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_hinh_thuc_lam_viec);
			tvHinhThucLamViec.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyHinhThucLamViecPopup popup = new QuanLyHinhThucLamViecPopup();
					popup.show(v);
				}
			});
		}
		if (tvCapBac == null) {
			tvCapBac = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_vi_tri);
			// Level starts on its placeholder row, so validation rejects it until the user picks a
			// real level.
			if (cmCapBac != null) {
				nViTriCapBac = 0;
				tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
			}
			tvCapBac.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyCapBacPopup popup = new QuanLyCapBacPopup();
					popup.show(v);
				}
			});
		}
		if (tvTrinhDoHocVan == null) {
			tvTrinhDoHocVan = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_trinh_do_hoc_van);
			tvTrinhDoHocVan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyTrinhDoHocVanPopup popup = new QuanLyTrinhDoHocVanPopup();
					popup.show(v);
				}
			});
		}
		if (tvTinhThanh == null) {
			tvTinhThanh = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_khu_vuc);
			// Region starts on the placeholder row, whose code is 0.
			if (cmTinhThanh != null) {
				nViTriTinhThanh = 0;
				tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
			}
			tvTinhThanh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyTinhThanhPopup popup = new QuanLyTinhThanhPopup();
					popup.show(v);
				}
			});
		}
		// Birth date uses the same dialog handling as the start date; validation later only checks
		// that its text contains a slash.
		if (tvNgaySinh == null) {
			tvNgaySinh = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_ngay_sinh);
			tvNgaySinh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int ngay = 0, thang = 0, nam = 0;
					try {
						String arr[] = tvNgaySinh.getText().toString().trim().split("/");
						if (arr != null && arr.length == 3) {
							ngay = Integer.parseInt(arr[0]);
							thang = Integer.parseInt(arr[1]) - 1;
							nam = Integer.parseInt(arr[2]);
						}
					} catch (Exception e) {
					}
					DatePickerDialog dg = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth, String timeZoneId) {
									tvNgaySinh.setText("" + dayOfMonth + "/"
											+ monthOfYear + "/" + year);
								}
							}, nam, thang, ngay);
					dg.show();
				}
			});
		}
		// btnNam's listener refers to btnNu, which is bound just below; it is read only when a
		// check change fires, and by then both fields are set.
		if (btnNam == null) {
			btnNam = (RadioButton) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_nam);
			// Each button unchecks the other when it becomes checked, so at most one gender stays
			// checked; the uncheck fires the other listener with false, which does nothing, so the
			// two do not loop.
			btnNam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked)
						btnNu.setChecked(false);
				}
			});
		}
		if (btnNu == null) {
			btnNu = (RadioButton) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_nu);
			btnNu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked)
						btnNam.setChecked(false);
				}
			});
		}
		/**
		 * CV
		 */

		if (tvLink == null) {
			// Holds either a remote link set by setData or a local path set by setLinkCVTuThietBi;
			// upCV decides what to do from this text.
			tvLink = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_ten_file_upload);
			tvLink.setSelected(true);
			tvLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Opens the CV according to what the link holds: text starting with http
						// is shown in DialogLoadFileCV, and anything else is treated as a local
						// file path and handed to another app. Any exception, such as no app able
						// to open the file, is printed and ignored.
						String url = tvLink.getText().toString();
						if (url != null && url.length() > 0) {
							if (url.startsWith("http")) {
								// The link is passed through a static field of the dialog class,
								// so it is assigned before the dialog is built.
								DialogLoadFileCV.LINK_FILE = url;
								DialogLoadFileCV dr = new DialogLoadFileCV(
										context);
								dr.show();
							} else {
								File file = new File(url);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// Chooses the MIME type from the suffix: pdf and xls/xlsx get
								// their own types and everything else, including doc and docx, is
								// sent as a Word document. The suffix test is case-sensitive.
								if (url.endsWith("pdf")) {
									intent.setDataAndType(Uri.fromFile(file),
											"application/pdf");
								} else if (url.endsWith("xls")
										|| url.endsWith("xlsx")) {
									intent.setDataAndType(Uri.fromFile(file),
											"application/vnd.ms-excel");
								} else
									intent.setDataAndType(Uri.fromFile(file),
											"application/msword");
								// setFlags replaces any earlier flags; NO_HISTORY keeps the viewer
								// out of the back stack once the user leaves it.
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								context.startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// Size hint shown while no CV is attached; the CV methods hide it whenever tvLink holds a
		// file or link.
		if (tvDungLuong == null)
			tvDungLuong = (TextView) layout
					.findViewById(R.id.view_thong_tin_tren_can_viec_chu_y_dung_luong_file);
	}

	/** ============================CLASS DANH MUC LOAI TIN VIEC LAM (NGANH NGHE) */
	public class QuanLyDanhSachNganhNghePopup extends PopupWindow {
		/**
		 * Each popup inflates its own copy of the shared list layout when built, and each click on
		 * a field builds a new popup, so its rows reflect the index fields at that moment.
		 */
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Full-width, content-height popup. A background drawable together with outside touch and
		 * focus lets a tap outside or the back key close it, and a tap on the content root also
		 * dismisses it. The first transparent panel is hidden and the second padded before the
		 * list is bound.
		 */
		public QuanLyDanhSachNganhNghePopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(
					new PopupListener() {
						@Override
						public void PopupListener_onClick(int pos) {
							dismiss();
							try {
								// The index is stored before the label, so validation sees the
								// pick even if the label update throws.
								nLoaiTinViecLam = pos;
								tvNganhNghe
										.setText(cmLoaiTinViecLam.childs
												.get(nLoaiTinViecLam).name);
							} catch (Exception e) {
							}
						}
					});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		/**
		 * Hides the soft keyboard before anchoring the popup under the clicked field.
		 */
		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		/**
		 * Adapter for the trade rows. Count and item lookups give 0 or null when the catalogue or
		 * its childs list is null, so getView is reached only with a position inside the list.
		 */
		private class AdapterListGia extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private PopupListener listener;

			public AdapterListGia(PopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				return cmLoaiTinViecLam != null
						&& cmLoaiTinViecLam.childs != null ? cmLoaiTinViecLam.childs
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmLoaiTinViecLam != null
						&& cmLoaiTinViecLam.childs != null
						&& cmLoaiTinViecLam.childs.size() > position ? cmLoaiTinViecLam.childs
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}

				// position is within childs because getCount returned that list's size.
				ObjectItemDanhMucDiaDiem group = cmLoaiTinViecLam.childs
						.get(position);

				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					vh.tvName.setText("" + group.name);
					vh.tvName.setTextColor(nMaMauTextItem);
					// Highlights the row matching the stored category index. ivStatus is hidden in
					// both branches, and colours are set on every bind because a recycled row view
					// keeps the colours of the row it showed before.
					if (position == nLoaiTinViecLam) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				// A new click listener is attached on each bind so that a recycled row reports its
				// current position.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.PopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/** =================================CLASS CAP BAC */
	public class QuanLyCapBacPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same popup setup as the trade popup, listing level rows.
		 */
		public QuanLyCapBacPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(
					new QuanLyPopupListener() {
						@Override
						public void QuanLyPopupListener_onClick(int pos) {
							dismiss();
							try {
								// Picking row 0 reselects the placeholder; the label then shows it
								// and validation still rejects the level.
								nViTriCapBac = pos;
								tvCapBac.setText(cmCapBac.mucDanhGia
										.get(nViTriCapBac).title);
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

		private class AdapterListGia extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				// Count falls back to 0 when the level table is missing.
				return cmCapBac != null && cmCapBac.mucDanhGia != null ? cmCapBac.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmCapBac != null
						&& cmCapBac.mucDanhGia != null
						&& cmCapBac.mucDanhGia.size() > position ? cmCapBac.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}

				IteLuongViecLam group = cmCapBac.mucDanhGia.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// The placeholder row is never highlighted, even while it is the current
					// selection.
					if (position == nViTriCapBac && nViTriCapBac != 0) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/** ===========================CLASS HINH THUC LAM VIEC */
	public class QuanLyHinhThucLamViecPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same popup setup, listing employment type rows.
		 */
		public QuanLyHinhThucLamViecPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(
					new QuanLyPopupListener() {
						@Override
						public void QuanLyPopupListener_onClick(int pos) {
							dismiss();
							try {
								// Stores the chosen index; getHinhThucLamViec turns it into the
								// row's from code.
								nViTriHinhThucLamViec = pos;
								tvHinhThucLamViec.setText(cmHinhThucLamViec.mucDanhGia
										.get(nViTriHinhThucLamViec).title);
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

		private class AdapterListGia extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmHinhThucLamViec != null
						&& cmHinhThucLamViec.mucDanhGia != null ? cmHinhThucLamViec.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmHinhThucLamViec != null
						&& cmHinhThucLamViec.mucDanhGia != null
						&& cmHinhThucLamViec.mucDanhGia.size() > position ? cmHinhThucLamViec.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}

				IteLuongViecLam group = cmHinhThucLamViec.mucDanhGia
						.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// Highlights the chosen row; with the index at -1 no row is highlighted.
					if (position == nViTriHinhThucLamViec) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/** ====TRINH DO HOC VAN */
	public class QuanLyTrinhDoHocVanPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same popup setup, listing education rows.
		 */
		public QuanLyTrinhDoHocVanPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(
					new QuanLyPopupListener() {
						@Override
						public void QuanLyPopupListener_onClick(int pos) {
							dismiss();
							try {
								// Stores the education index; getTrinhDoHocVan converts it to the
								// code as text.
								nViTriTrinhDoHocVan = pos;
								tvTrinhDoHocVan
										.setText(cmTrinhDoHocVan.mucDanhGia
												.get(nViTriTrinhDoHocVan).title);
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

		private class AdapterListGia extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmTrinhDoHocVan != null
						&& cmTrinhDoHocVan.mucDanhGia != null ? cmTrinhDoHocVan.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmTrinhDoHocVan != null
						&& cmTrinhDoHocVan.mucDanhGia != null
						&& cmTrinhDoHocVan.mucDanhGia.size() > position ? cmTrinhDoHocVan.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}

				IteLuongViecLam group = cmTrinhDoHocVan.mucDanhGia
						.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// Same highlight rule as employment type: no row is highlighted while the
					// index is -1.
					if (position == nViTriTrinhDoHocVan) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * Maps the category index to that row's catId. An index of -1, a null catalogue or an index
	 * past the end makes the lookup throw, and the caught exception leaves the result at -1.
	 */
	private int getCateIdNganhNghe() {
		int nCateID = -1;
		try {
			nCateID = cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).catId;
		} catch (Exception e) {
		}

		return nCateID;
	}

	/**
	 * Returns the level code of the chosen row, for example 5 for row 1. The placeholder row gives
	 * its own code -2, and a missing table or out-of-range index gives -1.
	 */
	public int getCapBac() {
		int nCapBac = -1;
		try {
			nCapBac = cmCapBac.mucDanhGia.get(nViTriCapBac).from;
		} catch (Exception e) {
		}

		return nCapBac;
	}

	/**
	 * Same pattern for employment type: an index of -1 throws inside the try and -1 is returned.
	 */
	public int getHinhThucLamViec() {
		int nHinhThucLamViec = -1;
		try {
			nHinhThucLamViec = cmHinhThucLamViec.mucDanhGia
					.get(nViTriHinhThucLamViec).from;
		} catch (Exception e) {
		}

		return nHinhThucLamViec;
	}

	/**
	 * Returns the education code as text, "-1" when nothing is picked; row 1, for example, gives
	 * "2".
	 */
	private String getTrinhDoHocVan() {
		String nCode = "-1";
		try {
			nCode = "" + cmTrinhDoHocVan.mucDanhGia.get(nViTriTrinhDoHocVan).from;
		} catch (Exception e) {
		}

		return nCode;
	}

	/**
	 * Experience code as text: the placeholder row gives "-2" and no pick gives "-1".
	 */
	private String getKinhNghiem() {
		String nCode = "-1";
		try {
			nCode = "" + cmKinhNghiem.mucDanhGia.get(nViTriTriKinhNghiem).from;
		} catch (Exception e) {
		}

		return nCode;
	}

	/**
	 * Region code; both the default and the placeholder row give 0. Unlike the other getters, a
	 * failure here is printed.
	 */
	public int getMaTinhThanh() {
		int nCode = 0;
		try {
			nCode = cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).from;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nCode;
	}

	/**
	 * Lower salary bound of the chosen row: the placeholder gives -2, negotiable gives -1, and row
	 * 4 gives 5.
	 */
	public int getFromMucLuong() {
		int i = -1;
		try {
			i = cmMucLuongViecLam.mucDanhGia
					.get(nViTriMucLuong).from;
		} catch (Exception e) {
		}

		return i;
	}

	/**
	 * Upper salary bound: the negotiable row and the open-ended top row both give -1, and row 4
	 * gives 7.
	 */
	public int getToMucLuong() {
		int i = -1;
		try {
			i = cmMucLuongViecLam.mucDanhGia
					.get(nViTriMucLuong).to;
		} catch (Exception e) {
		}

		return i;
	}

	/**
	 * Experience popup; unlike the others its adapter highlights by comparing row titles with the
	 * experience text, not by index.
	 */
	@SuppressWarnings("deprecation")
	public class KinhNghiemPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListMucLuong adapterListLoaiThietBi;

		public KinhNghiemPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);

			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);

			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);

			adapterListLoaiThietBi = new AdapterListMucLuong(new QuanLyPopupListener() {
				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						// The label is read from pos directly, so index and label always name the
						// same row.
						nViTriTriKinhNghiem = pos;
						edtKinhNghiem.setText(cmKinhNghiem.mucDanhGia
								.get(pos).title);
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

		private class AdapterListMucLuong extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListMucLuong(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmKinhNghiem != null
						&& cmKinhNghiem.mucDanhGia != null ? cmKinhNghiem.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmKinhNghiem != null
						&& cmKinhNghiem.mucDanhGia != null
						&& cmKinhNghiem.mucDanhGia.size() > position ? cmKinhNghiem.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				IteLuongViecLam group = cmKinhNghiem.mucDanhGia
						.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					// equals is called on group.title, so every row must have a title. The row
					// whose title matches the displayed text is highlighted; empty text matches
					// none.
					if (group.title.equals(edtKinhNghiem.getText().toString())) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * Same popup setup, listing region rows.
	 */
	public class QuanLyTinhThanhPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		public QuanLyTinhThanhPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);
			((LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2)).setPadding(13, 0, 13, 50);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new QuanLyPopupListener() {
				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						// After storing the index, logs the resulting code; for example picking
						// row 2 logs 3.
						nViTriTinhThanh = pos;
						tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
						VMLog.e(TAG, "chon tinh thanh:" + getMaTinhThanh());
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

		private class AdapterListGia extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmTinhThanh != null
						&& cmTinhThanh.mucDanhGia != null ? cmTinhThanh.mucDanhGia.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmTinhThanh != null
						&& cmTinhThanh.mucDanhGia != null
						&& cmTinhThanh.mucDanhGia.size() > position ? cmTinhThanh.mucDanhGia.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				IteLuongViecLam group = cmTinhThanh.mucDanhGia.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// The placeholder row 0 is never highlighted.
					if (position == nViTriTinhThanh && nViTriTinhThanh != 0) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * Same popup setup, listing salary ranges.
	 */
	public class QuanLyLuongPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.view_children_category_popup, null);
		private ListView lv;
		private AdapterListMucLuong adapterListLoaiThietBi;

		public QuanLyLuongPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setOutsideTouchable(true);
			super.setFocusable(true);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2))
					.setPadding(13, 0, 13, 50);

			((LinearLayout) layout
					.findViewById(R.id.view_children_category_popup_panel_tranparent))
					.setVisibility(View.GONE);

			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);

			adapterListLoaiThietBi = new AdapterListMucLuong(new QuanLyPopupListener() {
				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						// Stores the range index; getFromMucLuong and getToMucLuong each read one
						// bound of this row.
						nViTriMucLuong = pos;
						tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia
								.get(nViTriMucLuong).title);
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

		private class AdapterListMucLuong extends BaseAdapter {
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919, nMaMauTextItem = 0xffffffff;

			private QuanLyPopupListener listener;

			public AdapterListMucLuong(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmMucLuongViecLam != null
						&& cmMucLuongViecLam.mucDanhGia != null ? cmMucLuongViecLam.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmMucLuongViecLam != null
						&& cmMucLuongViecLam.mucDanhGia != null
						&& cmMucLuongViecLam.mucDanhGia.size() > position ? cmMucLuongViecLam.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category,
							null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView
							.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				IteLuongViecLam group = cmMucLuongViecLam.mucDanhGia
						.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					// The placeholder row 0 is never highlighted.
					if (position == nViTriMucLuong && nViTriMucLuong != 0) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * Duration popup with its own list and item layouts. It does not hide the keyboard, and it
	 * stays open when a disabled row is tapped.
	 */
	public class ThoiGianSuDungDichVuPopup extends PopupWindow {
		View layout = View.inflate(context,
				R.layout.popup_loai_thiet_bi, null);
		private ListView lv;
		private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;

		public ThoiGianSuDungDichVuPopup() {
			super(context);
			super.setContentView(layout);
			super.setHeight(LayoutParams.WRAP_CONTENT);
			super.setWidth(LayoutParams.FILL_PARENT);
			super.setOutsideTouchable(true);
			super.setBackgroundDrawable(new BitmapDrawable());
			super.setFocusable(true);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(
					new ThoiGianSuDungDichVuPopupListener() {
						@Override
						public void ThoiGianSuDungDichVuPopupListener_onClick(
								int pos) {
							// Only rows with isEnable 1 are accepted; every row in both built-in
							// tables has isEnable 1, so the toast branch needs a table with a
							// disabled row. On a pick the title is shown and the hours are stored.
							if (cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1) {
								tvThoiHanDangTinViecLam
										.setText(cmThoiGianSuDungDichVu.list
												.get(pos).title);
								try {
									// Stores hours, not the index: "72" becomes 72, which
									// getInputCreate turns into 3 days. A name that does not parse
									// leaves -1, so validation asks for a duration again.
									nThoiGianDangTinViecLam = Integer
											.parseInt(cmThoiGianSuDungDichVu.list
													.get(pos).name);
								} catch (Exception e) {
									nThoiGianDangTinViecLam = -1;
								}
								VMLog.e(TAG, "nThoiGianDangTin Viec Lam="+nThoiGianDangTinViecLam);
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

		public void show(View v) {
			showAsDropDown(v);
			// The listener that dismisses on a tap of the content root is attached on each show
			// call rather than in the constructor.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		/**
		 * Adapter over the duration rows; getView assumes the list holds the given position.
		 */
		private class AdapterListThoiGianSuDungDichVu extends BaseAdapter {
			private ThoiGianSuDungDichVuPopupListener listener;

			public AdapterListThoiGianSuDungDichVu(
					ThoiGianSuDungDichVuPopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				return cmThoiGianSuDungDichVu != null
						&& cmThoiGianSuDungDichVu.list != null ? cmThoiGianSuDungDichVu.list
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmThoiGianSuDungDichVu != null
						&& cmThoiGianSuDungDichVu.list != null
						&& cmThoiGianSuDungDichVu.list.size() > position ? cmThoiGianSuDungDichVu.list
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_popup_loai_thiet_bi, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
					convertView.setTag(vh);
				}

				if (cmThoiGianSuDungDichVu != null
						&& cmThoiGianSuDungDichVu.list != null) {
					VMDThoiGianSuDungDichVu group = cmThoiGianSuDungDichVu.list
							.get(position);
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group.title);
					// Rows with isEnable 0 get a distinct text colour. The background set here is
					// replaced in both branches of the selection check below, so only the text
					// colour survives.
					if (group.isEnable == 0) {
						vh.tvName.setBackgroundColor(0xff0099cc);
						vh.tvName.setTextColor(0xffa1b7ce);
					} else {
						vh.tvName.setBackgroundColor(Color.TRANSPARENT);
						vh.tvName.setTextColor(0xffffffff);
					}
					// Compares the row's hours text with the stored hours, for example stored 48
					// matches name "48"; with -1 no row matches.
					if (group.name
							.equals(nThoiGianDangTinViecLam+"")) {
						vh.tvName.setBackgroundColor(nMaMauSelect);
					} else {
						vh.tvName.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
					}
				});
				return convertView;
			}

			public class ViewHolder {
				public TextView tvName;
			}
		}
	}

	/**
	 * Hides the soft keyboard using this view's window token; any exception is ignored.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing one message and
	 * asking the host to focus that field; it returns true only when every check passes. Start
	 * date, experience, foreign language, computing and skills are not checked.
	 */
	public boolean kiemTraDuLieuDangTinHopLe() {
		boolean isOK = false;
		if (edtTieuDe == null || edtTieuDe.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 1");
			showMess(context.getString(R.string.nhap_tieu_de));
			focusView(edtTieuDe);
		} else if (nLoaiTinViecLam == CHUA_CHON) {
			VMLog.e(TAG, "KiemTra 2");
			showMess(context.getString(R.string.chon_loai_tin));
			focusView(tvNganhNghe);
		} else if (nViTriCapBac == 0) {
			VMLog.e(TAG, "KiemTra 3");
			showMess(context.getString(R.string.lua_chon_cap_bac));
			focusView(tvCapBac);
		} else if (nViTriMucLuong == 0) {
			VMLog.e(TAG, "KiemTra muc luong");
			showMess(context.getString(R.string.lua_chon_muc_luong));
			focusView(tvMucLuong);
		} else if (nViTriHinhThucLamViec == CHUA_CHON) {
			VMLog.e(TAG, "KiemTra 4");
			showMess(context.getString(R.string.lua_chon_hinh_thuc_lam_viec));
			focusView(tvHinhThucLamViec);
		} else if (nViTriTinhThanh == 0) {
			VMLog.e(TAG, "KiemTra 5");
			showMess(context.getString(R.string.lua_chon_khu_vuc_tuyen_dung));
			focusView(tvTinhThanh);
		} else if (nThoiGianDangTinViecLam == CHUA_CHON&& tvThoiHanDangTinViecLam.isEnabled()) {
			VMLog.e(TAG, "KiemTra 6");
			showMess(context.getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
			focusView(tvThoiHanDangTinViecLam);
		} else if (edtHoTen == null
				|| edtHoTen.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 7");
			showMess(context.getString(R.string.place_register_show_mess_input_name));
			focusView(edtHoTen);
		} else if (tvNgaySinh == null
				|| !tvNgaySinh.getText().toString().trim().contains(KI_TU_THOI_GIAN)) {
			VMLog.e(TAG, "KiemTra 8");
			showMess(context.getString(R.string.lua_chon_ngay_sinh));
			focusView(tvNgaySinh);
		} else if (edtDienThoai == null
				|| edtDienThoai.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 9");
			showMess(context.getString(R.string.place_register_show_mess_input_sdt));
			focusView(edtDienThoai);
		} else if (edtEmail == null
				|| edtEmail.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 10");
			showMess(context.getString(R.string.nhap_email));
			focusView(edtEmail);
		} else if (edtDiaChi == null
				|| edtDiaChi.getText().toString().trim().length() == 0) {
			VMLog.e(TAG, "KiemTra 11");
			showMess(context.getString(R.string.nhap_dia_chi));
			focusView(edtDiaChi);
		} else if (nViTriTrinhDoHocVan == CHUA_CHON) {
			VMLog.e(TAG, "KiemTra 12");
			showMess(context.getString(R.string.nhap_trinh_do_hoc_van));
			focusView(tvTrinhDoHocVan);
		} else {
			isOK = true;
		}
		return isOK;
	}

	/** focus View v */
	private void focusView(View v) {
		// Passes the failed field to the host; nothing happens without a listener or with a null
		// view.
		if (listener != null && v != null)
			listener.ViewThongTinTrenCanViecListener_FocusView(v);
	}

	/**
	 * Shows the message in an alert and ignores the dismiss result.
	 */
	private void showMess(String mess) {
		AlertDialog.alert(context, mess,
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
					}
				});
	}

	/**
	 * Separator that both date dialogs write and parse, and the only thing the birth-date check
	 * tests for.
	 */
	private final String KI_TU_THOI_GIAN = "/";

	/**
	 * Builds a create request straight from the widgets and index fields with no checks of its
	 * own, so kiemTraDuLieuDangTinHopLe should pass first. Every id is sent as text, -1 when unset
	 * except region, which gives 0. exDate is the chosen hours divided by 24 with integer
	 * division: 72 gives 3, and an unset -1 gives 0.
	 */
	public DangTinCanViecInput getInputCreate() {
		DangTinCanViecInput input = new DangTinCanViecInput();
		// Session and account come from the service helpers, not from the form.
		input.sessionId = ServiceCanViec.getSession(context);
		input.accountId = ManageSeed.getAccount(context);
		// Cau 1: tieu de
		input.jobTitle = edtTieuDe.getText().toString();

		// cau 2 :nganh nghe
		input.categoryId = getCateIdNganhNghe() + "";
		// cau 3: cap bac
		input.jobLevelId = getCapBac() + "";
		// cau 4:Hinh thuc lam viec
		input.employeeTypeId = getHinhThucLamViec() + "";
		// cau 5:Khu vuc
		input.workLocationId = getMaTinhThanh() + "";
		// MUc luong
		input.minSalary = getFromMucLuong() + "";
		// Both salary bounds come from the same row: negotiable sends -1 for both, and the
		// open-ended top row sends 50 and -1.
		input.maxSalary = getToMucLuong() + "";

		// Ngay het han
		input.exDate = nThoiGianDangTinViecLam/24;

		// Cau 7
		input.dateStart = edtNgayCoTheBatDauLamViec.getText().toString();
		// cau 8: ten
		input.name = edtHoTen.getText().toString();
		// cau 9: ngay sinh
		input.birthday = tvNgaySinh.getText().toString();
		// cau 10
		if (btnNam.isChecked())
			input.gender = "1";
		else
			input.gender = "0";
		// cau 11:sdt
		input.phone = edtDienThoai.getText().toString();
		// cau 12:email
		input.email = edtEmail.getText().toString();
		// cau 13 dia chi
		input.address = edtDiaChi.getText().toString();
		// cau 14: trinh do hoc van
		input.educationId = getTrinhDoHocVan() + "";
		// cau 15: trinh do ngoai ngu
		input.foreignLanguage = edtTrinhDoNgoaiNgu.getText().toString();
		// cau 16:tin hoc
		input.computingSkill = edtTrinhDoTinHoc.getText().toString();
		// cau 17:ky nang
		input.skill = edtKyNang.getText().toString();
		// getKinhNghiem already returns text, so no conversion is added here.
		input.experienceId = getKinhNghiem();
		// A create request never carries an extension; getInputEdit sets it instead.
		input.extendDate = null;
		return input;
	}

	/**
	 * Resets the form for a new post: clears the texts, selects male, puts each index back on the
	 * value validation treats as unset (CHUA_CHON or row 0) and restores the labels. It must run
	 * after initView and reads the tables, so a missing table throws partway, the remaining fields
	 * keep their values and the exception is only printed.
	 */
	public void bindData() {
		try {
			// Cau 1: tieu de
			edtTieuDe.setText("");

			// Cau 7:Ngay co the bat dau lam viec
			edtNgayCoTheBatDauLamViec.setText("");
			edtHoTen.setText("");
			tvNgaySinh.setText("");
			edtEmail.setText("");
			edtDienThoai.setText("");
			edtDiaChi.setText("");
			btnNam.setChecked(true);
			btnNu.setChecked(false);
			edtTrinhDoNgoaiNgu.setText("");
			edtTrinhDoTinHoc.setText("");
			edtKinhNghiem.setText("");
			// Indexes are reset together with their labels so the getters and validation cannot
			// read a stale pick.
			nViTriTriKinhNghiem = CHUA_CHON;
			edtKyNang.setText("");
			nViTriTrinhDoHocVan = CHUA_CHON;
			tvTrinhDoHocVan.setText(context.getString(R.string.trinh_do_hoc_van));
			tvNganhNghe.setText(context.getString(R.string.nganh_nghe));
			// Trade goes back to -1 rather than a placeholder row, since the category catalogue
			// has none.
			nLoaiTinViecLam = -1;
			nViTriCapBac = 0;
			tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
			nViTriMucLuong = 0;
			tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
			nViTriHinhThucLamViec = CHUA_CHON;
			tvHinhThucLamViec.setText(context.getString(R.string.hinh_thuc_lam_viec));
			nViTriTinhThanh = 0;
			tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
			tvThoiHanDangTinViecLam.setText(context.getString(R.string.thoi_han_dang_tin));
			nThoiGianDangTinViecLam = CHUA_CHON;
			// Re-enables the duration view in case setData disabled it for a live post, so a new
			// post must choose a duration again.
			tvThoiHanDangTinViecLam.setEnabled(true);

			/*** CV */
			tvLink.setText("");
			// No CV is attached after the reset, so the size hint shows again.
			tvDungLuong.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the form from a fetched post. Plain text fields change only for non-null values, while
	 * each coded choice is reset and then matched against its table by comparing codes as text; no
	 * match leaves the unset value. All of it runs in one try, so an exception such as a null
	 * categoryId or jobLevelId or a missing catalogue stops the rest of the fill and is only
	 * printed.
	 */
	public void setData(CmKetQuaLayTinCanViec data) {
		try {
			if (data != null) {
				if (data.jobTitle != null)
					edtTieuDe.setText(data.jobTitle);

				// Cau 7:Ngay co the bat dau lam viec
				if (data.dateStart != null)
					edtNgayCoTheBatDauLamViec.setText(data.dateStart);
				if (data.name != null)
					edtHoTen.setText(data.name);
				if (data.birthday != null) {
					tvNgaySinh.setText(data.birthday);
				}
				if (data.email != null)
					edtEmail.setText(data.email);
				if (data.phone != null)
					edtDienThoai.setText(data.phone);
				if (data.address != null)
					edtDiaChi.setText(data.address);
				// Any gender other than "1", including null, selects female.
				if (data.gender != null && data.gender.equals("1")) {
					btnNam.setChecked(true);
					btnNu.setChecked(false);
				} else {
					btnNam.setChecked(false);
					btnNu.setChecked(true);
				}
				if (data.foreignLanguage != null)
					edtTrinhDoNgoaiNgu.setText(data.foreignLanguage);
				if (data.computingSkill != null)
					edtTrinhDoTinHoc.setText(data.computingSkill);
				if (data.skill != null)
					edtKyNang.setText(data.skill);

				// nganh nghe
				nLoaiTinViecLam = -1;
				// Finds the category whose catId as text equals categoryId. The label changes only
				// on a match, so an unknown id leaves the index at -1 but keeps the previous
				// label.
				for (int i = 0; i < cmLoaiTinViecLam.childs.size(); i++) {
					if (data.categoryId
							.equals(cmLoaiTinViecLam.childs.get(i).catId+"")) {
						nLoaiTinViecLam = i;
						break;
					}
				}
				if (nLoaiTinViecLam != -1)
					tvNganhNghe
							.setText(cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).name);

				// cap bac
				nViTriCapBac = 0;
				for (int i = 0; i < cmCapBac.mucDanhGia.size(); i++) {
					if (data.jobLevelId
							.equals(cmCapBac.mucDanhGia.get(i).from+"")) {
						nViTriCapBac = i;
						break;
					}
				}
				// Row 0 is the placeholder, so only a real match updates the label; an unknown id
				// sets the index to 0 but leaves the old label text.
				if (nViTriCapBac > 0) {
					tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
				}

				// muc luong
				nViTriMucLuong = 0;
				int s = -1;
				try {
					// Removes ".0" so text like "5.0" parses as 5. A null or unparsable value
					// leaves s at -1, which then matches negotiable row 1, whose from is -1.
					s = Integer.parseInt(data.minSalary.trim().replace(".0", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Matches on the lower bound only; every row has a distinct from, so at most one
				// row matches.
				for (int i = 0; i < cmMucLuongViecLam.mucDanhGia.size(); i++) {
					if (s == cmMucLuongViecLam.mucDanhGia.get(i).from) {
						nViTriMucLuong = i;
						break;
					}
				}
				// Unlike level and region, the label is set even without a match, showing the
				// placeholder.
				tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
				
				// khu vuc
				nViTriTinhThanh = 0;
				// String concatenation turns a null id into the text "null", which matches no row
				// and leaves the index at 0.
				String WorkLocateId =data.workLocationId+"";
				for (int i = 0; i < cmTinhThanh.mucDanhGia.size(); i++) {
					if (WorkLocateId.equals(""+cmTinhThanh.mucDanhGia.get(i).from))
					{
						nViTriTinhThanh = i;
						break;
					}
				}
				// The label changes only when a row other than the placeholder matched.
				if (nViTriTinhThanh > 0) {
					tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
				}
				
				// trinh do hoc van
				nViTriTrinhDoHocVan = -1;
				// Education, experience and employment type reset to -1 and show their default
				// text when no code matches.
				String trinhDo = data.educationId+"";
				for (int i = 0; i < cmTrinhDoHocVan.mucDanhGia.size(); i++) {
					if (trinhDo.equals(""+cmTrinhDoHocVan.mucDanhGia.get(i).from)) {
						nViTriTrinhDoHocVan = i;
						break;
					}
				}
				if (nViTriTrinhDoHocVan >= 0) {
					tvTrinhDoHocVan.setText(cmTrinhDoHocVan.mucDanhGia.get(nViTriTrinhDoHocVan).title);
				} else
					tvTrinhDoHocVan.setText(context.getString(R.string.trinh_do_hoc_van));
				// kinh nghiem
				nViTriTriKinhNghiem = -1;
				String sKinhNghiem =data.experienceId+"";
				for (int i = 0; i < cmKinhNghiem.mucDanhGia.size(); i++) {
					if (sKinhNghiem.equals(""+cmKinhNghiem.mucDanhGia.get(i).from)) {
						nViTriTriKinhNghiem = i;
						break;
					}
				}
				if (nViTriTriKinhNghiem >= 0) {
					edtKinhNghiem.setText(cmKinhNghiem.mucDanhGia.get(nViTriTriKinhNghiem).title);
				} else
					edtKinhNghiem.setText("");
				// hinh thuc lam viec
				nViTriHinhThucLamViec = -1;
				String hinhthucLamViec = data.employeeTypeId+"";
				// Employment type matching by code text; an unmatched code shows the default label
				// text.
				for (int i = 0; i < cmHinhThucLamViec.mucDanhGia.size(); i++) {
					if (hinhthucLamViec.equals(""+cmHinhThucLamViec.mucDanhGia.get(i).from)) {
						nViTriHinhThucLamViec = i;
						break;
					}
				}
				if (nViTriHinhThucLamViec >= 0) {
					tvHinhThucLamViec.setText(cmHinhThucLamViec.mucDanhGia.get(nViTriHinhThucLamViec).title);
				} else
					tvHinhThucLamViec.setText(context.getString(R.string.hinh_thuc_lam_viec));

				// THOI GIAN DANG TIN
				nThoiGianDangTinViecLam = -1;
				// Duration starts with no hours chosen and the first row's title; the expiry check
				// below then replaces the text.
				tvThoiHanDangTinViecLam.setText(cmThoiGianSuDungDichVu.list.get(0).title);
				// Compares exDate in milliseconds with the current time from Data. At or past
				// expiry the view shows the expired label and stays enabled, so an extension can
				// be picked and validation requires one.
				if (ServiceBatDongSan.getMillisecondsFullByString(data.exDate)- Data.getMillisecondsByGMT() <= 0) {
					nThoiGianDangTinViecLam = -1;
					tvThoiHanDangTinViecLam.setText("Hết hạn");
					tvThoiHanDangTinViecLam.setEnabled(true);
				}else{
					// Still live: the view is disabled and shows the remaining time, so validation
					// skips the duration and getInputEdit sends no extension.
					nThoiGianDangTinViecLam = -1;
					tvThoiHanDangTinViecLam.setEnabled(false);
					tvThoiHanDangTinViecLam.setText(ServiceBatDongSan.tinhToanThoiGianConLaiCuaTin(ServiceBatDongSan.getMillisecondsFullByString(data.exDate)-Data.getMillisecondsByGMT()));
				}
				/*** CV */
				tvDungLuong.setVisibility(View.VISIBLE);
				// A stored CV is shown as the link built from the cv value and the size hint is
				// hidden; with no CV, tvLink keeps whatever text it had.
				if (data.cv != null && data.cv.length() > 0) {
					tvLink.setText(CanViecServiceSecurity.getLinkCVTrongTinCanViec(data.cv));
					tvLink.requestFitSystemWindows();
					tvDungLuong.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Editing uses the same checks as creating.
	 */
	public boolean kiemTraDuLieuSuaTinHopLe() {
		return kiemTraDuLieuDangTinHopLe();
	}

	/**
	 * Reuses the create request, then swaps exDate for extendDate. While the duration view is
	 * enabled the extension is the chosen hours divided by 24, for example 120 gives 5; otherwise
	 * none is sent.
	 */
	public DangTinCanViecInput getInputEdit() {
		DangTinCanViecInput input = getInputCreate();
		input.exDate = null;
		if (tvThoiHanDangTinViecLam != null&& tvThoiHanDangTinViecLam.isEnabled())
			input.extendDate = nThoiGianDangTinViecLam / 24;
		else
			input.extendDate = null;
		return input;
	}

	/***
	 * Cap nhat link cv tu thiet bi
	 * 
	 * @param path
	 */
	public void setLinkCVTuThietBi(String path) {
		// Accepts a local CV path only if its suffix is doc, docx, xls, xlsx or pdf
		// (case-sensitive), the file exists and it is at most 250*1000 bytes. On success the path
		// is shown underlined and the size hint hidden. A wrong suffix only shows a message and
		// keeps the earlier link; every other failure clears the link and shows the hint.
		if (path != null && path.length() > 0) {
			if (!path.endsWith("doc") && !path.endsWith("docx")
					&& !path.endsWith("xls") && !path.endsWith("xlsx")
					&& !path.endsWith("pdf")) {
				showMess("Chương trình chỉ hỗ trợ hiển thị file PDF, DOC, DOCX, XLS, XLSX");
			} else {
				File f = new File(path);
				if (f.exists()) {
					VMLog.e(TAG, "file:"+ f.length());
					// The limit is 250000 bytes: a file of exactly that size passes and one byte
					// more is rejected with a message.
					if (f.length() <= 250 * 1000) {
						// Underlines the whole path so it reads as a link; tvLink's click listener
						// opens it.
						SpannableString content_underline = new SpannableString(path);
						content_underline.setSpan(new UnderlineSpan(), 0,content_underline.length(), 0);
						tvLink.setText(content_underline);
						tvDungLuong.setVisibility(View.GONE);
						tvLink.requestFocus();
					} else {
						showMess("Dung lượng file vượt quá 250Kb");
						tvLink.setText("");
						tvDungLuong.setVisibility(View.VISIBLE);
					}
				} else {
					tvLink.setText("");
					tvDungLuong.setVisibility(View.VISIBLE);
				}
			}
		} else{
			tvLink.setText("");
			tvDungLuong.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the CV held in tvLink only when it is an existing local file. Empty text, an http link
	 * or a path that no longer exists skips the upload and reports UpCVOK at once; otherwise the
	 * upload runs with the given ids and the outcome is reported through the listener.
	 */
	public void upCV(String idQuanTri, String idAcount) {
		url = tvLink.getText().toString();
		if (url == null || url.length() == 0 || url.startsWith("http")) {
			if (listener != null)
				listener.ViewThongTinTrenCanViecListener_UpCVOK();
		} else {
			File f = new File(url);
			if (!f.exists()) {
				if (listener != null)
					listener.ViewThongTinTrenCanViecListener_UpCVOK();
			} else {
				// Shows the progress dialog before starting; onFinishRequest hides it.
				showLoading(context.getString(R.string.wait_to_upload));
				VMLog.e(TAG, "url se up:" + url);
				ServiceCanViec.UpLoadFileCVCanViec(context, url, idQuanTri,idAcount, new ServiceCanViecListener() {
					@Override
					public void ServiceCanViecListener_onOK(Object object) {
						if (listener != null)
							listener.ViewThongTinTrenCanViecListener_UpCVOK();
					}

					@Override
					public void ServiceCanViecListener_onFinishRequest() {
						// Hides the dialog whatever the result.
						hideLoading();
					}

					@Override
					public void ServiceCanViecListener_onFalse() {
						if (listener != null) {
							// On failure the stored url is cleared but the host still gets UpCVOK,
							// so its next step runs without a CV; with no listener nothing
							// changes.
							url = "";
							listener.ViewThongTinTrenCanViecListener_UpCVOK();
						}
					}
				});
			}
		}
	}

	/**
	 * At most one tracked dialog: showLoading closes the previous one before replacing the
	 * reference.
	 */
	private ProgressDialog dialog;

	/**
	 * ProgressDialog.show already displays the dialog; the arguments give an empty title, an
	 * indeterminate spinner and let the user cancel it.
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
	 * Dismiss errors are ignored, and the reference is kept after dismissal.
	 */
	private void hideLoading() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
