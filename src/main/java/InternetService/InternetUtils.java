/*
 * Answers whether the device currently has a connected Wi-Fi or mobile data link, using Android's
 * ConnectivityManager. Both checks first lazily cache the system services in static fields from
 * whichever Context arrives first, then query the NetworkInfo for that network type.
 */
package InternetService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class InternetUtils {

	public final static int KHONG_CO_KET_NOI_MANG = 4, CO_KET_NOI_MANG = 1, KHONG_CO_3G = 3, KHONG_CO_WIFI = 2;
	public static ConnectivityManager mConnectivityManager;
	public static WifiManager mWifiManager;
	
	/**
	 * Returns CO_KET_NOI_MANG (1) when either Wi-Fi or mobile data is connected and
	 * KHONG_CO_KET_NOI_MANG (4) otherwise; the other two codes are never returned here.
	 */
	public static int kiemTraKetNoiMang(Context mContext){
		if(kiemTraCoWifi(mContext) || kiemTraKetNoi3GDaSanSang(mContext)){
			return InternetUtils.CO_KET_NOI_MANG;
		}
		return InternetUtils.KHONG_CO_KET_NOI_MANG;
	}
	
	/**
	 * Must run before any getNetworkInfo call, because the static managers start out null.
	 */
	private static void khoiTaoDieuKienKiemTraMang(Context mContext){
		if(mConnectivityManager == null){
			mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		if(mWifiManager == null){
			mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		}
	}
	
	public static boolean kiemTraKetNoi3GDaSanSang(Context mContext){
		khoiTaoDieuKienKiemTraMang(mContext);
		
		{
			NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// devices without a mobile radio have no mobile network info
			if (mobileInfo == null) {
				return false;
			}
			NetworkInfo.State mobile = mobileInfo.getState();
			// Only CONNECTED counts; a CONNECTING or SUSPENDED mobile link returns false.
			if (mobile == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		
		return false;
	} 
	
	public static boolean kiemTraCoWifi(Context mContext){
		khoiTaoDieuKienKiemTraMang(mContext);
		
		{
			NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi counts only when it is attached to a network, not merely switched on.
			if(wifiInfo != null && wifiInfo.isConnected()){
				return true;
			}
		}
		
		return false;
	}
	
}
