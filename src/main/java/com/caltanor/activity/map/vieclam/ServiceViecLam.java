/*
 * Wraps the job-post requests of VMDCommercialService in static helpers, keeps a session string,
 * and converts server date strings and millisecond spans for display. Each request helper builds a
 * new service whose handler runs on completion: it calls onFinishRequest first, then onOK or
 * onFalse. Before onOK it checks that the result has the expected type and, for most calls, a
 * msgCode of 200. The session is stored in SharedPreferences under one key and read back for
 * uploads. Parsed dates are shifted by Data.getSaiSoTime() before use.
 */
package com.caltanor.activity.map.vieclam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.QuickLZ;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam.ObjectTinViecLam;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceViecLam {
	private static final String TAG="ServiceViecLam";
	/**
	 * The callback set used by every helper below. On each completion onFinishRequest fires first,
	 * then onOK with a result or onFalse. With a null listener the request still runs, but nothing
	 * is reported.
	 */
	public interface ServiceViecLamListener{
		public void ServiceViecLamListener_onFinishRequest();
    	public void ServiceViecLamListener_onOK(Object result);
    	public void ServiceViecLamListener_onFalse();
	}
	
	/**
	 * A static session value shared across callers. checkSessionId tests this value, which is
	 * separate from the copy stored by luuSession.
	 */
	public static String sessionIdViecLam="";
	public static void CheckVaTaoTKViecLam(Activity activity,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					// Success here depends only on the service flag: any returned data is ignored
					// and onOK gets null.
					if (isSusccess) {
						VMLog.e(TAG, "check ok");
						// onOK is called inside the try, so a listener whose onOK throws then also
						// receives onFalse. The same holds in each helper below.
						try{
							listener.ServiceViecLamListener_onOK(null);
							
						}catch(Exception e){
							listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});	
		
		service.CheckVaTaoTKViecLam(activity);
		
	}
	
	public static void DangTinViecLam(Activity activity,ViecLamTimViecServiceSecurity.DangTinViecLamInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							// The result must be a CmKetQuaDangTinBatDongSan whose msgCode is
							// exactly the string 200. A null result, a missing code or any other
							// code reports onFalse. A result of another type fails the cast and
							// reports onFalse through the catch.
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200"))
								listener.ServiceViecLamListener_onOK(tmp);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
								listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});

		service.createViecLam(activity, input);
	}
	
	public static void LayTinViecLam(Activity activity,BatDongSanServiceSecurity.LayTinBDSInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							String jsonOutput="";
							// The service is expected to deliver a JSON array as a String. Null or
							// an empty string reports onFalse, and a non-String value fails the
							// cast.
							jsonOutput=(String)data;
							if(jsonOutput!=null && jsonOutput.length()>0){
								Gson gson = new Gson();
								// The TypeToken keeps the element type that erasure removes, so
								// Gson builds ObjectTinViecLam items instead of generic maps.
								// Malformed JSON throws and ends in onFalse. An empty array is
								// reported through onOK as an empty list.
								List<ObjectTinViecLam> posts = gson.fromJson(jsonOutput,
								        new TypeToken<List<ObjectTinViecLam>>(){}.getType());
								if(posts!=null)
									listener.ServiceViecLamListener_onOK(posts);
								else
									listener.ServiceViecLamListener_onFalse();
							}else
								listener.ServiceViecLamListener_onFalse();
								
							
						}catch(Exception e){
								listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});	
		service.LayTinViecLam(activity, input);
	}
	
	public static void KiemTraDangTinViecLam(Activity activity,BatDongSanServiceSecurity.LayTinBDSInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200"))
								listener.ServiceViecLamListener_onOK(tmp);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
							VMLog.e(TAG,"Loi");
								listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});
		
		service.KiemTraDangTinViecLam(activity, input);
	}
	
	public static void LayChiTietTinViecLam(Activity activity,BatDongSanServiceSecurity.LayChiTietTinBDSInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							// Unlike the posting helpers, any non-null CmKetQuaLayTinViecLam
							// counts as success, and no msgCode is checked.
							CmKetQuaLayTinViecLam tmp=(CmKetQuaLayTinViecLam)data;
							if(tmp!=null)
								listener.ServiceViecLamListener_onOK(tmp);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
								listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});
		
		service.LayChiTietTinViecLam(activity, input);
	}
	
	public static void SuaTinViecLam(Activity activity,ViecLamTimViecServiceSecurity.SuaTinViecLamInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200"))
								listener.ServiceViecLamListener_onOK(tmp);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
							listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});	

		service.SuaTinViecLam(activity, input);
	}
	
	public static void XoaAnhTrongTinViecLam(Activity activity,BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200"))
								listener.ServiceViecLamListener_onOK(tmp);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
							listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});	
		service.XoaAnhTrongTinViecLam(activity, input);
	}
	
	public static void XoaTinViecLam(Activity activity,BatDongSanServiceSecurity.LayChiTietTinBDSInput input,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							// The result is checked like the other write calls, but onOK receives
							// null, so callers learn only that the delete succeeded.
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200"))
								listener.ServiceViecLamListener_onOK(null);
							else
								listener.ServiceViecLamListener_onFalse();
						}catch(Exception e){
							listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});
		
		service.XoaTinViecLam(activity, input);
	}
	
	public static void UpLoadFileViecLam(Activity activity,String path,String sIdQuanLy,String idAcount,final ServiceViecLamListener listener){
		VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(listener!=null){
					listener.ServiceViecLamListener_onFinishRequest();
					if (isSusccess) {
						// The numbered log tags 1 to 5 mark which branch the completion took.
						VMLog.e(TAG, "1");
						try{
							CmKetQuaDangTinBatDongSan tmp=(CmKetQuaDangTinBatDongSan)data;
							// If data is null, toString throws here and the catch reports
							// onFalse before the null check below is reached.
							VMLog.e(TAG, "ket qua:"+new Gson().toJson(tmp.toString()));
							if(tmp!=null&& tmp.msgCode!=null && tmp.msgCode.equals("200")) {
								listener.ServiceViecLamListener_onOK(tmp);
								VMLog.e(TAG, "2");
							}else {
								VMLog.e(TAG, "3");
								listener.ServiceViecLamListener_onFalse();
							}
						}catch(Exception e){
							VMLog.e(TAG, "4");
							listener.ServiceViecLamListener_onFalse();
						}
							
					} else {
						VMLog.e(TAG, "5");
						listener.ServiceViecLamListener_onFalse();
					}
				}
			}
		});
		// The session argument comes from the stored preference via getSession, not from
		// sessionIdViecLam. If nothing was stored, an empty string is sent.
		service.upLoadFileAnhViecLam(path, sIdQuanLy, getSession(activity),idAcount);
	}
	
	/**
	 * Decompresses QuickLZ bytes and decodes them as UTF-8. The empty default survives only an
	 * UnsupportedEncodingException, which the platform's required UTF-8 support rules out.
	 */
	private static String decompress2(byte[] source){
		String result="";
		try {
			result= new String(QuickLZ.decompress(source), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	      return result;

	}		
	
	public static boolean checkSessionId() {
		// True only for a non-null value with at least one non-whitespace character, so a session
		// made of spaces counts as absent.
		if (sessionIdViecLam != null && sessionIdViecLam.trim().length() > 0)
			return true;
		return false;
	}
	
	public static void luuSession(Context context, String session) {
		// A null context falls back to the static activity held by ViewYouTube. If that is also
		// null, the session is not saved and no error is raised.
		if(context==null)context=ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"cynelin share preference", Context.MODE_PRIVATE);
			// commit writes synchronously, so the value is stored when this call returns.
			sharedPreferences.edit()
					.putString("REMEMBER_SESSION_VIEC_LAM", session)
					.commit();
		}
	}
	
	public static String getSession(final Context context){
		String result="";
		if(context!=null){
			SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
			// Returns an empty string for a null context or for a key that was never saved.
			result=sharedPreferences.getString("REMEMBER_SESSION_VIEC_LAM", "");
			if(result==null) result="";
		}
		return result;
	}
	
	/**
	 * Returns the text before the first space, that is, the date part of a date-time string. Null
	 * input gives an empty string, and input without a space comes back whole.
	 */
	public  static String getTime(String input) {
		String kq="";
		if (input != null) {
			
			String[] ar = input.split(" ");
			
			if (ar != null && ar.length>0) {
				kq=ar[0];
			}
		} 				
		return kq;
	}
	
	public static long getMillisecondsByString(String input){
		
	    if(input!=null) {
	    	 
	        try {
	            SimpleDateFormat formatter = new SimpleDateFormat(
	                    "dd-MM-yyyy");
	            // Strict parsing rejects out-of-range fields, such as a month of 13, instead of
	            // rolling them over. Null input or any parse failure returns 0.
	            formatter.setLenient(false);
	            Date oldDate = formatter.parse(input);
	            // The parse uses the device's default time zone, and the Data offset is added to
	            // the result.
	            long oldMillis = oldDate.getTime();
	            long sayas=Data.getSaiSoTime();
	            return (oldMillis+sayas);
	            
	        } catch (Exception e) {
	        }
	    }
	    return 0l;
	    
	}
	
	public static long getMillisecondsFullByString(String input){
		
	    if(input!=null) {
	    	 
	        try {
	            // Works like getMillisecondsByString, but the time of day is required: a date
	            // without HH:mm:ss fails and returns 0.
	            SimpleDateFormat formatter = new SimpleDateFormat(
	                    "dd-MM-yyyy HH:mm:ss");
	            formatter.setLenient(false);
	            Date oldDate = formatter.parse(input);
	            long oldMillis = oldDate.getTime();
	            long sayas=Data.getSaiSoTime();
	            return (oldMillis+sayas);
	            
	        } catch (Exception e) {
	        }
	    }
	    return 0l;
	    
	}
	
	/**
	 * Returns the whole days left, using integer division by 86400000 ms. Any span under one day,
	 * or a negative span, gives 0. For example, 172800000 gives 2 and 86399999 gives 0.
	 */
	public static int  tinhToanThoiGianConLai(long time){
		int ngay=(int)(time/(1000l*60l*60l*24l));
		VMLog.e("tinh toan thoi gian", "ngay="+ngay);
		long phannguyen=time%(1000l*60l*60l*24l);
		
		int gio=(int)(phannguyen/(1000l*60l*60l));
		phannguyen=phannguyen%(1000l*60l*60l);
		
		int phut=(int)(phannguyen/(1000l*60l));
		phannguyen=phannguyen%(1000l*60l);
		
		int giay=(int)(phannguyen/1000l);
		
		int kq=0;
		if(ngay>0) kq= ngay;
		
		return kq;
	}
	
	/**
	 * Splits a span into days, hours, minutes and seconds by successive division and remainder,
	 * then appends only the non-zero parts. For 90061000 ms: 1 day leaves 3661000, 1 hour leaves
	 * 61000, 1 minute leaves 1000, and 1 second remains, giving Thời gian còn lại: 1 ngày 1 giờ 1
	 * phút 1 giây. A span under one second, or a negative one, leaves just the prefix.
	 */
	public static String tinhToanThoiGianConLaiCuaTin(long time){
		int ngay=(int)(time/(1000l*60l*60l*24l));
		VMLog.e("tinh toan thoi gian", "ngay="+ngay);
		long phannguyen=time%(1000l*60l*60l*24l);
		
		int gio=(int)(phannguyen/(1000l*60l*60l));
		phannguyen=phannguyen%(1000l*60l*60l);
		
		int phut=(int)(phannguyen/(1000l*60l));
		phannguyen=phannguyen%(1000l*60l);
		
		int giay=(int)(phannguyen/1000l);
		
		StringBuilder kq=new StringBuilder();
		kq.append("Thời gian còn lại: ");
		
		if(ngay>0) kq.append(ngay+" ngày ");
		if(gio>0) kq.append(gio+" giờ ");
		if(phut>0) kq.append(phut+" phút ");
		if(giay>0) kq.append(giay+" giây");
		return kq.toString();
	}
}
