/*
 * Wraps the password-entry dialog as a prompt. The constructor registers this object as its own
 * button delegate, and prompt stores a listener and shows the dialog. Each button click is then
 * passed on to that listener with the clicked flag.
 */
package widget;

import android.app.Activity;

public class PromptDialog extends DialogEnterPass implements DialogEnterPass.DialogEnterPassDelegate {

	PromptDialogListner mListener;
	public PromptDialog(Activity context,TypeDialogEnterPass type, String title) {
		super(context,type,title);
		delegate = this;
	}


	public void prompt(PromptDialogListner mListener) {
		this.mListener = mListener;
		super.show();
	}

	public String getValue() {
		return password.getText().toString().trim();
	}

	@Override
	public void dialogEnterPass_ButtonOnClicked(DialogEnterPass view,
			String parentView, Boolean buttonClicked, String value) {
		mListener.onDismiss(this, buttonClicked);
	}
	
	public interface PromptDialogListner {
		public void onDismiss(PromptDialog obj, boolean value);
	}

}
