/*
 * Builds JSON request bodies and endpoint URLs for property-listing operations, and hands each
 * request to postKhongCauTrucCoMaHoa or postKhongCauTrucCoMaHoaTraVeString inherited from
 * VMPostServiceSecurity. Each public operation takes an input holder whose toString turns its
 * public fields into JSON with Gson, pairs that JSON with a URL built from URL_ROOT, and names the
 * result class the reply should be read into. A null input never reaches the post methods; it is
 * reported through the listener given to the constructor. The static link helpers let other code
 * build image, upload and verification addresses without an instance.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.result.CmBatDongSan;
import com.caltanor.activity.demo.services.result.CmChiTietBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;

public class BatDongSanServiceSecurity extends VMPostServiceSecurity{
    public static final  String TAG  = "BatDongSanServiceSecurity";
    // phần bất động sản

    static  String URL_ROOT = "https://service.example";

    /**
     * Stores the listener that the null-input branches below report to; it may be null, which is
     * why every error branch checks it before calling handleError.
     */
    public BatDongSanServiceSecurity(VMHttpClient.ServiceListener listener) {
        this.listener = listener;
    }

    // get bất động sản xung quanh
    public  void getBDSStand(Context context, GetBDSStandInput input){
        // Posts the serialized input to findNearest and expects a CmBatDongSan result; a null
        // input skips the request and calls handleError(null) only when a listener is set.
        if(input != null)
        {
            postKhongCauTrucCoMaHoa(context,getURL_GET_BDS_STAND(), input.toString(), CmBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * Request body for the nearest-listing search; Gson uses each field name as the JSON key, so
     * renaming a field changes what the endpoint receives.
     */
    public static  class  GetBDSStandInput
    {
        public String categoryId;
        /**
         * Primitive coordinates, distance, offset and limit are always written, as 0 when unset,
         * while String filters left null are left out by the default Gson instance.
         */
        public double latitude;
        public double longtitude;
        public int distance;
        public int offset;
        public int limit;
        public String keyword;
        public String fromArea;
        public String toArea;
        public String fromPrice;
        public String toPrice;
        @Override
        public String toString() {
            // A new default Gson per call drops null fields, so an unset filter such as keyword is
            // absent from the body rather than sent as null.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public  void getBDSByLatLng(Context context, GetBDSByLatLngInput input){
        // Same flow as getBDSStand but against findByLatLong; only the input type differs.
        if(input != null)
        {
            postKhongCauTrucCoMaHoa(context,getURL_GET_BDS_BY_LATLNG(), input.toString(), CmBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }


    public static  class  GetBDSByLatLngInput
    {
        public String categoryId;
        /**
         * Coordinates and distance are Strings here, so Gson quotes them: latitude "21.0" is
         * written as "latitude":"21.0", whereas GetBDSStandInput with 21.0 writes "latitude":21.0.
         */
        public String latitude;
        public String longtitude;
        public String distance;
        public int offset;
        public int limit;
        public String keyword;
        public String fromArea;
        public String toArea;
        public String fromPrice;
        public String toPrice;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
    // xác thực bất động sản
    public void XacThucBDS(Context context, XacThucBDSInput input)
    {
        if(input != null)
        {
            // Posts phone number and token to verifyToken and reads the reply as
            // CmXacThucBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkXacThucBatDongSan(), input.toString(), CmXacThucBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * Also the body for CanViecServiceSecurity.XacThucCanViec, so a change here alters both verify
     * requests.
     */
    public static  class  XacThucBDSInput
    {
        public String phoneNumber;
        public String token;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
    // đăng bất động sản
    public void CreateBDS(Context context, DangTinBDSInput input)
    {
        if(input != null)
        {
            // Posts a new listing to the create endpoint; the reply is read as
            // CmKetQuaDangTinBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkCreateBatDongSan(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static  class  DangTinBDSInput
    {
        public String sessionId;
        public String accountId;
        public String name;
        public String price;
        /**
         * Boxed Double coordinates are left out of the JSON when null, unlike the primitive
         * doubles in other inputs, which would be sent as 0.0.
         */
        public Double latitude;
        public Double longtitude;
        public String area;// dien tich
        public String imageLink;
        public String phone;
        public String description;
        public String category;
        public String email;
        public String address;
        public String token;
        public String title;
        public String video;
        /**
         * exDate starts at 1, so every create body carries "exDate":1 unless the caller changes or
         * nulls it.
         */
        public Integer exDate = 1;
        public String extendDate;


        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Static, so a caller can get the create address without an instance; URL_ROOT is read at call
     * time.
     */
    public static String getLinkCreateBatDongSan() {
        return URL_ROOT + "/batdongsansrv/service/property/create";
    }

// Lấy chi tiết tin bất động sản của chính mình
    public void LayChiTietTinBDS(Context context, LayChiTietTinBDSInput input)
    {
        if(input != null)
        {
            // Posts the listing identifiers to getDetailForAccount and reads the reply as
            // CmKetQuaLayTinBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkLayChiTietTinBDS(), input.toString(), CmKetQuaLayTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }
    /**
     * Identifies one listing of an account; also the body for XoaTinBDS and for the detail and
     * delete calls in CanViecServiceSecurity.
     */
    public static  class  LayChiTietTinBDSInput
    {
        public String accountId;
        public String id;
        public String sessionId;
        public String token;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static String getLinkLayChiTietTinBDS() {
        return URL_ROOT + "/batdongsansrv/service/property/getDetailForAccount";
    }
// Lấy danh sách tin bất động sản của chính mình

    public void LayTinBDS(Context context, LayTinBDSInput input)
    {
        if(input != null)
        {
            // Unlike the other operations, this one uses postKhongCauTrucCoMaHoaTraVeString, with
            // CmKetQuaDangTinBatDongSan as the class argument.
            postKhongCauTrucCoMaHoaTraVeString(context,getLinkLayDanhSachTinBDS(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    /**
     * Carries only the session and account ids; shared by LayTinBDS, KiemTraDangTinBDS and the
     * matching calls in CanViecServiceSecurity.
     */
    public static  class  LayTinBDSInput
    {
        public String sessionId;
        public String accountId;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static String getLinkLayDanhSachTinBDS() {
        return URL_ROOT + "/batdongsansrv/service/property/findByAccountId";
    }
// kiểm tra vượt quá tin cho phép hay không
    public void KiemTraDangTinBDS(Context context, LayTinBDSInput input)
    {
        if(input != null)
        {
            // Sends the same session/account body as LayTinBDS, but to getRemainningResource.
            postKhongCauTrucCoMaHoa(context,getLinkKiemTraDangTinBatDongSan(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }

    public static String getLinkKiemTraDangTinBatDongSan() {
        return URL_ROOT + "/batdongsansrv/service/property/getRemainningResource";
    }
// sửa tin đăng bất động sản
    public void SuaTinBDS(Context context, SuaTinBDSInput input)
    {
        if(input != null)
        {
            // Posts the edited listing to updatePropertyForAccount, reading the reply as
            // CmKetQuaDangTinBatDongSan.
            postKhongCauTrucCoMaHoa(context,getLinkSuaTinBDS(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }

    }
    public static  class  SuaTinBDSInput
    {
        public String address;
        public String area;
        public String category;
        public String accountId;
        public String sessionId;
        public String token;
        public String title;
        public String price;
        public String description;
        public String phone;
        public String email;
        public String name;
        /**
         * id and status are primitives, so an unset value is sent as 0.
         */
        public int id;
        public String createDate;
        public String updateDate;
        public String image;
        /**
         * A null extendDate is dropped by default Gson, so the key is sent only when the caller
         * sets a value.
         */
        public Integer extendDate = null;
        public double latitude;
        public double longtitude;
        public String video;
        /**
         * Starts as an empty string rather than null, so the body includes "imageLink":"" unless
         * the caller replaces it.
         */
        public String imageLink = "";
        public int status;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
    public static String getLinkSuaTinBDS() {
        return URL_ROOT + "/batdongsansrv/service/property/updatePropertyForAccount";
    }
    // Xóa ảnh của tin bất động sản
    public void XoaAnhTrongTinBDS(Context context, XoaAnhTrongTinBDSInput input)
    {
        if(input != null)
        {
            // Posts the listing id and image name to deleteImage.
            postKhongCauTrucCoMaHoa(context,getLinkXoaAnhTrongTinBatDongSan(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }
    }
    public static  class  XoaAnhTrongTinBDSInput
    {
        public String sessionId;
        public String accountId;
        public int id;
        public String image;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
    public static String getLinkXoaAnhTrongTinBatDongSan() {
        return URL_ROOT + "/batdongsansrv/service/property/deleteImage";
    }
   // Xóa tin Bất động sản
    public void XoaTinBDS(Context context,LayChiTietTinBDSInput input)
    {
        if(input != null)
        {
            // Deletes a listing using the same body shape as the detail lookup, posted to
            // deletePropertyForAccount.
            postKhongCauTrucCoMaHoa(context,getLinkXoaTinBatDongSan(), input.toString(), CmKetQuaDangTinBatDongSan.class);
        }
        else
        {
            if(listener != null)
                listener.handleError(null);
        }

    }

    public static String getLinkXoaTinBatDongSan() {
        return URL_ROOT + "/batdongsansrv/service/property/deletePropertyForAccount";
    }

    // Kiểm Tra và tạo tài khoản của người dùng trong hệ thống
    public void CheckVaTaoTKBDS(Context context)
    {
            // Sends an empty body; the value from ManageSeed.getAccount is appended after the
            // trailing slash, so account "42" gives URL_ROOT +
            // "/batdongsansrv/service/property/account/42".
            postKhongCauTrucCoMaHoa(context,getLinkCheckVaTaoTKBatDongSan() + ManageSeed.getAccount(context), "", CmKetQuaDangTinBatDongSan.class);
    }
    private String getLinkCheckVaTaoTKBatDongSan() {

        return URL_ROOT + "/batdongsansrv/service/property/account/";
    }

// get chi tiết 1 bất động sản
    public void getChiTiet1BDS(Context context, int id){
        // The id becomes the last path segment, so 15 gives URL_ROOT +
        // "/batdongsansrv/service/property/15", and the body is empty.
        postKhongCauTrucCoMaHoa(context,getURL_GET_CHI_TIET_BDS(id),"",CmChiTietBatDongSan.class);
    }

    private  String getURL_GET_BDS_STAND(){
        return URL_ROOT + "/batdongsansrv/service/property/findNearest";
    }

    private  String getURL_GET_BDS_BY_LATLNG(){
        return URL_ROOT + "/batdongsansrv/service/property/findByLatLong";
    }

    private  String getURL_GET_CHI_TIET_BDS(int id){
        return URL_ROOT + "/batdongsansrv/service/property/" + id;
    }

    public static String getLinkAnhBatDongSan(String sTenAnh) {
        return URL_ROOT + "/batdongsansrv/service/property/getImage/" + sTenAnh;
    }

    public static String getLinkXacThucBatDongSan() {
        return URL_ROOT + "/batdongsansrv/service/property/verifyToken";
    }

    /**
     * Joins id, session and account id as path segments in that order, so ("7","s","a") ends in
     * "/upload/7/s/a"; the values are concatenated exactly as given.
     */
    public static String getLinkUpAnh(String id, String session, String idAcount) {
        return URL_ROOT + "/batdongsansrv/service/property/upload/" + id + "/" + session + "/" + idAcount;
    }

    public static String getLinkAnhTrongTinBatDongSan(String sID) {
        // A relative image name is turned into a getImage query URL, so "abc.jpg" becomes URL_ROOT
        // + ".../getImage?image=abc.jpg"; a value starting with "http" is returned unchanged, and
        // null gives "...image=null" through string concatenation.
        if(sID == null || !sID.startsWith("http"))
        {
            return URL_ROOT + "/batdongsansrv/service/property/getImage?image="+sID;
        }
        else
            return sID;
    }


    public static String getIdAnhTrongTinBatDongSan(String input) {
        // Reverses getLinkAnhTrongTinBatDongSan for relative names, so
        // ".../getImage?image=abc.jpg" yields "abc.jpg"; other strings come back unchanged and
        // null yields an empty string. Every occurrence of the prefix is removed, not only a
        // leading one.
        if(input != null)
            return input.replace(URL_ROOT + "/batdongsansrv/service/property/getImage?image=","");
        else
            return "";
    }
}
