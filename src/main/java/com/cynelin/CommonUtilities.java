/*
 * Holds shared constants and sends a text message as a broadcast that any receiver registered for
 * the display action can pick up.
 */
package com.cynelin;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
    public static final String SERVER_URL = "https://localhost:9000/gcm_server_php/register.php";
    public static final String GCM_EMAIL = "user@mail.example";
    public static final String GCM_NAME = "abc";
    public static final String DISPLAY_MESSAGE_ACTION = "com.cynelin.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String TAG = "CYNELIN";

    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Limiting the intent to this app's package keeps other installed apps from receiving the
        // message.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
