/*
 * Holds the register viewer and the confirm viewer in one layout, with register shown first. A
 * successful register request swaps to the confirm viewer, which starts its countdown. Confirm
 * results are passed to the listener. When the countdown expires without success, the screen goes
 * back to the register viewer, the confirm viewer is hidden (deleting the seed) and false is
 * reported. Incoming SMS text is passed to the confirm viewer.
 */
package com.talvotro.activity.softoken.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class RegisterSoftTokenMainViewer extends RelativeLayout {

	RegisterSoftTokenViewer registerSoftTokenViewer;

	ConfirmRegisterSoftTokenViewer confirmRegisterSoftTokenViewer;

	RegisterSoftTokenMainViewerListener listener;
	Activity activity;

	public interface RegisterSoftTokenMainViewerListener {
		public void onCompletedRegister(boolean isSuccess);
	}

	public void setSMS(String sms) {
		if (confirmRegisterSoftTokenViewer != null) {
			confirmRegisterSoftTokenViewer.setSMS(sms);
		}
	}

	public RegisterSoftTokenMainViewer(Activity activity, RegisterSoftTokenMainViewerListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		initViews();
	}

	public void initViews() {

		// The null checks let initViews run again and reuse the existing viewers, and
		// removeAllViews below detaches them so they can be re-added.
		if (confirmRegisterSoftTokenViewer == null) {
			confirmRegisterSoftTokenViewer = new ConfirmRegisterSoftTokenViewer(activity,
					new ConfirmRegisterSoftTokenViewer.ComfirmRegisterSoftTokenViewerListener() {

						@Override
						public void onConfirmRegisterFinished(boolean isSuccess) {
							if (listener != null) {
								listener.onCompletedRegister(isSuccess);
							}
						}

						@Override
						public void onTimeCountDownFinished(boolean isRegisterSuccess) {
							// A successful registration keeps the confirm viewer as it is; only an
							// expired, unconfirmed attempt resets the screen.
							if (!isRegisterSuccess) {
								if (registerSoftTokenViewer != null) {
									registerSoftTokenViewer.show();
								}

								if (confirmRegisterSoftTokenViewer != null) {
									confirmRegisterSoftTokenViewer.hide();
								}

								if (listener != null) {
									listener.onCompletedRegister(false);
								}
							}
						}

					});
		}

		if (registerSoftTokenViewer == null) {
			registerSoftTokenViewer = new RegisterSoftTokenViewer(activity, new RegisterSoftTokenViewer.RegisterSoftTokenViewerListener() {

				@Override
				public void onSendRequestRegisterFinished(boolean isSuccess) {
					// Failed requests are ignored here, so the register viewer stays visible; on
					// success confirm is shown first, starting its countdown.
					if (isSuccess) {
						if (confirmRegisterSoftTokenViewer != null) {
							confirmRegisterSoftTokenViewer.show();
						}

						if (registerSoftTokenViewer != null) {
							registerSoftTokenViewer.hide();
						}
					}
				}
			});
		}

		this.removeAllViews();
		this.addView(registerSoftTokenViewer);
		this.addView(confirmRegisterSoftTokenViewer);

		// setVisibility is used instead of show() and hide(), so building the screen neither
		// starts the countdown nor deletes a seed.
		registerSoftTokenViewer.setVisibility(View.VISIBLE);
		confirmRegisterSoftTokenViewer.setVisibility(View.GONE);

	}
}
