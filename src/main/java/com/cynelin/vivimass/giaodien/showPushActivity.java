/*
 * Shows the signed-in user's push notifications as a paged, newest-first list and lets the user
 * open, act on or delete them. onResume fetches a page through InternetServiceRoot, merges it into
 * arrMess, re-sorts it by aps.time and rebinds a fresh AdapterCategory. Pulling at the list end
 * fetches the next page, using nOffset and nTotalAll. Tapping a row fetches its detail, and
 * showContent then swaps the list for a WebView with the message body plus an action bar whose
 * buttons pass idShow to a transfer, payment or gift screen. Delete mode collects alert ids in
 * arrIdDelete and sends them for deletion. For typeShow 2 or 4, a chained bill lookup decides
 * whether btnDinhKy appears, and its token dialog switches the periodic notice on or off.
 */
package com.cynelin.vivimass.giaodien;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;
import PushNotification.PushNotificationService;

import activity.base.BaseActivity;
import activity.payment.PaymentWaterActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.data.ObjectBatThongBaoDinhky;
import activity.transfer.data.ObjectTatThongBaoDinhky;
import activity.transfer.duyetgiaodich.GiaoDienChiTietDuyetGiaoDich;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.widget.DialogInputToken;
import activity.widget.DialogInputToken.DialogInputTokenListener;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynelin.GCMIntentService;
import com.cynelin.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.chat.service.CHATService;
import com.caltanor.activity.map.chat.service.CHAT_InternetService;

