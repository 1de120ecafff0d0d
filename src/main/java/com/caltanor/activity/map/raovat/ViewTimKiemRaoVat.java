/*
 * Builds a classified-ads search screen: a keyword box, a category picker and an area picker feed
 * actionSearchRaoVat, which sends a paged request and appends the returned ads to itemsRaoVat for
 * the list adapter. Paging state lives in nOffSet, nLimit and the bLoading flag. Both the search
 * actions and the scroll listener set the flag, and a delayed reset clears it after each reply.
 * Tapping a row fetches that ad by id and shows it in a detail dialog whose previous and next
 * buttons walk itemsRaoVat by index. layDanhMucRaoVat separately fills the shared
 * DataDefault.danhSachRaoVat category list, falling back to defaults, and tells the host through
 * ViewTimKiemRaoVatListener when it is ready.
 */
package com.caltanor.activity.map.raovat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRaoVat;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.canviec.ViewPopupDanhMucTimViec;
import com.caltanor.activity.map.canviec.ViewPopupTieuChiTimKiemTimViec;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;
import com.caltanor.activity.map.fragment.DangKiDichVuFragment;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener of the category and area pickers so a selection restarts the search, and as
 * the list's scroll listener so reaching the end loads the next page.
 */
@SuppressLint("NewApi")
public class ViewTimKiemRaoVat extends LinearLayout implements ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener, AbsListView.OnScrollListener {

	@SuppressWarnings("unused")
	public final String TAG = "ViewTimKiemRaoVat";
	/**
	 * Kept as an Activity because it is used to start activities, show dialogs and toasts, and
	 * fetch system services.
	 */
	private Activity context;
	private View layout_2;
	private LinearLayout panelDanhMuc;
	private LinearLayout panelTinhThanhPho;
	
	private ListView lv;
	
	private EditText edtSearch;
	private TextView tvNotification;
	private ProgressDialog dialog;
	private ImageView ivSearch;
	private ImageView ivShowSearch;
	private ImageView ivXoaSearch;
	/**
	 * May be null; every use below checks it first.
	 */
	private ViewTimKiemRaoVatListener listener;
	private ViewLuaChonDanhMucRaoVat danhMucRaoVat;
	/**
	 * Null until the first search reply arrives; the adapter reports zero rows until then.
	 */
	private ArrayList<CmRaoVat.ObjectRaoVat> itemsRaoVat;
	
	private AdapterListTinBatDongSan adapterBDS;
	
	private ImageButton btnEdit;
	
	private ImageButton btnChat;
	
	private RelativeLayout panelNhapTuKhoa;
	private RelativeLayout panelStart;
	
	/**
	 * Xu ly de hien thi thong tin chi tiet mot bat dong san
	 */
	private int nViTriBaiDangShow = -1;
	private int nMinH = 1; // chieu cao cua moi item
	/**
	 * Page size sent with every request; each next page moves nOffSet forward by this amount.
	 */
	private int nLimit = 100;
	private int nOffSet = 0;
	private int nTrangThaiListView = 0;
	private int nFirstVisibleItem = 0; // Vi tri item dau tien duoc nhin thay
	private int nVisibleItem = 0; // So item duoc nhin thay
	private int nTotalCount = 0; // Tong so chung luc do
	/**
	 * Starts true so that scrolling before the first reply cannot request a second page; a reply's
	 * delayed reset is what first makes paging possible.
	 */
	private boolean bLoading = true; // Vao day khong loading lai
	DialogChiTiet1TinRaoVat aDialogChiTiet1TinRaoVat;
	private boolean bDangNhap = false;
	private ViewPopupTieuChiTimKiemTimViec viewTieuChiTinhThanh;
	/**
	 * Storage key under which the last keyword is saved by Data.luuKetQuaTimKiemGanNhat and read
	 * back by Data.getKetQuaTimKiemGanNhat.
	 */
	private final String keyTimKiem = "ViewTimKiemRaoVat_key_tim_kiem";
	
