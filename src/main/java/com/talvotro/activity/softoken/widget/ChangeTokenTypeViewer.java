/*
 * Switches the account between hard token (type 1) and soft token (type 3). init inflates the
 * layout and prepares the TokenPanel, then asks the server for the current token type. The reply
 * stores the serial and type through Common, and refreshlayout turns the stored type into a
 * message and a target direction. When the panel yields a token, changeTokenType is sent with the
 * opposite type. On success, the new type is stored, a Toast is shown and the listener is told.
 * The hosting activity must be a BaseActivity for the loading-screen casts.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.service.financialservice.VVTokenService;
import com.talvotro.widget.TokenPanel;

import common.ResourceUtils;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbGetTokenType;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class ChangeTokenTypeViewer extends RelativeLayout{
	Activity context;
	TokenPanel tokenPanel;
	TextView tvMess;
	public interface ChangeTokenTypeViewerListener{
		public void onChangeTokenTypeFinished(boolean isSuccess);
	}
	ChangeTokenTypeViewerListener listener;
	
	/**
	 * Target direction for the next change, set by refreshlayout. If the stored type is neither 1
	 * nor 3, it keeps its previous value, initially true.
	 */
	boolean isChangeToSoftToken = true; // true: chuyen den soft token, false: chuyen den hard token
	
	public ChangeTokenTypeViewer(Activity _context,ChangeTokenTypeViewerListener listener) {
		super(_context);
		context = _context;
		this.listener = listener;
		init();
		
	}
	
	private void refreshlayout(){
		// token type 1: hard token, 3: soft token
		if(Common.getTokenType(context) == 1){
			String msg = context.getString(R.string.change_token_type_current_token_hard);
			// The hard-token string takes the serial through String.format. The <i> wrapper makes
			// Html.fromHtml render the message in italics.
			msg = "<i>" + String.format(msg, Common.getSerialHardToken(context)) + "</i>";
			tvMess.setText(Html.fromHtml(msg));
			
			isChangeToSoftToken = true;
		}else if(Common.getTokenType(context) == 3){
			String msg = "<i>" + context.getString(R.string.change_token_type_current_token_soft) + "</i>";
			tvMess.setText(Html.fromHtml(msg));
			
			isChangeToSoftToken = false;
		}
	}
	
	public void init(){
		View.inflate(context, R.layout.soft_token_change_token_type, this);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(context,true);
		tokenPanel.refreshTokenType();
		tvMess = (TextView) findViewById(R.id.mess);
		
		showLoadingScreen();
    	VVTokenService service = new VVTokenService(context,new VVFinancialServiceHandle() {
			
			@Override
			public void onCompleted(Object data,boolean isSuccess) {
				hideLoadingScreen();
				if(isSuccess){
	  				// A successful reply is cast to IbGetTokenType. A null model leaves the stored
	  				// serial and type as they were.
	  				IbGetTokenType getType = (IbGetTokenType)data;
	  				if(getType.model != null) {
	  					Common.setSerialHardToken(context,getType.model.serial);
	  					Common.setTokenType(context, getType.model.type);
	  					tokenPanel.refreshTokenType();
	  				}
				}
	        	
	        	// Runs on failure too, so the message then reflects whatever type was already
	        	// stored locally.
	        	refreshlayout();
	  				
			}
		});
    	service.getTokenType();
		
		// The panel listener is set right after the type request starts. A token entered before
		// the reply arrives uses the default or previous direction.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			
			@Override
			public void onGetToken(String token) {
				if( Common.isAllowUsingToken(context) ) {
					
					showLoadingScreen();
					VVTokenService ibservice = new VVTokenService(context, new VVFinancialServiceHandle() {

						@Override
						public void onCompleted(Object data,boolean isSuccess) {
							hideLoadingScreen();
							if(isSuccess){
								Common.saveTimeUsingToken(context);
								// The stored type changes to the target only after the server
								// confirms.
								Common.setTokenType(context, 
										isChangeToSoftToken ? 3 : 1);
								
								Toast.makeText(context, R.string.change_token_type_success, Toast.LENGTH_SHORT).show();
								
								if(listener!=null){
									listener.onChangeTokenTypeFinished(true);
								}
							}
							else{
								if(data!=null && data instanceof IbObject){
									IbObject object = (IbObject)data;
									String msg = ResourceUtils.getErrDescription(object.msg.msgCode,context);
									Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					// Example: a stored type of 1 gives isChangeToSoftToken true, so 3 is
					// requested. A stored type of 3 gives false, so 1 is requested.
					int new_token_type = isChangeToSoftToken ? 3 : 1;
					ibservice.changeTokenType(token, new_token_type);
				}
				
			}
		});
	}
	private void showLoadingScreen(){
		((BaseActivity)context).showLoadingScreen();
	}
	private void hideLoadingScreen() {
		((BaseActivity)context).hideLoadingScreen();
	}
}
