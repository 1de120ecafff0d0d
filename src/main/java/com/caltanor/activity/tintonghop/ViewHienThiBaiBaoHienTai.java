package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.map.baodientu.data.TieuDeBaiBaoDienTu;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.map.view.customer.ScrollOneViewOrManyViewGallery;
import com.caltanor.activity.map.view.widget.TextViewNotifySize;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.util.ArrayList;

/**
 * This view shows a gallery of article titles across categories and a category popup. It caches
 * each category's article list as JSON and moves to the next or previous article within the
 * current category.
 */
public class ViewHienThiBaiBaoHienTai extends LinearLayout {
	/**
	 * TAG is also the prefix of every cache key built in TaoKeyChoDanhMuc, so changing it makes
	 * lists cached under the old prefix unreachable.
	 */
	public final String TAG = "ViewHienThiBaiBaoHienTai";
	/**
	 * @Description : so luong item gan trong 1 muc
	 */
	public static final int SL_ITEM_TRONG_1_MUC = 20;

	public interface ViewHienThiBaiBaoHienTaiListener {
		/**
		 * <b>Mo ta</b> : an danh sach tieu de bao
		 */
		void ViewHienThiBaiBaoHienTaiListener_anDanhSach();

		/**
		 * <b>Mo ta</b> : hien thi danh sach bai bao dang click
		 * 
		 * @param nViTriBaiBaoClick
		 * @param dsBaiBao
		 *            : y muc tieu de bao
		 */
		void ViewHienThiBaiBaoHienTaiListener_showDanhSachBaiBaoHienTai(int nViTriBaiBaoClick, CmRealTimeCategoryType dsBaiBao);

		/**
		 * <b>Mo ta</b> : cap nhat gia tri hien tai cho danh sach bai bao
		 * 
		 * @param dsBaiBao
		 *            : y muc tieu de bao
		 * @param viTri
		 *            : bai bao dang duoc click
		 */
		void ViewHienThiBaiBaoHienTaiListener_capNhatDanhSachBaiBaoHienTai(CmRealTimeCategoryType dsBaiBao, int viTri);

		/**
		 * <b>Mo ta</b> : cap nhat them bai bao vao danh sach bai bao
		 * 
		 * @param dsBaiBao
		 *            : y muc tieu de bao
		 * @param soLuongTruoc
		 *            : so luong bai bao truoc khi them
		 */
		void ViewHienThiBaiBaoHienTaiListener_capNhatThemDanhSachBaiBaoHienTai(CmRealTimeCategoryType dsBaiBao, int soLuongTruoc);

		/**
		 * <b>Mo ta</b> : hien thi chi tiet bai bao
		 * 
		 * @param id
		 * @param sNguon
		 * @param sLinkGoc
		 * @param sTieuDe
		 */
		void ViewHienThiBaiBaoHienTaiListener_hienThiBaiBao(String id, String sNguon, String sLinkGoc, String sTieuDe);
	}

	// ----------------------------------------------------------------
	// DATA
	// -----------------------------------------------------------------
	/**
	 * @Description : object chua cac muc
	 */
	public ArrayList<ObjectDanhMuc> danhSachDoiTuongDanhMuc;
	/**
	 * @Description : object chua lap dsach bai bao
	 */
	private CmRealTimeCategoryType objectDanhSachBao;
	/**
	 * @Description : danh sach link bai bao
	 */
	public ArrayList<ObjectAnhVaText> arrLinkBaiBao;
	/**
	 * @Description : bai bao trong 1 muc hien tai
	 */
	private int nViTriBaiBaoHienTai = 0;
	/**
	 * @Description : vi tri muc dang hien thi
	 */
	public int nViTriCategoryLuachon = -1;
	/**
	 * @Description : bai bao dang hien thi
	 */
	public int nViTriBaiBaoDangHienThi = -1;
	/**
	 * @Description : id bai bao dang hien thi
	 */
	public String nIdBaiBaoHienTai = "";
	/**
	 * @Description : bien control
	 */
	private ViewHienThiBaiBaoHienTaiListener listener;
	/**
	 * @Description : adapter
	 */
	private BaiBaoGalleryAdapter adapter;
	/**
	 * @Description : bien control
	 */
	private int status_hien_tai = 2;
	/**
	 * @Description : constext
	 */
	private Activity context;

	// ----------------------------------------------------------------
	// CONTROLLER
	// -----------------------------------------------------------------
	/**
	 * @Description : layout root
	 */
	private View layoutHienThi;
	/**
	 * @Description : icon danh muc bai bao
	 */
	private ImageButton ivDanhSachBaoHienTaiCuaMuc;
	/**
	 * @Description : ten danh muc hien tai
	 */
	private TextView tvCategoryHienTai;
	/**
	 * @Description : control show popup
	 */
	QuanLyCapBacPopup quanLyCapBacPopup;
	/**
	 * @Description : control show dialog
	 */
	private DiaLogShowBaiBaoCuaMuc aDialogShowBaiBaoCuaMuc;
	/**
	 * @Description : progress load more
	 */
	private ProgressBar progressBar;
	/**
	 * @Description : nut add more
	 */
	private Button btnAddMore;
	/**
	 * @Description : danh sach tieu de tim kiem
	 */
	private ScrollOneViewOrManyViewGallery galleryDanhSachTieuDeBaiBao;

	// ----------------------------------------------------------------
	// CONSTRUCTOR
	// -----------------------------------------------------------------

