/*
 * Holds app-wide static state and helpers: server base URLs and query-key fragments, routing
 * fields that network checks rewrite, session and cache objects, and utilities for dates, image
 * URIs, rounding, HTML wrapping, SharedPreferences storage and log files. kiemTraKetNoiMang checks
 * Wi-Fi first and otherwise kiemTraKetNoi3GDaSanSang, and both rewrite ROOT_IP, ROOT_IP_DU_PHONG
 * and REQUEST_VALUE, which getROOT_IP, getROOT_IP_DU_PHONG and getURL_REQUEST_MCOMMERCIAL later
 * read. setLinkRoute swaps in a new primary server and keeps the old one as backup. The preference
 * helpers all use one SharedPreferences file, so keys written by one are visible to the others.
 */
package com.caltanor.activity.demo.services.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caltanor.activity.demo.data.ObjectSaveBrandLocation;
import com.caltanor.activity.demo.data.ObjectSaveFavouriteProduct;
import com.caltanor.activity.demo.data.ObjectSaveFavouriteStore;
import com.caltanor.activity.demo.data.ObjectSaveProduct;
import com.caltanor.activity.demo.services.result.ObjectItemSaveFunctionRecent;
import com.caltanor.activity.demo.services.result.ObjectRecentProduct;
import com.caltanor.activity.demo.services.result.OrderListStore;
import com.caltanor.activity.demo.services.result.Product;
import com.caltanor.activity.demo.services.result.Shops;
import com.caltanor.activity.location.data.ObjectSavePlace;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.video.ViewYouTube;
import com.caltanor.globals.Constants;

