/*
 * Gathers the data for one place being created: name, address, coordinates, a category id, the
 * contact and media entries, and a list of text-editor content blocks. getContent joins those
 * blocks into one string.
 */
package com.caltanor.activity.location.data;

import java.util.ArrayList;

import galtetec.controltexteditor.data.ObjectSaveContentTextEditor;

public class ObjectSavePlace {

    public static final String kiTuPhanCach = "@#@@#";

    public String sTen = "";
    public String sDiaChi = "";
    public double lat = 0;
    public double lng = 0;
    public int nIDDanhMuc;
    public ObjectSaveItemLayer1Place objectSaveItemLayer1Place = new ObjectSaveItemLayer1Place();
    public ArrayList <ObjectSaveContentTextEditor> arrContent = new ArrayList<ObjectSaveContentTextEditor>();

    /**
     * Joins each block's toString with kiTuPhanCach between neighbours only. Blocks A and B give
     * A, separator, B; an empty or null list gives "".
     */
    public String getContent() {

        StringBuilder kq = new StringBuilder("");

        if (arrContent != null && arrContent.size() > 0) {

            for (int i = 0; i < arrContent.size(); i++) {

                if (i > 0) {
                    kq.append(kiTuPhanCach);
                }

                kq.append(arrContent.get(i).toString());
            }
        }

        return kq.toString();
    }
}
