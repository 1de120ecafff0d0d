/*
 * Shows a fixed static list of image addresses in a CyneLinViewDisplayImageType1 pager, jumping to
 * the page held in the static PagerPos when that is above 0. The static fields bStatusFull and
 * PagerPos live on the class rather than on one instance: bStatusFull is true from onCreate until
 * onDestroy, and onDestroy also resets PagerPos to 0. nChieuHienTai records whether a landscape
 * orientation has been seen, so that turning back to portrait after landscape finishes the
 * activity.
 */
package com.caltanor.activity.image;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;

import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;

public class CyneLinDisplayImageActivity extends Activity {

	/**
	 * Set true in onCreate and false in onDestroy, so it tells whether an instance is alive.
	 */
	public static boolean bStatusFull = false;
	/**
	 * Page to open on creation; only values above 0 cause a jump, and onDestroy clears it so the
	 * next launch starts at page 0.
	 */
	public static int PagerPos = 0;
	public static String[] urls = {	
		"http://upload.wikimedia.org/wikipedia/commons/f/f7/Melbourne_Docklands_-_Yarras_Edge_-_marina_panorama.jpg",
		"http://cs407831.userapi.com/v407831207/18f6/jBaVZFDhXRA.jpg",
		"http://cs407831.userapi.com/v407831",
		"http://t1.gstatic.com/images?q=tbn:ANd9GcQZZR5ph2moYFDuQNjAxyBrjJ0P9Q7NKFGEAKshnz8V5ARkl_WWcg",
		"http://cs407831.userapi.com/v407831207/190e/2Sz9A774hUc.jpg",
		"http://cs407831.userapi.com/v407831207/1916/Ua52RjnKqjk.jpg",
		"http://cs407831.userapi.com/v407831207/191e/QEQE83Ok0lQ.jpg"};
	

	/**
	 * Starts at 0 and is set to ChieuNgang once landscape is seen, either in onStart or in
	 * onConfigurationChanged.
	 */
	public int nChieuHienTai = 0;
	public static int ChieuDoc = 1;
	public static int ChieuNgang = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bStatusFull = true;
		
		CyneLinViewDisplayImageType1 viewDisplayImageType2 = new CyneLinViewDisplayImageType1(this);
		viewDisplayImageType2.initData(urls);
		setContentView(viewDisplayImageType2);
		// Page 0 is where the pager starts anyway, so only positive positions need an explicit
		// jump.
		if(PagerPos>0) {
			viewDisplayImageType2.showPager(PagerPos);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();PagerPos = 0;
		bStatusFull = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		int orient = getScreenOrientation();
		if(orient==Configuration.ORIENTATION_LANDSCAPE) {
			nChieuHienTai = ChieuNgang;
		}
	}

	/**
	 * Works the orientation out from the default display's size rather than the configuration:
	 * equal sides give square, for example 720x1280 gives portrait and 1280x720 gives landscape.
	 */
	public int getScreenOrientation(){
	    Display getOrient = getWindowManager().getDefaultDisplay();
	    int orientation = Configuration.ORIENTATION_UNDEFINED;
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
		}else if(       newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Finishing depends on landscape having been seen first, so an activity opened in
			// portrait stays open on a portrait change.
			if(nChieuHienTai==ChieuNgang) {
				finish();
			}
		}
	}
}
