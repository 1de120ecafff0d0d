/*
 * Shows the token view in an activity and wires its two callbacks: one opens an introduction
 * dialog and the other finishes the activity. SMS text reaching the activity is cut to its first
 * six characters before being handed to the view.
 */
package com.cynelin.vivimass.giaodien;

import activity.base.BaseActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cynelin.R;
import com.talvotro.pvcombank.view.PVComBankTokenView;

import common.VMLog;

public class GiaoDienToken extends BaseActivity {
	
	PVComBankTokenView homeTokenViewer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_token);
		
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.giao_dien_token_rl_main);
		if(homeTokenViewer == null){
			homeTokenViewer = new PVComBankTokenView(this);
			homeTokenViewer.setListener(new PVComBankTokenView.PVComBankTokenViewListener() {
				
				@Override
				public void suKienGioiThieu() {
					// The dialog is built with a path string naming its content, and its click
					// callback does nothing.
					DialogGioiThieu dialogGioiThieu=new DialogGioiThieu(
							GiaoDienToken.this,
							new DialogGioiThieu.DialogGioiThieuListener() {

								@Override
								public void clickOnWebViewListener(int position) {
									
								}
							}, "gioithieu/hd_phone_token");

					// show dialog
					dialogGioiThieu.show();
				}
				
				@Override
				public void suKienBamNutBack() {
					finish();
				}
			});
		}
		rlMain.addView(homeTokenViewer);
	}

	@Override
	public void handleSMSResponse(String message) {
		super.handleSMSResponse(message);
		VMLog.d("giaodientoekn", "handleSMSResponse : " + message);
		// Messages shorter than six characters are dropped; for example, "123456 abc" passes
		// "123456".
		if(message.length() >= 6){
			if(homeTokenViewer != null){
				homeTokenViewer.setSMS(message.substring(0, 6).trim());
			}
		}
	}
}
