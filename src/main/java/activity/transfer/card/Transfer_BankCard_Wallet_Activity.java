/*
 * Drives a two-tab transfer screen that switches between a bank-card-to-wallet form and a
 * wallet-to-bank-card form. setContentView picks a compact or standard layout by screen width,
 * then initViews binds the views from that layout. Click handlers send the two tab buttons to
 * changeView, which toggles layout visibility and restyles both buttons as selected or not. A
 * radio group inside the bank-card-to-wallet form also switches between the my-wallet and
 * not-my-wallet layouts, and a dropdown writes the chosen wallet type into its button.
 */
package activity.transfer.card;

import activity.base.BaseActivityFinancial;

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

import widget.DropDownList;
import widget.DropDownList.DropDownListItem;
import widget.EditTextEx;
import widget.WalletType;

public class Transfer_BankCard_Wallet_Activity extends BaseActivityFinancial{
	Button btnWalletType,btnDone,btnWalletToBankCard, btnBankCardToWallet;
	RadioGroup rdgWalletType;
	View layoutMyWallet, layoutNotMyWallet;
	EditTextEx edtIDPassport, edtAmount,edtTalvotro;
	/**
	 * Builds a new WalletType dropdown on each call, anchored to the clicked view with no offset,
	 * and the chosen item's nTitle replaces the button text.
	 */
	public void btnWalletTypeOnClicked(View v){
		WalletType iDPassport = new WalletType(getApplicationContext(), new DropDownList.DropDownListListener() {

        	@Override
        	public void setOnItemOnClicked(DropDownListItem item) {
        		btnWalletType.setText(item.nTitle);
        	}
        });
		iDPassport.showAsDropDown(v,0,0,true);
	}
	/**
	 * Only the two tab buttons switch the form; any other view id passed here shows the
	 * coming-soon toast instead.
	 */
	public void buttonOnClicked(View v){
		int id = v.getId();
		switch (id) {
		case R.id.wallettobankcard:
		case R.id.bankcardtowallet:
			changeView(id);
			break;

		default:
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_LONG).show();
			break;
		}
	}
	/**
	 * An id that matches neither tab leaves every view unchanged; the selected tab gets white text
	 * on the blue background, and the other gets black text on the transparent one.
	 */
	public void changeView(int id){
		if(id==R.id.bankcardtowallet){
			rdgWalletType.setVisibility(View.VISIBLE);
			layoutMyWallet.setVisibility(View.GONE);
			layoutNotMyWallet.setVisibility(View.VISIBLE);
			
			btnBankCardToWallet.setTextColor(Color.WHITE);
			btnWalletToBankCard.setTextColor(Color.BLACK);
			btnBankCardToWallet.setBackgroundResource(R.drawable.blue_button_bg);
			btnWalletToBankCard.setBackgroundResource(R.drawable.btn_transparent_bg);
		}else 
			if(id==R.id.wallettobankcard){
			rdgWalletType.setVisibility(View.GONE);
			layoutMyWallet.setVisibility(View.VISIBLE);
			layoutNotMyWallet.setVisibility(View.GONE);
			
			btnWalletToBankCard.setTextColor(Color.WHITE);
			btnBankCardToWallet.setTextColor(Color.BLACK);
			btnWalletToBankCard.setBackgroundResource(R.drawable.blue_button_bg);
			btnBankCardToWallet.setBackgroundResource(R.drawable.btn_transparent_bg);
		}
	}
	@Override
	public void setContentView() {
	      int width = ScreenInfo.getScreenWidth(getApplicationContext());
	      // small screens use the compact layout without a title bar
	      if(width <=320 ){
	    	  
	    	  // requestWindowFeature must come before setContentView, because Android rejects
	    	  // window features once content is added; a width of 320 uses the compact layout,
	    	  // while 321 uses the standard one.
	    	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	 setContentView(R.layout.s_activity_wallet_bankcard);
	      }
	      else
	    	  setContentView(R.layout.activity_wallet_bankcard);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(navigationBar!=null){
			String title = getString(R.string.activity_transfer_wallet_viid_title);
			navigationBar.title.setText(title.toUpperCase());          
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void initViews() {
		 btnWalletType = (Button) findViewById(R.id.btnWalletType);
		 rdgWalletType = (RadioGroup) findViewById(R.id.rdgWalletType);
		 edtIDPassport = (EditTextEx) findViewById(R.id.idPassport);
		 edtAmount = (EditTextEx) findViewById(R.id.amount);
		 edtTalvotro = (EditTextEx) findViewById(R.id.talvotro);
		 btnDone = (Button) findViewById(R.id.done);
		 btnWalletToBankCard = (Button) findViewById(R.id.wallettobankcard);
		 btnBankCardToWallet = (Button) findViewById(R.id.bankcardtowallet);
		 layoutMyWallet = findViewById(R.id.layoutmywallet);
		 layoutNotMyWallet = findViewById(R.id.layoutnotmywallet);
		 // Any checked id other than myWallet, including -1 when the group is cleared, shows the
		 // not-my-wallet layout.
		 rdgWalletType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.myWallet){
					layoutMyWallet.setVisibility(View.VISIBLE);
					layoutNotMyWallet.setVisibility(View.GONE);
				}else{
					layoutMyWallet.setVisibility(View.GONE);
					layoutNotMyWallet.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	
}
