package services.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Data {
	/**
	 * Holds a language id; the values match LANG_VIET_NAM and LANG_ENGLISH below.
	 */
	public static int nLangId = 1;
	public static int Commercial_Category_parentId = 0; // san pham se hien thi mac dinh
	//onfig http	
	public static final String URL_LOAD_IMAGE ="http://media.shop.example/service/";
	public static final String URL_UPLOAD_FILE = "http://media.shop.example/service/upload?";
	public static final String URL_REQUEST ="http://mcommerce.shop.example/services/";
	
	public static final String IMAGE_URI_DRAWABLE = "drawable://";
	public static final String IMAGE_URI_FILE = "file://";
	
	public static final String MENH_GIA = "VNĐ";
	
	// image url with size and crop suffix
	public static String getLinkImage(String nId,int W, int H,boolean isCropped){
		String c= "c";		
		// Example: nId "42", W 200, H 100 gives URL_LOAD_IMAGE followed by 42/w200h100c.
		String link = URL_LOAD_IMAGE + nId + "/w"+W+"h"+H+c;
		Log.e("Data", "getLinkImage()link="+link);
		return link;
	}
	
	/**
	 * Formats tomorrow's date, not today's, with the given pattern; with bStatusReplace every
	 * hyphen is removed, so FOMAT_DATE_YYYYMMDD yields an eight-digit yyyyMMdd string.
	 */
	public static String getDate(String fomatDateReturn,boolean bStatusReplace){
		Calendar cal = Calendar.getInstance();    
	    cal.add(Calendar.DATE, 1);            // tomorrow
	    SimpleDateFormat formatter = new SimpleDateFormat(fomatDateReturn);
	    String fDate = "" + formatter.format(cal.getTime()).toString();
	    if(bStatusReplace){
	    	fDate = fDate.replace("-", "");
	    }	    
	    // Reached only when formatting produced an empty string, in which case the fixed fallback
	    // is returned.
	    if(fDate == null || fDate.length() < 1){
	    	fDate = "30190225";
	    }
	    return fDate;
	}
	
	public static String getLinkImage(String nId) {		
		// Example: nId "42" gives URL_LOAD_IMAGE followed by 42/w0.
		String link = URL_LOAD_IMAGE + nId + "/w0";
		Log.e("Data", "getLinkImage()link="+link);
		return link;
	}

	// get image drawable
	public static String getLinkImage(int nId) {
	
		String link = "drawable://" + nId;
		Log.e("Data", "getLinkImage()link="+link);
		return link;
	}
	public static String getLinkImageFromDevice(String path) {			
		String link = "file://" + path;
		Log.e("Data", "getLinkImage()link="+link);
		return link;
	}
		
	//request
	public static final String APPTOKENKEY = "abcd";
	public static final String USERTOKENKEY = "efgh";
	
	public static final String CONTENTTYPE = "application/json;charset=utf-8";
	public static final String CONTENTTYPE_ENTITY = "application/json";
	public static final String CHARSET = "utf-8";
	
	//message
	public final static String MES_FAILED = "SYS001"; //Lỗi thao tác. Cần thử lại	
	public final static String MES_ACCESS_DENIED = "SYS002";//Truy cập bị từ chối!
	public final static String MES_INPUT_RQUIRED = "SYS003";//Input rỗng (Bắt buộc nhập)
	public final static String MES_SUCCESS = "SYS000";
	
	public final static int LANG_VIET_NAM = 1;
	public final static int LANG_ENGLISH = 2;
	/**
	 * arrLang and arrLangId are parallel: index 0 pairs with id 1 (LANG_VIET_NAM), index 1 with id
	 * 2 (LANG_ENGLISH).
	 */
	public final static String[] arrLang = new String[]{"Tiếng Việt","Tiếng Anh"};
	public final static int[] arrLangId = new int[]{1,2};
	
	/**
	 * Scales, rounds with Math.round and scales back, so ties go toward positive infinity: 3.14159
	 * gives 3.14, and -1.125 becomes -112.5, then -112, then -1.12; inputs above about 9.2e16
	 * saturate at Long.MAX_VALUE / 100.
	 */
	public static final double roundTwoDecimals(double d) {  
        return Math.round(d * 100.0) / 100.0;  
	} 
	/**
	 * Same scheme with a scale of 1000, and roundFourDecimals with 10000; for example, 1.23456
	 * becomes 1234.56, then 1235, then 1.235.
	 */
	public static final double roundThreeDecimals(double d) {  
        return Math.round(d * 1000.0) / 1000.0;  
	} 
	public static final double roundFourDecimals(double d) {  
        return Math.round(d * 10000.0) / 10000.0;  
	} 

	public static void getAppToken(final Context context ){
	}

	/**
	 * Default screen size and navigation bar height, public and non-final so other code can
	 * overwrite them at runtime.
	 */
	public static int WIDTH = 720;
	public static int HEIGHT = 1280;
	public static int NAVI_HEIGHT = 100;
	/**
	 * kiemTraKetNoiMang returns only CO_KET_NOI_MANG or KHONG_CO_KET_NOI_MANG.
	 */
	public static final int CO_KET_NOI_MANG = 1;
	public static final int KHONG_CO_WIFI = 2;
	public static final int KHONG_CO_3G = 3;
	public static final int KHONG_CO_KET_NOI_MANG = 4;
	
	public static String APP_TOKEN_DEFAULT = "abc";
	public static String TOKEN_DEFAULT = "USER_TOKEN_PLACEHOLDER";
	/**
	 * Built once when the class loads; later changes to APP_TOKEN_DEFAULT or TOKEN_DEFAULT do not
	 * change this string.
	 */
	public static String getToken = "appToken="+APP_TOKEN_DEFAULT+"&userToken="+TOKEN_DEFAULT;	
	
	public static boolean bProductRuntimeSelectStatus = false;
	public static boolean bStatusShowOrder = false;
	
	public static int nAdv = 1;
	public static final int ADVERTISE_ALL = 1;
	public static final int ADVERTISE_SHOP = 2;
	
	public static boolean NEW_STORE_IS_VIEWED = false;
	public static boolean NEW_PRODUCT_IS_VIEWED = false;	
	public static boolean NEW_FAVOURITE_STORE_IS_CHANGE = false;	
	public static boolean NEW_FAVOURITE_PRODUCT_IS_CHANGE = false;
	
	/**
	 * Filled lazily by khoiTaoDieuKienKiemTraMang from the first Context it is given, then reused
	 * by every later check.
	 */
	public static ConnectivityManager mConnectivityManager;
	public static WifiManager mWifiManager;
	public static final int DEFAULT_PAGE_SIZE = 200;
	// KEY FORM DATA
	public static final String KEY_PAGE_SIZE ="pageSize=";
	/**
	 * Like KEY_PAGE_SIZE, most keys end in = so a value can be appended directly, e.g.
	 * KEY_PAGE_SIZE + DEFAULT_PAGE_SIZE gives pageSize=200; KEY_SEARCH_KEYWORD has no =, and the
	 * user name and password keys are quoted JSON member prefixes instead.
	 */
	public static final String KEY_ORDER_DATE_TO ="orderDateTo=";
	public static final String KEY_ORDER_DATE_FROM ="orderDateFrom=";
	public static final String KEY_SEARCH_KEYWORD ="keyword";
	public static final String KEY_CATEGORY_ID ="categoryID=";
	public static final String KEY_PARENT_ID ="parentID=";
	public static final String KEY_ORDER_ID ="orderID=";
	public static final String KEY_CUSTOMER ="customer=";
	public static final String KEY_PROVINCE_ID ="provinceid=";
	public static final String KEY_DISTRICT_ID ="districtid=";
	public static final String KEY_SHOPID ="shopID=";
	public static final String KEY_PRODUCT_ID ="ProductID=";
	public static final String KEY_USERNAME ="\"UserName\":";
	public static final String KEY_PASSWORD ="\"Password\":";
	public static final String KEY_SHOP_CATEGORY_ID ="shopCategoryID=";
	public static final String KEY_USER_ID ="userId=";
	public static final String KEY_PAGE_NUMBER ="pageNum=";
	public final static String FOMAT_DATE_YYYYMMDD = "yyyy-MM-dd";
	
	
	public final static String TOKEN_DEFAULT_1 = "USER_TOKEN_PLACEHOLDER";
	/**
	 * AppInfo.token starts equal to TOKEN_DEFAULT_1 and is a mutable static, separate from the
	 * getToken string above.
	 */
	public static class AppInfo {
		public static String token = TOKEN_DEFAULT_1;
	}

	public final static int SEARCH_BRAND_ONLY_ONE = 0;
	public final static int SEARCH_BRAND_MORE_THAN_ONE = 1;
	public final static int SEARCH_BRAND_ALL = -1;
	
	public static int kiemTraKetNoiMang(Context mContext){
		int nStatus =0;
		// Mobile data is checked only when Wi-Fi is down, because the && short-circuits; either
		// one connected gives CO_KET_NOI_MANG.
		boolean bCoWifi = kiemTraCoWifi(mContext);
		if(!bCoWifi && !kiemTraKetNoi3GDaSanSang(mContext)) //Khong co ket noi wifi,khong co 3G
			nStatus = KHONG_CO_KET_NOI_MANG;
		else
			nStatus = CO_KET_NOI_MANG;
		return nStatus;
	}
	
	/**
	 * Each manager is fetched only while its field is null, so the Context from the first call
	 * supplies the services kept in the shared static fields.
	 */
	private static void khoiTaoDieuKienKiemTraMang(Context mContext){
		if(mConnectivityManager ==null) 
			mConnectivityManager= (ConnectivityManager) mContext.getSystemService ( Context.CONNECTIVITY_SERVICE );
		if(mWifiManager == null)
			mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	}
	
	private static boolean kiemTraKetNoi3GDaSanSang(Context mContext){
		khoiTaoDieuKienKiemTraMang(mContext);
		NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo ( ConnectivityManager.TYPE_MOBILE );
		// devices without a mobile radio report no mobile network info
		if(mobileInfo == null)
			return false;
		NetworkInfo.State mobile = mobileInfo.getState ();
		// Only the exact CONNECTED state counts; CONNECTING or any other state is reported as no
		// mobile data.
		boolean hien3G = (mobile == NetworkInfo.State.CONNECTED );
		return hien3G;
	}
	
	private static boolean kiemTraCoWifi(Context mContext){
		boolean hienWifi = false;
		khoiTaoDieuKienKiemTraMang(mContext);
		NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo ( ConnectivityManager.TYPE_WIFI );
		 // The null test comes first because getNetworkInfo returns null for a network type the
		 // device does not support.
		 if (wifiInfo != null && wifiInfo.isConnected()){
			 hienWifi = true;
		}
		 return hienWifi;
	}
	
	/**
	 * Returns the ImageLoader singleton after initialising it below, with worker threads two steps
	 * under normal priority, one cached size per image in memory, MD5-named disc cache files and
	 * first-in first-out task order.
	 */
	public static ImageLoader khoiTaoImageloader(ImageLoader mImgLoader,Context context) {
		mImgLoader = ImageLoader.getInstance();
		// create config for imageloader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)            
		.threadPriority(Thread.NORM_PRIORITY - 2)            
		.denyCacheImageMultipleSizesInMemory()            
		.discCacheFileNameGenerator(new Md5FileNameGenerator())            
		.tasksProcessingOrder(QueueProcessingType.FIFO)            
		.writeDebugLogs()    
		.build();
		//Active imageloader with config
		ImageLoader.getInstance().init(config);
		return mImgLoader;
	}
}
