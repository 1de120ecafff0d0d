/*
 * Shows the results of an article keyword search inside a LinearLayout: a gallery of headlines, a
 * category title, an add-more button, a progress bar and a dialog that lists the loaded articles.
 * A search goes out through VMDCommercialService in pages of 200 items. The JSON reply is parsed
 * with Gson and appended to objectDanhSachBao, and on the first page its first article is reported
 * to the listener. Later pages feed the dialog, and nextPage/prePage step through the accumulated
 * list with wrap-around. Category loaders insert articles into arrLinkBaiBao and keep each
 * category's sl count and index offset in danhSachDoiTuongDanhMuc consistent through
 * danhLaiChiMuc.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType.ItemRealTimeCategoryType;
import com.caltanor.activity.map.view.customer.ScrollOneViewOrManyViewGallery;
import com.caltanor.activity.map.view.widget.TextViewNotifySize;
import com.caltanor.activity.map.view.widget.TextViewNotifySize.OnSizeChangeListener;
import com.caltanor.activity.tintonghop.DiaLogShowBaiBaoCuaMuc.DiaLogShowBaiBaoCuaMucListener;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite view that owns the search state (results, current article, selected category) and
 * reports what to display through ViewHienThiBaiBaoTimKiemListener rather than showing article
 * content itself.
 */
public class ViewHienThiBaiBaoTimKiem extends LinearLayout {

    public final String TAG = "ViewHienThiBaiBaoTimKiem";
    /**
     * Page size for every request. Page numbers are derived from it in both directions: page p
     * starts at offset p * 200, and a list of n items is on page n / 200.
     */
    public static final int SL_ITEM_TRONG_1_LAN = 200;

    private View layout_2;
    /**
     * Kept as an Activity because it is handed to the service calls, the Toasts and the dialog
     * constructor.
     */
    private Activity context;
    private ScrollOneViewOrManyViewGallery galleryDanhSachTieuDeBaiBao;
    private BaiBaoGalleryAdapter adapter;
    private ProgressBar progressBar;
    private TextView tvCategoryHienTai;
    private Button btnAddMore;
    private ImageView ivDanhSachBaoHienTaiCuaMuc;
    /**
     * Categories shared with the caller. Each entry's sl is how many of its articles are loaded,
     * and its index is where its block starts in arrLinkBaiBao.
     */
    private ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc;
    /**
     * Replaced by a new instance each time the list icon is tapped. Later search pages push their
     * data into whichever instance is current.
     */
    private DiaLogShowBaiBaoCuaMuc dialogDanhSachBaiBao;
    /**
     * Flat list of category articles grouped in category order, so category i occupies positions
     * index to index + sl - 1.
     */
    private ArrayList<ObjectAnhVaText> arrLinkBaiBao;
    private ViewHienThiBaiBaoTimKiemListener listener;
    /**
     * False while a search request is pending; showViewAddMore checks it, so the add-more button
     * cannot appear mid-request.
     */
    private boolean bStatusAddMore = true;
    /**
     * Accumulates every page of the current search; null until the first successful reply and
     * reset by each new keyword search.
     */
    private CmRealTimeCategoryType objectDanhSachBao;
    /**
     * Page last requested; 0 marks a fresh search, which decides how a reply is shown when it
     * arrives.
     */
    private int nPage = 0;

    /**
     * Callbacks to the hosting screen; the view never loads article content itself.
     */
    public interface ViewHienThiBaiBaoTimKiemListener {
        /**
         * Receives the page number to request next, which the host is expected to feed back into
         * searchMore.
         */
        void ViewHienThiBaiBaoTimKiemListener_addMore(int nPage);
        void ViewHienThiBaiBaoTimKiemListener_hienThiBaiBao(String sID, String sNguon, String sLinkGoc, String sTieuDe);
        /**
         * good is true when the article list dialog is showing at the moment the category title is
         * tapped.
         */
        void ViewHienThiBaiBaoTimKiemListener_hienThiDanhMuc(boolean good);
    }

