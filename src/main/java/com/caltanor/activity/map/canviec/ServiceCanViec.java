package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinCanViec.ObjectTinCanViec;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static wrappers around the VMDCommercialService requests for job-seeker posts (tin cần việc).
 * When the listener is non-null each result arrives as onFinishRequest followed by onOK or
 * onFalse; with a null listener the request is still sent and the result is dropped.
 */
public class ServiceCanViec {
	private static final String TAG = "ServiceCanViec";

	/**
	 * Session of the job-seeker service, set after a login or verification. checkSessionId reads
	 * only this field.
	 */
	public static String sessionIdCanViec = "";

	public interface ServiceCanViecListener {
		void ServiceCanViecListener_onFinishRequest();

		void ServiceCanViecListener_onOK(Object object);

		void ServiceCanViecListener_onFalse();
	}

	/**
	 * kiem tra va tao tai khoan can viec
	 */
	public static void CheckVaTaoTKCanViec(final Activity activity,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceCanViecListener_onFinishRequest();
							if (isSusccess) {
								VMLog.e(TAG, "check ok");
								try {
									listener.ServiceCanViecListener_onOK(null);
								} catch (Exception e) {
									listener.ServiceCanViecListener_onFalse();
								}
							} else {
								listener.ServiceCanViecListener_onFalse();
							}
						}
					}
				});
		service.CheckVaTaoTKCanViec(activity);
	}

	/**
	 * dang mot tin can viec
	 */
	public static void DangTinCanViec(final Activity activity,
			CanViecServiceSecurity.DangTinCanViecInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, false);
					}
				});
		service.createCanViec(activity, input);
	}

	/**
	 * lay danh sach tin can viec cua tai khoan; onOK nhan List&lt;ObjectTinCanViec&gt;
	 */
	public static void LayTinCanViec(final Activity activity,
			BatDongSanServiceSecurity.LayTinBDSInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceCanViecListener_onFinishRequest();
							if (isSusccess) {
								try {
									// The list arrives as a JSON string; an empty JSON array
									// still gives onOK with an empty list.
									String jsonOutput = (String) data;
									if (jsonOutput != null && jsonOutput.length() > 0) {
										List<ObjectTinCanViec> posts = new Gson().fromJson(jsonOutput,
												new TypeToken<List<ObjectTinCanViec>>() {
												}.getType());
										if (posts != null)
											listener.ServiceCanViecListener_onOK(posts);
										else
											listener.ServiceCanViecListener_onFalse();
									} else
										listener.ServiceCanViecListener_onFalse();
								} catch (Exception e) {
									listener.ServiceCanViecListener_onFalse();
								}
							} else {
								listener.ServiceCanViecListener_onFalse();
							}
						}
					}
				});
		service.LayTinCanViec(activity, input);
	}

	/**
	 * lay chi tiet mot tin can viec; any non-null CmKetQuaLayTinCanViec counts as success
	 */
	public static void LayChiTietTinCanViec(final Activity activity,
			BatDongSanServiceSecurity.LayChiTietTinBDSInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceCanViecListener_onFinishRequest();
							if (isSusccess) {
								try {
									CmKetQuaLayTinCanViec tmp = (CmKetQuaLayTinCanViec) data;
									if (tmp != null)
										listener.ServiceCanViecListener_onOK(tmp);
									else
										listener.ServiceCanViecListener_onFalse();
								} catch (Exception e) {
									listener.ServiceCanViecListener_onFalse();
								}
							} else {
								listener.ServiceCanViecListener_onFalse();
							}
						}
					}
				});
		service.LayChiTietTinCanViec(activity, input);
	}

	/**
	 * sua mot tin can viec (same body as a new post, with its id)
	 */
	public static void SuaTinCanViec(final Activity activity,
			CanViecServiceSecurity.DangTinCanViecInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, false);
					}
				});
		service.SuaTinCanViec(activity, input);
	}

	/**
	 * xoa mot anh trong tin can viec
	 */
	public static void XoaAnhTrongTinCanViec(final Activity activity,
			BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, false);
					}
				});
		service.XoaAnhTrongTinCanViec(activity, input);
	}

	/**
	 * xoa mot tin can viec; a successful delete passes null to onOK
	 */
	public static void XoaTinCanViec(final Activity activity,
			BatDongSanServiceSecurity.LayChiTietTinBDSInput input,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, true);
					}
				});
		service.XoaTinCanViec(activity, input);
	}

	/**
	 * upload anh cua tin can viec. The session sent with the upload is read from preferences.
	 */
	public static void UpLoadFileCanViec(final Activity activity, String path,
			String sIdQuanLy, String idAcount,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, false);
					}
				});
		service.upLoadFileAnhCanViec(path, sIdQuanLy, getSession(activity), idAcount);
	}

	/**
	 * upload file CV cua tin can viec
	 */
	public static void UpLoadFileCVCanViec(final Activity activity, String path,
			String sIdQuanLy, String idAcount,
			final ServiceCanViecListener listener) {
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						baoKetQuaMsgCode(data, isSusccess, listener, false);
					}
				});
		service.upLoadFileCVCanViec(path, sIdQuanLy, getSession(activity), idAcount);
	}

	/**
	 * Shared result rule of the post requests: only a CmKetQuaDangTinBatDongSan with msgCode "200"
	 * is a success. bKhongTraKetQua passes null to onOK instead of the result.
	 */
	private static void baoKetQuaMsgCode(Object data, boolean isSusccess,
			ServiceCanViecListener listener, boolean bKhongTraKetQua) {
		if (listener == null)
			return;
		listener.ServiceCanViecListener_onFinishRequest();
		if (isSusccess) {
			try {
				CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
				if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals("200"))
					listener.ServiceCanViecListener_onOK(bKhongTraKetQua ? null : tmp);
				else
					listener.ServiceCanViecListener_onFalse();
			} catch (Exception e) {
				listener.ServiceCanViecListener_onFalse();
			}
		} else {
			listener.ServiceCanViecListener_onFalse();
		}
	}

	/**
	 * True only when sessionIdCanViec is non-null and not blank.
	 */
	public static boolean checkSessionId() {
		return sessionIdCanViec != null && sessionIdCanViec.trim().length() > 0;
	}

	public static void luuSession(Context context, String session) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			sharedPreferences.edit()
					.putString("REMEMBER_SESSION_CAN_VIEC", session).commit();
		}
	}

	/**
	 * Never returns null: a null context or a missing value gives "".
	 */
	public static String getSession(Context context) {
		String result = "";
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			result = sharedPreferences.getString("REMEMBER_SESSION_CAN_VIEC", "");
			if (result == null)
				result = "";
		}
		return result;
	}

	/**
	 * Stores the JSON of the last job-seeker search under its own key.
	 */
	public static void luuKetQuaTimKiemGanNhat(Context context, String json) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			sharedPreferences.edit()
					.putString("REMEMBER_KET_QUA_TIM_KIEM_CAN_VIEC", json).commit();
		}
	}

	/**
	 * The text before the first space, e.g. the date of "dd-MM-yyyy HH:mm:ss". Null gives "".
	 */
	public static String getTime(String input) {
		String kq = "";
		if (input != null) {
			String[] ar = input.split(" ");
			if (ar != null && ar.length > 0)
				kq = ar[0];
		}
		return kq;
	}

	/**
	 * Strict "dd-MM-yyyy HH:mm:ss" parse shifted by Data.getSaiSoTime. Null or unparsable input
	 * gives 0.
	 */
	public static long getMillisecondsFullByString(String input) {
		if (input != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				formatter.setLenient(false);
				Date oldDate = formatter.parse(input);
				return oldDate.getTime() + Data.getSaiSoTime();
			} catch (Exception e) {
			}
		}
		return 0l;
	}

	/**
	 * Remaining time of a post as text, listing only the non-zero units.
	 */
	public static String tinhToanThoiGianConLaiCuaTin(long time) {
		int ngay = (int) (time / (1000l * 60l * 60l * 24l));
		long phannguyen = time % (1000l * 60l * 60l * 24l);
		int gio = (int) (phannguyen / (1000l * 60l * 60l));
		phannguyen = phannguyen % (1000l * 60l * 60l);
		int phut = (int) (phannguyen / (1000l * 60l));
		phannguyen = phannguyen % (1000l * 60l);
		int giay = (int) (phannguyen / 1000l);

		StringBuilder kq = new StringBuilder();
		kq.append("Thời gian còn lại: ");
		if (ngay > 0) kq.append(ngay + " ngày ");
		if (gio > 0) kq.append(gio + " giờ ");
		if (phut > 0) kq.append(phut + " phút ");
		if (giay > 0) kq.append(giay + " giây");
		return kq.toString();
	}
}
