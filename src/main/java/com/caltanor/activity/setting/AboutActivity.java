package com.caltanor.activity.setting;

import activity.base.BaseActivity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmTutorial;

import common.VMLog;

/**
 * About screen, opened from the settings and from the home menu: the application version and the
 * company's name, address, phone, fax, e-mail and website, taken from the guide data in the
 * current language (Data.nLangId).
 */
public class AboutActivity extends BaseActivity {
	private static final String TAG = "AboutActivity";

	private TextView tvVersion;
	private TextView tvCompanyName;
	private TextView tvAddress;
	private TextView tvPhone;
	private TextView tvFax;
	private TextView tvEmail;
	private TextView tvWebsite;

	@Override
	public void setContentView() {
		setContentView(R.layout.about_activity);
	}

	@Override
	public void initViews() {
		if (navigationBar != null && navigationBar.title != null) {
			navigationBar.title.setText(getString(R.string.settings_about).toUpperCase());
		}
		tvVersion = (TextView) findViewById(R.id.about_tv_version);
		tvCompanyName = (TextView) findViewById(R.id.about_tv_company_name);
		tvAddress = (TextView) findViewById(R.id.about_tv_address);
		tvPhone = (TextView) findViewById(R.id.about_tv_phone);
		tvFax = (TextView) findViewById(R.id.about_tv_fax);
		tvEmail = (TextView) findViewById(R.id.about_tv_email);
		tvWebsite = (TextView) findViewById(R.id.about_tv_website);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			tvVersion.setText(getString(R.string.about_version, pInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			VMLog.e(TAG, "initViews : version not found");
		}

		new VMDCommercialService(this, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess && data instanceof CmTutorial) {
					showCompanyInfo(((CmTutorial) data).companyInfo);
				}
			}
		}).getTutorial(this, String.valueOf(Data.nLangId));
	}

	private void showCompanyInfo(CmTutorial.CompanyInfo info) {
		if (info == null) {
			return;
		}
		tvCompanyName.setText(info.companyName);
		tvAddress.setText(info.companyAddress);
		tvPhone.setText(info.companyPhone);
		tvFax.setText(info.companyFax);
		tvEmail.setText(info.companyEmail);
		tvWebsite.setText(info.website);
	}
}
