/*
 * Shows a panel for unregistering the hard token: the user picks soft or hard token on a button,
 * enters a token in the TokenPanel, and the token plus the chosen type go to
 * VVTokenService.unregisterHardToken. Only the Activity-and-listener constructor builds the views
 * and wires the handlers. nTokenUsing is the shared state: it starts from the stored token type
 * and is changed by the soft and hard selection methods. On a completed reply the stored
 * hard-token flag is cleared and the stored type falls back to soft (3) or none (0). The activity
 * must be a BaseActivity for the loading-screen calls.
 */
package com.talvotro.activity.hardtoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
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

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

public class UnbindHardTokenViewer extends RelativeLayout {

	Activity activity;
	public TokenPanel tokenPanel;
	ButtonFakeEditTextToken btnTokenType;
	UnbindHardTokenViewerListener listener;
	/**
	 * Type sent with the unregister request as a decimal string, e.g. "3" or "1"; it only changes
	 * after a selection passes its checks.
	 */
	int nTokenUsing;

	public interface UnbindHardTokenViewerListener {
		void onUnbindHardtokenSuccessed();
	}

	/**
	 * Leaves activity, listener and child views unset, because initViews is not called.
	 */
	public UnbindHardTokenViewer(Context context) {
		super(context);
	}

	/**
	 * The listener may be null; success then only shows the toast.
	 */
	public UnbindHardTokenViewer(Activity activity,
			UnbindHardTokenViewerListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;

		initViews();
	}

	public UnbindHardTokenViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnbindHardTokenViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initViews() {
		View.inflate(activity, R.layout.unbind_hard_token_viewer, this);

		btnTokenType = (ButtonFakeEditTextToken) findViewById(R.id.btnTokenType);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(activity, true);

		// token type 3 = soft token, 1 = hard token, 0 = none
		String seed = ManageSeed.getSeedStarFromText(activity);
		// A non-empty soft seed overrides the stored type with 3 before the panel refreshes, so
		// soft is preferred when both tokens exist.
		if (seed != null && seed.length() != 0) {
			Common.setTokenType(activity, 3);
		}

		// refresh token type
		tokenPanel.refreshTokenType();

		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {

				// checkInput always returns true, so every token from the panel starts a request.
				if (checkInput()) {
					showLoadingScreen();

					new VVTokenService(activity, new VVFinancialServiceHandle() {
						@Override
						public void onCompleted(Object o, boolean isComplete) {
							// The loading screen is hidden on every reply, but stored state
							// changes only when isComplete is true.
							hideLoadingScreen();
							if (isComplete) {
								Common.setHasHardToken(activity, false); // xoa
																			// het
																			// seed
								if (Common.isHasSoftToken(activity)) {// neu co
																		// softoken
																		// thi
																		// xai
																		// softoken
									Common.setTokenType(activity, 3);
								} else {
									Common.setTokenType(activity, 0);
								}
								Toast.makeText(activity,
										R.string.unbind_hardtoken_success,
										Toast.LENGTH_LONG).show();

								if (listener != null)
									listener.onUnbindHardtokenSuccessed();
							}
						}

					}).unregisterHardToken(token,
							Integer.toString(nTokenUsing));
				}
			}
		});

		// Read after the seed check above, so with a soft seed present the default request type is
		// 3.
		nTokenUsing = Common.getTokenType(activity);

		// Any other stored value, such as 0, leaves the button's text unchanged.
		if (Common.getTokenType(activity) == 3) {
			btnTokenType.setText(R.string.using_soft1);
		} else if (Common.getTokenType(activity) == 1) {
			btnTokenType.setText(R.string.using_hard1);
		}

		btnTokenType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UnbindSoftTokenSelectedTokenType.show(v, activity,
						new UnbindSoftTokenSelectedTokenType.UnbindSoftTokenSelectedTokenTypeListener() {

							@Override
							public void onItemSelected(int tokentype,
									int titleId) {
								btnTokenType.setText(titleId);
								// Any type other than 3 takes the hard-token path.
								if (tokentype == 3) {
									softTokenSelected();
								} else {
									hardTokenSelected();
								}
							}
						});
			}
		});
	}

	public boolean checkInput() {
		return true;
	}

	View.OnClickListener buttonOnClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by view id; clicks from other ids do nothing.
			if (v.getId() == R.id.softToken) {
				softTokenSelected();
			} else if (v.getId() == R.id.hardToken) {
				hardTokenSelected();
			}
		}
	};

	public void softTokenSelected() {
		// Two checks are needed: the stored flag must say a soft token exists, and the seed text
		// must be non-empty. A set flag with an empty seed shows a different message. In both
		// failure cases nTokenUsing is left as it was.
		if (!Common.isHasSoftToken(activity)) {// neu khong co seed` thi thong
												// bao
			Toast.makeText(activity, R.string.not_have_softoken,
					Toast.LENGTH_SHORT).show();
		} else {
			String seed = ManageSeed.getSeedStarFromText(activity);
			if (seed != null && seed.length() != 0) {// neu soft da duoc dang ki
														// thi cho phep
				nTokenUsing = 3;
				tokenPanel.refreshTokenType(nTokenUsing);
			} else {// net soft khong duoc dang ki thi se thong bao loi
				Toast.makeText(activity,
						R.string.softToken_has_register_other_phone,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void hardTokenSelected() {
		if (!Common.isHasHardToken(activity)) {// neu khong co seed` thi thong
												// bao
			Toast.makeText(activity, R.string.not_have_hardtoken,
					Toast.LENGTH_SHORT).show();
		} else {

			// Unlike the soft path, only the stored flag is checked; no seed text is read.
			nTokenUsing = 1;
			tokenPanel.refreshTokenType(nTokenUsing);
		}
	}

	/**
	 * The cast throws ClassCastException if the activity is not a BaseActivity.
	 */
	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

}
