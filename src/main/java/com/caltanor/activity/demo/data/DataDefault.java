/*
 * Supplies fixed category data and process-wide shared state for the activity screens. The tree
 * getters return hard-coded JSON for real estate, jobs and tracking, in Vietnamese or English
 * depending on Data.nLangId, and the list getters serialize CMDanhSachBatDongSanDinhVi objects
 * that are stored in static fields. createListCategoryLocation reads a JSON asset, parses it with
 * Gson into the two nested classes at the end, and fills arrCateLayer1 and danhMucConViecLam in a
 * single build. Every field is static, so a value assigned anywhere in the process is seen by
 * every later caller, and no access is synchronized.
 */
package com.caltanor.activity.demo.data;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmCategory;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.map.item.ItemGroupCate;
import com.caltanor.activity.map.item.ItemShowCate;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.VMLog;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Every member, nested classes included, is static, so nothing here needs an instance. The class
 * mixes constant data with mutable static fields that other screens read and write.
 */
public class DataDefault {
    /**
     * Log tag passed to each VMLog call in this class, so its messages can be filtered together.
     */
    public static final String TAG = "DataDefault";

    public static final double latlngDefault = -410;

    /**
     * Equals the root catId 19 of both trees returned by getDanhMucBatDongSan. If this value
     * changes, the JSON roots must change with it, or the ID will stop naming that tree.
     */
    public static final int ID_BAT_DONG_SAN = 19;
    /**
     * Negative, like the constant below, so it can never collide with the positive catIds used in
     * this class's JSON trees.
     */
    public static final int ID_DANG_KI_DINH_VI = -3;
    /**
     * Used as the catId of the first child in getDanhMucViecLamCoTrangThaiKhongChon, in place of
     * 1800. Changing the value changes that JSON text as well, because the constant is spliced
     * into the string.
     */
    public static final int ID_CHO_PHEP_XEM_VI_TRI_NGUOI_KHACH = -2;


    /**
     * Static and shared across the process; it is null until something assigns it, and nothing in
     * this class does.
     */
    public static CmCategory objectCategoryLocation;
    public static String tempIDs = "";

    /**
     * Serializes the shared danhSachBaoDienTu with Gson, but only when the object exists and has
     * at least one child. A null object, a null childs list or an empty one all log "null" and
     * return the empty string. Callers must therefore treat "" as "no data" and not pass it to a
     * JSON parser.
     */
    public static String getDanhSachBaoDienTu() {
        String kq = "";

        if (danhSachBaoDienTu != null && danhSachBaoDienTu.childs != null && danhSachBaoDienTu.childs.size() > 0) {
            // Gson writes the whole object, children included. The "" + concatenation leaves the
            // JSON text unchanged.
            kq = "" + new Gson().toJson(danhSachBaoDienTu);
        } else {
            VMLog.e(TAG, "null");
        }

        return kq;
    }


    /**
     * Follows the same contract as getDanhSachBaoDienTu, applied to danhSachRaoVat. It returns
     * JSON when the object has children, and otherwise logs and returns "".
     */
    public static String getDanhSachRaoVat() {
        String kq = "";

        if (danhSachRaoVat != null && danhSachRaoVat.childs != null && danhSachRaoVat.childs.size() > 0) {
            kq = "" + new Gson().toJson(danhSachRaoVat);
        } else {
            VMLog.e(TAG, "null");
        }

        return kq;
    }


    /**
     * Returns a flat JSON array of 18 classified categories with IDs 70 through 87. It does not
     * check Data.nLangId, so the names stay Vietnamese in every language. Unlike the trees below,
     * each element has only categoryId and categoryName, and the IDs are quoted JSON strings
     * rather than numbers, so a reader class needs fields that match those names and types.
     */
    public static String getDanhMucRaoVatMacDinh() {
        String kq = "";
        // Adjacent string literals are folded at compile time, so this assignment produces one
        // constant and does no work per call.
        kq = "[" +
                "{\"categoryId\":\"70\",\"categoryName\":\"Dịch vụ\"}," +
                "{\"categoryId\":\"71\",\"categoryName\":\"Du lịch\"}," +
                "{\"categoryId\":\"72\",\"categoryName\":\"Điện thoại, viễn thông\"}," +
                "{\"categoryId\":\"73\",\"categoryName\":\"Điện tử, điện máy\"}," +
                "{\"categoryId\":\"74\",\"categoryName\":\"Đồ chơi trẻ em\"}," +
                "{\"categoryId\":\"75\",\"categoryName\":\"Đồ dùng sinh hoạt\"}," +
                "{\"categoryId\":\"76\",\"categoryName\":\"Đồ văn phòng\"}," +
                "{\"categoryId\":\"77\",\"categoryName\":\"Máy móc, thiết bị công nghiệp\"}," +
                "{\"categoryId\":\"78\",\"categoryName\":\"Máy tính, linh kiện\"}," +
                "{\"categoryId\":\"79\",\"categoryName\":\"Nội thất, ngoại thất\"}," +
                "{\"categoryId\":\"80\",\"categoryName\":\"Quà tặng, đồ thủ công\"}," +
                "{\"categoryId\":\"81\",\"categoryName\":\"Sách báo, văn hóa phẩm\"}," +
                "{\"categoryId\":\"82\",\"categoryName\":\"Thể thao\"}," +
                "{\"categoryId\":\"83\",\"categoryName\":\"Thời trang\"}," +
                "{\"categoryId\":\"84\",\"categoryName\":\"Thuốc, thực phẩm chức năng\"}," +
                "{\"categoryId\":\"85\",\"categoryName\":\"Thực phẩm, đồ uống\"}," +
                "{\"categoryId\":\"86\",\"categoryName\":\"Xe cộ\"}," +
                "{\"categoryId\":\"87\",\"categoryName\":\"Khác\"}" +
                "]";
        return kq;
    }

