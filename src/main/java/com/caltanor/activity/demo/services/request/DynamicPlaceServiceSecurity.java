/*
 * Builds requests for device tracking, flight, cinema and bank lookups and routes each result or
 * failure to the one listener given at construction. A caller fills one of the nested input
 * classes and calls the matching method. That input's toString becomes the JSON body or the query
 * string. Methods that take a user token pull it out of the input and append it to the URL, then
 * hand the URL, body and result class to post1 or get from VMPostServiceSecurity. Most methods
 * answer null input with listener.handleError(null) and send nothing. The DVDV methods also set
 * the inherited log flag and file name before posting.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmBankInfor;
import com.caltanor.activity.demo.services.result.CmDangKiThietBi;
import com.caltanor.activity.demo.services.result.CmDeviceInfo;
import com.caltanor.activity.demo.services.result.CmGetDeviceByImei;
import com.caltanor.activity.demo.services.result.CmGetDeviceHistory;
import com.caltanor.activity.demo.services.result.CmGetDeviceLocationIsFollowedByPhoneNumber;
import com.caltanor.activity.demo.services.result.CmLoaiThietBi;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.demo.services.result.CmPGDInfo;
import com.caltanor.activity.demo.services.result.CmRapPhimTaiDiaDiem;
import com.caltanor.activity.demo.services.result.CmSanBay;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;

import common.VMLog;

import java.io.File;

public class DynamicPlaceServiceSecurity extends VMPostServiceSecurity {
    public static final String TAG = "DynamicPlaceServiceSecurity";


    /**
     * Request body for RegDevice and update, serialized whole by Gson through toString. An unset
     * instance sends userId 1, os ANDROID, compress 1 and an empty imei. Both callers null
     * userToken first so it travels in the URL, and Gson leaves null fields out of the JSON by
     * default.
     */
    public static class RegDeviceInput {
        public int userId = 1;
        public int deviceCategoryId;
        public String imei = "";
        public String phoneNumber;
        public String os = "ANDROID";
        public int intervalTime;
        public String userToken;
        public String duration;
        public String name;
        public String deviceId;
        public String image;
        public String video;
        public String description;
        public String address;
        public String deviceFollows;
        public int compress = 1;
        public int serviceType;
        public String registerKey;
        public String adv;
        public String plateNumber;
        public String devicePassword;
        public String talvoTro;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * getDeviceByImei never clears token, so it is sent both in the URL query and in the JSON
     * body.
     */
    public static class GetDeviceByImeiInput {
        public String token;
        public String phoneNumber;
        public String imei;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * limit defaults to 200. getDeviceHistory moves userToken into the URL and leaves it null on
     * this object afterwards.
     */
    public static class GetDeviceHistoryInput {
        public String phoneNumber;
        public String userToken;

        public String deviceId;
        public int limit = 200;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class GetLocationByPhoneNumberInput {
        public String userToken;
        public String phoneNumber;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class LoginDinhViInput {
        public String token;
        public String phoneNumber;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class DeviceCategoryInput {
        public int wrap;
        public int limit;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class GetDeviceInforInput {
        public String deviceId;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * tatBatThietBi sends status as given and moves userToken into the URL, leaving it null here.
     */
    public static class TatBatThietBiInput {
        public int status;
        public String phoneNumber;
        public String deviceId;
        public String userToken;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * insertLocation posts this with userToken inside the JSON. It clears the token only briefly,
     * to build a copy for the log file.
     */
    public static class InsertLocationInput {
        public String phoneNumber;
        public String deviceId;

        public double latitude;
        public double longitude;
        public String address;
        public String userToken;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Only getDeviceLocationPublic takes this type, and that method never reads it.
     */
    public static class GetDeviceLocationPublicInput {
        public String deviceCatId;
        public double curLatitude;
        public double curLongitude;
        public double radius;
        public String keyword;
        public int limit = 200;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Unlike the JSON inputs, toString yields a URL query string for getAirPlane. distance is
     * added only when radius is positive, and keyword only when it has non-blank text.
     */
    public static class GetAirPlaneInput {
        public double lat;
        public double lng;
        public double radius;
        public String keyWord;

        @Override
        public String toString() {
            // For lat 21.0, lng 105.8, radius 0 and keyword "Noi Bai" the result is
            // latitude=21.0&longitude=105.8&keyword=Noi%20Bai. The keyword is percent-encoded with
            // Uri.encode but not trimmed.
            String content = "latitude=" + lat + "&longitude=" + lng;

            if (radius > 0) {
                content += "&distance=" + radius;
            }

            if (keyWord != null && keyWord.trim().length() > 0) {
                content += "&keyword=" + Uri.encode(keyWord, "utf-8");
            }
            return content;
        }
    }

    /**
     * Stores the listener in the inherited field. Every request method reports through it, and
     * each callback is guarded by a null check, so a null listener only silences replies.
     */
    public DynamicPlaceServiceSecurity(VMHttpClient.ServiceListener serviceListener) {
        listener = serviceListener;
    }

    /**
     * These fixed URLs keep their host whatever Data.getROOT_IP() returns. The ones ending in
     * userToken= expect the raw token appended straight after them.
     */
    private static final String URL_REG_DEVICE = "https://service.example/diadiemdong/services/device/insert?userToken=";
    private static final String URL_GET_DEVICE_BY_IMEI = "https://service.example/diadiemdong/services/device/findByPhoneNumber?userToken=";
    private static final String URL_GET_DEVICE_INFOR = "https://service.example/diadiemdong/services/device/get";

    private static final String URL_UPDATE_DEVICE = "https://service.example/diadiemdong/services/device/update?userToken=";

    private static final String URL_TAT_BAT_THIET_BI = "https://service.example/diadiemdong/services/device/status/?userToken=";

    private static final String URL_INSERT_LOCATION = "https://service.example/diadiemdong/services/device/location/insert";

    /**
     * Relative path, joined to Data.getROOT_IP() with a slash at call time in
     * layRapPhimTaiDiaDiem.
     */
    private static final String URL_LAY_RAP_PHIM_TAI_DIA_DIEM =  "ttthWeb/filmschedule/filmsByPlace";

    /**
     * Page size placed as the last path segment of the arrival and departure flight URLs.
     */
    private final int MAX_PAGE_ITEM_SAN_BAY = 200;

    /**
     * Rebuilt on each call, so the current root from Data.getROOT_IP() is used. File.separator is
     * "/" on Android, giving root/diadiemdong/services/system/login.
     */
    private static String getURL_LOGIN_DINH_VI() {
        return Data.getROOT_IP() + File.separator + "diadiemdong" +
                "/services/system/login";
    }

    /**
     * Ends in userToken= so the caller appends the token directly.
     */
    private static String getURL_GET_DEVICE_LOCATION_IS_FOLLOWED_BY_PHONE_NUMBER() {
        return Data.getROOT_IP() +
                File.separator + "diadiemdong" +
                "/services/device/location/privateSearch?userToken=";
    }

    private static String getURL_GET_DEVICE_LOCATION_PUBLIC() {
        return Data.getROOT_IP() +
                File.separator + "diadiemdong" +
                "/services/device/search";
    }

    private static String getURL_GET_DEVICE_LOCATION_HISTORY() {
        return Data.getROOT_IP() +
                File.separator + "diadiemdong" +
                "/services/device/location/historySearch?userToken=";
    }

    /**
     * Seven categories, each with fee 1000 and no children, kept as a JSON string and parsed into
     * CmLoaiThietBi on every getCategory call.
     */
    private String jsonDanhMucLoaiThietBi  = "{\"message\": {\"code\": \"SYS000\",\"text\": \"Success\",\"type\": 0},\"list\": [{\"name\": \"Định vị riêng\",\"fee\": 1000,\"parentId\": null,\"ord\": 21,\"deviceCategoryId\": 20,\"childs\": []},{\"name\": \"Taxi\",\"fee\": 1000,\"parentId\": null,\"ord\": 21,\"deviceCategoryId\": 1622,\"childs\": []},{\"name\": \"Xe bus\",\"fee\": 1000,\"parentId\": null,\"ord\": 4,\"deviceCategoryId\": 1607,\"childs\": []},{\"name\": \"Xe ôm\",\"fee\": 1000,\"parentId\": null,\"ord\": 5,\"deviceCategoryId\": 1619,\"childs\": []},{\"name\": \"Xe khách\",\"fee\": 1000,\"parentId\": null,\"ord\": 6,\"deviceCategoryId\": 1608,\"childs\": []},{\"name\": \"Xe tải\",\"fee\": 1000,\"parentId\": null,\"ord\": 7,\"deviceCategoryId\": 1612,\"childs\": []},{\"name\": \"Khác\",\"fee\": 1000,\"parentId\": null,\"ord\": 20,\"deviceCategoryId\": 1603,\"childs\": []}],\"token\": null,\"roles\": {},\"total\": 21}";
    /**
     * Ignores context and input and delivers the parsed result to handleResponse before returning.
     * With no listener it does nothing, and no error is reported.
     */
    public void getCategory(final Context context, DynamicPlaceServiceSecurity.DeviceCategoryInput input) {
        // The device category list comes from the fixed JSON above, not from the host
        if (listener != null) {
            CmLoaiThietBi kq = new Gson().fromJson(jsonDanhMucLoaiThietBi,  CmLoaiThietBi.class);
            if (listener != null) {
                listener.handleResponse(kq);
            }
        }
    }

    /**
     * Posts RegDeviceInput as JSON to the insert URL, with the token as the query value. The input
     * stays changed: userToken is null after the call. Reusing the same object sends the literal
     * text null as the token, because URL_REG_DEVICE + null ends in userToken=null.
     */
    public void RegDevice(final Context context, DynamicPlaceServiceSecurity.RegDeviceInput input) {
        if (input != null) {
            String userToken = input.userToken;
            input.userToken=null;
            String data = input.toString();
            VMLog.e(TAG, "RegDevice()data=" + data);

            // The logged URL omits the token, and the body was serialized after the token was
            // removed, so the token does not reach the file.
            Data.ghiFile("DVDV", "\nurl=" + URL_REG_DEVICE + "   data=" + data);
            // The inherited log flag and file name are set before post1 runs. Every DVDV method
            // repeats these two assignments.
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";
            post1(context, URL_REG_DEVICE + userToken, data, CmDangKiThietBi.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Same flow as RegDevice against the update URL, with the same effect of leaving userToken
     * null on the input. The body is not sent to VMLog here.
     */
    public void update(final Context context, DynamicPlaceServiceSecurity.RegDeviceInput input) {
        if (input != null) {
            String userToken = input.userToken;
            input.userToken=null;
            String data = input.toString();

            Data.ghiFile("DVDV", "\nurl=" + URL_UPDATE_DEVICE + "   data=" + data);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";
            post1(context, URL_UPDATE_DEVICE + userToken, data, CmDangKiThietBi.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Order matters: data is serialized while userToken is still set, so the posted body carries
     * the token and the URL has none. The token is then nulled only to build logData and is
     * restored. Unlike the other methods, this leaves the caller's object unchanged.
     */
    public void insertLocation(final Context context, DynamicPlaceServiceSecurity.InsertLocationInput input) {
        if (input != null) {
            String data = input.toString();
            String userToken = input.userToken;
            input.userToken = null;
            String logData = input.toString();
            input.userToken = userToken;
            Data.ghiFile("DVDV", "\nurl=" + URL_INSERT_LOCATION + "   data=" + logData);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";

            post1(context, URL_INSERT_LOCATION, data, CmObject.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Posts the status change with the token moved to the URL. The reply is parsed as
     * CmDeviceInfo.
     */
    public void tatBatThietBi(final Context context, DynamicPlaceServiceSecurity.TatBatThietBiInput input) {
        if (input != null) {
            String userToken = input.userToken;
            input.userToken=null;
            String data = input.toString();

            Data.ghiFile("DVDV", "\nurl=" + URL_TAT_BAT_THIET_BI + "   data=" + data);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";

            post1(context, URL_TAT_BAT_THIET_BI + userToken, data, CmDeviceInfo.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * The login body carries token and phoneNumber as JSON. The URL is built twice from the
     * current root, once for the log and once for the request.
     */
    public void loginDinhVi(final Context context, DynamicPlaceServiceSecurity.LoginDinhViInput input) {
        if (input != null) {
            String data = input.toString();

            Data.ghiFile("DVDV", "\nurl=" + getURL_LOGIN_DINH_VI() + "   data=" + data);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";

            post1(context, getURL_LOGIN_DINH_VI(), data, CmDeviceInfo.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Only null is rejected, so an empty placeId yields a URL ending in a slash. For root R and
     * placeId 7 the request goes to R/ttthWeb/filmschedule/filmsByPlace/7.
     */
    public void layRapPhimTaiDiaDiem(final Context context, String placeId) {
        if (placeId!=null) {
            String URL = String.format("%s/%s", Data.getROOT_IP(), URL_LAY_RAP_PHIM_TAI_DIA_DIEM);
            URL += "/" + placeId;
            getKieuKhongCoCauTruc(context, URL, CmRapPhimTaiDiaDiem.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Searches locations of devices followed by a phone number. The token is moved into the URL as
     * in RegDevice and left null on the input.
     */
    public void getDeviceLocationIsFollowedByPhoneNumber(final Context context, DynamicPlaceServiceSecurity.GetLocationByPhoneNumberInput input) {
        if (input != null) {
            String userToken = input.userToken;
            input.userToken=null;
            String data = input.toString();
            VMLog.e(TAG, "getLocationByPhoneNumber()data=" + data);

            Data.ghiFile("DVDV", "\nurl=" + getURL_GET_DEVICE_LOCATION_IS_FOLLOWED_BY_PHONE_NUMBER() + "   data=" + data);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";

            post1(context, getURL_GET_DEVICE_LOCATION_IS_FOLLOWED_BY_PHONE_NUMBER() + userToken, data, CmGetDeviceLocationIsFollowedByPhoneNumber.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Always answers with handleError(null) and sends no request. Neither input nor context is
     * read.
     */
    public void getDeviceLocationPublic(final Context context, DynamicPlaceServiceSecurity.GetDeviceLocationPublicInput input) {
        if (listener != null) {
            listener.handleError(null);
        }
    }

    /**
     * Logs only whether ServiceDynamicLocation.token is set, not its value. input.token goes into
     * the URL and, since it is never cleared, also into the body. This method writes no DVDV log.
     */
    public void getDeviceByImei(final Context context, DynamicPlaceServiceSecurity.GetDeviceByImeiInput input) {
        VMLog.e(TAG, "token set=" + (ServiceDynamicLocation.token != null));
        if (input != null) {
            String data = input.toString();
            VMLog.e(TAG, "getDeviceByImei()data=" + data);

            post1(context, URL_GET_DEVICE_BY_IMEI + input.token, data, CmGetDeviceByImei.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * The device id travels only in the JSON body. The URL has no token, and nothing is written to
     * the log file.
     */
    public void getDeviceInfor(final Context context, DynamicPlaceServiceSecurity.GetDeviceInforInput input) {
        if (input != null) {
            String data = input.toString();

            post1(context, URL_GET_DEVICE_INFOR, data, CmDeviceInfo.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Posts the history query, limited to 200 unless the caller changed it, with the token moved
     * into the URL.
     */
    public void getDeviceHistory(final Context context, DynamicPlaceServiceSecurity.GetDeviceHistoryInput input) {
        if (input != null) {
            String userToken = input.userToken;
            input.userToken=null;
            String data = input.toString();

            Data.ghiFile("DVDV", "\nurl=" + getURL_GET_DEVICE_LOCATION_HISTORY() + "   data=" + data);
            bStatusGhiFile=true;
            TenFileGhiLog="DVDV";

            post1(context, getURL_GET_DEVICE_LOCATION_HISTORY() + userToken, data, CmGetDeviceHistory.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /*
    ---------------------------  MAY BAY -------------------------------------
     */

    private static String getURL_GET_AIRPLANE() {
        // Ends in ? so getAirPlane can append the query string from GetAirPlaneInput.
        return Data.getROOT_IP() + "/maybay/service/flight/getNearestFlight?";
    }

    private static String getURL_GET_AIRPLANE_HISTORY() {
        return Data.getROOT_IP() + "/maybay/service/flight/getFlightRef/";
    }
    private static String getURL_GET_MAY_BAY_DEN_DI() {
        return Data.getROOT_IP() + "/maybay/service/flight/findByPlaceId/";
    }
    private static String getURL_GET_CHI_TIET_1_MAY_BAY() {
        return Data.getROOT_IP() + "/maybay/service/flight/findByAircraftRegistration/";
    }

    /**
     * Returns only a prefix and sends nothing; the banner name is appended by the caller.
     */
    public static String getUrlBannerMayBay() {
        return Data.getROOT_IP() + "/maybay/service/flight/getImage/";
    }

    /**
     * Unlike the flight banner prefix, this uses a fixed host rather than Data.getROOT_IP().
     */
    public static String getURLBannerRapPhim() {
        return "https://service.example/ttthWeb/filmschedule/getImage";
    }

    /**
     * Sends a GET with the query string appended to the URL. The same string is also passed to get
     * as its data argument.
     */
    public void getAirPlane(final Context context, GetAirPlaneInput input) {
        if (input != null) {
            String data = input.toString();
            VMLog.e(TAG, "getAirPlane()data=" + data);

            get(context, getURL_GET_AIRPLANE() + data.toString(), data, CmAirPlane.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /**
     * Appends the registration raw to the path. Only null is rejected, so an empty string requests
     * the bare prefix.
     */
    public void getAirPlaneHistory(final Context context, String aircraftRegistration) {
        if (aircraftRegistration!=null) {
            get(context, getURL_GET_AIRPLANE_HISTORY() + aircraftRegistration, "", CmAirPlane.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /**
     * Pages arrivals for a place: for placeId HAN and offSet 0 the path ends
     * findByPlaceId/HAN/Arrival/0/200. offSet is inserted as given, with no range check.
     */
    public void getDanhSachMayBayDen(final Context context, int offSet, String placeId) {
        if (placeId!=null) {
            get(context, getURL_GET_MAY_BAY_DEN_DI() + placeId+"/Arrival/"+offSet+ "/"+MAX_PAGE_ITEM_SAN_BAY, "", CmSanBay.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /**
     * Same paging as getDanhSachMayBayDen, with Departure in the path.
     */
    public void getDanhSachMayBayDi(final Context context, int offSet, String placeIdDi) {
        if (placeIdDi!=null) {
            get(context, getURL_GET_MAY_BAY_DEN_DI() + placeIdDi+"/Departure/"+offSet+ "/"+MAX_PAGE_ITEM_SAN_BAY, "", CmSanBay.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /**
     * Uses getChiTiet1MayBay rather than get, and expects a single CmAirPlane.ObjectAirPlane
     * instead of a CmAirPlane.
     */
    public void getThongTinChiTiet1MayBay(final Context context, String aircraftRegistration) {
        if (aircraftRegistration!=null) {
            getChiTiet1MayBay(context, getURL_GET_CHI_TIET_1_MAY_BAY() + aircraftRegistration, "", CmAirPlane.ObjectAirPlane.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /*
    ---------------------------  NGAN HANG -------------------------------------
     */
    private static final String URL_GET_ATM_BY_PLACE_ID = "thongtinnganhang/rs/bankinfo/findATMByBankCode";
    private static final String URL_GET_PGD_BY_PLACE_ID = "thongtinnganhang/rs/bankinfo/findPGDByBankCode";

    /**
     * The URL is built before the check but used only for a non-empty placeID. Null or empty input
     * gets handleError(null), and the reply is parsed as one CmBankInfor.
     */
    public void  getATMInfor(final Context context, String placeID) {
        String URL=String.format("%s/%s", Data.getROOT_IP(), URL_GET_ATM_BY_PLACE_ID);
        if (placeID!=null && placeID.length()!=0) {
            URL+="/" + placeID;
            getKieuKhongCoCauTruc(context, URL, CmBankInfor.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }

    /**
     * Same as getATMInfor against the PGD path, but the reply is expected as a JSON array of
     * CmPGDInfo.
     */
    public void  getPGDInfor(final Context context, String placeID) {
        String URL=String.format("%s/%s", Data.getROOT_IP(), URL_GET_PGD_BY_PLACE_ID);
        if (placeID!=null && placeID.length()!=0) {
            URL+="/" + placeID;
            getKieuKhongCoCauTruc(context, URL, CmPGDInfo[].class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /*
    --------------------------- ĐỊNH VỊ RIÊNG -------------------------------------
     */
    public static final int ID_DINH_VI_RIENG = 20;
}
