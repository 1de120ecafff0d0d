/*
 * Keeps one place's contact and media entries, mostly as single strings, with optional string
 * lists for extra values. Only video has list logic. setDataVideoFromListStringSplitChamPhay
 * splits a semicolon-joined string, keeps the first piece as sVideo and sends the rest through
 * addVideo into arrVideo. editVideo and deleteVideo then change that list by index. showListVideo
 * and showAddMoreVideo turn that state into yes/no answers for display.
 */
package com.caltanor.activity.location.data;

import java.util.ArrayList;

public class ObjectSaveItemLayer1Place {

    public String sCyneLinWeb = "";
    public String sImage = "";
    public String sVideo = "";
    public String sAudio = "";
    public String sEmail = "";
    public String sMobile = "";
    public String sCellPhone = "";
    public String sWeb = "";
    public String photos = "";
    public String description = "";

    public ArrayList<String> arrImage;
    public ArrayList<String> arrVideo;
    public ArrayList<String> arrWeb;
    public ArrayList<String> arrDescription;
    public ArrayList<String> arrMobile;
    public ArrayList<String> arrCellPhone;
    public ArrayList<String> arrEmail;

    /**
     * Resets both video fields first, so a null or empty input leaves sVideo empty and arrVideo
     * null. Example: "a;b;c" gives sVideo "a" and arrVideo [b, c]. String.split drops trailing
     * empty pieces, so "a;;" yields only "a".
     */
    public void setDataVideoFromListStringSplitChamPhay(String listData) {
        sVideo = "";
        arrVideo = null;
        if (listData != null) {
            if (listData.length() > 0) {
                String[] arrText = listData.split(";");
                if (arrText != null) {
                    if (arrText.length > 0) {
                        sVideo += arrText[0];

                        if (arrText.length > 1) {
                            for (int i = 0; i < arrText.length - 1; i++) {
                                addVideo(arrText[i + 1]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the whole input into description without splitting it, and always clears
     * arrDescription.
     */
    public void setDataDescriptionFromListStringSplitChamPhay(String listData) {
        description = "";
        arrDescription = null;
        if (listData != null) {
            if (listData.length() > 0) {
                description = listData;
            }
        }
    }

    public void addVideo(String data) {
        if (data == null) {
            return;
        }

        // The list is created lazily, so it stays null until the first non-null add.
        if (arrVideo == null) {
            arrVideo = new ArrayList <>();
        }

        arrVideo.add(data);
    }

    public void editVideo(int position, String data) {
        if (data == null) {
            return;
        }

        if (arrVideo == null) {
            arrVideo = new ArrayList <>();
        }
        // Positions at or past the end are ignored rather than appended.
        if (position < arrVideo.size()) {
            arrVideo.set(position, data);
        }
    }

    public void deleteVideo(int position) {
        if (arrVideo == null) {
            arrVideo = new ArrayList <>();
        }
        if (position < arrVideo.size()) {
            arrVideo.remove(position);
        }
    }

    public boolean showListVideo() {
        if (arrVideo == null || arrVideo.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean showAddMoreVideo() {
        // A primary video made only of whitespace counts as not set.
        if (sVideo == null || sVideo.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