	public ViewHienThiBaiBaoHienTai(Activity context) {
		// context must be an Activity. It is kept for inflating views and building the popup and
		// dialog.
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiBaiBaoHienTai(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiBaiBaoHienTai(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	// ----------------------------------------------------------------
	// GETTER SETTER
	// -----------------------------------------------------------------
	/**
	 * <b>Mo ta</b> : lay danh sach bai bao dang cha
	 * 
	 * @return
	 */
	public CmRealTimeCategoryType getDsBaiBaoHienTai() {
		return objectDanhSachBao;
	}

	/**
	 * @Description : dang chua lap bai bao
	 */
	private String sIdBaiBaoHienTai = "";

	/**
	 * <b>Mo ta</b> : lay id bai bao hien tai
	 * 
	 * @return
	 */
	public String getIdBaiBaoHienTai() {
		// neu chua co trong danh sach bao thi lay ra
		if ((objectDanhSachBao == null || objectDanhSachBao.list == null || objectDanhSachBao.list.size() == 0) && (sIdBaiBaoHienTai == null || sIdBaiBaoHienTai.length() == 0) && galleryDanhSachTieuDeBaiBao != null && adapter != null) {
			if (nViTriBaiBaoHienTai < adapter.getCount() - 1) {
				sIdBaiBaoHienTai = adapter.getIdItem(nViTriBaiBaoHienTai);
			}
		}
		return sIdBaiBaoHienTai;
	}

	// ----------------------------------------------------------------
	// PRIVATE METHOD
	// -----------------------------------------------------------------
	/**
	 * <b>Mo ta</b> : khoi tao view
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutHienThi = layoutInflater.inflate(R.layout.view_hien_thi_bai_bao_hien_tai, this);
		// xoa cache bai bao
		xoaToanBoCacheBao();
		// khoi tao control
		progressBar = (ProgressBar) layoutHienThi.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_progressBar1);

		// nut add more
		btnAddMore = (Button) layoutHienThi.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_btn_add_more);
		btnAddMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionAddMoreTaiMuc();

			}
		});

		// hien danh sach bai bao cua muc hien tai
		ivDanhSachBaoHienTaiCuaMuc = (ImageButton) layoutHienThi.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_iv_danh_muc);
		ivDanhSachBaoHienTaiCuaMuc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "click de show/hide danh sach bai bao : showDanhSach : " + showDanhSach);
				// showDanhSach and the icon are toggled together. The listener is told only when
				// the list is hidden.
				if (showDanhSach) {
					showDanhSach = false;
					ivDanhSachBaoHienTaiCuaMuc.setBackgroundResource(R.drawable.icon_switch_list);
					anDanhSachBaiBaoHienTai();
					if (listener != null)
						listener.ViewHienThiBaiBaoHienTaiListener_anDanhSach();
				}
				else {
					showDanhSach = true;
					ivDanhSachBaoHienTaiCuaMuc.setBackgroundResource(R.drawable.place_icon_label_text);
					showDanhSachBaiBaoCuaMucHienTai();
				}

			}
		});

		// ten danh muc hien tai, click de chon danh muc
		tvCategoryHienTai = (TextView) layoutHienThi.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_tv_tieu_den);
		tvCategoryHienTai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// While the article list is open, tapping the category name closes it; otherwise
				// it opens the category popup.
				if (showDanhSach) {
					anDanhSachBaiBaoHienTai();
					if (listener != null)
						listener.ViewHienThiBaiBaoHienTaiListener_anDanhSach();
				}
				else
					showDanhSach();
			}
		});

		// danh sach tieu de bai bao
		galleryDanhSachTieuDeBaiBao = (ScrollOneViewOrManyViewGallery) layoutHienThi.findViewById(R.id.view_hien_thi_bai_bao_hien_tai_danh_sach_tieu_de);
		adapter = new BaiBaoGalleryAdapter(context, null);
		galleryDanhSachTieuDeBaiBao.setAdapter(adapter);
		galleryDanhSachTieuDeBaiBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				VMLog.e(TAG, "onItemClick : ===================> arg2: " + arg2);
				nViTriBaiBaoDangHienThi = arg2;
				// Source and time are merged into one string and passed as sNguon.
				hienThiDuLieuBao(adapter.getIdItem(arg2), getNguonVaThoiGian(adapter.getSourceItem(arg2), adapter.getTimeItem(arg2)), adapter.getLinkGoc(arg2), adapter.getTextGoc(arg2));
			}
		});
		galleryDanhSachTieuDeBaiBao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				VMLog.e(TAG, "onItemSelected : ===================> arg2: " + arg2);

				// kiem tra view danh muc hien tai hien thi
				if (tvCategoryHienTai != null && tvCategoryHienTai.getVisibility() == View.VISIBLE) {
					// This is the category of the selected title. Out-of-range positions map to
					// category 0.
					int viTri = adapter.getViTriDanhMuc(arg2);
					suKienThayDoiTenTieuDe(viTri);
					kiemTraThemDuLieuChoMucHienTai(viTri, arg2);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * @Description : dang hien thi popup danh sach bai
	 */
	protected void showDanhSachBaiBaoCuaMucHienTai() {
		VMLog.e(TAG, "showDanhSachBaiBaoCuaMucHienTai : ===============> START : nViTriCategoryLuachon : " + nViTriCategoryLuachon);
		String dsDuLieuBaoCuaMuc = Data.getKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc());
		// With no cache, page 0 is fetched. Its callback, with statusAutoLoadDsBaiBao false, calls
		// this method again, and this time the cache is filled and the dialog opens.
		if (dsDuLieuBaoCuaMuc == null || dsDuLieuBaoCuaMuc.trim().length() == 0) {
			VMLog.e(TAG, "showDanhSachBaiBaoCuaMucHienTai : lay data");
			layDsBaiBaoTheoMuc(0);
		}
		else {
			VMLog.e(TAG, "showDanhSachBaiBaoCuaMucHienTai : data da co");
			try {
				objectDanhSachBao = new Gson().fromJson(dsDuLieuBaoCuaMuc, CmRealTimeCategoryType.class);
				showDanhSachBao();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <b>Mo ta</b> : an dropdown list danh muc
	 */
	private void hideDanhMuc() {
		if (quanLyCapBacPopup != null)
			quanLyCapBacPopup.dismiss();
	}

	// ----------------------------------------------------------------
	// METHOD
	// -----------------------------------------------------------------

	/**
	 * <b>Mo ta</b> : show bai bao hien tai
	 * 
	 * @param id
	 * @param sNguon
	 * @param sLinkGoc
	 * @param sTieuDe
	 * @param nViTri
	 */
	public void showBaiBaoHienTai(String id, String sNguon, String sLinkGoc, String sTieuDe, int nViTri) {
		sIdBaiBaoHienTai = id;
		nViTriBaiBaoHienTai = nViTri;
		hienThiDuLieuBao(id, sNguon, sLinkGoc, sTieuDe);
	}

	/**
	 * <b>Mo ta</b> : an danh sach bai bao
	 */
	public void anDanhSachBaiBaoHienTai() {
		showDanhSach = false;
		if (aDialogShowBaiBaoCuaMuc != null)
			aDialogShowBaiBaoCuaMuc.dismiss();
	}

	/**
	 * @Description : data bao hien tai
	 */
	private void showDanhSachBao() {
		VMLog.e(TAG, "showDanhSachBao : show danh sach bai");
		VMLog.e(TAG, "showDanhSachBao : ===> nViTriCategoryLuachon : " + nViTriCategoryLuachon);
		hideDanhMuc();
		if (danhSachDoiTuongDanhMuc != null) {
			VMLog.e(TAG, "showDanhSachBao : danhSachDoiTuongDanhMuc != null");
			if (aDialogShowBaiBaoCuaMuc != null) {
				VMLog.e(TAG, "showDanhSachBao : aDialogShowBaiBaoCuaMuc != null");
				aDialogShowBaiBaoCuaMuc.dismiss();
				aDialogShowBaiBaoCuaMuc = null;
			}
			// The dialog is built on each call, so it gets the current category title and list.
			if (aDialogShowBaiBaoCuaMuc == null)
				aDialogShowBaiBaoCuaMuc = new DiaLogShowBaiBaoCuaMuc(context, new DiaLogShowBaiBaoCuaMuc.DiaLogShowBaiBaoCuaMucListener() {

					@Override
					public void DiaLogShowBaiBaoCuaMuc_ondismiss() {
					}

					@Override
					public void DiaLogShowBaiBaoCuaMuc_onShow(String id, String sNguon, String sLinkGoc, String sTieuDe, int nViTri) {
						sIdBaiBaoHienTai = id;
						nViTriBaiBaoHienTai = nViTri;
						hienThiDuLieuBao(id, sNguon, sLinkGoc, sTieuDe);
						aDialogShowBaiBaoCuaMuc.dismiss();
					}

					@Override
					public void DiaLogShowBaiBaoCuaMuc_addMore(int nPage) {
						layDsBaiBaoTheoMuc(nPage);
					}
				}, danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe, objectDanhSachBao);
			// The position is set before show() so the dialog opens at the current article.
			aDialogShowBaiBaoCuaMuc.showInPos(nViTriBaiBaoHienTai);
			aDialogShowBaiBaoCuaMuc.show();
			showDanhSach = true;
			if (listener != null)
				listener.ViewHienThiBaiBaoHienTaiListener_showDanhSachBaiBaoHienTai(nViTriBaiBaoHienTai, objectDanhSachBao);
		}
	}

	/**
	 * <b>Mo ta</b> : xoa toan bo cache bao
	 */
	public void xoaToanBoCacheBao() {
		if (danhSachDoiTuongDanhMuc != null) {
			for (int i = 0; i < danhSachDoiTuongDanhMuc.size(); i++) {
				// TaoKeyChoDanhMuc reads nViTriCategoryLuachon, so the loop moves that field to
				// build each key in turn. It ends pointing at the last category. Before categories
				// are set, as during initView, nothing is cleared.
				nViTriCategoryLuachon = i;
				Data.luuKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc(), "");
			}
		}

		VMLog.e(TAG, "xoaToanBoCacheBao : ===> nViTriCategoryLuachon : " + nViTriCategoryLuachon);
	}

	/**
	 * @Description : phan trang tai bai bao tong hop cho muc tin chinh
	 */

	public void layDsBaiBaoTheoMuc(int nPage) {
		VMLog.e(TAG, "layDsBaiBaoTheoMuc : ==> ViewDieuKhienThongTinTongHopLoai2.sCateId : " + ViewDieuKhienThongTinTongHopLoai2.sCateId);
		VMLog.e(TAG, "layDsBaiBaoTheoMuc : nViTriCategoryLuachon : " + nViTriCategoryLuachon);
		final int start = nViTriCategoryLuachon;
		if (danhSachDoiTuongDanhMuc == null || start < 0 || start >= danhSachDoiTuongDanhMuc.size()) {
			return;
		}
		final String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
		// The progress bar is hidden in the callback on both failure and success.
		progressBar.setVisibility(View.VISIBLE);
		hideViewAddMore();
		this.nPage = nPage;
		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				// On failure or an empty reply, the accumulated list and cache stay unchanged.
				if (!isSusccess) {
					return;
				}
				VMLog.e(TAG, "showDanhSach : success");
				CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
				if (temp == null || temp.list == null || temp.list.size() <= 0) {
					return;
				}
				VMLog.e(TAG, "showDanhSach : size=" + temp.list.size());

				// cap nhat danh sach bai bao
				if (objectDanhSachBao == null) {
					objectDanhSachBao = new CmRealTimeCategoryType();
					objectDanhSachBao.list = new ArrayList<CmRealTimeCategoryType.ItemRealTimeCategoryType>();
				}
				// This is the size before appending. It is passed as soLuongTruoc so the listener
				// knows where the new items start.
				int SLHienTai = objectDanhSachBao.list.size();
				for (int i = 0; i < temp.list.size(); i++) {
					CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = temp.list.get(i);
					objectDanhSachBao.list.add(itemTam);
				}

				// luu danh sach bai bao vao cache
				try {
					// The cache holds the whole accumulated list for the current category. An
					// empty stored string is what the readers treat as "not loaded yet".
					Data.luuKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc(), new Gson().toJson(objectDanhSachBao));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// nPage is the field set by the latest request. Page 0 either opens the list
				// dialog or, when next, previous or auto-load asked for it, moves to an article.
				// Later pages only report the append to the listener.
				if (ViewHienThiBaiBaoHienTai.this.nPage == 0)
					if (!statusAutoLoadDsBaiBao)
						showDanhSachBaiBaoCuaMucHienTai();
					else {
						statusAutoLoadDsBaiBao = false;
						xuLySauKhiLayDuocDuLieuBaiBao();
					}
				else {
					if (listener != null)
						listener.ViewHienThiBaiBaoHienTaiListener_capNhatThemDanhSachBaiBaoHienTai(objectDanhSachBao, SLHienTai);
				}
			}
		}).getDanhSachBaiBaoTongHop(context, ViewDieuKhienThongTinTongHopLoai2.sCateId, sTieuDe, nPage);

	}

	/**
	 * @Description : bien control
	 */
	private boolean showDanhSach = false;
	/**
	 * @Description : bien control
	 */
	private boolean statusAutoLoadDsBaiBao = false;
	/**
	 * @Description : bien control
	 */
	private boolean statusNextBaiBao = false;
	/**
	 * @Description : bien control status pre bai bao
	 */
	private boolean statusPreBaiBao = false;
	/**
	 * @Description : trang dang tai
	 */
	private int nPage = 0;

	/**
	 * @Description : xu ly sau khi lay duoc du lieu
	 */
	protected void xuLySauKhiLayDuocDuLieuBaiBao() {
		int viTri = 0;
		VMLog.e(TAG, "id bai bao hien tai=" + sIdBaiBaoHienTai);
		// xu ly sau khi lay xong du lieu
		if (statusNextBaiBao) {
			// lay bai tiep theo
			if (objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0) {
				viTri = getViTriBaiBaoHienTai(sIdBaiBaoHienTai);
				// Moving next from the last article wraps to the first.
				if (viTri < objectDanhSachBao.list.size() - 1)
					viTri++;
				else
					viTri = 0;
				nViTriBaiBaoHienTai = viTri;
				sIdBaiBaoHienTai = objectDanhSachBao.list.get(viTri).id;
				hienThiDuLieuBao(objectDanhSachBao.list.get(viTri).id, getNguonVaThoiGian(objectDanhSachBao.list.get(viTri).source, objectDanhSachBao.list.get(viTri).row), objectDanhSachBao.list.get(viTri).color, objectDanhSachBao.list.get(viTri).text);
				if (listener != null)
					listener.ViewHienThiBaiBaoHienTaiListener_capNhatDanhSachBaiBaoHienTai(objectDanhSachBao, nViTriBaiBaoHienTai);
			}

		}
		else if (statusPreBaiBao) {
			// lay bai Truoc
			if (objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0) {
				viTri = getViTriBaiBaoHienTai(sIdBaiBaoHienTai);
				// Moving previous from the first article wraps to the last.
				if (viTri > 0)
					viTri--;
				else
					viTri = objectDanhSachBao.list.size() - 1;
				nViTriBaiBaoHienTai = viTri;
				sIdBaiBaoHienTai = objectDanhSachBao.list.get(viTri).id;
				hienThiDuLieuBao(objectDanhSachBao.list.get(viTri).id, getNguonVaThoiGian(objectDanhSachBao.list.get(viTri).source, objectDanhSachBao.list.get(viTri).row), objectDanhSachBao.list.get(viTri).color, objectDanhSachBao.list.get(viTri).text);
				if (listener != null)
					listener.ViewHienThiBaiBaoHienTaiListener_capNhatDanhSachBaiBaoHienTai(objectDanhSachBao, nViTriBaiBaoHienTai);
			}

		}
		else {

			// neu la lay bai hien tai
			if (objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0) {
				viTri = getViTriBaiBaoHienTai(sIdBaiBaoHienTai);
				nViTriBaiBaoHienTai = viTri;
				sIdBaiBaoHienTai = objectDanhSachBao.list.get(viTri).id;
				hienThiDuLieuBao(objectDanhSachBao.list.get(viTri).id, getNguonVaThoiGian(objectDanhSachBao.list.get(viTri).source, objectDanhSachBao.list.get(viTri).row), objectDanhSachBao.list.get(viTri).color, objectDanhSachBao.list.get(viTri).text);
				if (listener != null)
					listener.ViewHienThiBaiBaoHienTaiListener_capNhatDanhSachBaiBaoHienTai(objectDanhSachBao, nViTriBaiBaoHienTai);
			}
		}
		// The flags are cleared so a later page-0 load opens the dialog instead of navigating
		// again.
		statusNextBaiBao = false;
		statusPreBaiBao = false;
		statusAutoLoadDsBaiBao = false;
	}

	/**
	 * @param sID
	 * @return
	 */
	private int getViTriBaiBaoHienTai(String sID) {
		// This matches against sIdBaiBaoHienTai and returns 0 when no id matches, so an unknown id
		// lands on the first article.
		int kq = 0;
		if (objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0) {
			for (int i = 0; i < objectDanhSachBao.list.size(); i++) {
				if (objectDanhSachBao.list.get(i).id.equals(sIdBaiBaoHienTai)) {
					kq = i;
					break;
				}
			}
		}
		return kq;
	}

	/**
	 * @return
	 */
	private String TaoKeyChoDanhMuc() {
		String s = "";
		int viTriCategoryLuachon = nViTriCategoryLuachon;
		VMLog.e(TAG, "showDanhSachBao : ===> nViTriCategoryLuachon : " + nViTriCategoryLuachon);
		if (danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > viTriCategoryLuachon && viTriCategoryLuachon >= 0) {
			// The cache key is TAG plus the category title with newlines and spaces stripped. For
			// example, "Tin moi\nnhat" gives "ViewHienThiBaiBaoHienTaiTinmoinhat". Titles that
			// differ only in spaces or line breaks share one key. With no categories or an
			// out-of-range index the key is "".
			String key = danhSachDoiTuongDanhMuc.get(viTriCategoryLuachon).sTieuDe.toString().replace("\n", "").replace(" ", "");
			s = TAG + key;
		}
		return s;
	}

	/**
	 * <b>Mo ta</b> : hien thi danh sach
	 */
	protected void showDanhSach() {
		if (quanLyCapBacPopup == null) {
			quanLyCapBacPopup = new QuanLyCapBacPopup();
			// These are ARGB ints. -1 is opaque white for the background, and -15658735 is
			// 0xFF111111 for the text. They replace the dark background and white text set in the
			// AdapterListGia constructor.
			quanLyCapBacPopup.setMaMau(-1, -15658735);
		}
		quanLyCapBacPopup.show(tvCategoryHienTai);
	}

	/**
	 * <b>Mo ta</b> :
	 * 
	 * @param viTriDanhMuc
	 * @param viTriItem
	 */
	private void kiemTraThemDuLieuChoMucHienTai(int viTriDanhMuc, int viTriItem) {
		try {
			int inDexMucHienTai = danhSachDoiTuongDanhMuc.get(viTriDanhMuc).index;
			int slMucHienTai = danhSachDoiTuongDanhMuc.get(viTriDanhMuc).sl;
			// The add-more button is only considered when the category holds a positive multiple
			// of 20, since a full last page suggests more exist. With any other count its
			// visibility is left as it was.
			if (slMucHienTai > 0 && slMucHienTai % SL_ITEM_TRONG_1_MUC == 0) {
				// The button shows when the selected item is within 3 of the category's end
				// position (index + sl). With index 20 and sl 20, positions 37 to 40 show it.
				if (viTriItem <= inDexMucHienTai + slMucHienTai && viTriItem + 3 >= inDexMucHienTai + slMucHienTai) {
					// hien thi view add more
					showViewAddMore();
				}
				else {
					hideViewAddMore();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>Mo ta</b> : add more tuc them tai du lieu cho muc hien tai
	 */
	protected void actionAddMoreTaiMuc() {
		// kiem tra muc hien tai dang dung trong danh sach
		final int start = nViTriCategoryLuachon;
		if (danhSachDoiTuongDanhMuc == null || danhSachDoiTuongDanhMuc.size() <= start || ViewDieuKhienThongTinTongHopLoai2.sCateId == null) {
			return;
		}
		// lay du lieu cho muc hien tai
		final String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
		// Pages start at 0 and hold SL_ITEM_TRONG_1_MUC items, so the next page is sl / 20. For
		// example, sl 40 requests page 2.
		int nPage = danhSachDoiTuongDanhMuc.get(start).sl / SL_ITEM_TRONG_1_MUC;
		progressBar.setVisibility(View.VISIBLE);
		hideViewAddMore();

		new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if (!isSusccess) {
					return;
				}
				CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
				if (temp == null || temp.list == null || temp.list.size() <= 0) {
					return;
				}
				// them du lieu vao cuoi muc
				int nTong = getTongBaiBaoPhiaTruoc(start) + danhSachDoiTuongDanhMuc.get(start).sl;
				for (int i = 0; i < temp.list.size(); i++) {
					CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = temp.list.get(i);
					ObjectAnhVaText obj = new ObjectAnhVaText();
					obj.text = itemTam.text;
					obj.id = "" + itemTam.id;
					obj.urlImage = itemTam.key1;
					obj.urlVideo = itemTam.value;
					obj.source = itemTam.source;
					obj.sLinkGocBaiBao = itemTam.color;
					itemTam.effect = "2";
					obj.nKieuHienThi = "2";
					obj.isGetUrlImage = true;
					obj.nViTriDanhMuc = start;
					// ArrayList.add(index, obj) needs 0 <= index <= size. Otherwise it throws, and
					// with arrLinkBaiBao unset this line also throws.
					arrLinkBaiBao.add((nTong + i), obj);
				}
				// danh lai chi muc tai cho tat ca cac vi tri sau
				danhLaiChiMuc(start, temp.list.size(), nTong);

				// cap nhat lai danh sach tieu de
				if (arrLinkBaiBao != null)
					setDuLieuHienTai(danhSachDoiTuongDanhMuc, arrLinkBaiBao, galleryDanhSachTieuDeBaiBao.getSelectedItemPosition());

			}
		}).getDanhSachBaiBaoTongHop(context, ViewDieuKhienThongTinTongHopLoai2.sCateId, sTieuDe, nPage);

	}

	/**
	 * <b>Mo ta</b> : hien thi view add more
	 */
	protected void showViewAddMore() {
		if (btnAddMore != null)
			btnAddMore.setVisibility(View.VISIBLE);
	}

	/**
	 * <b>Mo ta</b> : an view add more
	 */
	protected void hideViewAddMore() {
		if (btnAddMore != null)
			btnAddMore.setVisibility(View.GONE);
	}

	/**
	 * <b>Mo ta</b> : lay tong item phia truoc
	 * 
	 * @return
	 */
	private int getTongBaiBaoPhiaTruoc(int start) {
		if (danhSachDoiTuongDanhMuc != null) {
			int i = 0;
			for (int j = 0; j < start; j++) {
				i += danhSachDoiTuongDanhMuc.get(j).sl;
			}
			return i;
		}
		return 0;
	}

	/**
	 * <b>Mo ta</b> : danh lai chi so muc
	 * 
	 * @param nTong
	 *            : tong item cong them
	 * @param index
	 *            : vi tri chen them
	 */
	protected void danhLaiChiMuc(int start, int nTong, int index) {
		if (danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > start) {
			// danh chi so lai cho muc hien tai
			ObjectDanhMuc obj = danhSachDoiTuongDanhMuc.get(start);
			if (obj != null) {
				obj.sl += nTong;
				danhSachDoiTuongDanhMuc.set(start, obj);
				for (int i = start + 1; i < danhSachDoiTuongDanhMuc.size(); i++) {
					ObjectDanhMuc obj1 = danhSachDoiTuongDanhMuc.get(i - 1);
					ObjectDanhMuc obj2 = danhSachDoiTuongDanhMuc.get(i);
					if (obj2 != null) {
						// Each index is the previous category's index plus its sl. With sl 20, 40,
						// 20 and index 0, 20, 60, adding 20 to category 1 gives sl 60 there and
						// index 80 for category 2.
						obj2.index = obj1.sl + obj1.index;
						danhSachDoiTuongDanhMuc.set(i, obj2);
					}
				}
			}
		}

	}

	/**
	 * <b>Mo ta</b> : set listener cho view
	 * 
	 * @param listener
	 */
	public void setListener(ViewHienThiBaiBaoHienTaiListener listener) {
		this.listener = listener;
	}

	/**
	 * @param viTri
	 */
	private void suKienThayDoiTenTieuDe(int viTri) {
		VMLog.e(TAG, "suKienThayDoiTenTieuDe : viTri : " + viTri);
		if (nViTriCategoryLuachon != viTri) {
			nViTriCategoryLuachon = viTri;
			objectDanhSachBao = null;
			setTenDanhMucHienTai(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
		}
		VMLog.e(TAG, "showDanhSachBao : ===> nViTriCategoryLuachon : " + nViTriCategoryLuachon);
	}

	/**
	 * <b>Mo ta</b> : cap nhap du lieu dang hien tai
	 * 
	 * @param danhSachDoiTuongDanhMuc
	 * @param arrLinkBaiBao
	 * @param viTriBaiHienTai
	 */
	public void setDuLieuHienTai(ArrayList<ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiHienTai) {
		// Null inputs are ignored and the current lists and selection are kept.
		if (danhSachDoiTuongDanhMuc == null || arrLinkBaiBao == null) {
			return;
		}

		this.danhSachDoiTuongDanhMuc = danhSachDoiTuongDanhMuc;
		this.arrLinkBaiBao = arrLinkBaiBao;
		nViTriBaiBaoHienTai = viTriBaiHienTai;
		ArrayList<TieuDeBaiBaoDienTu> duLieu = new ArrayList<TieuDeBaiBaoDienTu>();
		for (ObjectAnhVaText obj : arrLinkBaiBao) {
			TieuDeBaiBaoDienTu tieuDeBaiBaoDienTu = new TieuDeBaiBaoDienTu();
			tieuDeBaiBaoDienTu.id = obj.id;
			tieuDeBaiBaoDienTu.created = obj.created;
			tieuDeBaiBaoDienTu.name = obj.text;
			tieuDeBaiBaoDienTu.source = obj.source;
			tieuDeBaiBaoDienTu.linkGoc = obj.sLinkGocBaiBao;
			tieuDeBaiBaoDienTu.ViTriDanhMuc = obj.nViTriDanhMuc;
			duLieu.add(tieuDeBaiBaoDienTu);
		}
		// duLieu is never null here. An empty arrLinkBaiBao leaves the adapter showing its
		// previous data.
		if (duLieu != null && duLieu.size() > 0) {
			adapter.setDuLieu(duLieu);
			adapter.notifyDataSetChanged();
			selectBaiBao(nViTriBaiBaoHienTai);
		}
	}

	/**
	 * <b>Mo ta</b> :
	 * 
	 * @param pos
	 */
	private void selectBaiBao(int pos) {
		// Positions at or beyond the item count are ignored.
		if (galleryDanhSachTieuDeBaiBao != null && adapter != null && adapter.getCount() > pos) {
			VMLog.e(TAG, "selectBaiBao : nViTriBaiBaoDangChon = " + pos);
			galleryDanhSachTieuDeBaiBao.setSelection(pos, true);
		}
	}

	/**
	 * <b>Mo ta</b> : hien thi chi tiet bai bao
	 * 
	 * @param url
	 * @param idBaiBao
	 * @param sNguon
	 */
	public void hienThi(String url, String idBaiBao, String sNguon) {

	}

	/**
	 * <b>Mo ta</b> : hien thi chi tiet bai bao
	 * 
	 * @param id
	 * @param sNguon
	 * @param sLinkGoc
	 * @param sTieuDe
	 */
	public void hienThiDuLieuBao(String id, String sNguon, String sLinkGoc, String sTieuDe) {
		nIdBaiBaoHienTai = id;
		if (listener != null)
			listener.ViewHienThiBaiBaoHienTaiListener_hienThiBaiBao(id, sNguon, sLinkGoc, sTieuDe);
	}

	/**
	 * @param sTen
	 */
	private void setTenDanhMucHienTai(String sTen) {
		if (sTen != null) {
			String s = sTen.replace("-", "");
			String[] tach = s.split(" ");
			// With more than two words, the first two go on line one and the rest on line two.
			// Text size is 16 only if both lines are under 12 characters, otherwise 12. Hyphens
			// are removed first. For example, "Tin the gioi moi" becomes "Tin the\ngioi moi".
			if (tach != null && tach.length > 2) {
				String s1 = tach[0] + " " + tach[1];
				String s2 = "";
				for (int i = 2; i < tach.length; i++) {
					if (s2.length() > 0)
						s2 += " ";
					s2 = s2 + tach[i];
				}
				tvCategoryHienTai.setText(s1 + "\n" + s2);
				if (s1.length() < 12 && s2.length() < 12)
					tvCategoryHienTai.setTextSize(16);
				else
					tvCategoryHienTai.setTextSize(12);
			}
			else {
				tvCategoryHienTai.setText(s);
				// A name of up to two words stays on one line and uses size 12 from 12 characters
				// up.
				if (s.length() >= 12)
					tvCategoryHienTai.setTextSize(12);
				else
					tvCategoryHienTai.setTextSize(16);
			}

		}
		else
			tvCategoryHienTai.setText("");
	}

	/**
	 * <b>Mo ta</b> : lay nguon va thoi gian
	 * 
	 * @param sNguon
	 * @param sTime
	 * @return
	 */
	private String getNguonVaThoiGian(String sNguon, String sTime) {
		String kq = "";
		if (sNguon != null)
			kq = sNguon;
		// The result is source and time joined by one space. Null source with empty time gives "".
		if (sTime != null && sTime.length() > 0) {
			kq += " " + sTime;
		}
		return kq;
	}

	/**
	 * <b>Mo ta</b> : next bai bao
	 */
	public void nextPage() {
		// These flags make the page-0 callback navigate forward rather than open the dialog. They
		// are set before the load starts because the callback reads them.
		statusAutoLoadDsBaiBao = true;
		statusNextBaiBao = true;
		if (objectDanhSachBao == null || objectDanhSachBao.list == null || objectDanhSachBao.list.size() == 0) {
			// neu chua co trong danh sach bao thi lay ra
			if ((sIdBaiBaoHienTai == null || sIdBaiBaoHienTai.length() == 0) && galleryDanhSachTieuDeBaiBao != null && adapter != null) {
				if (nViTriBaiBaoHienTai < adapter.getCount() - 1) {
					sIdBaiBaoHienTai = adapter.getIdItem(nViTriBaiBaoHienTai + 1);
				}
				else
					sIdBaiBaoHienTai = adapter.getIdItem(0);
			}
			layDsBaiBaoTheoMuc(0);
		}
		else
			xuLySauKhiLayDuocDuLieuBaiBao();
	}

	/**
	 * <b>Mo ta</b> : previous bai bao
	 */
	public void prePage() {
		statusAutoLoadDsBaiBao = true;
		statusPreBaiBao = true;
		if (objectDanhSachBao == null || objectDanhSachBao.list == null || objectDanhSachBao.list.size() == 0) {
			// neu chua co trong danh sach bao thi lay ra
			if ((sIdBaiBaoHienTai == null || sIdBaiBaoHienTai.length() == 0) && galleryDanhSachTieuDeBaiBao != null && adapter != null) {
				if (nViTriBaiBaoHienTai > 0) {
					sIdBaiBaoHienTai = adapter.getIdItem(nViTriBaiBaoHienTai - 1);
				}
				else
					sIdBaiBaoHienTai = adapter.getIdItem(adapter.getCount() - 1);
			}
			layDsBaiBaoTheoMuc(0);
		}
		else
			xuLySauKhiLayDuocDuLieuBaiBao();
	}

	/**
	 * <b>Mo ta</b> : kiem tra du lieu cho muc co chua va hien thi bai dau tien
	 */
	protected void kiemTraVaHienThiBaiDauTien() {
		String dsDuLieuBaoCuaMuc = Data.getKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc());
		if (dsDuLieuBaoCuaMuc == null || dsDuLieuBaoCuaMuc.trim().length() == 0) {
			VMLog.e(TAG, "lay danh sach bai bao tu mang");
			statusAutoLoadDsBaiBao = true;
			layDsBaiBaoTheoMuc(0);
		}
		else {
			try {
				VMLog.e(TAG, "hien thi bai dau tien");
				objectDanhSachBao = new Gson().fromJson(dsDuLieuBaoCuaMuc, CmRealTimeCategoryType.class);
				int viTri = 0;
				nViTriBaiBaoHienTai = viTri;
				// The cache is only written after a non-empty response, so a cached list has at
				// least index 0. Parse or index failures are caught and nothing is shown.
				sIdBaiBaoHienTai = objectDanhSachBao.list.get(viTri).id;
				hienThiDuLieuBao(objectDanhSachBao.list.get(viTri).id, getNguonVaThoiGian(objectDanhSachBao.list.get(viTri).source, objectDanhSachBao.list.get(viTri).row), objectDanhSachBao.list.get(viTri).color, objectDanhSachBao.list.get(viTri).text);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <b>Mo ta</b> : xu ly an menu
	 * 
	 * @return true neu se thoat khoi ung dung. false neu se khong thoat khoi
	 *         ung dung
	 */
	public boolean close() {
		// This returns false when the back press was used to close the category popup.
		boolean kq = true;
		if (quanLyCapBacPopup != null && quanLyCapBacPopup.isShowing()) {
			quanLyCapBacPopup.dismiss();
			kq = false;
		}
		return kq;
	}

	/**
	 * <b>Mo ta</b> :
	 * 
	 * @param nMaMau
	 */
	public void setTextColor(int nMaMau) {
		if (tvCategoryHienTai != null)
			tvCategoryHienTai.setTextColor(nMaMau);
	}

	private boolean bStatusShowDanhSachBaiBaoCuaMuc = false;

	/**
	 * <b>Mo ta</b> : hien thi danh muc
	 */
	public void hienThiDanhMuc(boolean showDanhSachBai) {
		if (tvCategoryHienTai != null) {
			bStatusShowDanhSachBaiBaoCuaMuc = showDanhSachBai;
			// This simulates a tap on the category name, which opens the popup or closes the open
			// list.
			tvCategoryHienTai.performClick();
		}
	}

	// ----------------------------------------------------------------
	// CLASS
	// -----------------------------------------------------------------

	/**
	 * @Description : loi lop adapter
	 */
	private class BaiBaoGalleryAdapter extends BaseAdapter {

		private LayoutInflater l_Inflater;
		private ArrayList<TieuDeBaiBaoDienTu> duLieuHienThi;
		private Context context;

		public BaiBaoGalleryAdapter(Context context, ArrayList<TieuDeBaiBaoDienTu> duLieu) {
			this.context = context;
			l_Inflater = LayoutInflater.from(context);
			duLieuHienThi = duLieu;
		}

		/**
		 * @param duLieu
		 */
		public void setDuLieu(ArrayList<TieuDeBaiBaoDienTu> duLieu) {
			duLieuHienThi = duLieu;
		}

		@Override
		public int getCount() {
			int kq = 0;
			if (duLieuHienThi != null) {
				VMLog.e(TAG, "getCount : duLieuHienThi.size() : " + duLieuHienThi.size());
				kq = duLieuHienThi.size();
			}
			return kq;
		}

		@Override
		public Object getItem(int position) {

			return duLieuHienThi != null ? duLieuHienThi.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_tieu_de_bai_bao, parent, false);
				holder.tvTieuDe = (TextViewNotifySize) convertView.findViewById(R.id.item_gallery_tieu_de_bai_bao_tieu_de);
				holder.tvDate = (TextView) convertView.findViewById(R.id.item_gallery_tieu_de_bai_bao_date);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			TieuDeBaiBaoDienTu iTem = duLieuHienThi.get(position);

			final ViewHolder holder1 = holder;
			holder.tvTieuDe.setOnSizeChangedListener(new TextViewNotifySize.OnSizeChangeListener() {

				@Override
				public void onSizeChanged(int w, int h, int oldw, int oldh) {
					
					// The listener is detached while setText runs so the size change it causes
					// does not re-enter this callback. It is reattached afterwards.
					holder1.tvTieuDe.setOnSizeChangedListener(null);
					String title = holder1.tvTieuDe.getText().toString();
					int nSoTuTrenMotDong = 0;
					int nLineCount = holder1.tvTieuDe.getLineCount();
					// This is the average characters per line. A 60-character title on 2 lines
					// gives 30. With 0 lines the whole length is used.
					if (nLineCount != 0)
						nSoTuTrenMotDong = title.length() / nLineCount;
					else
						nSoTuTrenMotDong = title.length();
					
					String newTitle = getTitleFormat(title, nSoTuTrenMotDong, nLineCount);
					holder1.tvTieuDe.setText(newTitle);

					holder1.tvTieuDe.setOnSizeChangedListener(this);

				}

			});
			holder.tvTieuDe.setText(iTem.name);
			holder.tvTieuDe.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
			
			String sNguon = "";
			if (iTem.source != null)
				sNguon = iTem.source;
			// When a created time exists, the source is indented by three spaces and followed by
			// two spaces and the time.
			if (iTem.created != null) {
				if (sNguon.length() > 0)
					sNguon = "   " + sNguon;
				sNguon += "  " + iTem.created;
			}

			holder.tvDate.setText(sNguon);
			return convertView;
		}
		/**
		 * fomat tile thanh 2 dong
		 * @param title
		 * @param nSoTuTrenMotDong
		 * @param nLineCount
		 * @return
		 */
		private String getTitleFormat(String title, int nSoTuTrenMotDong, int nLineCount) {
			try {
				StringBuffer stringBuffer = new StringBuffer("");
				if(nLineCount == 1){
					stringBuffer.append(title);
				}else if(nLineCount == 2){
					// The break goes at the last space at or before this index. "ab cd ef" with
					// index 4 gives "ab" and " cd ef", and the second line keeps the leading
					// space. If no space is found, line one is empty. Any exception returns the
					// title unchanged.
					int index = nSoTuTrenMotDong;
					if(title.length() <= nSoTuTrenMotDong){
						index = title.length() - 1;
					}
					if(!Character.toString(title.charAt(index)).equals(" ")){
						String sdong1 = "";
						String sdong2 = "";
						for (int i = index; i > 0; i--) {
							if (Character.toString(title.charAt(i)).equals(" ")) {
								sdong1 = title.substring(0, i);
								break;
							}
						}
						sdong2 = title.substring(sdong1.length());
						stringBuffer.append(sdong1);
						stringBuffer.append("\n");
						stringBuffer.append(sdong2);
					}else{
						String sdong1 = title.substring(0 , index);
						String sdong2 = title.substring(sdong1.length());
						stringBuffer.append(sdong1);
						stringBuffer.append("\n");
						stringBuffer.append(sdong2);
					}
				}else{
					// For more than two lines, the two-line split of the title is taken as the
					// head.
					String temp = getTitleFormat(title, nSoTuTrenMotDong, 2);
					stringBuffer.append(temp);
					stringBuffer.append("\n");
					String sdong3 = title.replace(temp.replace("\n", ""), "");
					stringBuffer.append(sdong3);
				}
				title = stringBuffer.toString();
			} catch (Exception e) {}
			return title;
		}

		/**
		 * <b>Mo ta</b> : class mo ta cac view can hien thi
		 */
		private class ViewHolder {
			TextViewNotifySize tvTieuDe;
			TextView tvDate;
		}

		/**
		 * <b>Mo ta</b> :
		 * 
		 * @param pos
		 * @return
		 */
		public String getIdItem(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).id != null ? duLieuHienThi.get(pos).id : "";
		}

		/**
		 * <b>Mo ta</b> :
		 * 
		 * @param pos
		 * @return
		 */
		public String getSourceItem(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).source != null ? duLieuHienThi.get(pos).source : "";

		}

		/**
		 * <b>Mo ta</b> :
		 * 
		 * @param pos
		 * @return
		 */
		public String getTimeItem(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).created != null ? duLieuHienThi.get(pos).created : "";

		}

		/**
		 * <b>Mo ta</b> :
		 * 
		 * @param pos
		 * @return
		 */
		public String getLinkGoc(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).linkGoc != null ? duLieuHienThi.get(pos).linkGoc : "";

		}

		/**
		 * <b>Mo ta</b> :
		 * 
		 * @param pos
		 * @return
		 */
		public String getTextGoc(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).name != null ? duLieuHienThi.get(pos).name : "";

		}

