/*
 * Builds one row from a category item: the row title is the item's key, and its data list holds
 * one entry for each child followed by one for the item itself.
 */
package com.caltanor.activity.tintonghop.data;

import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import java.util.ArrayList;

public class ObjectDongDieuKhienThongTinTongHopLoai1 {
    public String sTieuDeDong = "";
    public ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> arrDuLieuDong = new ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1>();

    /**
     * The item is always added last, e.g. an item with two children gives three entries with the
     * item at index 2; a null item leaves an empty list and an empty title.
     */
    public ObjectDongDieuKhienThongTinTongHopLoai1(CmRealTimeCategoryType.ItemRealTimeCategoryType item) {
        arrDuLieuDong.clear();
        if (item != null) {
            if (item.key != null) {
                sTieuDeDong = item.key;
            }
            // them item vao childs
            if (item.childs != null && item.childs.size() > 0) {
                for (int i = 0; i < item.childs.size(); i++) {
                    arrDuLieuDong.add(new ObjectDuLieuDongDieuKhienThongTinTongHopLoai1(
                            item.childs.get(i)));
                }
            }
            // them chinh noi no vao
            arrDuLieuDong.add(
                    new ObjectDuLieuDongDieuKhienThongTinTongHopLoai1(item));
        }
    }

    public ObjectDongDieuKhienThongTinTongHopLoai1() {
        arrDuLieuDong.clear();
    }

    /**
     * Reads straight from the list with no bounds check, so pos must be below the number of
     * entries added.
     */
    public ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 getItem(int pos) {
        return arrDuLieuDong.get(pos);
    }

    public void addItem(ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 item) {
        arrDuLieuDong.add(item);
    }

}
