/*
 * Shows a loading dialog with no title and a transparent background that neither the back key nor
 * outside touches dismiss.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.lorritec.R;

public class LoadingScreen extends Dialog {

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super skips the Dialog's cancel-on-outside-touch
		// handling.
		return false;
	}

	public LoadingScreen(Context context) {
		super(context);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_screen);

		TextView txtExample = (TextView) findViewById(R.id.loadingScreen_Content);
		txtExample.setText(getContext().getText(R.string.text_loading)); 
		
		// Set the dialog background to transparent
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
