package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import common.VMLog;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import widget.ExpandableHeightGridView;

public class GiaoDienDatVeXemPhim extends BaseActivity {

    private Button btnChonRap, btnChonPhim;
    private LinearLayout lnSauChonPhim;
    private ObjectRapPhim rapPhim;
    private LinearLayout ln_tt_ttcpqg;
    private ExpandableHeightGridView gridLichPhim, gridThoiGianChieu;
    private AdapterGioChieuPhim adapterGioChieuPhim;
    private AdapterNgayChieuPhim adapterNgayChieuPhim;
    private Phong phongGet = null;
    private Phong phongChieu;
    private String idRap, idPhim, idKhungGio;

    /**
     * Gson mapping of the cinema and film list response; the code treats msgCode 1 as success.
     */
    public class ObjectRapPhim {
        public int msgCode;
        public String msgContent;
        public RapPhim result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    private ObjectLichChieu lichChieu;

    /**
     * Gson mapping of the schedule response: one entry per day, and each day feeds the time grid.
     */
    public class ObjectLichChieu {
        public int msgCode;
        public String msgContent;
        public ArrayList<LichChieu> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Request body for the seat lookup after prices are known. dsVe starts empty rather than null.
     */
    public class ObjectLayDSPhimBHD {
        public String idRap, idPhim, idKhungGio;
        public ArrayList<GiaVe> dsVe = new ArrayList<>();

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    public class ResultCGV {
        public int msgCode;
        public String msgContent;
        public Phong result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    public class Result123P {
        public int msgCode;
        public String msgContent;
        public GiaVe123P result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Used for both the BHD and the GLX ticket-type responses.
     */
    public class ResultLoaiVeBHD {
        public int msgCode;
        public String msgContent;
        public ArrayList<GiaVe> result = null;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * -1 means no day or time is selected.
     */
    private int posGridNgayChieu = -1, posGridGioChieu = -1;

    /*
     * GetChon Phim theo Position
     */

    private int posSpinChonRap = -1, posSpinChonPhim = -1;

    /**
     * Picking the same entry again does nothing, so the schedule already loaded is kept.
     */
    public void chonPhimTuPopUp(int position) {
        if (position == posSpinChonPhim)
            return;
        posSpinChonPhim = position;
        gridThoiGianChieu.setVisibility(View.GONE);

        if (position <= 0) {
            // Position 0 is the "no film" slot, so dsPhim is always indexed with position - 1;
            // here that gives -1 or lower.
            rapPhim.result.checkPhimInRap(position - 1);
            btnChonPhim.setText("Chọn Phim");
            lnSauChonPhim.setVisibility(View.GONE);
            initLichChieuPhim("", "");
        } else if (posSpinChonRap == 0) {
            lnSauChonPhim.setVisibility(View.VISIBLE);
            btnChonPhim.setText(Html.fromHtml(rapPhim.result.dsPhim.get(position - 1).tenPhim));
            initLichChieuPhim("", rapPhim.result.dsPhim.get(position - 1).idPhim);
        } else {
            btnChonPhim.setText(Html.fromHtml(rapPhim.result.dsPhim.get(position - 1).tenPhim));
            if (rapPhim.result.dsPhim.get(position - 1).inRap) {
                // Cinema spinner positions are also offset by one slot: position 3 maps to
                // dsRapPhim index 2.
                initLichChieuPhim(rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap, rapPhim.result.dsPhim.get(position - 1).idPhim);
            } else {
                // Phim khong co trong rap dang chon: bo chon rap
                lnSauChonPhim.setVisibility(View.VISIBLE);
                btnChonRap.setText("Chọn Rạp");
                // Resetting the cinema position to 0 keeps later film picks on the "no cinema"
                // branch until a cinema is chosen again.
                posSpinChonRap = 0;
                rapPhim.result.checkPhimInRap(-1);
                initLichChieuPhim("", rapPhim.result.dsPhim.get(position - 1).idPhim);
            }
        }
    }

    protected void initFullRapPhim() {
        try {
            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    if (isSusccess && data != null) {
                        rapPhim = new Gson().fromJson(data.toString(), ObjectRapPhim.class);
                        // The buttons are enabled after any successful response, even when msgCode
                        // is not 1 and the server message is shown.
                        btnChonRap.setEnabled(true);
                        btnChonPhim.setEnabled(true);
                        visiablePhimInfo(View.GONE);
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "rapPhim : " + rapPhim.toString());
                        if (rapPhim.msgCode != 1) {
                            alertSuccess(rapPhim.msgContent);
                        }

                    } else {
                        hideLoadingScreen();
                        alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                    }
                }
            }).getFullRap_Phim(this);
        } catch (Exception e) {
            hideLoadingScreen();
            alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
        }

    }

