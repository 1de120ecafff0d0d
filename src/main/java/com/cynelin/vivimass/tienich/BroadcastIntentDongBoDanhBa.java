package com.cynelin.vivimass.tienich;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <b>Tiện ích Đồng bộ danh bạ</b>
 * <p/>
 * Broadcast Receiver dung de khoi chay dich vu dong bo danh ba
 * </p>
 */
public class BroadcastIntentDongBoDanhBa extends BroadcastReceiver {
    /**
     * Ma hieu action cua Broadcast Receiver
     */
    public static final String ACTION = "com.cynelin.vivimass.tienich.BroadcastIntentDongBoDanhBa";
    /**
     * Ma code Broadcast Receiver
     */
    public static final int REQUEST_CODE = 12345;
    /**
     * TAG ghi log
     */
    private String TAG = "BroadcastIntentDongBoDanhBa";

    /**
     * Ham de nhan su kien Broadcast Receiver
     * <p/>
     * Chay dich vu IntentDongBoDanhBa
     * </p>
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it = new Intent(context, IntentDongBoDanhBa.class);
        context.startService(it);
    }
}
