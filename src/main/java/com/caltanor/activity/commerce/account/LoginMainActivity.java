/*
 * Runs the login screen, offering personal or business login according to the shared
 * TienIch.bCaNhan flag. onCreate builds both fragments, wires their listeners back into this
 * activity, and prepares a Google Plus client that is also published through DataFinal. Facebook
 * and Google logins end in dangNhapTaiKhoanNgoai, which posts the external identity to the server
 * and parses the reply into DataFinal.accountInfor, while the business fragment posts a LoginInput
 * whose reply stores session, seed and display data before finishing. After a personal login
 * succeeds, notification counts are fetched, saved per category and shown as a launcher badge, and
 * onBackPressed then routes to a map or chat screen.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.qs.samsungbadger.Badge;
import com.talvotro.pvcombank.view.PVComBankTokenView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.chat.GiaoDienChat;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.Common;
import common.UserInfor;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.MessResult;
import globals.TienIch;

import java.util.ArrayList;

/***************************************************************************************************************************************************
 * @description : class : LoginMainActivity
 * class nay ke thua tu BaseActivity va implements tu cac interface
 * 			+ GoogleApiClient.ConnectionCallbacks 
 * 			+ GoogleApiClient.OnConnectionFailedListener 
 * 			+ ResultCallback<People.LoadPeopleResult> 
 * chuc nang dang nhap
 * **************************************************************************************************************************************************/

public class LoginMainActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<People.LoadPeopleResult> 
{

	private String TAG = "LoginMainActivity";

	/**
	 * Built once in onCreate and stored in DataFinal.mGoogleApiClient so other screens reach the
	 * same instance; it connects only when the Google button is pressed and is disconnected in
	 * onStop.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Sent to the server as ObjectLoginInputWithOtherApp.type and copied into
	 * DataFinal.TYPE_ACCOUNT after a social login succeeds; the own-account path stores 0 there
	 * instead.
	 */
	public static final int LOGIN_WITH_FB = 1;
	public static final int LOGIN_WITH_GG = 2;
	/**
	 * Request code for the resolution intent launched in onConnectionFailed; onActivityResult
	 * ignores results carrying any other code.
	 */
	private static final int RC_SIGN_IN = 0;

	/*----------					flag to indicate google's intent is in progress.			-----------*/
	private boolean mIntentInProgress;
	/**
	 * Set when the user taps the Google button, cleared in onConnected and whenever the resolution
	 * activity returns a non-OK result.
	 */
	private boolean mSignInClicked;


	/****************************  FUNCTION DATA ***************************************/
	private int nFuncId = -1;
	/**
	 * Both come from the launching intent's extras and are handed on to the chat screen by
	 * onBackPressed when nFuncId is 7.
	 */
	private String sIdTin;
	private String sSendPhone;
	/**
	 * Becomes true only after an own-account or social login succeeds; onBackPressed needs it
	 * before reopening LocationActivity.
	 */
	private boolean bDangNhapThanhCong = false;
	/****************************  FUNCTION DATA ***************************************/

	private LoginMainFragment mainFragment;
	
	/**
	 * Business-login fragment; it swaps places with mainFragment in android.R.id.content.
	 */
	private GiaoDienLoginDoanhNghiep loginDoanhNghiep;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Static marker that the login screen is open; the successful personal and social login
		// paths reset it to false.
		GiaoDienQuanLyChat.bDaVaoLogin = true;
		
		// Without extras nFuncId stays -1, so onBackPressed only finishes; with extras but no
		// "funcidchat" key getInt yields 0, which routes the same way.
		Bundle it = getIntent().getExtras();
		if (it != null) 
		{
			nFuncId = it.getInt("funcidchat");
			sIdTin = it.getString("idtin");
			sSendPhone = it.getString("tamnv_sendphone");
		}
		
		

		// Only the Plus API and its login scope are requested; the application context keeps the
		// client independent of this activity instance.
		if (mGoogleApiClient == null) 
		{
			// Initializing google plus api client
			mGoogleApiClient = new GoogleApiClient.Builder(
					getApplicationContext())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN).build();

