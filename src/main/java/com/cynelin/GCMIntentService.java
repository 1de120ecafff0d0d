package com.cynelin;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;
import com.cynelin.activity.home.financial1.FinancialServiceActivity2;
import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.activity.push.showPushFromStatusBarActivity;
import com.caltanor.activity.map.activity.LocationActivity;

import common.Common;
import common.VMLog;

/**
 * Receives the GCM push messages. The payload's "message" extra holds an ObjectFomulaMess; its
 * funcID chooses the counter that is raised and the screen that the status-bar notification
 * opens. Broadcast messages are also kept, numbered from 1, under KEY_NOTIFICATION_BROAD_CAST_i,
 * with their count under KEY_NOTIFICATION_BROAD_CAST. Every message is then announced to the open
 * screens under GMCUtil.PUSH_CYNELIN_TAG, whose receivers read the message itself (aps.idShow).
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	private static final int NOTIFICATION_FINANCIAL = 1, NOTIFICATION_BROAD_CAST = 2, NOTIFICATION_OTHER = 3;

	public GCMIntentService() {
		super(GMCUtil.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		VMLog.e(TAG, "onRegistered : " + registrationId);
		LocationActivity.GCM_REG_ID = registrationId;
		CommonUtilities.displayMessage(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		VMLog.e(TAG, "onUnregistered : " + registrationId);
		LocationActivity.GCM_REG_ID = "";
		CommonUtilities.displayMessage(context, "");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		VMLog.e(TAG, "onMessage : " + message);
		if (message == null) {
			return;
		}
		ObjectFomulaMess mess;
		try {
			mess = new Gson().fromJson(message, ObjectFomulaMess.class);
		} catch (Exception e) {
			VMLog.e(TAG, "onMessage : " + e.getMessage());
			return;
		}
		if (mess == null || mess.aps == null) {
			return;
		}

		int funcId = mess.aps.funcID;
		String key = getKeyNotification(funcId);
		Intent open;
		int notificationId;
		if (funcId == GMCUtil.FUNC_BROAD_CAST) {
			addSLNotification(mess, context);
			open = new Intent(context, showPushFromStatusBarActivity.class);
			open.putExtra(showPushFromStatusBarActivity.KEY_NOTIFICATION, mess.aps.alertId);
			notificationId = NOTIFICATION_BROAD_CAST;
		} else {
			if (key != null) {
				Common.putSetting(key, Common.getValueInt(key, context) + 1, context);
			}
			if (GMCUtil.KEY_NOTIFICATION_FINANCIAL.equals(key)) {
				open = new Intent(context, FinancialServiceActivity2.class);
				open.putExtra(FinancialServiceActivity2.KEY_NOTIFICATION, true);
				notificationId = NOTIFICATION_FINANCIAL;
			} else {
				open = new Intent(context, HomeActivity.class);
				notificationId = NOTIFICATION_OTHER;
			}
		}
		showNotification(context, notificationId, mess.aps.alert, open);

		Intent push = new Intent(GMCUtil.PUSH_CYNELIN_TAG);
		push.setPackage(context.getPackageName());
		push.putExtra(GMCUtil.PUSH_CYNELIN_TAG, message);
		LocalBroadcastManager.getInstance(context).sendBroadcast(push);
		CommonUtilities.displayMessage(context, mess.aps.alert);
	}

	@Override
	protected void onError(Context context, String errorId) {
		VMLog.e(TAG, "onError : " + errorId);
		CommonUtilities.displayMessage(context, errorId);
	}

	/**
	 * Counter key of a function; financial also takes orders and bills.
	 */
	private static String getKeyNotification(int funcId) {
		switch (funcId) {
		case GMCUtil.FUNC_FINANCIAL:
		case GMCUtil.FUNC_DON_HANG:
		case GMCUtil.FUNC_HOA_DON:
			return GMCUtil.KEY_NOTIFICATION_FINANCIAL;
		case GMCUtil.FUNC_BROAD_CAST:
			return GMCUtil.KEY_NOTIFICATION_BROAD_CAST;
		case GMCUtil.FUNC_CHAT_RAO_VAT:
			return GMCUtil.KEY_NOTIFICATION_RAO_VAT;
		case GMCUtil.FUNC_CHAT_BDS:
			return GMCUtil.KEY_NOTIFICATION_BAT_DONG_SAN;
		case GMCUtil.FUNC_CHAT_TIM_VIEC:
			return GMCUtil.KEY_NOTIFICATION_TIM_VIEC;
		case GMCUtil.FUNC_CHAT_VIEC_LAM:
			return GMCUtil.KEY_NOTIFICATION_VIEC_LAM;
		case GMCUtil.FUNC_CHAT_THUONG_MAI:
			return GMCUtil.KEY_NOTIFICATION_THUONG_MAI;
		case GMCUtil.FUNC_CHAT_DIA_DIEM:
			return GMCUtil.KEY_NOTIFICATION_DIA_DIEM;
		case GMCUtil.FUNC_TRA_CUU_TIEN_DIEN:
			return GMCUtil.KEY_NOTIFICATION_TIEN_DIEN;
		case GMCUtil.FUNC_CHAT_VI:
			return GMCUtil.KEY_NOTIFICATION_CHAT_VI;
		default:
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private static void showNotification(Context context, int id, String text, Intent open) {
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.iconvimass)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}

	/**
	 * Keeps a broadcast message: the stored one with the same alertId is replaced (e.g. once it is
	 * marked read), any other is added after the last and the count raised by one.
	 */
	public static void addSLNotification(ObjectFomulaMess mess, Context context) {
		if (mess == null || mess.aps == null) {
			return;
		}
		Gson gson = new Gson();
		int count = Common.getValueInt(GMCUtil.KEY_NOTIFICATION_BROAD_CAST, context);
		for (int i = 1; i <= count; i++) {
			String key = GMCUtil.KEY_NOTIFICATION_BROAD_CAST + "_" + i;
			String saved = Common.getValueSetting(key, context);
			if (saved == null || saved.length() == 0) {
				continue;
			}
			try {
				ObjectFomulaMess old = gson.fromJson(saved, ObjectFomulaMess.class);
				if (old != null && old.aps != null && old.aps.alertId != null && mess.aps.alertId != null
						&& old.aps.alertId.trim().equalsIgnoreCase(mess.aps.alertId.trim())) {
					Common.putSetting(key, mess.toString(), context);
					return;
				}
			} catch (Exception e) {
				VMLog.e(TAG, "addSLNotification : " + e.getMessage());
			}
		}
		count++;
		Common.putSetting(GMCUtil.KEY_NOTIFICATION_BROAD_CAST + "_" + count, mess.toString(), context);
		Common.putSetting(GMCUtil.KEY_NOTIFICATION_BROAD_CAST, count, context);
	}

	/**
	 * Removes the status-bar notification of the financial messages (the screens showing them
	 * reset the counter themselves).
	 */
	public static void clearBaggeFinancial(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_FINANCIAL);
	}

	/**
	 * Removes the status-bar notification of the broadcast messages.
	 */
	public static void clearBaggeBraodCast(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_BROAD_CAST);
	}
}
