/*
 * Gson-based response handler for the loopj AsyncHttpClient that turns a response body into classT
 * and sends it to a VMHttpClient.ServiceListener by outcome. A plain numeric body sets the
 * VVEncrypt time base. Handlers created with the flag decompress the body with QuickLZ and parse
 * it. All others parse JSON, wrapping a bare array first, read the result as a CmObject, store any
 * returned token in Data.AppInfo, and route on message.code. Transport failures map to timeout,
 * error or server-error callbacks. The static logging switch is shared by every instance and is
 * set through VMHttpClient.initClient.
 */
package com.caltanor.activity.demo.services.client;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.QuickLZ;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.lib.encrypt.VVEncrypt;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

public class VMAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler{
    public VMHttpClient.ServiceListener listener ;
    private Class<T> classT;
    private static boolean isShowing = false;
    private String TAG = VMAsyncHttpResponseHandler.class.getSimpleName();
    /**
     * When true, onSuccess decompresses the body and passes the parsed object straight to
     * handleResponse, skipping the CmObject token and code checks.
     */
    private boolean TraVeDoiTuongNhanDuocKhongCanPhanTich = false;
    
	/**
     * Sets the needs to log the overall request time
     * @param show a value indicating if the overall request time needs to be logged
     */
    public static void setShowLog(boolean show) {
    	isShowing = show;
    }
    
    public VMAsyncHttpResponseHandler(VMHttpClient.ServiceListener listener2, Class<T> classT)
    {
        this.listener = listener2;
        this.classT = classT;
    }
    public VMAsyncHttpResponseHandler(VMHttpClient.ServiceListener listener2, Class<T> classT, boolean bStatusDoiTuongTraVeGiongNhanDuoc)
    {
        this.listener = listener2;
        this.classT = classT;
        TraVeDoiTuongNhanDuocKhongCanPhanTich = bStatusDoiTuongTraVeGiongNhanDuoc;
    }
    
    public void onStart() {
		super.onStart();
		if (isShowing)
			start = System.currentTimeMillis();
	}
    /**
     * Set only while logging is on, so it stays 0 otherwise.
     */
    long start;
    
    //----------------------------------------------------------------------
    public void onFailure(Throwable error, String content) {
    	if (content != null) {
    		if (content.contains("ime") && content.contains("out")) {
    			listener.handleTimeOut();
    		} else {
    			listener.handleError(null);
    		}
		}
    	else if (error.getCause() instanceof ConnectException) {
			listener.handleError("!! Connection refused to synch server...");
		} else if (error.getCause() instanceof TimeoutException) {
			listener.handleTimeOut();
		} else listener.handleServerErr();
	}
   @Override
    public void onSuccess(String content) {
        super.onSuccess(content);

        Object o = null;
        try {
			// a plain number is the server time base
			long time = Long.parseLong(content);
			VVEncrypt.setTimeBase(time);
			listener.handleResponse(content);
		} catch (Exception e) {
			VMLog.d(TAG, "onSuccess - Content: " + (content != null ? content.trim() : null));
	        if (content != null && TraVeDoiTuongNhanDuocKhongCanPhanTich)
	        {
	            try {
	                content = decompress2(content.trim().getBytes());
	                Object v1 = new Gson().fromJson(content, classT);
	                o = v1;
	                listener.handleResponse(o);
	            } catch (Exception e3) {
	                VMLog.e(TAG, "onSuccess: giai ma sai");
	                // A failed decompression or parse is reported as a null response, not as an
	                // error.
	                listener.handleResponse(null);
	            }
	        }
	        else
	        {
	            if (content != null) {
	                // Wrapping happens only when '[' is the very first character, so leading
	                // whitespace skips it. For example, "[1,2]" becomes {"list":[1,2]}, which
	                // classT must accept through a list field. If that parse fails, the code falls
	                // through to the plain parse below.
	                int n = content.indexOf("[");
	                if (n == 0) {
	                    // wrap a bare JSON array so it maps onto the "list" field
	                    content = "{\"list\":"+content +"}";
	                    try {
	                        listener.handleResponse(new Gson().fromJson(content, classT));
	                        return;
	                    }
	                    catch (Exception e2) {
	                        e2.printStackTrace();
	                    }
	                }
	            }
	            try {
	            	o = new Gson().fromJson(content, classT);
	            	// The cast requires classT to be a CmObject; if it is not, the exception
	            	// leaves o null, which leads to handleServerErr. A non-null token replaces the
	            	// shared token that VMHttpClient sends as userToken.
	            	CmObject obj = (CmObject) o;
	            	if (obj.token != null) {
						Data.AppInfo.token = obj.token;
					}
	            }
	            catch (Exception e4) {
	            	o = null;
	                e4.printStackTrace();
	            }

	            if (o == null) {
	                listener.handleServerErr();
	                return;
	            }
	            CmObject _result = (CmObject)o;
	            // A missing message or code is treated as a server error.
	            String strerrorID = "";
	            if (_result.message != null && _result.message.code != null) {
	            	strerrorID = _result.message.code;
				}
	            else {
	            	listener.handleServerErr();
					return;
				}
	            // SYS002 means access denied. SYS001 and SYS003 go to handleError with the parsed
	            // object. Any other code is passed on as a normal response.
	            if (strerrorID.equals("SYS002")) {
	            	listener.handleAccessDenied();
					return;
				}
	            else if (strerrorID.equals("SYS001"))
				{
					listener.handleError(o);
					return;
				}
	            else if (strerrorID.equals("SYS003")) {
	            	listener.handleError(o);
					return;
				}
	            else
	            {
	                listener.handleResponse(o);
	            }
	        }
		}
    }
   public void onFinish() {
	   super.onFinish();
       if (isShowing) {
    	   	long eslap = System.currentTimeMillis() - start;
       }
   }
   /**
    * Returns "" only on UnsupportedEncodingException; exceptions from QuickLZ propagate to
    * onSuccess, which catches them.
    */
   private static String decompress2(byte[] compress)
   {
       String result = "";
       try
       {
           byte[] bs = QuickLZ.decompress(compress);
           result = new String(bs, "UTF-8");
       } catch (UnsupportedEncodingException e)
       {
           e.printStackTrace();
       }
       return result;
   }
}
