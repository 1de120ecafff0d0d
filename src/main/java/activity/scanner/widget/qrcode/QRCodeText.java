/*
 * Text-entry panel whose generate button accepts only text of at least 30 characters and passes it
 * unchanged to a listener. Only the listener constructor calls init; with the other constructors,
 * init must run before clearForcus or any click, or the view fields are null.
 */
package activity.scanner.widget.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wellelor.R;

import common.Animation;

import widget.EditTextEx;

public class QRCodeText extends RelativeLayout {

	EditTextEx edtText;
	Button btnGenerateText;
	Context context;
	QRCodeTextListener listener;

	public QRCodeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodeText(Context context) {
		super(context);
	}
	
	public void clearForcus() {
		this.edtText.clearFocus();
	}

	public QRCodeText(Context context, QRCodeTextListener listener) {
		super(context);
		init(context, listener);
	}

	public void init(Context context, QRCodeTextListener listener) {
		this.listener = listener;
		this.context = context;
		View.inflate(context, R.layout.activity_home_qrcode_text, this);
		
		this.edtText = (EditTextEx) findViewById(R.id.edtText);
		this.btnGenerateText = (Button) findViewById(R.id.btnGenerateText);
		btnGenerateText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation and its error feedback run even when no listener is set.
				if (checkInput()) {
					if (QRCodeText.this.listener != null) {
						QRCodeText.this.listener.onGenerate(QRCodeText.this.edtText.getText().toString());
					}
				}
			}
		});
	}

	/**
	 * Clears the previous error first, then reports empty input and short input separately: 29
	 * characters gets the short error, while 30 passes. Whitespace counts toward the length.
	 */
	private boolean checkInput() {
		boolean result = false;
		String content = edtText.getText().toString();
		edtText.setError(null);
		if (content == null || content.length() == 0) {
			Animation.shake(context, edtText);
			edtText.setError(context.getString(R.string.qrcode_share_text_empty));
		} else if (content.length() < 30) {
			Animation.shake(context, edtText);
			edtText.setError(context.getString(R.string.qrcode_share_text_short));
		} else {
			result = true;
		}
		
		return result;
	}

	/**
	 * Receives the entered text exactly as typed.
	 */
	public interface QRCodeTextListener {
		void onGenerate(String data);
	}
}
