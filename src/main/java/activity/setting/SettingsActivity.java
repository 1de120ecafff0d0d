/*
 * Builds the settings screen. Two language panels store the choice in the shared "language"
 * preference and relabel this screen in place, one row opens LanguageActivity for a result, other
 * rows share a common click listener, and one row toggles the static bTestThongTinTongHop flag and
 * its caption. When LanguageActivity returns, this screen finishes and starts a fresh copy so
 * every string is reloaded under the new locale.
 */
package activity.setting;

import activity.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorritec.R;

import java.util.Locale;

import widget.TextViewAutoshrink;

public class SettingsActivity extends BaseActivity
{
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int SETTING_LANGUAGE = 0;

	public static final int VIE = 0;

	public static final int ENG = 1;

	private int mCurrentSelectedLang;

	private static final String TAG = "SettingActivity";

	private View mLanguage;

	private View mConfigParam;

	private View mVersion;
	
	/**
	 * Static, so a toggled value outlives this activity and keeps its state when the screen is
	 * reopened.
	 */
	public static boolean bTestThongTinTongHop = false;
	
	private View mThongTinTongHop;
	
	private TextView tvTitleRealTime;
	
	/**
	 * Captions for the toggle row: setTitleRealTime shows StringChinh while the flag is true and
	 * StringTest while it is false.
	 */
	String StringTest 			= "Lấy thông tin tổng hợp từ server test";
	String StringChinh 			= "Lấy thông tin tổng hợp từ server chính";
	
	private ImageView ivCheckTiengAnh;
	
	private ImageView ivCheckTiengViet;
	
	private TextView tvTiengAnh;
	
	private TextView tvTiengViet;
	
	private TextView tvAbout;
	
	private LinearLayout panelTV;
	
	private LinearLayout panelTE;
	
	int mCurrentVersionCode;
	/**
	 * Reset to false whenever this activity is destroyed.
	 */
	public static boolean bTrangThaiBat = false;
    /**
     * check version
     */
    void checkVersion()
    {
        // Stores the installed versionCode in mCurrentVersionCode. If the package lookup fails,
        // the field keeps its previous value, which is 0 on first use.
        PackageInfo pInfo = null;
        try
        {
            pInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            mCurrentVersionCode = pInfo.versionCode;
            Log.e("", "Version code: " + mCurrentVersionCode);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

	private View mAbout;

	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Any exception thrown while handling the click is caught and logged under TAG instead
			// of propagating.
			try
			{

				Intent intent = new Intent();
				int id = v.getId();

				if(id == R.id.settings_test_real_time)
				{
					// Flips the shared flag and refreshes the caption at once; for example, false
					// to true switches the text to StringChinh.
					bTestThongTinTongHop = !bTestThongTinTongHop;
					setTitleRealTime();
				}
				else if (intent != null)
				{
					startActivity(intent);
				}
				
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
		}

	};
	
	
	/**
	 * Handles taps on the two language panels directly on this screen, without going through
	 * LanguageActivity.
	 */
	View.OnClickListener mOnClickChangeLanguage = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.setting_panel_tv)
			{
				mCurrentSelectedLang = VIE;
			}
			else if (id == R.id.setting_panel_anh)
			{
				mCurrentSelectedLang = ENG;
			}
			
			SharedPreferences mPrefs = getSharedPreferences("fenrerex share preference", MODE_PRIVATE);
			// Uses the same preferences file and key as LanguageActivity, so both screens read one
			// stored choice.
			mPrefs.edit().putInt("language", mCurrentSelectedLang).commit();
			// The locale must be applied before hienThiNgonNgu so that its getString calls return
			// text in the newly chosen language.
			setLocale(mCurrentSelectedLang);
			hienThiNgonNgu();
			
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setUpRowListener();
		
		checkVersion();
		tvTitleRealTime = (TextView) findViewById(R.id.setting_tv_title_test_real_time);
		// The caption reflects the static flag's current value, which may have been toggled during
		// an earlier visit to this screen.
		setTitleRealTime();
		
		ivCheckTiengAnh = (ImageView)findViewById(R.id.setting_iv_check_tieng_anh);
		
