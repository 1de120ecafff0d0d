/*
 * Builds a job-search filter view with three tappable text fields: salary range, rank, and a
 * hidden province field. Each field is backed by a list that Gson parses from a JSON constant into
 * CMTieuChiLocViecLam. Tapping a field builds a fresh PopupWindow whose BaseAdapter reads that
 * same shared list. Choosing a row calls back through QuanLyPopupListener, which stores the row
 * index in the outer view and updates the field's text. Callers read the current choice through
 * the getters, which look up the stored index and return that entry's from or to number. The
 * context field must be set before initView runs, since inflation and every popup use it.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;

import common.VMLog;

import java.util.ArrayList;

/**
 * A LinearLayout that inflates its content into itself, so it can be declared in XML or created in
 * code through any of the three constructors.
 */
public class ViewSearchViecLamTheoThuNhapVaCapBac extends LinearLayout {

	/**
	 * Inflating with this view as the root returns the root itself, so field lookups below search
	 * this view's own children.
	 */
	private View layoutSearch;
	/**
	 * Used for inflation, for system services, for each popup's constructor and for inflating list
	 * rows.
	 */
	private Context context;

	/**
	 * Each JSON list constant holds one array, mucDanhGia, whose entries carry a title plus from
	 * and to numbers, matching CMTieuChiLocViecLam so Gson can map it directly. Unlike most lists,
	 * this one has no placeholder row at index 0.
	 */
	public static final String JSON_DS_HINH_THUC_LAM_VIEC = "{\"mucDanhGia\":[{\"title\":\"Chính thức\",\"from\":1,\"to\":-1},{\"title\":\"Thời vụ\",\"from\":2,\"to\":-1},{\"title\":\"Bán thời gian\",\"from\":3,\"to\":-1},{\"title\":\"Cộng tác viên\",\"from\":4,\"to\":-1},{\"title\":\"Tư vấn\",\"from\":5,\"to\":-1},{\"title\":\"Thực tập\",\"from\":6,\"to\":-1}]}";
	/**
	 * Starts with a placeholder whose from and to are both -2, the same opening shape as the
	 * salary, education and rank lists.
	 */
	public static final String JSON_DS_KINH_NGHIEM = "{\"mucDanhGia\":[{\"title\":\"- Kinh nghiệm -\",\"from\":-2,\"to\":-2},{\"title\":\"Chưa có kinh nghiệm\",\"from\":1,\"to\":-1},{\"title\":\"1 năm\",\"from\":2,\"to\":-1},{\"title\":\"2 năm\",\"from\":3,\"to\":-1},{\"title\":\"3 năm\",\"from\":4,\"to\":-1},{\"title\":\"4 năm\",\"from\":5,\"to\":-1},{\"title\":\"5 năm\",\"from\":6,\"to\":-1},{\"title\":\"> 5 năm\",\"from\":7,\"to\":-1}]}";
	/**
	 * Parsed by initView into cmMucLuongViecLam. Index 0 is the placeholder (from -2, to -2) and
	 * index 1 has from and to both -1. Later rows carry a range, e.g. index 2 gives from 1 and to
	 * 3, and the last row has to -1.
	 */
	public static final String JSON_DS_MUC_LUONG = "{\"mucDanhGia\":[{\"title\":\"- Mức lương -\",\"from\":-2,\"to\":-2},{\"title\":\"Thỏa thuận\",\"from\":-1,\"to\":-1},{\"title\":\"1 - 3 triệu\",\"from\":1,\"to\":3},{\"title\":\"3 - 5 triệu\",\"from\":3,\"to\":5},{\"title\":\"5 - 7 triệu\",\"from\":5,\"to\":7},{\"title\":\"7 - 10 triệu\",\"from\":7,\"to\":10},{\"title\":\"10 - 15 triệu\",\"from\":10,\"to\":15},{\"title\":\"15 - 20 triệu\",\"from\":15,\"to\":20},{\"title\":\"20 - 30 triệu\",\"from\":20,\"to\":30},{\"title\":\"30 - 50 triệu\",\"from\":30,\"to\":50},{\"title\":\"Trên 50 triệu\",\"from\":50,\"to\":-1}]}";
	public static final String JSON_DS_HOC_VAN = "{\"mucDanhGia\":[{\"title\":\"- Học vấn -\",\"from\":-2,\"to\":-2},{\"title\":\"Trên đại học\",\"from\":1,\"to\":-1},{\"title\":\"Đại học\",\"from\":2,\"to\":-1},{\"title\":\"cao đẳng\",\"from\":3,\"to\":-1},{\"title\":\"Trung cấp\",\"from\":4,\"to\":-1},{\"title\":\"Đào tạo nghề\",\"from\":5,\"to\":-1},{\"title\":\"Chứng chỉ\",\"from\":6,\"to\":-1},{\"title\":\"Lao động phổ thông\",\"from\":7,\"to\":-1},{\"title\":\"Không khai báo\",\"from\":8,\"to\":-1}]}";
	/**
	 * Parsed into cmCapBac. After the placeholder, the from values run downward, so index 1 yields
	 * 5 and index 5 yields 1.
	 */
	public static final String JSON_DS_CAP_BAC = "{\"mucDanhGia\":[{\"title\":\"- Cấp bậc -\",\"from\":-2,\"to\":-2},{\"title\":\"Quản lý\",\"from\":5,\"to\":-1},{\"title\":\"Trưởng phòng\",\"from\":4,\"to\":-1},{\"title\":\"Trưởng nhóm/ giám sát/ Kiểm soát\",\"from\":3,\"to\":-1},{\"title\":\"Nhân viên\",\"from\":2,\"to\":-1},{\"title\":\"Mới tốt nghiệp/ cộng tác viên\",\"from\":1,\"to\":-1}]}";
	/**
	 * Parsed into cmTinhThanh. Unlike the other lists, its placeholder has from 0 and to 0, so
	 * getMaTinhThanh returns 0 while nothing is chosen. The from values do not follow list order,
	 * so a row's index and its from number differ, e.g. index 1 yields 5.
	 */
	public static final String JSON_DS_TINH_THANH = "{\"mucDanhGia\":[{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}";
	/**
	 * Same entries as JSON_DS_HOC_VAN, without its placeholder row.
	 */
	public static final String JSON_DS_TRINH_DO_HOC_VAN = "{\"mucDanhGia\":[{\"title\":\"Trên đại học\",\"from\":1,\"to\":-1},{\"title\":\"Đại học\",\"from\":2,\"to\":-1},{\"title\":\"cao đẳng\",\"from\":3,\"to\":-1},{\"title\":\"Trung cấp\",\"from\":4,\"to\":-1},{\"title\":\"Đào tạo nghề\",\"from\":5,\"to\":-1},{\"title\":\"Chứng chỉ\",\"from\":6,\"to\":-1},{\"title\":\"Lao động phổ thông\",\"from\":7,\"to\":-1},{\"title\":\"Không khai báo\",\"from\":8,\"to\":-1}]}";
	/**
	 * Log tag used when a province is chosen.
	 */
	public final String TAG = "ViewSearchViecLamTheoThuNhapVaCapBac";

