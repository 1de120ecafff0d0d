/*
 * Collects an email address, subject and body and builds a MATMSG text that it hands to a listener
 * for code generation. Only the constructor that takes a listener calls init. Views made through
 * other constructors must call init before clearForcus, or the fields are null. The generate
 * button validates the address, then joins the three fields. The Enter key moves focus from
 * address to subject to body.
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

public class QRCodeEmail extends RelativeLayout{
	Context context;
	EditTextEx edtEmailAddress;
	EditTextEx edtEmailSubject;
	EditTextEx edtEmailBody;
	Button btnGenerateEmail;
	
	QRCodeEmailListener listener;
	
	public QRCodeEmail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodeEmail(Context context) {
		super(context);
	}
	
	public QRCodeEmail(Context context, QRCodeEmailListener listener) {
		super(context);
		init(context, listener);
	}
	
	public void clearForcus()
	{
		edtEmailAddress.clearFocus();
		edtEmailSubject.clearFocus();
		edtEmailBody.clearFocus();
	}
	
	public void init(Context context, QRCodeEmailListener listener){
		this.listener = listener;
		this.context = context;
		if (!isInEditMode()) {
			View.inflate(context, R.layout.activity_home_qrcode_email, this);
			
			edtEmailAddress = (EditTextEx) findViewById(R.id.edtEmailAddress);
			edtEmailSubject = (EditTextEx) findViewById(R.id.edtEmailSubject);
			edtEmailBody = (EditTextEx) findViewById(R.id.edtEmailBody);			
			btnGenerateEmail = (Button) findViewById(R.id.btnGenerateEmail);
			edtEmailAddress.setOnEditorActionListener(editextActionListener);
			edtEmailSubject.setOnEditorActionListener(editextActionListener);
			edtEmailBody.setOnEditorActionListener(editextActionListener);
			
			btnGenerateEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Nothing happens when validation fails or no listener was given.
					if (checkInput() && listener != null) {
						StringBuffer data = new StringBuffer();
						data.append("MATMSG:");
						data.append("TO:");
						data.append(edtEmailAddress.getText().toString());
						data.append(";");
						
						data.append("SUB:");
						data.append(edtEmailSubject.getText().toString());
						data.append(";");
						
						data.append("BODY:");
						data.append(edtEmailBody.getText().toString());
						data.append(";");
						data.append(";");
						listener.onGenerate(data.toString());
					}
				}
			});
		}
		
		
	}
	
	TextView.OnEditorActionListener editextActionListener = new TextView.OnEditorActionListener() {		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Acts only on IME_NULL with a key-down event; focus moves on and the body field stays
			// put.
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
               if (v.getId() == edtEmailAddress.getId()) {
            	   edtEmailSubject.requestFocus();
               } else if (v.getId() == edtEmailSubject.getId()) {
            	   edtEmailBody.requestFocus();
               }else if(v.getId() == edtEmailBody.getId()){
               }
			}
			
			// Returning false leaves the default editor action handling in place.
			return false;
		}
	};
	
	public interface QRCodeEmailListener{
		public void onGenerate(String content);
	}
	
	private boolean checkInput(){
		boolean result = true;
		
		// Only the address field is validated, so subject and body may be empty.
		if (!edtEmailAddress.validate()) {
			result = false;			
		}
		return result;
	}
}
