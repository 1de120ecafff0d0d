/*
 * Shows a place's electronic newspaper inside a RelativeLayout. It asks the service for the
 * place's categories, then fetches article titles for the chosen category in pages of 20 and shows
 * them in a looping gallery. The chosen article's body is loaded into a WebView, wrapped in
 * generated HTML. Search replaces the category view with results kept in dsBaiHatTimKiem, fetched
 * 200 at a time. Two cursors hold the position: nViTriBaiBaoDangHienThi inside the chosen category
 * and nViTriBaiBaoDangTimKiem inside the search results, and swipes move whichever one matches the
 * visible list icon. Every network reply arrives in a VMCommercialServiceHandle.onComplete
 * callback, which writes these shared fields. hienThiBao reuses nPlaceId, which stays 0 until
 * setId or setDuLieu stores one.
 */
package com.caltanor.activity.map.baodientu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmBaoDienTuTaiDiaDiem;
import com.caltanor.activity.demo.services.result.CmBaoDienTuTaiDiaDiem.Object1ItemCuaBaoDienTuTaiDiaDiem;
import com.caltanor.activity.demo.services.result.CmChiTietNoidungBaoDienTu;
import com.caltanor.activity.map.baodientu.data.DanhMucBaiBaoDienTu;
import com.caltanor.activity.map.baodientu.data.ObjectBaiBaoDienTu;
import com.caltanor.activity.map.baodientu.data.TieuDeBaiBaoDienTu;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.map.view.customer.ScrollOneViewOrManyViewGallery;
import com.caltanor.activity.map.view.widget.TextViewNotifySize;
import com.caltanor.activity.web.CyneLinDisplayWebActivity;

import common.VMLog;

import java.util.ArrayList;
import java.util.List;

public class ViewHienThiBaoDienTu extends RelativeLayout {
	public final String TAG = "ViewHienThiBaoDienTu";
	private ViewHienThiBaoDienTuListener listener;
	private View layout_2;
	private LinearLayout panelDanhSachBaiBaoHienTai;
	private ImageView ivDanhSachBaoHienTaiCuaMuc;
	private ImageView ivDanhSachBaiBaoTimKiem;
	/**
	 * Index of the chosen category. The code uses it for both danhSachDanhMuc and dataChinh.data,
	 * so it relies on those two lists having the same order and length.
	 */
	private int nViTriCategoryLuachon = 0;
	private EditText edtTextSearch;
	private ImageButton btnDeleteSearch, btnDelete, btnSearch;
	private TextView tvCategoryHienTai;
	private ProgressBar progressBar;
	private Activity context;
	private WebView webViewHienthiNoiDung;
	/**
	 * idBaiBao holds the id of the article last passed to hienThiDuLieuBao. rotationView copies it
	 * and nguonBao into the full-screen web activity.
	 */
	private String idBaiBao, nguonBao = "";
	String idContent;
	private int nPlaceId;
	/**
	 * The original-article link of the current article. getTAGNguon appends it as a link at the
	 * end of the page, and MyWebViewClient compares clicked URLs against it.
	 */
	private String urlGoc = "";
	/**
	 * Created lazily on the first touch of the WebView and then reused for every later touch.
	 */
	private GestureDetector gs = null;

	private ScrollOneViewOrManyViewGallery galleryDanhSachTieuDeBaiBao;
	private BaiBaoGalleryAdapter adapter;

	// gia tri chinh
	private boolean statusLoadDataOK = false;
	/**
	 * True while setDuLieu's category request is in flight. Together with statusLoadDataOK it
	 * stops hienThiBao from starting a second load while one is already running or has already
	 * succeeded.
	 */
	private boolean statusDangLoad = false;
	/**
	 * Category names taken from dataChinh. The header, the category popup list and the title
	 * fetches all read this list by nViTriCategoryLuachon.
	 */
	private ArrayList<String> danhSachDanhMuc;
	// gia tri hien tai
	private ArrayList<String> danhSachDanhMucHienTai = null;
	// chua du lieu chinh
	private ObjectBaiBaoDienTu dataChinh;
	// chua du lieu hien tai
	private ObjectBaiBaoDienTu dataHienTai = null;
	/**
	 * Page size for title fetches. The requested page is the loaded count divided by 20, so 40
	 * loaded titles ask for page 2. kiemTraThemDuLieuChoMucHienTai offers "add more" only when the
	 * count is a nonzero multiple of 20.
	 */
	private final int SL_ITEM_TRONG_1_MUC = 20;
	/**
	 * A fling counts only when its horizontal travel is over 50 pixels and its horizontal speed is
	 * over 50 pixels per second.
	 */
	private final int GESTURE_THRESHOULD = 50,
			GESTURE_VELOCITY_THRESHOULD = 50;
	private ImageView ivClose, ivAddMore;
	/**
	 * Separate cursors for category browsing and search browsing. Switching modes therefore keeps
	 * each position, and swipes resume from where that mode was left.
	 */
	private int nViTriBaiBaoDangHienThi = 0,
			nViTriBaiBaoDangTimKiem = 0;
	private ViewShowBaiBaoCuaMucTrongBaoDienTu viewShowBaiBaoCuaMucTrongBaoDienTu;
	private DiaLogShowBaiBaoTimKiemTrongBaoDienTu dialogBaiBaoTimKiem;
	/**
	 * When true, both phanTichDuLieuTimKiem overloads open the results dialog after parsing and
	 * then clear the flag.
	 */
	private boolean bStatusShowDiaLogBaiBaoTimKiem = false;
	/**
	 * One-shot flags read by the callback in layBaiBaoCuaTieuDe. The first flag opens the first
	 * fetched title. The second flag reopens the category article list once titles exist.
	 */
	private boolean bStatusShowBaiBaoDauTien = false,
			bStatusShowDanhMucBaiBao = false;
	/**
	 * Current search results. A search at offset 0 replaces this list, and later pages append to
	 * it.
	 */
	private ArrayList<TieuDeBaiBaoDienTu> dsBaiHatTimKiem;
	/**
	 * Counter for clicks on the original link, read by MyWebViewClient. hienThiDuLieuBao resets it
	 * to 0 for each article.
	 */
	private int nSoLanBamLinkGocBaiBao = 0;

