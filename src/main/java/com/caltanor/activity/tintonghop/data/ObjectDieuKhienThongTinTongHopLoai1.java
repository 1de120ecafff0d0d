/*
 * Holds an ordered list of sections addressed by index. Both methods check the index against the
 * list size and reject a null entry first; setDuLieuChoTieuDe then hands the items to that section
 * and getDuLieuMuc returns it, so an index at or past the size is ignored or yields null.
 */
package com.caltanor.activity.tintonghop.data;

import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import java.util.ArrayList;

public class ObjectDieuKhienThongTinTongHopLoai1 {
    private String TAG = "ObjectDieuKhienThongTinTongHopLoai1";
    public ArrayList<ObjectMucDieuKhienThongTinTongHopLoai1> arrMuc = new ArrayList<ObjectMucDieuKhienThongTinTongHopLoai1>();

    public ObjectDieuKhienThongTinTongHopLoai1() {
        arrMuc.clear();
    }

    public void setDuLieuChoTieuDe(int viTriMuc, ArrayList<CmRealTimeCategoryType.ItemRealTimeCategoryType> arrItem) {
         if (arrMuc != null && arrMuc.size() > viTriMuc && arrMuc.get(viTriMuc) != null) {
            arrMuc.get(viTriMuc).setData(arrItem);
        }
    }

    public ObjectMucDieuKhienThongTinTongHopLoai1 getDuLieuMuc(int viTriMuc) {
        if (arrMuc != null && arrMuc.size() > viTriMuc && arrMuc.get(viTriMuc) != null) {
            return arrMuc.get(viTriMuc);
        }
        return null;
    }

}
