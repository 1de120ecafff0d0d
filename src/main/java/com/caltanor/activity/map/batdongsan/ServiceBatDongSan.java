/*
 * Wraps the real-estate listing requests (post, list, check, detail, edit, image delete, listing
 * delete, account check and image upload) in static methods. Each method builds a
 * VMDCommercialService with a completion handler and then starts the request. The handler turns
 * the raw result into calls on a ServiceBatDongSanListener. The class also saves and reads a
 * session string in SharedPreferences, which the upload request sends. It also has helpers that
 * turn dd-MM-yyyy text into milliseconds shifted by Data.getSaiSoTime() and turn a millisecond
 * span into days or a readable remaining-time string.
 */
package com.caltanor.activity.map.batdongsan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinBatDongSan;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import java.text.SimpleDateFormat;
import java.util.List;

public class ServiceBatDongSan {
	private static final String TAG = "ServiceBatDongSan";
	/**
	 * Shared static session value; checkSessionId reports whether it holds non-blank text, while
	 * the upload path reads the session from SharedPreferences instead.
	 */
	public static String sessionIdBDS = "";
	public static final String MES_XAC_THUC_SUCCESFUL = "XX001";
	/**
	 * Compared with msgCode by every write-style handler (post, check, edit, image delete, listing
	 * delete, upload), not only by creation.
	 */
	public static final String MES_CODE_CREATE_BDS_SUCCESFUL = "200";
	/**
	 * User-facing fallback messages, one per operation, passed to onFalse when the service reports
	 * failure, when the result has the wrong type, or when handling throws.
	 */
	public static final String MESS_ERROR_TAO_TK = "Có lỗi trong quá trình tạo tài khoản. Xin thử lại sau.";
	public static final String MESS_ERROR_DANG_BDS = "Có lỗi trong quá trình đăng tin mới. Xin thử lại sau.";
	public static final String MESS_ERROR_UPLOAD_BDS = "Có lỗi trong quá trình xử lý tin. Xin thử lại sau.";
	public static final String MESS_ERROR_LAY_TIN = "Có lỗi trong quá trình lấy danh sách tin. Xin thử lại sau.";
	public static final String MESS_ERROR_LAY_CHI_TIET_TIN = "Có lỗi trong quá trình lấy thông tin. Xin thử lại sau.";
	public static final String MESS_ERROR_KIEM_TRA_TIN = "Có lỗi trong quá trình kiểm duyệt tin. Xin thử lại sau.";
	public static final String MESS_ERROR_CAP_NHAT_TIN = "Có lỗi trong quá trình cập nhật lại tin. Xin thử lại sau.";
	public static final String MESS_ERROR_XOA_ANH = "Có lỗi trong quá trình xóa ảnh của tin. Xin thử lại sau.";
	public static final String MESS_ERROR_XOA_TIN = "Có lỗi trong quá trình xóa tin. Xin thử lại sau.";

