/*
 * Hosts the wallet password change form. initViews builds a ChangeWalletPasswordViewer and places
 * it in the content container. onStart sets the navigation title, and SMS replies that reach the
 * base activity are passed on to the viewer so it can report the result.
 */
package activity.setting;

import activity.base.BaseActivity;
import activity.setting.widget.ChangeWalletPasswordViewer;

import android.view.View;
import android.widget.RelativeLayout;

import com.vmfinancial.R;

public class ChangePasswordActivity extends BaseActivity {

	ChangeWalletPasswordViewer layoutChangeWalletPass;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.change_pass);
	}

	RelativeLayout layoutContent;

	@Override
	public void initViews() {
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);

		 
		try {
			layoutChangeWalletPass = new ChangeWalletPasswordViewer(this);
			
			if(layoutContent != null) {
				layoutContent.addView(layoutChangeWalletPass);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void changePassOnClicked(View v) {

	 
	}

	@Override
	protected void onStart() {
		super.onStart();
		// toUpperCase() without a locale argument uses Locale.getDefault(), which the language
		// screens set when the user picks a language.
		String text = this.getResources().getString(
				R.string.settings_change_password_wallet);
		navigationBar.title.setText(text.toUpperCase());
	}
	
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		
		// The viewer stays null if its construction threw in initViews, and the reply then reaches
		// only the base handler.
		if(layoutChangeWalletPass != null) {
			layoutChangeWalletPass.handleSMSResponse(msg);
		}
	}

}
