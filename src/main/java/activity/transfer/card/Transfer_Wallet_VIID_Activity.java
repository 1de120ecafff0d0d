/*
 * Drives a two-tab transfer screen for wallet-to-viid and viid-to-wallet transfers. setContentView
 * chooses a compact or standard layout by screen width, then initViews binds the views and
 * registers a radio listener that shows or hides the viid input. The tab buttons go through
 * buttonOnClicked to changeView, which swaps which of the two form layouts is visible and restyles
 * both buttons. changeView reads fields that initViews assigns, so it only works after initViews
 * has run.
 */
package activity.transfer.card;

import activity.base.BaseActivityFinancial;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.vmfinancial.R;

import common.ScreenInfo;

import widget.EditTextEx;

public class Transfer_Wallet_VIID_Activity extends BaseActivityFinancial{
	RadioGroup rdgWalletType;
	Button btnDone,btnWalletToViid,btnViidToWallet;
	EditTextEx viid;
	/**
	 * Ids other than the two tabs change nothing; each branch shows one form layout, hides the
	 * other, and gives the selected button white text on the blue background.
	 */
	public void changeView(int id){
		if(id==R.id.walletToViid){
			layoutViidWallet.setVisibility(View.GONE);
			layoutWalletViid.setVisibility(View.VISIBLE);
			btnWalletToViid.setTextColor(Color.WHITE);
			btnViidToWallet.setTextColor(Color.BLACK);
			btnWalletToViid.setBackgroundResource(R.drawable.blue_button_bg);
			btnViidToWallet.setBackgroundResource(R.drawable.btn_transparent_bg);
		}else if(id==R.id.viidToWallet){
			btnViidToWallet.setTextColor(Color.parseColor("#056598"));
			btnWalletToViid.setTextColor(Color.BLACK);
			layoutViidWallet.setVisibility(View.VISIBLE);
			layoutWalletViid.setVisibility(View.GONE);
			
			btnViidToWallet.setTextColor(Color.WHITE);
			btnWalletToViid.setTextColor(Color.BLACK);
			btnViidToWallet.setBackgroundResource(R.drawable.blue_button_bg);
			btnWalletToViid.setBackgroundResource(R.drawable.btn_transparent_bg);
		}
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
	    int width = ScreenInfo.getScreenWidth(getApplicationContext());
	    // small screens use the compact layout without a title bar
	    if(width <=320 ){
	    	// requestWindowFeature has to run before setContentView; a width of 320 or less
	    	// selects s_activity_viid_wallet.
	    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	setContentView(R.layout.s_activity_viid_wallet);
	    }
	    else
	    	setContentView(R.layout.activity_viid_wallet);
	}
	@Override
	protected void onStart() {
		super.onStart();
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
		 rdgWalletType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Checking myWallet hides the viid field; any other id, including -1 after the
					// group is cleared, shows it.
					if(checkedId == R.id.myWallet){
						viid.setVisibility(View.GONE);
					}else{
						viid.setVisibility(View.VISIBLE);
					}
				}
			});
	}

	View layoutWalletViid,layoutViidWallet;
}