    /**
     * These four shared objects start out null, and nothing in this class assigns them. Each one
     * has a matching getter here (getDanhSachBaoDienTu, getDanhSachRaoVat, getDanhSachLichBay,
     * getDanhSachRapPhim) that serializes whatever was last stored.
     */
    public static ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi danhSachBaoDienTu = null;
    public static ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi danhSachRaoVat = null;
    public static ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi danhSachLichSanBay = null;
    public static ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi danhSachLichPhim = null;

    /**
     * Holds the 27 real-estate IDs 1900 to 1926 as one comma-separated string with no spaces, so
     * splitting on "," yields the IDs directly. It includes 1903 and 1912, which neither tree in
     * getDanhMucBatDongSan contains, and 1919 to 1926, which appear only in the Vietnamese tree.
     */
    public static final String DANH_SACH_BDS = "1900" +
            "," + "1901" +
            "," + "1902" +
            "," + "1903" +
            "," + "1904" +
            "," + "1905" +
            "," + "1906" +
            "," + "1907" +
            "," + "1908" +
            "," + "1909" +
            "," + "1910" +
            "," + "1911" +
            "," + "1912" +
            "," + "1913" +
            "," + "1914" +
            "," + "1915" +
            "," + "1916" +
            "," + "1917" +
            "," + "1918" +
            "," + "1919" +
            "," + "1920" +
            "," + "1921" +
            "," + "1922" +
            "," + "1923" +
            "," + "1924" +
            "," + "1925" +
            "," + "1926";


    /**
     * Holds the 38 job IDs in the same order as the children of getDanhMucViecLam, starting with
     * 1800. The order is not numeric: 1854 sits between 1838 and 1840, so code that splits this
     * string must not assume it is sorted or use a binary search on it.
     */
    public static final String DANH_SACH_VIEC_LAM = "1800" +
            "," + "1802" +
            "," + "1803" +
            "," + "1804" +
            "," + "1805" +
            "," + "1806" +
            "," + "1809" +
            "," + "1810" +
            "," + "1811" +
            "," + "1812" +
            "," + "1813" +
            "," + "1815" +
            "," + "1816" +
            "," + "1818" +
            "," + "1819" +
            "," + "1820" +
            "," + "1822" +
            "," + "1823" +
            "," + "1824" +
            "," + "1825" +
            "," + "1829" +
            "," + "1830" +
            "," + "1831" +
            "," + "1832" +
            "," + "1834" +
            "," + "1837" +
            "," + "1838" +
            "," + "1854" +
            "," + "1840" +
            "," + "1841" +
            "," + "1843" +
            "," + "1845" +
            "," + "1846" +
            "," + "1847" +
            "," + "1848" +
            "," + "1851" +
            "," + "1852" +
            "," + "1853";

