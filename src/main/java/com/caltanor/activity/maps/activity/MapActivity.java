/*
 * Shows the map layout as a screen whose only custom behaviour is the back key, which returns
 * RESULT_OK with an empty Intent and closes the screen.
 */
package com.caltanor.activity.maps.activity;

import activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caltanor.R;

public class MapActivity extends BaseActivity {
	public final static String KEY_LNG = "key_lng";
	public final static String KEY_LAT = "key_lat";
	 @Override
	    public void setContentView() {
		 setContentView(R.layout.map_activity);
	    }

	 @Override
	    public void initViews() {
	        
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	
	
	

	/**
	 * Xu ly su kien nut back: tra ve RESULT_OK va dong man hinh
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as consumed so the default back handling does not run as well; every
		// other key goes to the base class.
		boolean bConsumed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The result Intent has no extras, so the caller gets only the result code.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
            bConsumed = true;
        }
        return bConsumed? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
	
		super.onStart();
	}
	
	
}
