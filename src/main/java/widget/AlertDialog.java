/*
 * Shows a full-screen dialog holding one message, and reports through AlertDialogListener how it
 * was closed. The static alert helpers build a new instance and call one of the show overloads.
 * Each overload calls Dialog.show, which inflates the layout and finds tvMess, before setting the
 * text. Overloads that take a listener store it before showing, and all other overloads set it to
 * null. Tapping the message reports true, while tapping the surrounding layout or pressing back
 * reports false.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorritec.R;

public class AlertDialog extends Dialog {
	Activity activity;
	TextView tvMess;
	AlertDialogListener listener;
	RelativeLayout layoutAlerDialog;

	public static void alert(Activity activity, int id_mess, AlertDialogListener listener) {
		new AlertDialog(activity).show(id_mess, listener);
	}

	public static void alert(Activity activity, String mess, AlertDialogListener listener) {
		new AlertDialog(activity).show(mess, listener);
	}

	public static void alert(Activity activity, int id_mess) {
		new AlertDialog(activity).show(id_mess);
	}

	public static void alert(Activity activity, String mess) {
		new AlertDialog(activity).show(mess);
	}

	/**
	 * <ul>
	 * <li>if don't want to dismiss when show, enter 0s.</li>
	 * </ul>
	 */
	public void show(int id_mess, int timeViSible) {
		// show() has to run before setText because tvMess is only assigned in onCreate, which the
		// first show triggers; reversing the order would dereference a null field.
		show();
		tvMess.setText(id_mess);
		// Setting the listener to null means a listener from an earlier show on the same instance
		// is no longer notified.
		listener = null;
		// A value of 0 leaves the dialog open until the user acts; any other value is a delay in
		// milliseconds, so 3000 dismisses after three seconds.
		if (timeViSible != 0)
			autoDismis(timeViSible);
	}

	/**
	 * <ul>
	 * <li>if don't want to dismiss when show, enter 0s.</li>
	 * </ul>
	 */
	public void show(String s_mess, int timeViSible) {
		show();
		tvMess.setText(s_mess);
		listener = null;
		if (timeViSible != 0)
			autoDismis(timeViSible);
	}

	public void show(int id_mess, boolean isAutoDismis) {
		show();
		tvMess.setText(id_mess);
		listener = null;
		if (isAutoDismis)
			autoDismis(TIME_VISIBLE);
	}

	public void show(String s_mess, boolean isAutoDismis) {
		show();
		tvMess.setText(s_mess);
		listener = null;
		if (isAutoDismis)
			autoDismis(TIME_VISIBLE);
	}

	public void show(int id_mess) {
		show();
		tvMess.setText(id_mess);
		listener = null;
	}

	public void show(String s_mess) {
		show();
		tvMess.setText(s_mess);
		listener = null;
	}

	public void show(int id_mess, AlertDialogListener mListener) {
		// The listener is stored before showing, so it is already in place when the click handlers
		// wired in onCreate fire.
		this.listener = mListener;
		show();
		tvMess.setText(id_mess);
	}

	public void show(String s_mess, AlertDialogListener mListener) {
		this.listener = mListener;
		show();
		tvMess.setText(s_mess);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onBackPressed() {
		// Back press counts as a non-click close, so the listener gets false before the default
		// cancel runs.
		if (listener != null) {
			listener.onDismiss(false);
		}
		super.onBackPressed();
	}

	public AlertDialog(Activity activity) {
		// Uses the full platform theme; onCreate then makes the window background transparent so
		// only the inflated layout is drawn.
		super(activity, android.R.style.Theme);
		this.activity = activity;
	}

	private void autoDismis(int time) {
		// new Handler() binds to the calling thread's Looper, so dismiss later runs on that same
		// thread after the delay.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dismiss();
			}
		}, time);
	}

	/**
	 * Delay in milliseconds used by the boolean overloads: true dismisses after 5 seconds.
	 */
	private final int TIME_VISIBLE = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		setCanceledOnTouchOutside(true);
		this.tvMess = (TextView) findViewById(R.id.mess);
		this.layoutAlerDialog = (RelativeLayout) findViewById(R.id.layoutAlerDialog);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// A tap on the message text counts as a click: the listener gets true, then the dialog
		// closes.
		tvMess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDismiss(true);
				}
				dismiss();
			}
		});

		// A tap on the container outside the text reports false, the same as back press.
		layoutAlerDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDismiss(false);
				}
				dismiss();
			}
		});
	}

	// Interface of Alert Dialog
	public interface AlertDialogListener {
		/**
		 *
		 * @param isClick
		 *            : whether if user click dialog so true, dismiss is false.
		 */
		public void onDismiss(boolean isClick);
	}

}