			DataFinal.mGoogleApiClient = mGoogleApiClient;
		}

		// Both fragments must exist before the listeners below are attached.
		if (mainFragment == null) 
		{
			mainFragment = new LoginMainFragment();
		}
		
		if (loginDoanhNghiep == null) 
		{
			loginDoanhNghiep = new GiaoDienLoginDoanhNghiep();
		}
		

		// 0 selects the personal fragment and 1 the business one, read from the shared flag that
		// the two switch callbacks toggle.
		int nVi = TienIch.bCaNhan ? 0 : 1;

		

		final int nVi_mmm = nVi;
		// Posting defers the fragment add until after onCreate returns, so both listeners below
		// are already attached when the fragment is shown. Example: bCaNhan false gives nVi 1, and
		// the business fragment is added.
		new Handler().post(new Runnable() 
		{

			@Override
			public void run() 
			{
				// 0 -> vi ca nhan ; 1 -> vi doanh nghiep
				if (nVi_mmm == 0) 
				{
					getSupportFragmentManager().beginTransaction()
							.add(android.R.id.content, mainFragment).commit();
				}
				else 
				{
					getSupportFragmentManager().beginTransaction()
							.add(android.R.id.content, loginDoanhNghiep).commit();
				}

			}
		});

		mainFragment.setListener(new LoginMainFragment.LoginMainFragment_Listener() 
		{
			
			@Override
			public void suKiemBamNutDangNhapGoogle() 
			{
				showLoadingScreen();
				 // A tap while a connection is already pending only logs; otherwise the outcome
				 // arrives in onConnected or onConnectionFailed, and the loading screen stays up
				 // until one of them hides it.
				 if (!mGoogleApiClient.isConnecting()) 
				 {
					 VMLog.e(TAG, "googleLogin : onCreateView : don't isConnecting");

					 mSignInClicked = true;
					mGoogleApiClient.connect();
				 }
				 else 
				 {
					 VMLog.e(TAG, "googleLogin : onCreateView : isConnecting");
				 }
			}
			
			@Override
			public void suKienBamNutDangNhapFacebook(String sId, String sUserName,
					String email, String sUrlAvarta) 
			{
				VMLog.e(TAG, "suKienBamNutDangNhapFacebook : sID : " + sId);
				VMLog.e(TAG, "suKienBamNutDangNhapFacebook : sUserName : "
						+ sUserName);

				VMLog.e(TAG, "suKienBamNutDangNhapFacebook : email : " + email);

				VMLog.e(TAG,
						"suKienBamNutDangNhapFacebook : chuan bi ket noi xac thuc");

				// The fragment has already finished the Facebook sign-in; only the server-side
				// login remains, tagged LOGIN_WITH_FB.
				dangNhapTaiKhoanNgoai(sId, sUserName, email, sUrlAvarta,
						LoginMainActivity.LOGIN_WITH_FB);
			}
			
			@Override
			public void suKiemBamNutDangNhapCynelinThanhCong() 
			{
				// Own-account success: type 0 is recorded and the success flag is set so that the
				// onBackPressed called after the notification fetch applies its routing.
				DataFinal.TYPE_ACCOUNT = 0;
				GiaoDienQuanLyChat.bDaVaoLogin = false;
				bDangNhapThanhCong = true;

				layThongTinThongBao();
				
				// Remembers personal login as the chosen mode; the business path stores 1 under
				// the same key.
				Common.putSetting("luachondangnhap", 0, getApplicationContext());
			}
			
			@Override
			public void suKiemBamNutDangNhapCynelinThatBai(String sPass) 
			{
				hideLoadingScreen();
				Toast.makeText(LoginMainActivity.this, "Đăng nhập thất bại.", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void suKiemBamNutDangNhapCynelin() 
			{
				showLoadingScreen();
			}
			
			@Override
			public void suKienChonDoanhNghiep() 
			{
				// Flipping the shared flag also makes the next onCreate open the business fragment
				// first.
				TienIch.bCaNhan = !TienIch.bCaNhan;
				chuyenFragmentDoanhNghiep();
			}

		});
		
		loginDoanhNghiep.setListener(new GiaoDienLoginDoanhNghiep.LoginDoanhNghiep_Listener() 
		{
			
			@Override
			public void suKienDangNhapVaoDoanhNghiep(LoginInput input) 
			{
				suKienDangNhapViDoanhNghiep(input);
			}

			@Override
			public void suKienDangNhapCaNhan() 
			{
				// Mirror of suKienChonDoanhNghiep: flip the flag back and show the personal
				// fragment.
				TienIch.bCaNhan = !TienIch.bCaNhan;
				chuyenFragmentCaNhan();
			}
		});
		

	}

	
	/******************************ACTIVITY FUNCTION****************************************************/
	
	private void chuyenFragmentDoanhNghiep() 
	{
		// replace removes whichever fragment currently fills the content view, so toggling
		// repeatedly never stacks fragments.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		ft.replace(android.R.id.content, loginDoanhNghiep);
		
		ft.commit();
	}
	
	private void chuyenFragmentCaNhan() 
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		ft.replace(android.R.id.content, mainFragment);
		
		ft.commit();
	}
	
	/**********************************************************************************************************************************************
	 *@description : ham dung de dang nhap tai khoan doanh nghiep
	***********************************************************************************************************************************************/
	private void suKienDangNhapViDoanhNghiep(final LoginInput loginInput)
	{
		// The loading screen is hidden in onComplete before either outcome is handled; a failed
		// request is only logged and the screen stays open.
		showLoadingScreen();

		new PVCOMBANK_InternetService(new InternetServiceRootHandle()
		{
			
			@Override
			public void onComplete(Object data, boolean isSusccess) 
			{
				hideLoadingScreen();
				
				if (isSusccess) // dang nhap thanh cong
				{
					// The typed password is passed along so the handler can store it per account.
					PVCOMBANK_handleLoginDoanhNghiep(data, loginInput.pass);
				}
				else 
				{
					VMLog.e(TAG, "dangNhapDoanhNghiep : ko thanh cong");
				}
						
			}
		})
		.login(this, loginInput);
	}
	
	/**********************************************************************************************************************************************
	 *@description : ham xu ly ket qua dang nhap tai khoan doanh nghiep
	***********************************************************************************************************************************************/
	protected void PVCOMBANK_handleLoginDoanhNghiep(Object data, String pass)
	{
		VMLog.e(TAG, "PVCOMBANK_handleLogin : START");

		try 
		{
			// The reply is read as JSON text into MessResult; msgCode 1 means success, and any
			// other code shows msgContent in a toast.
			String sData = data.toString();
			
			MessResult messResult = new Gson().fromJson(sData, MessResult.class);
			if (messResult != null) 
			{
				if (messResult.msgCode == 1) // thanh cong
				{					
					
					try 
					{
						// Serializing result back to JSON and parsing it again turns whatever Gson
						// built for that field into an AccountInfor; a failure here is logged and
						// processing continues.
						DataFinal.accountInfor = new Gson().fromJson(new Gson().toJson(messResult.result),AccountInfor.class);

						if (DataFinal.accountInfor != null) 
						{
							Constants.isLogined = true;
							UserInfor.setUserNameForSession(getApplicationContext(), DataFinal.accountInfor.id);
							Common.putSetting(Constants.REMEMBER_ACC, DataFinal.accountInfor.id, getApplicationContext());
							ManageSeed.saveAccount(DataFinal.accountInfor.id, getApplicationContext());
							
							// Any positive isToken marks the account as token-enabled through a
							// static flag that other screens read.
							if(DataFinal.accountInfor.isToken > 0)
							{
								PVComBankTokenView.IS_ACC_TOKEN = true;
							}
							else
							{
								PVComBankTokenView.IS_ACC_TOKEN = false;
							}
						}
					} 
					catch (Exception e) 
					{
						VMLog.e(TAG,
								"PVCOMBANK_handleLogin : ======================> e : "
										+ e.getMessage());
					}
					
					
					

					// When walletLogin contains '*' the name saved in UserInfor is used instead;
					// the chosen value becomes the token session, user info, seed account and push
					// device id below.
					String sTemp = DataFinal.accountInfor.walletLogin;
					if (sTemp.contains("*")) 
					{
						sTemp = UserInfor.getUserName(getApplicationContext());
					}
					// lưu lại tên đăng nhập (hoặc id)
					UserInfor.setTokenSession(getApplicationContext(), sTemp);
					
					// che so dien thoai xac thuc, chi de lai 4 so cuoi
					String sUserDisplay = DataFinal.accountInfor.phoneAuthenticate;
					
					// Masks all but the last four characters: "12345678" becomes "****5678";
					// values of four characters or fewer are stored unchanged.
					if(sUserDisplay.length() > 4)
					{
						String s1 = "";
						for(int i=0;i<sUserDisplay.length() - 4;i++)
						{
							s1 += "*";
						}
						sUserDisplay = sUserDisplay.substring(sUserDisplay.length() - 4, sUserDisplay.length());
						
						sUserDisplay = s1 + sUserDisplay;
					}
					
					UserInfor.setCynelinAccountNameDisplay(getApplicationContext(), sUserDisplay);

					// lưu lại session id ( chính là user đang đăng nhập )
					UserInfor.setUserInfo(getApplicationContext(), sTemp, sTemp);
					// lưu lại mã seed riêng cho từng tài khoản
					ManageSeed.saveAccount(sTemp, getApplicationContext());

					VMLog.e(TAG,"PVCOMBANK_handleLogin : ======================> khoi tao xong 1");
					
					// khoi tao token chung
					Data.KhoiTaoTokenChung(getApplicationContext(), UserInfor.getTokenSession(getApplicationContext()));
					
					VMLog.e(TAG,
							"PVCOMBANK_handleLogin : ======================> khoi tao xong 2");

					// tao file lưu id tài khoản đăng nhập
					ManageSeed.taoFileLuuTruIdTaiKhoan(DataFinal.accountInfor.id);


					// The password is stored only when its trimmed length exceeds 5; for example,
					// "abc12" is not saved.
					if(pass.trim().length() > 5)
					{
						// luu mat khau rieng cho tung tai khoan
						ManageSeed.taoFileLuuTruMKNG(pass);
					}
					
					VMLog.e(TAG,"PVCOMBANK_handleLogin : ======================> khoi tao xong 3");

					// luu session can viec
					ServiceCanViec.luuSession(getApplicationContext(), ServiceCanViec.sessionIdCanViec);
					
					VMLog.e(TAG,"PVCOMBANK_handleLogin : ======================> khoi tao xong 4 : id truyen len : " + sTemp);

					// khoi tao id cho day gmc
					GMCUtil.addDeviceId(this, sTemp);

					VMLog.e(TAG,"PVCOMBANK_handleLogin : ======================> khoi tao xong 5");

					// The business path finishes right after saving; it skips the notification
					// fetch and the onBackPressed routing used by personal logins.
					loginDoanhNghiep.save();
					
					// luu lua chon dang nhap
					Common.putSetting("luachondangnhap", 1, getApplicationContext());
					
					// xoa activity
					finish();

				} 
				else 
				{
					// Server-side rejection: the server's own message is shown and the user stays
					// on the form.
					Toast.makeText(getApplicationContext(), messResult.msgContent, Toast.LENGTH_LONG).show();
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception, for example from a null reply, is only logged; the loading screen has
			// already been hidden by the caller.
			VMLog.e(TAG, "PVCOMBANK_handleLogin : e : " + e.getMessage());
		}
	};


	
	
	
	/*******************************************************************************************************************************
	 * description : ham day la 1 so ham mac dinh cua android
	 *******************************************************************************************************************************/
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// onStart does not reconnect, so the next Google tap starts a fresh connect.
		if (mGoogleApiClient.isConnected()) 
		{
			mGoogleApiClient.disconnect();
		}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();

	}

	/**************************************
	 * @description : ham nhan ket qua tra ve khi ket noi voi google
	 * neu dang nhap thanh cong thi dang nhap tiep vao may chu, neu dang nhap that bai thi co 1 thong bao xuat ra
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 *******************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) 
	{
		VMLog.e(TAG, "onActivityResult : resultCode : " + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		// Only results of the Google resolution intent are handled here.
		if (requestCode == RC_SIGN_IN) 
		{
			// Clearing this lets a later onConnectionFailed launch a new resolution.
			mIntentInProgress = false;

			// With mSignInClicked just cleared, a RESULT_CANCELED result hides the loading screen
			// and stops there; any other non-OK code falls through and reconnects.
			if (resultCode != RESULT_OK) 
			{
				mSignInClicked = false;

				// the error dialogue was canceled, stop requesting sign in
				if (resultCode == RESULT_CANCELED && !mSignInClicked) 
				{
					try 
					{
						runOnUiThread(new Runnable() 
						{

							@Override
							public void run() 
							{
								// hide loading ptogress dialog
								hideLoadingScreen();
							}
						});
					} 
					catch (Exception e) 
					{
						VMLog.e(TAG, "dangNhapTaiKhoanNgoai : e : " + e.getMessage());
					}
					return;

				}
			}

			// we want to keep trying to connect until user intentionally
			// cancel the dialogue
			if (mGoogleApiClient != null) 
			{
				// After an OK result, or any non-cancel failure, connecting again lets the
				// now-resolved account reach onConnected.
				if(!mGoogleApiClient.isConnecting()) 
				{
					mGoogleApiClient.connect();
				}
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) 
	{
		VMLog.e(TAG, "onConnectionFailed : ==========> START");

		// A resolution is launched only when none is already on screen; setting the flag before
		// starting it stops a repeated failure callback from opening a second one.
		if (!mIntentInProgress) 
		{
			VMLog.e(TAG, "onConnectionFailed : ==========> true");
			if (connectionResult.hasResolution()) 
			{
				try 
				{

					VMLog.e(TAG,
							"onConnectionFailed : ============> START "
									+ connectionResult.getResolution()
											.describeContents());

					mIntentInProgress = true;
					startIntentSenderForResult(connectionResult.getResolution()
							.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);


				} catch (IntentSender.SendIntentException e) 
				{
					// If the resolution cannot be started, the flag is cleared and a reconnect is
					// tried, which may lead back to this method.
					VMLog.e(TAG, "onConnectionFailed : e : " + e.getMessage());

					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		}
		else
		{
			// A resolution is already showing, so this failure only removes the loading screen.
			VMLog.e(TAG, "onConnectionFailed : ==========> false");
			
			try 
			{
				runOnUiThread(new Runnable() 
				{

					@Override
					public void run() 
					{
						// hide loading ptogress dialog
						hideLoadingScreen();
					}
				});
			}
			catch (Exception e) 
			{
				VMLog.e(TAG, "dangNhapTaiKhoanNgoai : e : " + e.getMessage());
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) 
	{
		VMLog.e(TAG, "onConnected : ==========> START");

		// The tap has been served; the flag is cleared before the profile is read.
		mSignInClicked = false;
		
		if (mGoogleApiClient != null) 
		{
			// The person is null when no profile is available, and nothing further happens then;
			// otherwise id, display name, account email and image URL go to the server login as
			// LOGIN_WITH_GG.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) 
			{
				// logged in. Get user's information.
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				String sID = currentPerson.getId();
				String sUserName = currentPerson.getDisplayName();
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

				VMLog.e(TAG,"onConnected : ==========> currentPerson.getImage() : " + currentPerson.getImage().getUrl());


				VMLog.e(TAG, "onConnected : email : " + email);
				VMLog.e(TAG, "onConnected : sID : " + sID);
				VMLog.e(TAG, "onConnected : sUserName : " + sUserName);

				dangNhapTaiKhoanNgoai(sID, sUserName, email, currentPerson.getImage().getUrl(), LoginMainActivity.LOGIN_WITH_GG);
			}
		} 
		else 
		{
			// Reached only when the client field is null: the loading screen is hidden and a
			// connection-error toast is shown.
			hideLoadingScreen();
			
			Toast.makeText(getApplicationContext(),
					"Lỗi khi kết nối đến Google. Vui lòng thử lại sau.",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void 
	onConnectionSuspended(int cause) 
	{
		// Any suspension triggers an immediate reconnect while the client exists.
		if (mGoogleApiClient != null) 
		{
			VMLog.e(TAG, "onConnectionSuspended : =============> START");
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData) 
	{

	}
	
	
	
	/********************************
	 * @description : dang nhap bang tai khoan ngoai
	 * @param sId
	 * @param sUserName
	 * @param sUrlAvatar
	 * @param type	: 1 -> facebook ; 2 -> google
	 ******************************/
	public void dangNhapTaiKhoanNgoai(final String sId, final String sUserName, final String email, final String sUrlAvatar, final int type) 
	{
		// Callers may be Google or fragment callbacks, so the loading screen is shown through
		// runOnUiThread.
		VMLog.e(TAG,"dangNhapTaiKhoanNgoai : ==================> START");
		try 
		{
			runOnUiThread(new Runnable() 
			{

				@Override
				public void run() 
				{
					showLoadingScreen();
				}
			});
		} 
		catch (Exception e) 
		{
			VMLog.e(TAG, "dangNhapTaiKhoanNgoai : e : " + e.getMessage());
		}
		// Remembered so that the result handler can copy the provider type into
		// DataFinal.TYPE_ACCOUNT.
		nTypeAcc = type;
		ObjectLoginInputWithOtherApp input = new ObjectLoginInputWithOtherApp();
		input.type = type;
		input.id = sId;
		input.email = email;
		input.nameAlias = sUserName;
		input.avatar = sUrlAvatar;
		input.appId = GMCUtil.APP_ID;
		input.deviceId = 1;
		input.funcId = 21;
		
		
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() 
		{
			
			@Override
			public void onComplete(Object data, boolean isSusccess) 
			{
				// Success needs both the flag and a non-null reply; anything else is treated as
				// failure.
				if (isSusccess && data != null) 
				{
					PVCOMBANK_handleLoginSocial(data);
				} 
				else 
				{
					// On failure the local login state is cleared and the provider is signed out,
					// so the next tap asks again: Facebook's session token is cleared, and
					// Google's default account is cleared before reconnecting.
					Constants.isLogined = false;
					DataFinal.accountInfor = null;

					if (type == LoginMainActivity.LOGIN_WITH_FB) 
					{

						Session currentSession = Session.getActiveSession();
						if (currentSession != null && !currentSession.isClosed()) 
						{
							currentSession.closeAndClearTokenInformation();
						}
					} 
					else if (type == LoginMainActivity.LOGIN_WITH_GG) 
					{
						if (mGoogleApiClient != null) 
						{
							if (mGoogleApiClient.isConnected()) 
							{
								Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
								mGoogleApiClient.disconnect();
								mGoogleApiClient.connect();
							}
						}
					}

					// hide loading ptogress dialog
					hideLoadingScreen();
					
					Toast.makeText(getApplicationContext(), "Không kết nối được với máy chủ. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
				}
			}
		})
		// ham dang nhap
		.loginAccountSocial(this, input);
	}
	
	// ket qua dang nhap ve
	protected void PVCOMBANK_handleLoginSocial(Object data) 
	{
		try 
		{
			// The reply must already be a String; any other type throws and lands in the outer
			// catch.
			MessResult msgResult = new Gson().fromJson((String) data,MessResult.class);
			if (msgResult != null) 
			{
				if (msgResult.msgCode == 1) 
				{
					try 
					{
						// Same JSON round trip as in the business handler, turning the result
						// field into an AccountInfor.
						DataFinal.accountInfor = new Gson().fromJson(new Gson().toJson(msgResult.result),AccountInfor.class);
						if (DataFinal.accountInfor != null) 
						{
							Constants.isLogined = true;
							// luu tru dang nhap
							UserInfor.setUserNameForSession(this, DataFinal.accountInfor.id);
							Common.putSetting(Constants.REMEMBER_ACC, DataFinal.accountInfor.id, this);
							ManageSeed.saveAccount(DataFinal.accountInfor.id, this);
							
							
							if(DataFinal.accountInfor.isToken > 0)
							{
								PVComBankTokenView.IS_ACC_TOKEN = true;
							}
							else
							{
								PVComBankTokenView.IS_ACC_TOKEN = false;
							}

							// Social logins use the account id as the token session, whereas the
							// business path uses walletLogin.
							String sTemp = DataFinal.accountInfor.id;
							VMLog.e(TAG, "PVCOMBANK_handleLoginSocial : sTemp : " + sTemp);
							UserInfor.setTokenSession(this, sTemp);
							// khoi tao token chung
							Data.KhoiTaoTokenChung(this, UserInfor.getTokenSession(this));

							// luu session can viec
							ServiceCanViec.luuSession(this, ServiceCanViec.sessionIdCanViec);
							// khoi tao id cho day gmc
							GMCUtil.addDeviceId(this, DataFinal.accountInfor.id);

							// Success flags are set before layThongTinThongBao, whose completion
							// hides the loading screen and calls onBackPressed.
							GiaoDienQuanLyChat.bDaVaoLogin = false;
							bDangNhapThanhCong = true;

							DataFinal.TYPE_ACCOUNT = nTypeAcc;

							VMLog.e(TAG,
									"PVCOMBANK_handleLoginSocial : nTypeAcc : "+ nTypeAcc);
							VMLog.e(TAG,"PVCOMBANK_handleLoginSocial : UserInfor.getUserName(this) : "+ UserInfor.getUserName(this));
							
							layThongTinThongBao();
							
							// luu lua chon dang nhap
							Common.putSetting("luachondangnhap", 0, getApplicationContext());

						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				} else 
				{
					// A rejected social login hides the loading screen and shows the server's
					// message.
					hideLoadingScreen();
					Toast.makeText(this, "" + msgResult.msgContent,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	};
	
	/******
	 * @description : thong bao nhan ve sau khi dang nhap
	 ****/
	public class ThongBaoSauDangNhap
	{
		/**
		 * Gson target for the notification reply; msgCode 1 means the result list is valid.
		 */
		public int msgCode;
		public String msgContent;
		public ArrayList<ItemThongBaoSauDangNhap> result;
	}

	public class ItemThongBaoSauDangNhap
	{
		public int funcId;
		public int badge; // so luong tin nhan moi
	}
	
	/**Layjson* 
	 * {
    "msgCode": 1,
    "msgContent": "Thành công",
    "result": [
        {
            "funcId": 3,
            "badge": 3
        }
       ]
     }
	 */
	private void layThongTinThongBao() 
	{
		// Reads DataFinal.accountInfor.id when the request is built. Whatever the outcome,
		// completion hides the loading screen and then calls onBackPressed on the UI thread, so
		// this fetch always closes the login screen.
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() 
		{
			
			@Override
			public void onComplete(Object data, boolean isSusccess) 
			{
				hideLoadingScreen();
				
				if(isSusccess && data != null)
				{
					ThongBaoSauDangNhap thongBao = new Gson().fromJson(data.toString(), ThongBaoSauDangNhap.class);
					
					if(thongBao.msgCode == 1)
					{
						ItemThongBaoSauDangNhap item;

						// Running total of the badges for recognised categories, used for the
						// launcher badge.
						int nCountNotify = 0;
						
						for(int i=0;i<thongBao.result.size();i++)
						{
							item = thongBao.result.get(i);
							
							String sKey = "";

							// Each known funcId maps to a settings key. Ids 5 and 6, and unknown
							// ids, are neither stored nor counted. Example: {11,2},{5,4},{3,1}
							// stores 2 and 1 under their keys and gives a total of 3.
							if(item.funcId == 11) 		// thuong mai
							{ 
							    sKey = "KEY_NOTIFICATION_THUONG_MAI";
							    nCountNotify += item.badge;
							} 
							else if(item.funcId == 2) // broadcast
							{ 
							    sKey = "KEY_NOTIFICATION_BROAD_CAST";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 3) // rao vat
							{ 
							    sKey = "KEY_NOTIFICATION_RAO_VAT";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 5 || item.funcId == 6) // quan cao
							{ 
							} 
							else if(item.funcId == 7) // bds
							{ 
							    sKey = "KEY_NOTIFICATION_BAT_DONG_SAN";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 8) // tim viec
							{ 
							    sKey = "KEY_NOTIFICATION_TIM_VIEC";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 9) // viec lam
							{ 
							    sKey = "KEY_NOTIFICATION_VIEC_LAM";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 12) // dia diem
							{ 
							    sKey = "KEY_NOTIFICATION_DIA_DIEM";
								nCountNotify += item.badge;
							} 
							else if(item.funcId == 1) // thong bao chung
							{ 
							    sKey = "KEY_NOTIFICATION_FINANCIAL";
								nCountNotify += item.badge;
							}
							
							// put du lieu
							if (sKey.length() > 0) 
							{
								Common.putSetting(sKey, item.badge, getApplicationContext());
							}
						}
						
						// The badge is written only for a positive total; a total of zero leaves
						// the launcher badge as it was.
						if(nCountNotify > 0)
						{
							VMLog.e(TAG, "onComplete : nCountNotify : " + nCountNotify);
							showBagge(nCountNotify, getApplicationContext());
						}
					}
				}
				
				
				// Leaves the login screen through the routing in onBackPressed.
				runOnUiThread(new Runnable() 
				{
					
					@Override
					public void run() 
					{
						onBackPressed();
					}
				});
			}
		})
		.layThongBaoSauKhiDangNhap(this, DataFinal.accountInfor.id, String.valueOf(GMCUtil.APP_ID), "0");
	}
	
	/**
	 * Writes the count only when the Badge library reports launcher support, targeting a fixed
	 * activity class name in this package; any exception is swallowed.
	 */
	private void showBagge(int sl, Context context) 
	{
		try 
		{
			if (Badge.isBadgingSupported(context))
	        {
				VMLog.e("LoginMainActivity", "co ho tro : " + context.getPackageName());
	            Badge badge = new Badge();
	            
	            badge.mPackage = context.getPackageName();
	            badge.mClass = "com.cynelin.vivimass.giaodien.GiaoDienSplash";
				badge.mBadgeCount = sl;
	            badge.save(context);
	            VMLog.e(TAG, "showBagge : badge.toString() : " + badge.toString());
	        }
	        else
	        {
	        	VMLog.e("LoginMainActivity", "showBagge : khong ho tro");
	        }
		}
		catch (Exception e) 
		{
			
		}
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// After a successful personal or social login, LocationActivity is reopened when its
		// static ViewQuanLy is one of the three management views.
		if(bDangNhapThanhCong
				&& 
				(LocationActivity.ViewQuanLy == LocationActivity.SHOW_QUAN_LY_BDS
					||
					LocationActivity.ViewQuanLy == LocationActivity.SHOW_QUAN_LY_VIEC_LAM
					||
					LocationActivity.ViewQuanLy == LocationActivity.SHOW_QUAN_LY_RAO_VAT
				)) 
		{
			Intent it = new Intent(this, LocationActivity.class);
			startActivity(it);
		}
		else if (nFuncId == 7) 
		{
			// The comparison ignores case; a null accountInfor goes to the single-chat branch.
			if(DataFinal.accountInfor != null && sSendPhone.equalsIgnoreCase(DataFinal.accountInfor.id))
			{
				Intent it = new Intent(this, GiaoDienQuanLyChat.class);
				startActivity(it);
			}
			else 
			{
				// The static funcId is set before the start so that GiaoDienChat can read it.
				GiaoDienChat.FUN_ID_CHAT = nFuncId;
				
				Intent it = new Intent(this, GiaoDienChat.class);
				
				it.putExtra("tamnv_idtin", sIdTin);
				it.putExtra("tamnv_sendphone", sSendPhone);
				
				startActivity(it);
			}
			
		}
		
		// Every path finishes; super.onBackPressed is not called.
		finish();
	}
	
	/*******
	 * @description : du lieu dang nhap bang tai khoan ngoai
	 *****/
	public static class ObjectLoginInputWithOtherApp
	{
		public int type;	// 1 -> facebook ; 2 -> google
		public String id;	// ID TAI KHOAN NGOAI
		public String email; // EMAIL
		public String nameAlias; // TEN TAI KHOAN NGOAI
		public String avatar; // AVATAR
		public int appId; // APP ID
		public int deviceId; // DEVICE ID
		public int funcId; // FUNC ID
		
		/**
		 * Gives a JSON form of all fields.
		 */
		@Override
		public String toString() 
		{
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Stays -1 until a social login starts.
	 */
	private int nTypeAcc = -1;

	@Override
	public void handleSMSResponse(String msg) 
	{
		// Base handling runs first; the message is then forwarded to the personal fragment when it
		// exists.
		super.handleSMSResponse(msg);
		if (mainFragment != null) 
		{
			mainFragment.handleSMS(msg);
		}
	};
}
