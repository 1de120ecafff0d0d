/*
 * Startup screen that, on its first run in a process, prepares shared state and then opens
 * HomeActivity; if it is reached again after that, it shuts the app down. onCreate schedules a
 * repeating broadcast to BroadcastIntentDongBoDanhBa when none is pending. It then loads the
 * contact list, either from the JSON cached under "DANH_BA" or by running threadContact against
 * ContactsContract. It also registers with GCM, shows the splash bitmap, restores location-sharing
 * flags and requests ad info. The static bstatusfinish flag is set by gotoApp; any later onCreate
 * or onResume that sees it calls finishApp, while chuyenGiaoDienChinh moves on to HomeActivity
 * after a 200, 1000 or 3000 ms delay.
 */
package com.cynelin;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.GiaoDienDanhBa;
import activity.widget.LoaiTheDialog;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;
import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.vivimass.tienich.BroadcastIntentDongBoDanhBa;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.tool.MyServiceGPS;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.video.ViewYouTube;
import com.caltanor.common.CacheDataManager;

import common.Common;
import common.ImageUtils;
import common.ScreenInfo;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SplashActivity extends YouTubeBaseActivity {
	private static final String TAG = "SplashActivity";
	/**
	 * Shared layout sizes in pixels. They start at 1 until gotoApp measures them, and gotoApp also
	 * stores the final values in shared preferences.
	 */
	public static int NaviHeight = 1;
	public static int NavigatorRealHeight = 1;
	public static int BottomHeight = 1;
	/**
	 * Process-wide flag that gotoApp sets once startup has run. While it is true, onCreate and
	 * onResume call finishApp instead of starting up; finishApp clears it again.
	 */
	public static boolean bstatusfinish = false;
	/**
	 * Columns that threadContact reads from the phone table; only the display name and number
	 * columns are indexed there.
	 */
	private static final String[] PROJECTION_PHONE = new String[] {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    	};
	private static final String[] PROJECTION_EMAIL = new String[] {
        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Email.ADDRESS
	};
	/**
	 * Same preferences file that onCreate reads the language from; gotoApp writes the REMEMBER_*
	 * heights into it.
	 */
	private SharedPreferences sharedPreferences;
	private boolean TrangThaiTimDuongLanthu3 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VMLog.e(TAG, "onCreate : =====================> START : "+bstatusfinish);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		if(sharedPreferences==null){
			sharedPreferences = getSharedPreferences("fenrerex share preference",Context.MODE_PRIVATE);
		}
		// Startup work only runs while the flag is clear; otherwise an earlier run already reached
		// gotoApp, and this instance ends the app.
		if(!bstatusfinish){
			
			TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			try
			{
				// The number is only logged. If getLine1Number returns null, the first startsWith
				// call throws, and the empty catch below lets startup carry on.
				String mPhoneNumber = tMgr.getLine1Number();
				if(mPhoneNumber.startsWith("+84")){
					mPhoneNumber = mPhoneNumber.replace("+84", "");
				}
				if(mPhoneNumber!=null){
					VMLog.e(TAG, "onCreate : mPhoneNumber : "+mPhoneNumber);
				}
				if (mPhoneNumber.startsWith("090")
						|| mPhoneNumber.startsWith("093")
						|| mPhoneNumber.startsWith("0120")
						|| mPhoneNumber.startsWith("0121")
						|| mPhoneNumber.startsWith("0122")
						|| mPhoneNumber.startsWith("0126")
						|| mPhoneNumber.startsWith("0128")
						|| mPhoneNumber.startsWith("091")
						|| mPhoneNumber.startsWith("094")
						|| mPhoneNumber.startsWith("0123")
						|| mPhoneNumber.startsWith("0124")
						|| mPhoneNumber.startsWith("0125")
						|| mPhoneNumber.startsWith("0127")
						|| mPhoneNumber.startsWith("0129") || mPhoneNumber.startsWith("096") || mPhoneNumber.startsWith("097")
						|| mPhoneNumber.startsWith("098") || mPhoneNumber.startsWith("0163") || mPhoneNumber.startsWith("0164")
						|| mPhoneNumber.startsWith("0165") || mPhoneNumber.startsWith("0166") || mPhoneNumber.startsWith("0167")
						|| mPhoneNumber.startsWith("0168") || mPhoneNumber.startsWith("0169")) {
				}
			}
			catch (NullPointerException ex)
			{
			}
			cancelAlarm();
			// This request code and BroadcastIntentDongBoDanhBa identify the sync PendingIntent.
			// This probe and the alarm set below must use the same code and component.
			boolean alarmUp = (PendingIntent.getBroadcast(SplashActivity.this, BroadcastIntentDongBoDanhBa.REQUEST_CODE, 
		               new Intent(SplashActivity.this, BroadcastIntentDongBoDanhBa.class), 
		               PendingIntent.FLAG_NO_CREATE)!=null);
			VMLog.e(TAG, "onCreate : alarmUp : "+alarmUp);
			// Creates the shared list and map if they are missing, because threadContact adds to
			// both without checking them.
			if(TienIch.arrContact==null){
				TienIch.arrContact = new ArrayList<TienIch.ContactCynelin>();
			}
			if(TienIch.mapPhone==null){
				TienIch.mapPhone = new HashMap<String, String>();
			}
			
			
			// threadContact writes 0 here after each full read. When the value is nonzero, both
			// branches below take the cached path.
			int nNgayGet = Common.getValueInt("DANH_BA_DATE", SplashActivity.this);
			VMLog.e(TAG, "onCreate : nNgayGet : "+nNgayGet);
			// No alarm is pending, so one is scheduled. Every path in this branch then calls
			// khoiTaoDanhSachDanhBa(true), which still reads the contacts itself if the cache is
			// empty.
			if(!alarmUp){
				// Schedule a twice-daily contact sync at a random early-morning time
				Random rand = new Random();
	    		// nextInt(5) gives an hour from 0 to 4 and nextInt(59) a minute from 0 to 58. For
	    		// example, 3 and 17 set today's calendar to 03:17, with the current seconds and
	    		// milliseconds kept.
	    		int nHour = rand.nextInt(5);
	    		VMLog.e(TAG, "onCreate : nHour: "+nHour);
	    		int nMin = rand.nextInt(59);
	    		VMLog.e(TAG, "onCreate : nMin: "+nMin);
	    		
	    		Intent intent = new Intent(SplashActivity.this, BroadcastIntentDongBoDanhBa.class);
				PendingIntent pIntent = PendingIntent.getBroadcast(SplashActivity.this, BroadcastIntentDongBoDanhBa.REQUEST_CODE, 
		               intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, nHour);
				calendar.set(Calendar.MINUTE, nMin);
				
				AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP fires at wall-clock time even if the device is asleep, and
				// INTERVAL_HALF_DAY repeats the broadcast every 12 hours from the chosen start.
				alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, pIntent);
				
				
				
				if(nNgayGet==0){
					String sKey = "DANH_BA";
					String sValue = Common.getValueSetting(sKey, SplashActivity.this);
					if(sValue.length()>0){
						khoiTaoDanhSachDanhBa(true);
					}else{
						khoiTaoDanhSachDanhBa(true);
					}
				}else{
					khoiTaoDanhSachDanhBa(true);
				}
				
			}else{
				
				
				// An alarm already exists. With DANH_BA_DATE at 0, a non-empty cache is loaded and
				// an empty one sends khoiTaoDanhSachDanhBa(false) to read the contacts directly; a
				// nonzero date always goes the cached way.
				if(nNgayGet==0){
					String sKey = "DANH_BA";
					String sValue = Common.getValueSetting(sKey, SplashActivity.this);
					if(sValue.length()>0){
						khoiTaoDanhSachDanhBa(true);
					}else{
						khoiTaoDanhSachDanhBa(false);
					}
				}else{
					khoiTaoDanhSachDanhBa(true);
				}
			}
			
			
			
			// An empty registration id means the device is not registered yet, so register is
			// called. Otherwise the code only logs whether the server side already knows the id.
			String GCM_REG_ID = GCMRegistrar.getRegistrationId(this);
		 	
			try {
				 
	            // Make sure the device has the proper dependencies.
				GCMRegistrar.checkDevice(this);
		 
	            // Make sure the manifest was properly set.
				GCMRegistrar.checkManifest(this);
		 
	            registerReceiver(mHandleMessageReceiver, new IntentFilter(
	                    "com.cynelin.vivimass.DISPLAY_MESSAGE"));
				VMLog.e(TAG, "REG_ID="+GCM_REG_ID);
				if (GCM_REG_ID.equals("")) {
	                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	                
	                GCM_REG_ID = GCMRegistrar.getRegistrationId(this);
	            } else {
	                if (GCMRegistrar.isRegisteredOnServer(this)) {
	                	VMLog.e(TAG, "da dang ki");
	                } else {
	                	VMLog.e(TAG, "chua dang ki");
	                }
	            } 
			}catch (Exception e) {
				VMLog.e(TAG, "onCreate : e : "+e.getMessage());
			}
			VMLog.e(TAG, "REG_ID 2 ="+GCM_REG_ID);
			
			// These GMCUtil settings must be in place before the delayed runnable in
			// chuyenGiaoDienChinh calls GMCUtil.addDeviceId.
			GMCUtil.APP_ID = 1;
			GMCUtil.PUSH_CYNELIN_TAG = "PUSH_CYNELIN_TAG";
			// Runs before the bitmap decode below, which reads the width and height that
			// calculatorScreen stores in ScreenInfo.
			this.calculatorScreen();
			ViewYouTube.youTubeBaseActivity = this;
			this.imageView = (ImageView) findViewById(R.id.imageView);
			SharedPreferences pref = getSharedPreferences(
					"fenrerex share preference", MODE_PRIVATE);
			// A stored language of 0 sets Data.nLangId to 1, and any other value sets it to 2.
			// Both branches decode the same splash_vi drawable, sampled to the screen size.
			int selectedLang = pref.getInt("language", 0);
			if (selectedLang == 0) {
				Data.nLangId = 1;
				bitmap = ImageUtils.decodeSampledBitmapFromResource(
						getResources(), R.drawable.splash_vi,
						ScreenInfo.getScreenWidth(getApplicationContext()),
						ScreenInfo
						.getScreenHeight(getApplicationContext()));
			} else {
				Data.nLangId = 2;
				bitmap = ImageUtils.decodeSampledBitmapFromResource(
						getResources(), R.drawable.splash_vi,
						ScreenInfo.getScreenWidth(getApplicationContext()),
						ScreenInfo
						.getScreenHeight(getApplicationContext()));
			}
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			this.TrangThaiTimDuongLanthu3 = false;
			// The stored location flags are loaded first, because kiemTraDichVuDinhVi reads
			// bStatusEnableFollow.
			ServiceDynamicLocation.bStatusChoPhepXemViTri = ServiceDynamicLocation.getTrangThaiXemDinhVi(this);
			ServiceDynamicLocation.bStatusEnableFollow = ServiceDynamicLocation.getTrangThaiPhatDinhVi(this);
			
			kiemTraDichVuDinhVi();
			TimDuongV2();
			try {
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);

				// The same receiver object is registered again for a second action. onDestroy
				// unregisters it inside a catch that ignores any failure.
				registerReceiver(mHandleMessageReceiver,
						new IntentFilter("com.cynelin.DISPLAY_MESSAGE"));
				// The registration id is kept in LocationActivity.GCM_REG_ID, where other screens
				// can read it.
				LocationActivity.GCM_REG_ID = GCMRegistrar.getRegistrationId(this);
				VMLog.e(TAG, "REG_ID="+LocationActivity.GCM_REG_ID);
				if (LocationActivity.GCM_REG_ID.equals("")) {
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					if (GCMRegistrar.isRegisteredOnServer(this)) {
						VMLog.e(TAG, "da dang ki");
					} else {
						VMLog.e(TAG, "chua dang ki");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			VMLog.e(TAG, "REG_ID="+LocationActivity.GCM_REG_ID);
			
			
			
			getTTQC();
		}else{
			finishApp();
		}
	}
	/**
	 * Requests ad info only when DataFinal holds none, passing whether the connection is 3G. A
	 * reply that Gson cannot parse is dropped and leaves the field null, so the next call asks
	 * again.
	 */
	public void getTTQC(){
		if(DataFinal.thongTinQuangCao==null){
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if(isSusccess&&data!=null){
						try{
							DataFinal.thongTinQuangCao = new Gson().fromJson(data.toString(), ObjectThongTinQuangCao.class);
							
							 VMLog.d(TAG, "getTTQC : "+ DataFinal.thongTinQuangCao.toString());
							
						}catch(Exception ex){
						}
					}
				}
			}).getThongTinQuangCao(this, Common.is3GConnection(this));
		}
	}
	
	@SuppressWarnings("unused")
	private void fixDMT() {
	}
	/**
	 * Reads the LoaiThe asset as text into LoaiTheDialog.JSON_LOAI_THE. A missing asset gives a
	 * null stream, and then nothing is set.
	 */
	@SuppressWarnings("unused")
	private void fixLoaiThe() {
		try {
			InputStream stream = openAssetFile("LoaiThe");
			if (stream != null) {
				String data = stringFromInputStream(stream);
				if (data != null) {
					VMLog.e(TAG, "loaiThe:" + data);
					LoaiTheDialog.JSON_LOAI_THE = data;
				} else {
					VMLog.e(TAG, "dmt:null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the asset cannot be opened, so callers must check the result before
	 * reading.
	 */
	public InputStream openAssetFile(String file) {
		InputStream stream = null;
		try {
			stream = getAssets().open(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read. The bytes are decoded
	 * with the platform default charset. Returns null on IOException.
	 */
	public String stringFromInputStream(InputStream stream) {
		try {
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * If broadcasting or viewing others' locations is enabled, non-empty stored token and device
	 * id values are copied into ServiceDynamicLocation's static fields. The GPS push service is
	 * started only when broadcasting is enabled and MyServiceGPS is not already running. Otherwise
	 * both stored values are reset to empty strings.
	 */
	private void kiemTraDichVuDinhVi(){
		if(ServiceDynamicLocation.bStatusEnableFollow==true||ServiceDynamicLocation.getTrangThaiXemViTriNguoiKhac(SplashActivity.this)==true){
			String token = ServiceDynamicLocation.getToken(SplashActivity.this);
			String deviceId = ServiceDynamicLocation.getDeviceId(SplashActivity.this);
			VMLog.e(TAG, "token="+token);
			VMLog.e(TAG, "deviceId="+deviceId);
			if(token!=null&&token.length()>0){
				ServiceDynamicLocation.token = token;
			}
			if(deviceId!=null&&deviceId.length()>0){
				ServiceDynamicLocation.deviceId = deviceId;
			}
			
			if(isMyServiceRunning()==false&&ServiceDynamicLocation.bStatusEnableFollow==true){
				ServiceDynamicLocation.StartGetLocationAndPushToSeverKhongCanHoi(SplashActivity.this);
			}
		}else{
			ServiceDynamicLocation.luuDeviceId(SplashActivity.this, "");
			ServiceDynamicLocation.luuToken(SplashActivity.this, "");
		}
		
	}
	/**
	 * Compares the class name of each running service reported by ActivityManager with
	 * MyServiceGPS.
	 */
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (MyServiceGPS.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * The route setup and gotoApp run from a runnable posted 120 ms later on this thread's looper,
	 * after onCreate has returned, rather than inline.
	 */
	private void TimDuongV2() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Common.setBaseURL(getApplicationContext(), Data.ROOT_IP);
				Data.setLinkRoute(SplashActivity.this, Data.ROOT_IP);
				gotoApp();
			}
		}, 120);
	}
	/**
	 * Measures the screen chrome, saves it and marks startup as done. It does not open
	 * HomeActivity; chuyenGiaoDienChinh does that.
	 */
	protected void gotoApp() {
		Common.setBaseURL(this, Data.ROOT_IP);
		QuickAction quickAction = new QuickAction(this, 1);
		
		LinearLayout panelTop = (LinearLayout) findViewById(R.id.splash_panel_top);
		if (panelTop != null) {
			Rect rect = quickAction.getLocation(panelTop);
			// These values come from the top panel's rect as returned by quickAction.getLocation.
			// They are only logged, because the lines below replace both.
			NavigatorRealHeight = rect.bottom - rect.top;
			NaviHeight = rect.bottom;
		}
		VMLog.e(TAG, "NaviHeight=" + NaviHeight);
		VMLog.e(TAG, "NavigatorRealHeight=" + NavigatorRealHeight);
		
		// NaviHeight is the navigation bar height plus the status bar height. For example, 96 and
		// 72 give NavigatorRealHeight 96 and NaviHeight 168.
		NavigatorRealHeight = ScreenInfo.getNavigationHeightBar(this);
		NaviHeight = NavigatorRealHeight + this.getStatusBarHeight();
		
		VMLog.e(TAG,"ScreenInfo.getNavigationHeightBar(this)=" +ScreenInfo.getNavigationHeightBar(this) );
		VMLog.e(TAG,"getStatusBarHeight=" +this.getStatusBarHeight() );
		
       
		// BottomHeight is the height of the bottom panel's rect.
		LinearLayout panelBottom = (LinearLayout) findViewById(R.id.splash_panel_bottom);
		if (panelTop != null) {
			Rect rect = quickAction.getLocation(panelBottom);
			BottomHeight = rect.bottom - rect.top;
		}
		// Each value is committed separately under its own REMEMBER_* key, so every commit writes
		// synchronously.
		if (sharedPreferences!= null) {
			sharedPreferences.edit()
					.putInt("REMEMBER_BOTTOM_HEIGHT",
							BottomHeight).commit();
			sharedPreferences.edit()
					.putInt("REMEMBER_NAVIGATOR_HEIGHT",
							NaviHeight).commit();
			sharedPreferences.edit()
			.putInt("REMEMBER_NAVIGATOR_REAL_HEIGHT",
					NavigatorRealHeight).commit();
		}
		// From now on, a return to this activity through onResume or onCreate ends the app.
		bstatusfinish = true;
	}

	/**
	 * Set only in onCreate. The bitmap is owned here and recycled in onStop.
	 */
	ImageView imageView;
	Bitmap bitmap;

	/**
	 * Recycles the splash bitmap and clears the view. If the activity restarts without a new
	 * onCreate, the image stays empty.
	 */
	@Override
	protected void onStop() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		imageView.setImageDrawable(null);
		imageView.setBackgroundResource(0);
		super.onStop();
	}

	/**
	 * Writes the default display's pixel size into both Constants.Screen and ScreenInfo, so code
	 * reading either one sees the same values.
	 */
	public void calculatorScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Constants.Screen.SCREEN_HEIGHT = metrics.heightPixels;
		Constants.Screen.SCREEN_WIDTH = metrics.widthPixels;
		ScreenInfo.setScreenWidth(metrics.widthPixels, getApplicationContext());
		ScreenInfo.setScreenHeight(metrics.heightPixels,
				getApplicationContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(bstatusfinish){
			finishApp();
		}
	}
	/**
	 * Clears the cache, resets the flag, finishes, then kills the process whose name equals
	 * "com.cynelin", ignoring case.
	 */
	public void finishApp(){
		// The cache is cleared and the flag reset before finish, and then the matching process is
		// killed.
		CacheDataManager.deleteCache(this);
		bstatusfinish  = false;
		finish();
		int pid = 0;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		for (int i = 0; i < pids.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = pids.get(i);
			if (info.processName.equalsIgnoreCase("com.cynelin")) {
				pid = info.pid;
			}
		}
		android.os.Process.killProcess(pid);
	}
	/**
	 * The unregister call sits in a catch because the finishApp path never registers the receiver,
	 * and the registrations in onCreate are inside try blocks that can fail before reaching
	 * registerReceiver.
	 */
	@Override 
	public void onDestroy() { 
		try {
 			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			 
		}
 		super.onDestroy();
	}
	/**
	 * Looks up the platform dimen "status_bar_height". getIdentifier returns 0 when it is absent,
	 * and then the result stays 0.
	 */
	public int getStatusBarHeight() {
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	
	
	
	
	/**
	 * Receives the DISPLAY_MESSAGE broadcasts registered in onCreate and acquires and then
	 * releases WakeLocker with the application context.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
		 	WakeLocker.acquire(getApplicationContext());
		 	WakeLocker.release();
		    
	    }
	};
	
	
	/**
	 * Background reader that fills TienIch.arrContact and TienIch.mapPhone from phone numbers and
	 * email addresses, sorts the list by name and caches it as JSON under "DANH_BA". Each activity
	 * instance owns one Thread, which khoiTaoDanhSachDanhBa starts at most once per onCreate,
	 * since Thread.start can be called only once.
	 */
	Thread threadContact = new Thread(new Runnable() {
		@Override
		public void run() {
			String sNumber = "";
			String[] PROJECTION_EMAIL = new String[] {
		            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
		            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
		            ContactsContract.CommonDataKinds.Email.ADDRESS
			};
		     // This query only checks that any contacts exist; the cursor is closed at the end of
		     // run.
		     Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,null, null,  "UPPER(" + ContactsContract.Contacts.DISPLAY_NAME+") ASC");
		     if(phones.getCount() > 0)
		     {
		    	 VMLog.e(TAG, "threadContact : run : bat dau lay danh ba");
		    	 Cursor pCur = getContentResolver().query(
		    			 ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
		    			 PROJECTION_PHONE, 
		    			 ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER +"", 
		    			 null, 
		    			 ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" ASC");
		    	if (pCur != null) {
		            try {
		            	final int displayNameIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		                final int numberIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		                while (pCur.moveToNext()) {
		                    String displayName = pCur.getString(displayNameIndex).trim();
		                    String number = pCur.getString(numberIndex).trim();
		                    // Normalises each number. For example, "+84 912 345 678" becomes "0912
		                    // 345 678" and then the digits-only "0912345678", which has 10 digits,
		                    // starts with "09" and is accepted.
		                    if(number.startsWith("+84")){
		                    	number = number.replace("+84", "0");
		                    }
		                    if (number.length() > 0) {
		                    	number = number.replaceAll("\\D+", "");
		                    }
		                    Log.d(TAG, "displayName: " + displayName + ", number: " + number+ " ,sum: "+pCur.getCount());
		                    // Only 10- or 11-digit numbers with one of the listed prefixes are
		                    // kept. sNumber is a comma-joined list of accepted values, and
		                    // contains() on it skips repeats.
		                    if(number.length()==10||number.length()==11){
			                    if( (number.startsWith("09")||
			                    		number.startsWith("086")|| 
			                    		number.startsWith("088")|| 
			                    		number.startsWith("089")||
			                    		number.startsWith("01")) 
			                    		&& 
			                   !sNumber.contains(number)
			                    ){
			                    	TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
				                    contactTemp.name = displayName;
				                    contactTemp.bStatus =false;
				                    // number holds only digits here, so chuanHoaDienThoai returns
				                    // it unchanged, and the map key matches the value added to
				                    // sNumber.
				                    contactTemp.phoneNumber = chuanHoaDienThoai(number);
				                    sNumber = sNumber+number+",";
				                    TienIch.arrContact.add(contactTemp);
				                    TienIch.mapPhone.put(contactTemp.phoneNumber, contactTemp.name);
			                    }
		                    }
		                }
		            } finally {
		            	pCur.close();
		            }
		        }
		    	
		    	pCur = getContentResolver().query(
		    			 ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
		    			 PROJECTION_EMAIL, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		    	if (pCur != null) {
		            try {
		                final int IdIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
		                final int displayNameIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
		                final int emailIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
		                while (pCur.moveToNext()) {
		                	String displayName = pCur.getString(displayNameIndex);
		                	String address = pCur.getString(emailIndex);
		                    Log.d(TAG, "displayName: " + displayName + ", address: " + address+ " ,sum: "+pCur.getCount());
		                    if (address.length() > 0) {
		                    	// Email addresses that match Patterns.EMAIL_ADDRESS are stored in
		                    	// the phoneNumber field and used as the map key, with repeats
		                    	// checked against the same sNumber list.
		                    	if (Patterns.EMAIL_ADDRESS.matcher(address).matches()&&!sNumber.contains(address)) {
		                    		TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
				                    contactTemp.name = displayName;
				                    contactTemp.bStatus =false;
				                    contactTemp.phoneNumber = address;
				                    TienIch.mapPhone.put(address, displayName);
				                    TienIch.arrContact.add(contactTemp);
				                    sNumber = sNumber+ address+",";
		                    	}
		                    }
		                }
		            } finally {
		            	pCur.close();
		            }
		        }
		    	if(TienIch.arrContact!=null){
					// String.compareTo is case-sensitive, so for example "Zoe" sorts before "an".
					Collections.sort(TienIch.arrContact, new Comparator<TienIch.ContactCynelin>() {
			            @Override
			            public int compare(final TienIch.ContactCynelin object1, final TienIch.ContactCynelin object2) {
			                return object1.name.compareTo(object2.name);
			            }
			       });
					// khoiTaoDanhSachDanhBa parses this JSON as GiaoDienDanhBa.DuLieuSave and
					// reads its arrContact list, so the field name must match in both classes.
					SaveTamDuLieuContack save = new SaveTamDuLieuContack();
					for(int i = 0; i<TienIch.arrContact.size(); i++){
						TienIch.ContactCynelin contactTemp = TienIch.arrContact.get(i);
						VMLog.e(TAG, "run : contactTemp.phoneNumber : "+contactTemp.phoneNumber);
						if(save.arrContact==null){
							save.arrContact = new ArrayList<TienIch.ContactCynelin>();
						}
						save.arrContact.add(contactTemp);
					}
					Common.putSetting("DANH_BA", save.toString(), SplashActivity.this.getApplicationContext());
					VMLog.e(TAG, "run : save : save.toString() : "+save.toString());
				}
		    	VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba");
		    }
		     // These run even when no contacts exist. bLayDanhBa tells other code that reading has
		     // finished.
		     Common.putSetting("DANH_BA_DATE", 0, SplashActivity.this.getApplicationContext());
			 TienIch.bLayDanhBa = true;
		     phones.close();
		}
	});
	/**
	 * Wrapper whose only field Gson writes as {"arrContact":[...]}.
	 */
	private class SaveTamDuLieuContack{
		public ArrayList<TienIch.ContactCynelin> arrContact= new ArrayList<TienIch.ContactCynelin>();
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * Cancels a broadcast alarm with BroadcastIntentDongBoDanhBa.REQUEST_CODE for the action named here.
	 */
	public void cancelAlarm(){
		Intent intent = new Intent("com.cynelin.vivimass.tienich.BroadcastIntentDongBoDanhBa");
		PendingIntent pIntent = PendingIntent.getBroadcast(SplashActivity.this, BroadcastIntentDongBoDanhBa.REQUEST_CODE, 
	               intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent);
	}
	/**
	 * With false, the home screen is scheduled for 3000 ms and the reader thread starts. The
	 * screen opens whether or not reading has finished, and bLayDanhBa marks completion. With
	 * true, the cached JSON is loaded if it exists; an empty or missing cache falls back to the
	 * false path.
	 */
	private void khoiTaoDanhSachDanhBa(boolean bTrangThai){
		
		if(bTrangThai==false){
			setup();
			TienIch.bThayDoi = false;
			threadContact.start();
		}else{
			String sKey = "DANH_BA";
			String sValue = Common.getValueSetting(sKey, SplashActivity.this);
			if(sValue!=null&&sValue.length()!=0){
				try{
					// The list is cleared before refilling, but the map is not, so keys from
					// earlier runs remain. A parse failure still opens the home screen, after 1000
					// ms instead of 200.
					GiaoDienDanhBa.DuLieuSave dataSave = new Gson().fromJson(sValue, GiaoDienDanhBa.DuLieuSave.class);
					TienIch.arrContact.clear();
					for(int i = 0; i<dataSave.arrContact.size(); i++){
						TienIch.ContactCynelin temp = dataSave.arrContact.get(i);
						TienIch.arrContact.add(temp);
						if(TienIch.mapPhone==null){
							TienIch.mapPhone = new HashMap<String, String>();
						}
						TienIch.mapPhone.put(temp.phoneNumber, temp.name);
					}
					VMLog.e(TAG, "khoiTaoDanhSachDanhBa : TienIch.arrContact : "+TienIch.arrContact.size());
					TienIch.bLayDanhBa = true;
					TienIch.bGhiDanhBa  = true;
					VMLog.e(TAG, "khoiTaoDanhSachDanhBa : TienIch.bLayDanhBa : "+TienIch.bLayDanhBa);
					chuyenGiaoDienChinh(200);
				}catch(Exception ex){
					VMLog.e(TAG, "khoiTaoDanhSachDanhBa : e : "+ex.getMessage());
					chuyenGiaoDienChinh(1000);
				}
				
			}else{
				setup();
				TienIch.bThayDoi = false;
    			threadContact.start();
			}
		
		}
    }
	private void setup() {
		final int time = 3000;
		 
		chuyenGiaoDienChinh(time);
	}
	/**
	 * Removes spaces and then every character that is not a word character, whitespace or a
	 * hyphen, and restores a leading plus. For example, "+12 (34) 567-890" becomes
	 * "+12(34)567-890", then "1234567-890", then "+1234567-890".
	 */
	public String chuanHoaDienThoai(String sdt){
		String s = sdt.replaceAll(" ", "");
		if(s.startsWith("+"))
		{
			s = s.replaceAll("[^\\w\\s-]", "").trim();
			if(!s.startsWith("+")){
				s = "+"+s;
			}
		}else{
			s = s.replaceAll("[^\\w\\s-]", "").trim();
		}
		return s;
	}
	/**
	 * After the delay, on this thread's looper, opens HomeActivity, registers the device id with
	 * GMCUtil and finishes this activity.
	 */
	private void chuyenGiaoDienChinh(int time) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent it = new Intent(getApplicationContext(), HomeActivity.class);
				startActivity(it);
				GMCUtil.addDeviceId(SplashActivity.this, GMCUtil.getDeviceId(SplashActivity.this));
			    finish();
			}
		}, time);
	}
}
