package com.cynelin.vivimass.tienich;

import android.content.Context;
import android.content.Intent;

/**
 * <b>Vi Cynelin Common Utilities</b>
 * <p/>
 * Lớp dùng chung các hằng số, phương thức cho cả ứng dụng ví
 * </p>
 */
public class ViCynelinCommonUtilities {
    /**
     * TAG ghi log
     */
    public static final String TAG = "CYNELIN";
    /**
     * Message Request
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Tên dùng cho GCM
     */
    public static final String GCM_NAME = "abc";
    /**
     * Email dùng cho GCM
     */
    public static final String GCM_EMAIL = "abc@gmail.com";
    /**
     * Đường dẫn đăng ký của dịch vụ
     */
    public static final String SERVER_URL = "https://localhost:9000/gcm_server_php/register.php";
    /**
     * Action của broadcast hiển thị thông điệp
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.cynelin.vivimass.DISPLAY_MESSAGE";

    /**
     * Hàm gửi broadcast để hiển thị thông điệp
     *
     * @param context Context
     * @param message Message Request
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
