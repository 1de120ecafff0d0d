/*
 * Builds a CustomDialog with an OK button and an optional cancel button, and makes itself the
 * delegate. As a result, OK, cancel and back press all end in customDialog_ButtonOnClicked, which
 * forwards true or false to the ConfirmDialogListener given to confirm. The int-based constructors
 * first chain to the five-String constructor with nulls. They then fill the text fields by the
 * sentinel rules: 0 selects default text and -1 selects nothing. A null cancel title makes
 * CustomDialog.show hide the cancel button.
 */
package widget;

import android.app.Activity;
import android.view.View;

import com.lorritec.R;

/**
 * @description use this widget if you want a dialog with 2 button
 */
public class ConfirmDialog extends CustomDialog implements CustomDialog.CustomDialogDelegate {
	public static final int DEFAULT_VALUE = 0;
	public static final int EMPTY_VALUE = -1;

	public static void alert(Activity activity, int id_mess, ConfirmDialogListener listener) {
		// Passing R.string.ok leads to a cancel id of -1, so the dialog has a single OK button.
		new ConfirmDialog(activity, id_mess, R.string.ok).confirm(listener);
	}

	public static void alert(Activity activity, String mess, ConfirmDialogListener listener) {
		new ConfirmDialog(activity, mess, R.string.ok).confirm(listener);
	}

	/**
	 * use default title - value = 0, no cancel button - value = -1
	 */
	public ConfirmDialog(Activity activity, int message_id, int titleBtnOkID) {
		// A title of 0 leaves stitle null, which CustomDialog.show replaces with its default
		// title; cancel -1 leaves no cancel button.
		this(activity, 0, message_id, titleBtnOkID, -1);
	}

	/**
	 * use default title - value = 0, no cancel button - value = -1
	 */
	public ConfirmDialog(Activity activity, String message, int titleBtnOkID) {
		this(activity, 0, message, titleBtnOkID, -1);
	}

	/**
	 * use default title and default buttons
	 */
	public ConfirmDialog(Activity activity, int message_id) {
		// Passing 0 for both buttons gives OK and Cancel texts from R.string.ok and
		// R.string.cancel.
		this(activity, 0, message_id, 0, 0);
	}

	/**
	 * DEFAULT_VALUE (0) uses the default text, EMPTY_VALUE (-1) leaves it empty.
	 */
	public ConfirmDialog(Activity activity, int title_message_id, int message_id, int OkTilteID, int cancelTitleID) {
		// After this chained call, stitleButtonOk already holds the R.string.ok text and delegate
		// is this; a -1 OK id skips the lookup and keeps that text.
		this(activity, null, null, null, null);

		// Example: OK 0 becomes R.string.ok and is resolved; cancel -1 skips the lookup, so
		// stitleButtonCancel stays null and the cancel button is hidden.
		if (OkTilteID == DEFAULT_VALUE)
			OkTilteID = R.string.ok;
		if (OkTilteID != EMPTY_VALUE)
			stitleButtonOk = activity.getApplicationContext().getString(OkTilteID);
		if (cancelTitleID == DEFAULT_VALUE)
			cancelTitleID = R.string.cancel;
		if (cancelTitleID != EMPTY_VALUE)
			stitleButtonCancel = activity.getApplicationContext().getString(cancelTitleID);
		// A message or title of 0 or -1 stays null; a null title later shows the default title
		// text.
		if (message_id != DEFAULT_VALUE && message_id != EMPTY_VALUE)
			smessager = activity.getApplicationContext().getString(message_id);
		if (title_message_id != DEFAULT_VALUE && title_message_id != EMPTY_VALUE)
			stitle = activity.getApplicationContext().getString(title_message_id);

	}

	/**
	 * DEFAULT_VALUE (0) uses the default text, EMPTY_VALUE (-1) leaves it empty.
	 */
	public ConfirmDialog(Activity activity, int title_message_id, String messageContent, int OkTilteID, int cancelTitleID) {
		this(activity, null, null, null, null);

		if (OkTilteID == DEFAULT_VALUE)
			OkTilteID = R.string.ok;
		if (OkTilteID != EMPTY_VALUE)
			stitleButtonOk = activity.getApplicationContext().getString(OkTilteID);
		if (cancelTitleID == DEFAULT_VALUE)
			cancelTitleID = R.string.cancel;
		if (cancelTitleID != EMPTY_VALUE)
			stitleButtonCancel = activity.getApplicationContext().getString(cancelTitleID);
		// The string is taken as given, so null leaves the message view with its layout text.
		smessager = messageContent;
		if (title_message_id != DEFAULT_VALUE && title_message_id != EMPTY_VALUE)
			stitle = activity.getApplicationContext().getString(title_message_id);

	}

	/**
	 * Only the OK title gets a fallback; the title, message and cancel title may stay null and are
	 * then handled by CustomDialog.show.
	 */
	public ConfirmDialog(Activity activity, String title, String message, String titleButtonOk, String titleButtonCancel) {
		super(activity);
		this.activity = activity;
		smessager = message;
		stitle = title;
		stitleButtonCancel = titleButtonCancel;
		if (titleButtonOk != null)
			stitleButtonOk = titleButtonOk;
		else
			stitleButtonOk = activity.getApplicationContext().getString(R.string.ok);
		// The one-argument super constructor sets no delegate, so this assignment is what routes
		// clicks back to this class.
		delegate = this;
	}

	// Int listener Call back when click any button
	public void confirm(ConfirmDialogListener listener) {
		// The listener may be null, in which case buttons still close the dialog without a
		// callback.
		mListener = listener;
		super.show();
	}

	// called when a button of this dialog is clicked
	@Override
	public void customDialog_ButtonOnClicked(CustomDialog customDialog, String type, Boolean buttonClicked) {
		// buttonClicked is true only for OK; cancel and back press both arrive as false.
		if (mListener != null)
			mListener.onDismiss(this, buttonClicked);

		super.dismiss();
	}

	ConfirmDialogListener mListener;

	public interface ConfirmDialogListener {
		public void onDismiss(ConfirmDialog dialog, boolean confirmed);
	}

	/**
	 * hide the buttons; touching the message acts as OK
	 */
	public void hideClickOKCancel() {
		// Views are only found in onCreate, so this has effect only after the dialog has been
		// shown; the null checks make an earlier call do nothing.
		if (panelButton != null)
			panelButton.setVisibility(View.GONE);
		if (message != null) {
			message.setTextSize(20);
			message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// performClick runs the OK handler set in CustomDialog.show, so the listener
					// receives true exactly as for a real OK tap.
					if (buttonOk != null)
						buttonOk.performClick();
				}
			});
		}
	}

}
