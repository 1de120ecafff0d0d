/*
 * Callback contract that receives a result object and a success flag.
 */
package com.caltanor.activity.demo.services.request;

public interface VMCommercialServiceHandle {
	public void onComplete(Object result,boolean isSuccess);
}
