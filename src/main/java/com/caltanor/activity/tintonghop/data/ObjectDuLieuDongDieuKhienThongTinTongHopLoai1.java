/*
 * Copies the display fields of one category item into strings that start empty rather than null.
 */
package com.caltanor.activity.tintonghop.data;

import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

public class ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 {
    public String sText = "";
    public String color = "";
    public String effect = "";
    public String source = "";
    public String value = "";
    public String row = "";

    /**
     * Each field is copied only when it is not null, so a null item, or a null field such as
     * color, leaves the empty-string default in place.
     */
    public ObjectDuLieuDongDieuKhienThongTinTongHopLoai1(CmRealTimeCategoryType.ItemRealTimeCategoryType itemRealTimeCategoryType) {
        if (itemRealTimeCategoryType != null) {
            if (itemRealTimeCategoryType.text != null) {
                sText = itemRealTimeCategoryType.text;
            }
            if (itemRealTimeCategoryType.color != null) {
                color = itemRealTimeCategoryType.color;
            }
            if (itemRealTimeCategoryType.effect != null) {
                effect = itemRealTimeCategoryType.effect;
            }
            if (itemRealTimeCategoryType.source != null) {
                source = itemRealTimeCategoryType.source;
            }
            if (itemRealTimeCategoryType.value != null) {
                value = itemRealTimeCategoryType.value;
            }
            if (itemRealTimeCategoryType.row != null) {
                row = itemRealTimeCategoryType.row;
            }
        }
    }

    /**
     * Assigns every argument as given, nulls included, so unlike the item constructor this one can
     * leave fields null; the fifth argument fills value.
     */
    public ObjectDuLieuDongDieuKhienThongTinTongHopLoai1(String sText, String color, String effect, String source,
            String vaule, String row) {
        this.sText = sText;
        this.color = color;
        this.effect = effect;
        this.source = source;
        this.value = vaule;
        this.row = row;
    }
}