	/**
	 * add bds
	 * 
	 * @param parrent
	 *            Activity cha
	 * @param listener
	 */
	public static void DangTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.DangTinBDSInput input, final ServiceBatDongSanListener listener) {
		// When listener is null the request is still sent but its result is dropped; otherwise
		// onFinishRequest always fires first, before any onOK or onFalse.
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
							// Success needs msgCode to equal "200"; any other code forwards the
							// server's msgContent. A null result triggers only onFinishRequest,
							// with neither onOK nor onFalse.
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								// Because this call is inside the try, an exception thrown by the
								// listener's own onOK is caught and also reported through onFalse
								// with the generic message.
								listener.ServiceBatDongSanListener_onOK(tmp);
							} else {
								if (tmp != null)
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
							}
						} catch (Exception e) {
							// Reached when data is not a CmKetQuaDangTinBatDongSan
							// (ClassCastException) or when a listener callback throws.
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_DANG_BDS);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_DANG_BDS);
					}
				}
			}
		});
		// The handler is wired before the request starts, so the completion handler exists before
		// the service is asked to send anything.
		service.createBatDongSan(parrent, input);
	}

	/**
	 * lay danh sach tin bds
	 * 
	 * @param parrent
	 *            Activity cha
	 * @param listener
	 */
	public static void LayTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.LayTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							// The list result arrives as a JSON string rather than a typed object,
							// so it is parsed here.
							String jsonOutput = (String) data;
							if (jsonOutput != null && jsonOutput.length() > 0) {
								Gson gson = new Gson();
								// The anonymous TypeToken keeps the generic element type that
								// erasure would otherwise lose, so Gson builds ObjectTinBatDongSan
								// items instead of maps.
								List<CmQuanLyListTinBatDongSan.ObjectTinBatDongSan> posts = gson.fromJson(jsonOutput, new TypeToken<List<CmQuanLyListTinBatDongSan.ObjectTinBatDongSan>>() {
								}.getType());
								// Gson returns null for the JSON literal "null", which is treated
								// as a failure. Malformed JSON throws and lands in the catch.
								if (posts != null) {
									listener.ServiceBatDongSanListener_onOK(posts);
								} else {
									listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_TIN);
								}
							} else {
								listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_TIN);
							}
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_TIN);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_TIN);
					}
				}
			}
		});
		service.LayTinBDS(parrent, input);
	}

	/**
	 * Follows the same "200" rule as posting but takes a list-style input, logs on exceptions, and
	 * falls back to the check-specific message.
	 */
	public static void KiemTraDangTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.LayTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								listener.ServiceBatDongSanListener_onOK(tmp);
							} else {
								if (tmp != null)
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
							}
						} catch (Exception e) {
							VMLog.e(TAG, "Loi");
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_KIEM_TRA_TIN);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_KIEM_TRA_TIN);
					}
				}
			}
		});
		service.KiemTraDangTinBDS(parrent, input);
	}

	public static void LayChiTietTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.LayChiTietTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaLayTinBatDongSan tmp = (CmKetQuaLayTinBatDongSan) data;
							// Unlike the write handlers, any non-null detail object counts as
							// success; msgCode is not inspected.
							if (tmp != null) {
								listener.ServiceBatDongSanListener_onOK(tmp);
							} else {
								listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_CHI_TIET_TIN);
							}
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_CHI_TIET_TIN);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_LAY_CHI_TIET_TIN);
					}
				}
			}
		});
		service.LayChiTietTinBDS(parrent, input);
	}

	public static void SuaTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.SuaTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
							// Same success rule as posting; only the fallback message differs, so
							// a rejected edit shows the server's msgContent.
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								listener.ServiceBatDongSanListener_onOK(tmp);
							} else {
								if (tmp != null)
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
							}
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_CAP_NHAT_TIN);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_CAP_NHAT_TIN);
					}
				}
			}
		});
		service.SuaTinBDS(parrent, input);
	}

	public static void XoaAnhTrongTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								listener.ServiceBatDongSanListener_onOK(tmp);
							} else {
								if (tmp != null)
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
							}
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_XOA_ANH);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_XOA_ANH);
					}
				}
			}
		});
		service.XoaAnhTrongTinBDS(parrent, input);
	}

	public static void XoaTinBatDongSan(Activity parrent, BatDongSanServiceSecurity.LayChiTietTinBDSInput input, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								// A successful delete passes null to onOK, so callers must not
								// read the data argument in this case.
								listener.ServiceBatDongSanListener_onOK(null);
							} else {
								if (tmp != null)
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
							}
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_XOA_TIN);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_XOA_TIN);
					}
				}
			}
		});
		service.XoaTinBDS(parrent, input);
	}

	/**
	 * kiem tra va tao tk bds
	 * 
	 * @param parrent
	 * @param listener
	 */
	public static void CheckVaTaoTKBatDongSan(Activity parrent, final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						VMLog.e(TAG, "check ok");
						try {
							// No payload check: any success flag from the service yields
							// onOK(null). The try only catches exceptions thrown by the listener's
							// onOK, which then also produces onFalse.
							listener.ServiceBatDongSanListener_onOK(null);
						} catch (Exception e) {
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_TAO_TK);
						}
					} else {
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_TAO_TK);
					}
				}
			}
		});
		service.CheckVaTaoTKBDS(parrent);
	}

	/**
	 * upload hinh anh
	 * 
	 * @param parrent
	 * @param path
	 *            duong dan hinh
	 * @param sIdQuanLy
	 *            idquanly
	 * @param listener
	 */
	public static void UpLoadFileBatDongSan(Activity parrent, String path, String sIdQuanLy, String idAcount,
			final ServiceBatDongSanListener listener) {
		VMDCommercialService service = new VMDCommercialService(parrent, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (listener != null) {
					listener.ServiceBatDongSanListener_onFinishRequest();
					if (isSusccess) {
						VMLog.e(TAG, "1");
						try {
							CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) data;

							// Calling tmp.toString() before the null check means a null result
							// throws here and is reported as the upload error. The other handlers
							// instead stay silent on a null result.
							VMLog.e(TAG, "ket qua:" + new Gson().toJson(tmp.toString()));
							if (tmp != null && tmp.msgCode != null && tmp.msgCode.equals(MES_CODE_CREATE_BDS_SUCCESFUL)) {
								listener.ServiceBatDongSanListener_onOK(tmp);
								VMLog.e(TAG, "2");
							} else {
								if (tmp != null) {
									VMLog.e(TAG, "3");
									listener.ServiceBatDongSanListener_onFalse(tmp.msgContent);
								}
							}
						} catch (Exception e) {
							VMLog.e(TAG, "4");
							listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_UPLOAD_BDS);
						}
					} else {
						VMLog.e(TAG, "5");
						listener.ServiceBatDongSanListener_onFalse(MESS_ERROR_UPLOAD_BDS);
					}
				}
			}
		});
		// The session sent is whatever luuSession last stored in SharedPreferences. If nothing was
		// stored, or parrent is null, an empty string is sent.
		service.upLoadFileAnhBDS(path, sIdQuanLy, getSession(parrent), idAcount);
	}

	/**
	 * Callbacks are delivered from the completion handler: onFinishRequest always comes first,
	 * followed by at most one of onOK or onFalse.
	 */
	public interface ServiceBatDongSanListener {
		/**
		 * khi result OK: LayTinBatDongSan tra lai list ObjectTinBatDongSan,
		 * LayChiTietTinBatDongSan tra lai CmKetQuaLayTinBatDongSan,
		 * XoaTinBatDongSan va CheckVaTaoTKBatDongSan tra lai null, cac ham con
		 * lai tra lai CmKetQuaDangTinBatDongSan
		 * 
		 * @param data
		 */
		public void ServiceBatDongSanListener_onOK(Object data);

		/**
		 * Receives either a fixed message from this class or the server's msgContent, which may
		 * itself be null.
		 */
		public void ServiceBatDongSanListener_onFalse(String mess);

		public void ServiceBatDongSanListener_onFinishRequest();
	}

	public static boolean checkSessionId() {
		// A string of only spaces counts as absent, because it is trimmed before its length is
		// checked.
		return (sessionIdBDS != null && sessionIdBDS.trim().length() > 0);
	}

	// luu session vao SharedPreferences
	public static void luuSession(Context context, String session) {
		// Falls back to a static activity reference when no context is given. If that is also
		// null, the session is silently not saved.
		if (context == null) {
			context = ViewYouTube.youTubeBaseActivity;
		}
		if (context != null) {
			// The key and preferences file name must match those in getSession, or the stored
			// session will not be found.
			String key = "REMEMBER_SESSION_BDS";
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			// commit() writes synchronously on the calling thread; its boolean result is ignored.
			sharedPreferences.edit().putString(key, session).commit();
		}
	}

	public static String getSession(Context context) {
		String result = "";
		// There is no fallback context here, unlike luuSession, so a null context always yields
		// "".
		if (context != null) {
			String key = "REMEMBER_SESSION_BDS";
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			result = sharedPreferences.getString(key, "");
			// The default "" already covers a missing key. This check also turns a stored null
			// into "".
			if (result == null) {
				result = "";
			}
		}
		return result;
	}

	public static String getTime(String input) {
		String kq = "";
		if (input != null) {
			// Returns the text before the first space, e.g. "abc def" gives "abc". Null input
			// gives "", and empty input splits into one empty element, so it also gives "".
			String[] ar = input.split(" ");

			if (ar != null && ar.length > 0) {
				kq = ar[0];
			}
		}
		return kq;
	}

	// dd-MM-yyyy
	public static long getMillisecondsByString(String input) {
		if (input != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				// Strict parsing rejects out-of-range fields such as day 32 or month 13 instead of
				// rolling them over. The resulting ParseException returns 0, the same value as
				// null input.
				formatter.setLenient(false);
				java.util.Date oldDate = formatter.parse(input);
				long oldMillis = oldDate.getTime();

				// The parsed instant, read in the device's default time zone, is shifted by the
				// offset from Data.getSaiSoTime().
				return (Data.getSaiSoTime() + oldMillis);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	// dd-MM-yyyy HH:mm:ss
	public static long getMillisecondsFullByString(String input) {
		if (input != null) {
			try {
				// Same as getMillisecondsByString but requires the time part too. A date without a
				// time fails and returns 0.
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				formatter.setLenient(false);
				java.util.Date oldDate = formatter.parse(input);
				long oldMillis = oldDate.getTime();

				return (Data.getSaiSoTime() + oldMillis);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	public static int tinhToanThoiGianConLai(long time) {
		// Truncates to whole days using 86,400,000 ms per day. For example, 90,000,000 ms gives 1,
		// and anything under a day gives 0.
		int ngay = (int) (time / (1000 * 60 * 60 * 24));
		VMLog.e("tinh toan thoi gian", "ngay=" + ngay);
		int gio = (int) ((time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		int phut = (int) (((time % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60));
		int giay = (int) ((((time % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

		int kq = 0;
		// Negative spans give a negative or zero day count, which is clamped to 0.
		if (ngay > 0) {
			kq = ngay;
		}
		return kq;
	}

	public static String tinhToanThoiGianConLaiCuaTin(long time) {
		VMLog.e(TAG, "time=" + time);
		// The span is split into days, then hours, minutes and seconds of the remainder. For
		// example, 90,061,000 ms = 86,400,000 + 3,600,000 + 60,000 + 1,000, which gives 1 day, 1
		// hour, 1 minute and 1 second.
		int ngay = (int) (time / (1000 * 60 * 60 * 24));
		VMLog.e("tinh toan thoi gian", "ngay=" + ngay);
		int gio = (int) ((time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		int phut = (int) (((time % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60));
		int giay = (int) ((((time % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

		StringBuilder kq = new StringBuilder();
		kq.append("Thời gian còn lại: ");
		// Zero parts are skipped, so 3,600,000 ms gives only "1 giờ ". Spans under one second, or
		// negative spans, leave just the prefix.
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
