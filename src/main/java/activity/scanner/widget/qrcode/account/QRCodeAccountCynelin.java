package activity.scanner.widget.qrcode.account;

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

/**
 * Only the listener constructor calls init. Instances built from XML need init called before
 * clearForcus or a click, because edtUrl and btnGenerateURL stay null until then.
 */
public class QRCodeAccountCynelin extends RelativeLayout {
	/**
	 * Receives the entered text when the user asks to generate a code.
	 */
	public interface QRCodeAccountCynelinListener {

		void onGenerate(String url);

	}

	/** The btn generate url. */
	Button btnGenerateURL;

	/** The context. */
	Context context;

	/** The edt url. */
	EditTextEx edtUrl;

	/** The listener. */
	QRCodeAccountCynelinListener listener;

	public QRCodeAccountCynelin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodeAccountCynelin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeAccountCynelin(Context context) {
		super(context);
	}

	public QRCodeAccountCynelin(Context context, QRCodeAccountCynelinListener listener) {
		super(context);
		init(context, listener);
	}

	/**
	 * Clear forcus.
	 */
	public void clearForcus() {
		edtUrl.clearFocus();
	}

	/**
	 * Inflates the layout and wires up the input field and button.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	public void init(Context context, QRCodeAccountCynelinListener listener) {
		this.listener = listener;
		this.context = context;
		// In a layout editor preview nothing is inflated and the view fields stay null. The
		// listener and context are still kept.
		if (isInEditMode()) {
			return;
		}
		View.inflate(context, R.layout.activity_home_qrcode_url, this);
		edtUrl = (EditTextEx) findViewById(R.id.edtURL);
		edtUrl.setImeActionLabel(context.getText(R.string.done), 66);
		edtUrl.setOnEditorActionListener(editextActionListener);

		btnGenerateURL = (Button) findViewById(R.id.btnGenerateURL);
		btnGenerateURL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkInput runs first, so the field is validated even when no listener is set.
				// Only valid input reaches onGenerate.
				if (checkInput() && QRCodeAccountCynelin.this.listener != null) {
					// The clear is posted, so it runs after this click returns and after
					// onGenerate has read the text.
					edtUrl.post(new Runnable() {
						public void run() {
							edtUrl.clearFocus();
						}
					});

					QRCodeAccountCynelin.this.listener.onGenerate(edtUrl.getText().toString());
				}
			}
		});
	}

	TextView.OnEditorActionListener editextActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// IME_NULL is reported when the Enter key is pressed
			if (actionId == EditorInfo.IME_NULL) {
				// only react to the key-down event
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (v.getId() == edtUrl.getId()) {
						btnGenerateURL.performClick();
					}
				}
			}
			// returning false keeps the normal behavior
			return false;
		}
	};

	private boolean checkInput() {
		return edtUrl.validate();
	}

}
