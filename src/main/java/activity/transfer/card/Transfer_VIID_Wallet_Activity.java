/*
 * Sets up a transfer screen with one fixed layout, uppercases the navigation bar title when the
 * bar exists, and binds its views in initViews, which needs the layout already set so findViewById
 * can find them. Clicks on the two direction buttons go to changeView, and any other view id shows
 * the coming-soon toast.
 */
package activity.transfer.card;

import activity.base.BaseActivityFinancial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.vmfinancial.R;

import widget.EditTextEx;

public class Transfer_VIID_Wallet_Activity extends BaseActivityFinancial{
	RadioGroup rdgWalletType;
	Button btnDone,btnWalletToViid,btnViidToWallet;
	EditTextEx viid;
	public void changeView(int id){
	}
	public void buttonOnClicked(View v){
		int id = v.getId();
		switch (id) {
		case R.id.walletToViid:
		case R.id.viidToWallet:
			changeView(id);
			break;

		default:
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_wallet_viid);	    
	}
	@Override
	protected void onStart() {
		super.onStart();
		// navigationBar may be null, so the title is set only when it exists; toUpperCase follows
		// the default locale.
		if(navigationBar!=null){
			String title = getString(R.string.activity_transfer_viid_wallet_title);
			navigationBar.title.setText(title.toUpperCase());          
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
	}
	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		 rdgWalletType = (RadioGroup) findViewById(R.id.rdgWalletType);
		 btnDone = (Button) findViewById(R.id.done);
		 btnWalletToViid = (Button) findViewById(R.id.walletToViid);
		 btnViidToWallet = (Button) findViewById(R.id.viidToWallet);
		 viid = (EditTextEx) findViewById(R.id.viid);
		 layoutWalletViid = findViewById(R.id.layoutWalletViid);
		 layoutViidWallet = findViewById(R.id.layoutViidWallet);
	}
	View layoutWalletViid,layoutViidWallet;
}