	/**
	 * Each constructor keeps the Activity and builds the whole widget tree at once, so the widgets
	 * used by the public methods exist as soon as the view is created.
	 */
	public ViewTimKiemRaoVat(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ViewTimKiemRaoVat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewTimKiemRaoVat(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_tim_kiem_rao_vat, this);
		// Row height is 90% of twice the navigation bar height, in integer math: a 48 px bar gives
		// 48*2*9/10 = 86 px.
		nMinH = ScreenInfo.getNavigationHeightBar(context) * 2 * 9 / 10;
		
		TextView tvTieuDe = (TextView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_tv_tieu_de);
		tvTieuDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.ViewTimKiemRaoVatListener_close();
				}
			}
		});
		
		// Each widget is looked up and wired only when its field is still null, so the block runs
		// once per field.
		if (lv == null) {
			lv = (ListView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_list_ket_qua);
			lv.setOnScrollListener(this);
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setAdapter(adapterBDS);
		}
		
		if (edtSearch == null) {
			edtSearch = (EditText) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_edt_search);
			
			// Gan key tim kiem gan nhat
			edtSearch.setText(Data.getKetQuaTimKiemGanNhat(context, keyTimKiem));
			
			// Only the keyboard's search action is consumed; other actions return false and fall
			// through to the default handling.
			edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						/**
						 * Gan lai de tim lai tu trang 1
						 */
						bLoading = true;
						if (itemsRaoVat != null) {
							itemsRaoVat.clear();
							if (adapterBDS != null) {
								adapterBDS.notifyDataSetChanged();
							}
						}
						nOffSet = 0;
						
						actionSearchRaoVat();
						handled = true;
					}
					return handled;
				}
			});
			
			// Toggles the search icon against the clear icon: while the box holds text the search
			// icon hides and the clear icon shows, and the reverse when it is empty.
			edtSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() > 0) {
						if (ivSearch != null) {
							ivSearch.setVisibility(View.GONE);
						}
					} else {
						if (ivSearch != null) {
							ivSearch.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Uses ivXoaSearch without a null check; the setText at 149 runs before this
					// watcher is added, and the setText at 271 runs only after ivXoaSearch has
					// been found.
					if (edtSearch.getText().toString().length() > 0) {
						ivXoaSearch.setVisibility(View.VISIBLE);
					} else {
						ivXoaSearch.setVisibility(View.GONE);
					}
				}
			});
		}
		
		if (ivSearch == null) {
			ivSearch = (ImageView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_iv_search);
			ivSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the same search from the first page as the keyboard's search action
					edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
				}
			});
		}
		
		if (ivShowSearch == null) {
			ivShowSearch = (ImageView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_iv_show_search);
			ivShowSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reveals the keyword panel and hides the start panel, but only when the
					// keyword panel is currently hidden.
					if (panelNhapTuKhoa != null && panelNhapTuKhoa.getVisibility() == View.GONE) {
						panelNhapTuKhoa.setVisibility(View.VISIBLE);
						if (panelStart != null) {
							panelStart.setVisibility(View.GONE);
						}
					}
				}
			});
		}
		
		if (ivXoaSearch == null) {
			ivXoaSearch = (ImageView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_iv_xoa_search);
			ivXoaSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edtSearch != null) {
						edtSearch.setText("");
					}
				}
			});
		}
		
		if (panelNhapTuKhoa == null) {
			panelNhapTuKhoa = (RelativeLayout) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_panel_nhap_tu_khoa);
			// Initial state: the keyword panel is shown and the start panel hidden, so the reveal
			// button above does nothing until something hides the keyword panel.
			panelNhapTuKhoa.setVisibility(View.VISIBLE);
		}
		
		if (panelStart == null) {
			panelStart = (RelativeLayout) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_panel_start);
			panelStart.setVisibility(View.GONE);
		}
		
		if (panelDanhMuc == null) {
			// The category picker registers this view as its listener, so a selection reaches
			// ViewPopupDanhMucTimViecListener_onSelected and restarts the search.
			danhMucRaoVat = new ViewLuaChonDanhMucRaoVat(context);
			danhMucRaoVat.setListener(this);
			panelDanhMuc = (LinearLayout) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_panel_danh_muc);
			panelDanhMuc.addView(danhMucRaoVat, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		if (panelTinhThanhPho == null) {
			panelTinhThanhPho = (LinearLayout) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_panel_tinh_thanh_pho);
			viewTieuChiTinhThanh = new ViewPopupTieuChiTimKiemTimViec(context);
			viewTieuChiTinhThanh.setHienThi(3);
			// Each entry has a title and a from value. from is sent as the area id when it is
			// above 0, and the first entry's from of 0 means no area filter.
			viewTieuChiTinhThanh.setDanhSachHienThi("{\"mucDanhGia\":[{\"title\":\"- Khu v\u1ef1c -\",\"from\":0,\"to\":0},{\"title\":\"TP.H\u1ed3 Ch\u00ed Minh\",\"from\":5,\"to\":-1},{\"title\":\"H\u00e0 N\u1ed9i\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"B\u1ea1c Li\u00eau\",\"from\":10,\"to\":-1},{\"title\":\"B\u00e0 R\u1ecba-V\u0169ng T\u00e0u\",\"from\":7,\"to\":-1},{\"title\":\"B\u1eafc C\u1ea1n\",\"from\":64,\"to\":-1},{\"title\":\"B\u1eafc Giang\",\"from\":8,\"to\":-1},{\"title\":\"B\u1eafc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"B\u1ebfn Tre\",\"from\":12,\"to\":-1},{\"title\":\"B\u00ecnh D\u01b0\u01a1ng\",\"from\":14,\"to\":-1},{\"title\":\"B\u00ecnh \u0110\u1ecbnh\",\"from\":13,\"to\":-1},{\"title\":\"B\u00ecnh Ph\u01b0\u1edbc\",\"from\":15,\"to\":-1},{\"title\":\"B\u00ecnh Thu\u1eadn\",\"from\":16,\"to\":-1},{\"title\":\"Cao B\u1eb1ng\",\"from\":18,\"to\":-1},{\"title\":\"C\u00e0 Mau\",\"from\":17,\"to\":-1},{\"title\":\"C\u1ea7n Th\u01a1\",\"from\":1,\"to\":-1},{\"title\":\"\u0110\u00e0 N\u1eb5ng\",\"from\":2,\"to\":-1},{\"title\":\"\u0110\u1eafk L\u1eafk\",\"from\":19,\"to\":-1},{\"title\":\"\u0110\u1eafk N\u00f4ng\",\"from\":20,\"to\":-1},{\"title\":\"\u0110i\u1ec7n Bi\u00ean\",\"from\":21,\"to\":-1},{\"title\":\"\u0110\u1ed3ng Nai\",\"from\":22,\"to\":-1},{\"title\":\"\u0110\u1ed3ng Th\u00e1p\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"H\u00e0 Giang\",\"from\":25,\"to\":-1},{\"title\":\"H\u00e0 Nam\",\"from\":26,\"to\":-1},{\"title\":\"H\u00e0 T\u0129nh\",\"from\":27,\"to\":-1},{\"title\":\"H\u1ea3i D\u01b0\u01a1ng\",\"from\":28,\"to\":-1},{\"title\":\"H\u1ea3i Ph\u00f2ng\",\"from\":4,\"to\":-1},{\"title\":\"H\u1eadu Giang\",\"from\":29,\"to\":-1},{\"title\":\"H\u00f2a B\u00ecnh\",\"from\":30,\"to\":-1},{\"title\":\"H\u01b0ng Y\u00ean\",\"from\":31,\"to\":-1},{\"title\":\"Kh\u00e1nh H\u00f2a\",\"from\":32,\"to\":-1},{\"title\":\"Ki\u00ean Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Ch\u00e2u\",\"from\":35,\"to\":-1},{\"title\":\"L\u1ea1ng S\u01a1n\",\"from\":37,\"to\":-1},{\"title\":\"L\u00e0o Cai\",\"from\":38,\"to\":-1},{\"title\":\"L\u00e2m \u0110\u1ed3ng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam \u0110\u1ecbnh\",\"from\":40,\"to\":-1},{\"title\":\"Ngh\u1ec7 An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh B\u00ecnh\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thu\u1eadn\",\"from\":43,\"to\":-1},{\"title\":\"Ph\u00fa Th\u1ecd\",\"from\":44,\"to\":-1},{\"title\":\"Ph\u00fa Y\u00ean\",\"from\":45,\"to\":-1},{\"title\":\"Qu\u1ea3ng B\u00ecnh\",\"from\":46,\"to\":-1},{\"title\":\"Qu\u1ea3ng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Qu\u1ea3ng Ng\u00e3i\",\"from\":48,\"to\":-1},{\"title\":\"Qu\u1ea3ng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Qu\u1ea3ng Tr\u1ecb\",\"from\":50,\"to\":-1},{\"title\":\"S\u00f3c Tr\u0103ng\",\"from\":51,\"to\":-1},{\"title\":\"S\u01a1n La\",\"from\":52,\"to\":-1},{\"title\":\"T\u00e2y Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Th\u00e1i B\u00ecnh\",\"from\":54,\"to\":-1},{\"title\":\"Th\u00e1i Nguy\u00ean\",\"from\":55,\"to\":-1},{\"title\":\"Thanh H\u00f3a\",\"from\":56,\"to\":-1},{\"title\":\"Th\u1eeba Thi\u00ean-Hu\u1ebf\",\"from\":57,\"to\":-1},{\"title\":\"Ti\u1ec1n Giang\",\"from\":58,\"to\":-1},{\"title\":\"Tr\u00e0 Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuy\u00ean Quang\",\"from\":60,\"to\":-1},{\"title\":\"V\u0129nh Long\",\"from\":61,\"to\":-1},{\"title\":\"V\u0129nh Ph\u00fac\",\"from\":62,\"to\":-1},{\"title\":\"Y\u00ean B\u00e1i\",\"from\":63,\"to\":-1},{\"title\":\"To\u00e0n qu\u1ed1c\",\"from\":66,\"to\":-1},{\"title\":\"N\u01b0\u1edbc ngo\u00e0i\",\"from\":65,\"to\":-1}]}");
			// Key under which the picker stores its selection when luuTruGiaTri is called after a
			// search with an area.
			viewTieuChiTinhThanh.setKeyLuuTru("ViewTimKiemRaoVat_key_tinh_thanh");
			viewTieuChiTinhThanh.setListener(this);
			panelTinhThanhPho.addView(viewTieuChiTinhThanh, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		// Empties the box after all widgets exist; the watcher then shows the search icon and
		// hides the clear icon.
		edtSearch.setText("");
		
		if (btnEdit == null) {
			btnEdit = (ImageButton) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_imgbtn_edit);
			btnEdit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These static fields are set before either activity is started, so whichever
					// screen opens sees the rao vat service choice.
					DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_RAO_VAT;
					LocationActivity.ViewHienTai = 2;
					LocationActivity.ViewQuanLy = LocationActivity.SHOW_QUAN_LY_RAO_VAT;
					// Without account data the user is sent to the login screen instead of the
					// management screen.
					if (DataFinal.accountInfor == null) {
						Intent it = new Intent(context, LoginMainActivity.class);
						context.startActivity(it);
					} else {
						Intent it = new Intent(context, LocationActivity.class);
						context.startActivity(it);
					}
				}
			});
		}
		
		btnChat = (ImageButton) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_btn_chat);
		btnChat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static FUNC_ID is assigned before the chat screen's intent is sent.
				GiaoDienQuanLyChat.FUNC_ID = 3;
				Intent it = new Intent(context, GiaoDienQuanLyChat.class);
				context.startActivity(it);
			}
		});
		
		tvNotification = (TextView) layout_2.findViewById(R.id.view_tim_kiem_rao_vat_tv_notifi);
		// The badge count comes from a stored int; zero or a negative value hides the badge.
		int nSL = Common.getValueInt("KEY_NOTIFICATION_RAO_VAT", context);
		if (nSL > 0) {
			khoiTaoNotification(nSL);
		} else {
			tvNotification.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows nSL on the badge when it is positive, otherwise hides the badge; does nothing if the
	 * badge view is missing.
	 */
	public void khoiTaoNotification(int nSL) {
		if (tvNotification != null) {
			if (nSL > 0) {
				tvNotification.setText(String.valueOf(nSL));
				tvNotification.setVisibility(View.VISIBLE);
			} else {
				tvNotification.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Marks that a login was requested, then opens the login screen.
	 */
	protected void login() {
		bDangNhap = true;
		Intent it = new Intent(context, LoginMainActivity.class);
		context.startActivity(it);
	}

	public void luuGiaTri() {
		
	}
	
	/**
	 * Lay danh muc rao vat, dung danh muc mac dinh khi khong lay duoc tu server
	 */
	public void layDanhMucRaoVat() {
		// The category list is fetched only once per process: if the shared list already exists,
		// the host is notified right away. Every outcome of the request builds the list, either
		// from the reply or from the defaults, and then calls this method again to reach the else
		// branch.
		if (DataDefault.danhSachRaoVat == null) {
			showLoading("vui lòng chờ trong giây lát.");
			new VMDCommercialService(context, new VMCommercialServiceHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess && data != null) {
						try {
							String jsonOutput = (String)data;
							if (jsonOutput != null && jsonOutput.length() > 0) {
								taoDanhSachRaoVat(jsonOutput);
								
								// The recursive call takes the else branch only if
								// taoDanhSachRaoVat left DataDefault.danhSachRaoVat non-null. If
								// the JSON parses to null, the default category list is used.
								layDanhMucRaoVat();
							} else {
								taoDanhSachRaoVat(DataDefault.getDanhMucRaoVatMacDinh());
								
								layDanhMucRaoVat();
							}
						} catch (Exception e) {
							taoDanhSachRaoVat(DataDefault.getDanhMucRaoVatMacDinh());
							
							layDanhMucRaoVat();
						}
					} else {
						taoDanhSachRaoVat(DataDefault.getDanhMucRaoVatMacDinh());
						
						layDanhMucRaoVat();
					}
				}
			}).getDanhMucRaoVat(context);
		} else {
			VMLog.e("ViewTimKiemRaoVat", "layDanhMucRaoVat : ======================== DataDefault.danhSachRaoVat != null");
			if (listener != null) {
				listener.suKienLayDanhMucXong();
			} else {
				VMLog.e("ViewTimKiemRaoVat", "layDanhMucRaoVat : listener == null");
			}
			// Closes the dialog opened by the fetch branch; when the list was already cached it
			// closes whatever dialog is currently showing.
			hideLoading();
		}
	}
	
	
	/**
	 * Parses a JSON array of categories into a fresh DataDefault.danhSachRaoVat, replacing any
	 * earlier list. Empty input makes Gson return null, so the defaults are parsed instead; "[]"
	 * gives an empty but non-null list.
	 */
	public static void taoDanhSachRaoVat(String jsonOutput) {
		Gson gson = new Gson();
		List<RaoVatServiceSecurity.ObjectDanhMucRaoVat> posts = gson.fromJson(jsonOutput, new TypeToken<List<RaoVatServiceSecurity.ObjectDanhMucRaoVat>>() {}.getType());
		if (posts == null) {
			// a reply that parses to null gives the default category list
			posts = gson.fromJson(DataDefault.getDanhMucRaoVatMacDinh(), new TypeToken<List<RaoVatServiceSecurity.ObjectDanhMucRaoVat>>() {}.getType());
		}
		if (posts != null) {
			DataDefault.danhSachRaoVat = new ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi();
			for (int j = 0; j < posts.size(); j++) {
				RaoVatServiceSecurity.ObjectDanhMucRaoVat obj = posts.get(j);
				// Null array elements are skipped; each kept entry copies only the id and name,
				// with empty coordinates.
				if (obj != null) {
					DataDefault.ObjectItemDanhMucDiaDiem objTemp = new DataDefault.ObjectItemDanhMucDiaDiem();
					objTemp.catId = obj.categoryId;
					objTemp.name = obj.categoryName;
					objTemp.lat = "";
					objTemp.lng = "";
					
					DataDefault.danhSachRaoVat.childs.add(objTemp);
				}
			}
		}
	}
	
	
	/**
	 * Tai du lieu lan dau tien
	 */
	public void loadDuLieuDauTien() {
		// Starts a search with the current offset and keyword, without clearing the list or
		// resetting nOffSet.
		VMLog.e("ViewTimKiemRaoVat", "loadDuLieuDauTien : MMMMMMMMMMMMMMMMMMMMMM");
		showLoading("vui lòng chờ trong giây lát.");
		bLoading = true;
		actionSearchRaoVat();
	}
	
	/**
	 * An ban phim
	 */
	private void hideKeyboard() {
		// Hides the keyboard for this view's window; any failure, such as the view not being
		// attached, is ignored.
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Tim kiem Rao Vat
	 */
	protected void actionSearchRaoVat() {
		VMLog.e("ViewTimKiemRaoVat", "actionSearchRaoVat : START ========================>");
		// Replaces any open loading dialog; the reply handler closes it.
		showLoading(context.getString(R.string.wait_to_search));
		
		RaoVatServiceSecurity.GetRaoVatInput input = new RaoVatServiceSecurity.GetRaoVatInput();
		// Example: the first page asks for limit 100 at offset 0, and the next scroll-triggered
		// page asks for offset 100.
		input.limit = nLimit;
		input.offset = nOffSet;
		VMLog.e("ViewTimKiemRaoVat", "actionSearchRaoVat : ***** nOffSet: " + nOffSet);
		input.keyword = edtSearch.getText().toString();
		
		/**
		 * Luu trang thai cuoi cung
		 */
		Data.luuKetQuaTimKiemGanNhat(context, keyTimKiem, input.keyword);
		
		// The keyword has already been saved by this point, so the next launch can read it back
		// with the same key.
		hideKeyboard();
		
		// danhMucRaoVat is created in initView, so the category id can be read here without a
		// check; it may still be null, which is only logged.
		input.categoryId = danhMucRaoVat.getCateId();
		
		// An area id is sent and the picker's choice stored only for a real area, meaning from
		// above 0; the "no area" entry leaves areaId unset.
		if (viewTieuChiTinhThanh.getFrom() > 0) {
			input.areaId = viewTieuChiTinhThanh.getFrom()+"";
			viewTieuChiTinhThanh.luuTruGiaTri();
		}
		
		VMLog.e("ViewTimKiemRaoVat", "actionSearchRaoVat : input.categoryId: " + input.categoryId);
		if (input.categoryId == null) {
			VMLog.e("ViewTimKiemRaoVat", "actionSearchRaoVat : input.categoryId: null null");
		}
		
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// The loading dialog closes on every reply, successful or not.
				hideLoading();
				
				Handler hand = new Handler();
				hand.postDelayed(new Runnable() {
					public void run() {
						VMLog.e("ViewTimKiemRaoVat", "actionSearchRaoVat : run : reset");
						// Each completed search clears bLoading 1.5 s later. Every request path
						// sets it to true first, so it becomes false here and lets the next page
						// load.
						bLoading = false;
					}
				}, 1500);
				
				// Created lazily on the first reply so later pages append to the same list.
				if (itemsRaoVat == null) {
					itemsRaoVat = new ArrayList<CmRaoVat.ObjectRaoVat>();
				}
				// The list is replaced rather than extended only if bLoading is already false when
				// the reply arrives, i.e. the 1.5 s reset from an earlier reply fired while this
				// request was pending.
				if (!bLoading)
					itemsRaoVat.clear();
				if (isSusccess) {
					CmRaoVat duLieu = (CmRaoVat)data;
					VMLog.e("ViewTimKiemRaoVat", "onComplete : duLieu.toString(): " + duLieu);
					if (duLieu != null && duLieu.classifiedAds != null) {
						itemsRaoVat.addAll(duLieu.classifiedAds);
						// Records the list size here; onScroll overwrites nTotalCount with the
						// list's own count on its next call.
						nTotalCount = itemsRaoVat.size();
						try {
							Gson gson = new Gson();
							String json = gson.toJson(duLieu);
							// The whole reply is stored as JSON; any serialisation or storage
							// error is ignored so the list still refreshes.
							ServiceRaoVat.luuKetQuaTimKiemGanNhat(context, json);
						} catch (Exception e) {}
					}
				} else {
					// A failed request only shows a toast; the list keeps whatever it held.
					Toast.makeText(context, "Không tìm thấy sản phẩm.", Toast.LENGTH_SHORT).show();
				}
				if (adapterBDS != null) {
					adapterBDS.notifyDataSetChanged();
				}
			}
		}).getRaoVat(context, input);
	}
	
	/**
	 * Show loading
	 * */
	private void showLoading(String mes) {
		// At most one loading dialog exists, because the previous one is dismissed first. The
		// dialog is indeterminate and cancelable; any error while showing it, for example from a
		// closing Activity, is printed and ignored.
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hide Loading
	 * */
	private void hideLoading() {
		// Dismisses the last dialog shown; the reference is kept, so calling this again just
		// dismisses it again.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Set listener
	 * */
	public void setListener(ViewTimKiemRaoVatListener listener) {
		// Stores the host callback; passing null is allowed and only logged.
		this.listener = listener;
		if (this.listener == null) {
			VMLog.e("ViewTimKiemRaoVat", "setListener : listener == Nulllllllllllllllllllllllllllllll");
		} else {
			VMLog.e("ViewTimKiemRaoVat", "setListener : listener != Nulllllllllllllllllllllllllllllll");
		}
	}

	/**
	 * Listener
	 * */
	public interface ViewTimKiemRaoVatListener {
		/**
		 * Called when the title is tapped; the host decides what closing means.
		 */
		void ViewTimKiemRaoVatListener_close();
		/**
		 * Called once the shared category list exists, whether it came from the server, the
		 * defaults or the cache.
		 */
		public void suKienLayDanhMucXong();
	}

	/**
	 * Fetches one ad by id and shows it; a failed call or a null result leaves the dialog as it
	 * was.
	 */
	protected void hienThiChiTietRaoVat(String sID) {
		showLoading(context.getString(R.string.wait_to_search));
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				
				if (isSusccess) {
					CmRaoVat.ObjectRaoVat duLieu = (CmRaoVat.ObjectRaoVat)data;
					if (duLieu != null) {
						hienThiChiTietRaoVat(duLieu);
					}
				}
			}
		}).getChiTietRaoVat(context, sID);
	}
	
	/**
	 * The detail dialog is built once and reused, so its pre and next callbacks always read the
	 * current itemsRaoVat and nViTriBaiDangShow.
	 */
	protected void hienThiChiTietRaoVat(CmRaoVat.ObjectRaoVat duLieu) {
		VMLog.e(TAG, "hienThiChiTietRaoVat : show");
		if (aDialogChiTiet1TinRaoVat == null) {
			aDialogChiTiet1TinRaoVat = new DialogChiTiet1TinRaoVat(context);
			aDialogChiTiet1TinRaoVat.setListener(new DialogChiTiet1TinRaoVat.DialogChiTiet1TinRaoVatListener() {
				@Override
				public void DialogChiTiet1TinRaoVat_pre() {
					if (itemsRaoVat != null && itemsRaoVat.size() > 0) {
						// Steps back with wrap-around: with 5 ads, index 2 goes to 1, while index
						// 0 or the unset -1 goes to 4.
						if (nViTriBaiDangShow != -1 && nViTriBaiDangShow > 0) {
							nViTriBaiDangShow = nViTriBaiDangShow - 1;
						} else {
							nViTriBaiDangShow = itemsRaoVat.size() - 1;
						}
						hienThiChiTietRaoVat(itemsRaoVat.get(nViTriBaiDangShow).id + "");
					}
				}
				
				@Override
				public void DialogChiTiet1TinRaoVat_next() {
					if (itemsRaoVat != null && itemsRaoVat.size() > 0) {
						// Steps forward with wrap-around: with 5 ads, index 2 goes to 3, while
						// index 4 or the unset -1 goes to 0.
						if (nViTriBaiDangShow != -1 && nViTriBaiDangShow < itemsRaoVat.size() - 1) {
							nViTriBaiDangShow = nViTriBaiDangShow + 1;
						} else {
							nViTriBaiDangShow = 0;
						}
						hienThiChiTietRaoVat(itemsRaoVat.get(nViTriBaiDangShow).id + "");
					}
				}
				
				@Override
				public void DialogChiTiet1TinRaoVat_dismiss() {
				}
			});
		}
		// The dialog is shown before its data is set, and an already open dialog just gets the new
		// ad.
		if (!aDialogChiTiet1TinRaoVat.isShowing()) {
			aDialogChiTiet1TinRaoVat.show();
		}
		aDialogChiTiet1TinRaoVat.initData(duLieu);
	}
	
	/**
	 * List bat dong san
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {

		public AdapterListTinBatDongSan() {
		}
		
		@Override
		public int getCount() {
			// Row count follows itemsRaoVat and is 0 while the list is still null.
			return itemsRaoVat != null && itemsRaoVat != null ? itemsRaoVat.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return itemsRaoVat != null && itemsRaoVat.size() > position ? itemsRaoVat.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Rows carry no stable id; clicks use the ad's own id instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is given; the holder stored in its
			// tag saves repeated lookups.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tin_rao_vat, null);

				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView.findViewById(R.id.item_rao_vat_title);
				vh.tvSDT = (TextView) convertView.findViewById(R.id.item_rao_vat_sdt);
				vh.tvNgayDang = (TextView) convertView.findViewById(R.id.item_rao_vat_ngay_dang);
				vh.tvLienHe = (TextView) convertView.findViewById(R.id.item_rao_vat_lien_he);
				vh.ivChat = (ImageView) convertView.findViewById(R.id.item_rao_vat_chat);

				convertView.setTag(vh);
			}

			final CmRaoVat.ObjectRaoVat group = itemsRaoVat.get(position);

			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvTitle.setText(group.title);
			vh.tvSDT.setText(group.phone);
			
			// The contact text is set only when the ad has a name.
			if (group.name != null) {
				vh.tvLienHe.setText(group.name);
			}
			
			// An ad with a non-empty chat value shows the chat icon in place of the contact text.
			if (group.chat != null && group.chat.length() > 0) {
				vh.tvLienHe.setVisibility(View.GONE);
				vh.ivChat.setVisibility(View.VISIBLE);
			} else {
				vh.tvLienHe.setVisibility(View.VISIBLE);
				vh.ivChat.setVisibility(View.GONE);
			}
			
			// The posting time shows its first five characters with dashes turned into slashes,
			// e.g. "12-34 rest" becomes "12/34". A value shorter than five characters makes
			// substring throw, and the full unchanged text is shown.
			if (group.uptime != null) {
				String sTime = group.uptime;
				try {
					sTime = group.uptime.substring(0, 5);
					sTime = sTime.replace("-", "/");
				} catch (Exception e) {}
				vh.tvNgayDang.setText(sTime);
				vh.tvNgayDang.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			
			// The tapped position is stored first, so pre and next in the detail dialog start from
			// this row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nViTriBaiDangShow = position;
					hienThiChiTietRaoVat(group.id + "");
				}
			});

			// Every row is at least nMinH tall.
			convertView.setMinimumHeight(nMinH);
			return convertView;
		}

		/**
		 * Holds one row's child views so getView need not look them up again for a recycled row.
		 */
		public class ViewHolder {
			public ImageView ivChat;
			public TextView tvLienHe;
			public TextView tvNgayDang;
			public TextView tvSDT;
			public TextView tvTitle;
		}
	}
	
	/**
	 * Starts a new search from the first page via the search icon's click, which goes through the
	 * keyboard-search handler, and then empties the local list while the request is still pending.
	 */
	@Override
	public void ViewPopupDanhMucTimViecListener_onSelected() {
		if (ivSearch != null) {
			ivSearch.performClick();
		}
		
		VMLog.e(TAG, "ViewPopupDanhMucTimViecListener_onSelected : START@@@@@@@@@@@@@@@@");
		if (itemsRaoVat != null) {
			itemsRaoVat.clear();
		}
	}

	/**
	 * Only records the latest scroll position; the load decision waits for the scroll to stop.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		nFirstVisibleItem = firstVisibleItem;
		nVisibleItem = visibleItemCount;
		nTotalCount = totalItemCount;
	}

	/**
	 * Each scroll-state change is checked with the position recorded by the latest onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		VMLog.e(TAG, "onScrollStateChanged : arg1: " + scrollState);
		setTrangThaiLoad(scrollState, nFirstVisibleItem, nVisibleItem, nTotalCount);
	}
	
	/**
	 * The parameters shadow the fields of the same name, so the check uses the values passed in.
	 */
	private void setTrangThaiLoad(int nTrangThai, int nFirstVisibleItem, int nVisibleItemCount, int nTotalCount) {
		if (nTrangThai == SCROLL_STATE_IDLE) {// Muc dich la khi cuon lisview se load du lieu
			VMLog.e(TAG, "setTrangThaiLoad : Vao den day roi : " + bLoading);
			// Loads more only when the list has come to rest with its last row visible. Example:
			// first 90 plus 10 visible reaches a total of 100, so nOffSet goes from 0 to 100. An
			// empty list also passes, since 0 + 0 >= 0.
			if ((nFirstVisibleItem + nVisibleItemCount) >= nTotalCount) {
				if (!bLoading) {// Xu ly xem da vao dat so luong item roi thi lan do ko cho xu ly
					// bLoading is set before the request so further idle events at the bottom
					// cannot send the same page again before the reply's reset.
					nOffSet = nOffSet + nLimit;
					bLoading = true;
					actionSearchRaoVat();
				}
			}
		}
	}
}
