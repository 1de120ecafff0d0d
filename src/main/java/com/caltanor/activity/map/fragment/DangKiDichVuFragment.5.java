package com.caltanor.activity.map.fragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.ScreenInfo;
import common.VMLog;

/**
 * Form fragment with a map, map style switches, text fields, five video slots and nine image
 * slots. Images are uploaded one at a time through the slot listeners.
 */
public class DangKiDichVuFragment extends Fragment {

    private View rootView;

    // thông tin chung chung
    private TextView tvTitleView;
    private ImageButton btnDeleteTin;
    private Button btnEditBatDongSan;
    private ImageView ivThuNhoBanDo;
    private Button btnCreateBatDongSan;
    private GoogleMap mGoogleMap;
    private TextView tvMapStyleNormal;
    private TextView tvMapStyleHybird;
    private TextView tvMapStyleSattelite;
    private TextView tvTieuDeThongTinChungBatDongSan;
    private TextView tvLoaiTinBatDongSan;
    private TextView tvThoiGianBatDongSan;
    private EditText edtLat;
    private EditText edtLng;
    private EditText edtDiaChiBatDongSan;
    private EditText edtDienThoaiBatDongSan;
    private EditText edtDienTichBatDongSan;
    private EditText edtEmailBatDongSan;
    private EditText edtGiaBatDongSan;
    private EditText edtLienHeBatDongSan;
    private EditText edtTieuDeDangTinBatDongSan;
    private EditText edtMoTaBatDongSan;
    private LinearLayout panelLoadImageBatDongSan;
    private LinearLayout panelMoTaBatDongSan;
    private LinearLayout panelChuaViDeoBDS;
    private CustomScrollView customScrollView;
    /**
     * Fixed at nine slots, laid out three per row.
     */
    private ViewLoadImage arrViewLoadImageBatDongSan[];
    /**
     * Fixed at five slots.
     */
    private ViewLoadVideo arrViewLoadVideoBDS[];

    // du lieu bất động sản
    private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS;
    private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
    private String JSON_DS_LOAI_TIN_BDS;

    // id tin bat đong san
    private String idTinBatDongSan;

    // chỉ số ảnh đang upload
    int nDem;
    // kiểm tra action update ảnh hay đang ký
    boolean bCreate;

    // style cua map
    private int nMaMauHienTai;

    /**
     * Builds the form once per view: each lookup and listener sits behind a null check. Calling it
     * again therefore adds no duplicate listeners, video views or image rows. rootView must
     * already be set, because every lookup goes through it.
     */
    private void khoiTaoGiaoDienBDS() {

        VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienBDS : ================ khoi tao BDS");

        {
            // The category list is loaded only while the JSON string is empty. If the default
            // returns null, the next call tries again. If parsing fails, the string is already
            // set, so no retry happens and cmLoaiTinBDS keeps its previous value.
            if (JSON_DS_LOAI_TIN_BDS == null || JSON_DS_LOAI_TIN_BDS.trim().length() == 0) {
                JSON_DS_LOAI_TIN_BDS = DataDefault.getDanhMucBatDongSan();
                if (JSON_DS_LOAI_TIN_BDS != null) {
                    try {
                        cmLoaiTinBDS = new Gson().fromJson(JSON_DS_LOAI_TIN_BDS, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // thoi gian su dung dich vu ( default )
        if (Data.nLangId == 1) {
            // Rebuilt on every call. Each entry's name is the duration in hours, 24 times the day
            // count in its title; for example "72" goes with 3 days. This list and the one below
            // must stay in step, because only the titles differ.
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 ngày\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 ngày\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 ngày\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 ngày\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 ngày\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 ngày\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 ngày\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 ngày\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 ngày\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 ngày\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 ngày\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 ngày\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 ngày\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 ngày\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 ngày\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 ngày\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 ngày\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 ngày\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 ngày\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 ngày\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 ngày\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 ngày\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 ngày\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 ngày\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 ngày\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 ngày\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 ngày\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 ngày\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 ngày\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 ngày\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 ngày\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        } else {
            // Any language id other than 1 gets the English titles.
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 day\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 day\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 day\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 day\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 day\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 day\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 day\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 day\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 day\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 day\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 day\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 day\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 day\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 day\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 day\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 day\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 day\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 day\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 day\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 day\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 day\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 day\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 day\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 day\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 day\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 day\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 day\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 day\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 day\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 day\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 day\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        }

        // khởi tạo giao diện BDS
        if (tvTitleView == null) {
            tvTitleView = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
            tvTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuayVeThongTinLop1();
                }
            });
        }

        // Unlike the other widgets, this one is looked up and rebound on every call.
        // setOnClickListener replaces the previous listener, so no duplicate handlers pile up.
        btnDeleteTin = (ImageButton) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
        btnDeleteTin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reads idTinBatDongSan at click time, so it picks up an id set later by an image
                // upload.
                xoaTinBDS(idTinBatDongSan);
            }
        });

