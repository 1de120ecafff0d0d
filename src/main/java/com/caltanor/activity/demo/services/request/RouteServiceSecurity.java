/*
 * Fetches route data as CmRoute from "/ttthHelper-1.5/route/getAddressV2" on one of two roots. An
 * int selector picks the URL, which goes to the inherited getKieuKhongCoCauTruc helper. The
 * listener from the constructor receives the result.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRoute;

public class RouteServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "RouteServiceSecurity";

	/**
	 * Both URLs are static finals built from Data.ROOT_IP and Data.ROOT_IP_DU_PHONG when the class
	 * loads. A later change to those fields does not reach them.
	 */
	private static final String URL_GET_ROUTE_2 = Data.ROOT_IP + "/ttthHelper-1.5/route/getAddressV2";
	private static final String URL_GET_ROUTE_1 = Data.ROOT_IP_DU_PHONG + "/ttthHelper-1.5/route/getAddressV2";

	public static final int ROUTE_1 = 1;
	public static final int ROUTE_2 = 2;

	// Public
	// -----------------------------------------------------------------------------------------
	public RouteServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	public void getRoute(Context context, int nLoai) {
		// Only 1 selects URL_GET_ROUTE_1, on ROOT_IP_DU_PHONG. 2 and any other value select
		// URL_GET_ROUTE_2, on ROOT_IP.
		if (nLoai == 1)
			getKieuKhongCoCauTruc(context, URL_GET_ROUTE_1, CmRoute.class);
		else {
			getKieuKhongCoCauTruc(context, URL_GET_ROUTE_2, CmRoute.class);
		}
	}

}