	/**
	 * Each constructor keeps the Activity, which later calls need for toasts, popups, dialogs and
	 * startActivity, and then builds the view tree through initView.
	 */
	public ViewHienThiBaoDienTu(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiBaoDienTu(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiBaoDienTu(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflates the layout with this view as root, so its children become this view's children,
	 * then wires every button, the gallery, the search box and the WebView. No data is loaded
	 * here. The first content arrives through setDuLieu or hienThiBao.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(R.layout.view_hien_thi_bao_dien_tu, this);
		panelDanhSachBaiBaoHienTai = (LinearLayout) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_panel_chua_danh_sach_bao_hien_tai);
		ivDanhSachBaiBaoTimKiem = (ImageView) layout_2
				.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_iv_danh_sach_bai_bao_tim_kiem);
		ivDanhSachBaiBaoTimKiem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDanhSachBaiBaoTimKiem();
			}
		});
		ivDanhSachBaoHienTaiCuaMuc = (ImageView) layout_2
				.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_iv_danh_muc);
		ivDanhSachBaoHienTaiCuaMuc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDanhSachBaiBaoCuaMuc();
			}
		});
		btnDeleteSearch = (ImageButton) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_btnDeleteSearch);
		btnDeleteSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hoiPhucCacMucCuaBao();
			}
		});
		btnSearch = (ImageButton) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSearch();
			}
		});
		ivClose = (ImageView) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				actionClose();
			}
		});
		ivAddMore = (ImageView) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_iv_add_more);
		ivAddMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				actionAddMore();
			}
		});
		tvCategoryHienTai = (TextView) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_tv_tieu_den);
		tvCategoryHienTai.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
		tvCategoryHienTai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The category popup opens only after categories have arrived. Before that the
				// header does nothing on tap.
				if (danhSachDanhMuc != null) {
					hienThiDanhSachMucCuaBaoDienTu();
				}
			}
		});
		galleryDanhSachTieuDeBaiBao = (ScrollOneViewOrManyViewGallery) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_danh_sach_tieu_de);
		// The adapter starts with no list, so getCount returns 0 and the gallery is empty until
		// titles are set.
		adapter = new BaiBaoGalleryAdapter(context, null);
		galleryDanhSachTieuDeBaiBao.setAdapter(adapter);
		galleryDanhSachTieuDeBaiBao
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Gallery positions are virtual. The adapter maps them back to real titles
						// with modulo. Empty title and source mean the article page gets no
						// heading.
						hienThiDuLieuBao(adapter.getIdItem(arg2),
								adapter.getLink(arg2), "", "");
					}
				});
		galleryDanhSachTieuDeBaiBao
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Skipped while the header is hidden, as hienThiCacBaiBaoTimKiem and the
						// empty-category branch of actionAddMore leave it. Otherwise, scrolling
						// onto a title of another category switches the header to that category.
						if (tvCategoryHienTai != null
								&& tvCategoryHienTai.getVisibility() == View.VISIBLE) {
							
							// Each title carries the index of its category, so the selected item
							// decides both the category header and whether the add-more button is
							// shown.
							int viTri = adapter.getViTriDanhMuc(arg2);
							suKienThayDoiTenTieuDe(viTri);
							kiemTraThemDuLieuChoMucHienTai(viTri, adapter.getIndex(arg2));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		progressBar = (ProgressBar) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_progressbar);

		webViewHienthiNoiDung = (WebView) layout_2
				.findViewById(R.id.view_hien_thi_bao_dien_tu_webview);
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setWebViewClient(new MyWebViewClient());
		webViewHienthiNoiDung.getSettings().setDefaultFontSize(20);
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setWebViewClient(new MyWebViewClient());
		edtTextSearch = (EditText) findViewById(R.id.edtTextSearch);
		edtTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box, by typing or by the delete buttons, returns the view to
				// category mode. The delete icon shows only while there is text.
				if (edtTextSearch.getText().toString().length() == 0) {
					btnDeleteSearch.setVisibility(GONE);
					hoiPhucCacMucCuaBao();
				} else {
					btnDeleteSearch.setVisibility(VISIBLE);
				}
			}
		});
		edtTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// The keyboard's search action runs the same search as the search button.
						// Other editor actions are left unhandled.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							actionSearch();
							handled = true;
						}
						return handled;
					}
				});
		btnDelete = (ImageButton) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hoiPhucCacMucCuaBao();
			}
		});

		// Returns false so the WebView still scrolls and follows links. The gesture detector only
		// watches the touch events.
		webViewHienthiNoiDung.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gs == null) {
					gs = new GestureDetector(
							new GestureDetector.SimpleOnGestureListener() {

								@Override
								public boolean onDoubleTapEvent(MotionEvent e) {
									// A double tap closes the view. If the article list panel is
									// open, actionClose hides that panel instead.
									if (e.getAction() == MotionEvent.ACTION_UP) {
										actionClose();
									}
									return true;
								}

								@Override
								public boolean onFling(MotionEvent e1,
										MotionEvent e2, float velocityX,
										float velocityY) {

									try {
										float diffX = e2.getX() - e1.getX();
										float diffY = e2.getY() - e1.getY();

										// Only mostly horizontal flings count. For example, diffX
										// = -120, diffY = 30 and velocityX = -400 pass both
										// thresholds and call nextPage, while a positive diffX
										// calls prePage.
										if (Math.abs(diffX) > Math.abs(diffY)) {
											if (Math.abs(diffX) > GESTURE_THRESHOULD
													&& Math.abs(velocityX) > GESTURE_VELOCITY_THRESHOULD) {
												if (diffX > 0) {
													prePage();
												} else {
													nextPage();
												}
											}
										}
									} catch (Exception exception) {
										Log.d(TAG, "" + exception.getMessage());
									}

									return false;
								}

							});
				}
				gs.onTouchEvent(event);
				return false;
			}
		});
		statusLoadDataOK = false;
	}

	/**
	 * Starts a new search at page 0 with up to 200 results. Any failure while starting it is
	 * swallowed.
	 */
	protected void actionSearch() {
		try {
			hideKeyboard();
			actionSearchBaiBaoTrongDiaDiem(edtTextSearch.getText()
					.toString(), 0, 200);
		} catch (Exception e) {

		}
	}

	/**
	 * Does nothing when there are no results. Any earlier dialog is dismissed first, so only one
	 * is open at a time. The dialog opens at the current search cursor, and the icon changes while
	 * it shows and is restored when it is dismissed.
	 */
	private void showDanhSachBaiBaoTimKiem() {
		if (dsBaiHatTimKiem != null && dsBaiHatTimKiem.size() > 0) {
			if (dialogBaiBaoTimKiem != null) {
				dialogBaiBaoTimKiem.dismiss();
			}
			dialogBaiBaoTimKiem = new DiaLogShowBaiBaoTimKiemTrongBaoDienTu(
					context,
					new DiaLogShowBaiBaoTimKiemTrongBaoDienTu.DiaLogShowBaiBaoTimKiemTrongBaoDienTuListener() {

						@Override
						public void DiaLogShowBaiBaoCuaMuc_onShow(String id,
								String sNguon, String sLinkGoc,
								String sTieuDe, int nViTri) {
							// Picking a result moves the search cursor, so later swipes continue
							// from that result.
							nViTriBaiBaoDangTimKiem = nViTri;
							hienThiDuLieuBao(id, sLinkGoc, sTieuDe, sNguon);
						}

						@Override
						public void DiaLogShowBaiBaoCuaMuc_addMore(int nPage) {
							try {
								hideKeyboard();
								actionSearchBaiBaoTrongDiaDiem(edtTextSearch
										.getText().toString(), nPage, 200);
							} catch (Exception e) {

							}
						}

						@Override
						public void DiaLogShowBaiBaoCuaMuc_dismiss() {
							ivDanhSachBaiBaoTimKiem
									.setImageResource(R.drawable.icon_switch_list);
							ivDanhSachBaiBaoTimKiem.refreshDrawableState();
						}
					},
					context.getString(R.string.tim_kiem_nut_tim),
					dsBaiHatTimKiem);
			dialogBaiBaoTimKiem.showInPos(nViTriBaiBaoDangTimKiem);
			dialogBaiBaoTimKiem.show();
			ivDanhSachBaiBaoTimKiem
					.setImageResource(R.drawable.place_icon_label_text);
			ivDanhSachBaiBaoTimKiem.refreshDrawableState();
		}
	}

	/**
	 * If the chosen category already has titles, this toggles the article list panel. If it has
	 * none, it fetches the first page and sets bStatusShowDanhMucBaiBao, so that the callback
	 * calls this method again once titles exist. The guard keeps the category index inside
	 * dataChinh.data.
	 */
	protected void showDanhSachBaiBaoCuaMuc() {
		if (dataChinh != null && dataChinh.data != null && dataChinh.data.size() > nViTriCategoryLuachon
				&& dataChinh.data.get(nViTriCategoryLuachon) != null) {
			if (dataChinh.data.get(nViTriCategoryLuachon).getSoLuongBaiBao() > 0) {
				VMLog.e(TAG, "co tong cong:"
						+ dataChinh.data.get(nViTriCategoryLuachon)
								.getSoLuongBaiBao() + " bai bao");
				ivDanhSachBaoHienTaiCuaMuc
						.setImageResource(R.drawable.place_icon_label_text);
				ivDanhSachBaoHienTaiCuaMuc.refreshDrawableState();
				if (panelDanhSachBaiBaoHienTai != null) {
					if (panelDanhSachBaiBaoHienTai.getVisibility() == View.GONE) {
						showDanhSach();
					} else {
						hideViewDanhSach();
					}
				}
			} else {
				bStatusShowBaiBaoDauTien = false;
				bStatusShowDanhMucBaiBao = true;
				layBaiBaoCuaTieuDe();
			}
		}
	}

	/**
	 * Creates the article list view once and adds it to the panel. Every call then refreshes it
	 * with the chosen category's name and titles and scrolls it to the current article.
	 */
	private void showDanhSach() {
		if (panelDanhSachBaiBaoHienTai != null) {
			if (panelDanhSachBaiBaoHienTai.getVisibility() == View.GONE) {
				panelDanhSachBaiBaoHienTai.setVisibility(View.VISIBLE);
			}
			if (viewShowBaiBaoCuaMucTrongBaoDienTu == null) {
				viewShowBaiBaoCuaMucTrongBaoDienTu = new ViewShowBaiBaoCuaMucTrongBaoDienTu(
						context,
						new ViewShowBaiBaoCuaMucTrongBaoDienTu.ViewShowBaiBaoCuaMucTrongBaoDienTuListener() {

							@Override
							public void DiaLogShowBaiBaoCuaMuc_onShow(
									String id, String sNguon,
									String sLinkGoc, String sTieuDe,
									int nViTri) {
								nViTriBaiBaoDangHienThi = nViTri;
								hienThiDuLieuBao(id, sLinkGoc, sTieuDe,
										sNguon);
							}

							@Override
							public void DiaLogShowBaiBaoCuaMuc_onDissmis() {
								hideViewDanhSach();
							}

							@Override
							public void DiaLogShowBaiBaoCuaMuc_addMore(
									int nPage) {

							}
						});
				panelDanhSachBaiBaoHienTai.addView(viewShowBaiBaoCuaMucTrongBaoDienTu);
			}
			viewShowBaiBaoCuaMucTrongBaoDienTu.setData(
					danhSachDanhMuc.get(nViTriCategoryLuachon),
					dataChinh.data.get(nViTriCategoryLuachon).title);
			viewShowBaiBaoCuaMucTrongBaoDienTu
					.showInPos(nViTriBaiBaoDangHienThi);
			viewShowBaiBaoCuaMucTrongBaoDienTu.show();
		}
	}

	/**
	 * Refreshes the article list only if showDanhSach has already created it. Otherwise it does
	 * nothing.
	 */
	protected void capNhatDanhSachBaiBao() {
		if (viewShowBaiBaoCuaMucTrongBaoDienTu != null) {
			viewShowBaiBaoCuaMucTrongBaoDienTu.setData(
					danhSachDanhMuc.get(nViTriCategoryLuachon),
					dataChinh.data.get(nViTriCategoryLuachon).title);
			viewShowBaiBaoCuaMucTrongBaoDienTu
					.showInPos(nViTriBaiBaoDangHienThi);
			viewShowBaiBaoCuaMucTrongBaoDienTu.show();
		}
	}

	/**
	 * Hides the panel and restores the list icon. Any failure, such as views not yet found, is
	 * ignored.
	 */
	private void hideViewDanhSach() {
		try {
			panelDanhSachBaiBaoHienTai.setVisibility(View.GONE);
			ivDanhSachBaoHienTaiCuaMuc
					.setImageResource(R.drawable.icon_switch_list);
			ivDanhSachBaoHienTaiCuaMuc.refreshDrawableState();
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the next page of titles for the chosen category and appends them to dataChinh. The
	 * category index is captured before the request, so the reply goes to the category that was
	 * chosen when the request started, even if the user switches before it returns. The page is
	 * the loaded count divided by 20: 0 titles ask for page 0, and 20 titles ask for page 1. On
	 * failure or an empty reply the spinner is hidden and nothing else changes.
	 */
	private void layBaiBaoCuaTieuDe() {
		progressBar.setVisibility(View.VISIBLE);
		try {
			final int viTriDanhMuc = nViTriCategoryLuachon;
			final int slMucHienTai = dataChinh.data.get(
					nViTriCategoryLuachon).getSoLuongBaiBao();
			new VMDCommercialService(context, new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					progressBar.setVisibility(View.GONE);
					if (isSusccess) {
						CmBaoDienTuTaiDiaDiem tmp = (CmBaoDienTuTaiDiaDiem) data;
						if (tmp != null && tmp.baoDienTu != null
								&& tmp.baoDienTu.size() > 0) {
							hideAddMore();
							ArrayList<TieuDeBaiBaoDienTu> danhSachTieuDe = new ArrayList<TieuDeBaiBaoDienTu>();
							for (int j = 0; j < tmp.baoDienTu.size(); j++) {
								Object1ItemCuaBaoDienTuTaiDiaDiem obj = tmp.baoDienTu
										.get(j);
								TieuDeBaiBaoDienTu tieuDeBaiBaoDienTu = new TieuDeBaiBaoDienTu();
								tieuDeBaiBaoDienTu.id = obj.id;
								// Response fields map onto title fields as they stand: row becomes
								// created, color becomes linkGoc, text becomes name, and key1
								// becomes image.
								tieuDeBaiBaoDienTu.created = obj.row;
								tieuDeBaiBaoDienTu.link = "";
								tieuDeBaiBaoDienTu.linkGoc = obj.color;
								tieuDeBaiBaoDienTu.name = obj.text;
								tieuDeBaiBaoDienTu.image = obj.key1;
								tieuDeBaiBaoDienTu.source = obj.source;
								danhSachTieuDe.add(tieuDeBaiBaoDienTu);
							}
							if (dataChinh != null) {
								dataChinh.addThemBaiBao(viTriDanhMuc,
										danhSachTieuDe);
								statusLoadDataOK = true;
								// The first fetched title opens at once. Its created value is
								// passed as the source line under the heading, and the category
								// cursor is reset to 0.
								if (bStatusShowBaiBaoDauTien) {
									bStatusShowBaiBaoDauTien = false;
									nViTriBaiBaoDangHienThi = 0;
									hienThiDuLieuBao(danhSachTieuDe.get(0).id,
											danhSachTieuDe.get(0).linkGoc,
											danhSachTieuDe.get(0).name,
											danhSachTieuDe.get(0).created);
									capNhatDanhSachBaiBao();
								}
								if (bStatusShowDanhMucBaiBao) {
									bStatusShowDanhMucBaiBao = false;
									showDanhSachBaiBaoCuaMuc();
								}
								return;
							}
						}
					}
				}
			}).getMoreBaoDienTu(context, nPlaceId,
					danhSachDanhMuc.get(nViTriCategoryLuachon), slMucHienTai
							/ SL_ITEM_TRONG_1_MUC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new popup on each tap and anchors it under the header. The stored reference lets
	 * actionClose dismiss it.
	 */
	protected void hienThiDanhSachMucCuaBaoDienTu() {
		quanLyCapBacPopup = new QuanLyCapBacPopup();
		quanLyCapBacPopup.setMaMau(Color.WHITE, -15658735);
		quanLyCapBacPopup.show(tvCategoryHienTai);
	}

	/**
	 * Category mode is chosen while the category-list icon is visible, and search mode otherwise.
	 * The cursor wraps, so with 5 titles a cursor at 4 goes to 0. It moves only over titles
	 * already loaded and never fetches more.
	 */
	public void nextPage() {
		if (ivDanhSachBaoHienTaiCuaMuc != null
				&& ivDanhSachBaoHienTaiCuaMuc.getVisibility() == View.VISIBLE) {
			if (dataChinh != null && dataChinh.data != null
					&& dataChinh.data.size() > nViTriCategoryLuachon
					&& dataChinh.data.get(nViTriCategoryLuachon).title != null
					&& dataChinh.data.get(nViTriCategoryLuachon).title.size() > 0) {

				if (nViTriBaiBaoDangHienThi < (dataChinh.data.get(nViTriCategoryLuachon).title
						.size() - 1)) {
					nViTriBaiBaoDangHienThi++;
				} else {
					nViTriBaiBaoDangHienThi = 0;
				}
				hienThiDuLieuBao(dataChinh.data.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).id, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).linkGoc, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).name, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).created);
			}
		} else {
			if (dsBaiHatTimKiem != null && dsBaiHatTimKiem.size() > 0) {
				if (nViTriBaiBaoDangTimKiem < (dsBaiHatTimKiem.size() - 1)) {
					nViTriBaiBaoDangTimKiem++;
				} else {
					nViTriBaiBaoDangTimKiem = 0;
				}
				hienThiDuLieuBao(dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).id,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).linkGoc,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).name,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).created);
			}
		}
	}

	/**
	 * Mirrors nextPage in the other direction. With 5 titles a cursor at 0 wraps to 4.
	 */
	public void prePage() {
		if (ivDanhSachBaoHienTaiCuaMuc != null
				&& ivDanhSachBaoHienTaiCuaMuc.getVisibility() == View.VISIBLE) {
			if (dataChinh != null && dataChinh.data != null
					&& dataChinh.data.size() > nViTriCategoryLuachon
					&& dataChinh.data.get(nViTriCategoryLuachon).title != null
					&& dataChinh.data.get(nViTriCategoryLuachon).title.size() > 0) {

				if (nViTriBaiBaoDangHienThi > 0) {
					nViTriBaiBaoDangHienThi--;
				} else {
					nViTriBaiBaoDangHienThi = dataChinh.data.get(
							nViTriCategoryLuachon).title.size() - 1;
				}
				hienThiDuLieuBao(dataChinh.data.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).id, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).linkGoc, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).name, dataChinh.data
						.get(nViTriCategoryLuachon).title
						.get(nViTriBaiBaoDangHienThi).created);
			}
		} else {
			if (dsBaiHatTimKiem != null && dsBaiHatTimKiem.size() > 0) {
				if (nViTriBaiBaoDangTimKiem > 0) {
					nViTriBaiBaoDangTimKiem--;
				} else {
					nViTriBaiBaoDangTimKiem = dsBaiHatTimKiem.size() - 1;
				}
				hienThiDuLieuBao(dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).id,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).linkGoc,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).name,
						dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).created);
			}
		}
	}

	/**
	 * Fetches the next page for the chosen category, then rebuilds the gallery from the titles of
	 * every category and reselects the item the user was on. Unlike layBaiBaoCuaTieuDe, the
	 * request names the category by its getDanhSachTenCuDanhMuc entry.
	 */
	protected void actionAddMore() {
		progressBar.setVisibility(View.VISIBLE);
		try {
			final int inDexMucHienTai = dataChinh.data.get(nViTriCategoryLuachon).start;
			final int viTriDanhMuc = nViTriCategoryLuachon;
			final int slMucHienTai = dataChinh.data.get(
					nViTriCategoryLuachon).getSoLuongBaiBao();
			// The real index of the selected item is read before the reply replaces the adapter's
			// list, because the virtual position would point elsewhere afterwards.
			final int nViTriItemHienTai = adapter.getIndex(galleryDanhSachTieuDeBaiBao.getSelectedItemPosition());
			new VMDCommercialService(context, new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					progressBar.setVisibility(View.GONE);
					if (isSusccess) {
						CmBaoDienTuTaiDiaDiem tmp = (CmBaoDienTuTaiDiaDiem) data;
						if (tmp != null && tmp.baoDienTu != null
								&& tmp.baoDienTu.size() > 0) {
							hideAddMore();
							ArrayList<TieuDeBaiBaoDienTu> danhSachTieuDe = new ArrayList<TieuDeBaiBaoDienTu>();
							for (int j = 0; j < tmp.baoDienTu.size(); j++) {
								Object1ItemCuaBaoDienTuTaiDiaDiem obj = tmp.baoDienTu
										.get(j);
								TieuDeBaiBaoDienTu tieuDeBaiBaoDienTu = new TieuDeBaiBaoDienTu();
								tieuDeBaiBaoDienTu.id = obj.id;
								tieuDeBaiBaoDienTu.created = obj.row;
								tieuDeBaiBaoDienTu.link = "";
								tieuDeBaiBaoDienTu.linkGoc = obj.color;
								tieuDeBaiBaoDienTu.name = obj.text;
								tieuDeBaiBaoDienTu.source = obj.source;
								danhSachTieuDe.add(tieuDeBaiBaoDienTu);
							}
							if (dataChinh != null) {
								dataChinh.addThemBaiBao(viTriDanhMuc,
										danhSachTieuDe);
								// Names are rebuilt from dataChinh after the append, and the saved
								// "current" copies point at the same data.
								danhSachDanhMuc = dataChinh
										.getDanhSachTenDanhMucVaDanhDauBatDauTungDanhMuc();
								danhSachDanhMucHienTai = danhSachDanhMuc;
								dataHienTai = dataChinh;
								if (danhSachDanhMuc != null
										&& danhSachDanhMuc.size() > 0) {
									statusLoadDataOK = true;
									setTenDanhMucHienTai(danhSachDanhMuc
											.get(nViTriCategoryLuachon));
									adapter.setDuLieu(dataChinh
											.getTatCaBaiBao());
									adapter.notifyDataSetChanged();
									edtTextSearch.setVisibility(View.VISIBLE);
									btnDelete.setVisibility(View.VISIBLE);
									progressBar.setVisibility(View.GONE);
									// Selection is offset by 150 full rounds of the real list, so
									// the gallery has items on both sides. With 30 titles and item
									// 7, this gives 7 + 4500 = 4507, which the adapter maps back
									// to 7.
									int saiso = 0;
									try {
										saiso = adapter.getRealCount() * 150;
									} catch (Exception err) {
									}
									selectBaiBao(nViTriItemHienTai + saiso);
								} else {
									tvCategoryHienTai
											.setVisibility(View.GONE);
									galleryDanhSachTieuDeBaiBao
											.setVisibility(View.GONE);
									setTenDanhMucHienTai("");
									adapter.setDuLieu(null);
								}
								return;
							}
						}
					}
				}
			}).getMoreBaoDienTu(context, nPlaceId,
					dataChinh.getDanhSachTenCuDanhMuc().get(
							nViTriCategoryLuachon), 
							slMucHienTai
							/ SL_ITEM_TRONG_1_MUC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows "add more" only when the category's loaded count is a nonzero multiple of 20, which
	 * means another page may exist, and the item is within 3 of the category's end. For example,
	 * start 40 and count 20 give an end of 60: items 57 to 60 show the button, and 56 hides it. A
	 * bad index only prints a trace.
	 */
	private void kiemTraThemDuLieuChoMucHienTai(int viTriDanhMuc, int viTriItem) {
		try {
			int inDexMucHienTai = dataChinh.data.get(viTriDanhMuc).start;
			int slMucHienTai = dataChinh.data.get(viTriDanhMuc).getSoLuongBaiBao();
			if (slMucHienTai > 0 && slMucHienTai % SL_ITEM_TRONG_1_MUC == 0) {

				if (viTriItem <= inDexMucHienTai + slMucHienTai
						&& viTriItem + 3 >= inDexMucHienTai + slMucHienTai) {
					showAddMore();
				} else {
					hideAddMore();
				}
			} else {
				hideAddMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hideAddMore() {
		if (ivAddMore != null) {
			ivAddMore.setVisibility(View.GONE);
		}
	}
	
	private void showAddMore() {
		if (ivAddMore != null) {
			ivAddMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The header is reformatted only when the category actually changes, not on every gallery
	 * selection inside the same category.
	 */
	private void suKienThayDoiTenTieuDe(int viTri) {
		if (nViTriCategoryLuachon != viTri) {
			nViTriCategoryLuachon = viTri;
			setTenDanhMucHienTai(danhSachDanhMuc.get(nViTriCategoryLuachon));
		}
	}
	
	/**
	 * Saves the category data as the "current" copy only when no copy is held yet. An existing
	 * copy is never overwritten here.
	 */
	private void luuDuLieuHienTai() {
		if (danhSachDanhMucHienTai == null || dataHienTai == null) {
			danhSachDanhMucHienTai = danhSachDanhMuc;
			dataHienTai = dataChinh;
		}
	}

	/**
	 * Switches the UI to search mode before sending the request. The reply is a JSON string parsed
	 * by Gson into a list of items. Offset 0 resets the results and the cursor, while later pages
	 * append. The server offset is page × 200, so page 2 sends 400. A failed request shows a toast
	 * and returns to category mode. An empty or unparseable reply shows the no_file toast.
	 */
	protected void actionSearchBaiBaoTrongDiaDiem(String sTuKhoa,
			final int offset, int sl) {
		showGiaoDienSearch();
		progressBar.setVisibility(View.VISIBLE);
		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if (isSusccess) {
					try {
						String jsonOutput = (String) data;
						if (jsonOutput != null && jsonOutput.length() > 0) {
							Gson gson = new Gson();
							List<Object1ItemCuaBaoDienTuTaiDiaDiem> posts = gson
									.fromJson(
											jsonOutput,
											new TypeToken<List<Object1ItemCuaBaoDienTuTaiDiaDiem>>() {
											}.getType());
							if (posts != null) {
								if (offset == 0) {
									// A new list replaces the old results for a fresh search, so
									// earlier results never mix with the new ones.
									dsBaiHatTimKiem = new ArrayList<TieuDeBaiBaoDienTu>();
									dsBaiHatTimKiem.clear();
									nViTriBaiBaoDangTimKiem = 0;
								}
								phanTichDuLieuTimKiem(posts, offset);
							} else {
								Toast.makeText(
										context,
										context.getString(R.string.no_file),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context,
									context.getString(R.string.no_file),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context,
								context.getString(R.string.no_file),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.viewhienthibaodientu_load_data_failed),
							Toast.LENGTH_SHORT).show();
					hoiPhucCacMucCuaBao();
				}
			}
		}).timKiemBaoDienTu(context, nPlaceId, sTuKhoa, offset * 200, sl);
	}

	/**
	 * Converts each non-null item into a title and appends it. On page 0 the first result opens
	 * when the cursor is at 0. Later pages hand the whole list to the open dialog with its
	 * starting offset. Appending relies on dsBaiHatTimKiem having been created by an offset-0
	 * search, and a later page relies on dialogBaiBaoTimKiem having been shown.
	 */
	private void phanTichDuLieuTimKiem(
			List<Object1ItemCuaBaoDienTuTaiDiaDiem> posts, int offset) {
		if (posts != null && posts.size() > 0) {
			for (int j = 0; j < posts.size(); j++) {
				TieuDeBaiBaoDienTu baiBao = new TieuDeBaiBaoDienTu();
				Object1ItemCuaBaoDienTuTaiDiaDiem baiBaoGoc = posts.get(j);
				if (baiBaoGoc != null) {
					baiBao.created = baiBaoGoc.row;
					baiBao.id = baiBaoGoc.id;
					baiBao.image = baiBaoGoc.key1;
					baiBao.link = "";
					baiBao.linkGoc = baiBaoGoc.color;
					baiBao.name = baiBaoGoc.text;
					baiBao.source = baiBaoGoc.source;
					dsBaiHatTimKiem.add(baiBao);
				}
			}
			if (dsBaiHatTimKiem.size() > 0) {
				if (offset == 0) {
					if (nViTriBaiBaoDangTimKiem == 0) {
						hienThiDuLieuBao(
								dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).id,
								dsBaiHatTimKiem
										.get(nViTriBaiBaoDangTimKiem).linkGoc,
								dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).name,
								dsBaiHatTimKiem
										.get(nViTriBaiBaoDangTimKiem).created);
					}
				} else {
					dialogBaiBaoTimKiem.showNewData(dsBaiHatTimKiem, offset
							* 200);
					ivDanhSachBaiBaoTimKiem
							.setImageResource(R.drawable.place_icon_label_text);
					ivDanhSachBaiBaoTimKiem.refreshDrawableState();
				}
			}
		}
		if (bStatusShowDiaLogBaiBaoTimKiem) {
			showDanhSachBaiBaoTimKiem();
			bStatusShowDiaLogBaiBaoTimKiem = false;
		}
	}

	/**
	 * Handles a two-level reply by flattening the childs of every top-level item into the results.
	 * This overload appends without resetting the list first.
	 */
	protected void phanTichDuLieuTimKiem(CmBaoDienTuTaiDiaDiem tmp) {
		if (tmp != null && tmp.baoDienTu != null && tmp.baoDienTu.size() > 0) {
			for (int i = 0; i < tmp.baoDienTu.size(); i++) {
				Object1ItemCuaBaoDienTuTaiDiaDiem objectCap1 = tmp.baoDienTu
						.get(i);
				if (objectCap1 != null) {
					if (objectCap1.childs != null
							&& objectCap1.childs.size() > 0) {
						for (int j = 0; j < objectCap1.childs.size(); j++) {
							TieuDeBaiBaoDienTu baiBao = new TieuDeBaiBaoDienTu();
							Object1ItemCuaBaoDienTuTaiDiaDiem baiBaoGoc = objectCap1.childs
									.get(j);
							if (baiBaoGoc != null) {
								baiBao.created = baiBaoGoc.row;
								baiBao.id = baiBaoGoc.id;
								baiBao.image = baiBaoGoc.key1;
								baiBao.link = "";
								baiBao.linkGoc = baiBaoGoc.color;
								baiBao.name = baiBaoGoc.text;
								baiBao.source = baiBaoGoc.source;
								dsBaiHatTimKiem.add(baiBao);
							}
						}
					}
				}
			}
			if (dsBaiHatTimKiem.size() > 0) {
				if (nViTriBaiBaoDangTimKiem == 0) {
					hienThiDuLieuBao(
							dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).id,
							dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).linkGoc,
							dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).name,
							dsBaiHatTimKiem.get(nViTriBaiBaoDangTimKiem).created);
				}
			}
		}
		if (bStatusShowDiaLogBaiBaoTimKiem) {
			showDanhSachBaiBaoTimKiem();
			bStatusShowDiaLogBaiBaoTimKiem = false;
		}
	}

	/**
	 * Closes the category list, shows the search-list icon and hides the category icon. That
	 * visibility is what nextPage and prePage check to choose the search cursor.
	 */
	private void showGiaoDienSearch() {
		hideViewDanhSach();
		try {
			ivDanhSachBaiBaoTimKiem.setVisibility(View.VISIBLE);
			ivDanhSachBaoHienTaiCuaMuc.setVisibility(View.GONE);
			tvCategoryHienTai.setText(context
					.getString(R.string.search_category_title));
		} catch (Exception e) {
		}
	}

	/**
	 * Puts the given results straight into the gallery and hides the header, so onItemSelected
	 * does not treat them as categories. It then selects and loads the first one.
	 */
	protected void hienThiCacBaiBaoTimKiem(
			ArrayList<Object1ItemCuaBaoDienTuTaiDiaDiem> baoDienTu) {
		tvCategoryHienTai.setVisibility(View.GONE);
		ArrayList<TieuDeBaiBaoDienTu> arrBaiBaoTimDuoc = new ArrayList<TieuDeBaiBaoDienTu>();
		for (int i = 0; i < baoDienTu.size(); i++) {
			Object1ItemCuaBaoDienTuTaiDiaDiem obj = baoDienTu.get(i);
			TieuDeBaiBaoDienTu tieuDeBaiBaoDienTu = new TieuDeBaiBaoDienTu();
			tieuDeBaiBaoDienTu.id = obj.id;
			tieuDeBaiBaoDienTu.created = obj.row;
			tieuDeBaiBaoDienTu.link = "";
			tieuDeBaiBaoDienTu.linkGoc = obj.color;
			tieuDeBaiBaoDienTu.name = obj.text;
			tieuDeBaiBaoDienTu.source = obj.source;
			arrBaiBaoTimDuoc.add(tieuDeBaiBaoDienTu);
		}
		adapter.setDuLieu(arrBaiBaoTimDuoc);
		adapter.notifyDataSetChanged();
		if (arrBaiBaoTimDuoc.size() > 0) {
			selectBaiBao(0);
			hienThiDuLieuBao(adapter.getIdItem(0), adapter.getLink(0), "", "");
		}
	}

	/**
	 * Returns the view to category mode. Clearing the text fires afterTextChanged, which calls
	 * this method again. In that nested call the text is already empty, so it does not clear again
	 * and the recursion stops after one level.
	 */
	private void hoiPhucCacMucCuaBao() {
		try {
			if (edtTextSearch.getText().toString().length() > 0) {
				edtTextSearch.setText("");
			}
			tvCategoryHienTai.setVisibility(View.VISIBLE);
			ivDanhSachBaoHienTaiCuaMuc.setVisibility(View.VISIBLE);
			ivDanhSachBaiBaoTimKiem.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * When the adapter holds a list, getCount is Integer.MAX_VALUE, so this check fails only when
	 * the adapter has no list.
	 */
	private void selectBaiBao(int pos) {
		if (galleryDanhSachTieuDeBaiBao != null && adapter != null
				&& adapter.getCount() > pos) {
			galleryDanhSachTieuDeBaiBao.setSelection(pos, true);
		}
	}
	
	/**
	 * Overrides View.setId without calling super. The int is stored as the place id, and the
	 * view's own id is not changed by this call.
	 */
	@Override
	public void setId(int placeId) {
		nPlaceId = placeId;
	}

	/**
	 * Clears the gallery, header and page, then requests the place's categories. The spinner is
	 * hidden and statusDangLoad is cleared in the callback whether or not the request succeeds.
	 * Parsing goes through phanTichDuLieu, and failures reach the listener.
	 */
	public void setDuLieu(int nPlaceId, ArrayList<DanhMucBaiBaoDienTu> data) {
		adapter.setDuLieu(null);
		tvCategoryHienTai.setText("");
		webViewHienthiNoiDung.loadDataWithBaseURL(null, "", "text/html",
				"utf-8", null);
		galleryDanhSachTieuDeBaiBao.setVisibility(View.GONE);
		edtTextSearch.setVisibility(View.VISIBLE);
		btnDelete.setVisibility(View.GONE);
		this.nPlaceId = nPlaceId;
		statusLoadDataOK = false;
		statusDangLoad = true;
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				statusDangLoad = false;
				if (isSusccess) {
					CmBaoDienTuTaiDiaDiem tmp = (CmBaoDienTuTaiDiaDiem) data;
					if (tmp != null && tmp.baoDienTu != null) {
						phanTichDuLieu(tmp);
					} else {
						loadDataFailed();
					}
				} else {
					loadDataFailed();
				}
			}
		}).getBaoDienTu(context, nPlaceId);
	}

	/**
	 * Each non-null top-level item becomes a category, using key as its name and old_name as its
	 * old name. Titles are fetched later, per category. dataChinh is replaced, so titles loaded
	 * for an earlier place are dropped.
	 */
	protected void phanTichDuLieu(CmBaoDienTuTaiDiaDiem tmp) {
		VMLog.e(TAG, "phan tich bao dien tu");
		ArrayList<DanhMucBaiBaoDienTu> dataBaoDienTu = new ArrayList<DanhMucBaiBaoDienTu>();
		if (tmp != null && tmp.baoDienTu != null) {
			for (int i = 0; i < tmp.baoDienTu.size(); i++) {
				Object1ItemCuaBaoDienTuTaiDiaDiem object1ItemCuaBaoDienTuTaiDiaDiem = tmp.baoDienTu
						.get(i);
				if (object1ItemCuaBaoDienTuTaiDiaDiem != null) {
					DanhMucBaiBaoDienTu danhMucTem = new DanhMucBaiBaoDienTu();
					danhMucTem.catName = object1ItemCuaBaoDienTuTaiDiaDiem.key;
					danhMucTem.oldCatName = object1ItemCuaBaoDienTuTaiDiaDiem.old_name;
					VMLog.e(TAG, "catName=" + danhMucTem.catName);
					dataBaoDienTu.add(danhMucTem);
				}
			}
			dataChinh = new ObjectBaiBaoDienTu(dataBaoDienTu);
			xuLySauKhiCoDuLieu();
			return;
		}
		VMLog.e(TAG, "null---------");
	}

	/**
	 * Shows the header, rebuilds the names and resets the category index to 0. With no names it
	 * stops here, leaving the header visible but without text.
	 */
	protected void xuLySauKhiCoDuLieu() {
		tvCategoryHienTai.setVisibility(View.VISIBLE);
		if (dataChinh != null) {
			danhSachDanhMuc = dataChinh
					.getDanhSachTenDanhMucVaDanhDauBatDauTungDanhMuc();
			nViTriCategoryLuachon = 0;
			if (danhSachDanhMuc == null || danhSachDanhMuc.isEmpty()) {
				return;
			}
			// Item 0 is read only when at least one category name exists. The flag
			// makes the first fetched article open straight away.
			setTenDanhMucHienTai(danhSachDanhMuc.get(nViTriCategoryLuachon));
			bStatusShowBaiBaoDauTien = true;
			layBaiBaoCuaTieuDe();
		}
	}

	/**
	 * Loads only when data is neither loaded nor loading, so repeated calls while a request is out
	 * do nothing. statusLoadDataOK turns true only after titles arrive, so a place whose
	 * categories came back without titles reloads on the next call.
	 */
	public void hienThiBao() {
		if (!statusLoadDataOK && !statusDangLoad) {
			progressBar.setVisibility(View.VISIBLE);
			setDuLieu(nPlaceId, null);
		}
	}

	public void setListener(ViewHienThiBaoDienTuListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Works as a two-step back. While the article list panel is open, a call only hides it. Once
	 * the panel is hidden, a call dismisses the category popup and tells the host to close.
	 */
	public void actionClose() {
		if (panelDanhSachBaiBaoHienTai != null && panelDanhSachBaiBaoHienTai.getVisibility() == View.GONE) {
			if (quanLyCapBacPopup != null) {
				quanLyCapBacPopup.dismiss();
			}
			if (listener != null) {
				listener.ViewHienThiBaoDienTuListener_close();
			}
		} else {
			hideViewDanhSach();
		}
	}
	
	/**
	 * Back key handling uses the same two-step close as the close icon.
	 */
	public void clickBack() {
		actionClose();
	}

	/**
	 * Passes the WebView's current URL, the article id and the source to the full-screen web
	 * activity through its static fields, then starts it. Nothing happens while the WebView is
	 * hidden.
	 */
	public void rotationView() {
		if (webViewHienthiNoiDung != null && webViewHienthiNoiDung.getVisibility() == VISIBLE) {
			CyneLinDisplayWebActivity.url = webViewHienthiNoiDung.getUrl();
			CyneLinDisplayWebActivity.idBaiBao = idBaiBao;
			CyneLinDisplayWebActivity.sNguon = nguonBao;
			context.startActivity(new Intent(context, CyneLinDisplayWebActivity.class));
		}
	}

	/**
	 * Clears the WebView, stores the original link and id, and then requests the article body. The
	 * reply is wrapped by getNoiDungHtml. Each callback writes into the same WebView, so with
	 * quick successive calls the reply that completes last is what stays on screen.
	 */
	public void hienThiDuLieuBao(final String id, final String sLinkGoc,
			final String sTieuDe, final String sNguon) {
		// Resetting the counter lets the first click on the new article's original link open it.
		nSoLanBamLinkGocBaiBao = 0;
		this.urlGoc = sLinkGoc;
		this.idBaiBao = id;
		webViewHienthiNoiDung.setVisibility(View.VISIBLE);
		webViewHienthiNoiDung.loadDataWithBaseURL(null, "", "text/html",
				"utf-8", null);
		webViewHienthiNoiDung.refreshDrawableState();
		progressBar.setVisibility(View.VISIBLE);
		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if (isSusccess) {
					CmChiTietNoidungBaoDienTu tmp = (CmChiTietNoidungBaoDienTu) data;
					if (tmp != null && tmp.message != null) {
						webViewHienthiNoiDung.loadDataWithBaseURL(
								null,
								getNoiDungHtml(tmp.message, sTieuDe,
										sNguon), "text/html", "utf-8",
								null);
						webViewHienthiNoiDung
								.refreshDrawableState();
					} else {
						loadContentFailed(id);
					}
				} else {
					loadContentFailed(id);
				}
			}
		}).getNoidungBaoDienTu(context, id);
	}

	/**
	 * A heading is added only when both the title and the source are non-empty, and both are
	 * HTML-escaped. The body is inserted as received, followed by the original link. The script
	 * resizes every image to the body width minus 20 px, so a 720 px wide body gives 700 px
	 * images. Removing the height attribute leaves the image height free to follow the new width.
	 */
	private String getNoiDungHtml(String noiDungGoc, String sTieuDe,
			String sNguon) {
		String tempNguon = "";
		if (sTieuDe != null && sTieuDe.length() > 0 && sNguon != null
				&& sNguon.length() > 0) {
			tempNguon = "<h3 style='color:#111111'>" + TextUtils.htmlEncode(sTieuDe)
					+ "</h3><h6 style= 'text-align:right' 'color:#7e7e7e'>"
					+ TextUtils.htmlEncode(sNguon) + "</h6>";
		}
		return "<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>"
				+ "body{font-family:Arial !important;background-color:#ffffff;}"
				+ "p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}"
				+ "h1{text-align:justify;font-weight:bolder;font-size:20px;}"
				+ ".img-thumb{width:200px;height:200px;}"
				+ "table,table tr,table tr td{width:100%%;}"
				+ "</style></header><body style=\"text-align:justify\">"
				+ tempNguon
				+ noiDungGoc
				+ getTAGNguon()
					+ "<script type='text/javascript'>var wd_width = document.body.clientWidth;"
					+ "var imgs = document.getElementsByTagName('img');"
					+ "for(var i = 0;i< imgs.length;i++){"
					+ "var img = imgs[i];" + "img.removeAttribute('height');"
					+ "img.style.paddingRight = '10px';"
					+ "img.style.width = (wd_width - 20) + 'px';"
					+ "}</script></body></html>";
	}

	/**
	 * Only links starting with "http", which includes "https", are appended, with the URL escaped.
	 * Other links give an empty string.
	 */
	private String getTAGNguon() {
		if (urlGoc != null && urlGoc.trim().length() > 0
				&& urlGoc.startsWith("http")) {
			return "<br><a href=\"" + TextUtils.htmlEncode(urlGoc) + "\">" + context.getString(R.string.thong_tin_tong_hop_link_goc) 
					+ "</a>";
		}
		return "";
	}

	/**
	 * Only reports the failure to the host. The view itself stays in its cleared state.
	 */
	private void loadDataFailed() {
		if (listener != null) {
			listener.onLoadDataFailed();
		}
	}

	/**
	 * Callbacks to the host. The close callback comes from actionClose, and onLoadDataFailed comes
	 * from a failed or empty category request.
	 */
	public interface ViewHienThiBaoDienTuListener {
		public void ViewHienThiBaoDienTuListener_close();
		public void ViewHienThiBaoDienTuListener_showWeb();
		public void onLoadDataFailed();
	}

	/**
	 * Keeps link clicks inside the article WebView and drives the spinner from page loads.
	 */
	private class MyWebViewClient extends WebViewClient {

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A click on the original link raises the counter. At 1 the link is loaded and the
			// counter is reset. At a higher count the method returns true without loading
			// anything. Every other URL resets the counter and is loaded by this client itself.
			if (urlGoc != null && urlGoc.equals(url)) {
				nSoLanBamLinkGocBaiBao++;
				if (nSoLanBamLinkGocBaiBao == 1) {
					view.loadUrl(urlGoc);
					nSoLanBamLinkGocBaiBao = 0;
				} else {
					return true;
				}
			} else {
				nSoLanBamLinkGocBaiBao = 0;
				view.loadUrl(url);
				return true;
			}
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page load shows the spinner, and onPageFinished hides it again.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the id of the article that failed and shows a toast. The WebView stays cleared.
	 */
	private void loadContentFailed(String idContent) {
		this.idContent = idContent;
		Toast.makeText(
				context,
				R.string.viewhienthibaodientu_load_data_content_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses this view's window token to hide the keyboard. Any failure is ignored.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs after a category is picked from the popup. It returns to category mode and opens the
	 * category's first title if one is loaded, with the source line built as source, a space and
	 * created, so "X" and "Y" give "X Y". If the category has no titles, it fetches the first page
	 * with the show-first flag set.
	 */
	protected void kiemTraVaHienThiBaiDauTien() {
		hoiPhucCacMucCuaBao();
		if (dataChinh != null && dataChinh.data != null && dataChinh.data.size() > nViTriCategoryLuachon
				&& dataChinh.data.get(nViTriCategoryLuachon) != null) {
			if (dataChinh.data.get(nViTriCategoryLuachon).getSoLuongBaiBao() > 0) {
				VMLog.e(TAG, "co tong cong:"
						+ dataChinh.data.get(nViTriCategoryLuachon)
								.getSoLuongBaiBao() + " bai bao");
				try {
					TieuDeBaiBaoDienTu object = dataChinh.data.get(
							nViTriCategoryLuachon).title.get(0);
					nViTriBaiBaoDangHienThi = 0;
					hienThiDuLieuBao(
							object.id,
							object.linkGoc, object.name,
							new StringBuilder().append(object.source)
									.append(" ").append(object.created)
									.toString());
					capNhatDanhSachBaiBao();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bStatusShowBaiBaoDauTien = true;
				layBaiBaoCuaTieuDe();
			}
		}
	}

	/**
	 * Reports Integer.MAX_VALUE items while it holds a list, so the gallery seems endless. Each
	 * lookup helper maps a virtual position to a real index by modulo: with 30 titles, position
	 * 4507 maps to 7.
	 */
	private class BaiBaoGalleryAdapter extends BaseAdapter {
		private ArrayList<TieuDeBaiBaoDienTu> duLieuHienThi;
		private LayoutInflater l_Inflater;

		public BaiBaoGalleryAdapter(Context context,
				ArrayList<TieuDeBaiBaoDienTu> duLieu) {
			l_Inflater = LayoutInflater.from(context);
			duLieuHienThi = duLieu;
		}

		public void setDuLieu(ArrayList<TieuDeBaiBaoDienTu> duLieu) {
			duLieuHienThi = duLieu;
		}

		// so luong ao de gallery cuon vong
		public int getCount() {
			return duLieuHienThi != null ? Integer.MAX_VALUE : 0;
		}
		
		public int getRealCount() {
			return duLieuHienThi != null ? duLieuHienThi.size() : 0;
		}

		public Object getItem(int position) {
			return duLieuHienThi != null ? duLieuHienThi.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row holder from the recycled view. The title is reformatted after its size is
		 * known. The size listener is removed before setText and set again afterwards, so that
		 * setting the text does not retrigger the reformat. The date line is source then created:
		 * source "S" and created "C" give "   S  C", and a null source gives "  C".
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = l_Inflater.inflate(
						R.layout.item_gallery_tieu_de_bai_bao, parent, false);
				holder = new ViewHolder();
				holder.tvTieuDe = (TextViewNotifySize) convertView
						.findViewById(R.id.item_gallery_tieu_de_bai_bao_tieu_de);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.item_gallery_tieu_de_bai_bao_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (duLieuHienThi != null && duLieuHienThi.size() > 0) {
				TieuDeBaiBaoDienTu iTem = duLieuHienThi.get(position
						% duLieuHienThi.size());
				final ViewHolder rowHolder = holder;
				holder.tvTieuDe
						.setOnSizeChangedListener(new TextViewNotifySize.OnSizeChangeListener() {

							@Override
							public void onSizeChanged(int w, int h, int oldw,
									int oldh) {
								rowHolder.tvTieuDe
										.setOnSizeChangedListener(null);
								String title = rowHolder.tvTieuDe.getText()
										.toString();
								int nLineCount = rowHolder.tvTieuDe
										.getLineCount();
								// Average characters per line: a 60-character title on 3 lines
								// gives 20. With a line count of 0, the whole length is used.
								int nSoTuTrenMotDong;
								if (nLineCount != 0) {
									nSoTuTrenMotDong = title.length()
											/ nLineCount;
								} else {
									nSoTuTrenMotDong = title.length();
								}
								String newTitle = getTitleFormat(title,
										nSoTuTrenMotDong, nLineCount);
								rowHolder.tvTieuDe.setText(newTitle);
								rowHolder.tvTieuDe
										.setOnSizeChangedListener(this);
							}
						});
				holder.tvTieuDe.setText(iTem.name);
				holder.tvTieuDe.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
				String sNguon = "";
				if (iTem.source != null) {
					sNguon = iTem.source;
				}
				if (iTem.created != null) {
					if (sNguon.length() > 0) {
						sNguon = "   " + sNguon;
					}
					sNguon += "  " + iTem.created;
				}
				holder.tvDate.setText(sNguon);
			}
			return convertView;
		}

		/**
		 * One line stays unchanged. For two lines, the break moves back from the average width to
		 * the last space: "aaa bbb ccc" with width 5 finds no space at index 5 and goes back to
		 * the space at 3, giving "aaa" and " bbb ccc". Three or more lines format the first two
		 * recursively and put the rest on the third. Any exception returns the title unchanged.
		 */
		private String getTitleFormat(String title, int nSoTuTrenMotDong,
				int nLineCount) {
			try {
				StringBuffer stringBuffer = new StringBuffer("");
				if (nLineCount == 1) {
					stringBuffer.append(title);
				} else if (nLineCount == 2) {
					int index = nSoTuTrenMotDong;
					if (title.length() <= nSoTuTrenMotDong) {
						index = title.length() - 1;
					}
					if (!Character.toString(title.charAt(index)).equals(" ")) {
						String sdong1 = "";
						for (int i = index; i > 0; i--) {
							if (Character.toString(title.charAt(i)).equals(" ")) {
								sdong1 = title.substring(0, i);
								break;
							}
						}
						String sdong2 = title.substring(sdong1.length());
						stringBuffer.append(sdong1);
						stringBuffer.append("\n");
						stringBuffer.append(sdong2);
					} else {
						String sdong1 = title.substring(0, index);
						String sdong2 = title.substring(sdong1.length());
						stringBuffer.append(sdong1);
						stringBuffer.append("\n");
						stringBuffer.append(sdong2);
					}
				} else {
					String temp = getTitleFormat(title, nSoTuTrenMotDong, 2);
					stringBuffer.append(temp);
					stringBuffer.append("\n");
					String sdong3 = title.replace(temp.replace("\n", ""), "");
					stringBuffer.append(sdong3);
				}
				title = stringBuffer.toString();
			} catch (Exception e) {
			}
			return title;
		}

		/**
		 * Wraps the position by modulo and returns "" when the list, the item or its link is
		 * missing.
		 */
		public String getLink(int pos) {
			if (duLieuHienThi != null && duLieuHienThi.size() != 0) {
				pos = pos % duLieuHienThi.size();
			}
			return duLieuHienThi != null && duLieuHienThi.size() > pos
					&& duLieuHienThi.get(pos) != null
					&& duLieuHienThi.get(pos).linkGoc != null ? duLieuHienThi
					.get(pos).linkGoc : "";
		}

		public String getIdItem(int pos) {
			if (duLieuHienThi != null && duLieuHienThi.size() > 0) {
				pos = pos % duLieuHienThi.size();
			}
			return duLieuHienThi != null && duLieuHienThi.size() > pos
					&& duLieuHienThi.get(pos) != null
					&& duLieuHienThi.get(pos).id != null ? duLieuHienThi.get(
					pos).id : "";
		}
		
		/**
		 * Returns the item's category index, or 0 when the list or the item is missing.
		 */
		public int getViTriDanhMuc(int pos) {
			if (duLieuHienThi != null && duLieuHienThi.size() > 0) {
				pos = pos % duLieuHienThi.size();
			}
			return duLieuHienThi != null && duLieuHienThi.size() > pos
					&& duLieuHienThi.get(pos) != null ? duLieuHienThi.get(
					pos).ViTriDanhMuc : 0 ;
		}
		
		/**
		 * Returns the position unchanged when the adapter holds no list.
		 */
		public int getIndex(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > 0 ? (pos % duLieuHienThi.size()) : pos;
		}

		private class ViewHolder {
			TextViewNotifySize tvTieuDe;
			TextView tvDate;
		}

		/**
		 * Holder field shared across getView calls and overwritten on each call. getView copies it
		 * into rowHolder so that each size listener keeps its own row.
		 */
		private ViewHolder holder;
	}

	public void setTextColor(int nMaMau) {
		if (tvCategoryHienTai != null) {
			tvCategoryHienTai.setTextColor(nMaMau);
		}
	}
	/**
	 * Removes "-" and splits the name on spaces. Names of more than two words get the first two
	 * words on one line and the rest on a second line. The size is 16 when both lines are under 12
	 * characters and 12 otherwise: "Alpha Beta Gamma" gives "Alpha Beta" and "Gamma", which is 10
	 * and 5 characters, so 16. A null name empties the header.
	 */
	private void setTenDanhMucHienTai(String sTen) {
		if (sTen != null) {
			String s = sTen.replace("-", "");
			String[] tach = s.split(" ");
			if (tach != null && tach.length > 2) {
				String s1 = tach[0] + " " + tach[1];
				String s2 = "";
				for (int i = 2; i < tach.length; i++) {
					if (s2.length() > 0) {
						s2 += " ";
					}
					s2 += tach[i];
				}
				tvCategoryHienTai.setText(s1 + "\n" + s2);
				if (s1.length() < 12 && s2.length() < 12) {
					tvCategoryHienTai.setTextSize(16);
				} else {
					tvCategoryHienTai.setTextSize(12);
				}
			} else {
				tvCategoryHienTai.setText(s);
				if (s.length() >= 12) {
					tvCategoryHienTai.setTextSize(12);
				} else {
					tvCategoryHienTai.setTextSize(16);
				}
			}
		} else {
			tvCategoryHienTai.setText("");
		}
	}

	QuanLyCapBacPopup quanLyCapBacPopup;
	/**
	 * Read each time a popup is built, to choose which side panel is shown.
	 */
	private int status_hien_tai = 2;
	/**
	 * A full-screen, focusable popup listing the categories. Tapping the background or an outside
	 * area dismisses it. Picking a row sets the category, updates the header and opens its first
	 * article.
	 */
	public class QuanLyCapBacPopup extends PopupWindow {

		private AdapterListGia adapterListLoaiThietBi;
		private ListView lv;
		/**
		 * Field initializers run after super(context), so the layout already exists when the
		 * constructor body passes it to setContentView.
		 */
		View layout_2 = View.inflate(context, R.layout.view_children_category_popup, null);

		public QuanLyCapBacPopup() {
			super(context);
			setContentView(layout_2);
			setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			layout_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			LinearLayout panelTrai = (LinearLayout) layout_2
					.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTrai.setVisibility(View.GONE);
			LinearLayout panelPhai = (LinearLayout) layout_2
					.findViewById(R.id.view_children_category_popup_panel_phai);
			panelPhai.setVisibility(View.GONE);
			try {
				// 2: hien panel phai, 3: hien panel trai
				if (status_hien_tai == 2) {
					panelPhai.setVisibility(View.VISIBLE);
				} else if (status_hien_tai == 3) {
					panelTrai.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			LinearLayout panelChinh = (LinearLayout) layout_2
					.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelChinh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			lv = (ListView) layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia( new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {

				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						// The index is stored first, because setTenDanhMucHienTai and
						// kiemTraVaHienThiBaiDauTien both read it. Any failure is swallowed after
						// the popup closes.
						nViTriCategoryLuachon = pos;
						setTenDanhMucHienTai(danhSachDanhMuc.get(nViTriCategoryLuachon));
						kiemTraVaHienThiBaiDauTien();
						// Invalidating the list redraws the rows, so the highlight follows the new
						// header text.
						adapterListLoaiThietBi.notifyDataSetInvalidated();
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			showAsDropDown(v);
		}
		public void setMaMau(int nMaMauBackground, int nMaMauText) {
			if (adapterListLoaiThietBi != null) {
				adapterListLoaiThietBi.setMaMau(nMaMauBackground, nMaMauText);
			}
		}
		/**
		 * Reads the outer danhSachDanhMuc directly, so it always lists the current categories. A
		 * row is highlighted when its name equals the header's text.
		 */
		private class AdapterListGia extends BaseAdapter {
			private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
			private int nMaMauBackgroundItem = 0xFF191919;
			private int nMaMauTextItem = Color.WHITE;

			public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {
				this.listener = listener;
			}

			/**
			 * Sets the colors used by rows bound after this call. Rows already drawn keep their
			 * colors until they are bound again.
			 */
			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return danhSachDanhMuc != null ? danhSachDanhMuc
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return danhSachDanhMuc != null
						&& danhSachDanhMuc.size() > position ? danhSachDanhMuc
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
					convertView = View
							.inflate(
									context,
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
				String group = danhSachDanhMuc
						.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText("" + group);
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
					if (group.equals(tvCategoryHienTai.getText().toString())) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView
								.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}
				}
				// The click listener is attached on every bind, so a recycled row reports its
				// current position and not the one it was created for.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.QuanLyPopupListener_onClick(position);
						}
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
}