    /**
     * Returns the real-estate tree rooted at catId 19 as a single JSON object. Each child has
     * parentId 19, type 3 and an empty childs array. The two languages differ in size: the
     * Vietnamese tree has 25 children, the English tree has 17 and ends at 1918. An ID such as
     * 1920 is therefore found only when Data.nLangId is 1.
     */
    public static String getDanhMucBatDongSan() {
        String json = "";
        String jsonVi = "";
        String jsonEn = "";

        // Several Vietnamese names end with a trailing space, for example the 1907 and 1908
        // entries. That space is part of the name a parser returns, so exact string comparisons
        // must include it.
        jsonVi = "{" +
                "\"catId\":19," +
                "\"icon\":null," +
                "\"name\":\"Bất động sản\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +
                "{\"catId\":1900,\"icon\":null,\"name\":\"Tất cả\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1901,\"icon\":null,\"name\":\"Cho thuê - Cửa hàng, ki ốt\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1902,\"icon\":null,\"name\":\"Cho thuê - Chung cư\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1904,\"icon\":null,\"name\":\"Cho thuê - Nhà riêng\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1905,\"icon\":null,\"name\":\"Cho thuê - Nhà trọ, phòng trọ\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1906,\"icon\":null,\"name\":\"Cho thuê - Văn phòng\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1907,\"icon\":null,\"name\":\"Cho thuê - Kho bãi, nhà xưởng \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1908,\"icon\":null,\"name\":\"Cho thuê - Biệt thự \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1909,\"icon\":null,\"name\":\"Cho thuê - Khác\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +

                "{\"catId\":1910,\"icon\":null,\"name\":\"Cần bán - Cửa hàng, ki-ốt\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1911,\"icon\":null,\"name\":\"Cần bán - Chung cư \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1913,\"icon\":null,\"name\":\"Cần bán - Nhà riêng\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1914,\"icon\":null,\"name\":\"Cần bán - Đất nền\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1915,\"icon\":null,\"name\":\"Cần bán - Kho bãi, nhà xưởng\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1916,\"icon\":null,\"name\":\"Cần bán - Trang trại \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1917,\"icon\":null,\"name\":\"Cần bán - Biệt thự \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1918,\"icon\":null,\"name\":\"Cần bán - Khác\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +

                "{\"catId\":1919,\"icon\":null,\"name\":\"Dự án - Khu đô thị mới \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1920,\"icon\":null,\"name\":\"Dự án - Khu dân cư \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1921,\"icon\":null,\"name\":\"Dự án - Cao ốc văn phòng \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1922,\"icon\":null,\"name\":\"Dự án - Khu thương mại dịch vụ \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1923,\"icon\":null,\"name\":\"Dự án - Khu du lịch nghỉ dưỡng \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1924,\"icon\":null,\"name\":\"Dự án - Khu căn hộ \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1925,\"icon\":null,\"name\":\"Dự án - Nhà công nghiệp \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1926,\"icon\":null,\"name\":\"Dự án - Cao phức hợp \",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";

        // The English root keeps catId 19, parentId 0 and type 3 and changes only the names. Code
        // keyed on IDs therefore treats both trees alike for every ID up to 1918.
        jsonEn = "{" +
                "\"catId\":19," +
                "\"icon\":null," +
                "\"name\":\"Real estate\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +

                "{\"catId\":1900,\"icon\":null,\"name\":\"All\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1901,\"icon\":null,\"name\":\"Kiosks to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1902,\"icon\":null,\"name\":\"Apartments to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1904,\"icon\":null,\"name\":\"Houses to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1905,\"icon\":null,\"name\":\"Bed&Breakfast to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1906,\"icon\":null,\"name\":\"Offices to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1907,\"icon\":null,\"name\":\"Factories & warehouses for rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1908,\"icon\":null,\"name\":\"Villas to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1909,\"icon\":null,\"name\":\"Others - to rent\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +

                "{\"catId\":1910,\"icon\":null,\"name\":\"Kiosks for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1911,\"icon\":null,\"name\":\"Apartments for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1913,\"icon\":null,\"name\":\"Houses for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1914,\"icon\":null,\"name\":\"Land for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1915,\"icon\":null,\"name\":\"Factories & warehouses for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1916,\"icon\":null,\"name\":\"Farms for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1917,\"icon\":null,\"name\":\"Villas for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1918,\"icon\":null,\"name\":\"Others - for sale\",\"keywords\":null,\"parentId\":19,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";


        // 1: Vietnamese
        if (Data.nLangId == 1) {
            json = jsonVi;
        } else {
            // Any nLangId other than 1, including 0 or a value that was never set, falls through
            // to English.
            json = jsonEn;
        }
        return json;
    }

    /**
     * Built once by createListCategoryLocation. Index 0 is the "All" group, followed by one group
     * per top-level entry of the asset file, in file order. The field stays null until a build
     * succeeds with a non-empty list.
     */
    public static ArrayList<ItemGroupCate> arrCateLayer1;
    /**
     * Maps each second-level catId of the asset file, written as a decimal string, to its name.
     * When two children share an ID, the later one overwrites the earlier name.
     */
    public static HashMap<String, String> danhMucConViecLam;
    public static String DuLieuDanhMucTrai;


