package localservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service chay nen cua ung dung. homeClass la man hinh chinh hien tai (BaseActivity.setHomeClass
 * ghi vao).
 */
public class BackgroundService extends Service {

	public static Class<?> homeClass;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
