package com.caltanor.activity.map.fragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class DangKiDichVuFragment extends Fragment {

    private TextView tvTitleView,
            tvTieuDeThongTinChungBatDongSan,
            tvLoaiTinBatDongSan,
            tvThoiGianBatDongSan;
    /**
     * Map centre used by thuNhoBanDo; both default to 0.
     */
    public double lat = 0, lng = 0;
    private RelativeLayout panelBanDo;
    private Button btnCreateBatDongSan, btnEditBatDongSan;
    private LinearLayout panelMoTaBatDongSan, panelView1RaoVat, panelView1ViecLam,
            panelView1CanViec, panelView1DiaDiem, panelView2BDS,
            panelView2ViecLam, panelView2CanViec,
            panelView2RaoVat, panelView2DiaDiem;
    private ImageView ivThuNhoBanDo;
    private CustomScrollView customScrollView;
    private EditText edtDiaChiBatDongSan, edtDienThoaiBatDongSan, edtDienTichBatDongSan,
            edtEmailBatDongSan, edtGiaBatDongSan, edtLat, edtLienHeBatDongSan, edtLng,
            edtMatKhauTokenBatDongSan, edtMatKhauViecLam, edtMoTaBatDongSan,
            edtTieuDeDangTinBatDongSan;

    private ViewLoadImage[] arrViewLoadImageBatDongSan;
    private ViewLoadImage[] arrViewLoadImageViecLam;
    private ViewLoadVideo[] arrViewLoadVideoBDS;
    private ViewLoadVideo[] arrViewLoadVideoViecLam;
    /**
     * Image links already stored on the server for the job post, compared against the slots in
     * xoaAnhViecLam.
     */
    private ArrayList<String> dsAnhViecLam = null;
    private String idTinBatDongSan = null;
    private String idTinViecLam = null;
    /**
     * -1 marks that no post type is selected; actionEdit checks for it.
     */
    private int nLoaiTinBatDongSan;
    private Marker mImHere;

    /**
     * -1 marks that no posting time is selected. actionEdit divides it by 24 to get extendDate.
     */
    private int nThoiGianDangTinBatDongSan;
    /**
     * The delete request is built and sent only after the token dialog returns a token. The
     * detail-request input type carries the post id and token for the delete call.
     */
    protected void xoaTinViecLam(final String id) {
        // hỏi token
        // kiem tra token
        // xóa tin
        DialogInputToken dialog = new DialogInputToken(getActivity());
        dialog.show();
        dialog.setListener(new DialogInputToken.DialogInputTokenListener() {

            @Override
            public void DialogInputTokenListener_token(String sToken) {
                showLoading(getActivity().getString(R.string.wait_to_upload));
                BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
                input.id = id;
                input.token = sToken;
                input.sessionId = ServiceViecLam.getSession(getActivity());
                input.accountId = ManageSeed.getAccount(getActivity());

                ServiceViecLam.XoaTinViecLam(getActivity(),
                        input,
                        new ServiceViecLam.ServiceViecLamListener() {

                            @Override
                            public void ServiceViecLamListener_onFinishRequest() {
                                hideLoading();
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()================");
                            }

                            @Override
                            public void ServiceViecLamListener_onOK(Object object) {
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()==========ok======");
                                // On success the management list is shown again, so the deleted
                                // post disappears from view.
                                showViewQuanLyViecLam();
                            }

                            @Override
                            public void ServiceViecLamListener_onFalse() {
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()======False========");
                            }
                        });
            }
        });
    }

    /**
     * Same flow as xoaTinViecLam for a property post. The server message is shown when the delete
     * fails.
     */
    public void xoaTinBDS(final String id) {
        // hỏi token
        // kiem tra token
        // xóa tin
        DialogInputToken dialog = new DialogInputToken(getActivity());
        dialog.show();
        dialog.setListener(new DialogInputToken.DialogInputTokenListener() {

            @Override
            public void DialogInputTokenListener_token(String sToken) {
                showLoading(getActivity().getString(R.string.wait_to_upload));
                BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
                input.id = id;
                input.token = sToken;
                input.sessionId = ServiceBatDongSan.getSession(getActivity());
                input.accountId = ManageSeed.getAccount(getActivity());

                ServiceBatDongSan.XoaTinBatDongSan(getActivity(),
                        input,
                        new ServiceBatDongSan.ServiceBatDongSanListener() {

                            @Override
                            public void ServiceBatDongSanListener_onFinishRequest() {
                                hideLoading();
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin BDS()================");
                            }

                            @Override
                            public void ServiceBatDongSanListener_onOK(Object object) {
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin Viec Lam()==========ok======");
                                showViewQuanLyBatDongSan();
                            }

                            @Override
                            public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin BDS()======False========");
                                showMess(sThongBao);
                            }
                        });
            }
        });
    }

    /**
     * Works in two steps. While the title is hidden, the first call only switches the form into
     * edit mode. Later calls check the fields in a fixed order (post type, posting time, address,
     * title, contact, phone, then the token) and submit only when all of them pass.
     */
    protected void actionEdit(String sInfoImage) {
        hideKeyboard();
        if (tvTitleView != null && tvTitleView.getVisibility() == View.GONE) {
            // chuyen sang che do cho phep sua
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setText(getActivity().getString(R.string.sua_thong_tin));
            cuonLenDau();
            enableCacTruongThongTin();
            // These two lines must follow enableCacTruongThongTin, which sets the buttons the
            // other way round; swapping the order would leave the create button showing in edit
            // mode.
            btnCreateBatDongSan.setVisibility(View.GONE);
            btnEditBatDongSan.setVisibility(View.VISIBLE);
        } else if (nLoaiTinBatDongSan == -1) {
            showMess(getActivity().getString(R.string.chon_loai_tin));
        } else if (nThoiGianDangTinBatDongSan == -1 && tvThoiGianBatDongSan != null && tvThoiGianBatDongSan.isEnabled()) {
            showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
        } else if (edtDiaChiBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtDiaChiBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_dia_chi));
        } else if (edtTieuDeDangTinBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtTieuDeDangTinBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_tieu_de));
        }
        else if (edtLienHeBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtLienHeBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_lien_he));
        } else if (edtDienThoaiBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtDienThoaiBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_dien_thoai));
        } else if (checkTokenBatDongSan()) {
            String sToken = getToken();
            // bat dau gui len server
            BatDongSanServiceSecurity.SuaTinBDSInput input = new BatDongSanServiceSecurity.SuaTinBDSInput();
            try {


                // Coordinates are filled only when a marker exists; otherwise the input keeps its
                // own defaults.
                if (mImHere != null) {
                    input.latitude = mImHere.getPosition().latitude;
                    input.longtitude = mImHere.getPosition().longitude;
                }
                input.accountId = (ManageSeed.getAccount(getActivity())) + "";
                input.address = edtDiaChiBatDongSan.getText().toString();
                input.area = (edtDienTichBatDongSan.getText().toString());
                input.video = LayDanhSachViDeoBDS();
                input.token = sToken;
                input.category = getCateIdLoaiTin() + "";
                input.description = edtMoTaBatDongSan.getText().toString();
                input.email = edtEmailBatDongSan.getText().toString();

                input.name = edtLienHeBatDongSan.getText().toString();
                input.phone = edtDienThoaiBatDongSan.getText().toString();
                input.price = edtGiaBatDongSan.getText().toString();
                input.title = (edtTieuDeDangTinBatDongSan.getText().toString());
                input.sessionId = ServiceBatDongSan.getSession(getActivity());
                // idTinBatDongSan must hold a decimal integer here; null or other text throws
                // NumberFormatException.
                input.id = Integer.parseInt(idTinBatDongSan);
                input.imageLink = sInfoImage;
                if (tvThoiGianBatDongSan != null && tvThoiGianBatDongSan.isEnabled()) {
                    // Integer division drops the remainder: 72 gives 3 and 30 gives 1.
                    input.extendDate = nThoiGianDangTinBatDongSan / 24;
                } else {
                    input.extendDate = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showLoading(getActivity().getString(R.string.wait_to_upload));
            ServiceBatDongSan.SuaTinBatDongSan(getActivity(),
                    input,
                    new ServiceBatDongSan.ServiceBatDongSanListener() {

                        @Override
                        public void ServiceBatDongSanListener_onFinishRequest() {
                            hideLoading();
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()================");
                        }

                        @Override
                        public void ServiceBatDongSanListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()==========ok======");
                            showViewQuanLyBatDongSan();
                        }

                        @Override
                        public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()======False========");
                            showMess(sThongBao);
                        }
                    });
        }
    }

    private String getToken() {
        return GenOtp.generateOtp(null, edtMatKhauTokenBatDongSan.getText().toString(), getActivity());
    }

    /**
     * Unlike getToken, this also records the time the soft token was used.
     */
    private String getTokenViecLam() {
        String kq = GenOtp.generateOtp(null, edtMatKhauViecLam.getText().toString(), getActivity());
        Common.saveTimeUsingSoftoken(getActivity());
        return kq;
    }

    /**
     * Joins the non-empty video links of the property slots with ";", skipping null slots. For
     * example, links "a", "" and "b" give "a;b". Returns null instead of an empty string when no
     * link is set.
     */
    private String LayDanhSachViDeoBDS() {
        String video;
        StringBuilder str = new StringBuilder();
        int i;
        if (arrViewLoadVideoBDS != null) {
            for (i = 0; i < arrViewLoadVideoBDS.length; i++) {
                if (arrViewLoadVideoBDS[i] != null) {
                    video = arrViewLoadVideoBDS[i].getLink();
                    if (video != null && video.length() > 0) {
                        if (str.toString().length() > 0) {
                            str.append(";");
                        }
                        str.append(video);
                    }
                }
            }// end for i
        }
        return str.toString().length() > 0 ? (str.toString()) : null;
    }

    /**
     * Same joining rule as LayDanhSachViDeoBDS, applied to the job post video slots.
     */
    private String LayDanhSachViDeoViecLam() {
        String video;
        StringBuilder str = new StringBuilder();
        int i;
        if (arrViewLoadVideoViecLam != null) {
            for (i = 0; i < arrViewLoadVideoViecLam.length; i++) {
                if (arrViewLoadVideoViecLam[i] != null) {
                    video = arrViewLoadVideoViecLam[i].getLink();
                    if (video != null && video.length() > 0) {
                        if (str.toString().length() > 0) {
                            str.append(";");
                        }
                        str.append(video);
                    }
                }
            }// end for i
        }
        return str.toString().length() > 0 ? (str.toString()) : null;
    }
    /**
     * Deletes server images for this job post that no image slot still shows, one per call. An
     * entry is kept only when some slot holds the same non-empty url, so null or empty entries are
     * always sent for deletion. When arrViewLoadImageViecLam has no null slots, the list shrinks
     * by one on each pass, so the chain ends.
     */
    protected void xoaAnhViecLam() {
        VMLog.e("DangKiDichVuFragment", "xoaAnhViecLam");
        if (dsAnhViecLam != null) {
            boolean bStatusAnhTonTai = false;
            // Walks the list from the end so that remove(j) below never shifts an entry that has
            // not been checked yet.
            for (int j = dsAnhViecLam.size() - 1; j >= 0; j--) {
                bStatusAnhTonTai = false;
                // arrViewLoadImageViecLam and each of its slots must be non-null whenever
                // dsAnhViecLam is set.
                for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
                    if (arrViewLoadImageViecLam[i].url != null
                            && dsAnhViecLam.get(j) != null
                            && arrViewLoadImageViecLam[i].url.equals(dsAnhViecLam.get(j))
                            && dsAnhViecLam.get(j).length() > 0
                            && arrViewLoadImageViecLam[i].url.length() > 0) {
                        bStatusAnhTonTai = true;
                    }
                }
                if (!bStatusAnhTonTai) {
                    actionXoaViecLam(dsAnhViecLam.get(j));
                    dsAnhViecLam.remove(j);
                    // Stops after one deletion; the success callback in actionXoaViecLam calls
                    // this method again, so deletions run one request at a time.
                    return;
                }
            }
        }
        // Reached only when nothing is left to delete, so the upload always starts after the
        // deletions.
        VMLog.e("DangKiDichVuFragment", "het anh de xoa");
        actionUpLoadAnhViecLam();
    }
    /**
     * Deletes one image from the property post. Unlike actionXoaViecLam, success does not start
     * another deletion.
     */
    private void actionXoa(String linkAnh) {
        try {
            showLoading(getActivity().getString(R.string.wait_to_delete));
            BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input = new BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput();
            input.accountId = ManageSeed.getAccount(getActivity());
            input.sessionId = ServiceBatDongSan.getSession(getActivity());
            // idTinBatDongSan must be a decimal integer; any exception here is caught below and no
            // request is sent.
            input.id = Integer.parseInt(idTinBatDongSan);
            input.image = BatDongSanServiceSecurity.getIdAnhTrongTinBatDongSan(linkAnh);
            ServiceBatDongSan.XoaAnhTrongTinBatDongSan(getActivity(),
                    input,
                    new ServiceBatDongSan.ServiceBatDongSanListener() {

                        @Override
                        public void ServiceBatDongSanListener_onFinishRequest() {
                            hideLoading();
                        }

                        @Override
                        public void ServiceBatDongSanListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh thanh cong");
                        }

                        @Override
                        public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh that bai");
                            showMess(sThongBao);
                        }
                    });
        } catch (Exception e) {

        }
    }
    private void actionXoaViecLam(String linkAnh) {
        try {
            showLoading(getActivity().getString(R.string.wait_to_delete));
            BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input = new BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput();
            input.accountId = ManageSeed.getAccount(getActivity());
            input.sessionId = ServiceViecLam.getSession(getActivity());
            input.id = Integer.parseInt(idTinViecLam);
            input.image = ViecLamTimViecServiceSecurity.getIdAnhTrongTinViecLam(linkAnh);
            ServiceViecLam.XoaAnhTrongTinViecLam(getActivity(),
                    input,
                    new ServiceViecLam.ServiceViecLamListener() {

                        @Override
                        public void ServiceViecLamListener_onFinishRequest() {
                            hideLoading();
                        }

                        @Override
                        public void ServiceViecLamListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh thanh cong");
                            xoaAnhViecLam();
                        }

                        @Override
                        public void ServiceViecLamListener_onFalse() {
                            VMLog.e("DangKiDichVuFragment", "xoa anh that bai");
                        }
                    });
        } catch (Exception e) {
            xoaAnhViecLam();
        }
    }

    /**
     * Unlocks every property field and image slot for editing. It also shows the create button and
     * hides the edit button, so callers that need the reverse must set it afterwards.
     */
    private void enableCacTruongThongTin() {
        tvLoaiTinBatDongSan.setEnabled(true);
        edtTieuDeDangTinBatDongSan.setEnabled(true);
        edtDiaChiBatDongSan.setEnabled(true);
        edtLat.setEnabled(true);
        edtLng.setEnabled(true);
        edtDienTichBatDongSan.setEnabled(true);
        edtDienThoaiBatDongSan.setEnabled(true);
        edtGiaBatDongSan.setEnabled(true);
        edtLienHeBatDongSan.setEnabled(true);
        edtEmailBatDongSan.setEnabled(true);
        edtMoTaBatDongSan.setEnabled(true);
        // arrViewLoadImageBatDongSan and all of its slots must be non-null at this point.
        for (int i = 0; i < arrViewLoadImageBatDongSan.length; i++) {
            arrViewLoadImageBatDongSan[i].setEnabled(true);
        }
        btnCreateBatDongSan.setVisibility(View.VISIBLE);
        btnEditBatDongSan.setVisibility(View.GONE);
    }

    /**
     * Shrinks the map back and restores the form that sat under it. The first visible second-step
     * panel decides which first-step content returns, checked in the order listed: classifieds,
     * job seekers, property, jobs, places.
     */
    private void thuNhoBanDo() {
        try {
            ivThuNhoBanDo.setVisibility(View.GONE);
            // The map height becomes half the screen width, for example 540 pixels on a screen
            // 1080 pixels wide.
            panelBanDo.getLayoutParams().height = ScreenInfo.getScreenWidth(getActivity()) / 2;
            panelBanDo.refreshDrawableState();
            customScrollView.refreshDrawableState();
            tvTitleView.requestFocus();
            tvTitleView.setVisibility(View.VISIBLE);
            if (panelView2RaoVat != null && panelView2RaoVat.getVisibility() == View.VISIBLE) {
                if (panelView1RaoVat != null) {
                    panelView1RaoVat.setVisibility(View.VISIBLE);
                }
            } else if (panelView2CanViec != null && panelView2CanViec.getVisibility() == View.VISIBLE) {
                if (panelView1CanViec != null) {
                    panelView1CanViec.setVisibility(View.VISIBLE);
                }

            } else if (panelView2BDS != null && panelView2BDS.getVisibility() == View.VISIBLE) {
                tvLoaiTinBatDongSan.setVisibility(View.VISIBLE);
                tvThoiGianBatDongSan.setVisibility(View.VISIBLE);
                edtTieuDeDangTinBatDongSan.setVisibility(View.VISIBLE);
                edtDiaChiBatDongSan.setVisibility(View.VISIBLE);

                edtGiaBatDongSan.setVisibility(View.VISIBLE);
                edtDienTichBatDongSan.setVisibility(View.VISIBLE);

                edtLienHeBatDongSan.setVisibility(View.VISIBLE);
                edtDienThoaiBatDongSan.setVisibility(View.VISIBLE);
                edtEmailBatDongSan.setVisibility(View.VISIBLE);

                panelMoTaBatDongSan.setVisibility(View.VISIBLE);

                tvTieuDeThongTinChungBatDongSan.setVisibility(View.VISIBLE);
            } else if (panelView2ViecLam != null && panelView2ViecLam.getVisibility() == View.VISIBLE) {
                panelView1ViecLam.setVisibility(View.VISIBLE);
            } else if (panelView2DiaDiem != null && panelView2DiaDiem.getVisibility() == View.VISIBLE) {
                panelView1DiaDiem.setVisibility(View.VISIBLE);
            }
            // lat and lng start at 0, so before they are set the camera moves to 0,0.
            moveCamera(new LatLng(lat, lng));
            focusOnView(panelBanDo);
        } catch (Exception e) {

        }
    }

}
