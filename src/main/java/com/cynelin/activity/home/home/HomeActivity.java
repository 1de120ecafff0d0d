package com.cynelin.activity.home.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.cynelin.activity.base.BaseActivityWithViewPager;

import common.VMLog;

import contentprovider2.bank.AsyncCopyBranchFromAsset;
import contentprovider2.bank.AsyncCopyFromAsset;

import java.util.ArrayList;

/**
 * Home screen opened by the splash. Three pages: the live-info categories on the left (page 0),
 * the home grid in the middle (page 1, shown first) and the tutorial panel on the right (page 2).
 * The pages reach each other through the public fields below.
 */
public class HomeActivity extends BaseActivityWithViewPager {

	private static final String TAG = "HomeActivity";
	private static final int PAGE_HOME = 1;
	private static final String ASSET_BRANCHES = "branches";

	public RealTimeCategoryFagment fragmentRealTimeCategory;
	public HomeFragment1 FragmentMain;
	public Home_Temp_RightPanel fragmentRightPanel;

	/**
	 * Azimuth baseline of the last turn; -1 means none yet, so the next reading becomes the
	 * baseline. HomeFragment1 clears it when it comes back on screen.
	 */
	public float posStart = -1;
	private static final int GOC_QUAY = 60;
	private SensorManager sensorService;
	private Sensor sensor;

	@Override
	public void initData() {
		fragments.clear();
		fragmentRealTimeCategory = new RealTimeCategoryFagment();
		FragmentMain = new HomeFragment1();
		fragmentRightPanel = new Home_Temp_RightPanel();
		fragments.add(fragmentRealTimeCategory);
		fragments.add(FragmentMain);
		fragments.add(fragmentRightPanel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeClass(HomeActivity.class);
		if (viewPager == null) {
			return;
		}
		// Fills the local province, bank and branch tables from the bundled lists on the first
		// start; each task skips a table that already has rows.
		new AsyncCopyFromAsset(getApplicationContext(), 0).execute();
		new AsyncCopyFromAsset(getApplicationContext(), 1).execute();
		new AsyncCopyBranchFromAsset(getApplicationContext(), null).execute(ASSET_BRANCHES);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(PAGE_HOME);

		sensorService = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorService != null ? sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION) : null;
		if (sensor != null) {
			sensorService.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Stops the video of the right panel, e.g. when the home grid pauses or opens another screen.
	 */
	public void huyYoutubeTuBenPhai() {
		if (fragmentRightPanel != null) {
			fragmentRightPanel.stopYouTube();
		}
	}

	/**
	 * Views inside the pages that take horizontal drags themselves, so the pager does not turn
	 * the page while they are dragged.
	 */
	public void setChilds(ArrayList<View> viewflow) {
		if (viewPager != null && viewflow != null) {
			viewPager.setViewFlowComponent(viewflow);
		}
	}

	@Override
	public void handlePushResponse(String id) {
		super.handlePushResponse(id);
		// A push changed the stored counters: refresh the badges of the home grid.
		if (FragmentMain != null && FragmentMain.isAdded()) {
			FragmentMain.resetNotificationBroadCast();
		}
	}

	@Override
	public void onBackPressed() {
		// Back from a side page returns to the home grid; on the grid the open panel closes
		// first, and only then the screen.
		if (viewPager != null && viewPager.getCurrentItem() != PAGE_HOME) {
			viewPager.setCurrentItem(PAGE_HOME);
			return;
		}
		if (FragmentMain != null && FragmentMain.exit()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (sensor != null) {
			sensorService.unregisterListener(sensorEventListener);
		}
		super.onDestroy();
	}

	/**
	 * A turn of at least GOC_QUAY degrees from the baseline counts as a change of direction; it
	 * moves the baseline and lets the pages re-lay their live views.
	 */
	private final SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float azimuth = Math.abs(event.values[0]);
			if (posStart == -1) {
				posStart = azimuth;
				return;
			}
			// Angle between the two directions, across the 0/360 wrap: 350 and 20 are 30 apart.
			float diff = Math.abs(azimuth - posStart) % 360;
			if (diff > 180) {
				diff = 360 - diff;
			}
			if (diff >= GOC_QUAY) {
				posStart = azimuth;
				changeDirection();
			}
		}
	};

	private void changeDirection() {
		VMLog.d(TAG, "changeDirection : " + posStart);
		if (FragmentMain != null) {
			FragmentMain.actionChangeScreen();
		}
		if (fragmentRealTimeCategory != null) {
			fragmentRealTimeCategory.rotationView();
		}
	}
}
