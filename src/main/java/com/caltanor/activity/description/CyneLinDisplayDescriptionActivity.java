/*
 * Shows a description view built from the place held in CreateLocationActivity's static save
 * object, and closes itself when the device turns from landscape back to portrait. onStart and
 * onConfigurationChanged record landscape in nChieuHienTai. A later portrait change finishes the
 * activity only if that value is set.
 */
package com.caltanor.activity.description;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;

import com.caltanor.activity.location.CreateLocationActivity;
import com.caltanor.activity.map.view.ViewHienThiMoTa;

public class CyneLinDisplayDescriptionActivity extends Activity {
	static public int posItem = 0;
	static public int ChieuDoc = 1;
	static public int ChieuNgang = 2;

	public int nChieuHienTai = 0;

	// ###################################################################
	// Ham khoi tao cho activity
	// ###################################################################
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewHienThiMoTa viewHienThiMoTa = new ViewHienThiMoTa(this);
		// Each level of the static object may be null. The description is passed to the view only
		// when it has non-whitespace content; otherwise setData is not called.
		if(CreateLocationActivity.objectSavePlace != null){
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place != null){
				if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description != null){
					if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description.trim().length()>0){
						viewHienThiMoTa.setData(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description);
					}
				}
			}
		}
		setContentView(viewHienThiMoTa);
		// posItem is static, so the selected item is whatever value was last stored there, or 0 if
		// none was.
		viewHienThiMoTa.setItem(posItem);
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		if (this.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			nChieuHienTai = ChieuNgang;
		}

	}

	///#########################################################
	///Ham xac dinh man hinh hien tai dang quay doc hay quay ngang
	///#########################################################
	public int getScreenOrientation(){
		Display getOrient = getWindowManager().getDefaultDisplay();
		int orientation;
		// Orientation comes from the display size, not from the configuration. For example, 1080
		// by 1920 gives portrait, 1920 by 1080 gives landscape, and equal sides give square.
		if(getOrient.getWidth()==getOrient.getHeight()){
			orientation = Configuration.ORIENTATION_SQUARE;
		} else{
			if(getOrient.getWidth() < getOrient.getHeight()){
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			nChieuHienTai = ChieuNgang;
			return;
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (nChieuHienTai == ChieuNgang)
				finish();
		}
	}
}
