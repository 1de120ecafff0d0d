/*
 * Builds JSON bodies and vieclamsrv URLs for job-seeker listings and passes both, with a result
 * class, to the inherited postKhongCauTrucCoMaHoa or postKhongCauTrucCoMaHoaTraVeString. Several
 * operations take input classes from BatDongSanServiceSecurity, so changing those classes changes
 * these request bodies too. A null input or id skips the request and calls handleError(null) when
 * a listener is set. Most URLs start from this class's own URL_ROOT, while the two searches and
 * the single-item lookup start from Data.getROOT_IP().
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmCanViec;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;

public class CanViecServiceSecurity  extends VMPostServiceSecurity{

    static  String URL_ROOT = "https://service.example";

    public CanViecServiceSecurity(VMHttpClient.ServiceListener listener) {
        this.listener = listener;
    }

    public  void getCanViec(Context context, GetCanViecInput input){
        // Posts the search filters to findNearest and reads the reply as CmCanViec.
        if(input != null)
        {
            postKhongCauTrucCoMaHoa(context,getURL_GET_VIEC_LAM(), input.toString(), CmCanViec.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * All filter ids are Strings, so any left null are left out of the JSON by default Gson.
     */
    public static  class  GetCanViecInput
    {
        public String jobLevelId;
        public String experienceId;
        public String educationId;
        public String categoryId;
        public String workLocationId;
        public String keyword;
        /**
         * offset and limit are primitives and are always sent, as 0 when unset.
         */
        public int offset;
        public int limit;
        public String minSalary;
        public String maxSalary;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public void CheckVaTaoTKCanViec(Context context)
    {
        // Sends an empty body to candidate/account/ with the account value from
        // ManageSeed.getAccount appended after the trailing slash; the reply is read as
        // CmKetQuaDangTinBatDongSan.
        postKhongCauTrucCoMaHoa(context,getLinkCheckVaTaoTKCanViec() + ManageSeed.getAccount(context), "", CmKetQuaDangTinBatDongSan.class);
    }
    private String getLinkCheckVaTaoTKCanViec() {

        return URL_ROOT + "/vieclamsrv/service/candidate/account/";
    }

    public void getCanViecByLatLng(Context context, GetCanViecByLatLngInput input){
        if(input != null)
        {
            // Same flow as getCanViec but against findByLatLong.
            postKhongCauTrucCoMaHoa(context,getURL_GET_VIEC_LAM_BY_LATLNG(), input.toString(), CmCanViec.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static  class  GetCanViecByLatLngInput
    {
        public String latitude;
        public String longtitude;
        public String distance;
        public int offset;
        public int limit;
        public String minSalary;
        public String maxSalary;
        /**
         * jobLevelId is a boxed Integer that starts null, so it is left out of the JSON unless
         * set; workLocationId is a primitive int and is always sent, as 0 when unset.
         */
        public Integer jobLevelId = null;
        public String categoryId;
        public int workLocationId;
        public String keyword;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }


    public  void getChiTietCanViec(Context context, String idCanViec){
        if(idCanViec != null)
        {
            // The id becomes the last path segment and the body is empty; the reply is read as the
            // nested CmCanViec.ObjectCanViec type, not CmCanViec.
            postKhongCauTrucCoMaHoa(context,getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(idCanViec), "", CmCanViec.ObjectCanViec.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * Built on Data.getROOT_IP() rather than URL_ROOT, so changing URL_ROOT does not move this
     * endpoint or the two below it.
     */
    private  String getURL_GET_VIEC_LAM(){
        return Data.getROOT_IP() + "/vieclamsrv/service/candidate/findNearest";
    }

    private  String getURL_GET_VIEC_LAM_BY_LATLNG(){
        return Data.getROOT_IP() + "/vieclamsrv/service/candidate/findByLatLong";
    }

    private  String getURL_GET_CHI_TIET_VIEC_LAM_BY_ID(String id){
        return Data.getROOT_IP() + "/vieclamsrv/service/candidate/" + id;
    }


    public void XacThucCanViec(Context context, BatDongSanServiceSecurity.XacThucBDSInput input)
    {
        if(input != null)
        {
            // Reuses the property verify body (phone number and token) for the candidate
            // verifyToken endpoint and reads the reply as CmXacThucBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkXacThucCanViec(), input.toString(), CmXacThucBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkXacThucCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/verifyToken";
    }

    public void LayTinCanViec(Context context,  BatDongSanServiceSecurity.LayTinBDSInput input)
    {
        if(input != null)
        {
            // Like LayTinBDS, this uses the postKhongCauTrucCoMaHoaTraVeString variant, with the
            // session/account body.
            postKhongCauTrucCoMaHoaTraVeString(context,getLinkLayDanhSachTinCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkLayDanhSachTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/findByAccountId";
    }

    public void KiemTraDangTinCanViec(Context context,  BatDongSanServiceSecurity.LayTinBDSInput input)
    {
        if(input != null)
        {
            // Sends the same session/account body to getRemainningResource.
            postKhongCauTrucCoMaHoa(context,getLinkKiemTraDangTinCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkKiemTraDangTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/getRemainningResource";
    }

    public void createCanViec(Context context, DangTinCanViecInput input)
    {
        if(input != null)
        {
            // Posts a new job-seeker listing to candidate/create and reads the reply as
            // CmKetQuaDangTinBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkCreateCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * Body for both createCanViec and SuaTinCanViec; id starts null and is then left out of the
     * JSON, and any value a caller sets is sent with either call.
     */
    public static  class  DangTinCanViecInput
    {
        public String sessionId;
        public String accountId;
        public String name;
        public String jobTitle;
        public String salary;
        public String minSalary;
        public String maxSalary;
        public String jobLevelId;
        public String categoryId;
        /**
         * Primitive coordinates are always sent, as 0.0 when unset.
         */
        public double latitude;
        public double longtitude;
        public String address;
        public String image;
        public String phone;
        public String education;
        public String skill;
        public String foreignLanguage;
        public String computingSkill;
        public String experience;
        public String video; // link video
        public String token;
        public String gender;// giới tính
        public String birthday;
        public String email;
        public String employeeType;
        public String workLocationId;
        public String dateStart;
        /**
         * exDate starts at 1 and is sent with every body unless changed; extendDate starts null
         * and is left out unless set.
         */
        public Integer exDate = 1;
        public Integer extendDate = null;
        public String imageLink;
        public String id = null;
        public String employeeTypeId;
        public String educationId;
        public String experienceId;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static String getLinkCreateCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/create";
    }

    public static String getLinkUpAnh(String id, String session, String idAcount) {
        // Path segments follow the order id, session, account id, so ("7","s","a") ends in
        // "/upload/7/s/a".
        return URL_ROOT + "/vieclamsrv/service/candidate/upload/" + id + "/" + session + "/" + idAcount;
    }
    public static String getLinkUpCV(String id, String session, String idAcount) {
        // Same segment order as getLinkUpAnh, under uploadCv instead of upload.
        return URL_ROOT + "/vieclamsrv/service/candidate/uploadCv/" + id + "/" + session + "/" + idAcount;
    }

    public void LayChiTietTinCanViec(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput input)
    {
        if(input != null)
        {
            // Reuses the property detail body and reads the reply as CmKetQuaLayTinCanViec.
            postKhongCauTrucCoMaHoa(context,getLinkLayChiTietTinCanViec(), input.toString(), CmKetQuaLayTinCanViec.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkLayChiTietTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/getDetailForAccount";
    }

    public void XoaTinCanViec(Context context,BatDongSanServiceSecurity.LayChiTietTinBDSInput input)
    {
        if(input != null)
        {
            // Posts the same identifiers as the detail lookup to deleteCandidateForAccount.
            postKhongCauTrucCoMaHoa(context,getLinkXoaTinCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkXoaTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/deleteCandidateForAccount";
    }

    public static String getLinkAnhTrongTinCanViec(String sID) {
        // Always builds a query URL, with no "http" pass-through unlike the property variant, so
        // null gives "...image=null".
        return URL_ROOT + "/vieclamsrv/service/candidate/getImage?image="+sID;
    }
    public static String getLinkCVTrongTinCanViec(String sID) {
        return URL_ROOT + "/vieclamsrv/service/candidate/downloadCV?cv="+sID;
    }
    public static String getIdAnhTrongTinCanViec(String input) {
        // Removes every occurrence of the getImage prefix, so ".../getImage?image=abc.jpg" yields
        // "abc.jpg"; null yields an empty string.
        if(input != null)
            return input.replace(URL_ROOT + "/vieclamsrv/service/candidate/getImage?image=","");
        else
            return "";
    }



    public void SuaTinCanViec(Context context, DangTinCanViecInput input)
    {
        if(input != null)
        {
            // Posts a DangTinCanViecInput, the same type used for create, to
            // updateCandidateForAccount.
            postKhongCauTrucCoMaHoa(context,getLinkSuaTinCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }

    }

    public static String getLinkSuaTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/updateCandidateForAccount";
    }

    // Xóa ảnh của tin cần việc
    public void XoaAnhTrongTinCanViec(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input)
    {
        if(input != null)
        {
            // Reuses the property image-delete body (session, account, listing id, image name)
            // against the candidate deleteImage endpoint.
            postKhongCauTrucCoMaHoa(context,getLinkXoaAnhTrongTinCanViec(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkXoaAnhTrongTinCanViec() {
        return URL_ROOT + "/vieclamsrv/service/candidate/deleteImage";
    }

    /**
     * Primitive id, quantity and coordinates are always serialized, as 0 when unset, while a null
     * extendDate and any null Strings are left out by default Gson.
     */
    public static  class  SuaTinCanViecInput
    {
        public String sessionId;
        public String accountId;
        public int id;
        public String jobTitle;
        public String companyAddress;
        public String company;
        public String jobDescription;
        public String jobRequirement;
        public String companyInfo;
        public double latitude;
        public double longtitude;
        public String contactInfo;
        public String deadline;
        public String phone;
        public String salary;
        public String minSalary;
        public String maxSalary;
        public String image;
        public String categoryId;
        public String workLocationId;
        public String jobLevelId;
        public String video;
        public Integer extendDate = null;
        public String website;
        public int quantity;
        public String email;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

}