    /**
     * Returns the job tree rooted at catId 18 with 38 children, the first being the 1800 "All"
     * entry. Unlike the real-estate tree, both languages hold the same IDs in the same order, and
     * that order matches DANH_SACH_VIEC_LAM.
     */
    public static String getDanhMucViecLam() {
        String json = "";
        String jsonVi = "";
        String jsonEn = "";

        // A few children, such as 1822, 1830, 1838, 1847 and 1854, use "" for icon and keywords
        // instead of null. Gson then yields an empty string for those entries and null for the
        // rest, so code reading these fields has to accept both.
        jsonVi = "{" +
                "\"catId\":18," +
                "\"icon\":null," +
                "\"name\":\"Việc làm\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +
                "{\"catId\":1800,\"icon\":null,\"name\":\"Tất cả\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1802,\"icon\":null,\"name\":\"Bán hàng/ Kinh doanh\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1803,\"icon\":null,\"name\":\"Biên phiên dịch\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1804,\"icon\":null,\"name\":\"Bưu chính viễn thông\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1805,\"icon\":null,\"name\":\"Công nghệ thông tin\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1806,\"icon\":null,\"name\":\"Cơ khí\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1809,\"icon\":null,\"name\":\"Dịch vụ khách hàng\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1810,\"icon\":null,\"name\":\"Du lịch\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1811,\"icon\":null,\"name\":\"Dược Phẩm/ Hóa sinh học\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1812,\"icon\":null,\"name\":\"Dự án\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1813,\"icon\":null,\"name\":\"Điện/ Điện tử/ Điện lạnh\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1815,\"icon\":null,\"name\":\"Giải trí vui chơi\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1816,\"icon\":null,\"name\":\"Giáo dục/ Đào tạo\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1818,\"icon\":null,\"name\":\"Hành chính/ Nhân sự/ Thư ký\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1819,\"icon\":null,\"name\":\"In ấn/ xuất bản\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1820,\"icon\":null,\"name\":\"Kế toán/ Kiểm toán\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1822,\"icon\":\"\",\"name\":\"Kiến trúc/ Xây dựng\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1823,\"icon\":null,\"name\":\"Lao động phổ thông\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1824,\"icon\":null,\"name\":\"Luật/ Pháp lý\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1825,\"icon\":null,\"name\":\"Marketing/ Đối ngoại\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1829,\"icon\":null,\"name\":\"Ngân hàng/ Tài chính/ Đầu tư\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1830,\"icon\":\"\",\"name\":\"Nghệ thuật\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1831,\"icon\":null,\"name\":\"Nhà hàng/ Khách sạn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1832,\"icon\":null,\"name\":\"Nông lâm ngư nghiệp\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1834,\"icon\":null,\"name\":\"Quản lý chất lượng QA/QC\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1837,\"icon\":null,\"name\":\"Sản xuất\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1838,\"icon\":\"\",\"name\":\"Sửa chữa/ Bảo trì\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1854,\"icon\":\"\",\"name\":\"Thể dục/ Thẩm mỹ\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1840,\"icon\":null,\"name\":\"Thời trang/ Trang sức/ Mỹ phẩm\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1841,\"icon\":null,\"name\":\"Thời vụ/ Hợp đồng ngắn hạn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1843,\"icon\":null,\"name\":\"Thư viện/ Văn thư lưu trữ/ Thống kê\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1845,\"icon\":null,\"name\":\"Truyền hình/ Truyền thông/ Báo chí\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1846,\"icon\":null,\"name\":\"Tư vấn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1847,\"icon\":\"\",\"name\":\"Vận tải\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1848,\"icon\":null,\"name\":\"Vật tư/ Cung ứng\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1851,\"icon\":null,\"name\":\"Xuất nhập khẩu\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1852,\"icon\":null,\"name\":\"Y tế/ Chăm sóc sức khỏe\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1853,\"icon\":null,\"name\":\"Khác\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";

        // The English tree mirrors the Vietnamese one entry by entry, including where "" is used
        // instead of null. A new category must be added to both trees at the same position to keep
        // the indexes aligned.
        jsonEn = "{" +
                "\"catId\":18," +
                "\"icon\":null," +
                "\"name\":\"Vacancies\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +

                "{\"catId\":1800,\"icon\":null,\"name\":\"All\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1802,\"icon\":null,\"name\":\"Sales/ Business Development\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1803,\"icon\":null,\"name\":\"Interpreter\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1804,\"icon\":null,\"name\":\"Telecommunications\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1805,\"icon\":null,\"name\":\"Information Technology\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1806,\"icon\":null,\"name\":\"Mechanical Engineering\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1809,\"icon\":null,\"name\":\"Customer Services\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1810,\"icon\":null,\"name\":\"Tourism\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1811,\"icon\":null,\"name\":\"Pharmaceutical/ Biotechnology\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1812,\"icon\":null,\"name\":\"Projects\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1813,\"icon\":null,\"name\":\"Electrical/ Electronics/ Refrigeration\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1815,\"icon\":null,\"name\":\"Entertainment\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1816,\"icon\":null,\"name\":\"Education\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1818,\"icon\":null,\"name\":\"Admin/ HR\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1819,\"icon\":null,\"name\":\"Publishing/ Printing\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1820,\"icon\":null,\"name\":\"Accounting/ Auditing\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1822,\"icon\":\"\",\"name\":\"Architectures/ Construction\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1823,\"icon\":null,\"name\":\"Unskilled workers\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1824,\"icon\":null,\"name\":\"Law/ Legal\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1825,\"icon\":null,\"name\":\"Marketing/ PR\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1829,\"icon\":null,\"name\":\"Banking/ Finance/ Investment\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1830,\"icon\":\"\",\"name\":\"Arts\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1831,\"icon\":null,\"name\":\"Hospitality\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1832,\"icon\":null,\"name\":\"Agriculture/ Forestry\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1834,\"icon\":null,\"name\":\"Quality Control/ Assurance\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1837,\"icon\":null,\"name\":\"Production\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1838,\"icon\":\"\",\"name\":\"Repair/ Maintenance\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1854,\"icon\":\"\",\"name\":\"Sport/ Beauty\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1840,\"icon\":null,\"name\":\"Fashion/ Jewelry/ Cosmetics\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1841,\"icon\":null,\"name\":\"Temporary/ Short-term contract\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1843,\"icon\":null,\"name\":\"Library/ Archives/ Statistics\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1845,\"icon\":null,\"name\":\"TV/ Media/ Newspaper\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1846,\"icon\":null,\"name\":\"Consulting\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1847,\"icon\":\"\",\"name\":\"Transportation\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1848,\"icon\":null,\"name\":\"Purchasing/ Supply\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1851,\"icon\":null,\"name\":\"Import & Export\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1852,\"icon\":null,\"name\":\"Health/ Healthcare\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1853,\"icon\":null,\"name\":\"Others\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";


        // The language check has the same shape as in the other tree getters: 1 selects
        // Vietnamese, and any other value selects English.
        if (Data.nLangId == 1) {
            json = jsonVi;
        } else {
            json = jsonEn;
        }
        return json;
    }


