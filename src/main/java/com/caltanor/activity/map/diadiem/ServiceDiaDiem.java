package com.caltanor.activity.map.diadiem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;
import com.caltanor.activity.demo.services.request.QuickLZ;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinDiaDiem;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for place posts. Four request methods create, fetch, edit and delete posts, each
 * wrapping a VMDCommercialService call in a handler that turns the raw completion into listener
 * callbacks. The class also keeps the place session id in a static field and can save it to
 * SharedPreferences. The remaining methods convert date strings and remaining times. On each
 * completion the listener first gets onFinishRequest, then exactly one of onOK or onFalse; if the
 * listener is null, nothing is called.
 */
public class ServiceDiaDiem {
	private static final String TAG = "ServiceDiaDiem";

	/**
	 * Callback order per request: onFinishRequest first, then onOK with the response object or
	 * onFalse.
	 */
	public static interface ServiceDiaDiemListener{
		public void ServiceDiaDiemListener_onFinishRequest();
		public void ServiceDiaDiemListener_onFalse();
		public void ServiceDiaDiemListener_onOK(Object data);
	}

	public static void DangTinDiaDiem(final Activity activity, DiaDiemServiceSecurity.DangTinDiaDiemInput input, final ServiceDiaDiemListener listener){
		VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// With a null listener the response is dropped, and onFinishRequest is not called
				// either.
				if(listener != null){
					listener.ServiceDiaDiemListener_onFinishRequest();
					if(isSusccess){
						VMLog.e(TAG, "ok");
						try {
							CmKetQuaDangTinDiaDiem tmp = (CmKetQuaDangTinDiaDiem) data;
							// A transport success still counts as failure unless the response code
							// is "SYS000". A ClassCastException from the cast above is caught and
							// becomes onFalse.
							if(tmp != null && tmp.message != null && tmp.message.code != null && tmp.message.code.equals("SYS000")){
								listener.ServiceDiaDiemListener_onOK(tmp);
							} else listener.ServiceDiaDiemListener_onFalse();
						} catch (Exception e) {
							listener.ServiceDiaDiemListener_onFalse();
						}
					} else listener.ServiceDiaDiemListener_onFalse();
				} 
			}
		});
		service.createDiaDiem(activity, input);
	}

	public static void LayTinDiaDiem(final Activity activity, DiaDiemServiceSecurity.LayTinDiaDiemInput input, final ServiceDiaDiemListener listener){
		VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener != null){
					listener.ServiceDiaDiemListener_onFinishRequest();
					if(isSusccess){
						try {
							CmPlace  tmp = (CmPlace) data;
							// Fetching has no code check; any response with a non-null list goes
							// to onOK, even an empty list.
							if(tmp != null && tmp.list != null){
								listener.ServiceDiaDiemListener_onOK(tmp);
							} else listener.ServiceDiaDiemListener_onFalse();
						} catch (Exception e) {
							listener.ServiceDiaDiemListener_onFalse();
						}
					} else listener.ServiceDiaDiemListener_onFalse();
				} 
			}
		});
		service.LayTinDiaDiem(activity, input);
	}

	public static void SuaTinDiaDiem(final Activity activity, DiaDiemServiceSecurity.DangTinDiaDiemInput input, final ServiceDiaDiemListener listener){
		VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener != null){
					listener.ServiceDiaDiemListener_onFinishRequest();
					if(isSusccess){
						VMLog.e(TAG, "OK");
						try {
							CmKetQuaDangTinDiaDiem tmp = (CmKetQuaDangTinDiaDiem) data;
							if(tmp != null && tmp.message != null && tmp.message.code != null && tmp.message.code.equals("SYS000")){
								listener.ServiceDiaDiemListener_onOK(tmp);
							} else listener.ServiceDiaDiemListener_onFalse();
						} catch (Exception e) {
							listener.ServiceDiaDiemListener_onFalse();
						}
					} else listener.ServiceDiaDiemListener_onFalse();
				}
			}
		});
		service.SuaTinDiaDiem(activity, input);
	}

	public static void XoaTinDiaDiem(final Activity activity, DiaDiemServiceSecurity.XoaTinDiaDiemInput input, final ServiceDiaDiemListener listener){
		VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener != null){
					listener.ServiceDiaDiemListener_onFinishRequest();
					if(isSusccess){
						try {
							CmKetQuaDangTinDiaDiem tmp = (CmKetQuaDangTinDiaDiem) data;
							if(tmp != null && tmp.message != null && tmp.message.code != null && tmp.message.code.equals("SYS000")){
								listener.ServiceDiaDiemListener_onOK(tmp);
							} else listener.ServiceDiaDiemListener_onFalse();
						} catch (Exception e) {
							listener.ServiceDiaDiemListener_onFalse();
						}
					} else listener.ServiceDiaDiemListener_onFalse();
				} 
			}
		});
		service.XoaTinDiaDiem(activity, input);
	}

	/**
	 * Decompresses with QuickLZ and decodes the bytes as UTF-8. Only UnsupportedEncodingException
	 * is caught, which leaves the empty result; anything else thrown propagates.
	 */
	private static String decompress2(byte[] input) {
		String kq = "";
		try {
			byte[] de_c = QuickLZ.decompress(input);
			kq = new String(de_c,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return kq;
	}


	/**
	 * In-memory session id. checkSessionId treats null, empty or whitespace-only as missing.
	 */
	public static String sessionIdDiaDiem = "";

	public static boolean checkSessionId(){
		if(sessionIdDiaDiem != null && sessionIdDiaDiem.trim().length() > 0){
			return true;
		}
		return false;
	}

	/**
	 * A null context falls back to ViewYouTube.youTubeBaseActivity. If that is null too, nothing
	 * is saved. commit writes synchronously.
	 */
	public static void luuSession(Context context, String session){
		if(context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if(context != null){
			SharedPreferences shareRef = context.getSharedPreferences("cynelin share preference", 0);
			shareRef.edit().putString("REMEMBER_SESSION_DIA_DIEM", session).commit();
		}
	}
	/**
	 * Returns "" when the context is null or no session is stored. This does not update
	 * sessionIdDiaDiem.
	 */
	public static String getSession(Context context){
		String result = "";
		if(context != null){
			SharedPreferences shareRef = context.getSharedPreferences("cynelin share preference", 0);
			 result = shareRef.getString("REMEMBER_SESSION_DIA_DIEM", "");
			 if(result == null) result = "";
		}
		return result;
	}

	/**
	 * Returns the text before the first space, e.g. the date part of a "dd-MM-yyyy HH:mm:ss"
	 * string. A null input gives "".
	 */
	public static String getTime(String time) {
		String kq = "";
		if(time != null) {
			String[] ar = time.split(" ");
			if(ar != null && ar.length > 0) {
				kq = ar[0];
			}
		}
		return kq;
	}
	
	/**
	 * Parses strictly as dd-MM-yyyy in the default time zone, so a day of 32 fails instead of
	 * rolling over. Data.getSaiSoTime() is added to the result. A null input or a parse failure
	 * returns 0.
	 */
	public static long getMillisecondsByString(String deadLine){
		if(deadLine != null){
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				formatter.setLenient(false);
				Date oldDate = formatter.parse(deadLine);
				long oldMillis = oldDate.getTime();
				return oldMillis + Data.getSaiSoTime();
			} catch (Exception e) {
				
			}
		}
		return 0;
	}
	
	/**
	 * Same as getMillisecondsByString, but the input must also carry a time of day.
	 */
	public static long getMillisecondsFullByString(String deadLine){
		if(deadLine != null){
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				formatter.setLenient(false);
				Date oldDate = formatter.parse(deadLine);
				long oldMillis = oldDate.getTime();
				return oldMillis + Data.getSaiSoTime();
			} catch (Exception e) {
				
			}
		}
		return 0;
	}
	
	/**
	 * Returns only whole days, with anything negative clamped to 0. For example, 90,000,000 ms is
	 * 1 day (86,400,000 ms) plus a remainder, so the result is 1.
	 */
	public static int tinhToanThoiGianConLai(long thoiGianConLai){
		int ngay = (int) (thoiGianConLai/(24*3600000)); VMLog.e("tinh toan thoi gian", "ngay="+ngay);
		thoiGianConLai = thoiGianConLai%(24*3600000);
		int gio = (int) (thoiGianConLai/3600000);
		thoiGianConLai = thoiGianConLai%3600000;
		int phut = (int) (thoiGianConLai/60000);
		thoiGianConLai = thoiGianConLai%60000;
		int giay = (int) (thoiGianConLai/1000);
		int kq = 0;
		if(ngay > 0)kq = ngay;
		return kq;
	}
	
	/**
	 * Lists days, hours, minutes and seconds in Vietnamese, skipping any unit that is zero or
	 * negative. For example, 90,061,000 ms gives "Thời gian còn lại: 1 ngày 1 giờ 1 phút 1 giây".
	 * Zero or negative input leaves only the prefix.
	 */
	public static String tinhToanThoiGianConLaiCuaTin(long thoiGianConLai){
		int ngay = (int) (thoiGianConLai/(24*3600000)); VMLog.e("tinh toan thoi gian", "ngay="+ngay);
		thoiGianConLai = thoiGianConLai%(24*3600000);
		int gio = (int) (thoiGianConLai/3600000);
		thoiGianConLai = thoiGianConLai%3600000;
		int phut = (int) (thoiGianConLai/60000);
		thoiGianConLai = thoiGianConLai%60000;
		int giay = (int) (thoiGianConLai/1000);
		StringBuilder kq = new StringBuilder();
		kq.append("Thời gian còn lại: ");
		if(ngay > 0) kq.append(ngay+" ngày ");
		if(gio > 0) kq.append(gio+" giờ ");
		if(phut> 0) kq.append(phut+" phút ");
		if(giay > 0)kq.append(giay+" giây");
		return kq.toString();
	}
}