    /**
     * Every constructor stores the Activity before initView, because initView inflates the layout
     * through it.
     */
    public ViewHienThiBaiBaoTimKiem(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewHienThiBaiBaoTimKiem(Activity context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView();
    }

    public ViewHienThiBaiBaoTimKiem(Activity context) {
        super(context);
        this.context = context;
        initView();
    }
    /**
     * Index of the category whose title is shown; -1 until a gallery selection sets it.
     */
    public int nViTriCategoryLuachon = -1;
    /**
     * Index of the shown article in objectDanhSachBao.list or the gallery; -1 means none, and each
     * new request resets it.
     */
    public int nViTriBaiBaoDangHienThi = -1;
    public String nIdBaiBaoHienTai = "";

    /**
     * Starts a new keyword search: results are dropped, every category's index and sl go back to
     * 0, the gallery is emptied, and the first 200 items are requested. Nothing happens when the
     * category list is null.
     */
    public void timKiem(ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> objectDanhSachDoiTuongDanhMuc, String sTuKhoa){
        arrLinkBaiBao = null;
        objectDanhSachBao = null;
        danhSachDoiTuongDanhMuc = objectDanhSachDoiTuongDanhMuc;
        if(danhSachDoiTuongDanhMuc != null){
            for(int i = 0; i < danhSachDoiTuongDanhMuc.size(); i ++){
                danhSachDoiTuongDanhMuc.get(i).index = 0;
                danhSachDoiTuongDanhMuc.get(i).sl = 0;
            }
            if(adapter != null) {
                adapter.setDuLieu(null);
                adapter.notifyDataSetChanged();
            }
            timKiem(sTuKhoa, 0, SL_ITEM_TRONG_1_LAN);
            // The request is started before nPage is reset. The completion handler reads this
            // field, not the parameter of the same name, to choose between first-page and
            // later-page handling.
            nPage = 0;
        }

    }

    /**
     * Requests a later page. For example, page 2 becomes offset 2 * 200 = 400 with 200 items.
     */
    public void searchMore(String sTuKhoa, int page){
        this.nPage = page;
        timKiem(sTuKhoa, nPage * SL_ITEM_TRONG_1_LAN, SL_ITEM_TRONG_1_LAN);
    }
    /**
     * The nPage parameter here is an item offset, not a page number, and it shadows the field of
     * the same name.
     */
    private void timKiem(String sTuKhoa, int nPage, int nSL){
        // Blocks the add-more button and clears the current article position before the request
        // goes out.
        bStatusAddMore = false;
        progressBar.setVisibility(View.VISIBLE);
        nViTriBaiBaoDangHienThi = -1;
        hideViewAddMore();
        new VMDCommercialService(context, new VMCommercialServiceHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                progressBar.setVisibility(View.GONE);
                // The button is allowed again whether or not the request succeeded.
                bStatusAddMore = true;
                if(isSusccess){
                    try{
                        String jsonOutput = (String)data;
                        if(jsonOutput != null && jsonOutput.length() > 0){
                            Gson gson = new Gson();
                            // The reply is a JSON array of items, so a TypeToken is needed to give
                            // Gson the generic list type.
                            List<ItemRealTimeCategoryType> posts = gson.fromJson(jsonOutput,
                                    new TypeToken<List<ItemRealTimeCategoryType>>(){}.getType());
                            if(posts != null) {
                                if(objectDanhSachBao == null){
                                    objectDanhSachBao = new CmRealTimeCategoryType();
                                    objectDanhSachBao.list = new ArrayList<>();
                                }
                                // nsl is the list size before appending, so it is the position of
                                // the first new item.
                                int nsl = objectDanhSachBao.list.size();
                                for(int i = 0; i < posts.size(); i ++){
                                    objectDanhSachBao.list.add(posts.get(i));
                                }
                                VMLog.e(TAG, "co tong cong:" + objectDanhSachBao.list.size() + " bài báo");
                                VMLog.e(TAG, "hien thi bai:" + nsl);
                                // On a fresh search, the first article of this page is shown at
                                // once. If the reply is an empty array, get(nsl) throws and the
                                // catch below shows the no_file toast.
                                if(ViewHienThiBaiBaoTimKiem.this.nPage == 0){
                                    nViTriBaiBaoDangHienThi = nsl;
                                    // The item's color field is passed as the original article
                                    // link and text as the title, the same mapping the category
                                    // loaders use for sLinkGocBaiBao and text.
                                    hienThiDuLieuBao(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).id,
                                            getNguonVaThoiGian(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).source, objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).row),
                                            objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).color,
                                            objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).text
                                    );
                                }else{
                                    if(objectDanhSachBao.list.size() > nsl) {
                                        // Later pages are handed to the dialog starting at the
                                        // first new position.
                                        dialogDanhSachBaiBao.setData(objectDanhSachBao, nsl);
                                        // A total that is not a multiple of 200 means the last
                                        // page came back short, so the dialog hides its add-more.
                                        // Example: 200 + 150 = 350, and 350 % 200 = 150, so it is
                                        // hidden.
                                        if(objectDanhSachBao.list.size() % SL_ITEM_TRONG_1_LAN != 0){
                                            dialogDanhSachBaiBao.hideAddmore();
                                        }
                                    } else {
                                        // A later page that added nothing also ends paging in the
                                        // dialog.
                                        dialogDanhSachBaiBao.hideAddmore();
                                    }
                                }

                                // Returning here skips the no_file toast that every other
                                // successful-response path shows. A failed request shows nothing
                                // beyond hiding the progress bar.
                                return;
                            }
                            Toast.makeText(context, context.getString(R.string.no_file), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, context.getString(R.string.no_file), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.no_file), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).timKiemBaoTongHop(context, sTuKhoa, nPage, nSL);
    }

    /**
     * Inflating with this as the root attaches the layout directly to this LinearLayout. All child
     * lookups and click handlers are wired here, once per instance.
     */
    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = layoutInflater
                .inflate(R.layout.view_hien_thi_bai_bao_tim_kiem, this);

        progressBar = (ProgressBar) layout_2.findViewById(R.id.view_hien_thi_bai_bao_tim_kiem_progressBar1);
        btnAddMore = (Button) layout_2.findViewById(R.id.view_hien_thi_bai_bao_tim_kiem_btn_add_more);
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "addmore");
                if(listener != null){
                    // The next page is derived from how many articles the search has loaded.
                    // With 400 items, 400 / 200 = 2 is requested.
                    listener.ViewHienThiBaiBaoTimKiemListener_addMore(objectDanhSachBao != null ? objectDanhSachBao.list.size() / SL_ITEM_TRONG_1_LAN : 0);
                }
            }
        });
        // The list icon opens the dialog of loaded search results.
        ivDanhSachBaoHienTaiCuaMuc = (ImageView)layout_2.findViewById(R.id.view_hien_thi_bai_bao_tim_kiem_iv_danh_muc);
        ivDanhSachBaoHienTaiCuaMuc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDanhSachBaiBaoCuaMucHienTai();
            }
        });
        tvCategoryHienTai = (TextView)layout_2.findViewById(R.id.view_hien_thi_bai_bao_tim_kiem_tv_tieu_den);
        tvCategoryHienTai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    boolean good = false;
                    // Reports whether the dialog is open so the host can decide how to react to
                    // the title tap.
                    if(dialogDanhSachBaiBao != null && dialogDanhSachBaiBao.isShowing()){
                        good = true;
                    }
                    listener.ViewHienThiBaiBaoTimKiemListener_hienThiDanhMuc(good);
                }
            }
        });
        galleryDanhSachTieuDeBaiBao = (ScrollOneViewOrManyViewGallery)layout_2.findViewById(R.id.view_hien_thi_bai_bao_tim_kiem_danh_sach_tieu_de);
        // Starts with no data, so getCount is 0 until setDuLieu is called.
        adapter = new BaiBaoGalleryAdapter(context, null);
        galleryDanhSachTieuDeBaiBao.setAdapter(adapter);
        galleryDanhSachTieuDeBaiBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Records the tapped position before showing it, so nextPage/prePage continue from
                // there. The adapter getters give "" for any missing value.
                nViTriBaiBaoDangHienThi = arg2;
                hienThiDuLieuBao(adapter.getIdItem(arg2),
                        getNguonVaThoiGian(adapter.getSourceItem(arg2), adapter.getTimeItem(arg2)),
                        adapter.getLinkGoc(arg2),
                        adapter.getTextGoc(arg2));
            }
        });
        galleryDanhSachTieuDeBaiBao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Category tracking only runs while the category title is visible.
                if(tvCategoryHienTai != null && tvCategoryHienTai.getVisibility() == View.VISIBLE){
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
     * Any open dialog is closed first so only one exists at a time. The icon shows the label image
     * while the dialog is open and switches back in the dismiss callback.
     */
    protected void showDanhSachBaiBaoCuaMucHienTai(){
        if(dialogDanhSachBaiBao != null){
            dialogDanhSachBaiBao.dismiss();
        }
        ivDanhSachBaoHienTaiCuaMuc.setImageResource(R.drawable.place_icon_label_text);
        dialogDanhSachBaiBao = new DiaLogShowBaiBaoCuaMuc(context, new DiaLogShowBaiBaoCuaMucListener() {
            @Override
            public void DiaLogShowBaiBaoCuaMuc_onShow(String sID, String sNguon,
                                                      String sLinkGoc, String sTieuDe, int nViTri) {
                // Choosing an article in the dialog moves the same position counter used by
                // nextPage/prePage.
                nViTriBaiBaoDangHienThi = nViTri;
                hienThiDuLieuBao(sID, sNguon, sLinkGoc, sTieuDe);
            }

            @Override
            public void DiaLogShowBaiBaoCuaMuc_addMore(int nPage) {
                if(listener != null){
                    listener.ViewHienThiBaiBaoTimKiemListener_addMore(nPage);
                }
            }

            @Override
            public void DiaLogShowBaiBaoCuaMuc_ondismiss() {
                ivDanhSachBaoHienTaiCuaMuc.setImageResource(R.drawable.icon_switch_list);
            }
        }, context.getString(R.string.tim_kiem_nut_tim), objectDanhSachBao);
        // Opens the dialog scrolled to the article currently shown.
        dialogDanhSachBaiBao.showInPos(nViTriBaiBaoDangHienThi);
        dialogDanhSachBaiBao.show();
    }
    /**
     * Loads the next page of category start and inserts it at the front of that category's block.
     * It runs only when the category list is longer than start and the shared sCateId is set.
     */
    protected void layDuLieuChuyenMuc(final int start, final boolean isTruoc, final boolean nextChuyenMuc, boolean veDau){
        if(danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > start && ViewDieuKhienThongTinTongHopLoai2.sCateId != null){
            final String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
            // The page number comes from how many articles the category already has. With sl = 400
            // this is page 2.
            final int nPage = danhSachDoiTuongDanhMuc.get(start).sl/SL_ITEM_TRONG_1_LAN;
            progressBar.setVisibility(View.VISIBLE);
            hideViewAddMore();
            new VMDCommercialService(context, new VMCommercialServiceHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    progressBar.setVisibility(View.GONE);
                    if(isSusccess){
                        CmRealTimeCategoryType temp = (CmRealTimeCategoryType)data;
                        if(temp != null && temp.list != null && temp.list.size() > 0){
                            // nTong is the number of articles in all earlier categories, so the
                            // new items go at the start of this category's block. For sl values 5,
                            // 3, 4 and start = 2, they are inserted from position 8 on.
                            int nTong = getTongBaiBaoPhiaTruoc(start);
                            for(int i = 0; i < temp.list.size(); i ++){
                                ItemRealTimeCategoryType itemTam = temp.list.get(i);
                                ObjectAnhVaText obj = new ObjectAnhVaText();
                                obj.text = itemTam.text;
                                obj.id = itemTam.id+"";
                                obj.urlImage = itemTam.key1;
                                obj.urlVideo = itemTam.value;
                                obj.source = itemTam.source;
                                obj.created = itemTam.row;
                                obj.sLinkGocBaiBao = itemTam.color;
                                // Each item's display type is forced to "2" on the source object
                                // before it is copied.
                                itemTam.effect = "2";
                                obj.nKieuHienThi = itemTam.effect;
                                obj.isGetUrlImage = true;
                                obj.nViTriDanhMuc = start;
                                arrLinkBaiBao.add(nTong + i, obj);
                            }
                            // Updates this category's count and the start offsets of every later
                            // category to match the insertion.
                            danhLaiChiMuc(start, temp.list.size(), nTong);
                            if(nextChuyenMuc && arrLinkBaiBao != null){
                                // Positions the display at the article count minus this category's
                                // count.
                                setDuLieuHienTai(danhSachDoiTuongDanhMuc, arrLinkBaiBao, arrLinkBaiBao.size() - danhSachDoiTuongDanhMuc.get(start).sl);
                                setTenDanhMucHienTai(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                            }
                            if(veDau && arrLinkBaiBao != null){
                                // Positions the display back at the first article.
                                setDuLieuHienTai(danhSachDoiTuongDanhMuc, arrLinkBaiBao, 0);
                                setTenDanhMucHienTai(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                            }
                        }
                    }
                }
            }).getDanhSachBaiBaoTongHop(context, ViewDieuKhienThongTinTongHopLoai2.sCateId, sTieuDe, nPage);
        }
    }

    /**
     * Shows add-more only when the last gallery item is selected and no search is pending. With
     * 200 items, selecting position 199 gives 199 + 1 = 200, so the button appears. Any other
     * position hides it.
     */
    private void kiemTraThemDuLieuChoMucHienTai(int viTriDanhMuc, int viTriItem){
        try {
            if (adapter != null && adapter.getCount() == viTriItem + 1 && bStatusAddMore) {
                showViewAddMore();
                return;
            }
            hideViewAddMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the next page of the selected category and appends it after that category's existing
     * block.
     */
    protected void actionAddMoreTaiMuc(){
        final int start = nViTriCategoryLuachon;
        if(danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > start && ViewDieuKhienThongTinTongHopLoai2.sCateId != null){
            final String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
            final int nPage = danhSachDoiTuongDanhMuc.get(start).sl/SL_ITEM_TRONG_1_LAN;
            progressBar.setVisibility(View.VISIBLE);
            hideViewAddMore();
            new VMDCommercialService(context, new VMCommercialServiceHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    progressBar.setVisibility(View.GONE);
                    if(isSusccess){
                        CmRealTimeCategoryType temp = (CmRealTimeCategoryType)data;
                        if(temp != null && temp.list != null && temp.list.size() > 0){
                            // Adds this category's own count to the earlier totals so items land
                            // at the end of its block. For sl values 5, 3, 4 and start = 1,
                            // insertion begins at 5 + 3 = 8.
                            int nTong = getTongBaiBaoPhiaTruoc(start) + danhSachDoiTuongDanhMuc.get(start).sl;
                            for(int i = 0; i < temp.list.size(); i ++){
                                ItemRealTimeCategoryType itemTam = temp.list.get(i);
                                ObjectAnhVaText obj = new ObjectAnhVaText();
                                obj.text = itemTam.text;
                                obj.id = itemTam.id+"";
                                obj.urlImage = itemTam.key1;
                                obj.urlVideo = itemTam.value;
                                obj.source = itemTam.source;
                                obj.sLinkGocBaiBao = itemTam.color;
                                itemTam.effect = "2";
                                obj.nKieuHienThi = itemTam.effect;
                                obj.isGetUrlImage = true;
                                obj.nViTriDanhMuc = start;
                                arrLinkBaiBao.add(nTong + i, obj);
                            }
                            danhLaiChiMuc(start, temp.list.size(), nTong);
                            if(arrLinkBaiBao != null){
                                // Keeps the gallery's current selection as the position after the
                                // insert.
                                setDuLieuHienTai(danhSachDoiTuongDanhMuc, arrLinkBaiBao, galleryDanhSachTieuDeBaiBao.getSelectedItemPosition());
                            }
                        }
                    }
                }
            }).getDanhSachBaiBaoTongHop(context, ViewDieuKhienThongTinTongHopLoai2.sCateId, sTieuDe, nPage);
        }
    }

    /**
     * Stays hidden while bStatusAddMore is false, that is, while a search request is pending.
     */
    protected void showViewAddMore(){
        if(btnAddMore != null && bStatusAddMore){
            btnAddMore.setVisibility(View.VISIBLE);
        }
    }

    protected void hideViewAddMore(){
        if(btnAddMore != null){
            btnAddMore.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the sum of sl over the categories before start, which is 0 for start = 0 or a null
     * list. For sl values 5, 3, 4, start = 2 gives 8.
     */
    private int getTongBaiBaoPhiaTruoc(int start){
        if(danhSachDoiTuongDanhMuc != null){
            int i = 0;
            for(int i1 = 0; i1 < start; i1 ++){
                i += danhSachDoiTuongDanhMuc.get(i1).sl;
            }
            return i;
        }
        return 0;
    }

    /**
     * Adds nTong new articles to category start, then recomputes each later category's index as
     * the previous index plus the previous sl, a running prefix sum. Example: sl 5, 3, 4 with
     * index 0, 5, 8; adding 2 at start 1 makes sl 5 and moves category 2's index to 5 + 5 = 10.
     */
    protected void danhLaiChiMuc(int start, int nTong, int index){
        if(danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > start){
            ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc obj = danhSachDoiTuongDanhMuc.get(start);
            if(obj != null){
                obj.sl += nTong;
                // Writes the same object back; the count was already changed in place.
                danhSachDoiTuongDanhMuc.set(start, obj);
                for(int i = start + 1; i < danhSachDoiTuongDanhMuc.size(); i ++){
                    ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc obj1 = danhSachDoiTuongDanhMuc.get(i - 1);
                    ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc obj2 = danhSachDoiTuongDanhMuc.get(i);
                    if(obj2 != null){
                        obj2.index = obj1.sl + obj1.index;
                        danhSachDoiTuongDanhMuc.set(i, obj2);
                    }
                }
            }
        }
    }

    public void setListener(ViewHienThiBaiBaoTimKiemListener listener){
        this.listener = listener;
    }

    /**
     * The title is rewritten only when the category actually changes, so scrolling within one
     * category leaves it untouched.
     */
    private void suKienThayDoiTenTieuDe(int viTri){
        if(nViTriCategoryLuachon != viTri){
            nViTriCategoryLuachon = viTri;
            setTenDanhMucHienTai(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
        }
    }

    /**
     * Gallery adapter over article headlines, each shown with a title and a line made of source
     * and time.
     */
    private class BaiBaoGalleryAdapter extends BaseAdapter {
        private LayoutInflater l_Inflater;
        private ArrayList<ObjectAnhVaText> duLieuHienThi;
        /**
         * Holds the last bound row's holder; getView reads it back from each row's tag before
         * using it.
         */
        private ViewHolder holder;

        private class ViewHolder {
            TextViewNotifySize tvTieuDe;
            TextView tvDate;
        }

        public void setDuLieu(ArrayList<ObjectAnhVaText> duLieuHienThi) {
            this.duLieuHienThi = duLieuHienThi;
        }

        public BaiBaoGalleryAdapter(Context context, ArrayList<ObjectAnhVaText> duLieuHienThi) {
            super();
            l_Inflater = LayoutInflater.from(context);
            this.duLieuHienThi = duLieuHienThi;
        }

        @Override
        public int getCount() {
            return duLieuHienThi != null ? duLieuHienThi.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a holder stored as their tag, and recycled rows reuse it, so the two
            // findViewById calls happen only once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = l_Inflater.inflate(R.layout.item_gallery_tieu_de_bai_bao, parent, false);
                holder = new ViewHolder();
                holder.tvTieuDe = (TextViewNotifySize) convertView.findViewById(R.id.item_gallery_tieu_de_bai_bao_tieu_de);
                holder.tvDate = (TextView) convertView.findViewById(R.id.item_gallery_tieu_de_bai_bao_date);
				/* Setting holder as a tag to convertView */
                convertView.setTag(holder);
            } else {
				/* Get holder back from the recycled view */
                holder = (ViewHolder) convertView.getTag();
            }
            final ObjectAnhVaText iTem = duLieuHienThi.get(position);
            final ViewHolder rowHolder = holder;
            // Each size change reformats the title from its current line count. The listener is
            // detached while setText runs so a size change raised during that call cannot re-enter
            // this handler, then reattached for later changes.
            holder.tvTieuDe.setOnSizeChangedListener(new OnSizeChangeListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    rowHolder.tvTieuDe.setOnSizeChangedListener(null);
                    String title = rowHolder.tvTieuDe.getText().toString();
                    int nLineCount = rowHolder.tvTieuDe.getLineCount();
                    int nSoTuTrenMotDong = 0;
                    if(nLineCount != 0){
                        // Average characters per line. A 60-character title over 3 lines gives 20;
                        // a line count of 0 uses the whole length.
                        nSoTuTrenMotDong = title.length() / nLineCount;
                    }else{
                        nSoTuTrenMotDong = title.length();
                    }
                    String newTitle = getTitleFormat(title, nSoTuTrenMotDong, nLineCount);
                    rowHolder.tvTieuDe.setText(newTitle);
                    rowHolder.tvTieuDe.setOnSizeChangedListener(this);
                }
            });
            holder.tvTieuDe.setText(iTem.text);
            holder.tvTieuDe.setShadowLayer(1.5f, 1.5f, 1.5f, 0xFF000000);
            // Builds the source and time line. Source "S" with created "T" gives "   S  T", and a
            // null source with created "T" gives "  T".
            String sNguon = "";
            if (iTem.source != null) {
                sNguon = iTem.source;
            }
            if (iTem.created != null){
                if(sNguon.length() > 0){
                    sNguon = "   " + sNguon;
                }
                sNguon += "  " + iTem.created;
            }
            holder.tvDate.setText(sNguon);

            return convertView;
        }

        /**
         * Breaks a title into display lines near nSoTuTrenMotDong. Any exception, such as an empty
         * title where charAt(-1) fails, returns the title unchanged.
         */
        private String getTitleFormat(String title, int nSoTuTrenMotDong, int nLineCount) {
            try {
                StringBuffer stringBuffer = new StringBuffer("");
                if (nLineCount == 1) {
                    //kiem tra thay dong di chi co 1 dong thi van giu nguyen ko xuong dong.
                    stringBuffer.append(title);
                } else if (nLineCount == 2){
                    //chi co 2 dong thi tat ca no chi hien thi 2 dong thoi
                    int index = nSoTuTrenMotDong;
                    // A cut point past the end is pulled back to the last character.
                    if(title.length() <= nSoTuTrenMotDong){
                        index = title.length() - 1;
                    }
                    if(!Character.toString(title.charAt(index)).equals(" ")) {
                        //khi nhung vi tri thu index ma khong phai ki tu khoang cach thi phai lui nguoc lai timfi ki tu khoang cach
                        String sdong1 = "";
                        // Scans back to the nearest space above position 0. For "ab cd ef" with a
                        // cut at 4, the space at 2 gives "ab" and " cd ef", so the second line
                        // keeps the leading space. If no space is found, the first line is empty
                        // and the result is a newline followed by the whole title.
                        for (int i = index; i > 0; i--) {
                            if (Character.toString(title.charAt(i)).equals(" ")) {
                                //khi gap ki tu " " thi se cat ra
                                sdong1 = title.substring(0, i);
                                break;
                            }
                        }
                        String sdong2 = title.substring(sdong1.length());
                        stringBuffer.append(sdong1);
                        stringBuffer.append("\n");
                        stringBuffer.append(sdong2);
                    }else{
                        //index vi tri chinh xac la 1 ki tu khoang cach thi thuc hien cat luon
                        String sdong1 = title.substring(0, index);
                        String sdong2 = title.substring(sdong1.length());
                        stringBuffer.append(sdong1);
                        stringBuffer.append("\n");
                        stringBuffer.append(sdong2);
                    }
                } else {
                    //neu no nhieu hon 2 dong thi hien thi theo cheo
                    String temp = getTitleFormat(title, nSoTuTrenMotDong,2);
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
         * Each getter returns "" when the position is beyond the data, the item is null or the
         * field is null, so a click on an empty adapter passes empty strings on.
         */
        public String getIdItem(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).id != null)
                    ? duLieuHienThi.get(pos).id : "";
        }

        public String getSourceItem(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).source != null)
                    ? duLieuHienThi.get(pos).source : "";
        }

        public String getTimeItem(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).created != null)
                    ? duLieuHienThi.get(pos).created : "";
        }
        public String getLinkGoc(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).sLinkGocBaiBao != null)
                    ? duLieuHienThi.get(pos).sLinkGocBaiBao : "";
        }
        public String getTextGoc(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null && duLieuHienThi.get(pos).text != null)
                    ? duLieuHienThi.get(pos).text : "";
        }

        /**
         * Returns 0 rather than -1 for a missing item, so callers fall back to the first category.
         */
        public int getViTriDanhMuc(int pos){
            return (duLieuHienThi != null && duLieuHienThi.size() > pos && duLieuHienThi.get(pos) != null)
                    ? duLieuHienThi.get(pos).nViTriDanhMuc : 0;
        }
    }

    public void setDuLieuHienTai(ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> objectDanhSachDoiTuongDanhMuc,
                                 ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiHienTai){
    }

    /**
     * Moves the gallery with animation, but only to a position the adapter holds.
     */
    private void selectBaiBao(int pos){
        if(galleryDanhSachTieuDeBaiBao != null && adapter != null && adapter.getCount() > pos){
            galleryDanhSachTieuDeBaiBao.setSelection(pos, true);
        }
    }

    public void hienThi(String url, String idBaiBao, String sNguon) {
    }

    /**
     * Remembers the shown article's ID and forwards everything else to the host; without a
     * listener, only the ID is recorded.
     */
    public void hienThiDuLieuBao(String sID, String sNguon, String sLinkGoc, String sTieuDe) {
    	nIdBaiBaoHienTai = sID;
        if(listener != null){
            listener.ViewHienThiBaiBaoTimKiemListener_hienThiBaiBao(sID, sNguon, sLinkGoc, sTieuDe);
        }
    }

    /**
     * Shows the first two space-separated words on two lines and drops the rest. The size is 18
     * when both words are under 6 characters, otherwise 14; "ab cdefgh" gets 14. A single word
     * keeps the previous text size, and null clears the title.
     */
    private void setTenDanhMucHienTai(String sTen){
        if(sTen != null){
            String[] tach = sTen.split(" ");
            if(tach != null && tach.length >= 2){
                tvCategoryHienTai.setText(tach[0] + "\n" + tach[1]);
                if(tach[0].length() < 6 && tach[1].length() < 6){
                    tvCategoryHienTai.setTextSize(18);
                }else{
                    tvCategoryHienTai.setTextSize(14);
                }
            }else{
                tvCategoryHienTai.setText(sTen);
            }
        }else{
            tvCategoryHienTai.setText("");
        }
    }

    /**
     * Advances through the accumulated results and wraps from the last to the first. From the
     * reset value -1, it shows item 0.
     */
    public void nextPage() {
        if(objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0){
            if(nViTriBaiBaoDangHienThi < objectDanhSachBao.list.size() - 1){
                nViTriBaiBaoDangHienThi ++;
            }else{
                nViTriBaiBaoDangHienThi = 0;
            }
            hienThiDuLieuBao(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).id,
                    getNguonVaThoiGian(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).source, objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).row),
                    objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).color,
                    objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).text
            );
        }
    }

    /**
     * Joins source and time with a space. A null source with time "T" gives " T", and a null or
     * empty time leaves the source alone.
     */
    private String getNguonVaThoiGian(String sNguon, String sTime){
        String sKq = "";
        if(sNguon != null){
            sKq = sNguon;
        }
        if(sTime != null && sTime.length() > 0){
            sKq += " " + sTime;
        }
        return sKq;
    }

    /**
     * Steps back and wraps from the first to the last. From 0 or the reset value -1 with 5 items,
     * it shows item 4.
     */
    public void prePage() {
        if(objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBao.list.size() > 0){
            if(nViTriBaiBaoDangHienThi > 0){
                nViTriBaiBaoDangHienThi --;
            }else{
                nViTriBaiBaoDangHienThi = objectDanhSachBao.list.size() - 1;
            }
            hienThiDuLieuBao(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).id,
                    getNguonVaThoiGian(objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).source, objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).row),
                    objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).color,
                    objectDanhSachBao.list.get(nViTriBaiBaoDangHienThi).text
            );
        }
    }
}
