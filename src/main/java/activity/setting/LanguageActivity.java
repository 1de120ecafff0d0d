/*
 * Lets the user choose between Vietnamese and English. The choice is saved as an int under
 * "language" in a private preferences file and applied as both the process default locale and the
 * base context's resource configuration. A check mark is shown on the chosen row, and then the
 * screen finishes. setContentView wires the rows first because the check views are looked up
 * inside them.
 */
package activity.setting;

import activity.base.BaseActivity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.lorritec.R;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

	public static final int VIE = 0;

	public static final int ENG = 1;

	 SharedPreferences mPrefs;

	 private int mCurrentSelectedLang;
	 
	 View mVie;
	 
	 View mEng;
	 
	 View mVieCheck;
	 
	 View mEngCheck;

	 /**
	  * Each tap saves the choice before finishing, so SettingsActivity, which started this screen
	  * for a result, reads the new value when it restarts itself.
	  */
	 View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.settings_lang_vie) {
				mCurrentSelectedLang = VIE;
			} else if (id == R.id.settings_lang_eng) {
				mCurrentSelectedLang = ENG;
			}

			// commit() writes synchronously, so the value is stored before finish() runs.
			mPrefs.edit().putInt("language", mCurrentSelectedLang)
					.commit();
			toogleLanguageIcon(mCurrentSelectedLang);
			setLocale(mCurrentSelectedLang);
			LanguageActivity.this.finish();

		}

	 };

	@Override
	public void setContentView() {
		setContentView(R.layout.language);
		mPrefs = getSharedPreferences("fenrerex share preference", MODE_PRIVATE);
		// A missing value defaults to VIE, so a first run shows Vietnamese as selected.
		mCurrentSelectedLang = mPrefs.getInt("language", VIE); // 0

		setLocale(mCurrentSelectedLang);

		// Must come before the lookups below, since mVie and mEng are assigned inside it.
		setUpRowListener();

		mVieCheck = mVie.findViewById(R.id.vie_check);
		mEngCheck = mEng.findViewById(R.id.eng_check);
		toogleLanguageIcon(mCurrentSelectedLang);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		navigationBar.title.setText(getResources().getString(
				R.string.settings_language));

	}

	private void setLocale(int mCurrentLanguage) {
		Locale locale;
		if (mCurrentLanguage == VIE) {
			locale = new Locale("vi");
		} else {
			locale = new Locale("en");
		}
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}

	private void toogleLanguageIcon(int language) {
		// Exactly one check view is visible: VIE (0) shows only mVieCheck and ENG (1) shows only
		// mEngCheck.
		mVieCheck.setVisibility(language == VIE ? View.VISIBLE : View.GONE);
		mEngCheck.setVisibility(language == ENG ? View.VISIBLE : View.GONE);
	}

	private void setUpRowListener() {

		mVie = this.findViewById(R.id.settings_lang_vie);
		mVie.setOnClickListener(mOnClickListener);
		mEng = this.findViewById(R.id.settings_lang_eng);
		mEng.setOnClickListener(mOnClickListener);

	}
}
