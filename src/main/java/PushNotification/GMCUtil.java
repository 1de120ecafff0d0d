package PushNotification;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import common.VMLog;

public class GMCUtil {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";//GCM sender id
	public static String PUSH_CYNELIN_TAG = "PUSH_CYNELIN_TAG";//tag register
	
	private static String TAG = "GMCUtil";
	public static final String KEY_NOTIFICATION_FINANCIAL 		= "KEY_NOTIFICATION_FINANCIAL";//thông báo + đơn hàng + khoản vay + hóa đơn
	public static final String KEY_NOTIFICATION_RAO_VAT 		= "KEY_NOTIFICATION_RAO_VAT";//chat diễn đàn rao vặt
	public static final String KEY_NOTIFICATION_BAT_DONG_SAN 	= "KEY_NOTIFICATION_BAT_DONG_SAN";//chat diễn đàn bất động sản
	public static final String KEY_NOTIFICATION_BROAD_CAST 		= "KEY_NOTIFICATION_BROAD_CAST";//tin quảng bá
	public static final String KEY_NOTIFICATION_CHAT_VI 		= "KEY_NOTIFICATION_CHAT_VI";//chat ví
	public static final String KEY_NOTIFICATION_TIM_VIEC 		= "KEY_NOTIFICATION_TIM_VIEC";//chat tìm việc
	public static final String KEY_NOTIFICATION_VIEC_LAM 		= "KEY_NOTIFICATION_VIEC_LAM";//chat việc làm
	public static final String KEY_NOTIFICATION_THUONG_MAI 		= "KEY_NOTIFICATION_THUONG_MAI";//thương mại
	public static final String KEY_NOTIFICATION_DIA_DIEM 		= "KEY_NOTIFICATION_DIA_DIEM";//điểm đến
	public static final String KEY_NOTIFICATION_TIEN_DIEN 		= "KEY_NOTIFICATION_TIEN_DIEN";//diễn đàn điện
	
	public static final int OS_Android = 1;
	/**
	 * These are mutable. Changing APP_ID changes the appId default of every ObjectInputPush and
	 * ObjectUserCreatePush created afterwards.
	 */
	public static int DEVICE_ID = 1;//android
	public static int APP_ID = 1;//appId
	public static int FUNC_ID = 21;//chat ví
	
	/**
	 * Keep these in step with ObjectFunc, which uses the same numbers for 1, 2, 3, 7, 8, 9, 11 and
	 * 12.
	 */
	public static final int FUNC_FINANCIAL = 1, FUNC_BROAD_CAST = 2, FUNC_CHAT_RAO_VAT = 3, FUNC_GOP_Y = 4, FUNC_DON_HANG = 5, FUNC_HOA_DON = 6, FUNC_CHAT_BDS = 7, FUNC_CHAT_TIM_VIEC = 8, FUNC_CHAT_VIEC_LAM = 9;
	public static final int FUNC_CHAT_THUONG_MAI = 11, FUNC_CHAT_DIA_DIEM = 12, FUNC_TRA_CUU_TIEN_DIEN = 13, FUNC_CHAT_VI = 19;
	
	//khởi tạo registration_id với google
	public static String getDeviceId(final Context context){
		// Both checks run before the id is read. They stop with an exception on a device or
		// manifest that cannot use GCM.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);

		// This only reads the id already stored for the app. It does not start a registration.
		return GCMRegistrar.getRegistrationId(context);
	}
	
	//đăng ký nhận push với hệ thống của công ty
	public static void addDeviceId(final Activity context, String phone){
		// This only logs. Execution goes on, and addDevice then reports handleError for the null
		// context.
		if(context == null){
			VMLog.e(TAG, "addDeviceId : context == NULL");
		}
		// The handler only logs, so the result of the registration reaches no caller.
		InternetServiceRoot s = new InternetServiceRoot(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				VMLog.e("GMCUtil", "onComplete : ===================> START");
			}
		});
		s.regDeviceId(context, phone);
	}
	
	public static boolean isViewChat = false;
}
