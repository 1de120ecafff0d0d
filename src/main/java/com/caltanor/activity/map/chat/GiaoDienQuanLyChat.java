package com.caltanor.activity.map.chat;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.chat.service.CHATService;
import com.caltanor.activity.map.chat.service.CHAT_InternetService;

import common.Common;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class GiaoDienQuanLyChat extends BaseActivity {
	private String TAG = "GiaoDienQuanLyChat";
	public static boolean bDaVaoLogin = false;
	private ListView lvChat;
	private TextView tvUser, tvTieuDe, tvError;
	private ArrayList<ChatHistory> arrChat;
	private boolean bUpdate;
	private ChatHistoryAdapter adapter;
	private ImageButton btnCloud;
	/**
	 * Static, so every instance shares it. It is read in onCreate, on refresh, on push and on
	 * back, so it must be set before the screen starts.
	 */
	public static int FUNC_ID = 3;
	public static final String KEY_NOTIFICATION_RAO_VAT = "CHAT_RAO_VAT";
	private int COLOR_BOTTOM;
	/**
	 * Set just before login is launched. onStart reads it to tell a return from login apart from a
	 * first start.
	 */
	private boolean bDangNhap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bDangNhap = false;
		setContentView(R.layout.activity_quan_ly_chat);

		this.COLOR_BOTTOM = R.color.transparent;

		// Each listed FUNC_ID gets its own colour for the row bottom line. Other values keep the
		// initial value. 3 gives opaque 0xFF669900.
		if (FUNC_ID == 3) {
			this.COLOR_BOTTOM = Color.argb(255, 102, 153, 0);
		} else if (FUNC_ID == 7) {
			this.COLOR_BOTTOM = -8816006;
		} else if (FUNC_ID == 9) {
			this.COLOR_BOTTOM = -1001716;
		} else if (FUNC_ID == 11) {
			this.COLOR_BOTTOM = -15171142;
		}

		ImageButton btnBack = (ImageButton) findViewById(R.id.quan_ly_chat_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GiaoDienQuanLyChat.this.onBackPressed();
			}

		});

		this.bUpdate = false;

		this.btnCloud = ((ImageButton) findViewById(R.id.quan_ly_chat_btn_cloud));
		this.btnCloud.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		ImageButton btnSetting = (ImageButton) findViewById(R.id.quan_ly_chat_btn_setting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final DialogThayDoiTenGiaoDich change = new DialogThayDoiTenGiaoDich(
						GiaoDienQuanLyChat.this,
						android.R.style.Theme_Translucent_NoTitleBar);

				change.setThayDoiTenListener(new DialogThayDoiTenGiaoDich.ThayDoiTenGiaoDich_Listener() {
					@Override
					public void suKienChonThayDoiTen(
							CHATService.ChangeNameAlias input) {
						new CHAT_InternetService(
								new InternetServiceRootHandle() {
									@Override
									public void onComplete(
											Object data,
											boolean isSusccess) {
										if (isSusccess && data != null) {
											Gson gs = new Gson();
											ChatContacts mess = gs
													.fromJson(
															data.toString(),
															ChatContacts.class);
											// msgCode 1 means success and closes the dialog. Any
											// other code keeps the dialog open and shows the
											// server's msgContent. A failed request shows a
											// generic error.
											if (mess.msgCode != 1) {
												change.hienThiLoi(mess.msgContent);
											} else {
												change.dismiss();
												Toast.makeText(
														GiaoDienQuanLyChat.this,
														R.string.chat_thanh_cong_doi_ten,
														Toast.LENGTH_SHORT)
														.show();
											}

										} else {
											change.hienThiLoi(getString(R.string.chat_loi_doi_ten));
										}
									}
								}).thayDoiTenChat(GiaoDienQuanLyChat.this,
								input);
					}
				});
				change.show();
			}
		});

		this.tvTieuDe = (TextView) findViewById(R.id.quan_ly_chat_tv_tieu_de);
		this.tvUser = (TextView) findViewById(R.id.quan_ly_chat_tv_user);

		if (DataFinal.accountInfor != null) {
			this.tvUser.setText(DataFinal.accountInfor.nameAlias);
		}

		// The title follows FUNC_ID. Unlisted values keep the layout's text.
		if (FUNC_ID == 3) {
			this.tvTieuDe.setText(getString(R.string.tieu_de_rao_vat));
		} else if (FUNC_ID == 7) {
			this.tvTieuDe.setText(getString(R.string.tieu_de_bat_dong_san));
		} else if (FUNC_ID == 9) {
			this.tvTieuDe.setText(getString(R.string.tieu_de_viec_lam));
		} else if (FUNC_ID == 8) {
			this.tvTieuDe.setText(getString(R.string.tieu_de_tim_viec));
		} else if (FUNC_ID == 11) {
			this.tvTieuDe.setText(getString(R.string.tieu_de_thuong_mai));
		} else if (FUNC_ID == 19) {
			this.tvTieuDe.setText("Giao dịch Ví");
		}

		this.tvTieuDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiaoDienQuanLyChat.this.onBackPressed();
			}

		});

		this.tvError = (TextView) findViewById(R.id.quan_ly_chat_tv_error);
		this.tvError.setText(getString(R.string.lay_du_lieu_chat));
		this.tvError.setVisibility(View.VISIBLE);

		this.lvChat = (ListView) findViewById(R.id.quan_ly_chat_list_chat);
		this.adapter = new ChatHistoryAdapter();
		this.lvChat.setAdapter(this.adapter);

		this.lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opening a conversation clears bTrangThai and refreshes the row. Its unread count
				// is left as it was.
				ChatHistory his = (ChatHistory) GiaoDienQuanLyChat.this.adapter
						.getItem(arg2);
				his.bTrangThai = false;
				if (GiaoDienQuanLyChat.this.adapter != null) {
					GiaoDienQuanLyChat.this.adapter.notifyDataSetChanged();
				}
				Intent it = new Intent(GiaoDienQuanLyChat.this,
						GiaoDienChat.class);
				// GiaoDienChat receives the conversation under these "tamnv_" extra keys.
				it.putExtra("tamnv_idtin", his.idTin);
				it.putExtra("tamnv_sendphone", his.sender);
				it.putExtra("tamnv_title", his.title);
				GiaoDienQuanLyChat.this.startActivity(it);
			}

		});

		this.lvChat
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {

						// Indexes arrChat directly. Positions match the adapter because the
						// adapter reads the same list.
						ChatHistory his = GiaoDienQuanLyChat.this.arrChat
								.get(arg2);
						GiaoDienQuanLyChat.this.showDialogDelete(his);

						return true;
					}
				});
	}

	/**
	 * This runs each time the screen becomes visible, including on return from login. If no
	 * account exists after a login attempt, the screen closes rather than reopening login in a
	 * loop.
	 */
	protected void onStart() {
		VMLog.e(TAG, "onStart : =====================> START");
		super.onStart();

		if (DataFinal.accountInfor != null) {
			capNhatDanhBa();
		} else {
			VMLog.e(TAG, "onStart : =====================> START 2");
			if (bDangNhap) {
				bDangNhap = false;
				onBackPressed();
			} else {
				this.login();
			}
		}
	}

	/**
	 * DataFinal.accountInfor must be non-null, because it is dereferenced for input.phone below.
	 */
	protected void capNhatDanhBa() {
		VMLog.e(TAG, "capNhatDanhBa : FUNC_ID : " + FUNC_ID);

		if (DataFinal.accountInfor != null) {
			this.tvUser.setText(DataFinal.accountInfor.nameAlias);
		}

		this.bUpdate = true;
		CHATService.ChatContactGet input = new CHATService.ChatContactGet();
		input.phone = DataFinal.accountInfor.id;
		input.funcId = FUNC_ID;
		input.appId = GMCUtil.APP_ID;

		new CHAT_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// bUpdate stays true from the request until its reply arrives.
				GiaoDienQuanLyChat.this.bUpdate = false;
				if ((data != null) && (isSusccess)) {
					VMLog.e(TAG,
							"onComplete : data.toString() : "
									+ data.toString());
					Gson gs = new Gson();
					ChatHistoryContact contacts = gs.fromJson(data.toString(),
							ChatHistoryContact.class);
					if (contacts != null && contacts.result != null) {
						VMLog.e(TAG,
								"capNhatDanhBa : contacts.result.size() : "
										+ contacts.result.size());
						if (GiaoDienQuanLyChat.this.arrChat == null) {
							GiaoDienQuanLyChat.this.arrChat = new ArrayList<ChatHistory>();
						}
						// The same list instance is cleared and refilled because the adapter reads
						// arrChat directly.
						GiaoDienQuanLyChat.this.arrChat.clear();
						for (int i = 0; i < contacts.result.size(); ++i) {
							ChatHistoryContactInfo inf = contacts.result
									.get(i);
							ChatHistory his = new ChatHistory();
							his.sender = inf.idChat;
							his.lTime = inf.time;
							his.slTinChuaDoc = inf.slTinChuaDoc;
							// Without an alias, show the sender with the last 3 characters masked
							String sTitle = his.sender.substring(0,
									his.sender.length() - 3);
							sTitle = new StringBuilder(String.valueOf(sTitle))
									.append("***").toString();
							if (inf.nameAlias != null && inf.nameAlias.length() > 0) {
								sTitle = inf.nameAlias;
							}
							his.title = sTitle;
							his.content = inf.mess;
							his.bTrangThai = false;
							if ((GiaoDienQuanLyChat.this.arrChat != null)
									&& (!GiaoDienQuanLyChat.this.arrChat.contains(his))) {
								GiaoDienQuanLyChat.this.arrChat.add(his);
							}
						}
						// A non-empty result hides the error text, sorts the list and refreshes
						// it. An empty result or a failed request shows error_count_chat. A reply
						// that parses to null changes nothing.
						if ((GiaoDienQuanLyChat.this.arrChat != null)
								&& (GiaoDienQuanLyChat.this.arrChat.size() > 0)) {
							if (GiaoDienQuanLyChat.this.tvError != null) {
								GiaoDienQuanLyChat.this.tvError
										.setVisibility(View.GONE);
							}
							GiaoDienQuanLyChat.this.sapXepDanhSachChat();
							if (GiaoDienQuanLyChat.this.adapter != null) {
								GiaoDienQuanLyChat.this.adapter
										.notifyDataSetChanged();
							}
						} else if (GiaoDienQuanLyChat.this.tvError != null) {
							GiaoDienQuanLyChat.this.tvError
									.setVisibility(View.VISIBLE);
							GiaoDienQuanLyChat.this.tvError
									.setText(GiaoDienQuanLyChat.this
											.getString(R.string.error_count_chat));
						}

					}
				} else if (GiaoDienQuanLyChat.this.tvError != null) {
					GiaoDienQuanLyChat.this.tvError.setVisibility(View.VISIBLE);
					GiaoDienQuanLyChat.this.tvError
							.setText(GiaoDienQuanLyChat.this
									.getString(R.string.error_count_chat));
				}

			}
		}).getContactChat(this, input);
	}

	public void onResume() {
		super.onResume();
		// isViewChat is set only for a logged-in user and is cleared in onBackPressed.
		if (Constants.isLogined) {
			VMLog.e(TAG, "onResume : ==========================> START");
			GMCUtil.isViewChat = true;
		} else {
			VMLog.e(TAG, "onResume : ==========================> START 2");
		}
	}

	/**
	 * Unread counts are summed and stored under a key chosen by FUNC_ID. For example, rows with 2,
	 * 0 and 5 unread store 7. FUNC_ID 11 and unlisted values store nothing.
	 */
	public void onBackPressed() {
		GMCUtil.isViewChat = false;
		int nSL = 0;
		if (this.arrChat != null) {
			for (ChatHistory his : this.arrChat) {
				nSL += his.slTinChuaDoc;
			}
		}
		if (FUNC_ID == 3) {
			Common.putSetting("KEY_NOTIFICATION_RAO_VAT", nSL, this);
		} else if (FUNC_ID == 7) {
			Common.putSetting("KEY_NOTIFICATION_BAT_DONG_SAN", nSL, this);
		} else if (FUNC_ID == 9) {
			Common.putSetting("KEY_NOTIFICATION_VIEC_LAM", nSL, this);
		} else if (FUNC_ID == 8) {
			Common.putSetting("KEY_NOTIFICATION_TIM_VIEC", nSL, this);
		} else if (FUNC_ID == 19) {
			Common.putSetting("KEY_NOTIFICATION_CHAT_VI", nSL, this);
		}

		super.onBackPressed();
	}

	protected void showDialogDelete(final ChatHistory his) {
		final Dialog dialogDel = new Dialog(GiaoDienQuanLyChat.this);
		// ColorDrawable(0) gives the dialog a transparent background.
		dialogDel.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Android requires window features to be requested before setContentView.
		dialogDel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDel.setContentView(R.layout.dialog_xoa_chat);
		dialogDel.setTitle("Thông báo");
		Button btnCancel = (Button) dialogDel
				.findViewById(R.id.dialog_xoa_chat_huy);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogDel.dismiss();
			}
		});

		Button btnOk = (Button) dialogDel
				.findViewById(R.id.dialog_xoa_chat_dong_y);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogDel.dismiss();

				CHATService.ChatContactGet input = new CHATService.ChatContactGet();
				input.funcId = FUNC_ID;
				input.appId = GMCUtil.APP_ID;
				// The conversation's sender, not the account id, identifies what is deleted.
				input.phone = his.sender;
				new CHAT_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if ((isSusccess) && (data != null)) {
							VMLog.e(TAG, "showDialogDelete : data.toString() : "
									+ data.toString());
							Gson gs = new Gson();
							GiaoDienQuanLyChat.DuLieuTraVe kq = gs.fromJson(
									data.toString(),
									DuLieuTraVe.class);
							// The row is removed locally only when the server returns msgCode 1. A
							// failed request gives no feedback.
							if (kq.msgCode == 1) {
								GiaoDienQuanLyChat.this.arrChat.remove(his);
								if (GiaoDienQuanLyChat.this.adapter != null) {
									GiaoDienQuanLyChat.this.adapter
											.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(
										GiaoDienQuanLyChat.this,
										"Có lỗi trong quá trình xử lý.", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}
				}).deleteContact(GiaoDienQuanLyChat.this, input);
			}
		});
		dialogDel.show();
	}

	protected void login() {
		// Set before starting login so the next onStart can detect an unsuccessful login.
		bDangNhap = true;
		Intent it = new Intent(this, LoginMainActivity.class);
		startActivity(it);
	}

	/**
	 * One row of the conversation list, built from a server contact or from a push.
	 */
	public class ChatHistory {
		public String title;
		public String sender;
		public String content;
		public String idTin;
		public long lTime;
		public int slTinChuaDoc;
		public boolean bTrangThai = false;

		public ChatHistory() {
		}

	}

	/**
	 * Reads arrChat on every call and reports 0 rows while it is null.
	 */
	public class ChatHistoryAdapter extends BaseAdapter {

		public int getCount() {
			return GiaoDienQuanLyChat.this.arrChat != null ? GiaoDienQuanLyChat.this.arrChat
					.size() : 0;
		}

		public Object getItem(int arg0) {
			return GiaoDienQuanLyChat.this.arrChat != null ? GiaoDienQuanLyChat.this.arrChat
					.get(arg0) : null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Rows are recycled. The holder is built once per inflated view and reused through its
			// tag.
			if (arg1 == null) {
				arg1 = View.inflate(GiaoDienQuanLyChat.this,
						R.layout.item_quan_ly_chat, null);
				GiaoDienQuanLyChat.ChatHisHolder hol = new GiaoDienQuanLyChat.ChatHisHolder();
				hol.tvSDT = ((TextView) arg1
						.findViewById(R.id.item_ql_chat_tv_sdt));
				hol.tvTitle = ((TextView) arg1
						.findViewById(R.id.item_ql_chat_tv_title));
				hol.imgBadge = ((ImageView) arg1
						.findViewById(R.id.item_ql_chat_badge));
				hol.tvContent = ((TextView) arg1
						.findViewById(R.id.item_ql_chat_tv_content));
				hol.llColor = ((LinearLayout) arg1
						.findViewById(R.id.item_ql_chat_ll_line_bottom));
				arg1.setTag(hol);
			}
			GiaoDienQuanLyChat.ChatHisHolder hol = (GiaoDienQuanLyChat.ChatHisHolder) arg1
					.getTag();
			GiaoDienQuanLyChat.ChatHistory his = GiaoDienQuanLyChat.this.arrChat
					.get(arg0);

			hol.tvTitle.setText(his.title);
			hol.tvContent.setText(his.content);

			hol.llColor
					.setBackgroundColor(GiaoDienQuanLyChat.this.COLOR_BOTTOM);

			// The badge reflects the unread count, not bTrangThai.
			if (his.slTinChuaDoc > 0) {
				hol.imgBadge.setVisibility(View.VISIBLE);
			} else {
				hol.imgBadge.setVisibility(View.GONE);
			}
			// Only the day of month is compared. When it differs, the date is appended. "HH" is
			// the 24-hour clock, so 14:05 on 3 March shows "14:05-03/03".
			long mili = his.lTime;
			Calendar c = Calendar.getInstance();
			Date mDate = new Date(mili);
			int mDay = mDate.getDate();
			int day = c.get(Calendar.DATE);
			String dateString;
			if (mDay != day) {
				dateString = DateFormat.format("HH:mm-dd/MM", mDate).toString();
			} else
				dateString = DateFormat.format("HH:mm", mDate).toString();

			hol.tvSDT.setText(dateString);

			return arg1;
		}
	}

	public class ChatHisHolder {
		public TextView tvSDT;
		public TextView tvTitle;
		public TextView tvContent;
		public ImageView imgBadge;
		public LinearLayout llColor;

		public ChatHisHolder() {
		}
	}

	/**
	 * Gson maps JSON to these field names, so renaming a field changes what is parsed.
	 */
	public class ChatHistoryContact {
		public int msgCode;
		public ArrayList<GiaoDienQuanLyChat.ChatHistoryContactInfo> result;
		public String msgContent;

		public String toString() {
			Gson gs = new Gson();
			return gs.toJson(this);
		}
	}

	public class ChatHistoryContactInfo {
		public String mess;
		public String idChat;
		public long time;
		public int slTinChuaDoc;
		public String nameAlias = "";

		public String toString() {
			Gson gs = new Gson();
			return gs.toJson(this);
		}
	}

	public class DuLieuTraVe {
		public int msgCode;
		public String msgContent;

		public String toString() {
			Gson gs = new Gson();
			return gs.toJson(this);
		}
	}

	public class ChatContacts {
		public int msgCode;
		public String msgContent;
		public ArrayList<String> result;
	}

	/**
	 * Messages shorter than 10 characters and pushes for another FUNC_ID are ignored. Any parse or
	 * field error is swallowed, so a malformed push leaves the list as it was.
	 */
	public void handlePushResponse(String message) {
		super.handlePushResponse(message);
		VMLog.e(TAG, "handlePushResponse : message : " + message);
		VMLog.e(TAG, "handlePushResponse : FUNC_ID : " + FUNC_ID);
		try {
			if (message.length() >= 10) {
				Gson gs = new Gson();
				ObjectFomulaMess obj = gs.fromJson(message,
						ObjectFomulaMess.class);
				if (obj.aps.funcID == FUNC_ID) {
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(500L);
					// With a loaded list, only the first sender matching case-insensitively gets
					// one more unread message. Its title, content and time are not updated.
					if (arrChat != null) {
						for (ChatHistory temp : arrChat) {
							VMLog.e(TAG, "handlePushResponse : temp.sender : "
									+ temp.sender);
							VMLog.e(TAG,
									"handlePushResponse : obj.aps.sender : "
											+ obj.aps.sender);
							if (temp.sender.equalsIgnoreCase(obj.aps.sender)) {
								VMLog.e(TAG,
										"handlePushResponse : bTrangThai : TRUE");
								++temp.slTinChuaDoc;
								break;
							}
						}
					} else {
						if (arrChat == null) {
							arrChat = new ArrayList<ChatHistory>();
						}
						ChatHistory his = new ChatHistory();
						his.sender = obj.aps.sender;
						his.title = obj.aps.nameAlias;
						his.content = obj.aps.alertContent;
						his.lTime = obj.aps.time;
						his.bTrangThai = true;
						arrChat.add(his);
					}
					if (this.adapter != null)
						this.adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}

	// Newest conversations first
	protected void sapXepDanhSachChat() {
		if (this.arrChat != null)
			Collections.sort(this.arrChat,
					new Comparator<GiaoDienQuanLyChat.ChatHistory>() {

						@Override
						public int compare(GiaoDienQuanLyChat.ChatHistory obj1,
								GiaoDienQuanLyChat.ChatHistory obj2) {
							// Sorts in descending lTime order, so the newest conversation comes
							// first. Equal times return 0, and Collections.sort keeps their
							// existing order.
							if (obj1.lTime == obj2.lTime)
								return 0;
							if (obj1.lTime > obj2.lTime)
								return -1;

							return 1;
						}
					});
	}

	/**
	 * Uses GiaoDienChat.FUN_ID_CHAT rather than this screen's FUNC_ID. Requires a logged-in
	 * account. The reply is only logged.
	 */
	protected void checkPointChat(long time) {
		CHATService.CheckPointChat check = new CHATService.CheckPointChat();
		check.appId = GMCUtil.APP_ID;
		check.funcId = GiaoDienChat.FUN_ID_CHAT;
		check.id = DataFinal.accountInfor.id;
		check.time = time;
		new CHAT_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if ((isSusccess) && (data != null)) {
					VMLog.e(TAG,
							"checkPointChat : data.tostring(): "
									+ data.toString());
				}
			}
		}).checkPointChat(this, check);
	}
}
