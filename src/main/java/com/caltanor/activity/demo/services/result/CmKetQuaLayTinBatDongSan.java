/*
 * Holds one listing record and derives its image links. getDanhSachLinkAnhCuThe first converts
 * every piece of image through BatDongSanServiceSecurity.getLinkAnhTrongTinBatDongSan. If
 * imageLink is non-empty, it then discards that list and builds one from imageLink instead.
 * toString dumps the object as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;

import common.VMLog;

import java.util.ArrayList;

public class CmKetQuaLayTinBatDongSan extends CmObject {
    public int id;
    public String category;
    public String title;
    public double latitude;
    public double longtitude;
    public String address;
    public String description;
    public String createDate;
    public String updateDate;
    public String exDate;
    public String price;
    public String area;
    public String name;
    public String phone;
    public String email;
    public String video;
    public String image;
    public int status;
    public String imageLink;
    /**
     * TAG is an instance field rather than a static one, so the Gson toJson call in toString
     * includes it in the output.
     */
    private String TAG = "CmKetQuaLayTinBatDongSan";

    /**
     * Lay ve danh sach anh cua tin
     *
     * @return ArrayList<String>. Danh sach link cua Anh
     */
    public ArrayList<String> getDanhSachLinkAnhCuThe() {
        ArrayList<String> kq = new ArrayList<String>();

        // Pieces are only null-checked, so empty pieces are converted too: "a;;b" makes three
        // calls, the middle one with an empty string. Exceptions here are swallowed and leave the
        // partial list.
        if (image != null && image.length() > 0) {
            try {
                String[] arr = image.split(";");
                if (arr != null) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i] != null) {
                            kq.add(BatDongSanServiceSecurity
                                    .getLinkAnhTrongTinBatDongSan(arr[i]));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }


        // imageLink, when present, replaces the list built from image
        if (imageLink != null && imageLink.length() > 0) {
            kq.clear();

            VMLog.e(TAG, "getDanhSachLinkAnhCuThe : imageLink : " + imageLink);

            // The whole string is trimmed before splitting, but each piece is converted untrimmed.
            // A blank piece adds an empty string, so list positions still match the stored pieces.
            // Example: " a; ;b " gives converted a, "", converted b.
            String[] arrLink = imageLink.trim().split(";");

            VMLog.e(TAG, "getDanhSachLinkAnhCuThe : imageLink.length() : " + arrLink.length);

            if (arrLink != null && arrLink.length > 0) {
                for (int i = 0; i < arrLink.length; i++) {
                    if (arrLink[i] != null) {

                        VMLog.e(TAG, "getDanhSachLinkAnhCuThe : imageLink : i: " + i + " - value: " + arrLink[i].trim());

                        if (arrLink[i].trim().length() > 0) {
                            kq.add(BatDongSanServiceSecurity
                                    .getLinkAnhTrongTinBatDongSan(arrLink[i]));
                        } else {
                            kq.add("");
                        }
                    }
                }
                return kq;
            }
        }

        return kq;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
