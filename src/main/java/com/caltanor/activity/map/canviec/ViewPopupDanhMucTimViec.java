/*
 * Shows a tappable label that opens a PopupTimNhanhDiaDiem listing categories, and remembers the
 * chosen category id. The list starts as the default JSON from DataDefault and can be replaced
 * through setDanhSachHienThi. A pick in the popup updates the label and idSelect, then notifies
 * the listener. setKeyLuuTru restores a label and id through Data under a key, and luuTruGiaTri
 * writes them back under the same key. Most steps swallow exceptions, so bad input usually leaves
 * the earlier state in place.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.view.PopupTimNhanhDiaDiem;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.VMLog;

public class ViewPopupDanhMucTimViec extends LinearLayout {
    public final String TAG = "ViewPopupDanhMucTimViec";
    /**
     * Held as an Activity, since every constructor takes one; it is used for inflation, strings,
     * the Data calls, the keyboard service and the popup.
     */
    private Activity context;

    /**
     * Selected category id, where 0 means nothing chosen; getIdMucLuaChon turns any value of 0 or
     * below into an empty string.
     */
    private int idSelect = 0;

    /**
     * Passed unchanged to the popup's setHienThi on each open, so setKieuHienThi only affects
     * later opens.
     */
    private int nViTriHienThi = 2;

    /**
     * Key used by luuTruGiaTri to store the selection and by setKeyLuuTru to restore it; it
     * changes only when setKeyLuuTru gets a non-null key.
     */
    private String keyLuuTruSelectCate = "";

    public ViewPopupDanhMucTimViec(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewPopupDanhMucTimViec(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPopupDanhMucTimViec(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private View layout;

    private TextView tvText;

    /**
     * Raw JSON last parsed into cmDanhSachBatDongSan, the list that the popup shows and setGiaTri
     * searches.
     */
    private String ds;

    private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan;

    private ViewPopupDanhMucTimViecListener listener;

    public void setListener(ViewPopupDanhMucTimViecListener listener) {
        this.listener = listener;

    }

    /**
     * The key is recorded before the lookup, so a later luuTruGiaTri writes under it even when
     * nothing was stored yet. Stored text is parsed as ObjectLuuSelectCate: name goes to the label
     * and Id1 becomes idSelect. A parse error or a null result is swallowed and leaves label and
     * id as they were. A later setDanhSachHienThi with coGiaTriMacDinh false resets both again, so
     * call this afterwards.
     */
    public void setKeyLuuTru(String sKey) {
        if (sKey != null) {
            keyLuuTruSelectCate = sKey;
            String ketQuaLuuTru = Data.getKetQuaTimKiemGanNhat(context, keyLuuTruSelectCate);
            if (ketQuaLuuTru != null && ketQuaLuuTru.length() > 0) {
                try {
                    ObjectLuuSelectCate objLuu = new Gson().fromJson(ketQuaLuuTru,
                            ObjectLuuSelectCate.class);

                    tvText.setText(objLuu.name);

                    this.idSelect = objLuu.Id1;

                    VMLog.e(TAG ,"setKeyLuuTru : idSelect " + this.idSelect);

                } catch (Exception e) {
                }
            }
        }
    }

    public void settextColor(int nMaMau) {
        if (tvText != null) {
            tvText.setTextColor(nMaMau);
        }
    }

    public void settextgravity(int nGravity) {
        if (tvText != null) {
            tvText.setGravity(nGravity);
        }
    }

    /**
     * Stores the label text as name and idSelect as Id1, as JSON under the current key; any
     * failure is ignored.
     */
    public void luuTruGiaTri() {
        try {
            ObjectLuuSelectCate obj = new ObjectLuuSelectCate();
            obj.name = "" + tvText.getText().toString();
            obj.Id1 = idSelect;

            VMLog.e(TAG ,"luuTruGiaTri : idSelect : " + idSelect );
            Data.luuKetQuaTimKiemGanNhat(context, keyLuuTruSelectCate, new Gson().toJson(obj));
        } catch (Exception e) {

        }
    }

    /**
     * A null list keeps the current one. With coGiaTriMacDinh false, the label and idSelect go
     * back to the unselected state, and an entry with catId -2 and that same title is put at the
     * front of the list. Each such call adds one more front entry to whatever list is current. If
     * the list or its childs is missing, the add fails silently.
     */
    public void setDanhSachHienThi(String sDanhSach, boolean coGiaTriMacDinh) {
        if (sDanhSach != null) {
            ds = sDanhSach;
            cmDanhSachBatDongSan = new Gson().fromJson(ds,
                    ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
        }

        if (coGiaTriMacDinh == false) {
            tvText.setText(context.getString(R.string.search_category_title));
            idSelect = 0;

            try {
                DataDefault.ObjectItemDanhMucDiaDiem obj = new DataDefault.ObjectItemDanhMucDiaDiem();
                obj.catId = -2;
                obj.name = context.getString(R.string.search_category_title);
                cmDanhSachBatDongSan.childs.add(0, obj);

            } catch (Exception e) {

            }
        }

    }

    public void setKieuHienThi(int nViTri) {
        nViTriHienThi = nViTri;
    }

    public void setCapsLock(boolean status) {
        if (tvText != null) {
            tvText.setAllCaps(status);
        }
    }

    /**
     * The null check on tvText makes the lookup, the default list parse and the click wiring run
     * once. A tap bolds the label, closes the soft keyboard and opens the popup anchored at the
     * label with the current list. The label returns to normal weight only through the search
     * callback. Errors while building or showing the popup are swallowed.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.view_popup_select, this);

        if (tvText == null) {
            tvText = (TextView) layout.findViewById(R.id.view_popup_select_tv);
            tvText.setText(context.getString(R.string.search_category_title));
            ds = DataDefault.getDanhMucViecLamCoTrangThaiKhongChon();
            cmDanhSachBatDongSan = new Gson().fromJson(ds,
                    ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);

            tvText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvText.setTypeface(null, Typeface.BOLD);

                    try {
                        final PopupTimNhanhDiaDiem popupTimNhanhDiaDiem = new PopupTimNhanhDiaDiem(
                                context);
                        popupTimNhanhDiaDiem.setHienThi(nViTriHienThi);
                        popupTimNhanhDiaDiem.setDataDinhVi(cmDanhSachBatDongSan, false);
                        popupTimNhanhDiaDiem.setListener(new PopupTimNhanhDiaDiem.TimNhanhListener() {

                            @Override
                            public void TimNhanhListener_show() {

                            }

                            @Override
                            public void TimNhanhListener_showViewDangKiDinhVi() {
                            }

                            // Only this callback changes state. Label text, weight and idSelect
                            // are set before the listener is told, so a listener that reads
                            // getIdMucLuaChon sees the new id.
                            @Override
                            public void TimNhanhListener_search(int id, String name) {
                                tvText.setText("" + name);
                                tvText.setTypeface(null, Typeface.NORMAL);
                                idSelect = id;

                                VMLog.e(TAG ,"idselect = " + idSelect);

                                if (listener != null) {
                                    listener.ViewPopupDanhMucTimViecListener_onSelected();
                                }
                            }

                            @Override
                            public void TimNhanhListener_searchDinhViRieng() {

                            }

                            @Override
                            public void TimNhanhListener_searchAndShowPlace(String placeid,
                                                                            String lat, String lng) {
                            }

                            @Override
                            public void TimNhanhListener_KhongCoGiaTri() {

                            }
                        });
                        hideKeyboard();
                        popupTimNhanhDiaDiem.show(tvText);

                    } catch (Exception e) {

                    }

                }
            });
        }
    }

    /**
     * For example, 15 gives "15", while 0 or a negative id such as -2 gives an empty string.
     */
    public String getIdMucLuaChon() {
        return idSelect > 0 ? String.valueOf(idSelect) : "";
    }

    /**
     * Uses this view's window token; any failure is ignored.
     */
    private void hideKeyboard(){
        try{
            InputMethodManager imm = (InputMethodManager) context .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }catch (Exception e){

        }
    }

    /**
     * parseInt runs before the assignment, so a non-numeric value throws and changes nothing. A
     * number is stored even if no entry matches, in which case the label keeps its old text. For
     * example, "12" with an entry whose catId is 12 shows that entry's name.
     */
    public void setGiaTri(String categoryId) {
        try {
            idSelect = Integer.parseInt(categoryId);
            for (int i = 0; i < cmDanhSachBatDongSan.childs.size(); i++) {
                if (cmDanhSachBatDongSan.childs.get(i).catId == idSelect) {
                    tvText.setText(cmDanhSachBatDongSan.childs.get(i).name);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fired after each selection from the popup; ViewPopupTieuChiTimKiemTimViec uses the same
     * interface.
     */
    public interface ViewPopupDanhMucTimViecListener {
        void ViewPopupDanhMucTimViecListener_onSelected();
    }
    /**
     * Shape of the JSON saved and restored by both popup views. Id1 holds a category id here and a
     * list index in ViewPopupTieuChiTimKiemTimViec.
     */
    public static class ObjectLuuSelectCate {

        public String name;

        public int Id1;
    }
}
