/*
 * Supplies the pages of a ViewPager that shows promotional banners, one page per QCResult in the
 * list given to the constructor. Each page loads its banner through the shared ImageLoader,
 * choosing a lighter variant on a 3G connection when the full image is not already in memory. It
 * then wires the image and up to five tap areas to keyword strings taken from the banner's
 * nameImage. clickOnItemQC maps such a string by substring to a screen title id, and
 * chuyenGiaoDien maps that id to an Activity and starts it; kiemTraVaChuyenGiaoDien sends
 * logged-out users to the login screen instead. The static fields TienIch.idTitleQC and
 * TienIch.bThayDoi are written here and shared with the rest of the app.
 */
package activity.widget.adapter;

import activity.accountlink.AccountLinkActivity;
import activity.cardlink.CardLinkActivity;
import activity.payment.PaymentWaterActivity;
import activity.setting.ChangePasswordActivity;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToATMActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCMNDActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.TransferToIDCardActivity;
import activity.transfer.card.Transfer_VIID_Wallet_Activity;
import activity.transfer.card.Transfer_Wallet_VIID_Activity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.GiaoDienMuaMaTheGame;
import activity.transfer.thanhtoan.GiaoDienNapTienDienTu;
import activity.transfer.thanhtoan.GiaoDienThanhToanCuocTruyenHinh;
import activity.transfer.thanhtoan.GiaoDienThanhToanDienThoai;
import activity.transfer.thanhtoan.GiaoDienThanhToanHocPhi;
import activity.transfer.thanhtoan.GiaoDienThanhToanInternet;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
import activity.transfer.thanhtoan.GiaoDienTraTienVay;
import activity.transfer.thanhtoan.GiaodienChungKhoan;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;
import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import activity.transfer.tuthien.GiaoDienTuThienActivity;
import activity.widget.pvcombank.accused.DanhSachTaiKhoanThuongDungActivity;
import activity.widget.pvcombank.hanmucgiaodich.GiaoDienHanMucGiaoDich;
import activity.widget.pvcombank.ruttien.DangKiTheRutTienActivity;
import activity.widget.pvcombank.ruttien.GiaoDienRutTien;
import activity.widget.pvcombank.ruttien.RutTienVeTaiKhoanActivity;
import activity.widget.pvcombank.ruttien.RutTienVeThectivity;
import activity.widget.pvcombank.updateinfo.GiaoDienThongTinViDoanhNghiep;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.UnbindSoftTokenActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.activity.hardtoken.UnBindHardTokenActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.vmfinancial.R;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import globals.Constants;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

/**
 * Each page is built fresh in instantiateItem, and the page View itself is the key object handed
 * back to the pager.
 */
