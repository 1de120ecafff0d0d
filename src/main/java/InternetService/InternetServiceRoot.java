/*
 * Fronts the push-notification and image-upload requests for screens. Each public method builds a
 * new PushNotificationService or UploadService with this object as its InternetServiceListener,
 * starts the request, then remembers the calling Activity. Whatever the service reports back goes
 * to the single InternetServiceRootHandle given to the constructor. A response arrives as
 * onComplete(data, true). A timeout, server error, network failure or error data first shows
 * feedback on the remembered Activity, then calls onComplete(null, false).
 */
package InternetService;

import PushNotification.ObjectUserCreatePush;
import PushNotification.PushNotificationService;

import activity.base.BaseActivity;

import android.app.Activity;
import android.widget.Toast;

import com.lorritec.R;

import common.VMLog;

import java.util.ArrayList;

public class InternetServiceRoot implements InternetServiceListener {
	public String TAG = "InternetServiceRoot";
	public final static String URL_ROOT_TAI_CHINH = "https://service.example/";
	/**
	 * Each link is a String.format pattern whose %s takes an id; UploadService fills
	 * LINK_UPLOAD_IMAGE with the account id.
	 */
	public final static String LINK_UPLOAD_IMAGE = URL_ROOT_TAI_CHINH + "vmbank/services/media/upload1/%s", LINK_LOAD_IMAGE = URL_ROOT_TAI_CHINH + "vmbank/services/media/getImage?id=%s", LINK_UPLOAD_IMAGE_DN = URL_ROOT_TAI_CHINH + "vmbank/services/media/uploadVer2/%s";
	
	/**
	 * Set only after a request has been started, and read by the failure handlers to show toasts
	 * or error messages; one instance keeps the Activity of its latest request.
	 */
	public Activity activity;
	/**
	 * May be null, in which case results are dropped once any feedback has been shown.
	 */
	public InternetServiceRootHandle listener;
	
	public InternetServiceRoot(InternetServiceRootHandle listener){
		this.listener = listener;
	}
	
	//add đăng ký thiết bị nhận push
	public void regDeviceId(Activity context, String phone) {
		VMLog.e(TAG, "regDeviceId : ===============> ket noi add device");

		PushNotificationService service = new PushNotificationService(this);
		service.addDevice(context, phone);
		// Assigned after the call returns, so a callback raised during addDevice itself, such as
		// its null-argument check, still sees the earlier value.
		activity = context;
	}

	//push tin lên hệ thống + đẩy tin đến các điện thoại
	public void pushAll(Activity context, ObjectUserCreatePush obj) {
		PushNotificationService service = new PushNotificationService(this);
		service.pushAll(context, obj);
		activity = context;
	}

	//lấy danh sách thông báo
	public void getDanhSachNotification(final Activity context, PushNotificationService.ObjectThongBao obj) {
		PushNotificationService service = new PushNotificationService(this);
		service.getDanhSachNotification(context, obj);
		activity = context;
	}
	
	//lấy chi tiết tin
	public void getDetailMess(final Activity context, String idMess, String myId) {
		PushNotificationService service = new PushNotificationService(this);
		service.getDetailMess(context, idMess, myId);
		activity = context;
	}
	
	//đánh dấu trạng thái tin mượn tiền
	public void danhDauTinMuonTien(final Activity context, String idMess, String status) {
		PushNotificationService service = new PushNotificationService(this);
		service.danhDauTinMuonTien(context, idMess, status);
		activity = context;
	}
	
	//xóa tin push
	public void deleteTinPush(Activity context, ArrayList<String> arrId, String phone) {
		PushNotificationService service = new PushNotificationService(this);
		service.deleteTinPush(context, arrId, phone);
		activity = context;
	}
	
	//upload image
	public void uploadImage(Activity context, String pathImg, String idAcount) {
		UploadService service = new UploadService(this);
		service.upLoadFileAnhBDS(context, pathImg, idAcount);
		activity = context;
	}
	
	@Override
	public void handleTimeOut() {
		// The toast sits in its own try so that a null or unusable activity cannot stop the
		// listener from being told that the request failed.
		try {
			VMLog.e(TAG, "timeout");
			Toast.makeText(activity, activity.getString(R.string.title_internet_connection_timeout), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onComplete(null, false);
		}
	}

	@Override
	public void handleServerErr() {
		try {
			VMLog.e(TAG, "err");
			Toast.makeText(activity, activity.getString(R.string.title_server_error), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (listener != null) {
			listener.onComplete(null, false);
		}
	}

	@Override
	public void handleNetworkFailed() {
		try {
			VMLog.e(TAG, "not internet");
			Toast.makeText(activity, activity.getString(R.string.title_unavailable_internet_connection), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onComplete(null, false);
		}
	}

	@Override
	public void handleError(Object o) {
		// The cast throws when activity is not a BaseActivity; the catch absorbs that and the
		// failure is still reported below.
		try {
			VMLog.e(TAG, "err data");
			((BaseActivity) activity).handleMessErr(o);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onComplete(null, false);
		}
	}

	@Override
	public void handleResponse(Object o) {
		// Success is the only path that passes data on; every failure handler sends null with
		// false.
		if (listener != null) {
			listener.onComplete(o, true);
		}
	}

}
