package activity.transfer.thanhtoan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as the phone makes it for an app of targetSdkVersion 19: with its view (a text
 * view holding the text), which getView() returns, shown in a window of its own from show()
 * until its duration (2 s, or 3.5 s for a long one) ends or it is cancelled. Robolectric's own
 * text toasts have none.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	@Implementation
	@Override
	protected void show() {
		super.show();
		final View view = getView();
		if (view != null && view.getParent() == null && Looper.myLooper() == Looper.getMainLooper()) {
			windows(view).addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST));
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					hide(view);
				}
			}, getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
		}
	}

	@Implementation
	@Override
	protected void cancel() {
		super.cancel();
		hide(getView());
	}

	private static void hide(View view) {
		if (view != null && view.getParent() != null) {
			windows(view).removeViewImmediate(view);
		}
	}

	private static WindowManager windows(View view) {
		return (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