public class QuangCaoAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; a null list yields zero pages, but instantiateItem assumes a non-null
     * list for any position the pager requests.
     */
    private ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults;
    /**
     * Shared by every page: a missing URI shows the fallback drawable, and RGB_565 uses half the
     * per-pixel memory of ARGB_8888. Loaded images are kept in both the memory and the disc
     * caches.
     */
    DisplayImageOptions options;

    /**
     * The context is later used to inflate pages and launch Activities, and chuyenGiaoDien casts
     * it to Activity, so it should be the hosting Activity.
     */
    public QuangCaoAdapter(Context mContext, ArrayList<ObjectThongTinQuangCao.QCResult> list) {
        this.mContext = mContext;
        this.listQcResults = list;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_list_vexemphim)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Null-safe so the pager can be attached before banner data arrives; an empty list also gives
     * zero pages.
     */
    @Override
    public int getCount() {
        if (listQcResults == null)
            return 0;
        else
            return listQcResults.size();
    }

    /**
     * Scans every key in the ImageLoader memory cache and returns true if any key starts with
     * imagePath, so an entry whose key extends the URL with extra text still counts. Only the
     * memory cache is checked, not the disc cache, and the scan grows with the number of cached
     * entries.
     */
    public boolean isImageAvailableInCache(String imagePath) {
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        if (memoryCache != null) {
            for (String key : memoryCache.keys()) {
                if (key.startsWith(imagePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one banner page by inflating the layout, starting the image load, sizing and showing
     * the tap-area overlay and attaching every click handler. The page is then added to the pager
     * and returned as its own key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_view_quang_cao, null);
        ImageView imvQuangCao = (ImageView) view.findViewById(R.id.imv_quang_cao);

        // The full-size image is addressed by nameSave, and this is the URL tested against the
        // cache below.
        String urlImage = "https://media.example/vmbank/services/media/getImage?id="
                + listQcResults.get(position).nameSave;
        VMLog.d("QuangCaoAdapter", "check image cache : " + isImageAvailableInCache(urlImage) + ", " + urlImage);

        // Switches to the nameSave3g image only when three things hold: the device is on 3G, the
        // full image is not already in memory, and a non-empty 3G name exists. Example: on 3G with
        // nothing cached and nameSave3g set, the 3G URL is loaded. If the full image is already
        // cached from a faster connection, it is reused even on 3G.
        if (Common.is3GConnection(mContext)
                && !isImageAvailableInCache(urlImage)
                && listQcResults.get(position).nameSave3g != null
                && !listQcResults.get(position).nameSave3g.isEmpty())
            urlImage = "https://media.example/vmbank/services/media/getImage?id="
                    + listQcResults.get(position).nameSave3g;

        // The load is asynchronous, so the page is returned before the bitmap arrives.
        ImageLoader.getInstance().displayImage(urlImage, imvQuangCao, options);

        LinearLayout lnClick1 = (LinearLayout) view.findViewById(R.id.ln_click1);
        LinearLayout lnClick2 = (LinearLayout) view.findViewById(R.id.ln_click2);
        LinearLayout lnClick3 = (LinearLayout) view.findViewById(R.id.ln_click3);
        LinearLayout lnClick4 = (LinearLayout) view.findViewById(R.id.ln_click4);
        LinearLayout lnClick5 = (LinearLayout) view.findViewById(R.id.ln_click5);
        LinearLayout lnClick = (LinearLayout) view.findViewById(R.id.ln_click);

        // The overlay is treated as a grid of cells one third of the screen wide with a 720:480
        // aspect. Example: a 1080-pixel-wide screen gives cells of 360 by 240.
        int width = (int) (ScreenInfo.getScreenWidth(mContext) / 3.0f);
        int height = (int) (width * 480.0 / 720.0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width, height);
        // Offsetting by one cell in each direction puts the fifth tap area in the middle column of
        // the second row. On the 1080 example it sits at left 360, top 240.
        lp.leftMargin = width;
        lp.topMargin = height;

        lnClick5.setLayoutParams(lp);

        // Captured by the click handlers below, so each handler works on the QCResult for this
        // page's position.
        final ObjectThongTinQuangCao.QCResult result = listQcResults.get(position);
        // Markers in nameImage drive visibility. "5#" shows the overlay container and the fifth
        // area, "4#" shows the container without the fifth area, and anything else hides both so
        // only the whole-image click applies. "5#" is tested first, so a name containing both
        // markers gets five areas.
        if (result.nameImage.contains("5#")) {
            lnClick.setVisibility(View.VISIBLE);
            lnClick5.setVisibility(View.VISIBLE);
        } else if (result.nameImage.contains("4#")) {
            lnClick.setVisibility(View.VISIBLE);
            lnClick5.setVisibility(View.GONE);
        } else {
            lnClick.setVisibility(View.GONE);
            lnClick5.setVisibility(View.GONE);
        }
        // Tap area N uses the '#'-separated field at index N+1 of nameImage and falls back to
        // index 1 when that field does not exist. Example: "4#nạp tiền#atm#cmnd" splits into four
        // fields, so area 1 sends "atm", area 2 sends "cmnd", and areas 3 and 4 fall back to "nạp
        // tiền". With fewer than two fields a tap does nothing. String.split drops trailing empty
        // fields, so a name ending in "#" has fewer fields than its separators suggest.
        lnClick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "lnclick1 click : "
                        + result.nameImage);
                // A name containing "#điện#" opens electricity only and skips the split below.
                if (result.nameImage.contains("#điện#")) {
                    clickOnItemQC("tiền điện");
                }
                else if (result.nameImage.split("#").length > 2) {
                    clickOnItemQC(result.nameImage.split("#")[2]);
                } else if (result.nameImage.split("#").length > 1) {
                    clickOnItemQC(result.nameImage.split("#")[1]);
                }

            }
        });

        lnClick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "lnclick2 click : "
                        + result.nameImage);
                // Its own target at index 3 needs at least four fields.
                if (result.nameImage.split("#").length > 3) {
                    clickOnItemQC(result.nameImage.split("#")[3]);
                } else if (result.nameImage.split("#").length > 1) {
                    clickOnItemQC(result.nameImage.split("#")[1]);
                }
            }
        });

        lnClick3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "lnclick3 click : "
                        + result.nameImage);
                // Index 4 needs at least five fields; otherwise this area falls back to field 1.
                if (result.nameImage.split("#").length > 4) {
                    clickOnItemQC(result.nameImage.split("#")[4]);
                } else if (result.nameImage.split("#").length > 1) {
                    clickOnItemQC(result.nameImage.split("#")[1]);
                }
            }
        });

        lnClick4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "lnclick4 click : "
                        + result.nameImage);
                // Index 5 needs at least six fields.
                if (result.nameImage.split("#").length > 5) {
                    clickOnItemQC(result.nameImage.split("#")[5]);
                } else if (result.nameImage.split("#").length > 1) {
                    clickOnItemQC(result.nameImage.split("#")[1]);
                }
            }
        });

        lnClick5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "lnclick5 click : "
                        + result.nameImage);
                // Index 6 needs at least seven fields, which only names meant for the five-area
                // layout would carry.
                if (result.nameImage.split("#").length > 6) {
                    clickOnItemQC(result.nameImage.split("#")[6]);
                } else if (result.nameImage.split("#").length > 1) {
                    clickOnItemQC(result.nameImage.split("#")[1]);
                }
            }
        });

        // The whole image passes the full nameImage, so clickOnItemQC tests its keywords against
        // every field at once and the first rule in its chain that matches wins.
        imvQuangCao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d("QuangCaoAdapter", "qc click : " + result.toString());
                clickOnItemQC(result.nameImage);
            }
        });

        ((ViewPager) container).addView(view, 0);
        // This View is the key that isViewFromObject compares by identity and destroyItem removes.
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page View itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Picks a destination by testing nameImage for keyword substrings in a fixed order, so the
     * first match wins. More specific phrases must stay above shorter ones they contain: "hướng
     * dẫn tài khoản liên kết" before "tài khoản liên kết", and "hướng dẫn internet" before
     * "internet". A name containing both "điện thoại" and "tiền điện" opens phone payment. Only
     * the "vé phim" and "atm" tests ignore case. A string matching no rule does nothing.
     */
    public void clickOnItemQC(String nameImage) {
        VMLog.d("QuangCaoAdapter", "nameImage click : " + nameImage);
        // The three guide entries open DialogGioiThieu with a fixed content key and a callback
        // that ignores its id, so no navigation follows from these dialogs.
        if (nameImage.contains("giới thiệu")) {
            DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(mContext,
                    new DialogGioiThieu.DialogGioiThieuListener() {

                        @Override
                        public void clickOnWebViewListener(int id) {

                        }
                    }, "gioithieu/hd_quang_cao_vi");
            dialogGioiThieu.show();
        } else if (nameImage.contains("hướng dẫn tài khoản liên kết")) {
            DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(mContext,
                    new DialogGioiThieu.DialogGioiThieuListener() {

                        @Override
                        public void clickOnWebViewListener(int id) {

                        }
                    }, "gioithieu/hd_lien_ket_tai_khoan");
            dialogGioiThieu.show();
        } else if (nameImage.contains("hướng dẫn internet")) {
            DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(mContext,
                    new DialogGioiThieu.DialogGioiThieuListener() {

                        @Override
                        public void clickOnWebViewListener(int id) {

                        }
                    }, "gioithieu/hd_tt_internet");
            dialogGioiThieu.show();
        } else if (nameImage.contains("cách nạp ví")) {
            // The top-up guide is the only help dialog whose callback navigates. Ids 1, 3 and 4
            // open bank-card top-up, wallet-to-wallet transfer (behind the login check) and
            // gifting, and any other id is ignored. The clicked nameImage is passed along so its
            // "_" suffix still reaches the opened screen.
            DialogHuongDanNapTien dialog = new DialogHuongDanNapTien(mContext, new DialogHuongDanNapTien.DialogHuongDanListener() {

                @Override
                public void clickOnWebViewListener(int id) {
                    switch (id) {
                        case 1:
                            chuyenGiaoDien(R.string.nap_tien_tu_the_bank, nameImage);
                            break;

                        case 3:
                            kiemTraVaChuyenGiaoDien(R.string.financer_viewer_wallet_to_wallet, nameImage);
                            break;

                        case 4:
                            chuyenGiaoDien(R.string.tang_qua, nameImage);
                            break;

                        default:
                            break;
                    }

                }
            }, DialogHuongDanNapTien.HD_NAP_TIEN);
            dialog.show();
        } else if (nameImage.toLowerCase().contains("vé phim")) {
            // Lower-casing lets "Vé phim" match too. This test runs before all the service
            // keywords below it.
            chuyenGiaoDien(R.string.financer_viewer_Movie_ticketst,
                    nameImage);
        } else if (nameImage.contains("đến tài khoản")) {
            // Bank-account transfer, withdrawal and linked accounts go through
            // kiemTraVaChuyenGiaoDien and need a logged-in session; the other direct destinations
            // open without that check.
            kiemTraVaChuyenGiaoDien(R.string.financer_viewer_wallet_to_bank, nameImage);
        } else if (nameImage.toLowerCase().contains("atm")) {
            chuyenGiaoDien(R.string.financer_viewer_atm, nameImage);
        } else if (nameImage.contains("cmnd")) {
            chuyenGiaoDien(R.string.financer_viewer_cmnd, nameImage);
        } else if (nameImage.contains("điện thoại")) {
            chuyenGiaoDien(R.string.financer_viewer_viettel, nameImage);
        } else if (nameImage.contains("nạp tiền")) {
            chuyenGiaoDien(R.string.nap_tien_tu_the_bank, nameImage);
        } else if (nameImage.contains("đến thẻ")) {
            chuyenGiaoDien(R.string.financer_viewer_wallet_to_BankCard, nameImage);
        } else if (nameImage.contains("tiết kiệm")) {
            chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_tiet_kiem, nameImage);
        }

        else if (nameImage.contains("vé máy bay")) {
            chuyenGiaoDien(R.string.financer_viewer_Airfare, nameImage);
        } else if (nameImage.contains("đến tận nhà")) {
            chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_tan_nha, nameImage);
        } else if (nameImage.contains("mua mã thẻ")) {
            chuyenGiaoDien(R.string.financer_viewer_mua_the_game, nameImage);
        } else if (nameImage.contains("tặng quà")) {
            chuyenGiaoDien(R.string.tang_qua, nameImage);
        } else if (nameImage.contains("internet")) {
            chuyenGiaoDien(R.string.financer_viewer_Internet, nameImage);
        } else if (nameImage.contains("trả tiền vay")) {
            chuyenGiaoDien(R.string.financer_viewer_tra_tien_vay, nameImage);
        } else if (nameImage.contains("truyền hình")) {
            chuyenGiaoDien(R.string.financer_viewer_Television, nameImage);
        } else if (nameImage.contains("ví khác")) {
            chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_vi_khac, nameImage);
        } else if (nameImage.contains("từ thiện")) {
            chuyenGiaoDien(R.string.financer_viewer_tu_thien, nameImage);
        } else if (nameImage.contains("chứng khoán")) {
            chuyenGiaoDien(R.string.financer_viewer_chung_khoan, nameImage);
        } else if (nameImage.contains("học phí")) {
            chuyenGiaoDien(R.string.financer_viewer_tuition_fee, nameImage);
        } else if (nameImage.contains("tiền điện")) {
            chuyenGiaoDien(R.string.financer_viewer_electricity, nameImage);
        } else if (nameImage.contains("nước")) {
            chuyenGiaoDien(R.string.financer_viewer_water, nameImage);
        } else if (nameImage.contains("rút tiền")) {
            kiemTraVaChuyenGiaoDien(R.string.financer_viewer_tai_khoan_rut_tien, nameImage);
        } else if (nameImage.contains("tài khoản liên kết")) {
            kiemTraVaChuyenGiaoDien(R.string.tai_khoan_lien_ket, nameImage);
        }
    }

    /**
     * Maps a title id to the Activity that serves it and attaches any "_" suffix of splitTab as an
     * extra. It then starts that Activity and records idTitle in TienIch.idTitleQC. Ids not
     * compared here reach the final coming-soon message.
     */
    private void chuyenGiaoDien(int idTitle, String splitTab) {
        Intent mIntent = null;
        VMLog.d("QuangCaoAdapter", "idTitle : " + idTitle + "-" + TienIch.idTitleQC);
        // Does nothing when the requested title equals the one recorded by the previous launch
        // from an ad, so tapping an ad for the screen already opened that way does not open it
        // again.
        if (idTitle == TienIch.idTitleQC) {
            return;
        } else if (idTitle == R.string.financer_viewer_wallet_to_wallet) {
            // giao dien chuyen tien toi tai khoan vi khac
            mIntent = new Intent(mContext,
                    TransferMoneyActivity.class);
        } else if (idTitle == R.string.financer_viewer_wallet_to_BankCard) {
            // giao dien chuyen tien toi the khac
            TienIch.bThayDoi = false;
            mIntent = new Intent(mContext,
                    TransferToCardActivity.class);
        } else if (idTitle == R.string.financer_viewer_tai_khoan_rut_tien) {
            // giao dien rut tien
            mIntent = new Intent(mContext, GiaoDienRutTien.class);
        } else if (idTitle == R.string.financer_viewer_the_nhan_tien) {
            // giao dien dang ki the rut tien
            mIntent = new Intent(mContext,
                    DangKiTheRutTienActivity.class);
        } else if (idTitle == R.string.financer_viewer_rut_tien_ve_tai_khoan) {
            // giao dien rut tien ve tai khoan
            mIntent = new Intent(mContext,
                    RutTienVeTaiKhoanActivity.class);
        } else if (idTitle == R.string.financer_viewer_chuyen_tien_vi_khac) {
            // giao dien chuyen tien den vi khac
            TienIch.bThayDoi = false;
            mIntent = new Intent(mContext, GiaoDienChuyenTienDenViKhac.class);
        } else if (idTitle == R.string.financer_viewer_rut_tien_ve_the) {
            // giao dien pvcombank rut tien ve the
            mIntent = new Intent(mContext,
                    RutTienVeThectivity.class);
        } else if (idTitle == R.string.financer_viewer_chuyen_tien_thuong_dung
                || idTitle == R.string.financer_viewer_thuong_dung) {// chuyen
            // tien
            // thuong
            // dung
            mIntent = new Intent(mContext, DanhSachTaiKhoanThuongDungActivity.class);
        } else if (idTitle == R.string.financer_viewer_change_token_type) {
            // giao dien giao dien doi loai token
            mIntent = new Intent(mContext, ChangeTokenTypeActivity.class);
        } else if (idTitle == R.string.financer_viewer_Registration_hardToken) {
            // giao dien dang ki hard token
            mIntent = new Intent(mContext, RegisterHardTokenActivity.class);
        } else if (idTitle == R.string.financer_viewer_Cancellation_hardToken) {
            // giao dien huy hard token
            mIntent = new Intent(mContext, UnBindHardTokenActivity.class);
        } else if (idTitle == R.string.financer_viewer_Cancellation_softToken) {
            // giao dien huy soft token
            mIntent = new Intent(mContext, UnbindSoftTokenActivity.class);
        } else if (idTitle == R.string.financer_viewer_change_token_type) {
            // dao dien doi loai token
            mIntent = new Intent(mContext, ChangeTokenTypeActivity.class);
        }

        else if (idTitle == R.string.financer_viewer_wallet_to_bank) {
            // The card, other-wallet, bank and linked-account transfer branches clear the shared
            // TienIch.bThayDoi flag before their screen starts; the other branches leave it
            // unchanged.
            TienIch.bThayDoi = false;
            // chuyen tien den ngan hang
            mIntent = new Intent(mContext, TransferToBankActivity.class);
        } else if (idTitle == R.string.financer_viewer_wallet_to_id) {
            // chuyen tien den ID
            mIntent = new Intent(mContext, TransferToIDCardActivity.class);
        } else if (idTitle == R.string.financer_viewer_wallet_to_viid) {
            // chuyen tien den vi
            mIntent = new Intent(mContext,
                    Transfer_Wallet_VIID_Activity.class);
        }

        else if (idTitle == R.string.financer_viewer_bankcard_link_wallet) {
            Toast.makeText(mContext, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
        }

        else if (idTitle == R.string.financer_viewer_viid_to_wallet) {
            mIntent = new Intent(mContext,
                    Transfer_VIID_Wallet_Activity.class);
        } else if (idTitle == R.string.financer_viewer_Fee_for_cash) {
            Toast.makeText(mContext, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
        } else if (idTitle == R.string.financer_viewer_changepasswordwallet) {
            // Mo giao dien doi mat khau
            mIntent = new Intent(mContext, ChangePasswordActivity.class);
        } else if (idTitle == R.string.financer_viewer_electricity) {
            // Mo giao dien thanh toan tiền điện
            mIntent = new Intent(mContext, GiaoDienThanhToanTienDien.class);
        } else if (idTitle == R.string.financer_viewer_water) {
            // mo giao dien thanh toan nuoc
            mIntent = new Intent(mContext, PaymentWaterActivity.class);
        }

        else if (idTitle == R.string.financer_viewer_updateInfo) {
            // TienIch.bCaNhan chooses between the personal-account update screen and the
            // business-wallet information screen for the same title.
            if (TienIch.bCaNhan) {// thong tin ca nhan
                mIntent = new Intent(mContext, PVCOMBANKUpdateAccountInfoActivity.class);
            } else {// thong tin vi doanh nghiep
                mIntent = new Intent(mContext, GiaoDienThongTinViDoanhNghiep.class);
            }
        }

        else if (idTitle == R.string.financer_viewer_account_links) {
            mIntent = new Intent(mContext, AccountLinkActivity.class);
        }

        else if (idTitle == R.string.financer_viewer_bankcard_links) {
            mIntent = new Intent(mContext, CardLinkActivity.class);
        }

        else if (idTitle == R.string.financer_viewer_chuyen_tien_tan_nha) {
            // Mo giao dien thanh chuyen tien dan nha
            mIntent = new Intent(mContext,
                    GiaoDienChuyenTienTanNha.class);
        } else if (idTitle == R.string.financer_viewer_transaction_limit) {
            // Mo giao dien han muc giao dich
            mIntent = new Intent(mContext,
                    GiaoDienHanMucGiaoDich.class);
        }

        // tang qua
        else if (idTitle == R.string.tang_qua) {
            mIntent = new Intent(mContext,
                    GiaoDienTangQua.class);
        }

        // thanh toan dien thoai vtel
        else if (idTitle == R.string.financer_viewer_viettel) {
            mIntent = new Intent(mContext,
                    GiaoDienThanhToanDienThoai.class);
            // The phone payment screen receives the carrier's title id under "tamnv_id_thanhtoan".
            // For Viettel that is its own id, the same value the other carriers' branch passes as
            // idTitle.
            mIntent.putExtra("tamnv_id_thanhtoan",
                    R.string.financer_viewer_viettel);
        }
        // thanh toan dien thoai cac mang khac
        else if (idTitle == R.string.financer_viewer_mobifone
                || idTitle == R.string.financer_viewer_vinaphone
                || idTitle == R.string.financer_viewer_vietnamobile
                || idTitle == R.string.financer_viewer_gmobile) {
            mIntent = new Intent(mContext,
                    GiaoDienThanhToanDienThoai.class);
            mIntent.putExtra("tamnv_id_thanhtoan", idTitle);

        } else if (idTitle == R.string.financer_viewer_mua_the_game) {
            mIntent = new Intent(mContext,
                    GiaoDienMuaMaTheGame.class);

        } else if (idTitle == R.string.financer_viewer_nap_game) {
            mIntent = new Intent(mContext,
                    GiaoDienNapTienDienTu.class);

        } else if (idTitle == R.string.nap_tien_tu_the_bank) {
            mIntent = new Intent(mContext,
                    GiaoDienNapTienTuTheNganHang.class);

        } else if (idTitle == R.string.financer_viewer_chuyen_tien_tiet_kiem) {
            mIntent = new Intent(mContext, GiaoDienGuiTietKiem.class);

        }

        else if (idTitle == R.string.financer_viewer_nap_game) {
            mIntent = new Intent(mContext,
                    GiaoDienNapTienDienTu.class);
        }

        else if (idTitle == R.string.financer_viewer_Internet) {
            mIntent = new Intent(mContext,
                    GiaoDienThanhToanInternet.class);

        } else if (idTitle == R.string.financer_viewer_Movie_ticketst) {
            mIntent = new Intent(mContext,
                    GiaoDienDatVeXemPhim.class);

        } else if (idTitle == R.string.financer_viewer_Airfare) {
            mIntent = new Intent(mContext,
                    GiaoDienDatVeMayBay.class);

        }

        else if (idTitle == R.string.financer_viewer_tu_thien) {
            mIntent = new Intent(mContext,
                    GiaoDienTuThienActivity.class);

        }

        else if (idTitle == R.string.financer_viewer_Television) {
            mIntent = new Intent(mContext,
                    GiaoDienThanhToanCuocTruyenHinh.class);

        }

        else if (idTitle == R.string.financer_viewer_tra_tien_vay) {
            mIntent = new Intent(mContext,
                    GiaoDienTraTienVay.class);

        }

        else if (idTitle == R.string.financer_viewer_atm) {
            mIntent = new Intent(mContext,
                    TransferToATMActivity.class);

        }

        else if (idTitle == R.string.financer_viewer_chung_khoan) {
            mIntent = new Intent(mContext,
                    GiaodienChungKhoan.class);

        }

        else if (idTitle == R.string.financer_viewer_tuition_fee) {
            mIntent = new Intent(mContext,
                    GiaoDienThanhToanHocPhi.class);

        }

        else if (idTitle == R.string.financer_viewer_cmnd) {
            mIntent = new Intent(mContext,
                    TransferToCMNDActivity.class);

        }

        else if (idTitle == R.string.tai_khoan_lien_ket) {
            TienIch.bThayDoi = false;
            mIntent = new Intent(mContext,
                    GiaodienTaiKhoanLienKet.class);

        }

        else {
            Toast.makeText(mContext, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
        }

        // phan sau dau "_" dau tien duoc gui kem cho giao dien duoc mo
        if (splitTab.contains("_") && splitTab.split("_").length > 1) {
            // Everything after the first "_" is rejoined with "_" and sent as
            // CLICK_QUANG_CAO_INTENT_TAG. Example: "vé phim_abc_123" splits into ["vé
            // phim","abc","123"] and yields "abc_123". Because split drops trailing empty fields,
            // "vé phim_abc_" yields "abc". An empty field in the middle is kept, so "vé phim__x"
            // yields "_x", and "vé phim_" splits into one field and adds no extra.
            String sQcIntent = splitTab.split("_")[1];
            if (splitTab.split("_").length > 2) {
                for (int i = 2; i < splitTab.split("_").length; i++) {
                    sQcIntent += "_" + splitTab.split("_")[i];
                }
            }
            VMLog.d("QuangCaoAdapter", "sQcIntent : " + sQcIntent);
            mIntent.putExtra("CLICK_QUANG_CAO_INTENT_TAG",
                    sQcIntent);
        }
        mContext.startActivity(mIntent);
        // When an earlier launch has already recorded a title (idTitleQC is not -1), the current
        // Activity is finished so the new screen replaces it rather than stacking on it. On that
        // path mContext must be an Activity for the cast. Recording idTitle afterwards feeds the
        // repeat check at the top of this method.
        if (TienIch.idTitleQC != -1)
            ((Activity) mContext).finish();
        TienIch.idTitleQC = idTitle;
    }

    /**
     * Depends on the static Constants.isLogined flag. When it is false only the login screen
     * opens, and this code does not open the requested screen afterwards.
     */
    private void kiemTraVaChuyenGiaoDien(int idTitle, String splitTab) {
        if (!Constants.isLogined) {
            showLogin();
        } else {
            chuyenGiaoDien(idTitle, splitTab);
        }
    }

    /**
     * Opens the login screen on top of the current one without finishing it and without changing
     * TienIch.idTitleQC.
     */
    private void showLogin() {
        Intent it = new Intent(mContext, LoginMainActivity.class);
        mContext.startActivity(it);
    }
}
