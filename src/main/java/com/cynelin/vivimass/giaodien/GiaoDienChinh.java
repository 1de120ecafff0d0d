/*
 * Main screen activity that hosts a two-page ViewPager, with the menu fragment at index 0 and the
 * main fragment at index 1, and turns their listener callbacks into screen launches. Most
 * callbacks pass a string-resource id, or the literal 110, through kiemTraVaChuyenGiaoDien, which
 * either calls the dispatcher chuyenGiaoDien or, when no one is logged in, stores the id in
 * nIdTitle and opens the login screen. onResume then replays that stored id once login is
 * reported. Startup loads bundled asset JSON into static holders and starts location tracking,
 * onResume and onPause fetch ad info, and onStart and push callbacks refresh the notification
 * counts shown by both fragments. Back moves to page 1 first, and only a second press while the
 * exit toast is still visible clears login state and finishes.
 */
package com.cynelin.vivimass.giaodien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.accountlink.AccountLinkActivity;
import activity.base.BaseActivity;
import activity.cardlink.CardLinkActivity;
import activity.chat.GiaoDienQuanLyChat;
import activity.diadiem.GiaoDienDiaDiem;
import activity.feedback.FeedBackActivity;
import activity.guide.GuideActivity;
import activity.payment.PaymentWaterActivity;
import activity.setting.ChangePasswordActivity;
import activity.transfer.GiaoDienMuonTien;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToATMActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCMNDActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.TransferToIDCardActivity;
import activity.transfer.card.Transfer_VIID_Wallet_Activity;
import activity.transfer.card.Transfer_Wallet_VIID_Activity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.transfer.duyetgiaodich.GiaoDienDuyetGiaoDich;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.transfer.inquiry.AccountInquiry;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.GiaoDienMuaMaTheGame;
import activity.transfer.thanhtoan.GiaoDienNapTienDienTu;
import activity.transfer.thanhtoan.GiaoDienThanhToanCuocTruyenHinh;
import activity.transfer.thanhtoan.GiaoDienThanhToanDienThoai;
import activity.transfer.thanhtoan.GiaoDienThanhToanHocPhi;
import activity.transfer.thanhtoan.GiaoDienThanhToanInternet;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
import activity.transfer.thanhtoan.GiaoDienTraTienVay;
import activity.transfer.thanhtoan.GiaodienChungKhoan;
import activity.transfer.thanhtoan.QRCodeActivity;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.transfer.thanhtoan.vexe.GiaoDienThanhToanVeXe;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;
import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import activity.transfer.tuthien.GiaoDienTuThienActivity;
import activity.widget.LoaiTheDialog;
import activity.widget.pvcombank.accused.DanhSachTaiKhoanThuongDungActivity;
import activity.widget.pvcombank.hanmucgiaodich.GiaoDienHanMucGiaoDich;
import activity.widget.pvcombank.ruttien.DangKiTaiKhoanRutTienActivity;
import activity.widget.pvcombank.ruttien.DangKiTheRutTienActivity;
import activity.widget.pvcombank.ruttien.GiaoDienRutTien;
import activity.widget.pvcombank.ruttien.RutTienVeTaiKhoanActivity;
import activity.widget.pvcombank.ruttien.RutTienVeThectivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.GiaoDienThongTinViDoanhNghiep;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.plus.Plus;
import com.google.gson.Gson;
import com.cynelin.GCMIntentService;
import com.cynelin.R;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.UnbindSoftTokenActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.activity.hardtoken.UnBindHardTokenActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.activity.map.chat.service.CHATService;
import com.caltanor.activity.map.chat.service.CHAT_InternetService;
import com.caltanor.activity.map.tool.MyServiceGPS;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.Common;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class GiaoDienChinh extends BaseActivity
{
	/**
	 * Boolean intent extra read in onCreate; when true, the notification screen (id 110) is
	 * requested through the login gate as soon as the activity is created.
	 */
	public static final String KEY_NOTIFICATION = "notification";
	public static final String KEY_CHAT = "chat";
	public static final String KEY_FIRST_RUN_APP = "first_run_app";
	/**
	 * Preference key for the one-time guide; onCreate opens GuideActivity only while this flag is
	 * not yet stored as true.
	 */
	public static final String KEY_FIRST_OPEN_GUIDE = "first_open_guide";
	private String TAG = "GiaoDienChinh";
	private ViewPager viewPager;
	private ScreenSlidePagerAdapter adapter;
	private ArrayList<Fragment> fList;
	private Toast toastExit;
	/**
	 * Assigned this activity in onCreate; a later-created instance overwrites it, and nothing
	 * shown here clears it.
	 */
	public static GiaoDienChinh instance;
	private int nIndexLoading = 0;
	/**
	 * Destination id waiting for login, or -1 when none; set by the login gates, replayed by
	 * onResume once Constants.isLogined is true, and cleared at the start of chuyenGiaoDien.
	 */
	private int nIdTitle = -1;
	private int nDem = 0;

	/**
	 * Lets the base class handle the speech result first, then only logs the recognised text.
	 */
	@Override
	public void onResultSpeech(String str)
	{
		super.onResultSpeech(str);
		VMLog.d(TAG, "gd chinh  : " + str);
	}
	/**
	 * Dispatcher from a menu/button id to the activity it opens; it does no login check itself, so
	 * callers that need one must go through kiemTraVaChuyenGiaoDien. The first matching branch
	 * wins, and any id with no branch (including -1 or 0) falls through to the "coming soon" toast
	 * at the end.
	 */
	private void chuyenGiaoDien(int idTitle)
	{
		// Clearing the pending id before launching makes an onResume replay happen once; without
		// it every later resume would reopen the same screen.
		nIdTitle = -1;
		VMLog.e(TAG, "chuyenGiaoDien : idTitle : " + idTitle);
		if (idTitle == R.string.financer_viewer_wallet_to_wallet)
		{
			// chuyen tien vi
			startActivity(new Intent(GiaoDienChinh.this, TransferMoneyActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_wallet_to_BankCard)
		{
			// chuyen tien sang the
			TienIch.bThayDoi = false;
			// Resets the shared TienIch.bThayDoi flag before opening the screen; the same reset
			// precedes several other transfer screens and the login screen.
			startActivity(new Intent(GiaoDienChinh.this, TransferToCardActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_tai_khoan_rut_tien)
		{
			startActivity(new Intent(GiaoDienChinh.this, DangKiTaiKhoanRutTienActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_the_nhan_tien)
		{
			startActivity(new Intent(GiaoDienChinh.this, DangKiTheRutTienActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_rut_tien_ve_tai_khoan)
		{
			startActivity(new Intent(GiaoDienChinh.this, RutTienVeTaiKhoanActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_chuyen_tien_vi_khac)
		{
			TienIch.bThayDoi = false;
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienChuyenTienDenViKhac.class));
		}
		else if (idTitle == R.string.financer_viewer_rut_tien_ve_the)
		{
			startActivity(new Intent(GiaoDienChinh.this, RutTienVeThectivity.class));
		}
		else if (idTitle == R.string.financer_viewer_chuyen_tien_thuong_dung || idTitle == R.string.financer_viewer_thuong_dung)
		{
			// Two different menu ids lead to the same frequently-used-accounts list.
			startActivity(new Intent(GiaoDienChinh.this, DanhSachTaiKhoanThuongDungActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_change_token_type)
		{
			startActivity(new Intent(GiaoDienChinh.this, ChangeTokenTypeActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_Registration_hardToken)
		{
			startActivity(new Intent(GiaoDienChinh.this, RegisterHardTokenActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_Cancellation_hardToken)
		{
			startActivity(new Intent(GiaoDienChinh.this, UnBindHardTokenActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_Cancellation_softToken)
		{
			startActivity(new Intent(GiaoDienChinh.this, UnbindSoftTokenActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_security)
		{
			// no action for this item
		}
		else if (idTitle == R.string.financer_viewer_change_token_type)
		{
			startActivity(new Intent(GiaoDienChinh.this, ChangeTokenTypeActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_inquiry || idTitle == R.string.sao_ke)
		{
			// When the stored financial notification count is positive, the badge is cleared and a
			// checkpoint (funcId 1, the logged-in account id, current time) is posted before the
			// inquiry screen opens. This dereferences DataFinal.accountInfor, so it relies on the
			// caller having passed the login gate.
			int sl = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", this);
			if (sl > 0)
			{
				GCMIntentService.clearBaggeFinancial(getApplicationContext());
				CHATService.CheckPointChat check = new CHATService.CheckPointChat();
				check.appId = GMCUtil.APP_ID;
				check.funcId = 1;
				check.id = DataFinal.accountInfor.id;
				check.time = System.currentTimeMillis();
				check.idDoiTac = "";
				// The completion callback is empty, so the inquiry screen opens whether or not the
				// checkpoint request succeeds, and failures are silent.
				new CHAT_InternetService(new InternetServiceRootHandle()
				{
					@Override
					public void onComplete(Object data, boolean isSusccess)
					{
					}
				}).checkPointChat(this, check);
			}
			startActivity(new Intent(GiaoDienChinh.this, AccountInquiry.class));
		}
		else if (idTitle == R.string.financer_viewer_wallet_to_bank)
		{
			TienIch.bThayDoi = false;
			startActivity(new Intent(GiaoDienChinh.this, TransferToBankActivity.class));
		}
		else if (idTitle == R.string.tai_khoan_lien_ket)
		{
			TienIch.bThayDoi = false;
			startActivity(new Intent(GiaoDienChinh.this, GiaodienTaiKhoanLienKet.class));
		}
		else if (idTitle == R.string.financer_viewer_wallet_to_id)
		{
			startActivity(new Intent(GiaoDienChinh.this, TransferToIDCardActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_wallet_to_BankCard)
		{
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
		else if (idTitle == R.string.financer_viewer_wallet_to_viid)
		{
			startActivity(new Intent(GiaoDienChinh.this, Transfer_Wallet_VIID_Activity.class));
		}
		else if (idTitle == R.string.financer_viewer_bankcard_link_wallet)
		{
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
		else if (idTitle == R.string.financer_viewer_viid_to_wallet)
		{
			startActivity(new Intent(GiaoDienChinh.this, Transfer_VIID_Wallet_Activity.class));
		}
		else if (idTitle == R.string.financer_viewer_Fee_for_cash)
		{
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
		else if (idTitle == R.string.financer_viewer_changepasswordwallet)
		{
			startActivity(new Intent(GiaoDienChinh.this, ChangePasswordActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_Token)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienToken.class));
		}
		else if (idTitle == R.string.financer_viewer_electricity)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienThanhToanTienDien.class));
		}
		else if (idTitle == R.string.financer_viewer_water)
		{
			startActivity(new Intent(GiaoDienChinh.this, PaymentWaterActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_updateInfo)
		{
			// The shared TienIch.bCaNhan flag picks the screen: true opens
			// PVCOMBANKUpdateAccountInfoActivity, false opens GiaoDienThongTinViDoanhNghiep.
			if (TienIch.bCaNhan)
			{
				startActivity(new Intent(GiaoDienChinh.this, PVCOMBANKUpdateAccountInfoActivity.class));
			}
			else
			{
				startActivity(new Intent(GiaoDienChinh.this, GiaoDienThongTinViDoanhNghiep.class));
			}
		}
		else if (idTitle == R.string.financer_viewer_account_links)
		{
			startActivity(new Intent(GiaoDienChinh.this, AccountLinkActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_bankcard_links)
		{
			startActivity(new Intent(GiaoDienChinh.this, CardLinkActivity.class));
		}
		else if (idTitle == R.string.financer_viewer_chuyen_tien_tan_nha)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienChuyenTienTanNha.class));
		}
		else if (idTitle == R.string.muon_tien)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienMuonTien.class));
		}
		else if (idTitle == R.string.rut_tien)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienRutTien.class));
		}
		else if (idTitle == R.string.financer_viewer_transaction_limit)
		{
			startActivity(new Intent(GiaoDienChinh.this, GiaoDienHanMucGiaoDich.class));
		}
		else if (idTitle == 110)
		{
			// 110 is a literal, not a string resource; both notification entry points
			// (suKienChonThongBao and the KEY_NOTIFICATION extra) use it to reach
			// showPushActivity.
			Intent it = new Intent(GiaoDienChinh.this, showPushActivity.class);
			startActivity(it);
		}
		else if (idTitle == R.string.tang_qua)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienTangQua.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_viettel)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienThanhToanDienThoai.class);
			// The payment screen receives the chosen id under "tamnv_id_thanhtoan", so one
			// activity serves every phone provider; this branch passes the constant, the next one
			// passes idTitle itself.
			it.putExtra("tamnv_id_thanhtoan", R.string.financer_viewer_viettel);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_mobifone || idTitle == R.string.financer_viewer_vinaphone || idTitle == R.string.financer_viewer_vietnamobile || idTitle == R.string.financer_viewer_gmobile)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienThanhToanDienThoai.class);
			it.putExtra("tamnv_id_thanhtoan", idTitle);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_mua_the_game)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienMuaMaTheGame.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_nap_game)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienNapTienDienTu.class);
			startActivity(it);
		}
		else if (idTitle == R.string.nap_tien_tu_the_bank)
		{
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienNapTienTuTheNganHang.class);
			startActivity(it);
		}
		else if (idTitle == R.string.chat_vi)
		{
			// FUNC_ID is static, so the value written here (19 for chat, 4 before the feedback
			// screen) stays in effect until the next write.
			GiaoDienQuanLyChat.FUNC_ID = 19;
			Intent it = new Intent(GiaoDienChinh.this, GiaoDienQuanLyChat.class);
			startActivity(it);
		}
		else if (idTitle == R.string.feedback)
		{
			GiaoDienQuanLyChat.FUNC_ID = 4;
			Intent it = new Intent(GiaoDienChinh.this, FeedBackActivity.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_chuyen_tien_tiet_kiem)
		{
			// From here on the intents are built with the application context; that is enough for
			// an explicit component target, as startActivity is still called on this activity.
			Intent it = new Intent(getApplicationContext(), GiaoDienGuiTietKiem.class);
			startActivity(it);
		}
		else if (idTitle == R.string.duyet_giao_dich)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienDuyetGiaoDich.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_nap_game)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienNapTienDienTu.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_Internet)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienThanhToanInternet.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_Movie_ticketst)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienDatVeXemPhim.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_Airfare)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienDatVeMayBay.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_tu_thien)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienTuThienActivity.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_Television)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienThanhToanCuocTruyenHinh.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_tra_tien_vay)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienTraTienVay.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_atm)
		{
			Intent it = new Intent(getApplicationContext(), TransferToATMActivity.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_chung_khoan)
		{
			Intent it = new Intent(getApplicationContext(), GiaodienChungKhoan.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_tuition_fee)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienThanhToanHocPhi.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_cmnd)
		{
			Intent it = new Intent(getApplicationContext(), TransferToCMNDActivity.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_car_tickets)
		{
			// Car and train tickets open the same activity with no extra, so that screen cannot
			// tell from the intent which of the two was chosen.
			Intent it = new Intent(getApplicationContext(), GiaoDienThanhToanVeXe.class);
			startActivity(it);
		}
		else if (idTitle == R.string.financer_viewer_Train_tickets)
		{
			Intent it = new Intent(getApplicationContext(), GiaoDienThanhToanVeXe.class);
			startActivity(it);
		}
		else if (idTitle == R.string.qr_the_cao)
		{
			Intent it = new Intent(getApplicationContext(), QRCodeActivity.class);
			startActivity(it);
		}
		else
		{
			// Fallback for every id without a branch above.
			Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Display size is measured only for the log line below; nothing else uses width or height.
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		VMLog.e(TAG, "onCreate : width : " + width + " - height : " + height);

		// Published before khoiTaoBanDau and the fragments are built, so code reached during
		// construction can already see this instance.
		instance = this;
		// Runs before the fragments are created, so the bank list, category data, card types,
		// location flags and base URLs are in their static holders by the time the fragments use
		// them.
		khoiTaoBanDau();
		setContentView(R.layout.activity_giao_dien_chinh);
		viewPager = (ViewPager) findViewById(R.id.giaodienchinh_viewpager);
		// Order is fixed: index 0 must be MenuLayout and index 1 LayoutChinh, because every cast
		// of fList.get(0) and fList.get(1) in this class depends on it.
		fList = new ArrayList<Fragment>();
		// Menu fragment callbacks: login and logout are handled directly, the location screen
		// opens without login, and every other item goes through the login gate.
		fList.add(new MenuLayout(this, new MenuLayout.MenuLayout_Listener()
		{
			@Override
			public void suKienChonItem(int idItem)
			{
				// Opening login from the menu records no pending id, so nothing is replayed after
				// it.
				if (idItem == R.string.dang_nhap)
				{
					VMLog.e(TAG, "suKienChonItem : TienIch.bCaNhan : " + TienIch.bCaNhan);

					TienIch.bThayDoi = false;
					Intent it = new Intent(getApplicationContext(), LoginMainActivity.class);
					startActivity(it);
				}
				else if (idItem == R.string.dang_xuat)
				{
					// Logout: drops the account and login flag, closes any open Facebook session
					// and clears its token, clears the default Google account, zeroes three
					// notification counters, then reinitialises both fragments so they redraw in
					// logged-out state.
					if (viewPager != null)
					{
						DataFinal.accountInfor = null;
						Constants.isLogined = false;
						Session currentSession = Session.getActiveSession();
						if (currentSession != null && !currentSession.isClosed())
						{
							currentSession.closeAndClearTokenInformation();
						}

						// clearDefaultAccount needs a connected client, hence the isConnected
						// check; the client is disconnected and reconnected so it is ready again
						// for a later sign-in.
						if (DataFinal.mGoogleApiClient != null && DataFinal.mGoogleApiClient.isConnected())
						{
							Plus.AccountApi.clearDefaultAccount(DataFinal.mGoogleApiClient);
							DataFinal.mGoogleApiClient.disconnect();
							DataFinal.mGoogleApiClient.connect();
						}
						Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", 0, GiaoDienChinh.this);
						Common.putSetting("KEY_NOTIFICATION_TIEN_DIEN", 0, GiaoDienChinh.this);
						Common.putSetting("KEY_NOTIFICATION_CHAT_VI", 0, GiaoDienChinh.this);
						((LayoutChinh) fList.get(1)).khoiTaoBanDau();
						((MenuLayout) fList.get(0)).khoiTaoDanhSachItemDanhMuc();
					}
				}
				else if (idItem == R.string.sao_ke)
				{
					if (!Constants.isLogined)
					{
						nIdTitle = R.string.sao_ke;
						showLogin();
					}
					else
					{

						chuyenGiaoDien(R.string.sao_ke);
					}
				}
				else if (idItem == R.string.diem_giao_dich)
				{
					Intent it = new Intent(getApplicationContext(), GiaoDienDiaDiem.class);
					startActivity(it);
				}
				else
				{
					// Same rule as kiemTraVaChuyenGiaoDien: when logged out, remember the id and
					// open login; otherwise dispatch now.
					if (!Constants.isLogined)
					{
						nIdTitle = idItem;
						showLogin();
					}
					else
					{
						chuyenGiaoDien(idItem);
					}
				}
			}

			@Override
			public void suKienAnNutNext()
			{
				// Moves from the menu page to the main page.
				viewPager.setCurrentItem(1);
			}

			// Passes the chosen wallet type to the main fragment, which rebuilds its content for
			// it.
			@Override
			public void suKienChonLoaiVi(int nType)
			{
				((LayoutChinh) fList.get(1)).khoiTaoViDoanhNghiep(nType);
			}
		}));
		// Main fragment callbacks. The small codes 1 to 5 and 100 to 103 are button codes; any
		// other value is treated as a string-resource id. Example: nType 3 becomes
		// kiemTraVaChuyenGiaoDien(R.string.sao_ke), while an unknown id ends in the dispatcher's
		// "coming soon" toast after the login gate.
		fList.add(new LayoutChinh(this, new LayoutChinh.LayoutChinh_Listener()
		{
			@Override
			public void suKienChonButton(int nType)
			{
				VMLog.e(TAG, "suKienChonButton : nType : " + nType);
				if (nType == 3)
				{
					kiemTraVaChuyenGiaoDien(R.string.sao_ke);
				}
				else if (nType == 1)
				{
					kiemTraVaChuyenGiaoDien(R.string.rut_tien);
				}
				else if (nType == 2)
				{
					kiemTraVaChuyenGiaoDien(R.string.muon_tien);
				}
				else if (nType == 4)
				{
					// Codes 4 and 5 open the inquiry screen on a specific tab ("tamnv_index_saoke"
					// 1 or 2). When logged out they store plain sao_ke as pending, so after login
					// the replay opens the inquiry screen without that tab extra.
					if (!Constants.isLogined)
					{
						nIdTitle = R.string.sao_ke;
						showLogin();
					}
					else
					{
						int sl = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", GiaoDienChinh.this);
						if (sl > 0)
						{
							GCMIntentService.clearBaggeFinancial(getApplicationContext());
							CHATService.CheckPointChat check = new CHATService.CheckPointChat();
							check.appId = GMCUtil.APP_ID;
							check.funcId = 1;
							check.id = DataFinal.accountInfor.id;
							// Unlike the other two checkpoint calls, this timestamp is set one
							// second ahead of the current time.
							check.time = System.currentTimeMillis() + 1000;
							check.idDoiTac = "";
							new CHAT_InternetService(new InternetServiceRootHandle()
							{
								@Override
								public void onComplete(Object data, boolean isSusccess)
								{
								}
							}).checkPointChat(GiaoDienChinh.this, check);
						}
						Intent it = new Intent(GiaoDienChinh.this, AccountInquiry.class);
						it.putExtra("tamnv_index_saoke", 1);
						startActivity(it);
					}
				}
				else if (nType == 5)
				{
					if (!Constants.isLogined)
					{
						nIdTitle = R.string.sao_ke;
						showLogin();
					}
					else
					{
						int sl = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", GiaoDienChinh.this);
						if (sl > 0)
						{
							GCMIntentService.clearBaggeFinancial(getApplicationContext());
							CHATService.CheckPointChat check = new CHATService.CheckPointChat();
							check.appId = GMCUtil.APP_ID;
							check.funcId = 1;
							check.id = DataFinal.accountInfor.id;
							check.time = System.currentTimeMillis();
							check.idDoiTac = "";
							new CHAT_InternetService(new InternetServiceRootHandle()
							{
								@Override
								public void onComplete(Object data, boolean isSusccess)
								{
								}
							}).checkPointChat(GiaoDienChinh.this, check);
						}
						Intent it = new Intent(GiaoDienChinh.this, AccountInquiry.class);
						it.putExtra("tamnv_index_saoke", 2);
						startActivity(it);
					}
				}
				else if (nType == 100)
				{
					kiemTraVaChuyenGiaoDien(R.string.chat_vi);
				}
				else if (nType == 101)
				{
					kiemTraVaChuyenGiaoDien(R.string.feedback);
				}
				else if (nType == 102)
				{
					kiemTraVaChuyenGiaoDien(R.string.user_guide);
				}
				else if (nType == 103)
				{
					kiemTraVaChuyenGiaoDien(R.string.qr_the_cao);
				}
				else if (nType == R.string.financer_viewer_updateInfo)
				{
					kiemTraVaChuyenGiaoDien(R.string.financer_viewer_updateInfo);
				}
				else if (nType == R.string.dang_xuat)
				{
					// Same logout as the menu version, except that when no open Facebook session
					// exists a new one is created, made active and closed with token clearing, so
					// a cached token is cleared as well.
					if (viewPager != null)
					{
						DataFinal.accountInfor = null;
						Constants.isLogined = false;
						Session currentSession = Session.getActiveSession();
						if (currentSession != null && !currentSession.isClosed())
						{
							currentSession.closeAndClearTokenInformation();
						}
						else
						{
							Session currentSession1 = new Session(GiaoDienChinh.this);
							Session.setActiveSession(currentSession1);
							currentSession1.closeAndClearTokenInformation();
						}

						if (DataFinal.mGoogleApiClient != null && DataFinal.mGoogleApiClient.isConnected())
						{
							Plus.AccountApi.clearDefaultAccount(DataFinal.mGoogleApiClient);
							DataFinal.mGoogleApiClient.disconnect();
							DataFinal.mGoogleApiClient.connect();
						}
						Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", 0, GiaoDienChinh.this);
						Common.putSetting("KEY_NOTIFICATION_TIEN_DIEN", 0, GiaoDienChinh.this);
						Common.putSetting("KEY_NOTIFICATION_CHAT_VI", 0, GiaoDienChinh.this);
						((LayoutChinh) fList.get(1)).khoiTaoBanDau();
						((MenuLayout) fList.get(0)).khoiTaoDanhSachItemDanhMuc();
					}
				}
				else if (nType == R.string.dang_nhap)
				{
					VMLog.e(TAG, "suKienChonItem : TienIch.bCaNhan : " + TienIch.bCaNhan);

					TienIch.bThayDoi = false;
					Intent it = new Intent(getApplicationContext(), LoginMainActivity.class);
					startActivity(it);
				}
				else if (nType == R.string.nap_tien_tu_the_bank)
				{
					chuyenGiaoDien(R.string.nap_tien_tu_the_bank);
				}
				else if (nType == R.string.financer_viewer_wallet_to_bank)
				{
					kiemTraVaChuyenGiaoDien(R.string.financer_viewer_wallet_to_bank);
				}
				else if (nType == R.string.financer_viewer_atm)
				{
					chuyenGiaoDien(R.string.financer_viewer_atm);
				}
				else if (nType == R.string.financer_viewer_cmnd)
				{
					chuyenGiaoDien(R.string.financer_viewer_cmnd);
				}
				else if (nType == R.string.financer_viewer_car_tickets)
				{
					chuyenGiaoDien(R.string.financer_viewer_car_tickets);
				}
				else if (nType == R.string.financer_viewer_chuyen_tien_tan_nha)
				{
					chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_tan_nha);
				}
				else
				{
					// All remaining ids pass through the login gate.
					kiemTraVaChuyenGiaoDien(nType);
				}
			}

			@Override
			public void suKienBamNutMenu()
			{
				// Menu button switches to page 0.
				viewPager.setCurrentItem(0);
			}

			// List items mostly dispatch straight to chuyenGiaoDien without a login check; only
			// wallet_to_bank and ids that match none of the listed branches go through the gate.
			@Override
			public void suKienChonListItem(int nID)
			{
				TienIch.bThayDoi = false;
				if (nID == R.string.huong_dan_nap_tien)
				{
					// Top-up guide dialog: positions 1 to 4 map to bank-card top-up and gifting
					// (both ungated) and to the money-borrowing and wallet-to-wallet screens (both
					// gated); any other position does nothing.
					DialogHuongDanNapTien dialog = new DialogHuongDanNapTien(GiaoDienChinh.this, new DialogHuongDanNapTien.DialogHuongDanListener()
					{
						@Override
						public void clickOnWebViewListener(int position)
						{
							VMLog.d(TAG, "clickOnWebViewListener : " + position);
							switch (position)
							{
							case 1:
								// nap tien tu ngan hang
								chuyenGiaoDien(R.string.nap_tien_tu_the_bank);
								break;
							case 2:
								kiemTraVaChuyenGiaoDien(R.string.muon_tien);
								break;
							case 3:
								/* chuyển tiền đến các ví khác */
								kiemTraVaChuyenGiaoDien(R.string.financer_viewer_wallet_to_wallet);
								break;
							case 4:
								chuyenGiaoDien(R.string.tang_qua);
								break;
							default:
								break;
							}
						}
					}, DialogHuongDanNapTien.HD_NAP_TIEN);
					dialog.show();
				}
				else if (nID == R.string.nap_tien_tu_the_bank)
				{
					chuyenGiaoDien(R.string.nap_tien_tu_the_bank);
				}
				else if (nID == R.string.financer_viewer_wallet_to_wallet)
				{
					chuyenGiaoDien(R.string.financer_viewer_wallet_to_wallet);
				}
				else if (nID == R.string.financer_viewer_wallet_to_bank)
				{
					kiemTraVaChuyenGiaoDien(R.string.financer_viewer_wallet_to_bank);
				}
				else if (nID == R.string.financer_viewer_wallet_to_BankCard)
				{
					chuyenGiaoDien(R.string.financer_viewer_wallet_to_BankCard);
				}
				else if (nID == R.string.financer_viewer_atm)
				{
					chuyenGiaoDien(R.string.financer_viewer_atm);
				}
				else if (nID == R.string.financer_viewer_cmnd)
				{
					chuyenGiaoDien(R.string.financer_viewer_cmnd);
				}
				else if (nID == R.string.financer_viewer_car_tickets)
				{
					chuyenGiaoDien(R.string.financer_viewer_car_tickets);
				}
				else if (nID == R.string.financer_viewer_Train_tickets)
				{
					chuyenGiaoDien(R.string.financer_viewer_Train_tickets);
				}
				else if (nID == R.string.financer_viewer_Movie_ticketst)
				{
					chuyenGiaoDien(R.string.financer_viewer_Movie_ticketst);
				}
				else if (nID == R.string.financer_viewer_chuyen_tien_tan_nha)
				{
					chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_tan_nha);
				}
				else if (nID == R.string.financer_viewer_chuyen_tien_vi_khac)
				{
					chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_vi_khac);
				}
				else if (nID == R.string.financer_viewer_chuyen_tien_tiet_kiem)
				{
					chuyenGiaoDien(R.string.financer_viewer_chuyen_tien_tiet_kiem);
				}
				else if (nID == R.string.financer_viewer_tu_thien)
				{
					chuyenGiaoDien(R.string.financer_viewer_tu_thien);
				}
				else if (nID == R.string.financer_viewer_Airfare)
				{
					chuyenGiaoDien(R.string.financer_viewer_Airfare);
				}
				else if (nID == R.string.financer_viewer_viettel)
				{
					chuyenGiaoDien(R.string.financer_viewer_viettel);
				}
				else if (nID == R.string.financer_viewer_nap_game)
				{
					chuyenGiaoDien(R.string.financer_viewer_nap_game);
				}
				else if (nID == R.string.financer_viewer_mua_the_game)
				{
					chuyenGiaoDien(R.string.financer_viewer_mua_the_game);
				}
				else if (nID == R.string.financer_viewer_chung_khoan)
				{
					chuyenGiaoDien(R.string.financer_viewer_chung_khoan);
				}
				else if (nID == R.string.financer_viewer_tuition_fee)
				{
					chuyenGiaoDien(R.string.financer_viewer_tuition_fee);
				}
				else if (nID == R.string.tang_qua)
				{
					chuyenGiaoDien(R.string.tang_qua);
				}
				else if (nID == R.string.financer_viewer_tra_tien_vay)
				{
					chuyenGiaoDien(R.string.financer_viewer_tra_tien_vay);
				}
				else if (nID == R.string.financer_viewer_Television)
				{
					chuyenGiaoDien(R.string.financer_viewer_Television);
				}
				else if (nID == R.string.financer_viewer_electricity)
				{
					chuyenGiaoDien(R.string.financer_viewer_electricity);
				}
				else if (nID == R.string.financer_viewer_water)
				{
					chuyenGiaoDien(R.string.financer_viewer_water);
				}
				else if (nID == R.string.financer_viewer_tra_tien_vay)
				{
					chuyenGiaoDien(R.string.financer_viewer_tra_tien_vay);
				}
				else if (nID == R.string.financer_viewer_Internet)
				{
					chuyenGiaoDien(R.string.financer_viewer_Internet);
				}
				else if (nID == R.string.financer_viewer_Train_tickets)
				{
					Toast.makeText(GiaoDienChinh.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
				}
				else if (nID == R.string.financer_viewer_car_tickets)
				{
					Toast.makeText(GiaoDienChinh.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
				}
				else if (nID == R.string.financer_viewer_insurance)
				{
					// Insurance and shopping items only show the "coming soon" toast.
					Toast.makeText(GiaoDienChinh.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
				}
				else if (nID == R.string.financer_viewer_mua_sam)
				{
					Toast.makeText(GiaoDienChinh.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
				}
				else if (nID == R.string.user_guide)
				{
					// The user guide opens directly from the list, with no login check.
					Intent it = new Intent(getApplicationContext(), GuideActivity.class);
					startActivity(it);
				}
				else
				{
					// Any other list id is gated: stored as pending when logged out, dispatched
					// when logged in.
					if (!Constants.isLogined)
					{
						nIdTitle = nID;
						showLogin();
					}
					else
					{
						chuyenGiaoDien(nID);
					}
				}
			}

			@Override
			public void suKienChonThongBao()
			{
				// Notification icon requests id 110 through the login gate.
				kiemTraVaChuyenGiaoDien(110);
			}
		}));
		// The adapter returns the instances in fList, so the fragments shown are the same objects
		// the callbacks cast and call.
		adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Starts on the main page; the menu is reached by swiping or via suKienBamNutMenu.
		viewPager.setCurrentItem(1);

		Bundle bund = getIntent().getExtras();
		if (bund != null)
		{
			// getBoolean returns false when the key is missing, so only an explicit true opens the
			// notification screen.
			boolean bKT = bund.getBoolean(KEY_NOTIFICATION);
			if (bKT)
			{
				kiemTraVaChuyenGiaoDien(110);
			}
			else
			{
				VMLog.e(TAG, "onCreate : ===============> false");
			}
		}
		// mở view guide one time
		if (!TienIch.layDuLieuBoolean(getApplicationContext(), KEY_FIRST_OPEN_GUIDE))
		{
			// The flag is saved before the guide is started, so later creations of this activity
			// skip it even if the guide is left early.
			TienIch.luuDuLieu(getApplicationContext(), KEY_FIRST_OPEN_GUIDE, true);
			Intent it = new Intent(getApplicationContext(), GuideActivity.class);
			startActivity(it);
		}
	}

	/**
	 * Refreshes only when both fragments exist and an account is loaded: the main fragment is
	 * reinitialised, the menu balance refreshed, and notification counts redrawn.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		if (fList != null && fList.size() > 1 && DataFinal.accountInfor != null)
		{
			((LayoutChinh) fList.get(1)).khoiTaoBanDau();
			((MenuLayout) fList.get(0)).refreshSoTien();
			khoiTaoNotification();
		}
	}

	/**
	 * Login gate. Example: logged out and asked for R.string.feedback, nIdTitle becomes that id
	 * and login opens; when login sets Constants.isLogined and this activity resumes, onResume
	 * calls chuyenGiaoDien(feedback), which resets nIdTitle to -1. If login is left without
	 * logging in, the id stays pending for a later successful login.
	 */
	private void kiemTraVaChuyenGiaoDien(int idTitle)
	{
		if (!Constants.isLogined)
		{
			nIdTitle = idTitle;
			showLogin();
		}
		else
		{
			chuyenGiaoDien(idTitle);
		}

	}

	private void showLogin()
	{
		// Started without requesting a result; the return from login is noticed only through
		// onResume and Constants.isLogined.
		Intent it = new Intent(getApplicationContext(), LoginMainActivity.class);
		startActivity(it);
	}

	private void khoiTaoBanDau()
	{
		// The two location flags are read before kiemTraDichVuDinhVi, which depends on
		// bStatusEnableFollow.
		ServiceDynamicLocation.bStatusChoPhepXemViTri = ServiceDynamicLocation.getTrangThaiXemDinhVi(this);
		ServiceDynamicLocation.bStatusEnableFollow = ServiceDynamicLocation.getTrangThaiPhatDinhVi(this);
		fixBank();
		kiemTraDichVuDinhVi();
		fixDMT();
		fixLoaiThe();
		TimDuongV2();
		VMLog.e(TAG, "khoiTaoBanDau : ===========================> 124");

	}

	/**
	 * Called on every pause; fetches ad info and replaces the cached copy, refreshing the main
	 * fragment's ad, only when the trimmed toString forms differ ignoring case. If nothing is
	 * cached yet, the comparison throws inside the try and the response is dropped; getTTQC2
	 * covers that first load. Parse failures are also swallowed.
	 */
	public void getTTQC()
	{
		PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle()
		{
			@Override
			public void onComplete(Object data, boolean isSusccess)
			{
				if (isSusccess && data != null)
				{
					try
					{
						ObjectThongTinQuangCao temp = new Gson().fromJson(data.toString(), ObjectThongTinQuangCao.class);
						if (!temp.toString().trim().equalsIgnoreCase(DataFinal.thongTinQuangCao.toString().trim()))
						{
							DataFinal.thongTinQuangCao = temp;
							((LayoutChinh) fList.get(1)).initQuangCao();
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		});
		service.getThongTinQuangCao(this, Common.is3GConnection(this));
	}

	/**
	 * Called from onResume; sends a request only when no ad info is cached yet, then stores the
	 * parsed result and refreshes the main fragment's ad.
	 */
	public void getTTQC2()
	{
		if (DataFinal.thongTinQuangCao == null)
		{
			PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle()
			{
				@Override
				public void onComplete(Object data, boolean isSusccess)
				{
					if (isSusccess && data != null)
					{
						try
						{
							DataFinal.thongTinQuangCao = new Gson().fromJson(data.toString(), ObjectThongTinQuangCao.class);
							((LayoutChinh) fList.get(1)).initQuangCao();
						}
						catch (Exception e)
						{
						}
					}
				}
			});
			service.getThongTinQuangCao(this, Common.is3GConnection(this));
		}

	}

	/**
	 * Loads the LogDMT.txt asset, parsing it into the static category object and also keeping the
	 * raw JSON in DataDefault. A missing asset gives a null stream and is skipped; parse errors
	 * are printed and leave the previous values.
	 */
	private void fixDMT()
	{
		try
		{
			InputStream stream = openAssetFile("LogDMT.txt");
			if (stream != null)
			{
				String data = stringFromInputStream(stream);
				if (data != null)
				{
					ViewDanhMucTraiThongTinTongHop.temp = new Gson().fromJson(data, CmRealTimeCategory.class);
					DataDefault.DuLieuDanhMucTrai = data;
				}
				else
				{
					VMLog.e(TAG, "dmt:null");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Parses the banks_goc asset into TienIch.arrBank. The size log dereferences banks, so a file
	 * without that field throws here and the exception is only printed.
	 */
	private void fixBank()
	{
		try
		{
			InputStream stream = openAssetFile("banks_goc");
			if (stream != null)
			{
				String data = stringFromInputStream(stream);
				if (data != null)
				{
					TienIch.arrBank = new Gson().fromJson(data, TienIch.ArrayBankInfo.class);
					VMLog.e(TAG, "fixBank : TienIch.arrBank.banks.size() : " + TienIch.arrBank.banks.size());
				}
				else
				{
					VMLog.e(TAG, "dmt:null");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the LoaiThe asset text unparsed in LoaiTheDialog.JSON_LOAI_THE, to be parsed by that
	 * dialog.
	 */
	private void fixLoaiThe()
	{
		try
		{
			InputStream stream = openAssetFile("LoaiThe");
			if (stream != null)
			{
				String data = stringFromInputStream(stream);
				if (data != null)
				{
					VMLog.e(TAG, "loaiThe:" + data);
					LoaiTheDialog.JSON_LOAI_THE = data;
				}
				else
				{
					VMLog.e(TAG, "dmt:null");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null instead of throwing when the asset cannot be opened; callers check for null and
	 * hand the stream to stringFromInputStream, which closes it.
	 */
	public InputStream openAssetFile(String file)
	{
		InputStream stream = null;
		try
		{
			stream = getAssets().open(file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Sizes the buffer from available() and calls read once, so the result holds only the bytes
	 * that single read returns; decoding uses the platform default charset. Returns null on
	 * IOException.
	 */
	public String stringFromInputStream(InputStream stream)
	{
		try
		{
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new String(buffer);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When following is enabled or viewing others' locations is allowed, loads the stored token
	 * and device id into the static fields if they are non-empty, and starts location pushing only
	 * when following is on and MyServiceGPS is not already running. Otherwise both stored values
	 * are overwritten with empty strings.
	 */
	private void kiemTraDichVuDinhVi()
	{
		if (ServiceDynamicLocation.bStatusEnableFollow || ServiceDynamicLocation.getTrangThaiXemViTriNguoiKhac(this))
		{
			String token = ServiceDynamicLocation.getToken(this);
			String deviceId = ServiceDynamicLocation.getDeviceId(this);
			VMLog.e(TAG, "token=" + token);
			VMLog.e(TAG, "deviceId=" + deviceId);

			if (token != null && token.length() > 0)
				ServiceDynamicLocation.token = token;
			if (deviceId != null && deviceId.length() > 0)
				ServiceDynamicLocation.deviceId = deviceId;
			if (!isMyServiceRunning() && ServiceDynamicLocation.bStatusEnableFollow)
			{
				ServiceDynamicLocation.StartGetLocationAndPushToSeverKhongCanHoi(this);
			}
		}
		else
		{
			ServiceDynamicLocation.luuDeviceId(this, "");
			ServiceDynamicLocation.luuToken(this, "");
		}
	}

	private boolean isMyServiceRunning()
	{
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running services against MyServiceGPS by fully qualified class name;
		// Integer.MAX_VALUE sets no limit on how many services are listed.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (MyServiceGPS.class.getName().equals(service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	private void TimDuongV2()
	{
		// Points both the common base URL and the route link at Data.ROOT_IP.
		Common.setBaseURL(this, Data.ROOT_IP);
		Common.setBaseURL(this, Data.ROOT_IP);
		Data.setLinkRoute(this, Data.ROOT_IP);

	}

	/**
	 * Order on each resume: fetch ad info if none is cached, reset TienIch.idTitleQC, reinitialise
	 * both fragments, replay any id left pending by the login gate, then handle the one-shot
	 * top-up request.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		VMLog.d(TAG, "datafinal qc : " + DataFinal.thongTinQuangCao);
		getTTQC2();

		TienIch.idTitleQC = -1;
		// viewPager is null only before onCreate has built the pager and fList, so this guard also
		// protects the fList casts.
		if (viewPager != null)
		{
			((LayoutChinh) fList.get(1)).khoiTaoBanDau();
			((MenuLayout) fList.get(0)).khoiTaoDanhSachItemDanhMuc();

		}
		if (Constants.isLogined && nIdTitle != -1)
		{
			chuyenGiaoDien(nIdTitle);
		}
		// The shared TienIch.napTien flag opens the bank-card top-up screen without a login check
		// and is then cleared so it fires once; if a pending id was replayed just above, two
		// screens are started.
		if (TienIch.napTien)
		{
			chuyenGiaoDien(R.string.nap_tien_tu_the_bank);
			TienIch.napTien = false;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back handling has three levels: close the menu's open sub-view, otherwise return to page
		// 1, otherwise run the two-press exit.
		if (((MenuLayout) fList.get(0)).isShowCategories)
		{
			((MenuLayout) fList.get(0)).hideSubView();
		}
		else
		{
			if (viewPager.getCurrentItem() != 1)
			{
				viewPager.setCurrentItem(1);
			}
			else
			{
				// Created once and reused, so isShown below checks the same toast that the first
				// press displayed.
				if (toastExit == null)
					toastExit = Toast.makeText(this, R.string.thong_bao_exit, Toast.LENGTH_SHORT);

				// A second press while the toast is still visible clears login state as logout
				// does, zeroes the counters, clears the broadcast badge, finishes through
				// super.onBackPressed and hides the toast.
				if (toastExit.getView().isShown())
				{
					DataFinal.accountInfor = null;
					Constants.isLogined = false;
					Session currentSession = Session.getActiveSession();
					if (currentSession != null && !currentSession.isClosed())
					{
						currentSession.closeAndClearTokenInformation();
					}

					if (DataFinal.mGoogleApiClient != null && DataFinal.mGoogleApiClient.isConnected())
					{
						Plus.AccountApi.clearDefaultAccount(DataFinal.mGoogleApiClient);
						DataFinal.mGoogleApiClient.disconnect();
						DataFinal.mGoogleApiClient.connect();
					}
					Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", 0, GiaoDienChinh.this);
					Common.putSetting("KEY_NOTIFICATION_TIEN_DIEN", 0, GiaoDienChinh.this);
					Common.putSetting("KEY_NOTIFICATION_CHAT_VI", 0, GiaoDienChinh.this);
					GCMIntentService.clearBaggeBraodCast(this);
					super.onBackPressed();
					toastExit.cancel();
				}
				else
				{
					toastExit.show();
				}
			}
		}
	}

	/**
	 * Serves the fragments from fList by position; getCount is fList.size(), so the pager always
	 * shows exactly the two pages built in onCreate.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
		public ScreenSlidePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return fList != null ? fList.get(position) : null;
		}

		@Override
		public int getCount()
		{
			return fList.size();
		}
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			intent.getExtras().getString("message");
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "WakeLock");
			if (wakeLock != null)
			{
				wakeLock.release();
			}
		}
	};

	@Override
	public void onDestroy()
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; the empty catch absorbs it so super.onDestroy still runs.
			unregisterReceiver(mHandleMessageReceiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Clears the broadcast badge whenever the activity saves its state.
		GCMIntentService.clearBaggeBraodCast(this);
	}

	@Override
	public void handlePushResponse(String id)
	{
		// After the base class handles the push, the notification counts shown by both fragments
		// are redrawn.
		super.handlePushResponse(id);
		VMLog.e(TAG, "handlePushResponse : id : " + id);
		khoiTaoNotification();
	}

	private void khoiTaoNotification()
	{
		// Reads the stored financial notification count and passes the same number to the menu
		// badge and to the main fragment's inquiry indicator; the size check keeps the fragment
		// casts from running before onCreate has filled fList.
		int nSl = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", this);
		VMLog.e(TAG, "handlePushResponse : nSL : " + nSl);
		if (fList != null && fList.size() > 1)
		{
			((MenuLayout) fList.get(0)).hienThiNotification(nSl);
			((LayoutChinh) fList.get(1)).refreshNotification();
			((LayoutChinh) fList.get(1)).setNotifySaoKe(nSl);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// Refreshes ad info on every pause; the cached copy is replaced only when the fetched one
		// differs.
		getTTQC();
	}
}
