/*
 * URL-entry panel whose generate button checks the text with EditTextEx.validate and passes it to
 * a listener. Pressing Enter on the keyboard clicks that button, so both routes go through the
 * same check. In layout edit mode init inflates nothing, so the view fields stay null there.
 */
package activity.scanner.widget.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellelor.R;

import widget.EditTextEx;

public class QRCodeURL extends RelativeLayout {

	EditTextEx edtUrl;
	Button btnGenerateURL;
	Context context;
	QRCodeURLListener listener;

	public QRCodeURL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeURL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodeURL(Context context) {
		super(context);
	}

	public QRCodeURL(Context context, QRCodeURLListener listener) {
		super(context);
		init(context, listener);
	}
	
	public void clearForcus() {
		this.edtUrl.clearFocus();
	}
	
	/**
	 * Reacts only to a key-down with IME_NULL from the URL field and clicks the button
	 * programmatically. It returns false so default editor handling still runs.
	 */
	TextView.OnEditorActionListener editextActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN && v.getId() == edtUrl.getId()) {
				btnGenerateURL.performClick();
			}
			return false;
		}
	};

	public void init(Context context, QRCodeURLListener listener) {
		this.listener = listener;
		this.context = context;
		if (!isInEditMode()) {
			View.inflate(context, R.layout.activity_home_qrcode_url, this);
			this.edtUrl = (EditTextEx) findViewById(R.id.edtURL);
			// Sets the label on the keyboard's action key and uses KEYCODE_ENTER as its action id.
			edtUrl.setImeActionLabel(context.getText(R.string.done), KeyEvent.KEYCODE_ENTER);
			edtUrl.setOnEditorActionListener(editextActionListener);
			this.btnGenerateURL = (Button) findViewById(R.id.btnGenerateURL);
			btnGenerateURL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkInput()) {
						if (QRCodeURL.this.listener != null) {
							// The focus clear is posted, so it runs on the UI thread after this
							// click handler returns, by which time the listener has already
							// received the text.
							edtUrl.post(new Runnable() {
								
								@Override
								public void run() {
									edtUrl.clearFocus();
								}
							});
							QRCodeURL.this.listener.onGenerate(QRCodeURL.this.edtUrl.getText().toString());
						}
					}
				}
			});
		}
	}

	/**
	 * The URL rules live in EditTextEx.validate; this panel adds none of its own.
	 */
	private boolean checkInput() {
		return edtUrl.validate();
	}

	/**
	 * Receives the URL text exactly as typed.
	 */
	public interface QRCodeURLListener {
		void onGenerate(String data);
	}
}
