/*
 * Subclass of VMCommercialService that keeps an Activity and, for two callbacks, runs the
 * inherited handling first and then passes the same call on to that Activity as a
 * CommercialBaseActivity.
 */
package com.caltanor.activity.demo.services;

import android.app.Activity;

import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;

public class VMDCommercialService extends VMCommercialService {
	public VMDCommercialService(Activity activity, VMCommercialServiceHandle listener) {
		super(listener);
		// activity_2 is inherited; it is the target that both overrides below forward to.
		this.activity_2 = activity;
	}
	@Override
	public void handleSaiTokenCho1Phut()
	{
		super.handleSaiTokenCho1Phut();
		try {
			// If the stored activity is not a CommercialBaseActivity, the cast throws and the
			// catch ignores it, so only the inherited handling runs.
			CommercialBaseActivity baseActivity = (CommercialBaseActivity)activity_2;
			baseActivity.handleSaiTokenCho1Phut();
		} catch (Exception e) {
			
		}
	}
	@Override
	public void handleThietBiDaTonTai()
	{
		super.handleThietBiDaTonTai();
		try {
			CommercialBaseActivity baseActivity = (CommercialBaseActivity)activity_2;
			baseActivity.handleThietBiDaTonTai();
		} catch (Exception e) {
			
		}
	}
}
