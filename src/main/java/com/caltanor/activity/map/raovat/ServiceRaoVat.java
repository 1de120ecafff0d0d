/*
 * Wraps the commercial service's classified-ad requests (account check, post, list, check-post,
 * detail, edit, delete image, delete, image and CV upload) in static helpers, alongside
 * SharedPreferences storage for a session string and the last search result, date-string parsing
 * and remaining-time formatting. Each request helper builds a new VMDCommercialService with an
 * anonymous VMCommercialServiceHandle and then starts the matching service call. On completion the
 * handle calls the listener's onFinishRequest first, then onOK or onFalse depending on the success
 * flag and the result's checks. Upload helpers read the session from SharedPreferences through
 * getSession, while checkSessionId reads only the static sessionIdRaoVat field.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.QuickLZ;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceRaoVat {
	private static final String TAG = "ServiceRaoVat";
	/**
	 * Read by checkSessionId; in this class only its initializer assigns it, so any other value
	 * must come from outside, and luuSession does not update it.
	 */
	public static String sessionIdRaoVat = "";

	/**
	 * kiem tra va tao tai khoan rao vat
	 */
	public static void CheckVaTaoTKRaoVat(final Activity activity,
			final ServiceRaoVatListener listener) {
		// Each call gets its own service and handler, so concurrent requests share no callback
		// state here.
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							// Fires before the outcome callback whether or not the request
							// succeeded; when the listener is null the whole result is dropped
							// silently.
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								VMLog.e(TAG, "check ok");
								try {

									// Success passes null, so callers of this helper get no
									// payload and only learn that the check went through.
									listener.ServiceRaoVatListener_onOK(null);

								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.CheckVaTaoTKRaoVat(activity);
	}

	/**
	 * dang mot tin rao vat
	 */

	public static void DangTinRaoVat(final Activity activity,
			RaoVatServiceSecurity.DangTinRaoVatInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {

								try {
									// A result of another type throws ClassCastException here and
									// lands in the catch as onFalse; success also needs msgCode to
									// equal the exact string "200", so "200 " or a numeric-looking
									// variant fails.
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.createRaoVat(activity, data);
	}

	/**
	 * lay mot danh sach tin rao vat
	 */

	public static void LayTinRaoVat(final Activity activity,
			BatDongSanServiceSecurity.LayTinBDSInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								try {
									// Here the result is expected as a raw JSON string rather than
									// a parsed object; a null or zero-length string goes straight
									// to onFalse.
									String jsonOutput = (String) data;
									if (jsonOutput != null
											&& jsonOutput.length() > 0) {
										Gson gson = new Gson();
										// The TypeToken keeps the generic element type so Gson
										// builds ObjectTinRaoVat items; input "[]" gives an empty
										// list and still reaches onOK, while a JSON null literal
										// yields null and goes to onFalse.
										List<MyItemRaoVatView.ObjectTinRaoVat> posts = gson
												.fromJson(jsonOutput,
														new TypeToken<List<MyItemRaoVatView.ObjectTinRaoVat>>() {
														}.getType());
										if (posts != null) {
											listener.ServiceRaoVatListener_onOK(posts);
										} else {
											listener.ServiceRaoVatListener_onFalse();
										}
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}

								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}

							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.LayTinRaoVat(activity, data);
	}

	/**
	 * kiem tra dang tin rao vat
	 */

	public static void KiemTraDangTinRaoVat(final Activity activity,
			BatDongSanServiceSecurity.LayTinBDSInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {

								try {
									// Same "200" rule as posting; any exception, including one
									// thrown from onOK itself, is logged and turned into onFalse.
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									VMLog.e(TAG, "Loi");
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.KiemTraDangTinRaoVat(activity, data);
	}

	/**
	 * lay chi tiet mot tin rao vat
	 */
	public static void LayChiTietTinRaoVat(final Activity activity,
			BatDongSanServiceSecurity.LayChiTietTinBDSInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();
							if (isSusccess) {
								try {
									// Unlike the other helpers, only a non-null
									// CmKetQuaLayTinRaoVat is required; no msgCode is checked
									// before onOK.
									CmKetQuaLayTinRaoVat tmp = (CmKetQuaLayTinRaoVat) data;
									if (tmp != null) {
										listener.ServiceRaoVatListener_onOK(tmp);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});
		vmdCommercialService.LayChiTietTinRaoVat(activity, data);
	}

	/**
	 * sua mot tin rao vat
	 */

	public static void SuaTinRaoVat(final Activity activity,
			RaoVatServiceSecurity.DangTinRaoVatInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								try {
									// Editing applies the same result type and "200" rule as
									// posting, so listeners can share handling for both.
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.SuaTinRaoVat(activity, data);
	}

	/**
	 * xoa anh trong tin rao vat
	 */

	public static void XoaAnhTrongTinRaoVat(final Activity activity,
			BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								try {
									// Image deletion reports the same result type as posting and
									// passes it to onOK when msgCode is "200".
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.XoaAnhTrongTinRaoVat(activity, data);
	}

	/**
	 * xoa mot tin rao vat
	 */

	public static void XoaTinRaoVat(final Activity activity,
			BatDongSanServiceSecurity.LayChiTietTinBDSInput data,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								try {
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										// Deletion success hands null to onOK rather than the
										// result object.
										listener.ServiceRaoVatListener_onOK(null);
									} else {
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		vmdCommercialService.XoaTinRaoVat(activity, data);
	}

	/**
	 * upload file anh raovat
	 * 
	 * @param path
	 *            duong dan file
	 */

	public static void UpLoadFileRaoVat(final Activity activity, String path,
			String sIdQuanLy, String idAcount,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								VMLog.e(TAG, "1");
								if (data == null) {
									VMLog.e(TAG, "onComplete : data == null");
								}
								try {
									// The log line calls tmp.toString(), so a null result throws
									// here and reaches onFalse through the catch rather than
									// through the null check below.
									CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
									VMLog.e(TAG,
											"ket qua:"
													+ new Gson().toJson(tmp
															.toString()));
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
										VMLog.e(TAG, "2");
									} else {
										VMLog.e(TAG, "3");
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									VMLog.e(TAG, "4");
									e.printStackTrace();
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								VMLog.e(TAG, "5");
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		// The session argument comes from the stored preference, not from sessionIdRaoVat, so
		// luuSession must have run for a non-empty value to be sent.
		vmdCommercialService
				.upLoadFileAnhRaoVat(activity, path, sIdQuanLy,
						getSession(activity), idAcount);
	}

	/**
	 * upload cv can viec
	 * 
	 * @param path
	 *            duong dan file
	 */

	public static void UpLoadFileCVCanViec(final Activity activity,
			String path, String sIdQuanLy, String idAcount,
			final ServiceRaoVatListener listener) {
		VMDCommercialService vmdCommercialService = new VMDCommercialService(
				activity, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (listener != null) {
							listener.ServiceRaoVatListener_onFinishRequest();

							if (isSusccess) {
								VMLog.e(TAG, "1");
								try {
									// The reply arrives as a compressed string: its bytes, taken
									// in the platform default charset, are QuickLZ-decompressed
									// into UTF-8 text and then parsed by Gson.
									String duLieuTraVe = (String) data;
									duLieuTraVe = decompress2(duLieuTraVe
											.getBytes());
									CmKetQuaDangTinBatDongSan tmp = new Gson()
											.fromJson(
													duLieuTraVe,
													CmKetQuaDangTinBatDongSan.class);
									VMLog.e(TAG,
											"ket qua:"
													+ new Gson().toJson(tmp
															.toString()));
									if (tmp != null
											&& tmp.msgCode != null
											&& tmp.msgCode.equals("200")) {
										listener.ServiceRaoVatListener_onOK(tmp);
										VMLog.e(TAG, "2");
									} else {
										VMLog.e(TAG, "3");
										listener.ServiceRaoVatListener_onFalse();
									}
								} catch (Exception e) {
									VMLog.e(TAG, "4");
									listener.ServiceRaoVatListener_onFalse();
								}
							} else {
								VMLog.e(TAG, "5");
								listener.ServiceRaoVatListener_onFalse();
							}
						}
					}
				});

		// This upload call takes no activity, unlike the image upload, though the session is still
		// read through the activity's preferences.
		vmdCommercialService.upLoadFileCVCanViec(path, sIdQuanLy,
				getSession(activity), idAcount);
	}

	/**
	 * giai nen chuoi
	 */
	private static String decompress2(byte[] source) {
		// Returns "" only when UTF-8 is unsupported, which the Java platform guarantees never
		// happens; exceptions from QuickLZ.decompress are not caught here and propagate to the
		// caller's catch.
		String result = "";

		try {
			byte[] translated1 = QuickLZ.decompress(source);
			result = new String(translated1, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * kiem tra session ,true exist
	 */
	public static boolean checkSessionId() {
		// True only for a non-null value with at least one non-whitespace character, so "" and "
		// " both count as no session.
		return !(sessionIdRaoVat == null || sessionIdRaoVat.trim().length() <= 0);

	}

	/**
	 * A null context falls back to the static ViewYouTube.youTubeBaseActivity; if that is also
	 * null nothing is stored and no error is raised.
	 */
	public static void luuSession(Context context, String session) {
		if (context == null) {
			context = ViewYouTube.youTubeBaseActivity;
		}
		if (context != null) {
			SharedPreferences everythingPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			// commit writes synchronously and its boolean result is ignored, so a failed write
			// goes unnoticed.
			everythingPreferences.edit()
					.putString("REMEMBER_SESSION_RAO_VAT", session).commit();

		}

	}

	/**
	 * No fallback context here, so a null context yields "" even when luuSession saved a value
	 * through the fallback activity.
	 */
	public static String getSession(Context context) {
		String result = "";
		if (context != null) {
			SharedPreferences everythingPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			result = everythingPreferences.getString(
					"REMEMBER_SESSION_RAO_VAT", "");
			// Keeps the return value non-null so callers can call string methods on it directly.
			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Uses the same preference file and null-context fallback as luuSession but a separate key, so
	 * the stored search text and session never overwrite each other.
	 */
	public static void luuKetQuaTimKiemGanNhat(Context context, String session) {
		if (context == null) {
			context = ViewYouTube.youTubeBaseActivity;
		}
		if (context != null) {
			SharedPreferences everythingPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			everythingPreferences
					.edit()
					.putString("REMEMBER_KET_QUA_TIM_KIEM_RAO_VAT", session)
					.commit();

		}

	}

	/**
	 * Mirrors getSession: null context or a missing key both give "".
	 */
	public static String getKetQuaTimKiemGanNhat(Context context) {
		String result = "";
		if (context != null) {

			SharedPreferences everythingPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			result = everythingPreferences.getString(
					"REMEMBER_KET_QUA_TIM_KIEM_RAO_VAT", "");

			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Returns the text before the first space, e.g. "12-05-2020 10:00:00" gives "12-05-2020"; null
	 * gives "", and input starting with a space also gives "" because the first token is empty.
	 */
	public static String getTime(String input) {
		String kq = "";
		if (input != null) {
			String[] ar = input.split(" ");
			if (ar != null && ar.length > 0) {
				kq = ar[0];
			}
		}
		return kq;
	}

	/**
	 * Non-lenient parsing rejects impossible dates such as "31-02-2020", which then return 0;
	 * parse(String) ignores trailing text, so "12-05-2020 10:00" still parses to midnight in the
	 * default time zone.
	 */
	public static long getMillisecondsByString(String input) {
		if (input != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				formatter.setLenient(false);
				Date oldDate = formatter.parse(input);
				long oldMillis = oldDate.getTime();

				// Data.getSaiSoTime() is added to every parsed value; failures return 0 without
				// this offset.
				return oldMillis + Data.getSaiSoTime();
			} catch (Exception e) {

			}
		}

		return 0;
	}

	/**
	 * Same rules as getMillisecondsByString, but with time of day included, e.g. "12-05-2020
	 * 10:00:00"; any failure, including a missing time part, returns 0.
	 */
	public static long getMillisecondsFullByString(String input) {
		if (input != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"dd-MM-yyyy HH:mm:ss");
				formatter.setLenient(false);
				Date oldDate = formatter.parse(input);
				long oldMillis = oldDate.getTime();

				return oldMillis + Data.getSaiSoTime();
			} catch (Exception e) {

			}
		}

		return 0;
	}

	/**
	 * Callback contract for every request helper: onFinishRequest comes first, then normally one
	 * of onOK or onFalse; an exception thrown from onOK inside the try is caught and followed by
	 * onFalse.
	 */
	public interface ServiceRaoVatListener {
		void ServiceRaoVatListener_onFinishRequest();

		void ServiceRaoVatListener_onOK(Object data);

		void ServiceRaoVatListener_onFalse();
	}

	/**
	 * Returns whole days left, by integer division of milliseconds by 86,400,000; e.g. 200,000,000
	 * ms gives 2.
	 */
	public static int tinhToanThoiGianConLai(long time) {
		int ngay = (int) (time / (24 * 60 * 60 * 1000));

		VMLog.e("tinh toan thoi gian", "ngay=" + ngay);

		// Hours, minutes and seconds are derived from the remainder as in
		// tinhToanThoiGianConLaiCuaTin, but only the day count affects the return value.
		long phanDu = time % (24 * 60 * 60 * 1000);

		int gio = (int) (phanDu / (60 * 60 * 1000));
		long phanDuGio = phanDu % (60 * 60 * 1000);

		int phut = (int) (phanDuGio / (60 * 1000));
		int giay = (int) ((phanDuGio % (60 * 1000)) / 1000);

		int kq = 0;

		// Anything under one day, and any negative time, returns 0.
		if (ngay > 0) {
			kq = ngay;
		}

		return kq;

	}

	/**
	 * Builds a Vietnamese "time left" text that skips zero units; e.g. 90,061,000 ms is 1 day,
	 * 3,661,000 ms left gives 1 hour, then 1 minute and 1 second, producing "Thời gian còn lại: 1
	 * ngày 1 giờ 1 phút 1 giây".
	 */
	public static String tinhToanThoiGianConLaiCuaTin(long time) {
		int ngay = (int) (time / (24 * 60 * 60 * 1000));

		VMLog.e("tinh toan thoi gian", "ngay=" + ngay);

		long phanDu = time % (24 * 60 * 60 * 1000);

		int gio = (int) (phanDu / (60 * 60 * 1000));
		long phanDuGio = phanDu % (60 * 60 * 1000);

		int phut = (int) (phanDuGio / (60 * 1000));
		int giay = (int) ((phanDuGio % (60 * 1000)) / 1000);

		StringBuilder kq = new StringBuilder();
		kq.append("Thời gian còn lại: ");

		// Each unit is added only when positive, so under one second or a negative time leaves
		// just the prefix, and a zero seconds part leaves a trailing space.
		if (ngay > 0) {
			kq.append(ngay + " ngày ");
		}
		if (gio > 0) {
			kq.append(gio + " giờ ");
		}
		if (phut > 0) {
			kq.append(phut + " phút ");
		}
		if (giay > 0) {
			kq.append(giay + " giây");
		}

		return kq.toString();

	}

}
