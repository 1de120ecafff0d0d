/*
 * Holds one listing record with personal, skill and job fields, and derives image links from image
 * and imageLink. getDanhSachAnh returns the converted image pieces as one semicolon-joined string.
 * getDanhSachLinkAnhCuThe returns them as a list with the imageLink pieces added. toString dumps
 * the object as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;

import java.util.ArrayList;

public class CmKetQuaLayTinCanViec extends CmObject {

    public int id;
    public String name;
    public String address;
    public String email;
    public String phone;
    public double latitude;
    public double longtitude;
    public String skill;
    public String computingSkill;
    public String foreignLanguage;
    public String education;
    public String experience;
    public String employeeTypeId;
    public String cv;
    public String jobTitle;
    public String salary;
    public String jobDescription;
    public String jobLevel;
    public String minSalary;
    public String maxSalary;
    public String createDate;
    public String updateDate;
    public String exDate;
    public String updatedBy;
    public String workLocation;
    public String imageLink;
    public String extendDate;
    public String status;
    public String experienceId;
    public String dateStart;
    public String expiredDate;
    public String categoryId;
    public String gender;
    public String birthday;
    public String accountId;
    public String educationId;
    public String jobLevelId;
    public int workLocationId;
    public String image;
    public String video;

    /**
     * Unlike the CmDiaDiem version, this converts every non-empty piece through
     * CanViecServiceSecurity.getLinkAnhTrongTinCanViec, even one that already starts with http.
     * Example: "a;;b" returns converted a, a semicolon, then converted b. A null image returns an
     * empty string.
     */
    public String getDanhSachAnh() {
        String result = "";

        StringBuilder kq = new StringBuilder();
        kq.append(result);

        if (image != null) {
            // An exception ends the loop, and the text built so far is returned.
            try {
                String[] arr = image.split(";");
                if (arr != null) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i] != null && arr[i].length() > 0) {

                            if (kq.toString().length() > 0) {
                                kq.append(";");
                            }
                            kq.append(CanViecServiceSecurity
                                    .getLinkAnhTrongTinCanViec(arr[i]));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return kq.toString();
    }

    /**
     * Collects the converted non-empty image pieces, then appends the imageLink pieces unconverted
     * and without clearing, so both sources appear. Example: image "a;b" and imageLink "x;;y" give
     * [converted a, converted b, x, y].
     */
    public ArrayList<String> getDanhSachLinkAnhCuThe() {
        ArrayList<String> kq = new ArrayList<>();

        if (image != null) {
            try {
                String[] arr = image.split(";");
                if (arr != null) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i] != null && arr[i].length() > 0) {

                            kq.add(CanViecServiceSecurity
                                    .getLinkAnhTrongTinCanViec(arr[i]));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        // Empty imageLink pieces are skipped, so the list holds no blank entries, unlike the
        // CmKetQuaLayTinBatDongSan version.
        if (imageLink != null && imageLink.length() > 0) {

            String[] arrLink = imageLink.split(";");
            if (arrLink != null && arrLink.length > 0) {
                for (int i = 0; i < arrLink.length; i++) {
                    if (arrLink[i] != null && arrLink[i].length() > 0) {
                        kq.add(arrLink[i]);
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