    /**
     * Returns the same tree as getDanhMucViecLam except for the first child. The 1800 "All" entry
     * is replaced by ID_CHO_PHEP_XEM_VI_TRI_NGUOI_KHACH, named "Danh mục" or "Category", and the
     * 37 real job categories follow unchanged. Because that ID is negative, it cannot match any
     * job ID, so code that searches this tree by a real catId will never land on the first entry.
     */
    public static String getDanhMucViecLamCoTrangThaiKhongChon() {
        String json = "";
        String jsonVi = "";
        String jsonEn = "";

        // The int constant is written into the string as its decimal text, so the JSON reads
        // "catId":-2. The expression is still a compile-time constant because the field is a
        // static final int initialized with a literal.
        jsonVi = "{" +
                "\"catId\":18," +
                "\"icon\":null," +
                "\"name\":\"Việc làm\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +
                "{\"catId\":" + DataDefault.ID_CHO_PHEP_XEM_VI_TRI_NGUOI_KHACH + ",\"icon\":null,\"name\":\"Danh mục\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1802,\"icon\":null,\"name\":\"Bán hàng/ Kinh doanh\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1803,\"icon\":null,\"name\":\"Biên phiên dịch\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1804,\"icon\":null,\"name\":\"Bưu chính viễn thông\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1805,\"icon\":null,\"name\":\"Công nghệ thông tin\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1806,\"icon\":null,\"name\":\"Cơ khí\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1809,\"icon\":null,\"name\":\"Dịch vụ khách hàng\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1810,\"icon\":null,\"name\":\"Du lịch\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1811,\"icon\":null,\"name\":\"Dược Phẩm/ Hóa sinh học\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1812,\"icon\":null,\"name\":\"Dự án\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1813,\"icon\":null,\"name\":\"Điện/ Điện tử/ Điện lạnh\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1815,\"icon\":null,\"name\":\"Giải trí vui chơi\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1816,\"icon\":null,\"name\":\"Giáo dục/ Đào tạo\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1818,\"icon\":null,\"name\":\"Hành chính/ Nhân sự/ Thư ký\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1819,\"icon\":null,\"name\":\"In ấn/ xuất bản\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1820,\"icon\":null,\"name\":\"Kế toán/ Kiểm toán\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1822,\"icon\":\"\",\"name\":\"Kiến trúc/ Xây dựng\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1823,\"icon\":null,\"name\":\"Lao động phổ thông\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1824,\"icon\":null,\"name\":\"Luật/ Pháp lý\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1825,\"icon\":null,\"name\":\"Marketing/ Đối ngoại\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1829,\"icon\":null,\"name\":\"Ngân hàng/ Tài chính/ Đầu tư\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1830,\"icon\":\"\",\"name\":\"Nghệ thuật\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1831,\"icon\":null,\"name\":\"Nhà hàng/ Khách sạn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1832,\"icon\":null,\"name\":\"Nông lâm ngư nghiệp\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1834,\"icon\":null,\"name\":\"Quản lý chất lượng QA/QC\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1837,\"icon\":null,\"name\":\"Sản xuất\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1838,\"icon\":\"\",\"name\":\"Sửa chữa/ Bảo trì\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1854,\"icon\":\"\",\"name\":\"Thể dục/ Thẩm mỹ\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1840,\"icon\":null,\"name\":\"Thời trang/ Trang sức/ Mỹ phẩm\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1841,\"icon\":null,\"name\":\"Thời vụ/ Hợp đồng ngắn hạn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1843,\"icon\":null,\"name\":\"Thư viện/ Văn thư lưu trữ/ Thống kê\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1845,\"icon\":null,\"name\":\"Truyền hình/ Truyền thông/ Báo chí\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1846,\"icon\":null,\"name\":\"Tư vấn\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1847,\"icon\":\"\",\"name\":\"Vận tải\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1848,\"icon\":null,\"name\":\"Vật tư/ Cung ứng\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1851,\"icon\":null,\"name\":\"Xuất nhập khẩu\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1852,\"icon\":null,\"name\":\"Y tế/ Chăm sóc sức khỏe\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1853,\"icon\":null,\"name\":\"Khác\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";

        // Same replacement as in the Vietnamese text, with the English label. Both strings use the
        // same constant, so the first entry's ID matches across languages.
        jsonEn = "{" +
                "\"catId\":18," +
                "\"icon\":null," +
                "\"name\":\"Vacancies\"," +
                "\"keywords\":null," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +

                "{\"catId\":" + DataDefault.ID_CHO_PHEP_XEM_VI_TRI_NGUOI_KHACH + ",\"icon\":null,\"name\":\"Category\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1802,\"icon\":null,\"name\":\"Sales/ Business Development\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1803,\"icon\":null,\"name\":\"Interpreter\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1804,\"icon\":null,\"name\":\"Telecommunications\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1805,\"icon\":null,\"name\":\"Information Technology\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1806,\"icon\":null,\"name\":\"Mechanical Engineering\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1809,\"icon\":null,\"name\":\"Customer Services\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1810,\"icon\":null,\"name\":\"Tourism\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1811,\"icon\":null,\"name\":\"Pharmaceutical/ Biotechnology\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1812,\"icon\":null,\"name\":\"Projects\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1813,\"icon\":null,\"name\":\"Electrical/ Electronics/ Refrigeration\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1815,\"icon\":null,\"name\":\"Entertainment\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1816,\"icon\":null,\"name\":\"Education\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1818,\"icon\":null,\"name\":\"Admin/ HR\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1819,\"icon\":null,\"name\":\"Publishing/ Printing\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1820,\"icon\":null,\"name\":\"Accounting/ Auditing\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1822,\"icon\":\"\",\"name\":\"Architectures/ Construction\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1823,\"icon\":null,\"name\":\"Unskilled workers\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1824,\"icon\":null,\"name\":\"Law/ Legal\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1825,\"icon\":null,\"name\":\"Marketing/ PR\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1829,\"icon\":null,\"name\":\"Banking/ Finance/ Investment\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1830,\"icon\":\"\",\"name\":\"Arts\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1831,\"icon\":null,\"name\":\"Hospitality\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1832,\"icon\":null,\"name\":\"Agriculture/ Forestry\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1834,\"icon\":null,\"name\":\"Quality Control/ Assurance\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1837,\"icon\":null,\"name\":\"Production\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1838,\"icon\":\"\",\"name\":\"Repair/ Maintenance\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1854,\"icon\":\"\",\"name\":\"Sport/ Beauty\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1840,\"icon\":null,\"name\":\"Fashion/ Jewelry/ Cosmetics\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1841,\"icon\":null,\"name\":\"Temporary/ Short-term contract\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1843,\"icon\":null,\"name\":\"Library/ Archives/ Statistics\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1845,\"icon\":null,\"name\":\"TV/ Media/ Newspaper\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1846,\"icon\":null,\"name\":\"Consulting\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1847,\"icon\":\"\",\"name\":\"Transportation\",\"keywords\":\"\",\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1848,\"icon\":null,\"name\":\"Purchasing/ Supply\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1851,\"icon\":null,\"name\":\"Import & Export\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1852,\"icon\":null,\"name\":\"Health/ Healthcare\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1853,\"icon\":null,\"name\":\"Others\",\"keywords\":null,\"parentId\":18,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";


        // Uses the same language rule as the other trees: 1 selects Vietnamese, and anything else
        // selects English.
        if (Data.nLangId == 1) {
            json = jsonVi;
        } else {
            json = jsonEn;
        }
        return json;
    }


