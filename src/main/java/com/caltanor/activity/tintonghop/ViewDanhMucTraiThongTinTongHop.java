/*
 * Builds a side menu as a LinearLayout that lists the categories held in a CmRealTimeCategory,
 * opens sub-category popups, and passes the chosen entry to a listener or on to LocationActivity.
 * Data enters through getCategory, which reuses the static temp cache or asks VMCommercialService,
 * then goes through initData into AdapterCategory.setData; setData flattens the marker children,
 * fills the DataDefault place lists and replays the last saved selection. Every selection ends in
 * hienThiDuLieuCua1Muc, which rebuilds inputTTTH and then either opens the full-screen quick view
 * or notifies the listener and saves the selection as JSON in SharedPreferences. The main adapter
 * and adapterTimKiem share the selection fields (nIdItemDangChon, nIdChaDangLuaChon, inputTTTH)
 * and the popup padding fields. Those padding fields must be computed by TinhToanPadding before a
 * popup's show() reads them. bstatusAutoShowPopup must be set before a popup is built and shown,
 * because show() clears it again.
 */
package com.caltanor.activity.tintonghop;

import activity.scanner.HomeScannerActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.CommerceMainActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmEventTypeObject;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.map.raovat.DialogTimKiemRaoVat;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.DialogTimKiemTimViec;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi1;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.setting.ConfigParameterActivity;
import com.caltanor.activity.tintonghop.sukien.DiaLogShowEventOfPlace;
import com.caltanor.activity.tintonghop.sukien.DiaLogShowPlaceOfEventType;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;

import java.util.ArrayList;
import java.util.List;

import widget.AlertDialog;

/**
 * Owns two ListViews that share one adapter type. lvShowData shows the main category list, and
 * lvShowTimKiem shows either search results or the entries that loaiDanhSach6Item moved out of the
 * main list. Visibility decides which of the two adapters the popups refresh after a tap.
 */
public class ViewDanhMucTraiThongTinTongHop extends LinearLayout {
	public static final String TAG = "ViewDanhMucTraiThongTinTongHop";
	private Activity context;
	private LinearLayout panelTimKiem;
	private ListView lvShowData;
	private AdapterCategory adapter;
	private View layout;
	private ViewHienThiNhanhRapPhimBaoSanBay viewHienThiNhanhRapPhimBaoSanBay;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private ViewONhapThongTinTimKiem viewONhapThongTinTimKiem;
	private AdapterCategory adapterTimKiem;
	private ListView lvShowTimKiem;
	private ArrayList<Integer> danhSachCacItemOMucChinh;
	/**
	 * Static, so every instance of this view reads and writes the same category data. initView
	 * sets it back to null whenever a new instance is built.
	 */
	public static CmRealTimeCategory dataCategory;
	private SharedPreferences sharedPreferences;
	/**
	 * Static cache of event types, filled on the first successful getEventType reply. Later
	 * showEvent calls reuse it without a network request.
	 */
	private static CMDanhSachBatDongSanDinhVi cmDanhSachKieuSuKien;

	/**
	 * Category ids compared against ItemRealTimeCategory.id to pick a special branch when a row is
	 * tapped or a popup is opened from the main screen.
	 */
	public final static int ID_TONG_HOP = 4;
	public final static int ID_XO_SO = 32;
	public final static int ID_KHUYEN_MAI = 33;
	public final static int ID_CHUNG_KHOAN = 37;
	public final static int ID_LICH_PHIM = 19;
	public final static int ID_LICH_BAY = 38;
	public final static int ID_RAO_VAT = 55;
	public final static int ID_EVENT = 56;
	public final static int ID_TY_GIA = 36;
	public final static int ID_TIM_VIEC = 5;
	public final static int ID_LAI_XUAT_TIEN_GUI = 35;
	public final static int ID_BAO_DIEN_TU = 2;

	/**
	 * Values for nKieuHienThiMacDinh. LuuTruVaHienThiLinhVucMacDinh uses them to choose the entry
	 * selected when nothing usable was saved.
	 */
	public final static int KIEU_HIEN_THI_MAC_DINH_MAN_HINH_CHINH = 0;
	public final static int KIEU_HIEN_THI_MAC_DINH_TAI_CHINH = 1;
	public final static int KIEU_HIEN_THI_MAC_DINH_DICH_VU_HO_TRO = 2;
	public final static int KIEU_HIEN_THI_MAC_DINH_BAO_MAT = 3;
	/**
	 * Marks that no child in a ViewBatDongSanDinhviPopup is selected, so no popup row matches it
	 * and none is highlighted.
	 */
	private final int CHUA_CHON = -1;
	private int nKieuHienThiMacDinh = 0;

	/**
	 * The parent highlight is used for the tapped top-level row. Each popup show() also copies it
	 * into MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI when the popup was opened automatically;
	 * otherwise it copies the child color.
	 */
	public final int MA_MAU_ITEM_CHA_DANG_CHON = 0xff57D871;
	public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377BC;
	public int MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI = 0xff2377BC;
	/**
	 * Prefix of the SharedPreferences key for the last selection. setIDLuuTru extends it, and
	 * getKeyLuuTru appends the language id.
	 */
	private String KEY_SAVE_RECENT = "ViewDanhMucTraiThongTinTongHop_RECENT__";

	/**
	 * Static copy of the last successful category reply. It lets a later getCategory call fill a
	 * new instance without a second request, and it is cleared when a request fails.
	 */
	public static CmRealTimeCategory temp;

	/**
	 * inputTTTH holds the current selection and is written to SharedPreferences as JSON.
	 * inputTamThoi is only scratch space used while the default entry is being built.
	 */
	private ObjectInputThongTinTongHop inputTamThoi;
	private ObjectInputThongTinTongHop inputTTTH;
	/**
	 * catId of the last tapped row in a ViewBatDongSanDinhviPopup. That row is highlighted, and
	 * tuDongPhiVaoDiaDiem turns this id into the category filter it saves.
	 */
	private int nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon = CHUA_CHON;
	private int nIdItemDangChon = -1;
	/**
	 * Top and bottom padding applied to the next popup's layout in show(). TinhToanPadding
	 * computes them, and auto-shown popups set both to 0.
	 */
	private int nPaddingTopOfPopup = 1;
	private int nPaddingBottomOfPopup = 1;
	/**
	 * Distance from the bottom of this view to the bottom of the screen. It is measured once, on
	 * the first row tap that needs popup placement; -1 means not measured yet.
	 */
	private int nDoDaiViewTimKiem = -1;
	private DialogTimKiemRaoVat dialogRaoVat;
	/**
	 * Id of the parent row whose popup produced the current selection. It is copied into
	 * inputTTTH.nIdCha and used to paint the selected top-level row.
	 */
	private int nIdChaDangLuaChon = -1;
	int nDem = 0;
	/**
	 * Set by the flight and movie entry points. The next getCategory call then asks the listener
	 * to show page 1 and clears the flag.
	 */
	private boolean bstatusShowSanBayLichPhimTaiManHinhChinh = false;
	/**
	 * One-shot flag for popups opened from the main screen rather than by a tap. It makes the next
	 * popup fill the screen with a title and light colors, and that popup's show() clears it.
	 */
	private boolean bstatusAutoShowPopup = false;
	private String sTieuDeDangChon = "";
	/**
	 * Reused event-type popup. It is built on the first showEvent call that has cached data, and
	 * later calls only show it again if it is not showing.
	 */
	ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopupSuKien;

	private ViewDanhMucTraiThongTinTongHopListener mainListener;
	/**
	 * One-shot flag read by AdapterCategory.setData. When true, setData only collapses the marker
	 * children and skips replaying the saved selection; setData resets it to false.
	 */
	private boolean ChiSetLaiDuLieu = false;
	/**
	 * Id of the marker entry whose children are flattened into the list. setData records it, and
	 * many paths collapse those children with it; -1 means no marker was found.
	 */
	private int IdMucKhac = -1;
	/**
	 * Row height used by TinhToanPadding, set on each popup-opening tap to the navigation bar
	 * height plus 1. The other three fields record the height, bottom and top of this view from
	 * the first measurement.
	 */
	int DO_DAI_ITEM_POPUP = 0;
	int nDoDaiView = 0;
	int nBottomView = 0;
	int nTopView = 0;