	/**
	 * Every constructor stores the context before calling initView, because initView inflates the
	 * layout and the popups later read that field.
	 */
	public ViewSearchViecLamTheoThuNhapVaCapBac(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewSearchViecLamTheoThuNhapVaCapBac(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewSearchViecLamTheoThuNhapVaCapBac(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * The three field views; initView wires each one only while it is still null, so a repeated
	 * call keeps the existing views and listeners.
	 */
	private TextView tvMucLuong;
	private TextView tvCapBac;
	private TextView tvTinhThanh;
	/**
	 * Selected row index for each list, shared with the popups and read by the getters. A value of
	 * 0 points at the first row, which in all three lists is the placeholder.
	 */
	private int nViTriMucLuong = 0;
	private int nViTriCapBac = 0;
	private int nViTriTinhThanh = 0;

	/*****************************************
	 * init
	 *****************************************/
	private void initView() {

		String layoutInflaterString = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(layoutInflaterString);
		// Attaches the layout's children directly to this LinearLayout rather than returning a
		// detached tree.
		this.layoutSearch = inflater.inflate(R.layout.view_search_theo_gia_va_dien_tich, this);

		// khoi tao danh sach muc luong, cap bac, tinh thanh
		String strJson = ViewSearchViecLamTheoThuNhapVaCapBac.JSON_DS_MUC_LUONG;
		// The lists must be parsed before the field blocks below, since each block reads its
		// list's row 0 for the starting text.
		cmMucLuongViecLam = new Gson().fromJson(strJson, CMTieuChiLocViecLam.class);

		strJson = ViewSearchViecLamTheoThuNhapVaCapBac.JSON_DS_CAP_BAC;
		cmCapBac = new Gson().fromJson(strJson, CMTieuChiLocViecLam.class);

		strJson = ViewSearchViecLamTheoThuNhapVaCapBac.JSON_DS_TINH_THANH;
		cmTinhThanh = new Gson().fromJson(strJson, CMTieuChiLocViecLam.class);

		if (tvMucLuong == null) {
			// Starts on row 0, so the placeholder title shows until the user picks a row.
			tvMucLuong = (TextView) layoutSearch .findViewById(R.id.view_search_theo_gia_va_dien_tich_tv_gia);
			nViTriMucLuong = 0;
			tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
			// A new popup is built on every tap and none is kept, so each one reads the current
			// list and index at the moment it opens.
			tvMucLuong.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					QuanLyLuongPopup popup = new QuanLyLuongPopup();
					popup.show(v);
				}
			});
		}

		if (tvCapBac == null) {
			tvCapBac = (TextView) layoutSearch .findViewById(R.id.view_search_theo_gia_va_dien_tich_tv_dien_tich);
			nViTriCapBac = 0;
			// Shows the rank placeholder until a row is picked.
			tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
			tvCapBac.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyCapBacPopup popup = new QuanLyCapBacPopup();
					popup.show(v);
				}
			});
		}

		if(tvTinhThanh == null){
			tvTinhThanh = (TextView) layoutSearch .findViewById(R.id.view_search_theo_gia_va_dien_tich_tv_tinh_thanh);
			// The province field is hidden but still filled and wired. While it stays hidden no
			// tap can change nViTriTinhThanh, so getMaTinhThanh returns the placeholder's 0.
			tvTinhThanh.setVisibility(View.GONE);
			// nViTriTinhThanh is not set in this block and relies on its field initializer of 0.
			tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
			tvTinhThanh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuanLyTinhThanhPopup popup = new QuanLyTinhThanhPopup();
					popup.show(v);

				}
			});
		}

	}
	/**
	 * Lấy cấp bậc từ danh sách cấp bậc
	 */
	public int getCapBac(){
		// Returns the from value of the chosen rank row; any exception, such as a null list or an
		// out-of-range index, falls back to -1. With the placeholder chosen it returns -2, and
		// e.g. index 2 gives 4.
		try {
			return cmCapBac.mucDanhGia.get(nViTriCapBac).from;
		} catch (Exception e) {}
		return -1;
	}
	/**
	 * Same lookup on the province list, but the fallback is 0, which matches the placeholder's
	 * from, so callers see the same value for no choice and for a failed lookup. The stack trace
	 * is printed.
	 */
	public int getMaTinhThanh(){
		try {
			return cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).from;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Lower bound of the chosen salary row: -2 for the placeholder, -1 for index 1, and e.g. 3 for
	 * index 3 (from 3, to 5). Returns -1 on any exception.
	 */
	public int getFromMucLuong(){
		try {
			return cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).from;
		} catch (Exception e) {}
		return -1;
	}
	/**
	 * Upper bound of the same row. The last row returns -1 as its to, which is also the exception
	 * fallback and the value for index 1.
	 */
	public int getToMucLuong(){
		try {
			return cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).to;
		} catch (Exception e) {}
		return -1;
	}

	/**
	 * Parsed lists owned by this view and read directly by all three popup adapters; initView
	 * assigns them once.
	 */
	private CMTieuChiLocViecLam cmMucLuongViecLam;
	private CMTieuChiLocViecLam cmCapBac;
	private CMTieuChiLocViecLam cmTinhThanh;

	/**
	 * Its list key is dientich. The field named cmCapBac is typed CMTieuChiLocViecLam, not this
	 * class, because Java keeps field names and type names in separate namespaces.
	 */
	public static class cmCapBac {
		public ArrayList<ItemDienTich> dientich;

		public static class ItemDienTich {
			public String title;
			public int from;
			public int to;
		}
	}

	/**
	 * Gson target for every JSON constant: mucDanhGia matches the array key, and each item maps
	 * title, from and to by name. No constant has a title1 key, so Gson leaves that field null.
	 */
	public static class CMTieuChiLocViecLam {
		public ArrayList<IteLuongViecLam> mucDanhGia;

		public static class IteLuongViecLam {
			public String title;
			public String title1;
			public int from;
			public int to;
		}
	}
	/**
	 * Closes the soft keyboard for this view's window before a popup opens. Any failure, such as a
	 * null service, is swallowed so the popup still shows.
	 */
	private void hideKeyboard() {
		try {

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} catch (Exception e) {

		}

	}
	/**
	 * Rank popup. As an inner class it reads and writes the outer view's cmCapBac, nViTriCapBac
	 * and tvCapBac directly.
	 */
	public class QuanLyCapBacPopup extends PopupWindow {
		/**
		 * This initializer runs right after super(context) and before the rest of the constructor
		 * body, so setContentView below already has the inflated view.
		 */
		View layoutPopup = View.inflate(context, R.layout.view_children_category_popup, null);

		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		public QuanLyCapBacPopup() {
			super(context);
			setContentView(this.layoutPopup);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable set together with outside-touchable lets taps outside the
			// window dismiss it; focusable lets the back key close it too.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			// Taps on the content root outside the list also close the popup.
			layoutPopup.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					dismiss();
				}
			});
			// Hides the top panel and pads the list panel 13 px on each side and 50 px at the
			// bottom. setPadding takes pixels, so the visible gap varies with screen density.
			LinearLayout panelTop = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTop.setVisibility(View.GONE);
			LinearLayout panelContainer = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelContainer.setPadding(13, 0, 13, 50);

			lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
			// On a row pick the popup closes first, then the index is stored and the field text is
			// updated. If the title lookup throws, the try block keeps the old title, though the
			// index has already been changed.
			adapterListLoaiThietBi = new AdapterListGia(new QuanLyPopupListener() {

				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						nViTriCapBac = pos;
						tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
					} catch (Exception e) {
					}
				}
			});

			lv.setAdapter(adapterListLoaiThietBi);

		}

		/**
		 * Hides the keyboard, then anchors the popup below v, the tapped field.
		 */
		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		/**
		 * Adapter over cmCapBac.mucDanhGia. It holds no copy of its own, so each bind shows the
		 * outer list as it is at that moment.
		 */
		private class AdapterListGia extends BaseAdapter {

			private QuanLyPopupListener listener;
			/**
			 * Background for the selected row; other rows use nMaMauBackgroundItem. setMaMau can
			 * override the background and text colours, which take effect on the next bind.
			 */
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
			private int nMaMauBackgroundItem = 0xFF191919;
			private int nMaMauTextItem = 0xffffffff;

			public void setMaMau(int nMaMauBackground,int nMaMauText) {

				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {

				// A missing list gives an empty popup instead of an exception.
				if(cmCapBac == null || cmCapBac.mucDanhGia == null){
					return 0;
				}

					return cmCapBac.mucDanhGia.size();


			}

			@Override
			public Object getItem(int position) {
				// Positions at or past the size return null instead of throwing.
				if(cmCapBac == null || cmCapBac.mucDanhGia == null || cmCapBac.mucDanhGia.size() <= position){
					return null;
				}
				return cmCapBac.mucDanhGia.get(position);

			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0.
				return 0;
			}

			@Override
			public View getView(final int position, View v, ViewGroup parent) {

				// Rows are inflated only when the ListView offers no recycled view. The ViewHolder
				// stored as the tag keeps the findViewById lookups from repeating on reuse.
				if (v == null) {
					v = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) v.findViewById(R.id.item_adapter_list_children_tv);
					viewHolder.ivStatus = (ImageView) v.findViewById(R.id.item_adapter_list_children_iv_status);
					viewHolder.panelRoot = (RelativeLayout) v.findViewById(R.id.item_adapter_list_children_panel_root);
					v.setTag(viewHolder);
				}
				CMTieuChiLocViecLam.IteLuongViecLam group = cmCapBac.mucDanhGia.get(position);

				if (group != null) {
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					viewHolder.tvName.setText(""+group.title);
					viewHolder.tvName.setTextColor(nMaMauTextItem);
					viewHolder.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// Highlights the chosen row, except row 0: the placeholder is never
					// highlighted even while it is selected. E.g. with nViTriCapBac at 2, only row
					// 2 gets the selected colour. The status icon is hidden on both paths.
					if (position == nViTriCapBac && nViTriCapBac != 0) {
						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {

						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(nMaMauBackgroundItem);
					}
				}

				// The listener is reset on every bind and captures the final position, so a
				// recycled row reports the position it now shows.
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						if (listener != null) {
							listener.QuanLyPopupListener_onClick(position);
						}

					}

				});

				return v;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}

		}
	}
	/**
	 * Province popup, with the same structure as the rank popup but bound to cmTinhThanh,
	 * nViTriTinhThanh and tvTinhThanh; it also logs the chosen from value.
	 */
	public class QuanLyTinhThanhPopup extends PopupWindow {
		View layoutPopup = View.inflate(context, R.layout.view_children_category_popup, null);

		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		public QuanLyTinhThanhPopup() {
			super(context);
			setContentView(this.layoutPopup);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			layoutPopup.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					dismiss();
				}
			});

			LinearLayout panelTop = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTop.setVisibility(View.GONE);

			LinearLayout panelContainer = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelContainer.setPadding(13, 0, 13, 50);

			lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new QuanLyPopupListener() {

				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						nViTriTinhThanh = pos;
						tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
						// Logs after the index changes, so it reports the new row, e.g. picking
						// row 2 logs 3.
						VMLog.e(TAG, "chon tinh thanh:"+getMaTinhThanh());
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
		 * Same adapter logic as the rank popup's, reading cmTinhThanh.
		 */
		private class AdapterListGia extends BaseAdapter {

			private QuanLyPopupListener listener;
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
			private int nMaMauBackgroundItem = 0xFF191919;
			private int nMaMauTextItem = 0xffffffff;

			public void setMaMau(int nMaMauBackground,int nMaMauText) {

				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			public AdapterListGia(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {

					if(cmTinhThanh == null || cmTinhThanh.mucDanhGia == null){
						return 0;
					}
				return cmTinhThanh.mucDanhGia.size();

			}

			@Override
			public Object getItem(int position) {
				if(cmTinhThanh == null || cmTinhThanh.mucDanhGia == null || cmTinhThanh.mucDanhGia.size() <= position){
					return null;
				}
				return cmTinhThanh.mucDanhGia.get(position);

			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View v, ViewGroup parent) {

				if (v == null) {
					v = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) v.findViewById(R.id.item_adapter_list_children_tv);
					viewHolder.ivStatus = (ImageView) v.findViewById(R.id.item_adapter_list_children_iv_status);
					viewHolder.panelRoot = (RelativeLayout) v.findViewById(R.id.item_adapter_list_children_panel_root);
					v.setTag(viewHolder);
				}
				CMTieuChiLocViecLam.IteLuongViecLam group = cmTinhThanh.mucDanhGia.get(position);

				if (group != null) {
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					viewHolder.tvName.setText(""+group.title);
					viewHolder.tvName.setTextColor(nMaMauTextItem);
					viewHolder.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					// Row 0, the placeholder with from 0, is never highlighted.
					if (position == nViTriTinhThanh && nViTriTinhThanh != 0) {
						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {

						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(nMaMauBackgroundItem);
					}
				}

				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						if (listener != null) {
							listener.QuanLyPopupListener_onClick(position);
						}

					}

				});

				return v;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}

		}
	}
	/**
	 * Salary popup. It writes nViTriMucLuong and tvMucLuong, and its adapter reads
	 * cmMucLuongViecLam.
	 */
	public class QuanLyLuongPopup extends PopupWindow {
		View layoutPopup = View.inflate(context, R.layout.view_children_category_popup, null);

		private ListView lv;
		private AdapterListMucLuong adapterListLoaiThietBi;


		public QuanLyLuongPopup() {
			super(context);
			setContentView(this.layoutPopup);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			layoutPopup.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					dismiss();
				}
			});
			// Pads the list panel before hiding the top panel; the order differs from the other
			// popups, but the result is the same.
			LinearLayout panelContainer = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelContainer.setPadding(13, 0, 13, 50);
			LinearLayout panelTop = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTop.setVisibility(View.GONE);

			lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListMucLuong(new QuanLyPopupListener() {

				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					// E.g. picking row 4 stores 4 and shows its title, after which getFromMucLuong
					// and getToMucLuong return 5 and 7.
					dismiss();
					try {
						nViTriMucLuong = pos;
						tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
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
		 * Same row logic as the other adapters, over cmMucLuongViecLam. Here the panel background
		 * is cleared before the text is set, which gives the same result.
		 */
		private class AdapterListMucLuong extends BaseAdapter {

			private QuanLyPopupListener listener;
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
			private int nMaMauBackgroundItem = 0xFF191919;
			private int nMaMauTextItem = 0xffffffff;

			public void setMaMau(int nMaMauBackground,int nMaMauText) {

				this.nMaMauBackgroundItem = nMaMauBackground;
				this.nMaMauTextItem = nMaMauText;
			}

			public AdapterListMucLuong(QuanLyPopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				if(cmMucLuongViecLam == null || cmMucLuongViecLam.mucDanhGia == null){
						return 0;
					}
			return cmMucLuongViecLam.mucDanhGia.size();

		}

		@Override
			public Object getItem(int position) {
				if(cmMucLuongViecLam == null || cmMucLuongViecLam.mucDanhGia == null || cmMucLuongViecLam.mucDanhGia.size() <= position){
					return null;
				}
				return cmMucLuongViecLam.mucDanhGia.get(position);

		}

		@Override
			public long getItemId(int position) {
				return 0;
		}

			@Override
			public View getView(final int position, View v, ViewGroup parent) {

				if (v == null) {
					v = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) v.findViewById(R.id.item_adapter_list_children_tv);
					viewHolder.ivStatus = (ImageView) v.findViewById(R.id.item_adapter_list_children_iv_status);
					viewHolder.panelRoot = (RelativeLayout) v.findViewById(R.id.item_adapter_list_children_panel_root);
					v.setTag(viewHolder);
				}
				CMTieuChiLocViecLam.IteLuongViecLam group = cmMucLuongViecLam.mucDanhGia.get(position);

				if (group != null) {
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					viewHolder.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.tvName.setText(""+group.title);
					viewHolder.tvName.setTextColor(nMaMauTextItem);
					// Row 0, the salary placeholder, is never highlighted; row 1, with from and to
					// both -1, is highlighted like any other chosen row.
					if (position == nViTriMucLuong && nViTriMucLuong != 0) {
						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {

						viewHolder.ivStatus.setVisibility(View.GONE);
						v.setBackgroundColor(nMaMauBackgroundItem);
					}
				}

				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.QuanLyPopupListener_onClick(position);
						}
					}

				});

				return v;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}

		}
	}

	/**
	 * Callback from each adapter's row click to its popup; nViTriPaser is the clicked row index in
	 * the bound list.
	 */
	public static interface QuanLyPopupListener {
		public void QuanLyPopupListener_onClick(int nViTriPaser);
	}
}