    /**
     * Returns the tracking tree rooted at catId 16 with eight vehicle children. They are in a
     * fixed display order that is not numeric: 1621, 1623, 1622, 1607, 1619, 1608, 1612, 1603. Any
     * list built from this JSON keeps that order, and sorting by ID would change what is shown.
     */
    public static String getDanhMucDinhVi() {
        String json = "";
        String jsonVi = "";
        String jsonEn = "";

        // Here the root's icon and keywords are "" rather than null, unlike the root nodes of the
        // real-estate and job trees.
        jsonVi = "{" +
                "\"catId\":16," +
                "\"icon\":\"\"," +
                "\"name\":\"Định vị\"," +
                "\"keywords\":\"\"," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +
                "{\"catId\":1621,\"icon\":\"\",\"name\":\"Máy bay\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1623,\"icon\":null,\"name\":\"Tàu thủy\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1622,\"icon\":\"\",\"name\":\"Taxi\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1607,\"icon\":\"\",\"name\":\"Xe bus\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1619,\"icon\":\"\",\"name\":\"Xe ôm\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1608,\"icon\":\"\",\"name\":\"Xe khách\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1612,\"icon\":\"\",\"name\":\"Xe tải\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1603,\"icon\":\"\",\"name\":\"Khác\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";

        // Both language versions list the same IDs in the same order, so a selection made in one
        // language maps directly to the other.
        jsonEn = "{" +
                "\"catId\":16," +
                "\"icon\":\"\"," +
                "\"name\":\"Tracking\"," +
                "\"keywords\":\"\"," +
                "\"parentId\":0," +
                "\"type\":3," +
                "\"childs\":[" +
                "{\"catId\":1621,\"icon\":\"\",\"name\":\"Airplane\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1623,\"icon\":null,\"name\":\"Ship\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1622,\"icon\":\"\",\"name\":\"Taxi\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1607,\"icon\":\"\",\"name\":\"Buses\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1619,\"icon\":\"\",\"name\":\"Motorcycle taxis\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1608,\"icon\":\"\",\"name\":\"Coaches\",\"keywords\":\"\",\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1612,\"icon\":\"\",\"name\":\"Truck (freight)\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}," +
                "{\"catId\":1603,\"icon\":\"\",\"name\":\"Others\",\"keywords\":null,\"parentId\":16,\"type\":3,\"childs\":[]}" +
                "]" +
                "}";


        if (Data.nLangId == 1) {
            json = jsonVi;
        } else {
            json = jsonEn;
        }
        return json;
    }