import common.Common;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class showPushActivity extends BaseActivity {

	private String TAG = "showPushActivity";
	/**
	 * Every notification fetched so far, gathered across pages and kept sorted newest first. The
	 * adapter holds its own copy of this list.
	 */
	private ArrayList<ObjectFomulaMess> arrMess;
	/**
	 * Recreated by bindData for every non-empty page. It is null until the first page arrives,
	 * which is why callers check it.
	 */
	private AdapterCategory adapter;
	private PullToRefreshListView pullList;
	private ListView listView;
	private ProgressBar proGressBar;
	private TextView tvTieuDe;
	private ImageButton btnBack;
	/**
	 * True while the list is in selection mode. Rows then show check icons, and taps toggle
	 * selection instead of opening the message.
	 */
	private boolean bDelete = false;
	/**
	 * Select-all toggle state. The only visible effect is the select-all button image.
	 */
	private boolean bDeleteAll = false;
	/**
	 * True while a message body is shown in panelHienThiNoiDung instead of the list. onBackPressed
	 * reads it to return to the list.
	 */
	private boolean bShowContent = false;
	/**
	 * alertId values chosen for deletion. containId compares them case-insensitively.
	 */
	private ArrayList<String> arrIdDelete;
	private ImageButton btnSelectAll, btnDelete;

	/**
	 * Adapter index of the last tapped row, or -1 when there is none.
	 */
	private int nIndexMess = -1;
	private LinearLayout panelHienThiNoiDung;
	/**
	 * Offset sent with the next page request. It is advanced by the page size before each request,
	 * except the first.
	 */
	private int nOffset = 0;
	/**
	 * nTotalMess takes the response's total and is what addNotification stores. nTotalAll takes
	 * totalAll and bounds paging.
	 */
	private int nTotalMess = 0, nTotalAll = 0;
	private RelativeLayout rlMuonTien;
	private Button btnOkMuonTien, btnCancelMuonTien;
	/**
	 * Message opened most recently by a row tap. The action buttons read its aps fields, so they
	 * expect a message to have been opened first.
	 */
	private ObjectFomulaMess objHienTai;
	/**
	 * Credentials entered in DialogInputToken: sToken for token entry, sOtpConfirm for SMS or
	 * email codes.
	 */
	private String sToken = "", sOtpConfirm = "";
	/**
	 * Set by the dialog callbacks: 0 for token, 1 for SMS, 2 for email. It is sent as
	 * typeAuthenticate.
	 */
	private int nTypeAuthen = 0;
	/**
	 * Guards setOtpSms so that only the first SMS received after a request fills the dialog.
	 */
	private boolean isMessage = false;
	private DialogInputToken dialogInputToken;
	/**
	 * Minimum row height in pixels, read from resources in setContentView.
	 */
	private int heightItem;

	private Button btnDinhKy;
	/**
	 * Periodic-notice state of the bill from the last lookup in showContent. batTatThongbaoDinhky
	 * reads it when switching the notice on.
	 */
	private ResultTraCuuDinhKy resultTraCuuDinhKy;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.admin_bao_chi);
		heightItem = getResources().getDimensionPixelSize(
				R.dimen.height_button_normal);
		// The layout must be set before initView, because its findViewById calls depend on it.
		initView();
	};

	@Override
	public void onResume() {
		super.onResume();
		// Clears every notification the app has posted to the status bar, since the list now shows
		// them.
		NotificationManager notifManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notifManager != null)
			notifManager.cancelAll();
		// Runs on every resume, and each load appends to arrMess.
		if (Constants.isLogined) {
			loadDataPush();

		} else {
			showLogin();
		}

	};

	/**
	 * neu chua dang nhap hien len dang nhap
	 */
	private void showLogin() {
		VMLog.d(TAG, "showLogin in showPush");
		Intent it = new Intent(this, LoginMainActivity.class);
		startActivity(it);
	}

	@Override
	protected void onStart() {
		super.onStart();

	};

	private void loadDataPush() {

		// Paging stops once the previous offset exceeds totalAll. Example on Wi-Fi (20 per page)
		// with totalAll 45: requests use offsets 0, 20, 40 and 60. The next pull sees 60 > 45 and
		// only ends the refresh animation.
		if (nOffset > nTotalAll) {
			pullList.onRefreshComplete();
			return;
		}

		showLoading();
		PushNotificationService.ObjectThongBao input = new PushNotificationService.ObjectThongBao();
		VMLog.d(TAG, "3g : " + Common.is3GConnection(this));
		// Page size depends on the connection: 10 items on 3G, 20 otherwise.
		if (Common.is3GConnection(this)) {
			input.limit = 10;
			nOffset += 10;
		} else {
			input.limit = 20;
			nOffset += 20;
		}

		// Before any response, totalAll is 0. The first request therefore always starts at offset
		// 0, whatever the increment above added.
		if (nTotalAll == 0)
			nOffset = 0;

		input.appId = GMCUtil.APP_ID;
		input.funcId = 2;
		input.id = DataFinal.accountInfor.id;
		// When TienIch.bCaNhan is false, walletLogin replaces id as the account key. The same rule
		// is used in batTatThongbaoDinhky.
		if (!TienIch.bCaNhan) {
			input.id = DataFinal.accountInfor.walletLogin;
		}

		input.time = 1;
		input.offset = nOffset;
		input.typeSearch = 0;

		VMLog.d(TAG, "idVi : " + DataFinal.accountInfor.id + " ,session : "
				+ DataFinal.accountInfor.secssion);
		VMLog.d(TAG, "loadDataPush input : " + input.toString());
		// hideLoading runs first in the callback, so the spinner clears even when the body is
		// ignored or fails to parse.
		new InternetServiceRoot(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if (isSusccess && data != null) {
					VMLog.d(TAG, "getDanhSachNotification : " + data.toString());
					try {
						ObjectContentNotification obj = new Gson().fromJson(
								data.toString(),
								ObjectContentNotification.class);
						// A response without a result list is ignored. Counts and list stay
						// unchanged.
						if (obj == null || obj.result == null)
							return;
						nTotalMess = obj.total;
						nTotalAll = obj.totalAll;
						VMLog.e(TAG, "loadData : obj.result.size() : "
								+ obj.result.size());
						if (arrMess == null)
							arrMess = new ArrayList<ObjectFomulaMess>();

						// New items are appended to what is already loaded. The sort below
						// restores newest-first order across pages.
						arrMess.addAll(obj.result);

						if (arrMess != null && arrMess.size() > 0) {
							Collections.sort(arrMess,
									new Comparator<ObjectFomulaMess>() {
										@Override
										public int compare(
												ObjectFomulaMess obj1,
												ObjectFomulaMess obj2) {
											// Sorts descending by aps.time, so a larger (later)
											// timestamp comes first; equal times compare as 0.
											return (obj1.aps.time == obj2.aps.time) ? 0
													: ((obj1.aps.time > obj2.aps.time) ? -1
															: 1);
										}
									});
							bindData(arrMess);
						}

					} catch (Exception e) {
					}
				}
			}
		}).getDanhSachNotification(this, input);

	}

	protected void bindData(ArrayList<ObjectFomulaMess> data) {

		// An empty list leaves the previous adapter and the refresh indicator as they were.
		if (data != null && data.size() > 0) {
			// A new adapter copies the whole list each time. AdapterCategory.removeId therefore
			// changes only that copy, not arrMess.
			adapter = new AdapterCategory(data);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pullList.onRefreshComplete();
		}

	}

	private void initView() {

		tvTieuDe = (TextView) findViewById(R.id.tv_tieude_showpush_all);
		tvTieuDe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		rlMuonTien = (RelativeLayout) findViewById(R.id.view_chi_tiet_1_viec_rl_muon_tien);
		btnOkMuonTien = (Button) findViewById(R.id.view_chi_tiet_1_viec_btn_ok);
		btnCancelMuonTien = (Button) findViewById(R.id.view_chi_tiet_1_viec_btn_cancel);

		btnDinhKy = (Button) findViewById(R.id.btn_dinh_ky);
		btnDinhKy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is titled with the button's current text. Each callback records which
				// credential was entered, then calls batTatThongbaoDinhky.
				dialogInputToken = new DialogInputToken(showPushActivity.this,
						btnDinhKy.getText().toString());
				dialogInputToken
						.setListener(new DialogInputTokenListener() {

							@Override
							public void DialogInputTokenListener_token(
									String Token) {
								VMLog.d(TAG,
										"DialogInputTokenListener_token : Token : "
												+ Token);
								sToken = Token;
								nTypeAuthen = 0;
								batTatThongbaoDinhky();
							}

							@Override
							public void DialogInputTokenListener_SMS(
									String Token) {
								VMLog.d(TAG,
										"DialogInputTokenListener_SMS : Token : "
												+ Token);
								sOtpConfirm = Token;
								nTypeAuthen = 1;
								batTatThongbaoDinhky();
							}

							@Override
							public void DialogInputTokenListener_Email(
									String Token) {
								VMLog.d(TAG,
										"DialogInputTokenListener_Email : Token : "
												+ Token);
								sOtpConfirm = Token;
								nTypeAuthen = 2;
								batTatThongbaoDinhky();
							}

							@Override
							public void DialogInputTokenListener_LaySMS() {
								// Re-arms setOtpSms so the next received SMS is passed to the
								// dialog.
								isMessage = false;
							}
						});
				dialogInputToken.show();
			}
		});

		btnOkMuonTien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the open message's typeShow. 1 first sends status 1, then opens
				// TransferMoneyActivity. 2, 3 and 19 open their screen with idShow. 30 passes
				// objHienTai.toString() instead of idShow. Any other value does nothing.
				if (objHienTai.aps.typeShow == 1) {
					danhDauTinMuonTien(objHienTai, 1);
					Intent it = new Intent(getApplicationContext(),
							TransferMoneyActivity.class);
					it.putExtra("tamnv_id_muon_tien",
							objHienTai.aps.idShow);
					startActivity(it);

				} else if (objHienTai.aps.typeShow == 2) {
					Intent it = new Intent(showPushActivity.this,
							GiaoDienThanhToanTienDien.class);
					it.putExtra("tamnv_idshow_tiendien",
							objHienTai.aps.idShow);
					startActivity(it);
				} else if (objHienTai.aps.typeShow == 3) {
					Intent it = new Intent(getApplicationContext(),
							GiaoDienTangQua.class);
					it.putExtra("tamnv_id_tang_qua",
							objHienTai.aps.idShow);
					startActivity(it);
				} else if (objHienTai.aps.typeShow == 19) {
					Intent it = new Intent(showPushActivity.this,
							PaymentWaterActivity.class);
					it.putExtra("tamnv_idshow_tien_nuoc",
							objHienTai.aps.idShow);
					startActivity(it);
				} else if (objHienTai.aps.typeShow == 30) {
					Intent it = new Intent(getApplicationContext(),
							GiaoDienDatVeMayBay.class);
					it.putExtra("tamnv_id_ve_may_bay", objHienTai.toString());
					startActivity(it);
				}
			}
		});

		btnCancelMuonTien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining sends status 0 for the open message. The content panel stays open.
				danhDauTinMuonTien(objHienTai, 0);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					pullList.onRefreshComplete();
				}

			}
		});

		pullList = (PullToRefreshListView) findViewById(R.id.thong_bao_listview);
		// Pulling past the end of the list, not its start, triggers loadDataPush for the next
		// page.
		pullList.setMode(Mode.PULL_FROM_END);
		listView = pullList.getRefreshableView();

		pullList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				VMLog.d(TAG, "onRefresh loaddata : ");
				loadDataPush();

			}
		});

		btnBack = (ImageButton) findViewById(R.id.btn_showpush_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btnSelectAll = (ImageButton) findViewById(R.id.btn_select_all);
		btnSelectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Fills arrIdDelete with every loaded alertId before toggling. Unlike single
				// selection, this includes funcID 1 messages.
				if (arrMess != null) {

					if (arrIdDelete == null)
						arrIdDelete = new ArrayList<String>();
					arrIdDelete.clear();
					ObjectFomulaMess item;
					for (int i = 0; i < arrMess.size(); i++) {
						item = arrMess.get(i);
						arrIdDelete.add(item.aps.alertId);
					}

				}

				// Turning select-all off clears the ids that were just collected. Either way the
				// rows are redrawn to update their check icons.
				bDeleteAll = !bDeleteAll;
				if (bDeleteAll)
					btnSelectAll.setBackgroundResource(R.drawable.like_fragment_icon_checked);
				else {
					if (arrIdDelete != null)
						arrIdDelete.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						pullList.onRefreshComplete();
					}
					btnSelectAll.setBackgroundResource(R.drawable.like_fragment_icon_unchecked);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					pullList.onRefreshComplete();
				}
			}
		});

		btnDelete = (ImageButton) findViewById(R.id.btn_showpush_delete);
		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A second press while already in selection mode deletes the chosen ids, returns
				// to the list and stores the count. bDelete is not cleared here, so selection mode
				// stays on until back is pressed.
				if (bDelete) {
					xoaTinThongBao("");
					bDeleteAll = false;
					nIndexMess = -1;
					if (arrIdDelete != null)
						arrIdDelete.clear();
					taoLaiView();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						pullList.onRefreshComplete();
					}
					luuDataMess();
				} else {
					btnSelectAll.setVisibility(View.VISIBLE);
					// bDelete is false in this branch, so this sets it to true.
					bDelete = !bDelete ? true : false;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						pullList.onRefreshComplete();
					}
				}

			}
		});

		proGressBar = (ProgressBar) findViewById(R.id.admin_pro_1);
		// Looked up once here. showContent and taoLaiView reuse it.
		if (panelHienThiNoiDung == null)
			panelHienThiNoiDung = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_hien_thi_noi_dung);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position runs one higher than the adapter index, hence arg2 - 1 both
				// here and below.
				VMLog.d(TAG, "position : " + arg2 + " ,objectFomulaMess : "
						+ ((ObjectFomulaMess) adapter.getItem(arg2 - 1)).toString());

				if (adapter != null) {

					nIndexMess = arg2 - 1;
					ObjectFomulaMess mess = (ObjectFomulaMess) adapter
							.getItem(arg2 - 1);
					// In delete mode a tap toggles the row's selection. Otherwise the row becomes
					// objHienTai, and its detail is fetched and shown.
					if (bDelete) {
						xuLyViecChonItemKhiDelete(mess);
					} else {
						objHienTai = mess;
						mess.aps.nTrangThai = 1;
						loadChiTietTin(mess, 0);
					}

					adapter.notifyDataSetChanged();
					pullList.onRefreshComplete();
				}

			}
		});

	}

	private void showLoading() {
		proGressBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		proGressBar.setVisibility(View.GONE);

	}

	/**
	 * Fetches the detail for the message's alertId. status is set to 1 before the request, so the
	 * row switches to the opened colors on its next redraw even if the call fails.
	 */
	protected void loadChiTietTin(final ObjectFomulaMess objectFomulaMess,
			final int id) {
		showLoading();
		if (objectFomulaMess != null) {

			String idMess = objectFomulaMess.aps.alertId;
			objectFomulaMess.aps.status = 1;

			new InternetServiceRoot(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoading();
					// Only id 0 reacts to the response. The row buttons pass 1 and just send the
					// request.
					if (isSusccess && id == 0) {
						VMLog.e(TAG, "loadChiTietTin data:" + (String) data);
						// typeShow 16 skips parsing and opens the approval detail screen. It reads
						// objHienTai, which the row tap set to this same message.
						if (objectFomulaMess.aps.typeShow == 16) {
							hideLoading();
							Intent it = new Intent(getApplicationContext(),
									GiaoDienChiTietDuyetGiaoDich.class);
							it.putExtra("tamnv", objHienTai.aps.idShow);
							it.putExtra("tamnv_permision", true);
							it.putExtra("tamnv_content",
									objHienTai.aps.alertContent);
							startActivity(it);
						} else {
							try {
								MessResult messResult = new Gson().fromJson(
										(String) data, MessResult.class);
								if (messResult != null) {
									if (messResult.msgCode == 1) {
										// A successful open lowers nTotalMess by one, for example
										// from 5 to 4, and stores it through addNotification.
										nTotalMess = nTotalMess - 1;
										adapter.addNotification();
										// messResult.result arrives as a generic Gson value.
										// Serializing it and parsing it again converts it to
										// ObjectFomulaMess.
										ObjectFomulaMess objectFomulaMess = new Gson()
												.fromJson(
														new Gson()
																.toJson(messResult.result),
														ObjectFomulaMess.class);
										showContent(objectFomulaMess);
									} else {
										
										// A msgCode other than 1 only shows the server's message.
										// The list stays visible.
										Toast.makeText(showPushActivity.this,
												messResult.msgContent,
												Toast.LENGTH_SHORT).show();
										
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(showPushActivity.this,
										"Lỗi lấy dữ liệu", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}
			}).getDetailMess(this, idMess, DataFinal.accountInfor.id);
		}

	}

	/**
	 * Sends the given status for the message's alertId as a string: 1 from the OK paths, 0 from
	 * cancel. On success the list is only redrawn; no local field is changed here.
	 */
	protected void danhDauTinMuonTien(ObjectFomulaMess objectFomulaMess, int status) {
		if (objectFomulaMess != null) {

			new InternetServiceRoot(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess) {
						VMLog.e(TAG, "onComplete : data : " + data.toString());
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							pullList.onRefreshComplete();
						}
					}
				}
			}).danhDauTinMuonTien(this, objectFomulaMess.aps.alertId,
					String.valueOf(status));
		}

	}

	private void showContent(final ObjectFomulaMess obj) {
		VMLog.e(TAG, "showContent : obj : " + obj.aps.idShow);
		VMLog.e(TAG, "showContent : obj statusShow : " + obj.aps.statusShow);
		Log.d("hungkm", "TienIch.bCaNhan: " +TienIch.bCaNhan );
		// statusShow decides the action bar. For typeShow 1: 0 shows only OK, -1 shows both
		// buttons, and any other value hides both but keeps the bar. For 2, 3 and 19, a statusShow
		// of -1 hides the bar. For 30, any statusShow at or below 0 hides it. Other types never
		// show it.
		if (obj.aps.typeShow == 1) {
			btnOkMuonTien.setText("Đồng ý");
			rlMuonTien.setVisibility(View.VISIBLE);
			if (obj.aps.statusShow == 0) {
				btnOkMuonTien.setVisibility(View.VISIBLE);
				btnCancelMuonTien.setVisibility(View.GONE);
			} else if (obj.aps.statusShow == -1) {
				btnOkMuonTien.setVisibility(View.VISIBLE);
				btnCancelMuonTien.setVisibility(View.VISIBLE);
			} else {
				btnCancelMuonTien.setVisibility(View.GONE);
				btnOkMuonTien.setVisibility(View.GONE);
			}

		} else if (obj.aps.typeShow == 2) {
			rlMuonTien.setVisibility(View.VISIBLE);
			btnOkMuonTien.setText("Thanh Toán");
			btnCancelMuonTien.setVisibility(View.GONE);
			btnOkMuonTien.setVisibility(View.VISIBLE);

			if (obj.aps.statusShow == -1) {
				rlMuonTien.setVisibility(View.GONE);
			}

		} else if (obj.aps.typeShow == 19) { // nuoc
			rlMuonTien.setVisibility(View.VISIBLE);
			btnOkMuonTien.setText("Thanh Toán");
			btnCancelMuonTien.setVisibility(View.GONE);
			btnOkMuonTien.setVisibility(View.VISIBLE);

			if (obj.aps.statusShow == -1) {
				rlMuonTien.setVisibility(View.GONE);
			}
		} else if (obj.aps.typeShow == 30) {

			rlMuonTien.setVisibility(View.VISIBLE);
			btnOkMuonTien.setText("Thanh Toán");
			btnCancelMuonTien.setText("Hủy");

			if (obj.aps.statusShow <= 0) {
				rlMuonTien.setVisibility(View.GONE);
			}

		} else if (obj.aps.typeShow == 3) {

			rlMuonTien.setVisibility(View.VISIBLE);
			if (obj.aps.statusShow == -1) {
				rlMuonTien.setVisibility(View.GONE);
			}
			btnCancelMuonTien.setVisibility(View.GONE);
			btnOkMuonTien.setVisibility(View.VISIBLE);
			btnOkMuonTien.setText("Tặng quà");

		} else {
			rlMuonTien.setVisibility(View.GONE);

		}

		// The list is hidden while the body is shown. taoLaiView brings it back.
		listView.setVisibility(View.GONE);
		String alert = obj.aps.alertContent;
		// The body is loaded as HTML, where plain newlines collapse, so each one becomes a <br/>
		// tag.
		if (alert.contains("\n")) {
			alert = alert.replace("\n", "<br/>");
		}

		bShowContent = true;
		WebView webViewHienthiNoiDung = new WebView(this);
		webViewHienthiNoiDung.getSettings().setDefaultFontSize(19);
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung.setHorizontalScrollBarEnabled(false);
		// Any previous WebView is dropped before the new one is added at full size (-1 is
		// MATCH_PARENT for both sides).
		panelHienThiNoiDung.removeAllViews();
		panelHienThiNoiDung.addView(webViewHienthiNoiDung, -1, -1);
		VMLog.e(TAG, "noi dung hien thi:" + alert);
		webViewHienthiNoiDung.setVisibility(View.VISIBLE);
		webViewHienthiNoiDung.loadDataWithBaseURL(null, alert, "text/html",
				"utf-8", null);
		webViewHienthiNoiDung.refreshDrawableState();
		panelHienThiNoiDung.setVisibility(View.VISIBLE);

		VMLog.d(TAG, "typeshow : " + obj.aps.typeShow);

		// For typeShow 2 or 4, two lookups run in sequence. The bill for idShow yields
		// maKhachHang, which then fetches the bill's periodic-notice state into
		// resultTraCuuDinhKy.
		if (obj.aps.typeShow == 2 || obj.aps.typeShow == 4) {

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {

					if (isSusccess && data != null) {
						try {

							GiaoDienThanhToanTienDien.ObjectTraCuu traCuuResult = new Gson().fromJson(
									data.toString(), GiaoDienThanhToanTienDien.ObjectTraCuu.class);
							VMLog.d(TAG, "layChiTietMaHoaDon :ObjectTraCuu : "
									+ traCuuResult.toString());
							new PVCOMBANK_InternetService(
									new InternetServiceRootHandle() {

										@Override
										public void onComplete(Object data,
												boolean isSusccess) {

											if (isSusccess && data != null) {
												try {
													resultTraCuuDinhKy = new Gson()
															.fromJson(data
																	.toString(),
																	ResultTraCuuDinhKy.class);
													VMLog.d(TAG,
															"getViDaThanhToanHoadon : "
																	+ resultTraCuuDinhKy
																			.toString());
													// btnDinhKy is shown only for maDichVu 1, 2 or 3.
													// trangThai 1 gives it the switch-off label; any
													// other value gives the switch-on label.
													if (resultTraCuuDinhKy.result.maDichVu == 1
															|| resultTraCuuDinhKy.result.maDichVu == 2
															|| resultTraCuuDinhKy.result.maDichVu == 3) {
														btnDinhKy
																.setVisibility(View.VISIBLE);
														if (resultTraCuuDinhKy.result.trangThai == 1) {
															btnDinhKy
																	.setText(getString(R.string.bo_tra_cuu_dinh_ky));
														} else {
															btnDinhKy
																	.setText(getString(R.string.tra_cuu_dinh_ky));
														}
													}

												} catch (Exception e) {

													// A body that does not parse as ResultTraCuuDinhKy
													// is tried as MessResult, and its message is shown.
													try {
														MessResult messResult = new Gson()
																.fromJson(
																		data.toString(),
																		MessResult.class);
														showDialogAlert2(messResult.msgContent);
													} catch (Exception e2) {
													}

												}
											}
										}
									})
									.getViDaThanhToanHoadon(
											showPushActivity.this,
											DataFinal.accountInfor.id,
											DataFinal.accountInfor.secssion,
											traCuuResult.result.maKhachHang);
						} catch (Exception e) {
						}
					}
				}
			}).layChiTietMaHoaDon(this, obj.aps.idShow);
		}

	}

	/**
	 * funcID 1 messages can never be selected one by one. For others, selection toggles: an id
	 * already in arrIdDelete is removed, otherwise it is added.
	 */
	private void xuLyViecChonItemKhiDelete(ObjectFomulaMess objectFomulaMess) {

		if (objectFomulaMess.aps.funcID == 1)
			return;
		if (bDelete) {
			if (arrIdDelete == null)
				arrIdDelete = new ArrayList<String>();
			VMLog.e(TAG,
					"xuLyViecChonItemKhiDelete : arrIdDelete.size() : "
							+ arrIdDelete.size());

			if (containId(objectFomulaMess.aps.alertId) != -1)
				arrIdDelete.remove(objectFomulaMess.aps.alertId);
			else {
				String _id = objectFomulaMess.aps.alertId;
				arrIdDelete.add(_id);
			}
		} else
			return;

		if (adapter != null) {
			adapter.notifyDataSetChanged();
			pullList.onRefreshComplete();
		}
	}

	/**
	 * Linear, case-insensitive search of arrIdDelete. Returns the first matching index or -1, and
	 * creates the list if it is null.
	 */
	private int containId(String id) {

		if (arrIdDelete == null)
			arrIdDelete = new ArrayList<String>();

		for (int i = 0; i < arrIdDelete.size(); i++) {
			if (arrIdDelete.get(i).equalsIgnoreCase(id))
				return i;
		}

		return -1;

	}

	/**
	 * Does nothing when no id is chosen. Otherwise the items are removed locally first, the whole
	 * id list is sent in one request, and the list is reloaded when that request completes,
	 * whatever its outcome.
	 */
	private void xoaTinThongBao(String id) {
		if (arrIdDelete == null || arrIdDelete.size() == 0)
			return;

		// Local removal happens only once an adapter exists. The request below is sent either way.
		if (adapter != null) {
			for (int i = 0; i < arrIdDelete.size(); i++) {
				String idTemp = arrIdDelete.get(i);
				adapter.removeId(idTemp);
				if (arrMess != null) {
					// Iterating arrMess backwards keeps the indexes valid while every match is
					// removed.
					for (int j = arrMess.size() - 1; j >= 0; j--) {
						if (arrMess.get(j).aps.alertId.equalsIgnoreCase(idTemp))
							arrMess.remove(j);
					}
				}
			}

		}

		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				loadDataPush();
			}
		}).deleteTinPush(this, arrIdDelete, DataFinal.accountInfor.id);

	}

	/**
	 * Returns from the message panel to the list. The views are reset only when the panel has
	 * content; otherwise the call just clears the flags.
	 */
	public void taoLaiView() {
		bShowContent = false;
		nIndexMess = -1;
		if (panelHienThiNoiDung != null
				&& panelHienThiNoiDung.getChildCount() > 0) {
			VMLog.e(TAG, "taoLaiView : =========================>");
			panelHienThiNoiDung.removeAllViews();
			panelHienThiNoiDung.setVisibility(View.GONE);
			rlMuonTien.setVisibility(View.GONE);
			btnDinhKy.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the current nTotalMess and clears the badge through the adapter. Does nothing before
	 * the first page is bound.
	 */
	public void luuDataMess() {
		if (adapter != null)
			adapter.addNotification();
	}

	@Override
	public void onBackPressed() {
		// When GiaoDienChinh.instance is null, back just finishes the activity.
		if (GiaoDienChinh.instance == null) {
			finish();
		} else {

			btnDinhKy.setVisibility(View.GONE);
			// From the plain list (not deleting, no message open), leaving stores the count, sends
			// a chat checkpoint stamped with the current time, and closes. The checkpoint response
			// is ignored.
			if (!bDelete && !bShowContent && DataFinal.accountInfor != null) {

				if (adapter != null)
					adapter.addNotification();

				CHATService.CheckPointChat check = new CHATService.CheckPointChat();
				check.appId = GMCUtil.APP_ID;
				check.funcId = 2;
				check.id = DataFinal.accountInfor.id;
				check.time = System.currentTimeMillis();
				check.idDoiTac = "";
				new CHAT_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {

					}
				}).checkPointChat(this, check);
				super.onBackPressed();

			}

			if (bShowContent) {
				bShowContent = false;
			}

			// Back from an open message returns to the list. Back in delete mode leaves selection
			// mode, clears the chosen ids and resets the select-all image.
			if (!bDelete) {
				luuDataMess();
				taoLaiView();
			} else {
				bDelete = !bDelete;
				btnSelectAll.setVisibility(View.GONE);
				bDeleteAll = false;
				if (arrIdDelete != null)
					arrIdDelete.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					pullList.onRefreshComplete();
				}
				btnSelectAll
						.setBackgroundResource(R.drawable.like_fragment_icon_unchecked);
				if (arrIdDelete != null)
					arrIdDelete.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					pullList.onRefreshComplete();
				}
			}
		}

	}

	/**
	 * Holds its own copy of the messages passed at construction, so removeId edits only that copy.
	 */
	private class AdapterCategory extends BaseAdapter {
		ArrayList<ObjectFomulaMess> titleIds = new ArrayList<ObjectFomulaMess>();

		public AdapterCategory(ArrayList<ObjectFomulaMess> titleIds) {

			if (titleIds != null) {
				this.titleIds.addAll(titleIds);
			}
		}

		/**
		 * Saves nTotalMess under KEY_NOTIFICATION_BROAD_CAST, then calls
		 * GCMIntentService.clearBaggeBraodCast. It does not touch the list data.
		 */
		public void addNotification() {
			Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", nTotalMess,
					getApplicationContext());
			GCMIntentService.clearBaggeBraodCast(showPushActivity.this);
		}

		@Override
		public int getCount() {
			return titleIds.size();
		}

		@Override
		public Object getItem(int position) {
			return titleIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		/**
		 * Scans from the end and removes only the last matching item, then refreshes once.
		 */
		public void removeId(String id) {
			for (int i = titleIds.size() - 1; i >= 0; i--) {
				ObjectFomulaMess item = titleIds.get(i);
				if (item.aps.alertId.equalsIgnoreCase(id)) {
					titleIds.remove(i);
					notifyDataSetChanged();
					break;
				}
			}

		}

		private class ViewHolder {
			public TextView tvTitle;
			public ImageView icon;
			public TextView tvNoiDUng;
			public TextView tvTime;
			public Button btnOk;
			public Button btnCancel;
			public TextView tvStatus;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated once and their children are cached in a ViewHolder tag, which
			// recycled views reuse.
			if (convertView == null) {

				convertView = View.inflate(showPushActivity.this,
						R.layout.item_notification_main, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.title_item_notification_main);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.imgv_item_notification_main);
				viewHolder.tvNoiDUng = (TextView) convertView
						.findViewById(R.id.content_item_notification_main);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.time_item_notification_main);
				viewHolder.btnOk = (Button) convertView
						.findViewById(R.id.item_notification_btn_ok);
				viewHolder.btnCancel = (Button) convertView
						.findViewById(R.id.item_notification_btn_cancel);
				viewHolder.tvStatus = (TextView) convertView
						.findViewById(R.id.status_item_notification_main);

				convertView.setTag(viewHolder);
			}

			convertView.setMinimumHeight(heightItem);

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			final ObjectFomulaMess objectFomulaMess = titleIds.get(position);
			viewHolder.tvTitle.setText(objectFomulaMess.aps.alert);
			viewHolder.tvNoiDUng.setText(objectFomulaMess.aps.alertContent);

			// Rows with status 0 use one color pair and all others another. loadChiTietTin sets
			// status to 1 when a message is opened.
			if (objectFomulaMess.aps.status == 0) {
				viewHolder.tvTitle.setTextColor(-16558685);
				viewHolder.tvNoiDUng.setTextColor(Color.BLACK);
			} else {
				viewHolder.tvTitle.setTextColor(-7040621);
				viewHolder.tvNoiDUng.setTextColor(-12106169);
			}

			// The row's OK and cancel buttons are hidden in both branches. Only tvStatus varies:
			// in the second branch it is shown when statusShow is 0.
			if (objectFomulaMess.aps.typeShow == 1
					&& objectFomulaMess.aps.statusShow == -1) {
				viewHolder.btnOk.setVisibility(View.GONE);
				viewHolder.btnCancel.setVisibility(View.GONE);
				if (objectFomulaMess.aps.statusShow == -1) {
					viewHolder.tvStatus.setVisibility(View.GONE);
				}
			} else {

				viewHolder.btnOk.setVisibility(View.GONE);
				viewHolder.btnCancel.setVisibility(View.GONE);
				if (objectFomulaMess.aps.statusShow == 0) {
					viewHolder.tvStatus.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvStatus.setVisibility(View.GONE);
				}
			}

			// OK sends a detail request without showing the result, sends status 1, and opens
			// TransferMoneyActivity with idShow.
			viewHolder.btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TienIch.bThayDoi = false;
					loadChiTietTin(objectFomulaMess, 1);
					danhDauTinMuonTien(objectFomulaMess, 1);
					Intent it = new Intent(getApplicationContext(),
							TransferMoneyActivity.class);
					it.putExtra("tamnv_id_muon_tien",
							objectFomulaMess.aps.idShow);
					startActivity(it);
				}
			});

			viewHolder.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel sends status 0 and also sets statusShow to 0 locally, so later
					// redraws use the new value.
					loadChiTietTin(objectFomulaMess, 1);
					danhDauTinMuonTien(objectFomulaMess, 0);
					objectFomulaMess.aps.statusShow = 0;
					viewHolder.btnOk.setVisibility(View.GONE);
					viewHolder.btnCancel.setVisibility(View.GONE);

				}
			});

			// A day of month different from today's shows the full dd/MM/yyyy HH:mm form. The same
			// day shows only HH:mm.
			if (objectFomulaMess.aps.time > 0) {
				Calendar c = Calendar.getInstance();
				Date mDate = new Date(objectFomulaMess.aps.time);
				int mDay = mDate.getDate();
				int day = c.get(Calendar.DAY_OF_MONTH);
				String dateString = "";

				if (mDay != day) {
					dateString = DateFormat.format("dd/MM/yyyy HH:mm",
							new Date(objectFomulaMess.aps.time)).toString();
				} else {
					dateString = DateFormat.format("HH:mm",
							new Date(objectFomulaMess.aps.time)).toString();
				}
				viewHolder.tvTime.setText(dateString);
			}

			// funcID 1 rows get no selection-icon handling, since they cannot be selected.
			if (objectFomulaMess.aps.funcID == 1) {

			} else {
				if (bDelete) {
					if (arrIdDelete == null)
						arrIdDelete = new ArrayList<String>();
					if (containId(objectFomulaMess.aps.alertId) != -1)
						viewHolder.icon
								.setBackgroundResource(R.drawable.like_fragment_icon_checked);
					else
						viewHolder.icon
								.setBackgroundResource(R.drawable.like_fragment_icon_unchecked);

					viewHolder.icon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}

			}

			// Tapping the icon toggles selection. Outside delete mode, xuLyViecChonItemKhiDelete
			// returns without any change.
			viewHolder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					xuLyViecChonItemKhiDelete(objectFomulaMess);
				}
			});
			return convertView;
		}
	}

	/**
	 * Gson shape of the list response. total and totalAll default to 0 when they are absent.
	 */
	public class ObjectContentNotification {

		public int msgCode, total, totalAll;
		public String msgContent;
		public ArrayList<ObjectFomulaMess> result;

		public ObjectContentNotification() {
			this.total = 0;
			this.totalAll = 0;
		}

		public String toString() {
			return new Gson().toJson(this);
		}

	}

	/**
	 * Hands the SMS text to the open token dialog once. Later SMS are ignored until
	 * DialogInputTokenListener_LaySMS resets isMessage.
	 */
	public void setOtpSms(String sSms) {
		if (!isMessage) {
			isMessage = true;
			if (dialogInputToken != null) {
				dialogInputToken.setSms(sSms);
			}
		}
	}

	/**
	 * The branch depends on btnDinhKy's current label: bo_tra_cuu_dinh_ky means switch off,
	 * anything else means switch on. Both send the last entered sToken, sOtpConfirm and
	 * nTypeAuthen, so a field not entered this time keeps its earlier value. On msgCode 1 the
	 * label flips.
	 */
	public void batTatThongbaoDinhky() {
		if (btnDinhKy.getText().equals(getString(R.string.bo_tra_cuu_dinh_ky))) {
			ObjectTatThongBaoDinhky input = new ObjectTatThongBaoDinhky();
			input.id = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.id = DataFinal.accountInfor.walletLogin;
			}
			input.user = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.user = DataFinal.accountInfor.walletLogin;
			}
			input.session = DataFinal.accountInfor.secssion;
			input.appId = GMCUtil.APP_ID;
			input.VMApp = 6;
			input.token = sToken;
			input.otpConfirm = sOtpConfirm;
			input.typeAuthenticate = nTypeAuthen;

			showLoading();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoading();
					if (isSusccess && data != null) {
						MessResult messResult = new Gson().fromJson(
								data.toString(), MessResult.class);
						// The server's message is shown whether or not the change succeeded.
						showDialogAlert2(messResult.msgContent);
						if (messResult.msgCode == 1) {
							btnDinhKy
									.setText(getString(R.string.tra_cuu_dinh_ky));
						}
						VMLog.d(TAG, "tatThongBaoDinhky : " + data.toString());
					}
				}
			}).tatThongBaoDinhky(this, input);
		} else {
			// Switching on needs resultTraCuuDinhKy from the lookup in showContent. That same
			// lookup is what makes btnDinhKy visible.
			ObjectBatThongBaoDinhky input = new ObjectBatThongBaoDinhky();
			input.user = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.user = DataFinal.accountInfor.walletLogin;
			}
			input.maDichVu = resultTraCuuDinhKy.result.maDichVu;
			input.maKhachHang = resultTraCuuDinhKy.result.maKhachHang;
			input.kieuThanhToan = resultTraCuuDinhKy.result.kieuThanhToan;
			input.appId = GMCUtil.APP_ID;
			input.VMApp = 6;
			input.token = sToken;
			input.otpConfirm = sOtpConfirm;
			input.typeAuthenticate = nTypeAuthen;

			showLoading();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoading();
					if (isSusccess && data != null) {
						MessResult messResult = new Gson().fromJson(
								data.toString(), MessResult.class);
						showDialogAlert2(messResult.msgContent);
						if (messResult.msgCode == 1) {
							btnDinhKy
									.setText(getString(R.string.bo_tra_cuu_dinh_ky));
						}
						VMLog.d(TAG, "tatThongBaoDinhky : " + data.toString());
					}
				}
			}).batThongBaoDinhky(this, input);
		}
	}

	/**
	 * Gson shape of the periodic-lookup response. Only result is read here.
	 */
	public class ResultTraCuuDinhKy {
		public ObjectTraCuuDinhKy result;
		public int total, msgCode, total2;
		public double totalMoney;
		public String msgContent;

		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Periodic-notice record. maDichVu and trangThai drive btnDinhKy, while maKhachHang, maDichVu
	 * and kieuThanhToan feed the switch-on request.
	 */
	public class ObjectTraCuuDinhKy {
		public String id, user, maKhachHang;
		public int maDichVu, kieuThanhToan, typeAuthenticate, trangThai,
				VMApp;
		public long time;

		public String toString() {
			return new Gson().toJson(this);
		}
	}

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// Only messages of at least 6 characters are offered to the dialog.
		if (msg.length() >= 6) {
			setOtpSms(msg);
		}
	}
}
