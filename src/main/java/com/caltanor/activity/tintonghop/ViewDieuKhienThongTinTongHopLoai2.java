/*
 * Shows a paged, auto-advancing feed of articles drawn from several categories, and fetches each
 * category lazily from VMDCommercialService in pages of 20. All articles live in one flat list,
 * arrLinkBaiBao, ordered by category; each ObjectDanhMuc records where its articles start (index)
 * and how many are loaded (sl). Every insert takes its offset from getTongBaiBaoPhiaTruoc and then
 * calls danhLaiChiMuc to shift the later categories. loadData must run first: it rebuilds the
 * categories, loads the starting one, and stores the category id in the static sCateId for later
 * loads. Page selection drives the rest: it fetches an empty neighbouring category at either end
 * of the list, toggles the add-more button, reports the category to the listener and restarts the
 * five-second countdown whose expiry advances the pager.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.util.ArrayList;

/**
 * A RelativeLayout that takes an Activity rather than a plain Context, because the pager adapter
 * casts its context to Activity to get a layout inflater. Callers use setKichThuocItem, loadData
 * and setBaiBaoTheoChiSoDanhMuc, and a listener receives category changes and article taps.
 */
public class ViewDieuKhienThongTinTongHopLoai2 extends RelativeLayout {
    
    /** Variable */
    public final String TAG = "ViewDieuKhienThongTinTongHopLoai2";
    
    /** Interface */
    private ViewDieuKhienThongTinTongHopLoai2Listener listener;
    
    /** Activity */
    private Activity context;
    
    /** Layout */
    private View layout_2;
    
    /** View */
    private TextView tvCategoryHienTai;
    /**
     * Made visible only when the current category holds a positive multiple of 20 articles;
     * tapping it fetches that category's next page through actionAddMoreTaiMuc.
     */
    private Button btnAddMore;
    /**
     * Each page position is also a position in arrLinkBaiBao.
     */
    private ViewPagerCustomDuration myViewPager;
   
    /**
     * Position in danhSachDoiTuongDanhMuc of the category whose title is shown; it changes on page
     * selection, title taps, wrap-around and after loads.
     */
    private int nViTriCategoryLuachon = 0; // mặc định là vị trí ban đầu
    /**
     * Page size: the page requested for a category is its loaded count divided by this, so 0
     * loaded asks for page 0 and 40 loaded asks for page 2. The add-more test also checks
     * multiples of it.
     */
    private final int SL_ITEM_1_PAGE = 20;

    /** ImageView */
    private ImageView ivNen;
    
    /** Objects */
    private MyPagerAdapter myPagerAdapter;
    /**
     * Pending countdown; startWait replaces it and destroyWait cancels it.
     */
    private WaittingToNextItem wait;
    /**
     * Set by autoNextItem so that the following page selection plays next_item_gone on ivNen once,
     * after which it is cleared.
     */
    private boolean animation = false;
    private ProgressBar progressBar;
   
    /** Arraylist - Bao bi */
    private ArrayList<ObjectAnhVaText> arrLinkBaiBao = new ArrayList<ObjectAnhVaText>();
    /**
     * One entry per category in display order, describing that category's slice of arrLinkBaiBao.
     * It stays null until loadData or setBaiBaoTheoChiSoDanhMuc supplies it, and the null checks
     * below guard that case.
     */
    private ArrayList<ObjectDanhMuc> danhSachDoiTuongDanhMuc;
    /**
     * The last input passed to loadData.
     */
    ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop inputDauVao = null;
    
    /** Best practice image loader */
    private ImageLoader mImgLoader;
    /**
     * Read when the countdown finishes: while false, the timer expires without advancing, and no
     * new countdown starts from it.
     */
    public boolean bStatusAutoRun = true;

    /** Disply option */
    private DisplayImageOptions options;

    /**
     * Item width from setKichThuocItem; it is only stored.
     */
    private int nW;
    /**
     * Static, so every instance shares it. layDuLieu sets it, and the add-more and neighbour loads
     * send it as the category id.
     */
    public static String sCateId = "";

    private int nDemSoLanSelectBao = 0;

    /** Thoi gian cho truoc khi tu dong chuyen bai (ms) */
    private final int TIME_WAIT = 5000;

    //////////////////////////////////////////////////////////////////////////////////
    /** Constructor */
    public ViewDieuKhienThongTinTongHopLoai2(Activity context) {
        super(context);
        // initView reads context, so context has to be stored before initView runs.
        this.context = context;

        initView();
    }

    public ViewDieuKhienThongTinTongHopLoai2(Activity context, AttributeSet attrs) {
        super(context, attrs);
        // Same setup as the one-argument constructor.
        this.context = context;
        initView();
    }

    public ViewDieuKhienThongTinTongHopLoai2(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same setup as the one-argument constructor.
        this.context = context;
        initView();
    }

    /** Interface set lang nghe */
    public void setListener(ViewDieuKhienThongTinTongHopLoai2Listener listener) {
        // May be null; each callback site checks for null before calling it.
        this.listener = listener;
    }

    /** Tien hanh ve cac view cho layout*/
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to it, so layout_2 is this view and
        // the lookups below search its children.
        layout_2 = layoutInflater.inflate(R.layout.view_dieu_khien_thong_tin_tong_hop_loai_3, this);