		ivCheckTiengViet = (ImageView)findViewById(R.id.setting_iv_check_tieng_viet);
		
		tvTiengAnh = (TextView) findViewById(R.id.setting_tv_tieng_anh);
		
		tvTiengViet = (TextView) findViewById(R.id.setting_tv_tieng_viet);
		
		tvAbout = (TextView) findViewById(R.id.setting_tv_about);
		
		panelTV = (LinearLayout) findViewById(R.id.setting_panel_tv);
		
		panelTE = (LinearLayout) findViewById(R.id.setting_panel_anh);
		
		// Both panels share one listener, which tells them apart by view id.
		panelTE.setOnClickListener(mOnClickChangeLanguage);
		
		panelTV.setOnClickListener(mOnClickChangeLanguage);
		
		// Called only after all lookups, because it uses tvAbout, tvTiengAnh and tvTiengViet
		// without null checks.
		hienThiNgonNgu();
		
		TextViewAutoshrink title = (TextViewAutoshrink) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.settings_title));
		
	}
	
	/**
	 * Marks the stored language with the check icon and the other with the unchecked icon. It then
	 * rereads three labels from resources so they follow the locale just applied.
	 */
	private void hienThiNgonNgu() {
		if(ivCheckTiengAnh != null && ivCheckTiengViet != null) {
			SharedPreferences mPrefs = getSharedPreferences("fenrerex share preference", MODE_PRIVATE);
			// The default of VIE matches LanguageActivity, so an unset preference shows Vietnamese
			// as selected.
			int selectedLang = mPrefs.getInt("language", VIE); // 0
			
			if(selectedLang == VIE) {
				ivCheckTiengAnh.setImageResource(R.drawable.tree_uncheck);
				ivCheckTiengViet.setImageResource(R.drawable.setting_icon_check_ngon_ngu_hien_tai);
			} else { //ENG
				ivCheckTiengViet.setImageResource(R.drawable.tree_uncheck);
				ivCheckTiengAnh.setImageResource(R.drawable.setting_icon_check_ngon_ngu_hien_tai);
			}
		}
		
		tvAbout.setText(getString(R.string.settings_about));
		tvTiengAnh.setText(getString(R.string.settings_lang_eng));
		tvTiengViet.setText(getString(R.string.settings_lang_vie));
	}
	
	private void setLocale(int mCurrentLanguage) {
		Locale locale;
		if (mCurrentLanguage == VIE) {
			locale = new Locale("vi");
		} else {
			locale = new Locale("en");
		}
		// Sets both the JVM default locale and the base context's resource configuration, the same
		// steps LanguageActivity uses.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.settings);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bTrangThaiBat = false;
	}
	
	private void setUpRowListener()
	{
		mLanguage = this.findViewById(R.id.settings_language);
		mLanguage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingsActivity.this,
						LanguageActivity.class);
				// The result is handled in onActivityResult under SETTING_LANGUAGE.
				SettingsActivity.this.startActivityForResult(intent,
						SETTING_LANGUAGE);

			}

		});

		mConfigParam = this.findViewById(R.id.settings_thong_so);

		
		
		mAbout = this.findViewById(R.id.settings_about);
		mAbout.setOnClickListener(mOnClickListener);

		mVersion = this.findViewById(R.id.settings_version);
		mVersion.setOnClickListener(mOnClickListener);
		
		mThongTinTongHop = this.findViewById(R.id.settings_test_real_time);
		mThongTinTongHop.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult");
		// Only the request code is checked, and resultCode and data are not read, so any return
		// from LanguageActivity, including Back, triggers the restart.
		switch (requestCode)
		{
		case SETTING_LANGUAGE:
		{
			// Refresh
			this.finish();

			// Restarting rebuilds every label from resources under the locale that
			// LanguageActivity applied.
			Intent myIntent = new Intent(this, SettingsActivity.class);
			startActivity(myIntent);
			break;
		}
		}

	}
	
	private void setTitleRealTime() 
	{
		if(tvTitleRealTime != null)
		{
			if(bTestThongTinTongHop)
			{
				tvTitleRealTime.setText(StringChinh);
				
			}
			else
			{
				tvTitleRealTime.setText(StringTest);
			}
		}
	}
}