		/**
		 * <b>Mo ta</b> : lay vi tri danh muc
		 * 
		 * @param pos
		 * @return
		 */
		public int getViTriDanhMuc(int pos) {
			return duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null ? duLieuHienThi.get(pos).ViTriDanhMuc : 0;
		}
	}

	/**
	 * <b>Mo ta</b>: quan ly popup thong tin thiet bi
	 */
	public class QuanLyCapBacPopup extends PopupWindow {

		View layoutPopup;
		private ListView lv;

		public QuanLyCapBacPopup() {
			super(context);
			layoutPopup = View.inflate(context, R.layout.view_children_category_popup, null);
			setContentView(layoutPopup);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			// PopupWindow needs a background drawable to close on an outside touch or the back
			// key.
			this.setBackgroundDrawable(new BitmapDrawable());
			layoutPopup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			LinearLayout panelTrai = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTrai.setVisibility(View.GONE);
			LinearLayout panelPhai = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_phai);
			panelPhai.setVisibility(View.GONE);
			try {
				// status_hien_tai is only ever 2 in the shown code, so the right panel is the one
				// made visible.
				if (status_hien_tai == 2)
					panelPhai.setVisibility(View.VISIBLE);
				else if (status_hien_tai == 3)
					panelTrai.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			LinearLayout panelChinh = (LinearLayout) layoutPopup.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelChinh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {

				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						// The previous category's list is dropped so navigation does not use it.
						// kiemTraVaHienThiBaiDauTien then fills it from the cache or the network.
						objectDanhSachBao = null;
						nViTriCategoryLuachon = pos;
						setTenDanhMucHienTai(danhSachDoiTuongDanhMuc.get(pos).sTieuDe);
						// kiem tra va hien thi dau tien
						kiemTraVaHienThiBaiDauTien();
						// This redraws the rows so the highlight moves to the newly chosen
						// category.
						adapterListLoaiThietBi.notifyDataSetInvalidated();
					} catch (Exception e) {
					}

				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		/**
		 * <b>Mo ta</b> : hien thi popup
		 * 
		 * @param v
		 */
		public void show(View v) {
			showAsDropDown(v);
		}

		/**
		 * ma mau cho cac item
		 */
		private int nMaMauBackgroundItem;

		private int nMaMauTextItem;

		/**
		 * <b>Mo ta</b> : set ma mau cho text
		 * 
		 * @param nMaMauText
		 *            : ma mau text
		 */
		public void setMaMau(int nMaMauBackground, int nMaMauText) {
			if (adapterListLoaiThietBi != null)
				adapterListLoaiThietBi.setMaMau(nMaMauBackground, nMaMauText);
		}

		/**
		 * Adapter list gia
		 * 
		 */

		private AdapterListGia adapterListLoaiThietBi;

		private class AdapterListGia extends BaseAdapter {

			/**
			 * ma mau cho cac item
			 */
			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFFE2EFF5;

			private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;

			public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {

				// The color fields belong to the enclosing popup, so setMaMau must be called after
				// this constructor or its values are overwritten.
				nMaMauBackgroundItem = 0xFF191919;
				nMaMauTextItem = 0xFFFFFFFF;
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return danhSachDoiTuongDanhMuc != null ? danhSachDoiTuongDanhMuc.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > position ? danhSachDoiTuongDanhMuc.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			public class ViewHolder {
				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				ObjectDanhMuc group;
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
					ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				group = danhSachDoiTuongDanhMuc.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.tvName.setText(group.sTieuDe + "");
					vh.tvName.setTextColor(nMaMauTextItem);
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					// The selected row is found by title, so categories with equal titles are all
					// highlighted.
					if (group.sTieuDe.equals(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe)) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}
					else {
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
		}

	}

}