import common.Common;
import common.VMLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Data {
	/**
	 * Most KEY_ values end in "=" so they can be prefixed directly to a value in a query string,
	 * e.g. KEY_PAGE_SIZE + DEFAULT_PAGE_SIZE gives "pageSize=200"; KEY_USERNAME and KEY_PASSWORD
	 * are instead quoted JSON key fragments ending in a colon.
	 */
	public static final String KEY_SHOP_CATEGORY_ID = "shopCategoryID=";
	public static final String KEY_SEARCH_KEYWORD = "keyword";
	public static final String KEY_PRODUCT_ID = "ProductID=";
	public static final String KEY_ORDER_ID = "orderID=";
	public static final String KEY_CUSTOMER = "customer=";
	public static final String KEY_CATEGORY_ID = "categoryID=";
	public static final String KEY_ORDER_DATE_FROM = "orderDateFrom=";
	public static final String KEY_ORDER_DATE_TO = "orderDateTo=";
	public static final String KEY_SHOPID = "shopID=";
	public static final String KEY_PARENT_ID = "parentID=";
	public static final String KEY_PAGE_SIZE = "pageSize=";
	public static final String KEY_PAGE_NUMBER = "pageNum=";
	public static final String KEY_DISTRICT_ID = "districtid=";
	public static final String KEY_PROVINCE_ID = "provinceid=";
	public static final String KEY_USER_ID = "userId=";
	public static final String KEY_USERNAME = "\"UserName\":";
	public static final String KEY_PASSWORD = "\"Password\":";
	public static final int DEFAULT_PAGE_SIZE = 200;
	public static final String END_LINK_CHAT = "pushNotification/services/adminPush/chat";
	public static final String END_LINK_CHECK_POINT = "pushNotification/services/adminPush/checkPoint";
	public static final String END_LINK_GET_CONTACT = "pushNotification/services/adminPush/getContactChat1";
	public static final String END_LINK_GET_MESS = "pushNotification/services/adminPush/getMess?";
	public static final String URL_LOAD_IMAGE = "http://admin.service.example/media/service/";
	public static final String URL_UPLOAD_FILE = URL_LOAD_IMAGE + "upload?";
	public static final String URL_REQUEST_DANG_NHAP = "https://admin.service.example/mcommerce/services/";
	public static final String SERVICE_MCOMMERCIAL_PARAM = "/mcommerce/services/";
	public static final String ROOT_IP_NAM_TRAN = "https://service.example";


	/**
	 * PARAM_DYNAMIC is declared further down, but as a compile-time constant it is inlined here,
	 * so this evaluates to the full base plus "/diadiemdong" rather than seeing a null.
	 */
	public static final String ROOT_IP_DYNAMIC = "https://service.example"+Data.PARAM_DYNAMIC;
	public static final String ROOT_IP_DYNAMIC1 = "https://www.service.example"+Data.PARAM_DYNAMIC;
	public static final String ROOT_IP_NAM_TRAN_MAY_BAY = "https://service.example";
	//-----------
	public static final String TOKEN_DEFAULT_1 = "YOUR_DEFAULT_TOKEN";
	
	public static final String APPTOKENKEY = "abcd";
	public static final String USERTOKENKEY = "efgh";
	//----------------
	public static String ROOT_IP_WIFI = ROOT_IP_NAM_TRAN;
	public static String ROOT_IP_DU_PHONG_WIFI = "https://www.service.example";
	public static String ROOT_IP_3G_DTH = ROOT_IP_NAM_TRAN;
	public static String ROOT_IP_3G_CMC = ROOT_IP_NAM_TRAN;
	//---------------------------------------------------
	public static String ROOT_IP = ROOT_IP_NAM_TRAN;
	public static String ROOT_IP_DU_PHONG = "https://www.service.example";
	//-----------------
	private static final String VIETTEL="VIETTEL";
	private static final String VINAPHONE="VINAPHONE";
	private static final String VN_MOBIFONE= "VN MOBIFONE";
	
	/**
	 * Selector values for REQUEST_VALUE; kiemTraKetNoi3GDaSanSang picks one from the carrier name
	 * and getURL_REQUEST_MCOMMERCIAL maps it back to a URL.
	 */
	private static final int REQUEST_DEFAULT = 0;
	private static final int REQUEST_VIETTEL = 1;
	private static final int REQUEST_VN_MOBIPHONE = 2;
	private static final int REQUEST_VINAPHONE = 3;
	
	private static final String URL_REQUEST_DEFAULT = ROOT_IP_NAM_TRAN+"/mcommerce/services/";
	private static final String URL_REQUEST_VIETTEL = ROOT_IP_NAM_TRAN+"/mcommerce/services/";
	private static final String URL_REQUEST_VN_MOBIPHONE = ROOT_IP_NAM_TRAN+"/mcommerce/services/";
	private static final String URL_REQUEST_VINAPHONE = ROOT_IP_NAM_TRAN+"/mcommerce/services/";
	
	//-------Cac loai tieng
	public final static String[] arrLang = new String[]{"Tiếng Việt", "Tiếng Anh"};
	/**
	 * Pairs index by index with arrLang; the forward reference to LANG_VIET_NAM and LANG_ENGLISH
	 * is legal because both are constant variables inlined at compile time.
	 */
	public final static int[] arrLangId = new int[]{Data.LANG_VIET_NAM, Data.LANG_ENGLISH};
	
	public static final int LANG_VIET_NAM = 1;
	public static final int LANG_ENGLISH = 2;
	
	public static int WIDTH = 720;
	public static int HEIGHT = 1280;
	
	public static ObjectSavePlace objectSavePlace;
	
	public static final String FOMAT_DATE_YYYYMMDD = "yyyy-MM-dd";
	
	public static int nLangId = LANG_VIET_NAM;
	//--------------------------------------------
	public static int Commercial_Category_parentId = 0;
	//--------------------------
	public static final int SEARCH_BRAND_ONLY_ONE = 0;
	public static final int SEARCH_BRAND_MORE_THAN_ONE = 1;
	public static final int SEARCH_BRAND_ALL = -1;
	
	public static int NAVI_HEIGHT = 100;
	
	public static final int CO_KET_NOI_MANG = 1;
	public static final int KHONG_CO_WIFI = 2;
	public static final int KHONG_CO_3G = 3;
	public static final int KHONG_CO_KET_NOI_MANG = 4;
	//-------
	public static final int ADVERTISE_ALL = 1;
	public static final int ADVERTISE_SHOP = 2;
	public static int nAdv = ADVERTISE_ALL; //bien quyet dinh quang cao shop hay ca thi
	//-------------------------
	public static ObjectSaveBrandLocation objectSaveBrandLocation;
	public static ObjectSaveFavouriteProduct objectSaveFavouriteProduct;
	public static ObjectSaveFavouriteStore objectSaveFavouriteStore;
	public static ObjectSaveProduct objectSaveProduct;
	public static ObjectRecentProduct objectRecentProduct;
	
	public static ObjectItemSaveFunctionRecent objectRecentFunction;
	//-----------------Token chung------
	public static String APP_TOKEN_DEFAULT = "abc";
	public static String TOKEN_DEFAULT = TOKEN_DEFAULT_1;
	/**
	 * Built once when the class is initialised, so assigning APP_TOKEN_DEFAULT or TOKEN_DEFAULT
	 * later does not change this string; it must be reassigned explicitly if either part changes.
	 */
	public static String getToken = "appToken="+APP_TOKEN_DEFAULT+"&userToken="+TOKEN_DEFAULT;
	public static boolean bProductRuntimeSelectStatus = false; //Kiem tra xem cai object productRuntime hien tai da duoc select chua
	public static boolean bStatusShowOrder = false;// trang thai showorder cua ManageOrder co dang duoc show hay khong 
	//-------------
	public static final String MES_SUCCESS = "SYS000";
	public static final String MES_FAILED = "SYS001";
	public static final String MES_ACCESS_DENIED = "SYS002";
	public static final String MES_INPUT_RQUIRED = "SYS003";
	public static final String MES_DEVICE_EXPRIED = "SYS006";
	public static final String MES_TOKEN_FALSE = "SYS007";
	public static final String MES_DEVICE_OR_SESSION_EXPRIED = "SYS010";
	public static final String MES_DEVICE_IS_EXIST = "SYS008";
	public static final String MES_DEVICE_IS_NOT_EXIST = "SYS009";
	//-----------------
	private static int REQUEST_VALUE = REQUEST_DEFAULT;
	//-------------------------
	public static Product productRuntime = null;
	
	public static boolean NEW_STORE_IS_VIEWED = false;
	public static boolean NEW_PRODUCT_IS_VIEWED = false;
	
	public static boolean NEW_FAVOURITE_STORE_IS_CHANGE = false;
	public static boolean NEW_FAVOURITE_PRODUCT_IS_CHANGE = false;
	//---------------------------------------------------
	public static String getROOT_IP() {
		return ROOT_IP;
	}

	public static String getROOT_IP_DU_PHONG() {
		return ROOT_IP_DU_PHONG;
	}
	
	/**
	 * When the given link is non-null and differs from ROOT_IP, the current primary becomes the
	 * backup and the link becomes primary; a null or identical link leaves both as they are.
	 * Either way the Wi-Fi copies are then synced so a later Wi-Fi check restores this pair, and
	 * the link is passed on to Common.setBaseURL.
	 */
	public static void setLinkRoute(Context mContext, String sLinkServer){
		if(sLinkServer!= null && !ROOT_IP.equals(sLinkServer)){
			ROOT_IP_DU_PHONG = ROOT_IP;
			ROOT_IP = sLinkServer;
		}
		ROOT_IP_WIFI = ROOT_IP;
		ROOT_IP_DU_PHONG_WIFI = ROOT_IP_DU_PHONG;
		Common.setBaseURL(mContext, sLinkServer);
	}
	
	public static void getAppToken(Context mContext){
	}
	
	public static final String CONTENTTYPE = "application/json;charset=utf-8";
	public static final String CHARSET = "utf-8";
	public static final String CONTENTTYPE_ENTITY = "application/json";
	
	/**
	 * Example: nId "abc", 300, 200, crop true gives URL_LOAD_IMAGE + "abc/w300h200c"; with crop
	 * false the trailing "c" is omitted.
	 */
	public static String getLinkImage(String nId, int nWitd, int nHeight, boolean bStatusCrop) {
		String suffix_crop = "c";
		String link = "";
		if(bStatusCrop){
			link = URL_LOAD_IMAGE + nId + "/w" + nWitd +"h"+nHeight+suffix_crop;
		}else{
			link = URL_LOAD_IMAGE + nId + "/w" + nWitd +"h"+nHeight;
		}
		 
		return link;
	}
	
	public static String getURL_REQUEST_DANG_NHAP() {
		return URL_REQUEST_DANG_NHAP;
	}
	
	/**
	 * Each case returns the URL constant for the selector set by the last network check, and any
	 * unmatched value falls back to the default URL; at present the four constants hold the same
	 * string.
	 */
	public static String getURL_REQUEST_MCOMMERCIAL() {
		switch(REQUEST_VALUE){
			case REQUEST_DEFAULT:{
				return URL_REQUEST_DEFAULT;
			}
			case REQUEST_VINAPHONE:{
				return URL_REQUEST_VINAPHONE;
			}
			case REQUEST_VIETTEL:{
				return URL_REQUEST_VIETTEL;
			}
			case REQUEST_VN_MOBIPHONE:{
				return URL_REQUEST_VN_MOBIPHONE;
			}
		}
		
		return URL_REQUEST_DEFAULT;
	}
	
	public final static String PARAM_DYNAMIC = "/diadiemdong";
	public final static String THAM_SO_DICH_VU_DYNAMIC = "diadiemdong";
	
	/**
	 * Adds one day before formatting, so the result is tomorrow's date in the device's default
	 * time zone. With bStatusReplace set, dashes are removed, e.g. "yyyy-MM-dd" yields eight
	 * digits with no separators.
	 */
	public static String getDate(String fomatDateReturn, boolean bStatusReplace){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE,1);
		SimpleDateFormat format1 = new SimpleDateFormat(fomatDateReturn);
		String fDate = ""+ format1.format(cal.getTime()).toString();
		if(bStatusReplace){
			fDate = fDate.replace("-","");
		}
		if(fDate == null || fDate.length()<1)
			fDate = "30190225";
		return fDate;
	}
	
	/**
	 * Parses the text as epoch milliseconds and formats it in GMT regardless of the device zone;
	 * non-numeric input is swallowed and yields an empty string.
	 */
	public static String ChuyenDoiFomatThoiGian(String sThoiDiemCapNhat) {
        String s = "";
        try {
            Date createdOn = new Date(Long.parseLong(sThoiDiemCapNhat));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            s = sdf.format(createdOn);
        } catch (Exception e) {
        }
        return s;
    }
	
	public static final String TEN_FILE_DINH_VI = "DVDV";//Ten file luu tru thong tin ket qua dinh vi
	
	/**
	 * The formatter is non-lenient, so out-of-range fields such as day 32 fail to parse instead of
	 * rolling over. Parsing uses the default zone and then the local zone plus DST offset is
	 * added; null or unparseable input returns 0.
	 */
	public static long getMillisecondsByString(String input){
		 long timeInMilliseconds = 0;
		 if(input != null){
			SimpleDateFormat formatter;
			 formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			 formatter.setLenient(false);
			 try {
				Date oldDate = formatter.parse(input);
				timeInMilliseconds = oldDate.getTime();
				timeInMilliseconds = timeInMilliseconds + getSaiSoTime();
			} catch (Exception e) {
			}
		 }
		 return timeInMilliseconds;
	}

	/**
	 * Sum of the zone and daylight-saving offsets in milliseconds for the device's current zone;
	 * for a zone at UTC+7 with no DST this is 7 × 3600000 = 25200000.
	 */
	public static long getSaiSoTime(){
		Calendar rightNow = Calendar.getInstance();
		long offset = rightNow.get(Calendar.ZONE_OFFSET) + 
				rightNow.get(Calendar.DST_OFFSET);
		return  offset;
	}
	public static long getMillisecondsByGMT(){
		Calendar rightNow = Calendar.getInstance();
		long offset = rightNow.get(Calendar.ZONE_OFFSET) + 
				rightNow.get(Calendar.DST_OFFSET);

        VMLog.e("Data", " offset:"+offset);
        VMLog.e("Data", " rightNow.getTimeInMillis():"+rightNow.getTimeInMillis());
        VMLog.e("Data", "date=" +
                    Data.ChuyenDoiFomatThoiGian("" + rightNow.getTimeInMillis()));
		// Current epoch milliseconds shifted by the same offset getSaiSoTime computes, giving a
		// local wall-clock reading expressed as a millisecond count.
		long sinceMidnight = (rightNow.getTimeInMillis() + offset);
		VMLog.e("Data", "dateGMT=" + 
                sinceMidnight);
		return sinceMidnight;
	}

	/**
	 * Formats in the device's local zone; Long.parseLong throws NumberFormatException for
	 * non-numeric input, which is not caught here, unlike convertDateDDMMYYYY.
	 */
	public static String convertDate(String dateInMilliseconds) {
	    return DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(dateInMilliseconds)).toString();
	}
	
	public static String convertDateByFomat(long dateInMilliseconds, String fomat) {
	    return DateFormat.format(fomat, dateInMilliseconds).toString();
	}
	
	public static String convertDateDDMMYYYY(String dateInMilliseconds) {
		String dateValue = "";
		try {
			dateValue = DateFormat.format("dd-MM-yyyy", Long.parseLong(dateInMilliseconds)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateValue;
	}
	
	/**
	 * Returns today's local date as yyyy_MM_dd with underscores; ghiFile appends it to the log
	 * file name, giving one file per day.
	 */
	public static String getDateDDMMYYYY() {
		return DateFormat.format("yyyy_MM_dd", System.currentTimeMillis()).toString();
	}
	
	
	/**
	 * Input is epoch seconds, multiplied by 1000 for Date, and only hour and minute are kept in
	 * the local zone; e.g. "0" in a UTC+7 zone gives "07:00". Non-numeric input returns an empty
	 * string.
	 */
	public static String ChuyenDoiFomatThoiGianMayBay(String sThoiDiemCapNhat) {
        String s = "";
        try {
        	long unixSeconds = Long.parseLong(sThoiDiemCapNhat); 
            Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// the format of your date
            s = sdf.format(date);
        } catch (Exception e) {
        }
        return s;
    }

	/**
	 * The "/w0" suffix requests the image with no width parameter given, in contrast to the sized
	 * overload above.
	 */
	public static String getLinkImage(String nId) {
		String link = URL_LOAD_IMAGE + nId + "/w0";
		VMLog.e("Data", "getLinkImage : link : " +link);
		return link;
	}
	
	public static String getLinkImage(int nId) {
		String IMAGE_URI_DRAWABLE = "drawable://";
		String link = IMAGE_URI_DRAWABLE + nId;
		return link;
	}
	
	
	public static String getLinkImageFromDevice(String path) {
		String IMAGE_URI_FILE = "file://";
		String link = IMAGE_URI_FILE + path;
		return link;
	}
	
	/**
	 * Math.round rounds halves toward positive infinity, e.g. -1.125 → -112.5 → -112 → -1.12,
	 * while 3.14159 → 314.159 → 314 → 3.14. The same applies to the three-, four- and
	 * eight-decimal variants below.
	 */
	public static double roundTwoDecimals(double d)
    {
            return Math.round(d * 100.0) / 100.0;
    }
	
	public static double roundThreeDecimals(double d)
    {
            return Math.round(d * 1000.0) / 1000.0;
    }
	
	public static double roundFourDecimals(double d)
    {
            return Math.round(d * 10000.0) / 10000.0;
    }
	
	/**
	 * Math.round(double) returns a long and saturates at Long.MAX_VALUE, so magnitudes beyond
	 * about 9.2e10 do not round-trip through the 1E08 scale.
	 */
	public static double roundEightDecimals(double d)
    {
            return Math.round(d * 1E08) / 1E08;
    }
	//----------------------------------khai báo imageLoader----------------------------------//
	public static ImageLoader khoiTaoImageloader(ImageLoader mImgLoader,
			Context mContext) {
		// The argument is replaced by the library singleton, so the caller's reference is ignored
		// and the returned loader is the one to keep.
		mImgLoader = ImageLoader.getInstance();
		StorageUtils.getCacheDirectory(mContext);
		// Default display options turn off both memory and disc caching per request, while the
		// configuration still sets a 15 MB disc cache, MD5 file names and LIFO ordering so the
		// most recently queued images load first; worker threads run at NORM_PRIORITY - 2 = 3.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
	            .cacheOnDisc(false)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(15 * 1024 * 1024)
				.defaultDisplayImageOptions(defaultOptions).build();
		// Initialize ImageLoader with configuration.
		mImgLoader.init(config);
		return mImgLoader;
	}
	
	/**
	 * Filled lazily by khoiTaoDieuKienKiemTraMang on first use; kiemTraCoWifi and
	 * kiemTraKetNoi3GDaSanSang depend on that call happening before they read these fields.
	 */
	public static ConnectivityManager mConnectivityManager;
	public static WifiManager mWifiManager;

	/**
	 * Wifi counts only when it is connected, not merely enabled. Returns CO_KET_NOI_MANG or
	 * KHONG_CO_KET_NOI_MANG, never KHONG_CO_WIFI or KHONG_CO_3G.
	 */
	public static int kiemTraKetNoiMang(Context mContext){
		int nStatus = Data.CO_KET_NOI_MANG;
		//---------------------
		boolean bStatusWifi = Data.kiemTraCoWifi(mContext);
		if(!bStatusWifi){
			// The mobile check also rewrites ROOT_IP, ROOT_IP_DU_PHONG and possibly REQUEST_VALUE
			// from the carrier name, even when mobile data turns out to be disconnected.
			boolean bStatus3g = kiemTraKetNoi3GDaSanSang(mContext);
			if(!bStatus3g){
				nStatus = KHONG_CO_KET_NOI_MANG;
			}
		}else{
			// On Wi-Fi the pair saved by setLinkRoute is restored and the selector reset, undoing
			// any carrier-specific routing from an earlier mobile check.
			Data.ROOT_IP = Data.ROOT_IP_WIFI;
			Data.ROOT_IP_DU_PHONG = Data.ROOT_IP_DU_PHONG_WIFI;
			REQUEST_VALUE = REQUEST_DEFAULT;
		}
		return nStatus;
	}
	
	private static void khoiTaoDieuKienKiemTraMang(Context mContext){
		if(mConnectivityManager == null)
			mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mWifiManager == null)
			mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}
	
	/**
	 * Routing is chosen by exact, case-sensitive match on the operator name: MOBIFONE and
	 * VINAPHONE use the DTH address as primary and CMC as backup, VIETTEL and any other name the
	 * reverse. Only the three named carriers change REQUEST_VALUE. The return value is true only
	 * when the mobile network state is CONNECTED.
	 */
	public static boolean kiemTraKetNoi3GDaSanSang(Context mContext){
		
		boolean bResult = true;
		khoiTaoDieuKienKiemTraMang(mContext);
        TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
        //Get the carrier name 
        String carrierName = manager.getNetworkOperatorName();
        if(carrierName != null){
	        if(carrierName.equals(VN_MOBIFONE)){
	        	REQUEST_VALUE = REQUEST_VN_MOBIPHONE;
	        	ROOT_IP = ROOT_IP_3G_DTH;
	        	ROOT_IP_DU_PHONG = ROOT_IP_3G_CMC;
	        }else if(carrierName.equals(VINAPHONE)){
				REQUEST_VALUE = REQUEST_VINAPHONE;
				ROOT_IP = ROOT_IP_3G_DTH;
				ROOT_IP_DU_PHONG = ROOT_IP_3G_CMC;
			}
			else if(carrierName.equals(VIETTEL)){
	        	REQUEST_VALUE =REQUEST_VIETTEL;
	        	ROOT_IP = ROOT_IP_3G_CMC;
	        	ROOT_IP_DU_PHONG = ROOT_IP_3G_DTH;
	        }
			else{
				ROOT_IP = ROOT_IP_3G_CMC;
	        	ROOT_IP_DU_PHONG = ROOT_IP_3G_DTH;
			}
        }
        NetworkInfo mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without mobile data have no info for this network type
        if(mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED){
        	bResult = false;
        }
        return bResult;
	}
	
	/**
	 * Requires a non-null connected Wi-Fi network info; a network that is merely available or
	 * connecting returns false.
	 */
	public static  boolean kiemTraCoWifi(Context mContext){
		khoiTaoDieuKienKiemTraMang(mContext);
		NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
	
	/**
	 * A format template: content goes in at %s via String.format, which also turns "%%" into the
	 * literal "100%" width. The script drops each image's height attribute and sets its width to
	 * the body width minus 20 px so images fit the view.
	 */
	public static final String STYLE_CSS = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"+
            "<header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\"> %s"+
            "<script type='text/javascript'>"+
            "var wd_width = document.body.clientWidth;"+
            "var imgs = document.getElementsByTagName('img');"+
            "for(var i = 0;i< imgs.length;i++){"+
            "var img = imgs[i];"+
            "img.removeAttribute('height');"+
            "img.style.paddingRight = '10px';"+
            "img.style.width = (wd_width - 20) + 'px';"+
            "}"+
            "</script>"+
            "</body></html>";
	
	/**
	 * Builds a page like STYLE_CSS by direct concatenation instead of formatting, and without the
	 * .column-1 rule.
	 */
	public static String getNoiDungHtml(String noiDungGoc){
		return "<html xmlns=\"http://www.w3.org/1999/xhtml\">"+
	            "<header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}</style></header><body style=\"text-align:justify\">"+noiDungGoc+""+
	            "<script type='text/javascript'>"+
	            "var wd_width = document.body.clientWidth;"+
	            "var imgs = document.getElementsByTagName('img');"+
	            "for(var i = 0;i< imgs.length;i++){"+
	            "var img = imgs[i];"+
	            "img.removeAttribute('height');"+
	            "img.style.paddingRight = '10px';"+
	            "img.style.width = (wd_width - 20) + 'px';"+
	            "}"+
	            "</script>"+
	            "</body></html>";
	}
	//----------------
	public static void luuKetQuaTimKiemGanNhat(Context context,String sKey, String GaiTriLuuTru){
		if(context==null){
			// A null context falls back to the static activity held by ViewYouTube; if that is
			// also null, or the key is null, nothing is written.
			context = ViewYouTube.youTubeBaseActivity;
		}
		if(context != null){
			if(sKey != null){
				VMLog.e("Data", "luuKetQuaTimKiemGanNhat : sKey = "+sKey);
	        	SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
		        sharedPreferences.edit().putString(sKey, GaiTriLuuTru).commit();
			}
		}
	}
	
	/**
	 * Unlike the writer there is no fallback context: a null context or key, or a missing entry,
	 * returns an empty string.
	 */
	public static String getKetQuaTimKiemGanNhat(Context context,String sKey){
		String result = "";
		if(context != null){
			if(sKey != null){
				VMLog.e("Data", "getKetQuaTimKiemGanNhat: sKey="+sKey);
				SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
				result = sharedPreferences.getString(sKey, "");
				if(result==null){
	        		result = "";
	        	}
			}
		}
		return result;
	}
	//--------------------------------------------------------
	
	public static int getDoDaiNavigatorBar(Context context){
    	SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
        return sharedPreferences.getInt("REMEMBER_NAVIGATOR_REAL_HEIGHT", 0);
    }
	
	/**
	 * Appends (append flag true) to VMTemp/Log + TenFile + today's yyyy_MM_dd stamp + ".txt" on
	 * external storage, e.g. "Chat" gives "LogChat" followed by the stamp. Content is encoded with
	 * the platform default charset. Empty content writes nothing and any exception is swallowed;
	 * both return false.
	 */
	public static boolean ghiFile(String TenFile, String content) {
		boolean ok = false;
		try {
			byte[] arrDuLieu;
			arrDuLieu = content.getBytes();
			String TenThuMuc = Environment.getExternalStorageDirectory()
					+ File.separator + "VMTemp";
			File tempF = new File(TenThuMuc);
			// mkdir creates only this one level, so the external storage root must already exist.
			if (tempF.exists() == false)
				tempF.mkdir();
			// -----------Day du lieu
			String sDuongDanFile = TenThuMuc + File.separator + "Log" + TenFile
					+ getDateDDMMYYYY() + ".txt";

			if (arrDuLieu.length > 0) {
				File file = new File(sDuongDanFile);
				OutputStream outputStream;

				outputStream = new BufferedOutputStream(new FileOutputStream(
						file, true));

				byte[] buffer = arrDuLieu;
				outputStream.write(buffer);
				outputStream.close();
				ok = true;
			}
		} catch (Exception ex) {
		}
		return ok;

	}
	//--------
	public static boolean ghiFileLog(String TenFile, String content) {
		boolean ok = false;
		try {
			byte[] arrDuLieu;
			arrDuLieu = content.getBytes();
			String TenThuMuc = Environment.getExternalStorageDirectory()
					+ File.separator + "VMTemp";
			File tempF = new File(TenThuMuc);
			if (tempF.exists() == false)
				tempF.mkdir();
			// -----------Day du lieu
			String sDuongDanFile = TenThuMuc + File.separator + "Log" + TenFile
					+ ".txt";
			VMLog.e("Data", "ghi file:" + sDuongDanFile);

			if (arrDuLieu.length > 0) {
				File file = new File(sDuongDanFile);
				OutputStream outputStream;

				outputStream = new BufferedOutputStream(new FileOutputStream(
						file, false));

				byte[] buffer = arrDuLieu;
				outputStream.write(buffer);
				outputStream.close();
				ok = true;
			}
		} catch (Exception ex) {
		}
		return ok;

	}
	//-----------------
	public static String getThuTheoNgay(int year, int month, int day){
		String dayOfTheWeek = "";
		GregorianCalendar calendar = new GregorianCalendar(year, month, day);
		int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
		if(dayNumber == 2){
			dayOfTheWeek = "Thứ 2";
		}else if(dayNumber == 3){
			dayOfTheWeek = "Thứ 3";
		}else if(dayNumber == 4){
			dayOfTheWeek = "Thứ 4";
		}else if(dayNumber == 5){
			dayOfTheWeek = "Thứ 5";
		}else if(dayNumber == 6){
			dayOfTheWeek = "Thứ 6";
		}else if(dayNumber == 7){
			dayOfTheWeek = "Thứ 7";
		}else if(dayNumber == 1){
			dayOfTheWeek = "Chủ nhật";
		}
		return dayOfTheWeek;
	}
	//-----------
	public final static String MENH_GIA = "VNĐ";
	//-----------------
	
	public final static String IMAGE_URI_DRAWABLE = "drawable://";
	public final static String IMAGE_URI_FILE = "file://";
	//----------------------//
	public static Shops shops;
	public static OrderListStore orderListStore = null;
	//----------------------------
	
	public static void KhoiTaoTokenChung(Context context,String token){
		
		ServiceDynamicLocation.token = token;
		ServiceDynamicLocation.luuToken( context, token);
		VMLog.e("Data", "token:"+ServiceDynamicLocation.token);
		
		ServiceRaoVat.sessionIdRaoVat = token;
		ServiceRaoVat.luuSession(context, token);
		VMLog.e("Data", "raoVat:"+ServiceRaoVat.sessionIdRaoVat);
		
		ServiceBatDongSan.sessionIdBDS = token;
		ServiceBatDongSan.luuSession(context, token);
		VMLog.e("Data", "bds:"+ServiceBatDongSan.sessionIdBDS);
		
		ServiceViecLam.sessionIdViecLam = token;
		ServiceViecLam.luuSession(context, token);
		VMLog.e("Data", "vieclam:"+ServiceViecLam.sessionIdViecLam);
		
		ServiceCanViec.sessionIdCanViec= token;
		ServiceCanViec.luuSession(context, token);
		VMLog.e("Data", "canViec:"+ServiceCanViec.sessionIdCanViec);
		
		ServiceDiaDiem.sessionIdDiaDiem = token;
		ServiceDiaDiem.luuSession(context, token);
		VMLog.e("Data", "diadiem:"+ServiceDiaDiem.sessionIdDiaDiem);
		
		Constants.REMEMBER_LOGIN = true;
		AppInfo.token = token;
		
	}
	
	/**
	 * Stores "lat;lng", e.g. 21.0 and 105.8 give "21.0;105.8"; if either coordinate is exactly 0
	 * an empty string is saved instead, clearing the stored position.
	 */
	public static void luuToaDo(Context context,double latitude, double longtitude){
		if(latitude != 0 && longtitude != 0){
			luuKetQuaTimKiemGanNhat(context, "REMEMBER_LATLNG", latitude+";"+longtitude);
		}else{
			luuKetQuaTimKiemGanNhat(context, "REMEMBER_LATLNG", "");
		}
	}
	
	/**
	 * Process-wide holder for the current token, null until KhoiTaoTokenChung assigns it.
	 */
	public static class AppInfo{
		public static String token = null;
	}
	
	public static class Globals{
		public static final int MAX_NUM_ITEM_GET = 200;
		
		public static final String TYPE_CART = "1";
		public static final String TYPE_ACTIVE = "2";
		public static final String TYPE_ORDER = "10";
		public static final String COMPRESS = "1";
	}
}
