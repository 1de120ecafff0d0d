/*
 * Removes the soft token after the user confirms with a code from a hard or soft token. The label
 * starts from the token type stored in Common. Picking a type from the popup sets nTokenUsing, and
 * only after the matching token is found to exist. When TokenPanel yields a code, the code and
 * nTokenUsing go to VVTokenService.unBindToken. On success the soft-token flag and the ManageSeed
 * data are cleared, the type falls back to 1 if a hard token remains or to 0 otherwise, the cached
 * account status is updated, and the listener gets true. The host activity must be a BaseActivity.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;
import com.talvotro.widget.ButtonFakeEditTextToken;
import com.talvotro.widget.TokenPanel;
import com.talvotro.widget.UnbindSoftTokenSelectedTokenType;

import globals.DataFinal;
import globals.Object.ObjectStatus;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbUnbindSoftToken;

public class UnbindSoftTokenViewer extends RelativeLayout {
	
	ButtonFakeEditTextToken btnTokenType;
	TokenPanel tokenPanel;
	
	// token type: 0 = none, 1 = hard token, 3 = soft token
	int nTokenUsing = 0;
	
	Activity activity;
	
	UnbindSoftTokenViewerListener listener;
	/**
	 * Holds the last successful unbind reply.
	 */
	IbUnbindSoftToken ibUnbindSoftToken;
	
	public interface UnbindSoftTokenViewerListener {
		public void onUnbindFinished(boolean bSuccess);
	}
	
	public UnbindSoftTokenViewer(Activity activity, UnbindSoftTokenViewerListener listener) {
		super(activity);
		this.listener = listener;
		this.activity = activity;
		inits();
	}
	
	public void inits() {
		View.inflate(activity, R.layout.soft_token_unbind_soft_token, this);

		btnTokenType = (ButtonFakeEditTextToken)findViewById(R.id.btnTokenType);
		tokenPanel	= (TokenPanel)findViewById(R.id.tokenPanel);
		tokenPanel.inits(activity, true);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {			
			@Override
			public void onGetToken(String token) {
				// The request is sent only when Common.isAllowUsingSoftToken is true; otherwise
				// the code is ignored here.
				if (Common.isAllowUsingSoftToken(activity)) {
					showLoadingScreen();
					new VVTokenService(activity, new VVFinancialServiceHandle() {	
						@Override
						public void onCompleted(Object result, boolean bSuccess) {
							// On failure nothing further happens: no message is shown and the
							// listener is not called.
							hideLoadingScreen();
							if (bSuccess) {
								Common.saveTimeUsingSoftoken(activity);
								ibUnbindSoftToken = (IbUnbindSoftToken) result;
								
								Common.setTokenType(activity, ibUnbindSoftToken.model.type);
								Common.setHasSoftToken(activity, false);
								
								ManageSeed.delete(activity);
								
								// Whatever type the reply set, the stored type ends as 1 when a
								// hard token remains, else 0.
								if (Common.isHasHardToken(activity))
									Common.setTokenType(activity, 1);
								else
									Common.setTokenType(activity, 0);
								// The cached account is updated only when it is already loaded.
								if (DataFinal.accountInfor != null)
									DataFinal.accountInfor.isToken = Common.isHasHardToken(activity) ? ObjectStatus.ACC_HAD_HARD_TOKEN : ObjectStatus.ACC_NO_TOKEN;
								Toast.makeText(activity, R.string.unbind_soft_token_success, Toast.LENGTH_SHORT).show();
								
								//unbind soft token callback
								if (listener != null)
									listener.onUnbindFinished(true);
							}
						}
					}).unBindToken(token, Integer.toString(nTokenUsing));
				}
			}
		});
		
		// nTokenUsing is read when a code is submitted, so this later assignment still applies.
		// Stored types other than 3 and 1 leave the label as the layout defines it.
		nTokenUsing = Common.getTokenType(activity);
		if (Common.getTokenType(activity) == 3) {
			btnTokenType.setText(R.string.using_soft1);
		} else if (Common.getTokenType(activity) == 1) {
			btnTokenType.setText(R.string.using_hard1);
		}
		
		btnTokenType.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UnbindSoftTokenSelectedTokenType.show(v, activity, new UnbindSoftTokenSelectedTokenType.UnbindSoftTokenSelectedTokenTypeListener() {					
					@Override
					public void onItemSelected(int tokentype, int titleId) {
						btnTokenType.setText(titleId);
						// Any type other than 3 is handled as a hard token.
						if (tokentype == 3)
							softTokenSelected();
						else
							hardTokenSelected();
					}
				});
			}
		});
		
	}

	
	View.OnClickListener buttonOnClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatch is by view id; any other id does nothing.
			if(v.getId() == R.id.softToken) {
				softTokenSelected();
			} else if(v.getId() == R.id.hardToken) {
				hardTokenSelected();
			}	
		}
	};
	
	/**
	 * The token panel is always shown. nTokenUsing changes to 3 only when a soft token is
	 * registered and a seed is stored on this device; otherwise a toast appears and the value
	 * stays as it was.
	 */
	public void softTokenSelected() {		
		tokenPanel.setVisibility(View.VISIBLE);
		if (!Common.isHasSoftToken(activity)) {
			Toast.makeText(activity, R.string.not_have_softoken, Toast.LENGTH_SHORT).show();
		} else {
			String seed_star = ManageSeed.getSeedStarFromText(activity);
			// A null or empty stored seed takes the softToken_has_register_other_phone path.
			if (seed_star == null || seed_star.length() == 0)
				Toast.makeText(activity, R.string.softToken_has_register_other_phone, Toast.LENGTH_SHORT).show();
			else  {
				nTokenUsing = 3;
				tokenPanel.refreshTokenType(nTokenUsing);
			}
		}
	}
	
	/**
	 * nTokenUsing becomes 1 only when a hard token exists; otherwise only a toast appears.
	 */
	public void hardTokenSelected() {
		tokenPanel.setVisibility(View.VISIBLE);
		if (!Common.isHasHardToken(activity)) {
			Toast.makeText(activity, R.string.not_have_hardtoken, Toast.LENGTH_SHORT).show();
		} else {
			nTokenUsing = 1;
			tokenPanel.refreshTokenType(nTokenUsing);
		}
	}
	
	/**
	 * This only shows the text_functioncommingsoon toast.
	 */
	public void buttonUnBindSoftTokenBySecurityTokenOnClicked(View v) {
		Toast.makeText(activity, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
	}
	
	 private void showLoadingScreen() {
		 ((BaseActivity)activity).showLoadingScreen();
	 }
	 
	 private void hideLoadingScreen() {
		 ((BaseActivity)activity).hideLoadingScreen();
	 }

}
