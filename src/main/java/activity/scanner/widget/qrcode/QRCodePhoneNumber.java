/*
 * Collects one phone number and, when the generate button is pressed and the field validates,
 * passes "tel:" plus the number to a listener. Only the constructor that takes a listener calls
 * init. Views made through other constructors must call init before clearForcus, because the field
 * is null until then. In the layout editor init inflates nothing.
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

public class QRCodePhoneNumber extends RelativeLayout{
	Context context;
	EditTextEx edtPhoneNumber;
	Button btnGeneratePhoneNumber;
	QRCodePhoneNumberListener listener;
	
	public QRCodePhoneNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodePhoneNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodePhoneNumber(Context context, QRCodePhoneNumberListener listener) {
		super(context);
		init(context, listener);
	}
	public QRCodePhoneNumber(Context context) {
		super(context);
	}
	
	public void clearForcus()
	{
		edtPhoneNumber.clearFocus();
	}
	public void init(Context context, QRCodePhoneNumberListener listener){
		this.listener = listener;
		this.context = context;
		if (!isInEditMode()) {
			View.inflate(context, R.layout.activity_home_qrcode_phonenumber, this);			
			edtPhoneNumber = (EditTextEx) findViewById(R.id.edtPhoneNumber);
			btnGeneratePhoneNumber = (Button) findViewById(R.id.btnGeneratePhoneNumber);
			
			btnGeneratePhoneNumber.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (checkInput() && listener != null) {
						// Example: the input "5551234" is sent as "tel:5551234"; no listener means
						// no call.
						listener.onGenerate("tel:" + edtPhoneNumber.getText().toString());
					}
				}
			});
		}
		
		
	}
	
	TextView.OnEditorActionListener editextActionListener = new TextView.OnEditorActionListener() {		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
               if (v.getId() == edtPhoneNumber.getId()) {
            	   btnGeneratePhoneNumber.performClick();
               } 
			}			
			return false;
		}
	};
	
	public interface QRCodePhoneNumberListener{
		public void onGenerate(String content);
	}
	
	private boolean checkInput(){
		boolean result = true;
		
		// Validation is done by EditTextEx, and a failed check blocks generation.
		if (!edtPhoneNumber.validate()) {
			result = false;
		}
		return result;
	}
}