	/**
	 * Uses the default display mode, so the default entry is the first category whose displayType
	 * is 10.
	 */
	public ViewDanhMucTraiThongTinTongHop(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setListener(ViewDanhMucTraiThongTinTongHopListener listener) {
		mainListener = listener;
	}

	/**
	 * kieuHienThiMacDinh must be set before initView. Category data only arrives later through
	 * initData, but the value must already be in place when setData picks the default entry.
	 */
	public ViewDanhMucTraiThongTinTongHop(Activity context, int kieuHienThiMacDinh) {
		super(context);
		this.context = context;
		this.nKieuHienThiMacDinh = kieuHienThiMacDinh;
		initView();
	}

	public ViewDanhMucTraiThongTinTongHop(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewDanhMucTraiThongTinTongHop(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void resetAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the key on every call, so calling it twice with "A" gives a prefix ending in
	 * "AA". Call it once, before data arrives, so setData reads the same key that
	 * hienThiDuLieuCua1Muc writes.
	 */
	public void setIDLuuTru(String id) {
		KEY_SAVE_RECENT = KEY_SAVE_RECENT + id;
	}

	private void initView() {
		// Inflates into this view, so the layout's ids are found through layout, which is the same
		// object as this.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.view_danh_muc_trai_thong_tin_tong_hop, this);

		ImageButton btnShare = (ImageButton) layout.findViewById(R.id.view_danh_muc_trai_thong_tin_tong_hop_action_bar_btn_share);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		nDem = 0;
		if (sharedPreferences == null) {
			// Preference file shared with saveInputDiaDiem and tuDongPhiVaoDiaDiem. The saved
			// selection and the map settings all live in it.
			sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
		}

		dataCategory = null;

		panelTimKiem = (LinearLayout) layout.findViewById(R.id.view_danh_muc_trai_thong_tin_tong_hop_panel_tim_kiem);
		viewONhapThongTinTimKiem = new ViewONhapThongTinTimKiem(context);
		viewONhapThongTinTimKiem.setListener(new ViewONhapThongTinTimKiem.ViewONhapThongTinTimKiemListener() {

			@Override
			public void ViewONhapThongTinTimKiemListener_TimKiem(String input) {
				if (dataCategory != null) {
					// Search runs on the full category data, not on what the main list currently
					// shows. A null result or null list leaves both lists unchanged.
					CmRealTimeCategory ketQuaTimKiem = dataCategory.searchLop2(input);
					if (adapterTimKiem != null && ketQuaTimKiem != null && ketQuaTimKiem.list != null) {
						// Makes the search adapter's setData skip replaying the saved selection,
						// so a search never triggers a new selection or a listener call.
						ChiSetLaiDuLieu = true;
						adapterTimKiem.setData(ketQuaTimKiem);
						lvShowData.setVisibility(View.GONE);
						lvShowTimKiem.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void ViewONhapThongTinTimKiemListener_XoaTimKiem() {
				// Clearing the search swaps the lists back and refreshes the main list, because
				// popups may have changed the selection while search was visible.
				lvShowData.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				lvShowTimKiem.setVisibility(View.GONE);
			}
		});
		panelTimKiem.addView(viewONhapThongTinTimKiem);
		panelTimKiem.setVisibility(View.GONE);

		// Must run before the ListViews are looked up only because it also hides the quick view.
		// Nothing here depends on the adapters yet.
		khoiTaoViewHienThiNhanh();

		lvShowData = (ListView) layout.findViewById(R.id.view_danh_muc_trai_thong_tin_tong_hop_lv);
		adapter = new AdapterCategory();
		lvShowData.setAdapter(adapter);

		lvShowTimKiem = (ListView) layout.findViewById(R.id.view_danh_muc_trai_thong_tin_tong_hop_lv_ket_qua_search);
		adapterTimKiem = new AdapterCategory();
		lvShowTimKiem.setAdapter(adapterTimKiem);

	}

	public void showPopupTongHopTrenManHinhChinh() {
		// Does nothing until category data is loaded; callers on the main screen must wait for
		// initData. The entry is looked up first in the main list, then in the hidden list held by
		// adapterTimKiem.
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			int nViTriBaoTongHop = getViTriItem(ID_TONG_HOP);
			bstatusAutoShowPopup = true;
			if (nViTriBaoTongHop != -1) {
				// Builds a detached row view with getView and clicks it, which runs exactly the
				// tap handler a user would. bstatusAutoShowPopup, set just above, makes the popup
				// that opens fill the screen.
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_TONG_HOP);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					// Reached when the id is in neither list, for example when the server did not
					// send that category.
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void showPopupKhuyenMaiTrenManHinhChinh() {
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			// Same lookup-then-click pattern as the ID_TONG_HOP entry point, here for
			// ID_KHUYEN_MAI, with log lines for each step.
			int nViTriBaoTongHop = getViTriItem(ID_KHUYEN_MAI);
			bstatusAutoShowPopup = true;
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupKhuyenMaiTrenManHinhChinh()nViTri=" + nViTriBaoTongHop);
			if (nViTriBaoTongHop != -1) {
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_KHUYEN_MAI);
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupKhuyenMaiTrenManHinhChinh()ds list an : nViTri=" + nViTriBaoTongHop);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupKhuyenMaiTrenManHinhChinh()list an click");
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void showPopupTyGiaTrenManHinhChinh() {
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			// Same pattern for ID_TY_GIA. That id has a branch of its own in the row click
			// handler, so the click opens the position popup instead of a group popup.
			int nViTriBaoTongHop = getViTriItem(ID_TY_GIA);
			bstatusAutoShowPopup = true;
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupTyGiaTrenManHinhChinh()nViTri=" + nViTriBaoTongHop);
			if (nViTriBaoTongHop != -1) {
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_TY_GIA);
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupTyGiaTrenManHinhChinh()ds list an : nViTri=" + nViTriBaoTongHop);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupTyGiaTrenManHinhChinh()list an click");
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void showPopupChungKhoanTrenManHinhChinh() {
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			// Same pattern for ID_CHUNG_KHOAN. Its tap goes through selectChungKhoan and opens no
			// popup.
			int nViTriBaoTongHop = getViTriItem(ID_CHUNG_KHOAN);
			bstatusAutoShowPopup = true;
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupChungKhoanTrenManHinhChinh()nViTri=" + nViTriBaoTongHop);
			if (nViTriBaoTongHop != -1) {
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_CHUNG_KHOAN);
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupChungKhoanTrenManHinhChinh()ds list an : nViTri=" + nViTriBaoTongHop);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPopupChungKhoanTrenManHinhChinh()list an click");
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void showPopupRaoVatTrenManHinhChinh() {
		// The dialog is created once and kept, so updateNotificationRaoVat can reach the same
		// instance later.
		if (dialogRaoVat == null) {
			dialogRaoVat = new DialogTimKiemRaoVat(context);
		}
		dialogRaoVat.show();
	}

	public void updateNotificationRaoVat(int nSL) {
		// Ignored until the dialog has been opened at least once.
		if (dialogRaoVat != null) {
			dialogRaoVat.updateNotification(nSL);
		}
	}

	public void showPopupLichPhimTrenManHinhChinh() {
		// Set before the data check, so even when categories are not loaded yet the next
		// getCategory call switches the listener to page 1.
		bstatusShowSanBayLichPhimTaiManHinhChinh = true;
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			int nViTriBaoTongHop = getViTriItem(ID_LICH_PHIM);
			bstatusAutoShowPopup = true;
			if (nViTriBaoTongHop != -1) {
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_LICH_PHIM);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void showPopupLichBayTrenManHinhChinh() {
		// Same as the movie entry point, but for ID_LICH_BAY.
		bstatusShowSanBayLichPhimTaiManHinhChinh = true;
		if (dataCategory != null && dataCategory.list != null && dataCategory.list.size() > 0) {
			int nViTriBaoTongHop = getViTriItem(ID_LICH_BAY);
			bstatusAutoShowPopup = true;
			if (nViTriBaoTongHop != -1) {
				lvShowData.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
			} else {
				nViTriBaoTongHop = getViTriItemTrongListAn(ID_LICH_BAY);
				if (nViTriBaoTongHop != -1 && lvShowTimKiem != null) {
					lvShowTimKiem.getAdapter().getView(nViTriBaoTongHop, null, null).performClick();
				} else {
					Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	protected void showNhaTro() {
		// Collapses the marker children first, so the list is in its normal state when the map
		// screen closes.
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		// Child id 1905 with parent 40 makes tuDongPhiVaoDiaDiem take its nId 40 branch. It saves
		// "1905,19" as the category filter, a distance of 5 and list mode 2, then starts
		// LocationActivity.
		nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon = 1905;
		if (inputTTTH == null) {
			inputTTTH = new ObjectInputThongTinTongHop();
		}
		inputTTTH.nId = inputTTTH.nIdCha = 40;
		tuDongPhiVaoDiaDiem();
	}

	public void showDinhVi() {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showDinhVi()");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		if (adapterTimKiem != null) {
			bstatusAutoShowPopup = true;
			// The title comes from adapterTimKiem, so it is found only when ID_TY_GIA was moved
			// into the hidden list; otherwise it is "". The popup then sets inputTTTH.nId and
			// nIdCha to 36, the same value as ID_TY_GIA.
			sTieuDeDangChon = adapterTimKiem.getNameLinhVuc(ID_TY_GIA);
			String ds = DataDefault.getDanhMucDinhVi();
			if (ds != null) {
				try {
					VMLog.e("ViewDanhMucTraiThongTinTongHop",
							" showDinhVi ================================== START");
					// A malformed JSON string from DataDefault, or a missing layout view, is
					// swallowed by the catch and no popup appears.
					CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
							CMDanhSachBatDongSanDinhVi.class);
					ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
							cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_DINH_VI);
					viewBatDongSanDinhviPopup.show();
				} catch (Exception e) {
				}
			}
		}
	}

	public void showBatDongSan() {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showBatDongSan() ====> START");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		if (adapterTimKiem != null) {
			bstatusAutoShowPopup = true;
			sTieuDeDangChon = adapterTimKiem.getNameLinhVuc(40);
			String ds = DataDefault.getDanhMucBatDongSan();
			if (ds != null) {
				try {
					VMLog.e("ViewDanhMucTraiThongTinTongHop",
							"showBatDongSan() : LocationActivity.bHienThongTinNhanh: "
									+ LocationActivity.bHienThongTinNhanh);
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "showBatDongSan : ds : " + ds);
					// LocationActivity.ViewHienTai is static and read by that activity. 1 goes
					// with the real estate popup, 4 with the job popup and 3 with job search.
					LocationActivity.ViewHienTai = 1;
					CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
							CMDanhSachBatDongSanDinhVi.class);
					ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
							cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_BAT_DONG_SAN);
					// The edit button is shown only on these main-screen paths; the popups opened
					// from the list keep it hidden.
					viewBatDongSanDinhviPopup.btnEdit.setVisibility(View.VISIBLE);
					viewBatDongSanDinhviPopup.show();
				} catch (Exception e) {
				}
			}
		}
	}

	public void showViecLam() {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showviecLam()");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		if (adapterTimKiem != null) {
			bstatusAutoShowPopup = true;
			sTieuDeDangChon = adapterTimKiem.getNameLinhVuc(39);
			String ds = DataDefault.getDanhMucViecLam();
			if (ds != null) {
				try {
					LocationActivity.ViewHienTai = 4;
					CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
							CMDanhSachBatDongSanDinhVi.class);
					ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
							cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_VIEC_LAM);
					viewBatDongSanDinhviPopup.btnEdit.setVisibility(View.VISIBLE);
					viewBatDongSanDinhviPopup.show();
				} catch (Exception e) {
				}
			}
		}
	}

	public void showTimViec() {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showTimViec()");
		// Opens the job search dialog without touching inputTTTH or the list selection.
		LocationActivity.ViewHienTai = 3;
		DialogTimKiemTimViec dialog = new DialogTimKiemTimViec(context);
		dialog.show();
	}

	private void showDinhViTuList() {
		// List-tap version of showDinhVi. It does not set bstatusAutoShowPopup or the title here,
		// because the row click handler already set both and the padding before calling it.
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showDinhVi()");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		String ds = DataDefault.getDanhMucDinhVi();
		if (ds != null) {
			try {
				CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
						CMDanhSachBatDongSanDinhVi.class);
				ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
						cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_DINH_VI);
				viewBatDongSanDinhviPopup.show();
			} catch (Exception e) {
			}
		}
	}