    /**
     * Reads the whole asset jsondanhmucdiadiem.txt into a String. If opening or reading throws, it
     * returns null; the exception is swallowed, so a missing or unreadable asset reaches the
     * caller only as a null result.
     */
    private static String docFileAssert(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("jsondanhmucdiadiem.txt");
            // The buffer is sized from available(), filled with one read call, and decoded by new
            // String(b) using the platform default charset.
            int buffer_size = is.available();
            byte[] b = new byte[buffer_size];
            is.read(b);
            is.close();
            json = new String(b);
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * Fills arrCateLayer1 and danhMucConViecLam from the asset file, but only while arrCateLayer1
     * is still null. After the first build, later calls parse the file again and then leave both
     * fields unchanged, so they keep reflecting the first read.
     */
    public static void createListCategoryLocation(Activity activity, ArrayList<CmCategory.VMDCategory> aData) {
        String jsonDanhMucDiaDiem = docFileAssert(activity);
        try {
            // Gson returns null for a null input, so an unreadable asset leaves cmTemp null and
            // skips the build. Malformed JSON throws instead and is handled by the catch below.
            CMDanhMucDiaDiem cmTemp = new Gson().fromJson(jsonDanhMucDiaDiem, CMDanhMucDiaDiem.class);
            if (cmTemp != null && cmTemp.list != null && cmTemp.list.size() > 0) {
                // This null check makes the build run once. The list is created and then filled in
                // the same pass, so a half-finished list can remain only if an exception
                // interrupts the loop.
                if (arrCateLayer1 == null) {
                    arrCateLayer1 = new ArrayList<ItemGroupCate>();


                    arrCateLayer1.clear();

                    // Tạo mục mặc định Tất cả
                    ItemGroupCate itemGroupCate = new ItemGroupCate(activity.getString(R.string.viid_menu_inquiry_all), Data.Commercial_Category_parentId);
                    // The "All" group goes first, keyed by Data.Commercial_Category_parentId,
                    // which moves every group from the file up by one index.
                    arrCateLayer1.add(itemGroupCate);

                    int n = cmTemp.list.size();

                    // The map is recreated only inside the one-time build, so it is replaced
                    // together with arrCateLayer1 and never on its own.
                    danhMucConViecLam = new HashMap<String, String>();

                    for (int i = 0; i < n; i++) {
                        // Top-level entry i lands at index i + 1 because of the "All" entry, and
                        // the get(i + 1) below depends on that being the group just added. For
                        // example, two entries holding three and two children give 3 groups in the
                        // list and, if every child ID differs, 5 map entries.
                        arrCateLayer1.add(new ItemGroupCate(cmTemp.list.get(i).name, cmTemp.list.get(i).catId));

                        ArrayList<ObjectItemDanhMucDiaDiem> childtemp = cmTemp.list.get(i).childs;

                        if (childtemp != null && childtemp.size() > 0) {
                            // Only the first level of childs is copied. A child's own childs,
                            // along with placeId, lat and lng, are not read here.
                            for (int j = 0; j < childtemp.size(); j++) {

                                // Each child is attached to the group of its own parent entry, so
                                // children stay grouped under their parent in arrCateLayer1 while
                                // the map stores them all together.
                                arrCateLayer1.get(i + 1).arrItem.add(new ItemShowCate(childtemp.get(j).name, childtemp.get(j).catId));

                                // The int catId is turned into a decimal String key, so lookups
                                // must use the same form, for example "1621" rather than the
                                // number 1621.
                                danhMucConViecLam.put(childtemp.get(j).catId + "", childtemp.get(j).name);
                            }
                        }
                    }
                }

            }
            VMLog.d(TAG, "arrCateLayer1 : " + arrCateLayer1.size());
        } catch (Exception ex) {
            // Any exception during parsing or building is logged and swallowed. The method returns
            // nothing, so callers can tell a failure only from arrCateLayer1 being null or shorter
            // than expected.
            VMLog.e(TAG, "createListCategoryLocation : e.getMessage() : " + ex.getMessage());
        }
    }

    /**
     * Returns true when category is not the Data.Commercial_Category_parentId node itself but has
     * that node as its parentId. The result depends on aData only through its size: an empty aData
     * gives false, and any non-empty one gives the outcome of that check. A null aData or a null
     * category throws NullPointerException.
     */
    public static boolean isParent(ArrayList<CmCategory.VMDCategory> aData, CmCategory.VMDCategory category) {
        boolean kq = false;
        for (int i = 0; i < aData.size(); i++) {
            if (category.catId != Data.Commercial_Category_parentId) {
                if (category.parentId == Data.Commercial_Category_parentId) {
                    kq = true;
                    break;
                }
            }
        }
        return kq;
    }

    private static void loadCategoryLocation(Context context) {
    }

    private static void saveCategoryLocation(Context context) {
    }


    /**
     * Returns tomorrow's date as yyyy-MM-dd in the device's default time zone. Calendar.add
     * carries over month and year boundaries, so on the last day of a year the result is the first
     * day of the next year.
     */
    public static String getTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        // A new SimpleDateFormat is made on each call, so this non-thread-safe formatter is never
        // shared between threads.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String fDate = "" + format1.format(cal.getTime()).toString();
        return fDate;
    }

