/*
 * Fetches extended hotel and restaurant content for one place by appending its numeric id to the
 * hotel service URL and posting an empty body. The reply is delivered as CmKetQuaDangTinBatDongSan
 * to the listener given at construction.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;

import common.VMLog;

public class NhaHangKhachSanServiceSecurity extends VMPostServiceSecurity {

    public NhaHangKhachSanServiceSecurity(VMHttpClient.ServiceListener serviceListener) {
        listener = serviceListener;
    }


    public static class NoiDungThongTinMoRongKhachSanNhaHangInput {
        public int placeID;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    };
    public void LayNoiDungThongTinMoRong(final Context context, NoiDungThongTinMoRongKhachSanNhaHangInput placeId) {
        // String.valueOf calls the input's toString, so the log shows JSON such as {"placeID":42},
        // or null.
        VMLog.d("NhaHangKhachSanServiceSecurity","placeId : "+String.valueOf(placeId));
        if (placeId!=null) {
            // For placeID 42 the request goes to root/nhahangkhachsansrv/service/hotel/42. A
            // default instance sends 0.
            postKhongCauTrucCoMaHoaTraVeString(context, NhaHangKhachSanServiceSecurity.getLinkLayDanhSachTinBDS()+placeId.placeID, "", CmKetQuaDangTinBatDongSan.class);
        } else {
            if (listener != null) {
                listener.handleError(null);
            }
        }
    }
    /**
     * Built from Data.ROOT_IP on each call and ends in a slash, ready for the place id.
     */
    public static String getLinkLayDanhSachTinBDS() {
        String url = Data.ROOT_IP + "/nhahangkhachsansrv/service/hotel/";
        return url;
    }
}