	private void showBatDongSanTuList() {
		// List-tap version of showBatDongSan. It leaves LocationActivity.ViewHienTai alone and the
		// edit button hidden.
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showBatDongSan()");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		String ds = DataDefault.getDanhMucBatDongSan();
		if (ds != null) {
			try {
				CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
						CMDanhSachBatDongSanDinhVi.class);
				ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
						cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_BAT_DONG_SAN);
				viewBatDongSanDinhviPopup.show();
			} catch (Exception e) {
			}
		}
	}

	private void showViecLamTuList() {
		// List-tap version of showViecLam, with the same differences as the real estate one.
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showViecLamTuList()");
		if (adapter != null) {
			adapter.xoaCacItemConCuaMarker(IdMucKhac);
		}
		String ds = DataDefault.getDanhMucViecLam();
		if (ds != null) {
			try {
				CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson().fromJson(ds,
						CMDanhSachBatDongSanDinhVi.class);
				ViewBatDongSanDinhviPopup viewBatDongSanDinhviPopup = new ViewBatDongSanDinhviPopup(
						cmDanhSachBatDongSan, ViewBatDongSanDinhviPopup.SHOW_VIEC_LAM);
				viewBatDongSanDinhviPopup.show();
			} catch (Exception e) {
			}
		}
	}

	private int getViTriItem(int idLinhVuc) {
		// Returns the position in the main list, or -1 when the adapter is missing or the id is
		// not there.
		if (adapter != null) {
			return adapter.getViTriLinhVuc(idLinhVuc);
		}
		return -1;
	}

	private int getViTriItemTrongListAn(int idLinhVuc) {
		// Same lookup, but in adapterTimKiem, which holds either the hidden main-screen entries or
		// the last search result.
		if (adapterTimKiem != null) {
			return adapterTimKiem.getViTriLinhVuc(idLinhVuc);
		}
		return -1;
	}

	private void setDanhSach6ItemHomeVaoListAn(CmRealTimeCategory duLieuAn) {
		if (adapterTimKiem != null) {
			// Prevents the search adapter's setData from replaying the saved selection a second
			// time.
			ChiSetLaiDuLieu = true;
			adapterTimKiem.setData(duLieuAn);
		}
	}

	/**
	 * section: khoi tạo view hiển thị nhanh chuyển sang view hiển thi đầy đủ
	 */

	private void khoiTaoViewHienThiNhanh() {
		// Builds the full-screen quick view and adds it hidden. Its close callback goes through
		// hideViewHienThiNhanh(true) so the listener learns which screen to return to.
		LinearLayout panelHienThiNhanh = (LinearLayout) layout.findViewById(R.id.view_danh_muc_trai_thong_tin_tong_hop_panel_hien_thi_nhanh);
		viewHienThiNhanhRapPhimBaoSanBay = new ViewHienThiNhanhRapPhimBaoSanBay(context);
		viewHienThiNhanhRapPhimBaoSanBay.setListener(new ViewHienThiNhanhRapPhimBaoSanBay.ViewHienThiNhanhRapPhimBaoSanBayListener() {

			@Override
			public void ViewHienThiNhanhRapPhimBaoSanBayListener_close() {
				hideViewHienThiNhanh(true);
			}
		});
		// The two -1 arguments are ViewGroup.LayoutParams.MATCH_PARENT for width and height.
		panelHienThiNhanh.addView(viewHienThiNhanhRapPhimBaoSanBay, -1, -1);
		hideViewHienThiNhanh(false);

	}

	private void hideViewHienThiNhanh(boolean b) {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "hideViewHienThiNhanh : b: " + b);
		// b is true only from the quick view's close callback. In that case the static flags set
		// by loadDuLieuBanDo decide the result: news, movie or airport views are hidden and the
		// listener gets false. Any other type leaves the view visible and the listener gets true.
		if (b) {
			if (mainListener != null) {

				if (LocationMainFragment.showBaoDienTu) {
					mainListener.ViewDanhMucTraiThongTinTongHopListener_showDiaDiem(false);
					if (viewHienThiNhanhRapPhimBaoSanBay != null) {
						viewHienThiNhanhRapPhimBaoSanBay.setVisibility(View.GONE);
						// Fullscreen was set by showViewHienThiNhanh, so every path that hides the
						// quick view also clears it.
						context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				} else if (LocationMainFragment.showRapPhim || LocationMainFragment.showSanBay) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "hideViewHienThiNhanh : hideRapPhim");
					mainListener.ViewDanhMucTraiThongTinTongHopListener_showDiaDiem(false);
					if (viewHienThiNhanhRapPhimBaoSanBay != null) {
						viewHienThiNhanhRapPhimBaoSanBay.setVisibility(View.GONE);
						context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				} else {
					mainListener.ViewDanhMucTraiThongTinTongHopListener_showDiaDiem(true);
				}


			} else {
				// Without a listener a close request from the quick view does nothing, not even
				// hiding it.
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "hideViewHienThiNhanh : mainListener = null");
			}
		} else {
			if (viewHienThiNhanhRapPhimBaoSanBay != null) {
				viewHienThiNhanhRapPhimBaoSanBay.setVisibility(View.GONE);
				context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	public void resumeView() {
		// Only forwards resume while the quick view is on screen.
		if (viewHienThiNhanhRapPhimBaoSanBay != null && viewHienThiNhanhRapPhimBaoSanBay.getVisibility() == VISIBLE) {
			viewHienThiNhanhRapPhimBaoSanBay.resumeView();
		}
	}

	/**
	 * section: load du lieu ban dau cua dia diem
	 */
	private void loadDuLieuBanDo(ObjectInputThongTinTongHop input) {
		// Copies the selection into static LocationMainFragment fields before the quick view is
		// shown. Exactly one of the three show flags becomes true for news, movie or airport
		// types; other types leave the flags as they were.
		LocationMainFragment.sIdDiaDiemSearchNhanh = input.placeId;
		LocationMainFragment.sTenDiaDiemSearchNhanh = input.sTieuDe;
		if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU) {

			LocationMainFragment.showBaoDienTu = true;
			LocationMainFragment.showRapPhim = false;
			LocationMainFragment.showSanBay = false;
		} else if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM) {
			LocationMainFragment.showBaoDienTu = false;
			LocationMainFragment.showRapPhim = true;
			LocationMainFragment.showSanBay = false;
			// The movie type sets the default search distance to 10. The airport type below sets
			// it to 500 and replaces cateId with a fixed list.
			ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 10;
		} else if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY) {
			LocationMainFragment.showBaoDienTu = false;
			LocationMainFragment.showRapPhim = false;
			LocationMainFragment.showSanBay = true;
			input.cateId = "1621,514";
			ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 500;
		}

	}

	private void saveInputDiaDiem(ObjectInputThongTinTongHop input) {
		VMLog.d("ViewDanhMucTraiThongTinTongHop", "saveInputDiaDiem danh muc trai");
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference",
					Context.MODE_PRIVATE);
			if (input != null && sharedPreferences != null) {
				LocationMainFragment.show1DiaDiemTuNgoai = input.placeId;

				if (sharedPreferences != null) {
					sharedPreferences.edit().putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 1).commit();
				}

				sharedPreferences.edit().putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();
				sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", "" + input.cateId).commit();

				sharedPreferences.edit().putInt("REMEMBER_LOCATION_NEAR_ME_ID", -1).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_TITLE", context.getString(R.string.bottom_filter_controller_nearby)).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LAT", "" + input.latitude).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LNG", "" + input.longitude).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_KEY_SEARCH", "").commit();

			}
		} catch (Exception e) {
		}
	}

	public void showViewHienThiNhanh() {
		// inputTTTH must be non-null; loadDuLieuBanDo reads it first so the static flags and
		// distance are set before the listener and the quick view use them.
		loadDuLieuBanDo(inputTTTH);
		if (mainListener != null) {
			mainListener.ViewDanhMucTraiThongTinTongHopListener_showNhanh();
		}
		if (viewHienThiNhanhRapPhimBaoSanBay != null) {
			// The window goes fullscreen before the quick view becomes visible. Every hide path
			// clears the flag again.
			context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			viewHienThiNhanhRapPhimBaoSanBay.setVisibility(View.VISIBLE);
			viewHienThiNhanhRapPhimBaoSanBay.setDuLieuHienThi(inputTTTH);
		}
	}

	public boolean actionBackToMain() {
		// Returns false when this view handled back by closing the quick view, and true when the
		// caller should handle back itself.
		boolean kq = true;
		if (viewHienThiNhanhRapPhimBaoSanBay != null && viewHienThiNhanhRapPhimBaoSanBay.getVisibility() == VISIBLE) {
			viewHienThiNhanhRapPhimBaoSanBay.actionClose();
			kq = false;
		}
		return kq;
	}

	public void initData(CmRealTimeCategory data) {
		// data must not be null, because its toString is logged before anything else.
		VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory initData : " + data.toString());
		dataCategory = data;
		if (adapter != null) {
			// false here makes setData replay the saved selection, which is what a first data load
			// should do.
			ChiSetLaiDuLieu = false;
			adapter.setData(data);
			// Moves the main-screen entries into the hidden list; this only has an effect once
			// danhSach6ChucNangOMucChinh has supplied their ids.
			adapter.loaiDanhSach6Item();
		}
	}

	public void danhSach6ChucNangOMucChinh(ArrayList<Integer> ds) {
		// The ids are entries shown elsewhere on the main screen. loaiDanhSach6Item takes them out
		// of this list, except ID_TY_GIA, which stays in both.
		this.danhSachCacItemOMucChinh = ds;
		if (adapter != null) {
			// Rebuilds the list without replaying the saved selection, since only the hidden set
			// changed.
			ChiSetLaiDuLieu = true;
			adapter.setData(dataCategory);
			adapter.loaiDanhSach6Item();
		}
	}

	public void getCategory() {
		VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory");
		// Asks the service only when neither this instance nor the static temp cache has
		// categories. Otherwise it reuses temp, and if data is already loaded it does neither.
		if (dataCategory == null || dataCategory.list == null || dataCategory.list.size() == 0) {
			VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory 1");
			if (temp != null && temp.list != null && temp.list.size() != 0) {
				VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory 3");
				initData(temp);
			} else {
				VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory 2");
				new VMCommercialService(new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (isSusccess) {
							VMLog.d("ViewDanhMucTraiThongTinTongHop","danh muc trai getCategory data : " + data.toString());
							// The reply is cached statically and written to the log file as JSON.
							// An empty list is cached but not shown.
							temp = (CmRealTimeCategory) data;
							if (temp != null && temp.list != null && temp.list.size() > 0) {
								try {
									Data.ghiFileLog("DMT", new Gson().toJson(temp));
								} catch (Exception e) {
								}
								initData(temp);
							}

						} else {
							VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory 5");
							temp = null;
							// After a failed request it waits 2000 ms, ticking every 1000 ms with
							// no effect, then calls getCategoryDuPhong once as the only retry.
							DemTimeOutGetCate timer = new DemTimeOutGetCate(2000, 1000);
							timer.start();
						}
					}
				}).getRealTimeCategory(context, false);
			}
		}
		// Runs whether or not data was loaded, so a pending movie or flight request switches the
		// page right away.
		if (bstatusShowSanBayLichPhimTaiManHinhChinh) {
			if (mainListener != null) {
				VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategory 4");
				mainListener.ViewDanhMucTraiThongTinTongHopListener_showPage(1);
				bstatusShowSanBayLichPhimTaiManHinhChinh = false;
			}
		}
		// Any return to the category list also drops a quick view left open from an earlier map
		// visit.
		anGiaoDienShowNhanhDiaDiemSauKhiThoatBanDo();
	}

	public boolean kiemTraDaCoDanhMuc() {
		// True when either this instance or the static cache already has at least one category.
		boolean kq = true;
		if ((dataCategory == null || dataCategory.list == null || dataCategory.list.size() == 0)
				&& (temp == null || temp.list == null || temp.list.size() == 0)) {
			kq = false;
		}
		return kq;
	}

	public void anGiaoDienShowNhanhDiaDiemSauKhiThoatBanDo() {
		if (viewHienThiNhanhRapPhimBaoSanBay != null && viewHienThiNhanhRapPhimBaoSanBay.getVisibility() == VISIBLE) {
			viewHienThiNhanhRapPhimBaoSanBay.setVisibility(View.GONE);
			context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void getCategoryDuPhong() {
		VMLog.d("ViewDanhMucTraiThongTinTongHop", "danh muc trai getCategoryDuPhong");
		// Retry path used by DemTimeOutGetCate. It passes true to getRealTimeCategory and, on a
		// failure or an empty list, calls ThongBaoKhongLayDuocDanhMuc instead of scheduling
		// another retry.
		if (dataCategory == null || dataCategory.list == null || dataCategory.list.size() == 0) {
			if (temp != null && temp.list != null && temp.list.size() != 0) {
				initData(temp);
			} else {
				new VMCommercialService(new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (isSusccess) {
							temp = (CmRealTimeCategory) data;
							if (temp != null && temp.list != null && temp.list.size() > 0) {
								initData(temp);
							} else {
								ThongBaoKhongLayDuocDanhMuc();
							}

						} else {
							temp = null;
							ThongBaoKhongLayDuocDanhMuc();
						}
					}
				}).getRealTimeCategory(context, true);
			}
		}
	}

	protected void ThongBaoKhongLayDuocDanhMuc() {
	}

	protected void showEvent(final Rect rect) {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "showEvent()");
		// Clears the child selection, so no row in the event popup starts highlighted.
		nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon = CHUA_CHON;
		if (cmDanhSachKieuSuKien == null) {
			new VMCommercialService(new VMCommercialServiceHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					try {
						if (isSusccess) {
							if (data != null) {
								String jsonOutput = (String) data;
								VMLog.e("ViewDanhMucTraiThongTinTongHop", "kq=" + jsonOutput);
								if (jsonOutput != null && jsonOutput.length() > 0) {
									MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
									if (messResult != null) {
										if (messResult.msgCode == 1) {
											try {
												Gson gson = new Gson();
												// messResult.result is first turned back into JSON
												// and then parsed with a TypeToken, because it
												// arrives as an untyped object and the list needs
												// CmEventTypeObject elements.
												List<CmEventTypeObject> posts = (List<CmEventTypeObject>) gson.fromJson(new Gson().toJson(messResult.result), new TypeToken<List<CmEventTypeObject>>() {
												}.getType());
												if (posts != null) {
													cmDanhSachKieuSuKien = new CMDanhSachBatDongSanDinhVi();
													for (int i = 0; i < posts.size(); i++) {
														DataDefault.ObjectItemDanhMucDiaDiem tempItemDanhMucDiaDiem = new DataDefault.ObjectItemDanhMucDiaDiem();
														// Each event type id is used both as placeId (as a
														// string) and as catId. Tapping a row then puts that
														// id into
														// nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon.
														tempItemDanhMucDiaDiem.placeId = "" + posts.get(i).id;
														tempItemDanhMucDiaDiem.catId = posts.get(i).id;
														tempItemDanhMucDiaDiem.name = posts.get(i).title;
														cmDanhSachKieuSuKien.childs.add(tempItemDanhMucDiaDiem);
													}
													// Calls itself once the cache is filled; the second
													// call takes the cached branch and shows the popup.
													showEvent(rect);
													return;
												}

											} catch (Exception ex) {
												ex.printStackTrace();
											}
										} else {
											// A reply with msgCode other than 1 shows its
											// msgContent as a toast and leaves the cache empty, so
											// the next call asks again.
											Toast.makeText(context, "" + messResult.msgContent, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}).getEventType(context);
		} else {
			// Computes padding before the popup is reused; show() applies it. Because the popup
			// object is reused, settings made in its constructor apply only the first time it is
			// built.
			TinhToanPadding(rect, cmDanhSachKieuSuKien.childs.size());
			if (viewBatDongSanDinhviPopupSuKien == null) {
				viewBatDongSanDinhviPopupSuKien = new ViewBatDongSanDinhviPopup(cmDanhSachKieuSuKien,
						ViewBatDongSanDinhviPopup.SHOW_SU_KIEN);
			}
			if (!viewBatDongSanDinhviPopupSuKien.isShowing()) {
				viewBatDongSanDinhviPopupSuKien.show();
			}
		}

	}

	protected void showEventPlaceOfPlaceType(int pos) {

	}

	/**
	 * Selection payload sent to the listener and saved with Gson under getKeyLuuTru. Renaming a
	 * field changes the saved JSON, and selections saved earlier would then restore without that
	 * value. start defaults to -2 and the ids to -1 until a selection fills them.
	 */
	public static class ObjectInputThongTinTongHop {
		public int nIdCha = -1;
		public int nId = -1;
		public int start = -2;
		public int displayType = -1;
		public ArrayList<String> danhSachDanhMuc;
		public String sTieuDe;
		public String placeId;
		public String source;
		public String latitude;
		public String longitude;
		public String cateId;
		public boolean refresh;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Popup listing the children of a CMDanhSachBatDongSanDinhVi. The mode constant decides which
	 * nId and nIdCha are written to inputTTTH, whether the visibility toggle header is added, and
	 * what a row tap does. As an inner class it reads and writes the outer view's selection and
	 * padding fields.
	 */
	public class ViewBatDongSanDinhviPopup extends PopupWindow {
		public static final int SHOW_DINH_VI = 1;
		public static final int SHOW_BAT_DONG_SAN = 2;
		public static final int SHOW_VIEC_LAM = 3;
		public static final int SHOW_SU_KIEN = 4;

		View layout;
		private final int MA_MAU_BACKGROUND_AUTO_SHOW = 0xffffffff;
		private final int MA_MAU_TEXT_AUTO_SHOW = 0xff111111;
		private TextView tvTieuDe;
		private ListView lv;
		private AdapterListDanhMucBatDongSanDinhVi adapterListLoaiThietBi;
		private LinearLayout panelTranparent;
		private ImageButton btnEdit;
		private ViewCustomerToggleDinhVi1 ViewXemViTriNguoiKhac;

		public ViewBatDongSanDinhviPopup(CMDanhSachBatDongSanDinhVi data, final int nHienThiDuLieuBatDongSanHayDinhVi) {
			super(context);
			layout = View.inflate(context, R.layout.view_children_category_popup, null);
			this.setContentView(layout);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setOutsideTouchable(true);
			this.setFocusable(true);
			// PopupWindow needs a non-null background for outside touches and the back key to
			// dismiss it on older platform versions, so an empty BitmapDrawable is set.
			this.setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			panelTranparent = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			tvTieuDe = (TextView) layout.findViewById(R.id.view_children_category_popup_tv_tieu_de_linh_vuc);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			if (btnEdit == null) {
				btnEdit = (ImageButton) layout.findViewById(R.id.view_children_category_popup_btn_edit);
				btnEdit.setVisibility(View.GONE);
				btnEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The edit button always opens LocationActivity's management view for real
						// estate or jobs. Without account info it opens the login screen instead.
						LocationActivity.bHienThongTinNhanh = true;
						if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_BAT_DONG_SAN) {
							LocationActivity.ViewHienTai = 1;
							LocationActivity.ViewQuanLy = LocationActivity.SHOW_QUAN_LY_BDS;
						} else if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_VIEC_LAM) {
							LocationActivity.ViewHienTai = 4;
							LocationActivity.ViewQuanLy = LocationActivity.SHOW_QUAN_LY_VIEC_LAM;
						}
						VMLog.e("ViewBatDongSanDinhviPopup", "ViewBatDongSanDinhviPopup : onClick : LocationActivity.ViewQuanLy = " + LocationActivity.ViewQuanLy);
						if (!(DataFinal.accountInfor == null)) {
							Intent it = new Intent(context, LocationActivity.class);
							context.startActivity(it);
						} else {
							Intent it = new Intent(context, LoginMainActivity.class);
							context.startActivity(it);
						}


					}
				});
			}
			if (data != null && data.childs != null) {
				adapterListLoaiThietBi = new AdapterListDanhMucBatDongSanDinhVi(data.childs,
						new ViewDisplayRegisterPossition.LoaiThietBiPopupListener() {
							@Override
							public void LoaiThietBiPopupListener_onClick(int pos) {
								// inputTTTH cannot be null here, because the constructor creates
								// it before any row can be tapped.
								inputTTTH.start = pos;

								VMLog.e("ViewBatDongSanDinhviPopup", "LoaiThietBiPopupListener_onClick : pos: " + pos);

								// Refreshes whichever outer list is visible, so the highlight of
								// the selected parent row updates.
								if (lvShowData.getVisibility() == View.VISIBLE) {
									adapter.notifyDataSetChanged();
								} else {
									adapterTimKiem.notifyDataSetChanged();
								}
								if (nHienThiDuLieuBatDongSanHayDinhVi == ViewBatDongSanDinhviPopup.SHOW_SU_KIEN) {
									showPlaceOfEventType(pos);
								} else {
									// The tapped row's catId was stored just before this callback.
									// -3 opens device registration, -2 does nothing, and any other
									// value saves the map filter and opens LocationActivity.
									if (nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon == -3) {
										showViewDangKiDinhVi();
									} else if (nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon != -2) {
										tuDongPhiVaoDiaDiem();
									}
								}

							}
						});
			}

			if (inputTTTH == null) {
				inputTTTH = new ObjectInputThongTinTongHop();
			}
			// Each mode writes a fixed id into both nId and nIdCha. tuDongPhiVaoDiaDiem later
			// branches on that id (36, 40 or 39) to build the saved filter and distance.
			if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_DINH_VI) {
				inputTTTH.nId = inputTTTH.nIdCha = 36;

				LinearLayout panelXemViTriNguoiKhac = (LinearLayout) layout
						.findViewById(R.id.view_children_category_popup_panel_cho_phep_xem_nguoi_khac);
				if (panelXemViTriNguoiKhac != null) {
					panelXemViTriNguoiKhac.setVisibility(View.VISIBLE);

					ViewXemViTriNguoiKhac = new ViewCustomerToggleDinhVi1(context);
					ViewXemViTriNguoiKhac.setData(context
							.getString(R.string.place_dynamic_follow_phone_on));
					ViewXemViTriNguoiKhac.setCoChuVaBold(16);
					ViewXemViTriNguoiKhac.hideCongTac();
					ViewXemViTriNguoiKhac.setListener(new ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener() {

						@Override
						public void ViewCustomerToggleDinhViListener_Onclick() {
							actionThayDoiXemNguoiKhac();
						}
					});
					// The header must be added before setAdapter, because on older platform
					// versions ListView rejects headers added after an adapter is set.
					lv.addHeaderView(ViewXemViTriNguoiKhac);
					// The toggle shows checked only when the saved state is on and a non-empty
					// token exists; otherwise it shows unchecked.
					if (ServiceDynamicLocation
							.getTrangThaiXemViTriNguoiKhac(context)) {
						ViewXemViTriNguoiKhac.setChecked(true);
						if (ServiceDynamicLocation.token == null
								|| ServiceDynamicLocation.token.length() == 0) {
							ViewXemViTriNguoiKhac.setChecked(false);
						}
					} else {
						ViewXemViTriNguoiKhac.setChecked(false);
					}
				}

			} else if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_BAT_DONG_SAN) {
				inputTTTH.nId = inputTTTH.nIdCha = 40;
			} else if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_VIEC_LAM) {
				inputTTTH.nId = inputTTTH.nIdCha = 39;
			} else if (nHienThiDuLieuBatDongSanHayDinhVi == SHOW_SU_KIEN) {
				inputTTTH.nId = inputTTTH.nIdCha = ID_EVENT;
			}
			lv.setAdapter(adapterListLoaiThietBi);
			// Auto-shown popups fill the screen with a white background and dark text. Tapped
			// popups keep the adapter's dark defaults, and the toggle header is given matching
			// dark colors.
			if (bstatusAutoShowPopup) {
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				adapterListLoaiThietBi.setMaMau(MA_MAU_BACKGROUND_AUTO_SHOW,
						MA_MAU_TEXT_AUTO_SHOW);
				if (ViewXemViTriNguoiKhac != null) {
					ViewXemViTriNguoiKhac.setTextColor(MA_MAU_TEXT_AUTO_SHOW);
					ViewXemViTriNguoiKhac.setBackgroundColor(MA_MAU_BACKGROUND_AUTO_SHOW);
				}
			} else {
				if (ViewXemViTriNguoiKhac != null) {
					ViewXemViTriNguoiKhac.setTextColor(0xFFffffff);
					ViewXemViTriNguoiKhac.setBackgroundColor(0xff191919);
				}
			}

		}

		@Override
		public void dismiss() {
			super.dismiss();
			// Pairs with show(), which sets bHienThongTinNhanh to true, so the flag is only true
			// while a popup is open.
			LocationActivity.bHienThongTinNhanh = false;
		}

		protected void showPlaceOfEventType(int pos) {
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "showPlaceOfEventType()");
			// pos indexes cmDanhSachKieuSuKien.childs, which holds because only the SHOW_SU_KIEN
			// popup calls this, and that popup was built from that list.
			DiaLogShowPlaceOfEventType diaLogShowNoiDungBaoTongHop = new DiaLogShowPlaceOfEventType(context,
					new DiaLogShowPlaceOfEventType.DiaLogShowPlaceOfEventTypeListener() {

						@Override
						public void DiaLogShowNoiDungBaoTongHop_onShow(String name, String placeId, String sEventType) {
							DiaLogShowEventOfPlace diaLogShowEventOfPlace = new DiaLogShowEventOfPlace(context, new DiaLogShowEventOfPlace.DiaLogShowEventOfPlaceListener() {

								@Override
								public void DiaLogShowNoiDungBaoTongHop_onShow(String name, int placeId) {

								}

								@Override
								public void DiaLogShowNoiDungBaoTongHop_close() {
									Toast.makeText(context,
											context.getString(R.string.text_functioncommingsoon),
											Toast.LENGTH_SHORT).show();

								}
							}, name, "" + placeId, sEventType);
							diaLogShowEventOfPlace.show();
						}
					}, sTieuDeDangChon, "" + cmDanhSachKieuSuKien.childs.get(pos).placeId);
			diaLogShowNoiDungBaoTongHop.show();
		}

		protected void actionThayDoiXemNguoiKhac() {
			if (ViewXemViTriNguoiKhac != null) {
				// Called after the toggle changed. Turning it on needs
				// ServiceDynamicLocation.checkSeed to pass, and when checkMustLogin is true a
				// login dialog runs first. Every successful path saves the state, opens the map
				// and closes the popup.
				if (ViewXemViTriNguoiKhac.isChecked()) {
					// Kiem tra seed
					if (ServiceDynamicLocation.checkSeed(context)) {
						if (ServiceDynamicLocation.checkMustLogin(context)) {
							// va dang nhap lai
							DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
							dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {

								@Override
								public void DialogLoginDinhViListener_loginOK() {
									ViewXemViTriNguoiKhac.setChecked(true);
									ServiceDynamicLocation
											.luuTrangThaiXemViTriNguoiKhac(context, true);
									tuDongPhiVaoDiaDiem();
									dismiss();
								}

								@Override
								public void DialogLoginDinhViListener_loginFalse() {
									ViewXemViTriNguoiKhac.setChecked(false);
									ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context,
											false);
								}

								@Override
								public void DialogLoginDinhViListener_thietBiChuaTonTai() {
									// Turning it on when the device is not registered asks the
									// user to register instead of opening the map.
									yeuCauDangKiThietBiDeTheoDoi();

								}

								@Override
								public void DialogLoginDinhViListener_dissmiss() {
									ViewXemViTriNguoiKhac.setChecked(false);
									ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, false);
								}
							});
							dialog.show();
						} else {
							ViewXemViTriNguoiKhac.setChecked(true);
							ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
							tuDongPhiVaoDiaDiem();
							dismiss();
						}
					}
				} else {
					// Turning it off goes straight to the map without writing the saved state.
					tuDongPhiVaoDiaDiem();
					dismiss();
				}
			}

		}

		public void show() {
			LocationActivity.bHienThongTinNhanh = true;

			VMLog.e("ViewDanhMucTraiThongTinTongHop", "show : LocationActivity.bHienThongTinNhanh: " + LocationActivity.bHienThongTinNhanh);

			// The popup drops down from the search panel. The height, padding and title are then
			// changed on the shown popup, using values prepared by TinhToanPadding or the
			// auto-show flag.
			showAsDropDown(panelTimKiem);
			if (bstatusAutoShowPopup) {
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				nPaddingBottomOfPopup = 0;
				nPaddingTopOfPopup = 0;
				tvTieuDe.setVisibility(View.VISIBLE);
				tvTieuDe.setText(sTieuDeDangChon);
				panelTranparent.setVisibility(View.GONE);
				MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI = MA_MAU_ITEM_CHA_DANG_CHON;
			} else {
				MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI = MA_MAU_ITEM_CON_DANG_CHON;
			}
			// Clearing the flag here limits full-screen mode to this one popup; the next
			// tap-opened popup uses the normal layout.
			bstatusAutoShowPopup = false;
			if (adapterListLoaiThietBi != null) {
				adapterListLoaiThietBi.notifyDataSetChanged();
			}
			// The top padding places the list next to the tapped row. Taps on that padded area
			// reach the layout's click listener and close the popup.
			layout.setPadding(0, nPaddingTopOfPopup, 0, nPaddingBottomOfPopup);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lvShowData.getVisibility() == View.VISIBLE) {
						adapter.notifyDataSetChanged();
					} else {
						adapterTimKiem.notifyDataSetChanged();
					}
					dismiss();
				}
			});
		}

		private class AdapterListDanhMucBatDongSanDinhVi extends BaseAdapter {
			/**
			 * Rows compare their catId with nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon to
			 * decide which one is highlighted.
			 */
			private ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> itemChildren;
			private ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = 0xffffffff;

			public AdapterListDanhMucBatDongSanDinhVi(
					ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> item,
					ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener) {
				itemChildren = item;
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
			}

			@Override
			public int getCount() {
				return itemChildren != null ? itemChildren.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				// Returns null instead of throwing for a position past the end.
				return itemChildren != null && itemChildren.size() > position ? itemChildren.get(position)
						: null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);

					convertView.setTag(vh);
				}
				if (itemChildren != null) {
					String group = itemChildren.get(position).name;
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.tvName.setPadding(10, 0, 10, 0);

					// The status icon is hidden in both branches; only the background marks the
					// selected row.
					if (itemChildren.get(position).catId == nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						VMLog.e("ViewDanhMucTraiThongTinTongHop", "AdapterListDanhMucBatDongSanDinhVi : onClick : ====================> START");
						// The selected id is stored before the listener runs, because the
						// listener's tuDongPhiVaoDiaDiem and its -2/-3 checks read it.
						nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon = itemChildren
								.get(position).catId;
						if (listener != null) {
							LocationActivity.bHienThongTinNhanh = false;
							listener.LoaiThietBiPopupListener_onClick(position);
						}
					}
				});
				return convertView;
			}
		}
	}

	/**
	 * Popup for categories that carry a groupList, one row per group. A tap turns the chosen group
	 * into a selection through hienThiDuLieuCua1Muc.
	 */
	public class ViewChildrenCategoryPopup extends PopupWindow {
		View layout;
		private final int MA_MAU_BACKGROUND_AUTO_SHOW = 0xffffffff;
		private final int MA_MAU_TEXT_AUTO_SHOW = 0xff111111;
		private TextView tvTieuDe;
		private ListView lv;
		private AdapterListChildrendCategory adapterListLoaiThietBi;
		private LinearLayout panelTranparent;

		public ViewChildrenCategoryPopup(final int idCha, final int displayType,
				final ArrayList<CmRealTimeCategory.ObjectGroupList> item,
				final boolean refresh) {
			super(context);
			layout = View.inflate(context, R.layout.view_children_category_popup, null);
			this.setContentView(layout);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setOutsideTouchable(true);
			this.setFocusable(true);
			this.setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			panelTranparent = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			tvTieuDe = (TextView) layout.findViewById(R.id.view_children_category_popup_tv_tieu_de_linh_vuc);
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);

			adapterListLoaiThietBi = new AdapterListChildrendCategory(item, new ViewDisplayRegisterPossition.LoaiThietBiPopupListener() {
				@Override
				public void LoaiThietBiPopupListener_onClick(int pos) {
					// nIdItemDangChon was set by the row tap that opened this popup, so the new
					// inputTTTH belongs to that category.
					nIdChaDangLuaChon = idCha;
					inputTTTH = new ObjectInputThongTinTongHop();
					inputTTTH.nId = nIdItemDangChon;
					inputTTTH.start = pos;
					inputTTTH.displayType = displayType;
					inputTTTH.danhSachDanhMuc = new ArrayList<>();

					inputTTTH.danhSachDanhMuc.clear();
					inputTTTH.cateId = "";
					inputTTTH.placeId = "";

					inputTTTH.latitude = "";
					inputTTTH.longitude = "";

					if (item != null) {
						if (item.size() > pos) {
							VMLog.e("ViewDanhMucTraiThongTinTongHop", "LoaiThietBiPopupListener_onClick : =============><========== START : " + pos);

							// For group 0 cateId stays "", while placeId and the coordinates are
							// still taken from group 0.
							if (pos != 0) {
								inputTTTH.cateId = item.get(pos).categoryId;
							}

							inputTTTH.placeId = item.get(pos).placeId;

							inputTTTH.latitude = item.get(pos).latitude;
							inputTTTH.longitude = item.get(pos).longtitude;
						}
						// Every group name is kept in order so the receiver can show the groups as
						// pages and start at pos.
						for (int i = 0; i < item.size(); i++) {
							inputTTTH.danhSachDanhMuc.add(item.get(i).name);
						}
					}

					// hienThiDuLieuCua1Muc replaces inputTTTH again with its own object built from
					// these values, so the object built here only feeds its arguments.
					hienThiDuLieuCua1Muc(displayType, nIdItemDangChon, inputTTTH.danhSachDanhMuc, pos,
							null, inputTTTH.placeId, inputTTTH.cateId, inputTTTH.latitude, inputTTTH.longitude, refresh);
					if (lvShowData.getVisibility() == View.VISIBLE) {
						adapter.notifyDataSetChanged();
					} else {
						adapterTimKiem.notifyDataSetChanged();
					}
					dismiss();
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
			if (bstatusAutoShowPopup) {
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				adapterListLoaiThietBi.setMaMau(MA_MAU_BACKGROUND_AUTO_SHOW, MA_MAU_TEXT_AUTO_SHOW);
			}

		}

		public void show() {
			// Same placement and auto-show handling as the position popup, but it leaves
			// LocationActivity.bHienThongTinNhanh alone.
			showAsDropDown(panelTimKiem);
			if (bstatusAutoShowPopup) {
				this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				nPaddingBottomOfPopup = 0;
				nPaddingTopOfPopup = 0;
				tvTieuDe.setVisibility(View.VISIBLE);
				tvTieuDe.setText(sTieuDeDangChon);
				panelTranparent.setVisibility(View.GONE);
				MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI = MA_MAU_ITEM_CHA_DANG_CHON;
			} else {
				MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI = MA_MAU_ITEM_CON_DANG_CHON;
			}
			bstatusAutoShowPopup = false;

			layout.setPadding(0, nPaddingTopOfPopup, 0, nPaddingBottomOfPopup);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lvShowData.getVisibility() == View.VISIBLE) {
						adapter.notifyDataSetChanged();
					} else {
						adapterTimKiem.notifyDataSetChanged();
					}
					dismiss();
				}
			});
		}

		private class AdapterListChildrendCategory extends BaseAdapter {
			private ArrayList<CmRealTimeCategory.ObjectGroupList> itemChildren;
			private ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = 0xffffffff;

			public AdapterListChildrendCategory(ArrayList<CmRealTimeCategory.ObjectGroupList> item,
					ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener) {
				itemChildren = item;
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
			}

			@Override
			public int getCount() {
				return itemChildren != null ? itemChildren.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return itemChildren != null && itemChildren.size() > position ? itemChildren.get(position)
						: null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_adapter_list_childrend_category, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView
							.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView
							.findViewById(R.id.item_adapter_list_children_iv_status);

					convertView.setTag(vh);
				}
				if (itemChildren != null) {
					String group = itemChildren.get(position).name;
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group);
					vh.tvName.setTextColor(nMaMauTextItem);

					// A group row is highlighted only when the stored selection is for the same
					// category and its start matches the row position.
					if (inputTTTH != null && nIdItemDangChon == inputTTTH.nId
							&& position == inputTTTH.start) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON_SE_HIEN_THI);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (listener != null) {
							listener.LoaiThietBiPopupListener_onClick(position);
						}
					}
				});
				return convertView;
			}
		}
	}

	/**
	 * Applies group 0 of a category directly without opening a popup. The row click handler uses
	 * it for ID_CHUNG_KHOAN, ID_XO_SO and ID_LAI_XUAT_TIEN_GUI, and it produces the same selection
	 * as tapping the first popup row.
	 */
	public void selectChungKhoan(final int idCha, final int displayType,
			ArrayList<CmRealTimeCategory.ObjectGroupList> item,
			final boolean refresh) {
		int pos = 0;
		nIdChaDangLuaChon = idCha;
		inputTTTH = new ObjectInputThongTinTongHop();
		inputTTTH.nId = nIdItemDangChon;
		inputTTTH.start = pos;
		inputTTTH.displayType = displayType;
		inputTTTH.danhSachDanhMuc = new ArrayList<>();

		inputTTTH.danhSachDanhMuc.clear();

		inputTTTH.cateId = "";
		inputTTTH.placeId = "";
		inputTTTH.latitude = "";
		inputTTTH.longitude = "";

		if (item != null) {
			if (item.size() > pos) {
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "LoaiThietBiPopupListener_onClick : =============><========== START : " + pos);

				if (pos != 0) {
					inputTTTH.cateId = item.get(pos).categoryId;
				}

				inputTTTH.placeId = item.get(pos).placeId;

				inputTTTH.latitude = item.get(pos).latitude;
				inputTTTH.longitude = item.get(pos).longtitude;
			}
			for (int i = 0; i < item.size(); i++) {
				inputTTTH.danhSachDanhMuc.add(item.get(i).name);
			}
		}

		hienThiDuLieuCua1Muc(displayType, nIdItemDangChon, inputTTTH.danhSachDanhMuc, pos,
				null, inputTTTH.placeId, inputTTTH.cateId, inputTTTH.latitude, inputTTTH.longitude, refresh);
		if (lvShowData.getVisibility() == View.VISIBLE) {
			adapter.notifyDataSetChanged();
		} else {
			adapterTimKiem.notifyDataSetChanged();
		}
	}

	/**
	 * ham hien thi du lieu cua mot muc (can chuc nang refresh)
	 */
	private void hienThiDuLieuCua1Muc(int displayType, int nIdMuc, ArrayList<String> DanhSachCachMuc,
			int start, String sTieuDe, String placeId, String cateId, String lat, String lng, boolean refresh) {
		// Kiem tra ID
		ArrayList<Integer> dsItemChinh = new ArrayList<>();
		// Ids in this list are never selected directly. Such a request, for example a saved
		// selection with nId 40, switches to the default entry and returns, so nothing is saved.
		// The default entry's own id must stay out of this list, or this method and
		// LuuTruVaHienThiLinhVucMacDinh would keep calling each other.
		dsItemChinh.add(40);
		dsItemChinh.add(44);
		dsItemChinh.add(5);
		dsItemChinh.add(41);
		dsItemChinh.add(49);
		dsItemChinh.add(39);
		dsItemChinh.add(47);
		dsItemChinh.add(56);
		dsItemChinh.add(55);
		dsItemChinh.add(43);
		if (dsItemChinh != null) {
			for (int i = 0; i < dsItemChinh.size(); i++) {
				if (dsItemChinh.get(i) == nIdMuc) {
					if (adapter != null) {
						adapter.LuuTruVaHienThiLinhVucMacDinh();
					}
					return;
				}
			}
		}
		// nIdCha comes from nIdChaDangLuaChon, so callers must set that field before calling.
		inputTTTH = new ObjectInputThongTinTongHop();
		inputTTTH.danhSachDanhMuc = DanhSachCachMuc;
		inputTTTH.displayType = displayType;
		inputTTTH.start = start;
		inputTTTH.nId = nIdMuc;
		inputTTTH.sTieuDe = sTieuDe;

		inputTTTH.placeId = placeId;
		inputTTTH.cateId = cateId;
		inputTTTH.latitude = lat;
		inputTTTH.longitude = lng;

		inputTTTH.refresh = refresh;
		inputTTTH.nIdCha = nIdChaDangLuaChon;
		// News, movie and airport types open the quick view and are neither sent to the listener
		// nor saved. Other types notify the listener, collapse the marker children and overwrite
		// the saved selection.
		if (checkShowNhanhDiaDiem()) {
			showViewHienThiNhanh();
		} else {
			if (mainListener != null) {
				mainListener.ViewDanhMucTraiThongTinTongHopListener_selectNewItem(inputTTTH);
			}
			if (adapter != null) {
				adapter.xoaCacItemConCuaMarker(IdMucKhac);
			}

			if (sharedPreferences != null) {
				try {
					sharedPreferences.edit().putString(getKeyLuuTru(), inputTTTH.toString()).commit();
				} catch (Exception e) {
				}
			}
		}

	}

	public String getKeyLuuTru() {
		// For example, setIDLuuTru("A") and nLangId 1 give the prefix followed by "A___1", so each
		// language keeps its own last selection.
		return KEY_SAVE_RECENT + "___" + Data.nLangId;
	}

	private boolean checkShowNhanhDiaDiem() {
		// inputTTTH must be non-null; setData assigns it right before calling this.
		return inputTTTH.displayType == ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU || inputTTTH.displayType == ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM || inputTTTH.displayType == ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY;
	}

	public void changeStart(int start) {
		// Creates an empty selection when none exists, so the saved JSON may then hold only the
		// default ids and the new start.
		if (inputTTTH == null) {
			inputTTTH = new ObjectInputThongTinTongHop();
		}
		inputTTTH.start = start;
		if (sharedPreferences != null) {
			try {
				sharedPreferences.edit().putString(getKeyLuuTru(), inputTTTH.toString()).commit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adapter for both category lists. duLieu is what is shown, duLieuGoc is the full list last
	 * given to setData, and sDuLieuGoc is a JSON copy of it. Only the instance stored in the
	 * adapter field collapses marker children or applies the saved selection visibly.
	 */
	public class AdapterCategory extends BaseAdapter {

		public class HolderView {
			public ImageView image;
			private TextView tvPadding;
			public TextView title;
			public ImageView ivParent;
			private ImageView ivStatus;
			public TextView source;
			public TextView tvNotification;
			public LinearLayout panelImage, panelMuiTen;
		}

		private CmRealTimeCategory duLieu;
		private String sDuLieuGoc = "";
		private CmRealTimeCategory duLieuGoc;

		public AdapterCategory() {
			// Both adapters write the same shared loader and options into the outer fields; the
			// later one simply replaces the earlier, identical configuration.
			mImgLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.transparent_dot)
					.showImageForEmptyUri(R.drawable.transparent_dot)
					.showImageOnFail(R.drawable.transparent_dot).cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public void LuuTruVaHienThiLinhVucMacDinh() {
			try {
				// Looks for the default entry for nKieuHienThiMacDinh. When no entry matches, item
				// is left at the last list entry, which then becomes the default. An empty list
				// leaves item null, and nothing is selected.
				if (duLieu != null && duLieu.list != null) {
					CmRealTimeCategory.ItemRealTimeCategory item = null;
					if (nKieuHienThiMacDinh == KIEU_HIEN_THI_MAC_DINH_MAN_HINH_CHINH) {
						for (int idx = 0; idx < duLieu.list.size(); idx++) {
							item = duLieu.list.get(idx);
							if (item != null && item.displayType == 10) {
								break;
							}
						}
					} else if (nKieuHienThiMacDinh == KIEU_HIEN_THI_MAC_DINH_DICH_VU_HO_TRO) {
						VMLog.d("ViewDanhMucTraiThongTinTongHop", "nKieuHienThiMacDinh1");
						for (int idx = 0; idx < duLieu.list.size(); idx++) {
							item = duLieu.list.get(idx);
							VMLog.d("ViewDanhMucTraiThongTinTongHop", "nKieuHienThiMacDinh2");
							if (item != null) {
								VMLog.d("ViewDanhMucTraiThongTinTongHop", "nKieuHienThiMacDinh3");
								if (item.id == ID_KHUYEN_MAI) {
									break;
								}

							}
						}
					} else if (nKieuHienThiMacDinh == KIEU_HIEN_THI_MAC_DINH_BAO_MAT) {
						for (int idx = 0; idx < duLieu.list.size(); idx++) {
							item = duLieu.list.get(idx);
							if (item != null && item.id == ID_TY_GIA) {
								break;
							}
						}
					} else if (nKieuHienThiMacDinh == KIEU_HIEN_THI_MAC_DINH_TAI_CHINH) {
						for (int idx = 0; idx < duLieu.list.size(); idx++) {
							item = duLieu.list.get(idx);
							if (item != null && item.id == ID_CHUNG_KHOAN) {
								break;
							}
						}
					}
					if (item != null) {
						// The default entry becomes its own parent, so its row is painted with the
						// parent highlight.
						nIdItemDangChon = item.id;
						nIdChaDangLuaChon = nIdItemDangChon;
						inputTamThoi = new ObjectInputThongTinTongHop();
						inputTamThoi.nId = nIdItemDangChon;
						inputTamThoi.nIdCha = nIdChaDangLuaChon;
						inputTamThoi.start = 0;
						inputTamThoi.displayType = item.displayType;
						inputTamThoi.danhSachDanhMuc = new ArrayList<>();
						// groupList must not be null here; a missing list throws and the outer
						// catch drops the whole default selection.
						for (int idx = 0; idx < item.groupList.size(); idx++) {
							inputTamThoi.danhSachDanhMuc.add(item.groupList.get(idx).name);
						}
						inputTamThoi.sTieuDe = item.name;

						inputTamThoi.placeId = "";
						inputTamThoi.refresh = false;

						// Kieu tai chinh: luon bat refresh
						if (nKieuHienThiMacDinh == KIEU_HIEN_THI_MAC_DINH_TAI_CHINH) {
							inputTamThoi.refresh = true;
						}


						inputTamThoi.latitude = "";
						inputTamThoi.longitude = "";
						inputTamThoi.cateId = "";
						inputTamThoi.source = "";

						inputTTTH = inputTamThoi;

						nIdItemDangChon = inputTamThoi.nId;
						nIdChaDangLuaChon = inputTamThoi.nIdCha;
						// Goes through the normal selection path, so the default is sent to the
						// listener and saved like a user choice.
						hienThiDuLieuCua1Muc(inputTamThoi.displayType, nIdItemDangChon,
								inputTamThoi.danhSachDanhMuc, inputTamThoi.start, null,
								inputTamThoi.placeId, inputTamThoi.cateId, inputTamThoi.latitude,
								inputTamThoi.longitude, inputTamThoi.refresh);
					}
				}
			} catch (Exception e) {
			}
		}

		public void loaiDanhSach6Item() {
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()");
			// Works on duLieuGoc itself, which is the same object setData just showed, so removals
			// here change the stored full list. addCacItemConCuaMarker therefore rebuilds it from
			// sDuLieuGoc before calling this again.
			CmRealTimeCategory duLieuTemp = duLieuGoc;
			if (duLieuTemp != null && duLieuTemp.list != null && duLieuTemp.list.size() > 0
					&& danhSachCacItemOMucChinh != null) {
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()du lieu ok" + duLieuTemp.list.size());
				CmRealTimeCategory.ItemRealTimeCategory itemTemp;
				ArrayList<CmRealTimeCategory.ItemRealTimeCategory> ds6IconChinh = new ArrayList<>();
				// Walks backwards so a removal never shifts an entry that has not been visited
				// yet.
				for (int i = duLieuTemp.list.size() - 1; i >= 0; i--) {
					itemTemp = duLieuTemp.list.get(i);
					itemTemp.bstatusHide = false;
					if (itemTemp != null) {
						VMLog.e("ViewDanhMucTraiThongTinTongHop", "i=" + i + "/" + "   id=" + itemTemp.id);
						for (int j = 0; j < danhSachCacItemOMucChinh.size(); j++) {
							if (itemTemp.id == danhSachCacItemOMucChinh.get(j)) {
								VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()loai phan tu thu " + i + "/" + danhSachCacItemOMucChinh.get(j));
								// Set bstatus hide
								itemTemp.bstatusHide = true;
								ds6IconChinh.add(itemTemp);
								// ID_TY_GIA stays in the main list while also going to the hidden
								// list. Example: ids [4,36,32] with main-screen ids [36,4] leave
								// [36,32] shown and put [36,4] in the hidden list.
								if (danhSachCacItemOMucChinh.get(j) != ViewDanhMucTraiThongTinTongHop.ID_TY_GIA) {
									duLieuTemp.list.remove(i);
								}
								break;
							}
						}
					}
				}
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()sl con lai:" + duLieuTemp.list.size());
				duLieu = duLieuTemp;
				if (duLieu != null && duLieu.list != null) {
					if (ds6IconChinh != null && ds6IconChinh.size() > 0) {
						CmRealTimeCategory duLieuAn = new CmRealTimeCategory();
						duLieuAn.list = ds6IconChinh;
						// The hidden list feeds adapterTimKiem, where the main-screen entry points
						// find entries that are no longer in the main list.
						setDanhSach6ItemHomeVaoListAn(duLieuAn);
					}
				}
				notifyDataSetChanged();
			} else {
				if (duLieuTemp == null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()du lieu null");
				} else if (duLieuTemp.list == null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item() list null");
				} else if (duLieuTemp.list.size() == 0) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item() size = 0");
				} else if (danhSachCacItemOMucChinh == null) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "loaiDanhSach6Item()ds 6 item = null");
				}
			}
		}

		public void setData(CmRealTimeCategory duLieu) {
			if (duLieu != null) {
				VMLog.d("ViewDanhMucTraiThongTinTongHop", "setData CmRealTimeCategory : " + duLieu.toString());
			}
			// Rebuilds the list with null entries dropped and each marker entry's children placed
			// right after it. IdMucKhac keeps the id of the last marker found.
			if (duLieu != null && duLieu.list != null && duLieu.list.size() > 0) {
				CmRealTimeCategory duLieuTemp = new CmRealTimeCategory();
				for (int i = 0; i < duLieu.list.size(); i++) {
					CmRealTimeCategory.ItemRealTimeCategory itemCategory = duLieu.list.get(i);
					if (itemCategory != null) {
						duLieuTemp.list.add(itemCategory);
						if (itemCategory.marker == 1) {
							IdMucKhac = itemCategory.id;
							if (itemCategory.children != null) {
								for (int j = 0; j < itemCategory.children.size(); j++) {
									// Swap sort on order, ascending. For example, orders [3,1,2]
									// become [1,2,3] before the children are added under the
									// marker.
									if (j != itemCategory.children.size() - 1) {
										for (int k = j + 1; k < itemCategory.children.size(); k++) {
											if (itemCategory.children.get(j).order > itemCategory.children.get(k).order) {
												CmRealTimeCategory.ItemRealTimeCategory itemRealTimeCategory = itemCategory.children
														.get(j);
												itemCategory.children.set(j, itemCategory.children.get(k));
												itemCategory.children.set(k, itemRealTimeCategory);
											}
										}
									}
								}
								for (int j = 0; j < itemCategory.children.size(); j++) {
									// Children get the marker id as idCha, which later lets
									// xoaCacItemConCuaMarker find and remove them and lets getView
									// indent them.
									itemCategory.children.get(j).idCha = itemCategory.id;
									itemCategory.coMucConAn = true;
									itemCategory.show = true;
									duLieuTemp.list.add(itemCategory.children.get(j));
								}

							}

						}
					}
				}
				duLieu = duLieuTemp;
			}

			if (duLieu != null && duLieu.list != null) {
				// The three static DataDefault lists are filled only while empty, so the first
				// category data to arrive decides their contents; later calls keep them.
				if (DataDefault.danhSachBaoDienTu == null
						|| DataDefault.danhSachBaoDienTu.childs == null
						|| DataDefault.danhSachBaoDienTu.childs.size() == 0) {
					DataDefault.danhSachBaoDienTu = new CMDanhSachBatDongSanDinhVi();
				}

				if (DataDefault.danhSachLichPhim == null
						|| DataDefault.danhSachLichPhim.childs == null
						|| DataDefault.danhSachLichPhim.childs.size() == 0) {
					DataDefault.danhSachLichPhim = new CMDanhSachBatDongSanDinhVi();
				}

				if (DataDefault.danhSachLichSanBay == null
						|| DataDefault.danhSachLichSanBay.childs == null
						|| DataDefault.danhSachLichSanBay.childs.size() == 0) {
					DataDefault.danhSachLichSanBay = new CMDanhSachBatDongSanDinhVi();
				}

				for (int i = 0; i < duLieu.list.size(); i++) {
					CmRealTimeCategory.ItemRealTimeCategory itemTempObject = duLieu.list.get(i);
					if (itemTempObject != null) {
						VMLog.e("ViewDanhMucTraiThongTinTongHop", "danh muc hien tai:" + itemTempObject.name + " id=" + itemTempObject.id);

						if (itemTempObject.id == ID_BAO_DIEN_TU) {
							if (DataDefault.danhSachBaoDienTu == null
									|| DataDefault.danhSachBaoDienTu.childs == null
									|| DataDefault.danhSachBaoDienTu.childs.size() == 0) {

								// groupList must not be null for the news, flight and movie
								// entries, because it is iterated without a check.
								for (int j = 0; j < itemTempObject.groupList.size(); j++) {
									CmRealTimeCategory.ObjectGroupList obj = itemTempObject.groupList
											.get(j);
									if (obj != null) {
										DataDefault.ObjectItemDanhMucDiaDiem objTemp = new DataDefault.ObjectItemDanhMucDiaDiem();
										objTemp.placeId = obj.placeId;
										objTemp.name = obj.name;
										objTemp.lat = obj.latitude;
										objTemp.lng = obj.longtitude;
										DataDefault.danhSachBaoDienTu.childs.add(objTemp);
									}
								}
							}

						} else if (itemTempObject.id == ID_LICH_BAY) {
							if (DataDefault.danhSachLichSanBay == null
									|| DataDefault.danhSachLichSanBay.childs == null
									|| DataDefault.danhSachLichSanBay.childs.size() == 0) {

								for (int j = 0; j < itemTempObject.groupList.size(); j++) {
									CmRealTimeCategory.ObjectGroupList obj = itemTempObject.groupList
											.get(j);
									if (obj != null) {
										DataDefault.ObjectItemDanhMucDiaDiem objTemp = new DataDefault.ObjectItemDanhMucDiaDiem();
										objTemp.placeId = obj.placeId;
										objTemp.name = obj.name;
										objTemp.lat = obj.latitude;
										objTemp.lng = obj.longtitude;
										DataDefault.danhSachLichSanBay.childs.add(objTemp);
									}
								}
							}
						} else if (itemTempObject.id == ID_LICH_PHIM) {
							if (DataDefault.danhSachLichPhim == null
									|| DataDefault.danhSachLichPhim.childs == null
									|| DataDefault.danhSachLichPhim.childs.size() == 0) {

								for (int j = 0; j < itemTempObject.groupList.size(); j++) {
									CmRealTimeCategory.ObjectGroupList obj = itemTempObject.groupList
											.get(j);
									if (obj != null) {
										DataDefault.ObjectItemDanhMucDiaDiem objTemp = new DataDefault.ObjectItemDanhMucDiaDiem();
										objTemp.placeId = obj.placeId;
										objTemp.lat = obj.latitude;
										objTemp.lng = obj.longtitude;
										objTemp.name = obj.name;
										DataDefault.danhSachLichPhim.childs.add(objTemp);
									}
								}
							}
						}

					}
				}
			}

			// duLieu and duLieuGoc become the same object, and the JSON copy taken here is what
			// expanding a marker restores.
			this.duLieu = duLieu;
			duLieuGoc = duLieu;
			if (duLieuGoc != null) {
				sDuLieuGoc = new Gson().toJson(duLieuGoc);
			}

			VMLog.e("ViewDanhMucTraiThongTinTongHop", "setData OK");
			// A one-shot reset: data replaced only for display is collapsed and nothing else
			// happens.
			if (ChiSetLaiDuLieu) {
				ChiSetLaiDuLieu = false;
				xoaCacItemConCuaMarker(IdMucKhac);
			} else {
				if (sharedPreferences != null) {
					// Replays the saved selection. A saved news, movie or airport type selects the
					// default entry instead, so the quick view never opens on its own at startup;
					// a missing entry also selects the default.
					String recent = sharedPreferences.getString(getKeyLuuTru(), "");
					if (recent != null && recent.length() > 0) {
						try {
							ObjectInputThongTinTongHop input = new Gson().fromJson(recent, ObjectInputThongTinTongHop.class);
							if (input != null) {
								inputTTTH = input;
								nIdItemDangChon = input.nId;
								nIdChaDangLuaChon = input.nIdCha;
								if (checkShowNhanhDiaDiem()) {
									LuuTruVaHienThiLinhVucMacDinh();
								} else {
									hienThiDuLieuCua1Muc(input.displayType, nIdItemDangChon, input.danhSachDanhMuc,
											input.start, null, input.placeId, input.cateId, input.latitude, input.longitude, input.refresh);
								}
							} else {
								LuuTruVaHienThiLinhVucMacDinh();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						nIdItemDangChon = -1;
						LuuTruVaHienThiLinhVucMacDinh();
					}
				}
				// Marker children added above are removed again right away, so the list always
				// appears collapsed after new data.
				xoaCacItemConCuaMarker(IdMucKhac);
				notifyDataSetChanged();
			}


		}

		@Override
		public int getCount() {
			return duLieu != null && duLieu.list != null ? duLieu.list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return duLieu != null && duLieu.list != null ? duLieu.list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are rebuilt from the model each time, because convertView may have come from
			// another row.
			final CmRealTimeCategory.ItemRealTimeCategory itemHome = duLieu.list.get(position);
			if (convertView == null) {
				HolderView hv = new HolderView();
				convertView = View.inflate(context,
						R.layout.item_adapter_danh_muc_trai_thong_tin_tong_hop, null);
				hv.image = (ImageView) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_iv_icon);
				hv.tvPadding = (TextView) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_tv_padding);

				hv.ivStatus = (ImageView) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_iv_status);

				hv.title = (TextView) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_tv_title);
				hv.source = (TextView) convertView.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_tv_source);
				hv.tvNotification = (TextView) convertView.findViewById(R.id.notification_tv);
				hv.ivParent = (ImageView) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_iv_parent);

				hv.panelImage = (LinearLayout) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_panel_image);

				hv.panelMuiTen = (LinearLayout) convertView
						.findViewById(R.id.item_adapter_danh_muc_trai_thong_tin_tong_hop_panel_mui_ten_tieu_de);
				convertView.setTag(hv);
			}
			HolderView hd = (HolderView) convertView.getTag();
			hd.title.setText("" + itemHome.name);
			try {
				// color is sent without a leading "#"; a value that does not parse falls back to
				// dark grey.
				hd.title.setTextColor(Color.parseColor("#" + itemHome.color));
			} catch (Exception e) {
				hd.title.setTextColor(Color.parseColor("#363636"));
			}


			// Marker rows only expand or collapse their children. The down arrow means expanded
			// and the right arrow means collapsed.
			if (itemHome.marker == 1) {
				convertView.setBackgroundResource(R.drawable.bg_item_adapter_danh_muc_trai_thong_tin_tong_hop_noi_bat_1);
				hd.source.setVisibility(View.GONE);
				hd.title.setTextColor(Color.parseColor("#363636"));
				hd.title.setTypeface(null, Typeface.NORMAL);
				hd.panelMuiTen.setVisibility(View.GONE);
				mImgLoader.displayImage(itemHome.iconPath, hd.image, options);
				hd.tvPadding.setVisibility(View.GONE);
				hd.title.setText("" + itemHome.name);
				if (itemHome.coMucConAn) {
					hd.ivParent.setVisibility(View.VISIBLE);
					// Neu show mui ten xuong
					if (itemHome.show) {
						hd.ivParent.setImageResource(R.drawable.arrow_down_tin_tong_hop);
					} else {
						hd.ivParent.setImageResource(R.drawable.arrow_right);
					}
				} else {
					hd.ivParent.setVisibility(View.GONE);
				}
				/**
				 * Bam vao thi an/hien cac item con
				 */
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemHome.marker == 1) {
							if (itemHome.show) {
								itemHome.show = false;
								xoaCacItemConCuaMarker(itemHome.id);
							} else {
								itemHome.show = true;
								// Expanding rebuilds the list from the JSON copy, which still
								// contains the children that collapsing removed.
								addCacItemConCuaMarker(itemHome.id);
							}
						}

					}
				});
			} else {
				hd.title.setTypeface(null, Typeface.NORMAL);
				hd.panelMuiTen.setVisibility(View.GONE);
				hd.panelImage.setVisibility(View.VISIBLE);
				hd.source.setText(itemHome.getSources());
				mImgLoader.displayImage(itemHome.iconPath, hd.image, options);
				// Children that setData placed under a marker show an indent.
				if (itemHome.idCha != -1) {
					hd.tvPadding.setVisibility(View.VISIBLE);
				} else {
					hd.tvPadding.setVisibility(View.GONE);
				}


				if (itemHome.emphasis == 1) {
					convertView
							.setBackgroundResource(R.drawable.bg_item_adapter_danh_muc_trai_thong_tin_tong_hop_noi_bat);
				} else {
					convertView.setBackgroundColor(0x00000000);
				}

				// The expand arrow shows for entries with groups and for a fixed set of ids with
				// their own popups or dialogs. displayType 22 never shows it.
				if (itemHome.groupList != null && itemHome.groupList.size() > 0) {
					hd.ivParent.setVisibility(View.VISIBLE);
				} else {
					hd.ivParent.setVisibility(View.GONE);
					if (itemHome.id == 40
							|| itemHome.id == ID_TY_GIA
							|| itemHome.id == ID_EVENT
							|| itemHome.id == ID_RAO_VAT
							|| itemHome.id == ID_TIM_VIEC
							|| itemHome.id == 39) {
						hd.ivParent.setVisibility(View.VISIBLE);
					} else {
						hd.ivParent.setVisibility(View.GONE);
					}
				}

				if (itemHome.displayType == 22) {
					hd.ivParent.setVisibility(View.GONE);
				}

				if (itemHome.id == nIdChaDangLuaChon) {
					convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
				} else {
					convertView.setBackgroundColor(0x00000000);
				}
				// Only entry 43 shows a badge, with the count read from the
				// KEY_NOTIFICATION_FINANCIAL value; zero or less hides it.
				if (itemHome.id == 43) {
					// SET GIA TRI NOTIFICATION
					int slTaiChinh = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", context);
					if (slTaiChinh > 0) {
						hd.tvNotification.setVisibility(View.VISIBLE);
						hd.tvNotification.setText("" + slTaiChinh);
					} else {
						hd.tvNotification.setVisibility(View.GONE);
					}
				} else {
					hd.tvNotification.setVisibility(View.GONE);
				}

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Three routes. Entries with groups open a group popup or select group 0
						// directly. Entries with a non-null children list, even an empty one, take
						// an id-specific action. All other entries are selected at once with a
						// single empty page name.
						if (itemHome.marker != 1) {
							if (itemHome.groupList != null && itemHome.groupList.size() > 0) {
								if (itemHome.id == ID_RAO_VAT) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									showPopupRaoVatTrenManHinhChinh();
									notifyDataSetChanged();
								} else {
									nIdItemDangChon = itemHome.id;
									sTieuDeDangChon = itemHome.name;
									// tinh do dai item popup
									DO_DAI_ITEM_POPUP = Data.getDoDaiNavigatorBar(context) + 1;
									v.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
									// Tapping a top-level entry collapses the marker children
									// first, so the measured row positions match the collapsed
									// list.
									if (itemHome.idCha == -1) {
										VMLog.e("ViewDanhMucTraiThongTinTongHop", "bam vao ds chinh, an ds muc khac");
										xoaCacItemConCuaMarker(IdMucKhac);
									}
									notifyDataSetChanged();

									QuickAction quickAction = new QuickAction(context);
									if (quickAction != null) {
										Rect rect;
										// Measured only on the first tap: the gap below this view
										// is screen height minus its bottom. For example, 1920 −
										// 1800 = 120. Without a rect, half the navigation bar
										// height is used.
										if (nDoDaiViewTimKiem == -1) {
											rect = quickAction.getLocation(ViewDanhMucTraiThongTinTongHop.this);
											if (rect != null) {
												nDoDaiView = rect.bottom - rect.top;
												nBottomView = rect.bottom;
												nTopView = rect.top;
												nDoDaiViewTimKiem = ScreenInfo.getScreenHeight(context)
														- rect.bottom;
											} else {
												nDoDaiViewTimKiem = ScreenInfo.getNavigationHeightBar(context) / 2;
											}
										}

										// The gap is a starting top padding; TinhToanPadding
										// overwrites it when the tapped row's rect is known.
										nPaddingTopOfPopup = nDoDaiViewTimKiem;
										nPaddingBottomOfPopup = 0;
										rect = quickAction.getLocation(v);
										TinhToanPadding(rect, itemHome.groupList.size());
									}
									boolean brefresh = false;
									if (itemHome.refreshButton == 1) {
										brefresh = true;
									}

									// These three ids select group 0 directly. If that throws, the
									// catch falls through and the group popup opens instead.
									if (itemHome.id == ID_CHUNG_KHOAN || itemHome.id == ID_XO_SO || itemHome.id == ID_LAI_XUAT_TIEN_GUI) {
										try {
											selectChungKhoan(itemHome.id, itemHome.displayType, itemHome.groupList, brefresh);
											return;
										} catch (Exception e) {
										}
									}

									VMLog.d("ViewDanhMucTraiThongTinTongHop", "tester01 itemHome : " + itemHome.toString());
									ViewChildrenCategoryPopup popup = new ViewChildrenCategoryPopup(itemHome.id, itemHome.displayType,
											itemHome.groupList, brefresh);
									popup.show();
								}
							} else if (itemHome.children != null && itemHome.children.size() >= 0) {
								// Ids 47, 43 and 48 go to the listener, 44 and 45 start
								// activities, and displayType 22 opens the scanner. Other ids not
								// listed get the coming-soon toast.
								if (itemHome.id == 47) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									if (mainListener != null) {
										mainListener.ViewDanhMucTraiThongTinTongHopListener_showToken();
									}
									notifyDataSetChanged();

								} else if (itemHome.id == 44) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									Intent i = new Intent(context, LocationActivity.class);
									context.startActivity(i);
									notifyDataSetChanged();
								} else if (itemHome.id == 45) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									Intent i = new Intent(context, CommerceMainActivity.class);
									context.startActivity(i);
									notifyDataSetChanged();
								} else if (itemHome.id == 43) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									if (mainListener != null) {
										mainListener.ViewDanhMucTraiThongTinTongHopListener_showViDienTu();
									}
									notifyDataSetChanged();
								} else if (itemHome.id == 49) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									notifyDataSetChanged();
									showNhaTro();
								} else if (itemHome.id == 40) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									sTieuDeDangChon = itemHome.name;
									// tinh do dai item popup
									DO_DAI_ITEM_POPUP = Data.getDoDaiNavigatorBar(context) + 1;
									v.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
									notifyDataSetChanged();
									QuickAction quickAction = new QuickAction(context);
									if (quickAction != null) {
										Rect rect;
										if (nDoDaiViewTimKiem == -1) {
											rect = quickAction.getLocation(ViewDanhMucTraiThongTinTongHop.this);
											if (rect != null) {
												nDoDaiView = rect.bottom - rect.top;
												nBottomView = rect.bottom;
												nTopView = rect.top;
												nDoDaiViewTimKiem = ScreenInfo.getScreenHeight(context)
														- rect.bottom;
											} else {
												nDoDaiViewTimKiem = ScreenInfo.getNavigationHeightBar(context) / 2;
											}
										}

										nPaddingTopOfPopup = nDoDaiViewTimKiem;
										nPaddingBottomOfPopup = 0;
										rect = quickAction.getLocation(v);
										// kiem tra danh sach bat dong san
										String ds = DataDefault.getDanhMucBatDongSan();
										if (ds != null) {
											try {
												CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson()
														.fromJson(ds, CMDanhSachBatDongSanDinhVi.class);
												TinhToanPadding(rect, cmDanhSachBatDongSan.childs.size());
											} catch (Exception e) {
											}
										}
									}
									// Cleared so a flag left over from an unfinished auto-show
									// cannot turn this tapped popup full screen.
									bstatusAutoShowPopup = false;
									showBatDongSanTuList();

								} else if (itemHome.id == 39) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									sTieuDeDangChon = itemHome.name;
									// tinh do dai item popup
									DO_DAI_ITEM_POPUP = Data.getDoDaiNavigatorBar(context) + 1;
									v.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
									notifyDataSetChanged();
									QuickAction quickAction = new QuickAction(context);
									if (quickAction != null) {
										Rect rect;
										if (nDoDaiViewTimKiem == -1) {
											rect = quickAction.getLocation(ViewDanhMucTraiThongTinTongHop.this);
											if (rect != null) {
												nDoDaiView = rect.bottom - rect.top;
												nBottomView = rect.bottom;
												nTopView = rect.top;
												nDoDaiViewTimKiem = ScreenInfo.getScreenHeight(context)
														- rect.bottom;
											} else {
												nDoDaiViewTimKiem = ScreenInfo.getNavigationHeightBar(context) / 2;
											}
										}

										nPaddingTopOfPopup = nDoDaiViewTimKiem;
										nPaddingBottomOfPopup = 0;
										rect = quickAction.getLocation(v);
										String ds = DataDefault.getDanhMucViecLam();
										if (ds != null) {
											try {
												CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson()
														.fromJson(ds, CMDanhSachBatDongSanDinhVi.class);
												TinhToanPadding(rect, cmDanhSachBatDongSan.childs.size());
											} catch (Exception e) {
											}
										}
									}
									bstatusAutoShowPopup = false;
									showViecLamTuList();

								} else if (itemHome.id == ID_TY_GIA) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									sTieuDeDangChon = itemHome.name;
									// tinh do dai item popup
									DO_DAI_ITEM_POPUP = Data.getDoDaiNavigatorBar(context) + 1;
									v.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
									notifyDataSetChanged();
									QuickAction quickAction = new QuickAction(context);
									if (quickAction != null) {
										Rect rect;
										if (nDoDaiViewTimKiem == -1) {
											rect = quickAction.getLocation(ViewDanhMucTraiThongTinTongHop.this);
											if (rect != null) {
												nDoDaiView = rect.bottom - rect.top;
												nBottomView = rect.bottom;
												nTopView = rect.top;
												nDoDaiViewTimKiem = ScreenInfo.getScreenHeight(context)
														- rect.bottom;
											} else {
												nDoDaiViewTimKiem = ScreenInfo.getNavigationHeightBar(context) / 2;
											}
										}

										nPaddingTopOfPopup = nDoDaiViewTimKiem;
										nPaddingBottomOfPopup = 0;
										rect = quickAction.getLocation(v);
										String ds = DataDefault.getDanhMucDinhVi();
										if (ds != null) {
											try {
												CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan = new Gson()
														.fromJson(ds, CMDanhSachBatDongSanDinhVi.class);
												// One extra row is counted for the toggle header
												// that the position popup adds above its list.
												TinhToanPadding(rect, cmDanhSachBatDongSan.childs.size() + 1);
											} catch (Exception e) {
											}
										}
									}
									bstatusAutoShowPopup = false;
									showDinhViTuList();
								} else if (itemHome.id == ID_RAO_VAT) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									notifyDataSetChanged();
									showPopupRaoVatTrenManHinhChinh();

								} else if (itemHome.id == 48) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									if (mainListener != null) {
										mainListener.ViewDanhMucTraiThongTinTongHopListener_showHuongDan();
									}
								} else if (itemHome.id == ID_TIM_VIEC) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									DialogTimKiemTimViec dialog = new DialogTimKiemTimViec(context);
									dialog.show();
									notifyDataSetChanged();

								} else if (itemHome.id == ID_EVENT) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									sTieuDeDangChon = itemHome.name;

									// tinh do dai item popup
									DO_DAI_ITEM_POPUP = Data.getDoDaiNavigatorBar(context) + 1;
									v.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
									notifyDataSetChanged();
									QuickAction quickAction = new QuickAction(context);
									if (quickAction != null) {
										Rect rect;
										if (nDoDaiViewTimKiem == -1) {
											rect = quickAction.getLocation(ViewDanhMucTraiThongTinTongHop.this);
											if (rect != null) {
												nDoDaiView = rect.bottom - rect.top;
												nBottomView = rect.bottom;
												nTopView = rect.top;
												nDoDaiViewTimKiem = ScreenInfo.getScreenHeight(context)
														- rect.bottom;
											} else {
												nDoDaiViewTimKiem = ScreenInfo.getNavigationHeightBar(context) / 2;
											}
										}

										nPaddingTopOfPopup = nDoDaiViewTimKiem;
										nPaddingBottomOfPopup = 0;
										rect = quickAction.getLocation(v);
										// The event popup may open later, after the event types
										// arrive, using the padding computed from this rect.
										bstatusAutoShowPopup = false;
										showEvent(rect);
									}

									notifyDataSetChanged();
								} else if (itemHome.displayType == 22) {
									nIdItemDangChon = itemHome.id;
									nIdChaDangLuaChon = nIdItemDangChon;
									Intent i = new Intent(context, HomeScannerActivity.class);
									context.startActivity(i);
									notifyDataSetChanged();
								} else {
									Toast.makeText(context,
											context.getString(R.string.text_functioncommingsoon),
											Toast.LENGTH_SHORT).show();

								}
							} else {
								// Leaf entries are selected at once with one empty page name.
								// refreshButton equal to 1 turns on refresh.
								nIdItemDangChon = itemHome.id;
								nIdChaDangLuaChon = nIdItemDangChon;
								inputTTTH = new ObjectInputThongTinTongHop();
								inputTTTH.nId = nIdItemDangChon;
								inputTTTH.start = 0;
								inputTTTH.displayType = itemHome.displayType;
								inputTTTH.danhSachDanhMuc = new ArrayList<>();
								inputTTTH.danhSachDanhMuc.add("");
								inputTTTH.sTieuDe = itemHome.name;
								inputTTTH.placeId = "";
								if (itemHome.refreshButton == 1) {
									hienThiDuLieuCua1Muc(itemHome.displayType, nIdItemDangChon,
											inputTTTH.danhSachDanhMuc, 0, itemHome.name, "", "", "",
											"",
											true);
								} else {
									hienThiDuLieuCua1Muc(itemHome.displayType, nIdItemDangChon,
											inputTTTH.danhSachDanhMuc, 0, itemHome.name, "", "", "",
											"",
											false);

								}

							}
						}

					}
				});
			}

			return convertView;
		}

		protected void addCacItemConCuaMarker(int id) {

			// The id argument is not read; expanding restores the full list from the JSON copy.
			// The result appears only when danhSachCacItemOMucChinh is set, because
			// loaiDanhSach6Item changes duLieu only then.
			if (sDuLieuGoc != null) {
				duLieuGoc = new Gson().fromJson(sDuLieuGoc, CmRealTimeCategory.class);
			}
			loaiDanhSach6Item();
		}

		/**
		 * ham xoa cac item con cua marker khoi giao dien
		 * Only the sidebar's list collapses; search results keep the marker's children they found.
		 */
		protected void xoaCacItemConCuaMarker(int id) {
			if (id != -1 && this == adapter) {
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "xoaCacItemConCuaMarker");
				CmRealTimeCategory duLieuTemp = duLieu;
				CmRealTimeCategory.ItemRealTimeCategory itemTemp;
				if (duLieuTemp != null && duLieuTemp.list != null && duLieuTemp.list.size() > 0) {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "xoaCacItemConCuaMarker()du lieu ok" + duLieuTemp.list.size());
					// Walks backwards so removing a child does not skip the entry that slides into
					// its place.
					for (int i = duLieuTemp.list.size() - 1; i >= 0; i--) {
						itemTemp = duLieuTemp.list.get(i);
						itemTemp.bstatusHide = false;
						if (itemTemp != null) {
							if (itemTemp.idCha == id) {
								duLieuTemp.list.remove(i);
							}
							if (itemTemp.id == id) {
								duLieuTemp.list.get(i).show = false;
							}
						}
					}
					duLieu = duLieuTemp;
					notifyDataSetChanged();
				}
			}
		}

		public int getViTriLinhVuc(int nId) {
			// Returns the index of the first entry with this id, or -1 when none matches or there
			// is no data.
			int kq = -1;
			if (duLieu != null && duLieu.list != null) {
				for (int i = 0; i < duLieu.list.size(); i++) {
					CmRealTimeCategory.ItemRealTimeCategory item = duLieu.list.get(i);
					if (item != null && item.id == nId) {
						kq = i;
						return kq;
					}
				}
				return kq;
			}
			return kq;
		}

		public String getNameLinhVuc(int nId) {
			// Returns the first matching entry's name, or "" when none matches.
			String kq = "";
			if (duLieu != null && duLieu.list != null) {
				for (int i = 0; i < duLieu.list.size(); i++) {
					CmRealTimeCategory.ItemRealTimeCategory item = duLieu.list.get(i);
					if (item != null && item.id == nId) {
						kq = item.name;
						return kq;
					}
				}
				return kq;
			}
			return kq;
		}
	}

	private void TinhToanPadding(Rect rect, int nSoLuongItemPopupHienTai) {
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nDoDaiViewTimKiem=" + nDoDaiViewTimKiem);
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nDoDaiView=" + nDoDaiView);
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nTopView=" + nTopView);
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nbottomView=" + nBottomView);
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "DoDaiItemPopup=" + DO_DAI_ITEM_POPUP);
		// Picks the popup's top padding from the measured view and the tapped row. When all rows,
		// at DO_DAI_ITEM_POPUP each, fill the view, both paddings are 0. Otherwise the popup is
		// aligned with the tapped row, or aligned to the view's bottom when it would not fit below
		// that row.
		if (rect != null) {
			int nSoLuongItemCoTheHienThi = nDoDaiView / DO_DAI_ITEM_POPUP;
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "nSoLuongItemCoTheHienThi=" + nSoLuongItemCoTheHienThi);
			VMLog.e("ViewDanhMucTraiThongTinTongHop", "nSoLuongItemPopUpHienTai=" + nSoLuongItemPopupHienTai);
			if (DO_DAI_ITEM_POPUP * nSoLuongItemPopupHienTai >= nDoDaiView) {
				// Do dai popup lon hon do dai view
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "TH1======================");

				if (nDoDaiView / DO_DAI_ITEM_POPUP == 0) {
				}
				nPaddingTopOfPopup = 0;
				nPaddingBottomOfPopup = 0;
			} else {
				// Do dai popup nho hon do dai view

				VMLog.e("ViewDanhMucTraiThongTinTongHop", "TH2======================");
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "rect.top=" + rect.top);
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "rect.bottom=" + rect.bottom);
				int nSoLuongItemCoTheHienThi1 = nSoLuongItemPopupHienTai;
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "nSoLuongItemCoTheHienThi=" + nSoLuongItemCoTheHienThi1);
				nPaddingBottomOfPopup = 0;
				// Example: view top 200 and bottom 1800 give height 1600; with a row height of 97,
				// 5 rows make 485. A row at top 1500 leaves 300 < 485, so the top padding is 1600
				// − 485 = 1115. A row at top 600 leaves 1200 ≥ 485, so the top padding is 400.
				int nDoDaipopup = nSoLuongItemCoTheHienThi1 * DO_DAI_ITEM_POPUP;
				VMLog.e("ViewDanhMucTraiThongTinTongHop", "nDoDaipopup=" + nDoDaipopup);
				if (nDoDaipopup > nBottomView - rect.top) {
					// Do dai popup > do lech top view
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "TH3=======================");
					nPaddingBottomOfPopup = 0;
					nPaddingTopOfPopup = nDoDaiView - nDoDaipopup;
				} else {
					VMLog.e("ViewDanhMucTraiThongTinTongHop", "TH4=========================");
					nPaddingTopOfPopup = rect.top - nTopView;
					nPaddingBottomOfPopup = 0;
				}
			}
		} else {

			// Without a rect the popup starts at the top, and the bottom padding keeps its
			// previous value.
			nPaddingTopOfPopup = 0;
		}
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nPaddingTopOfPopup=" + nPaddingTopOfPopup);
		VMLog.e("ViewDanhMucTraiThongTinTongHop", "nPaddingBottomOfPopup=" + nPaddingBottomOfPopup);
	}

	private class DemTimeOutGetCate extends CountDownTimer {

		/**
		 * @param millisInFuture         The number of millis in the future from the call
		 *                               to {@link #start()}
		 *                               until the countdown is done and {@link #onFinish()}
		 *                               is called.
		 * @param countDownInterval      The interval along the way to receive
		 *                               {@link #onTick(long)} callbacks.
		 */
		public DemTimeOutGetCate(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The only retry after a failed category request. Ticks are ignored.
			getCategoryDuPhong();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private void showViewDangKiDinhVi() {
		// Static flag read by the location screen, telling it to open its registration view.
		LocationMainFragment.showViewDangKiDinhVi = true;
		context.startActivity(new Intent(context, LocationActivity.class));
	}

	public void rotationView() {
		// Forwards rotation only while the quick view is on screen.
		if (viewHienThiNhanhRapPhimBaoSanBay != null && viewHienThiNhanhRapPhimBaoSanBay.getVisibility() == VISIBLE) {
			viewHienThiNhanhRapPhimBaoSanBay.rotationView();

		}

	}

	protected void tuDongPhiVaoDiaDiem() {
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				// Cleared so the map opens with the saved filters below, not with a single place.
				LocationMainFragment.show1DiaDiemTuNgoai = "";

				if (sharedPreferences != null) {
					sharedPreferences.edit()
							.putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 1)
							.commit();
				}
				// inputTTTH.nId picks the filter. For 36 the distance is 10, or 500 when the child
				// is 1621, and "<child>,16" is saved; for example, child 1621 gives "1621,16".
				// Other nIds write only the common settings.
				if (inputTTTH.nId == 36) {
					ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 10;
					if (nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon == 1621) {
						ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 500;
					}

					sharedPreferences.edit()
							.putString(
									"REMEMBER_ARRAY_CATE_SELECT_comercial",
									nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon
											+ ","
											+ "16")
							.commit();
				} else if (inputTTTH.nId == 40) {
					ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 5;

					VMLog.e("ViewDanhMucTraiThongTinTongHop", "tuDongPhiVaoDiaDiem : ========== nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon: " + nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon);
					// Child 1900 with nId 40 expands to the fixed id list followed by 19. Any
					// other child saves "<child>,19". Both switch the map to list mode 2.
					if (nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon == 1900) {
						String sDanhSachID = "1900,1901,1902,1903,1904,1905,1906,1907,1908,1909,1910,1911,1912,1913,1914,1915,1916,1917,1918,1919,1920,1921,1922,1923,1924,1925,1926";

						sharedPreferences
								.edit()
								.putString(
										"REMEMBER_ARRAY_CATE_SELECT_comercial",
										sDanhSachID
												+ ","
												+ 19)
								.commit();
					} else {
						VMLog.e("ViewDanhMucTraiThongTinTongHop", "tuDongPhiVaoDiaDiem : ========== START : " + nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon + ",19");
						sharedPreferences
								.edit()
								.putString(
										"REMEMBER_ARRAY_CATE_SELECT_comercial",
										nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon
												+ ","
												+ 19)
								.commit();
					}
					sharedPreferences
							.edit()
							.putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 2)
							.commit();
				} else if (inputTTTH.nId == 39) {
					ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 5;

					// Same scheme for nId 39, with 1800 expanding to its fixed list and 18 as the
					// suffix.
					if (nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon == 1800) {
						String sDanhSachID = "1802,1803,1804,1805,1806,1809,1810,1811,1812,1813,1815,1816,1818,1819,1820,1822,1823,1824,1825,1829,1830,1831,1832,1834,1837,1838,1854,1840,1841,1843,1845,1846,1847,1848,1851,1852,1853";

						sharedPreferences
								.edit()
								.putString(
										"REMEMBER_ARRAY_CATE_SELECT_comercial",
										sDanhSachID
												+ ","
												+ 18)
								.commit();
					} else {
						sharedPreferences
								.edit()
								.putString(
										"REMEMBER_ARRAY_CATE_SELECT_comercial",
										nIDDinhViHoacBatDongSanHoacViecLamHoacSuKienVuaChon
												+ ","
												+ 18)
								.commit();
					}
					sharedPreferences
							.edit()
							.putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST", 2)
							.commit();
				}

				// Saves the distance chosen above and resets the near-me settings to id 0 with
				// empty coordinates and search text.
				sharedPreferences.edit().putInt("remember_distance_limit_int", ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();

				sharedPreferences.edit().putInt("REMEMBER_LOCATION_NEAR_ME_ID", 0).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_TITLE", context.getString(R.string.bottom_filter_controller_nearby)).commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LAT", "").commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_NEAR_ME_LNG", "").commit();
				sharedPreferences.edit().putString("REMEMBER_LOCATION_KEY_SEARCH", "").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The map is started even when writing the settings failed, for example when inputTTTH is
		// null and the catch prints the error.
		context.startActivity(new Intent(context, LocationActivity.class));

	}

	/**
	 * Yeu cau dang ki thiet bi truoc khi xem vi tri nguoi khac
	 */
	protected void yeuCauDangKiThietBiDeTheoDoi() {
		// Confirming the alert opens the registration screen; cancelling does nothing.
		AlertDialog.alert(context, R.string.place_register_show_mess_vui_long_dang_ki_thiet_bi,
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						if (isOk) {
							showViewDangKiDinhVi();
						}
					}
				});
	}

	/**
	 * Gson target for the DataDefault JSON lists, also filled by hand for event types. childs
	 * starts as an empty list, so code can add to it without a null check.
	 */
	public static class CMDanhSachBatDongSanDinhVi {
		public ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> childs = new ArrayList<DataDefault.ObjectItemDanhMucDiaDiem>();
	}

	/**
	 * Callbacks to the host screen. selectNewItem receives each saved selection, showNhanh and
	 * showDiaDiem bracket the quick view, and the others answer single entries or a pending page
	 * switch. All of them run on the UI thread from tap handlers or service callbacks.
	 */
	public interface ViewDanhMucTraiThongTinTongHopListener {
		public void ViewDanhMucTraiThongTinTongHopListener_showPage(int id);
		public void ViewDanhMucTraiThongTinTongHopListener_showHuongDan();
		public void ViewDanhMucTraiThongTinTongHopListener_showViDienTu();
		public void ViewDanhMucTraiThongTinTongHopListener_showToken();
		public void ViewDanhMucTraiThongTinTongHopListener_selectNewItem(ObjectInputThongTinTongHop data);
		public void ViewDanhMucTraiThongTinTongHopListener_showDiaDiem(boolean b);
		public void ViewDanhMucTraiThongTinTongHopListener_showNhanh();
	}


}