    /**
     * Reads the current network operator name and the SIM provider name through TelephonyManager.
     * It requires a Context whose getSystemService can supply TELEPHONY_SERVICE.
     */
    public static void CheckNameOperatorOfSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperatorName();
        String simOperator = telephonyManager.getSimOperatorName();
    }

    /**
     * Follows the same contract as the other list getters, applied to danhSachLichSanBay: Gson
     * JSON when it has children, otherwise a "null" log entry and "".
     */
    public static String getDanhSachLichBay() {
        String kq = "";

        if (danhSachLichSanBay != null && danhSachLichSanBay.childs != null && danhSachLichSanBay.childs.size() > 0) {
            kq = "" + new Gson().toJson(danhSachLichSanBay);
        } else {
            VMLog.e(TAG, "null");
        }

        return kq;
    }

    /**
     * Despite its name, this getter serializes danhSachLichPhim. It returns JSON only when that
     * object has children, and "" otherwise.
     */
    public static String getDanhSachRapPhim() {
        String kq = "";

        if (danhSachLichPhim != null && danhSachLichPhim.childs != null && danhSachLichPhim.childs.size() > 0) {
            kq = "" + new Gson().toJson(danhSachLichPhim);
        } else {
            VMLog.e(TAG, "null");
        }

        return kq;
    }

    // ------------------------------- Các Class
    public static class CMDanhMucDiaDiem extends CmObject {
        /**
         * Gson fills this from the asset's top-level "list" array. If the key is missing, the
         * field stays null, which createListCategoryLocation checks before building anything.
         */
        public ArrayList<ObjectItemDanhMucDiaDiem> list;

        @Override
        public String toString() {
            // Returns the object's JSON form, so logging it prints the full list along with every
            // nested child.
            return new Gson().toJson(this);
        }
    }

    /**
     * Gson maps one node of the asset tree onto this class. Because childs holds more of the same
     * class, the tree can nest to any depth, but createListCategoryLocation reads only the top two
     * levels. lat and lng are kept as strings exactly as they appear in the JSON.
     */
    public static class ObjectItemDanhMucDiaDiem {
        public int catId;
        public String name;
        public String placeId;
        public String lat;
        public String lng;
        public ArrayList<ObjectItemDanhMucDiaDiem> childs;

        @Override
        public String toString() {
            // Serializes the node together with its whole subtree, so the output grows with the
            // number of nested childs.
            return new Gson().toJson(this);
        }
    }
}