    /*
     * Lay DS ngay chieu, gio chieu kem theo xy ly
     */
    protected void initLichChieuPhim(String idRap, String idPhim) {

        // idRap must not be null, because the prefix checks call startsWith on it before the
        // emptiness test below. Every branch sets all three static flags, so at most one of them
        // is true afterwards.
        if (idRap.startsWith("cgv")) {// CGV
            DialogChonGheXemPhim.isCGV = true;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        } else if (idRap.startsWith("123P")) {// Galaxy
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = true;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);

        } else if (idRap.startsWith("vn-")) {// CGV
            DialogChonGheXemPhim.isCGV = true;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        } else if (idRap.startsWith("TTCPQG_NCC")) {
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = true;
            ln_tt_ttcpqg.setVisibility(View.VISIBLE);
        } else {
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        }

        // Selections are cleared before any request, so a day or time picked for the previous
        // cinema or film is never reused.
        posGridGioChieu = -1;
        posGridNgayChieu = -1;
        lnSauChonPhim.setVisibility(View.GONE);
        visiablePhimInfo(View.GONE);
        VMLog.d("GiaoDienThanhToanInternet", "idRap : " + idRap + " ,idPhim : " + idPhim);
        if ((idRap == null || idRap.isEmpty()) && (idPhim == null || idPhim.isEmpty())) {
            gridLichPhim.setVisibility(View.GONE);
            return;
        }
        // A film without a cinema shows the panel below the film choice but hides the day grid,
        // and no schedule is requested.
        if ((idPhim != null && !idPhim.isEmpty()) && (idRap == null || idRap.isEmpty())) {
            lnSauChonPhim.setVisibility(View.VISIBLE);
            visiablePhimInfo(View.GONE);
            gridLichPhim.setVisibility(View.GONE);
        } else {
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            gridLichPhim.setVisibility(View.VISIBLE);
                            VMLog.d("GiaoDienThanhToanInternet", "initLichChieuPhim : " + data.toString());
                            lichChieu = new Gson().fromJson(data.toString(), ObjectLichChieu.class);
                            if (lichChieu.msgCode == 1 && !lichChieu.result.isEmpty()) {
                                adapterNgayChieuPhim = new AdapterNgayChieuPhim(lichChieu, GiaoDienDatVeXemPhim.this);
                                gridLichPhim.setAdapter(adapterNgayChieuPhim);
                                posGridGioChieu = -1;
                                // The first day is preselected and its times are shown. The time
                                // stays at -1 until the user picks one.
                                posGridNgayChieu = 0;
                                adapterNgayChieuPhim.setVitriChonNgayChieu(0);
                                adapterGioChieuPhim = new AdapterGioChieuPhim(lichChieu.result.get(0), GiaoDienDatVeXemPhim.this);
                                gridThoiGianChieu.setAdapter(adapterGioChieuPhim);
                                gridThoiGianChieu.setVisibility(View.VISIBLE);
                                visiablePhimInfo(View.GONE);
                            }
                            // This panel is shown even when msgCode is not 1 or the list is empty;
                            // in that case the grids keep their old adapters.
                            lnSauChonPhim.setVisibility(View.VISIBLE);

                        } else {
                            showDialogAlert2("Không lấy được thông tin lịch chiếu.");
                        }

                    }
                }).getLichChieuPhim(this, idRap, idPhim);

            } catch (Exception e) {
                hideLoadingScreen();
                lnSauChonPhim.setVisibility(View.GONE);

            }

        }

    }

    public void xulyGetGheNgoiTrongBHD(String idRap, String idPhim, String idKhungGio, String dsVe) {

    }

    public void getGheNgoiCuaPhim(String idRap, String idPhim, String idKhungGio) {
        // The previous room is cleared first so a failed lookup cannot leave stale seats behind.
        phongGet = null;
        visiablePhimInfo(View.GONE);
        VMLog.d("GiaoDienThanhToanInternet", "idRap : " + idRap + " ,idPhim : " + idPhim + " ,idKhungGio : " + idKhungGio);
        // All three ids must be non-empty; otherwise nothing is requested and no dialog is shown.
        if ((idRap == null || idRap.isEmpty())
                || (idPhim == null || idPhim.isEmpty()) || (idKhungGio == null || idKhungGio.isEmpty())) {
            return;
        }

        // "BHD" is tested before "GLX", so an id containing both takes the BHD path.
        if (idRap.contains("BHD")) {
            DialogChonGheXemPhim.isBHD = true;
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            VMLog.d("GiaoDienThanhToanInternet", "layDanhSachVePhimBHD : " + data.toString());
                            if (idRap.contains("BHD")) {
                                DialogChonGheXemPhim.isBHD = true;
                                ResultLoaiVeBHD resultLoaiVeBHD = new Gson().fromJson(data.toString(), ResultLoaiVeBHD.class);
                                // For BHD and GLX, phongChieu holds only the ticket list, with no
                                // seat map.
                                phongChieu = new Phong();
                                phongChieu.giaVe = resultLoaiVeBHD.result;
                                // The ids are kept in fields because the ticket-type dialog opens
                                // before any seat lookup, and that later step needs them.
                                GiaoDienDatVeXemPhim.this.idKhungGio = idKhungGio;
                                GiaoDienDatVeXemPhim.this.idPhim = idPhim;
                                GiaoDienDatVeXemPhim.this.idRap = idRap;
                                showDialogChonLoaiVe();
                                VMLog.d("GiaoDienThanhToanInternet", "resultLoaiVeBHD : " + resultLoaiVeBHD.toString());

                            } else if (idRap.startsWith("123P")) {// Galaxy
                                xulyGetGheNgoiBHDGalaxy(idRap, idPhim, idKhungGio, data.toString());
                            } else {
                                xulyGetGheNgoiCgvPlatium(data.toString());
                            }
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            // Clearing the chosen time on any failure makes the user pick a
                            // showtime again.
                            posGridGioChieu = -1;
                        }
                    }
                }).layDanhSachVePhimBHD(this, idRap, idPhim, idKhungGio);
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }
        } else if (idRap.contains("GLX")) {
            /*
             * Lấy loại vé GLX
             */
            DialogChonGheXemPhim.isGLX = true;
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            DialogChonGheXemPhim.isGLX = true;
                            ResultLoaiVeBHD resultLoaiVeBHD = new Gson().fromJson(data.toString(), ResultLoaiVeBHD.class);
                            phongChieu = new Phong();
                            phongChieu.giaVe = resultLoaiVeBHD.result;
                            GiaoDienDatVeXemPhim.this.idKhungGio = idKhungGio;
                            GiaoDienDatVeXemPhim.this.idPhim = idPhim;
                            GiaoDienDatVeXemPhim.this.idRap = idRap;
                            showDialogChonLoaiVeGLX();
                            VMLog.d("GiaoDienThanhToanInternet", "resultLoaiVeGLX : " + resultLoaiVeBHD.toString());
                            VMLog.d("GiaoDienThanhToanInternet", "layDanhSachVePhimGLX resultLoaiVeBHD: " + resultLoaiVeBHD.toString());
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            posGridGioChieu = -1;
                        }
                    }
                }).layDanhSachVePhimGLX(this, idRap, idPhim, idKhungGio);
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }

        } else {
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            VMLog.d("GiaoDienThanhToanInternet", "getGheNgoiCuaPhim : " + data.toString());
                            if (idRap.startsWith("123P")) {// Galaxy
                                xulyGetGheNgoiBHDGalaxy(idRap, idPhim, idKhungGio, data.toString());
                            } else {
                                xulyGetGheNgoiCgvPlatium(data.toString());
                            }
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            posGridGioChieu = -1;
                        }
                    }
                }).getGheNgoiCuaPhim(this, idRap.trim(), idPhim.trim(), idKhungGio.trim());
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }

        }

    }

    public void xulyGetGheNgoiBHDGalaxy(String idRap, String idPhim, String idKhungGio, String dataRap) {
        Result123P result123 = new Gson().fromJson(dataRap.toString(), Result123P.class);
        VMLog.d("GiaoDienThanhToanInternet", "getGheNgoiCuaPhim Result123P: " + dataRap.toString());
        ObjectLayDSPhimBHD input = new ObjectLayDSPhimBHD();
        input.idRap = idRap;
        input.idPhim = idPhim;
        input.idKhungGio = idKhungGio;
        // The ticket prices from the first response are sent with the seat request.
        input.dsVe = result123.result.giaVe;
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess && data != null) {
                    VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA : " + data);
                    phongGet = new Gson().fromJson(data.toString(), Phong.class);
                    if (phongGet != null && phongGet.phong != null) {
                        // The prices from the first response replace any giaVe in the room
                        // response, so seats and prices come from the same lookup.
                        phongGet.giaVe = result123.result.giaVe;
                        VMLog.d("GiaoDienThanhToanInternet", "phongGet 123 : " + phongGet.toString());
                        xulyMergeGhe();
                    } else {
                        showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                        posGridGioChieu = -1;
                    }

                }
            }
        }).layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA(this, input);
    }

    public void xulyGetGheNgoiCgvPlatium(String data) {
        try {
            // msgCode is read before any Gson mapping, so a non-1 code shows the server's
            // msgContent instead of being parsed as a room.
            int msgCode = new JSONObject(data).getInt("msgCode");
            if (msgCode == 1) {
                ResultCGV result = new Gson().fromJson(data.toString(), ResultCGV.class);
                if (result.result == null || result.result.toString().isEmpty()) {
                    showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                    posGridGioChieu = -1;
                } else {
                    // The room is parsed a second time from the text returned by result's
                    // toString, and only a room with a non-null phong reaches the merge.
                    phongGet = new Gson().fromJson(result.result.toString(), Phong.class);
                    VMLog.d("GiaoDienThanhToanInternet", "phongGet : " + phongGet.toString());
                    if (phongGet != null && phongGet.phong != null) {
                        xulyMergeGhe();
                    } else {
                        showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                        posGridGioChieu = -1;
                    }
                }
            } else {
                posGridGioChieu = -1;
                String msgcontetn = new JSONObject(data).getString("msgContent");
                showDialogAlert2(msgcontetn);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

}
