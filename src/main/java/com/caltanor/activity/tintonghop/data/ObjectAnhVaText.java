/*
 * Plain holder for one article's text, image and video addresses, source, creation time and
 * display positions, with every field public and set by callers.
 */
package com.caltanor.activity.tintonghop.data;

import com.google.gson.Gson;

public class ObjectAnhVaText {
    public String text;
    public String urlImage;
    public String urlVideo;
    public String sMoTa;
    public String nKieuHienThi;
    public String id;
    public String source;
    public String created;
    public boolean isGetUrlImage = false;
    public int nViTriDanhMuc = 0;
    public int page = 0;
    // dung de lay vi tri cua item trong items lon
    public int ViTriTrongDanhSach;
    public String sLinkGocBaiBao = "";
    public String sTenVideo;

    @Override
    public String toString() {
        // Serialises the fields to JSON with Gson, showing each one's current value.
        return new Gson().toJson(this);
    }
}