        if (btnEditBatDongSan == null) {
            btnEditBatDongSan = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_sua);
            btnEditBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before the upload chain starts, because the chain
                    // continues through callbacks that run after this click returns.
                    bCreate = false;
                    actionUpLoadAnh();
                }
            });
        }

        if (ivThuNhoBanDo == null) {
            ivThuNhoBanDo = (ImageView) rootView.findViewById(R.id.map_to_choice_location_framgent_iv_thu_gon_ban_do);
            ivThuNhoBanDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thuNhoBanDo();
                }
            });
        }

        if (btnCreateBatDongSan == null) {
            btnCreateBatDongSan = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_dang_ki);
            btnCreateBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is shrunk before starting a new registration, unless it is already
                    // shrunk.
                    if (!kiemTraDangThuNhoBanDo()) {
                        thuNhoBanDo();
                    }
                    bCreate = true;
                    actionUpLoadAnh();
                }
            });
        }

        // xử lý map
        if (tvMapStyleNormal == null) {
            tvMapStyleNormal = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_normal);
            tvMapStyleNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        // GoogleMap map type 1 is MAP_TYPE_NORMAL. Clicks are ignored until
                        // mGoogleMap is set.
                        mGoogleMap.setMapType(1); // normal
                        // Opaque ARGB colour passed on through setMaMau for the normal map style.
                        nMaMauHienTai = 0xFF0331F8;
                        setMaMau();
                    }
                }
            });
        }
        if (tvMapStyleHybird == null) {
            tvMapStyleHybird = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_hybrid);
            tvMapStyleHybird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        // GoogleMap map type 4 is MAP_TYPE_HYBRID.
                        mGoogleMap.setMapType(4); // hybird
                        // Hybrid and satellite share the same colour value.
                        nMaMauHienTai = 0xFF00F71D;
                        setMaMau();
                    }
                }
            });
        }
        if (tvMapStyleSattelite == null) {
            tvMapStyleSattelite = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_satellite);
            tvMapStyleSattelite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        // GoogleMap map type 2 is MAP_TYPE_SATELLITE.
                        mGoogleMap.setMapType(2);     // sattelite
                        nMaMauHienTai = 0xFF00F71D;
                        setMaMau();
                    }
                }
            });
        }

        // thong tin chung bat dong san
        if (tvTieuDeThongTinChungBatDongSan == null) {
            tvTieuDeThongTinChungBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_tieu_de_thong_tin_chung);
        }

        if (tvLoaiTinBatDongSan == null) {
            tvLoaiTinBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_loai_tin);
            tvLoaiTinBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on every click.
                    QuanLyLoaiTinPopup popup = new QuanLyLoaiTinPopup();
                    popup.show(v);
                }
            });
        }

        if (tvThoiGianBatDongSan == null) {
            tvThoiGianBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thoi_han_dang_tin);
            tvThoiGianBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThoiGianSuDungDichVuPopup popup = new ThoiGianSuDungDichVuPopup();
                    popup.show(v);
                }
            });
        }

        if (edtLat == null) {
            edtLat = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_latitude);
        }
        if (edtLng == null) {
            edtLng = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_longitude);
        }

        if (edtDiaChiBatDongSan == null) {
            edtDiaChiBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dia_chi);
        }
        if (edtDienThoaiBatDongSan == null) {
            edtDienThoaiBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dien_thoai);
        }
        if (edtDienTichBatDongSan == null) {
            edtDienTichBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dien_tich);
        }
        if (edtEmailBatDongSan == null) {
            edtEmailBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_email);
        }
        if (edtGiaBatDongSan == null) {
            edtGiaBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_gia);
        }
        if (edtLienHeBatDongSan == null) {
            edtLienHeBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_lien_he);
        }

        if (edtTieuDeDangTinBatDongSan == null) {
            edtTieuDeDangTinBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_tieu_de);
        }

        if (edtMoTaBatDongSan == null) {
            edtMoTaBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_edt_mo_ta);
        }

        if (panelMoTaBatDongSan == null) {
            panelMoTaBatDongSan = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_mo_ta);
        }

        // PANEL VIDEO BAT DONG SAN
        if (panelChuaViDeoBDS == null) {
            panelChuaViDeoBDS = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_chua_video_bds);

            // khoi tao so luong video
            arrViewLoadVideoBDS = new ViewLoadVideo[5];
            for (int i = 0; i < arrViewLoadVideoBDS.length; i++) {
                arrViewLoadVideoBDS[i] = new ViewLoadVideo(getActivity());
                panelChuaViDeoBDS.addView(arrViewLoadVideoBDS[i], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        if (panelLoadImageBatDongSan == null) {
            panelLoadImageBatDongSan = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh);

            // Three centred rows, each taking three image cells.
            LinearLayout panelLoadImage1 = new LinearLayout(getActivity());
            panelLoadImage1.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage2 = new LinearLayout(getActivity());
            panelLoadImage2.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage3 = new LinearLayout(getActivity());
            panelLoadImage3.setGravity(Gravity.CENTER);

            // Sizes for the image grid. For a 1080 px screen: nW = 1050 is the row width, nWH =
            // (1050 - 24) / 3 = 342 is each cell's width, and nH = (342 - 17) * 3 / 4 + 18 = 261
            // is the row and cell height. Integer division truncates 243.75 to 243 before adding
            // 18.
            int nW = ScreenInfo.getScreenWidth(getActivity()) - 30;
            int nWH = (nW - 24) / 3;
            int nH = (nWH - 17) * 3 / 4 + 18;

            panelLoadImageBatDongSan.addView(panelLoadImage1, nW, nH);
            panelLoadImageBatDongSan.addView(panelLoadImage2, nW, nH);
            panelLoadImageBatDongSan.addView(panelLoadImage3, nW, nH);

            // khoi tao so luong anh
            arrViewLoadImageBatDongSan = new ViewLoadImage[9];
            for (int i = 0; i < arrViewLoadImageBatDongSan.length; i++) {
                arrViewLoadImageBatDongSan[i] = new ViewLoadImage(getActivity());
                // Each slot gets a distinct id, from "id_abc0" to "id_abc8".
                arrViewLoadImageBatDongSan[i].setIdView("id_abc" + i, customScrollView);
                arrViewLoadImageBatDongSan[i].bStatusKhoaLayAnhtuWeb = false;
                arrViewLoadImageBatDongSan[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
                    @Override
                    public void onFinishUploadImage(Object obj) {
                        CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) obj;
                        if (tmp != null) {
                            String sLink = tmp.msgContent;
                            // The result is written to the slot at nDem, not to the view that
                            // fired the callback. So nDem must still point at the uploading image
                            // when this arrives. A null result leaves that slot's url unchanged,
                            // but the chain still moves on.
                            arrViewLoadImageBatDongSan[nDem].url = sLink;
                        }
                        // Each finished upload calls actionUpLoadAnh again, so the images are sent
                        // one after another through callbacks rather than in a loop.
                        actionUpLoadAnh();
                    }

                    @Override
                    public void onFailseUploadImage() {
                        // A failed upload also continues the chain, so one bad image does not stop
                        // the remaining ones.
                        actionUpLoadAnh();
                    }

                    @Override
                    public void onFinishDeleteImage() {
                        // Deleting clears the url of the slot at nDem, the same index the upload
                        // callbacks use.
                        arrViewLoadImageBatDongSan[nDem].url = "";
                    }

                    @Override
                    public void onFinishUploadImageWithID(String sId) {
                        // Only the first id returned is kept while idTinBatDongSan is empty; later
                        // ids are logged but ignored. idTinBatDongSan must be non-null here or
                        // length() throws.
                        if (idTinBatDongSan.length() == 0) {
                            idTinBatDongSan = sId;
                        }
                        VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienBDS : onFinishUploadImageWithID : idTinBatDongSan : " + idTinBatDongSan);
                    }
                });

                // i / 3 is integer division, so indexes 0-2 go to the first row, 3-5 to the second
                // and 6-8 to the third.
                if (i / 3 == 0) {
                    panelLoadImage1.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                } else if (i / 3 == 1) {
                    panelLoadImage2.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                } else {
                    panelLoadImage3.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                }
            }
        }
    }
}