        progressBar = (ProgressBar) layout_2.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_progress_bar);
        
        btnAddMore = (Button) layout_2.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_btn_add_more); 
        btnAddMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the next page of the category currently shown.
                actionAddMoreTaiMuc();
            }
        });
        // ---------------------------------------------
        bStatusAutoRun = true; // trang thai cua chuyen bao tu dong

        tvCategoryHienTai = (TextView) layout_2.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_tv_tieu_de);
        tvCategoryHienTai.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
        tvCategoryHienTai.setVisibility(View.VISIBLE);
        tvCategoryHienTai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title jumps to the next category, wrapping to the first after the
                // last.
                onClickNextChuyenMuc();
            }
        });
        //----------------------------------------
        
        myViewPager = (ViewPagerCustomDuration) layout_2.findViewById(R.id.myviewpager);
        myPagerAdapter = new MyPagerAdapter(context);
        // The page position comes back here and indexes arrLinkBaiBao directly. The listener gets
        // that article's fields together with both live lists, and the countdown is cancelled so
        // the pager does not move on behind the tap.
        myPagerAdapter.setClickItemPagerLitener(new ClickItemPagerLitener() {
            @Override
            public void clickItemAtPosition(int position) {
                if (listener != null) {
                    listener.ViewDieuKhienThongTinTongHopLoai2Listener_onClick(arrLinkBaiBao.get(position).urlVideo,
                            arrLinkBaiBao.get(position).nKieuHienThi, arrLinkBaiBao.get(position).sTenVideo, arrLinkBaiBao.get(position).sMoTa, arrLinkBaiBao.get(position).id,
                            arrLinkBaiBao.get(position).source, danhSachDoiTuongDanhMuc, arrLinkBaiBao,
                            position, arrLinkBaiBao.get(position).sLinkGocBaiBao,
                            arrLinkBaiBao.get(position).text);
                }
                destroyWait();
            }
        });
        myViewPager.setAdapter(myPagerAdapter);
        // The first countdown starts before any data exists; if it expires first, autoNextItem
        // finds an empty pager and only reports category 0.
        startWait();
   
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Any exception in this block is swallowed, which also skips the countdown restart
                // at its end.
                try {
                    nDemSoLanSelectBao = nDemSoLanSelectBao + 1;
                    if (nDemSoLanSelectBao > 30) {
                        nDemSoLanSelectBao = 0;
                    }
                    if (animation) {
                        // Plays once after an automatic advance, because autoNextItem set the
                        // flag.
                        ivNen.setAnimation(AnimationUtils.loadAnimation(context, R.anim.next_item_gone));
                        animation = false;
                    }
                    

                    // ----------------------------------------
                    int viTri = arrLinkBaiBao.get(arg0).nViTriDanhMuc;

                    // First page: if the previous category has nothing loaded, it is fetched with
                    // isTruoc set. Once its articles are inserted in front, the pager moves
                    // forward by the same count, so the same article stays on screen.
                    if (arg0 == 0) {
                        // Cho nay ve dau thi gan con so de doc tin ve truoc
                        if (viTri > 0 && danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.get(viTri - 1) != null
                                && danhSachDoiTuongDanhMuc.get(viTri - 1).sl == 0) {
                            layDuLieuChuyenMuc(viTri - 1, true, false, false);
                        }
                         
                    } else if (arg0 == arrLinkBaiBao.size() - 1) {
                        // Last page: the following category is fetched if it exists and is still
                        // empty.
                        if (danhSachDoiTuongDanhMuc != null && viTri < danhSachDoiTuongDanhMuc.size() - 1) {
                            // Cho nay ve cuoi e lay danh sach tin moi nhat.
                            if (danhSachDoiTuongDanhMuc.get(viTri + 1) != null && danhSachDoiTuongDanhMuc.get(viTri + 1).sl == 0) {
                                layDuLieuChuyenMuc(viTri + 1, false, false, false);
                            } else { // Ve muc dau
                                if (viTri == danhSachDoiTuongDanhMuc.size() - 1) {
                                    if (danhSachDoiTuongDanhMuc.get(0) != null && danhSachDoiTuongDanhMuc.get(0).sl == 0) {
                                        layDuLieuChuyenMuc(0, false, false, false);
                                    }
                                }
                            }
                        }
                    }
                    // ----------------------------------------                

                    /**  Trien khai su kiem khi cuon qua mot Category moi*/
                    if (nViTriCategoryLuachon != viTri) {
                        // Example: moving from category 1 to 2 hides the button; moving back from
                        // 2 to 1 shows it when category 1 holds 20, 40 and so on.
                        if (viTri > nViTriCategoryLuachon) { // Tien toi
                            hideViewAddMore();
                        } else { // Lui lai
                            try {
                                ObjectDanhMuc objTemp = danhSachDoiTuongDanhMuc.get(viTri);
                                if (objTemp.sl > 0 && objTemp.sl % SL_ITEM_1_PAGE == 0) {
                                    showViewAddMore();
                                }
                            } catch (Exception ex) {

                            }
                        }
                        // The stored position and the title follow the article's category, whether
                        // the change came from swiping, auto-advance or a load.
                        nViTriCategoryLuachon = viTri;

                        tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                        if (listener != null) {
                            listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                        }
                    }  else {
                        try {
                            ObjectDanhMuc objTemp = danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon);
                            // Same category: the button appears within the last three articles.
                            // Example: index 20 and sl 20 cover positions 20 to 39; at position
                            // 37, 37 + 3 = 40 reaches 40, so the button shows; at position 36 it
                            // is hidden.
                            if(arg0 + 3 >= objTemp.index + objTemp.sl) {
                                if(objTemp.sl > 0 && objTemp.sl % SL_ITEM_1_PAGE == 0) {
                                    showViewAddMore();
                                }
                            } else {
                                hideViewAddMore();
                            }
                        } catch (Exception e) {
                        }
                    }
                    
                    
                    
                    
                    if (listener != null) {
                        // Reported on every selection, in addition to the report made when the
                        // category changed.
                        listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                    }

                    // Each page selection restarts the five-second countdown. autoNextItem does
                    // not restart it, so the auto-advance loop continues only through this call.
                    startWait();
                    
                } catch (Exception ex) {

                }
            }
        });

        /////////////////////////////////
        ivNen = (ImageView) layout_2.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_2_iv_nen);
        // Hidden from the start; later code still sets its colour, image and animation.
        ivNen.setVisibility(View.GONE);

        mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);

        // Stub, empty-URL and failed loads all show transparent_dot; images are cached in memory
        // and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_dot).showImageForEmptyUri(R.drawable.transparent_dot)
                .showImageOnFail(R.drawable.transparent_dot).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        nDemSoLanSelectBao = 0;
    }

    /**
     * Advances the title category by one, or wraps to the first category after the last. An empty
     * target (sl 0) is fetched, and the load callback moves the pager to it; a loaded target is
     * shown at once by jumping to its index.
     */
    private void onClickNextChuyenMuc() {
        try {
            if (danhSachDoiTuongDanhMuc != null) {
                if (nViTriCategoryLuachon < danhSachDoiTuongDanhMuc.size() - 1) {
                    nViTriCategoryLuachon = nViTriCategoryLuachon + 1;

                    if (danhSachDoiTuongDanhMuc != null && nViTriCategoryLuachon < danhSachDoiTuongDanhMuc.size()) {
                        if (danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon) != null && danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sl == 0) {
                            if (listener != null) {
                                // Before the fetch starts, the listener receives the new position
                                // plus 9 rather than the position itself.
                                listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon + 9);
                            }

                            // With nextChuyenMuc set, the callback makes this category current and
                            // moves the pager to it.
                            layDuLieuChuyenMuc(nViTriCategoryLuachon, false, true, false);
                        } else {
                            if (listener != null) {
                                listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                            }

                            try {

                                tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                                selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
                            } catch (Exception ex) {

                            }
                        }
                    }

                } else { // Ve muc dau
                    nViTriCategoryLuachon = 0; // mac dinh set = 0

                    if (danhSachDoiTuongDanhMuc != null && nViTriCategoryLuachon < danhSachDoiTuongDanhMuc.size()) {
                        if (danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon) != null && danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sl == 0) {
                            // With veDau set, the callback makes category 0 current and moves to
                            // position 0.
                            layDuLieuChuyenMuc(nViTriCategoryLuachon, false, false, true);
                        } else {
                            if (listener != null) {
                                listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                            }
                            try {
                                tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                                selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
                            } catch (Exception ex) {

                            }
                        }
                    }

                    // This runs after either branch above, so on wrap the listener hears category
                    // 0 and the pager is sent to its index even while that category is still being
                    // fetched.
                    if (listener != null) {
                        listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                    }

                    try {
                        tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                        selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception ex) {

        }
    }
    
    /**
     * Lấy dữ liệu bài báo thêm cho chuyên mục hiện tại.
     */
    protected void actionAddMoreTaiMuc() {
        // The category is captured before the request, so the reply is added to it even if the
        // user swipes elsewhere meanwhile.
        int start = nViTriCategoryLuachon;
        if(danhSachDoiTuongDanhMuc != null 
                && danhSachDoiTuongDanhMuc.size() > start 
                && sCateId != null) {
            String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
            // Example: 40 loaded articles give page 2.
            int nPage = danhSachDoiTuongDanhMuc.get(start).sl / SL_ITEM_1_PAGE;
            progressBar.setVisibility(View.VISIBLE);
            // While the request is pending, the countdown stops and the button hides; the callback
            // restarts the countdown on success and on failure.
            destroyWait();
            hideViewAddMore();
            new VMDCommercialService(context, new VMCommercialServiceHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    progressBar.setVisibility(View.GONE);
                    if (isSusccess) {
                        CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
                        if (temp != null && temp.list != null && temp.list.size() > 0) {
                            // The new items go just past this category's current articles.
                            // Example: if earlier categories hold 25 and this one holds 20, the
                            // new items go in at 45 onward, and danhLaiChiMuc then shifts the
                            // later categories.
                            int nTong = getTongBaiBaoPhiaTruoc(start) + danhSachDoiTuongDanhMuc.get(start).sl;
                            for (int i = 0; i < temp.list.size(); i++) {
                                CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = temp.list.get(i);
                                ObjectAnhVaText obj = new ObjectAnhVaText();
                                obj.text = itemTam.text;
                                obj.id = "" + itemTam.id;
                                obj.urlImage = itemTam.key1;
                                obj.urlVideo = itemTam.value;
                                obj.source = itemTam.source;
                                // Same field mapping as in layDuLieu, except that created is not
                                // copied.
                                obj.sLinkGocBaiBao = itemTam.color;
                                itemTam.effect = "2";

                                obj.nKieuHienThi = "2";
                                obj.isGetUrlImage = true;
                                obj.nViTriDanhMuc = start;

                                arrLinkBaiBao.add(nTong + i, obj);
                            }

                            danhLaiChiMuc(start, temp.list.size(), nTong);
                        }

                        if (arrLinkBaiBao != null) {
                            myPagerAdapter.notifyDataSetChanged();
                        }
                        startWait();
                    } else {
                        startWait();
                    }
                }
            }).getDanhSachBaiBaoTongHop(context, sCateId, sTieuDe, nPage);
        }
    }

    protected void showViewAddMore() {
       // Null check so the method can be called before the button is found.
       if(btnAddMore != null) {
           btnAddMore.setVisibility(VISIBLE);
       }
    }

    protected void hideViewAddMore() {
        if(btnAddMore != null) {
            btnAddMore.setVisibility(GONE);
        }
    }

    /**
     * Dung de tao kich thuoc cho item tren gird de xac dinh muc do ket do
     * cua anh.
     * @param nW
     * @param nH
     */
    public void setKichThuocItem(int nW, int nH) {
        // nW is kept here, while the height goes into a static field of
        // ViewDisplayPopupInforLocationInMap and so affects every user of that field.
        this.nW = nW;
        ViewDisplayPopupInforLocationInMap.nDoDaiViewHienThiAnhThucSu = nH;
    }

    /**
     * item.start must be a valid index into item.danhSachDanhMuc with a non-null title; otherwise
     * only the progress bar and the hidden title change and nothing is fetched. When it is valid,
     * the category and article lists are rebuilt empty and the starting category's first page is
     * requested.
     */
    public void loadData(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop item) {
        //Khi lay du lieu. Hien Progress bar
        progressBar.setVisibility(View.VISIBLE);
        tvCategoryHienTai.setVisibility(View.GONE);
        
        //Thiet lap background
        ivNen.setBackgroundColor(Color.WHITE);
        ivNen.setImageResource(R.drawable.transparent_dot);

        if (item != null && item.danhSachDanhMuc != null && item.danhSachDanhMuc.size() > item.start && item.danhSachDanhMuc.get(item.start) != null) {
            /** Input luu phuc vu cho cac item con */
            inputDauVao = item;
            /** Tao cac danh muc */
            taoDanhMuc(item);
            // The category id is the input's nId. Page 0 is requested because nothing is loaded
            // yet, and true makes the pager land on the category's first article.
            layDuLieu(""+item.nId, item.danhSachDanhMuc.get(item.start), 0, item.start, true );
            
        }
    }
    
    /**
     * Fetches page nPage of a category, inserts its articles into the category's slot and makes
     * that category current. Unlike layDuLieuChuyenMuc, it does not stop the countdown, and a
     * failed request only hides the progress bar.
     */
    private void layDuLieu(String cateId, String tenTieuDe, int nPage, final int start, final boolean bShowTaiViTriDauTien) {
        // Stored statically before the request, so every later category load reuses this id.
        sCateId = cateId;
        new VMDCommercialService(context, new VMCommercialServiceHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                progressBar.setVisibility(View.GONE);                
                if (isSusccess) {
                    CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
                    if (temp != null && temp.list != null && temp.list.size() > 0) {
                        int nTong = getTongBaiBaoPhiaTruoc(start);
                        for (int i = 0; i < temp.list.size(); i++) {
                            CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = temp.list.get(i);
                            ObjectAnhVaText obj = new ObjectAnhVaText();
                            obj.text = itemTam.text;
                            obj.id =  "" + itemTam.id;
                            // key1 becomes the image URL, value the video URL and color the
                            // original-article link; the display type is always "2".
                            obj.urlImage = itemTam.key1;
                            obj.urlVideo = itemTam.value;
                            obj.source = itemTam.source;
                            obj.sLinkGocBaiBao = itemTam.color;
                            obj.created = itemTam.row;
                            itemTam.effect = "2";

                            obj.nKieuHienThi = "2";
                            obj.isGetUrlImage = true;
                            obj.nViTriDanhMuc = start;

                            // Inserting at the sum of the earlier counts keeps the flat list in
                            // category order.
                            arrLinkBaiBao.add(nTong + i, obj);

                        }

                        // Adds the received count to this category and shifts the index of every
                        // later one.
                        danhLaiChiMuc(start, temp.list.size(), nTong);
                        
                        tvCategoryHienTai.setVisibility(View.VISIBLE);
                        nViTriCategoryLuachon = start; // Set lai vi tri
                        tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                        
                        if (arrLinkBaiBao != null) {
                            myPagerAdapter.notifyDataSetChanged();
                        }
                        
                        try {
                            // true lands on the category's first article. false lands on index +
                            // sl, the position just after its last article, which selectBaiBao
                            // ignores when it lies past the end of the list.
                            if(bShowTaiViTriDauTien) {
                                selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
                            } else {
                                
                                int index = danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index;
                                selectBaiBao(index + danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    } else {
                        // A successful reply with no items still gives the category one blank
                        // page.
                        xuLyKhiKhongLayDuocDuLieuLanDauTien(start, temp, bShowTaiViTriDauTien);        
                    }
                }
            }
        }).getDanhSachBaiBaoTongHop(context, cateId, tenTieuDe, nPage);
    }

    /**
     * Xu ly khi khong load duoc lan dau tien -> Them item trong, roi lay tiep chuyen muc tiep theo.
     * @param start
     * @param temp
     * @param bShowTaiViTriDauTien 
     */
    private void xuLyKhiKhongLayDuocDuLieuLanDauTien(int start, CmRealTimeCategoryType temp, boolean bShowTaiViTriDauTien) {
        // Gives an empty category a single blank article, so it takes one page and its sl becomes
        // 1. Because the neighbour loads fetch only categories with sl 0, it is not requested
        // again that way. The method then shows the category as current and fetches the following
        // one at once, so consecutive empty categories chain until one returns items or the list
        // ends.
        int nTong = getTongBaiBaoPhiaTruoc(start);
        ObjectAnhVaText obj = new ObjectAnhVaText();
        obj.text = "";
        obj.id = "";
        obj.urlImage = "";
        obj.urlVideo = "";
        obj.source = "";

        obj.nKieuHienThi = "2";
        obj.isGetUrlImage = true;
        obj.nViTriDanhMuc = start;

        // The placeholder takes the first slot of the category.
        arrLinkBaiBao.add(nTong + 0, obj);

        danhLaiChiMuc(start, 1, nTong);
        
        tvCategoryHienTai.setVisibility(View.VISIBLE);
        nViTriCategoryLuachon = start; // Set lai vi tri
        tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
        
        if (arrLinkBaiBao != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
        
        try {
            if(bShowTaiViTriDauTien) {
                selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
            } else {
                
                int index = danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index;
                selectBaiBao(index + danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // --- Load anh nen
        ivNen.setBackgroundColor(Color.WHITE);
        // Clears the image and leaves the white background.
        ivNen.setImageResource(0); 
        
        // Lay luon chuyen muc tiep theo
        layDuLieuChuyenMuc(start + 1, false, false, false);
    }
    private void loadDuLieuThayThe() {
        // Tro ve nen trang
        ivNen.setBackgroundColor(Color.WHITE);
        ivNen.setImageResource(R.drawable.transparent_dot);
        
        Toast.makeText(context, context.getString(R.string.viewhienthibaodientu_load_data_failed), Toast.LENGTH_SHORT).show();
        
        if(tvCategoryHienTai != null) {
            tvCategoryHienTai.performClick();
        }
    }

    /**
     * Lấy dữ liệu cho chuyên mục (Nếu cần)
     * -Lấy khi số lượng bài báo =0
     * 
     * -veDau : TH: chay het vong tro ve dau -> Lay tin moi nhat
     * @param start
     * @param isTruoc 
     * @param nextChuyenMuc 
     * @param veDau 
     */
    private void layDuLieuChuyenMuc(final int start, final boolean isTruoc, final boolean nextChuyenMuc, final boolean veDau) {
        if(danhSachDoiTuongDanhMuc != null 
                && danhSachDoiTuongDanhMuc.size() > start 
                && sCateId != null) {
            String sTieuDe = danhSachDoiTuongDanhMuc.get(start).sTieuDe;
            int nPage = danhSachDoiTuongDanhMuc.get(start).sl / SL_ITEM_1_PAGE;
            progressBar.setVisibility(View.VISIBLE);
            destroyWait();
            hideViewAddMore();
            new VMDCommercialService(context, new VMCommercialServiceHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    progressBar.setVisibility(View.GONE);                
                    if (isSusccess) {
                        CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
                        if (temp != null && temp.list != null && temp.list.size() > 0) {
                            int nTong = getTongBaiBaoPhiaTruoc(start);
                            for (int i = 0; i < temp.list.size(); i++) {
                                CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = temp.list.get(i);
                                ObjectAnhVaText obj = new ObjectAnhVaText();
                                obj.text = itemTam.text;
                                obj.id =  "" + itemTam.id;
                                obj.urlImage = itemTam.key1;
                                obj.urlVideo = itemTam.value;
                                obj.source = itemTam.source;
                                obj.created = itemTam.row;
                                obj.sLinkGocBaiBao = itemTam.color;
                                itemTam.effect = "2";

                                obj.nKieuHienThi = "2";
                                obj.isGetUrlImage = true;
                                obj.nViTriDanhMuc = start;

                                arrLinkBaiBao.add(nTong + i, obj);

                            }

                            danhLaiChiMuc(start, temp.list.size(), nTong);
                            
                            // Read before notifyDataSetChanged so that isTruoc can shift by the
                            // inserted count: viewing position 0 when 20 items arrive in front
                            // moves the pager to 20, the same article.
                            int nViTriHienTai = myViewPager.getCurrentItem();
                            
                            if (arrLinkBaiBao != null) {
                                myPagerAdapter.notifyDataSetChanged();
                            }
                            
                            /// Kiem tra xem hien co dang lay chi muc lui ve khong
                            ///  - Neu co. Giu nguyen bai dang xem (dich theo so bai moi chen phia truoc).
                            if(isTruoc) {
                                selectBaiBao(nViTriHienTai + temp.list.size());
                            }
                            
                            if(nextChuyenMuc) {
                                tvCategoryHienTai.setVisibility(View.VISIBLE);
                                nViTriCategoryLuachon = start; // Set lai vi tri
                                tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                                // Example: with 60 articles in total and 20 in this category,
                                // position 40 is selected.
                                selectBaiBao(arrLinkBaiBao.size() - danhSachDoiTuongDanhMuc.get(start).sl);
                            } 
                            
                            if(veDau) {
                                tvCategoryHienTai.setVisibility(View.VISIBLE);
                                nViTriCategoryLuachon = 0; // Set lai vi tri
                                tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                                // Jumps to position 0, which is selectBaiBao's only target when
                                // the list has items.
                                selectBaiBao(0);
                            }
                            
                            
                        } else {
                            // An empty reply takes the blank-page path, which lands after the
                            // category's end and chains on to the next category.
                            xuLyKhiKhongLayDuocDuLieuLanDauTien(start, temp, false);        
                        }
                    } else {
                        // A failed request only restarts the countdown; the flags are not acted
                        // on.
                        startWait();
                    }
                }
            }).getDanhSachBaiBaoTongHop(context, sCateId, sTieuDe, nPage);
        }
    }

    /**
     * Dieu chinh lai index danh muc sec su dung danh sach bai bao.
     */
    protected void danhLaiChiMuc(int start, int nTong, int index) {
        // Adds nTong to the category's count, then recomputes each later index as the previous
        // index plus the previous count. Example: counts 20, 0, 0 with indexes 0, 20, 20; adding
        // 20 to category 1 gives counts 20, 20, 0 and an index of 40 for category 2. The start
        // category's own index is left as it was.
        if(danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > start) {
            ObjectDanhMuc obj = danhSachDoiTuongDanhMuc.get(start);
            if(obj != null) {
                obj.sl = obj.sl + nTong;
                danhSachDoiTuongDanhMuc.set(start, obj);
                
                for(int i = start + 1 ; i < danhSachDoiTuongDanhMuc.size(); i++) {
                    ObjectDanhMuc obj1 = danhSachDoiTuongDanhMuc.get(i - 1);
                    ObjectDanhMuc obj2 = danhSachDoiTuongDanhMuc.get(i);
                    if(obj2 != null) {
                        obj2.index = obj1.index + obj1.sl;
                        danhSachDoiTuongDanhMuc.set(i, obj2);
                    }
                }
            }
        }
    }

    /**
     * Sum of the counts of the categories before start, which is where start's slice begins:
     * counts 20, 5, 0 with start 2 give 25. Returns 0 when there is no category list.
     */
    private int getTongBaiBaoPhiaTruoc(int start) {
        if(danhSachDoiTuongDanhMuc != null) {
            int i = 0;
            for(int j = 0; j < start ; j ++) {
                i += danhSachDoiTuongDanhMuc.get(j).sl;
            }
            return i;
        }
        return 0;
    }

    /*
     * Tao ra cac category va thong tin lien quan cua moi category.
     */
    private void taoDanhMuc(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input) {
        // Builds one entry per input title with index and sl at 0, so every category counts as
        // unfetched.
        if (danhSachDoiTuongDanhMuc == null || danhSachDoiTuongDanhMuc.size() == 0) {
            danhSachDoiTuongDanhMuc = new ArrayList<ObjectDanhMuc>();
        }

        danhSachDoiTuongDanhMuc.clear();

        for (int i = 0; i < input.danhSachDanhMuc.size(); i++) {
            ObjectDanhMuc obj = new ObjectDanhMuc();
            obj.index = 0;
            obj.sl = 0;
            obj.sTieuDe = input.danhSachDanhMuc.get(i);
            VMLog.e(TAG, "taoDanhMuc : obj.sTieuDe: " + obj.sTieuDe);
            danhSachDoiTuongDanhMuc.add(obj);
        }

        // Replaces the article list with a new empty one; the pager adapter reads the field, so
        // notifyDataSetChanged sees it.
        arrLinkBaiBao = new ArrayList<ObjectAnhVaText>();
        arrLinkBaiBao.clear();
        myPagerAdapter.notifyDataSetChanged();
    }

    private void selectBaiBao(int pos) {
        // Animated jump; positions at or past the end of the list are ignored.
        if (arrLinkBaiBao != null && arrLinkBaiBao.size() > pos) {
            myViewPager.setCurrentItem(pos, true);
        }
    }

    public void startWait() {
        // Any pending countdown is cancelled first, so repeated calls push the advance to five
        // seconds after the latest call.
        destroyWait();
        // The interval equals the total and onTick does nothing, so only onFinish matters.
        wait = new WaittingToNextItem(TIME_WAIT, TIME_WAIT);
        wait.start();
    }

    public void destroyWait() {
        // Cancels without clearing the reference; startWait replaces it anyway.
        if (wait != null) {
            wait.cancel();
        }
    }

    /**
     * Called when the countdown expires. It steps to the next page, or after the last page returns
     * to category 0 the same way a title tap wraps.
     */
    private void autoNextItem() {
        int nViTriHienTai = myViewPager.getCurrentItem();
        // Makes the coming page selection play the leave animation.
        animation = true;
        if (nViTriHienTai < myPagerAdapter.getCount() - 1) {
            nViTriHienTai = nViTriHienTai + 1;
            // Passes the image URL of the article being left rather than the new one; either way
            // the pager moves to the next position.
            setAnhNen(arrLinkBaiBao.get(nViTriHienTai - 1).urlImage, nViTriHienTai);
        } else {

            nViTriCategoryLuachon = 0; // mac dinh set = 0

            // Category 0 is fetched with veDau when empty, or shown at its index when loaded.
            if (danhSachDoiTuongDanhMuc != null && nViTriCategoryLuachon < danhSachDoiTuongDanhMuc.size()) {
                if (danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon) != null && danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sl == 0) {
                    layDuLieuChuyenMuc(nViTriCategoryLuachon, false, false, true);
                } else {
                    if (listener != null) {
                        listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
                    }
                    try {
                        tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
                        selectBaiBao(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).index);
                    } catch (Exception ex) {

                    }
                }
            }

            if (listener != null) {
                listener.ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(nViTriCategoryLuachon);
            }
        }
    }

    private void setAnhNen(String slink, int pos) {
        try {
            // Both branches select pos; a null URL or one of 2 characters or fewer also resets
            // ivNen to transparent_dot.
            if (slink != null && slink.length() > 2) {
                selectBaiBao(pos);
            } else {
                ivNen.setImageResource(R.drawable.transparent_dot);
                selectBaiBao(pos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Five-second countdown whose only effect is the optional auto-advance at its end.
     */
    private class WaittingToNextItem extends CountDownTimer {

        public WaittingToNextItem(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The flag is checked when the countdown ends, not when it starts.
            if (bStatusAutoRun) {
                autoNextItem();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Set bài báo theo chỉ số danh mục.
     * @param nIndex
     * @param nIdBaiBaoHienTai
     * @param danhSachDoiTuongDanhMuc2
     * @param arrLinkBaiBao2
     * @param objBaiBao
     */
    public void setBaiBaoTheoChiSoDanhMuc(int nIndex, String nIdBaiBaoHienTai,
            ArrayList<ObjectDanhMuc> danhSachDoiTuongDanhMuc2,
            ArrayList<ObjectAnhVaText> arrLinkBaiBao2,
            CmRealTimeCategoryType objBaiBao) {
        // Restores the pager from lists and an article id supplied by a caller. Non-null lists
        // replace the fields by reference, so later inserts also change the caller's lists. When
        // objBaiBao has items, the article list is rebuilt from them alone as category nIndex,
        // which becomes current. Finally the pager moves to the first article whose id equals
        // nIdBaiBaoHienTai and stays put if none matches.
        VMLog.e(TAG, "nindex=" + nIndex);
        VMLog.e(TAG, "nidBaiBao=" + nIdBaiBaoHienTai);
        if(arrLinkBaiBao2 != null) {
            arrLinkBaiBao = arrLinkBaiBao2;
        }
        if(danhSachDoiTuongDanhMuc2 != null) {
            danhSachDoiTuongDanhMuc = danhSachDoiTuongDanhMuc2;
        }
        
        
        if(objBaiBao != null && objBaiBao.list != null && objBaiBao.list.size() > 0) {
            arrLinkBaiBao = new ArrayList<ObjectAnhVaText>();
            arrLinkBaiBao.clear();
            if(danhSachDoiTuongDanhMuc != null) {
                // Every category starts again as unfetched, so only nIndex holds articles
                // afterwards.
                for(int i = 0 ; i < danhSachDoiTuongDanhMuc.size(); i++) { // Clear lai chi muc.
                    danhSachDoiTuongDanhMuc.get(i).index = 0; 
                    danhSachDoiTuongDanhMuc.get(i).sl = 0; 
                }
            }
            // This is always 0 here, because every count was just reset.
            int nTong = getTongBaiBaoPhiaTruoc(nIndex);
            for (int i = 0; i < objBaiBao.list.size(); i++) {
                CmRealTimeCategoryType.ItemRealTimeCategoryType itemTam = objBaiBao.list.get(i);
                ObjectAnhVaText obj = new ObjectAnhVaText();
                obj.text = itemTam.text;
                obj.id =  "" + itemTam.id;
                obj.urlImage = itemTam.key1;
                obj.urlVideo = itemTam.value;
                obj.source = itemTam.source;
                obj.sLinkGocBaiBao = itemTam.color;
                obj.created = itemTam.row;
                itemTam.effect = "2";

                obj.nKieuHienThi = "2";
                obj.isGetUrlImage = true;
                obj.nViTriDanhMuc = nIndex;

                arrLinkBaiBao.add(nTong + i, obj);

            }
            // Sets nIndex's count and moves the later indexes to follow it.
            danhLaiChiMuc(nIndex, objBaiBao.list.size(), nTong);
            
            tvCategoryHienTai.setVisibility(View.VISIBLE);
            nViTriCategoryLuachon = nIndex; // Set lai vi tri
            tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
        }
        
        if (arrLinkBaiBao != null) {
            myPagerAdapter.notifyDataSetChanged();
            int i = 0;
            for(ObjectAnhVaText obj : arrLinkBaiBao) {
                if( obj != null 
                        && obj.id != null 
                        && obj.id.equals(nIdBaiBaoHienTai) ) {
                    // Stops at the first match, so a duplicated id resolves to its earliest
                    // position.
                    selectBaiBao(i);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Adapter de show anh
     */
    private class ImageGalleryAdapter extends BaseAdapter {

        /** Activity */
        private Context context;

        /** Hien thi item view */
        private LayoutInflater l_Inflater;

        /** Holder */
        private ViewHolder holder;

        /** Constructor */
        public ImageGalleryAdapter(Context context) {
            this.context = context;
            l_Inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // List adapter over the same arrLinkBaiBao field as the pager; it counts 0 when the
            // field is null.
            return arrLinkBaiBao != null ? arrLinkBaiBao.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return arrLinkBaiBao != null ? arrLinkBaiBao.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = l_Inflater.inflate(R.layout.item_gallery_image_with_text, parent, false);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_gallery_image);
                holder.tv = (TextView) convertView.findViewById(R.id.item_gallery_image_with_text_tv);
                holder.source = (TextView) convertView.findViewById(R.id.item_gallery_image_with_text_source);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                holder.source.setText("" + arrLinkBaiBao.get(position).source);
                holder.source.setVisibility(View.GONE);

                holder.tv.setText(arrLinkBaiBao.get(position).text);
                holder.tv.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);

                // An image is requested only for a non-empty URL with isGetUrlImage set; any
                // exception while filling the row is swallowed.
                if (arrLinkBaiBao.get(position).urlImage.length() > 0 && arrLinkBaiBao.get(position).isGetUrlImage) {
                    // load ảnh dùng thư viện
                    mImgLoader.displayImage(arrLinkBaiBao.get(position).urlImage, holder.imageView, options);
                } else {
                    holder.imageView = new ImageView(context);
                    holder.imageView.setBackgroundColor(Color.WHITE);
                }
            } catch (Exception ex) {
            }

            return convertView;
        }

        /** Holder */
        private class ViewHolder {
            ImageView imageView;
            TextView tv, source;
        }
    } // end class

    //////////////////////////////////////////////////////////////////////////////
    // --------------------------------------------------------------------------
    /**
     * Adapter tùy chỉnh hiện thị cho viewpager
     */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Must be an Activity, because instantiateItem casts it to get a layout inflater.
         */
        Context activity;

        ClickItemPagerLitener clickItemPagerLitener;
        public MyPagerAdapter(Context act) {
            activity = act;
        }
        
        public void setClickItemPagerLitener(ClickItemPagerLitener clickItemPagerLitener) {
            this.clickItemPagerLitener = clickItemPagerLitener;
        }

        @Override
        public int getCount() {
            // Reads the field on each call, so a list replaced by taoDanhMuc or
            // setBaiBaoTheoChiSoDanhMuc is picked up on the next notifyDataSetChanged.
            return arrLinkBaiBao.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(View collection, final int position) {
            // Builds a new page view on each call, fills its text and image from arrLinkBaiBao at
            // position, hides the source label and adds the view to the pager. The returned view
            // is the key that isViewFromObject checks and destroyItem removes.
            LayoutInflater inflater = ((Activity) activity).getLayoutInflater();
            View convertView = inflater.inflate(R.layout.item_gallery_image_with_text, null,false);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_gallery_image);
            TextView tv = (TextView) convertView.findViewById(R.id.item_gallery_image_with_text_tv);
            TextView source = (TextView) convertView.findViewById(R.id.item_gallery_image_with_text_source);

            if (arrLinkBaiBao != null && !arrLinkBaiBao.isEmpty()) {
                source.setText("" + arrLinkBaiBao.get(position).source);
                source.setVisibility(View.GONE);

                tv.setText(arrLinkBaiBao.get(position).text);
                tv.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);

                if (arrLinkBaiBao.get(position).urlImage.length() > 0 && arrLinkBaiBao.get(position).isGetUrlImage) {
                    // load ảnh dùng thư viện
                    mImgLoader.displayImage(arrLinkBaiBao.get(position).urlImage, imageView, options);
                } else {
                    imageView = new ImageView(context);
                    imageView.setBackgroundColor(Color.WHITE);
                }

                // Lang nghe khi chon 1 hinh anh!
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the image forwards the page position to the handler set in
                        // initView.
                        if(clickItemPagerLitener!= null) {
                            clickItemPagerLitener.clickItemAtPosition(position);
                        }
                    }
                });
            }
            ((ViewPager) collection).addView(convertView, 0);
            return convertView;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the page view itself.
            return view == ((View) object);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved.
            return null;
        }

    } // end class

    /**
     * sl counts the category's loaded articles, and 0 makes the neighbour and title-tap paths
     * fetch it; index is where those articles start in arrLinkBaiBao. danhLaiChiMuc keeps the two
     * in step.
     */
    public static class ObjectDanhMuc {
        public String sTieuDe;
        public int sl;
        public int index = 0;
    }

    /**
     * Listener
     */
    public interface ViewDieuKhienThongTinTongHopLoai2Listener {
        /**
         * Receives the current category position; the title tap that starts a fetch passes that
         * position plus 9.
         */
        void ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(int nStart);

        /**
         * Receives the tapped article's fields, its position, and the live category and article
         * lists.
         */
        void ViewDieuKhienThongTinTongHopLoai2Listener_onClick(String urlVideo, String nKieuHienThi,
                String sTenVideo, String sMoTa, String id, String source, ArrayList<ObjectDanhMuc> danhSachDanhMuc,
                ArrayList<ObjectAnhVaText> arrLinkBaiBao, int nIndex, String urlGocBaiBao, String sTieuDe);
    } // end interface
    public interface ClickItemPagerLitener {
        /**
         * Implemented in initView to turn a page tap into the listener's onClick.
         */
        void clickItemAtPosition(int position);
    }
}
