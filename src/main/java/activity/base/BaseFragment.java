/*
 * Fragment base that keeps a typed reference to its hosting BaseActivity and manages a lazily
 * created LoadingScreen. While resumed, it listens for Wi-Fi supplicant connection changes and
 * calls onWifiIsEnable or onWifiIsDisEnable, which subclasses override. onAttach must run before
 * onResume, because the receiver is registered on that activity.
 */
package activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.app.Fragment;

import widget.LoadingScreen;

public class BaseFragment extends Fragment {
	private BaseActivity activity;
	LoadingScreen loadingScreen;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		this.activity = (BaseActivity) activity;
	}

	public void finish() {
		if (activity != null)
			activity.finish();
	}

	public BaseActivity getactivity() {
		return activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dismisses a loading screen left open, but only when the static
		// BaseActivity.isRequestFinished flag is true.
		resetLoadingScreen();

		// For wifi Control
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

		activity.registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	public void onPause() {
		super.onPause();
		activity.unregisterReceiver(broadcastReceiver);
	}

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {

				// Check status of network & wifi state
				if (intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
					Handler handler = new Handler();
					// The connected callback waits 2700 ms before firing, while a disconnect is
					// reported immediately.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onWifiIsEnable();
						}
					}, 2700);

				} else {
					onWifiIsDisEnable();
				}
			}
		}
	};

	public void resetLoadingScreen() {
		if (BaseActivity.isRequestFinished && loadingScreen != null) {
			loadingScreen.dismiss();
		}
	}

	public void showLoadingScreen() {
		if (loadingScreen == null)
			loadingScreen = new LoadingScreen(activity);
		loadingScreen.show();
	}

	public void hideLoadingScreen() {
		if (loadingScreen != null && loadingScreen.isShowing())
			loadingScreen.dismiss();
	}

	public void onWifiIsEnable() {
	}

	public void onWifiIsDisEnable() {

	}

}
