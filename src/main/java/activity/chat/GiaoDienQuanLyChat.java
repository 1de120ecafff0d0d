/*
 * Shows the signed-in account's chat contacts for one function id, keeps them in arrChat and draws
 * them through ChatHistoryAdapter, and lets the user open, start, rename or delete conversations.
 * onStart reloads the list through capNhatDanhBa, which rebuilds arrChat from the server reply,
 * sorts it newest first and refreshes the adapter. Incoming pushes in handlePushResponse change
 * the same list in place. The static FUNC_ID is read at each step: it picks the row accent color,
 * the request's funcId, which pushes count, and the settings key under which onBackPressed stores
 * the summed per-contact counters. GMCUtil.isViewChat is raised in onResume when logged in and
 * lowered in onBackPressed.
 */
package activity.chat;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;
import activity.chat.service.CHATService;
import activity.chat.service.CHAT_InternetService;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.Common;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GiaoDienQuanLyChat extends BaseActivity {
	
	private String TAG = "GiaoDienQuanLyChat";
	
	/**
	 * Accent color for each row's bottom line, fixed once in onCreate from FUNC_ID and applied to
	 * every row in getView.
	 */
	private int COLOR_BOTTOM;
	
	/**
	 * Sends a checkpoint for the account's chat with the given time moved 1000 forward, so a time
	 * of 5000 is sent as 6000; a successful reply is only logged.
	 */
	protected void checkPointChat(long time){
		CHATService.CheckPointChat check = new CHATService.CheckPointChat();
		check.appId = GMCUtil.APP_ID;
		check.funcId = GiaoDienChat.FUN_ID_CHAT;
		check.id = DataFinal.accountInfor.id;
		check.time = time + 1000;
		
		CHAT_InternetService service = new CHAT_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if(isSusccess && data != null){
					VMLog.e(TAG, "checkPointChat : data.tostring(): " + data.toString());
				}
			};
		});
		service.checkPointChat(this, check);
	}
	
	/**
	 * Parses the push JSON with Gson and acts only when its funcID equals FUNC_ID. Messages
	 * shorter than 10 characters are dropped, and any parse or null error is swallowed by the
	 * catch, which leaves the list unchanged.
	 */
	@Override
	public void handlePushResponse(String message) {
		super.handlePushResponse(message);
		VMLog.e(TAG, "handlePushResponse : message : " + message);
		VMLog.e(TAG, "handlePushResponse : FUNC_ID : " + GiaoDienQuanLyChat.FUNC_ID);
		try {
			if(message.length() >= 10){
				Gson gson = new Gson();
				ObjectFomulaMess obj = gson.fromJson(message, ObjectFomulaMess.class);
				// Pushes for other function ids are ignored, so the screen reacts only to the
				// function currently held in the static FUNC_ID.
				if(obj.aps.funcID == FUNC_ID){
					Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					 // One 500 ms vibration for each matching push, whether or not the sender is
					 // already listed.
					 vibrator.vibrate(500);
					 if(arrChat != null){
						 boolean bTimKiem = false;
						 // Senders match case-insensitively. The first match gets its counter
						 // raised by one and the loop stops, so a push never adds a second row for
						 // a sender already in the list.
						 for(ChatHistory temp : arrChat){
							 VMLog.e(TAG, "handlePushResponse : temp.sender : " + temp.sender);
							 VMLog.e(TAG, "handlePushResponse : obj.aps.sender : " + obj.aps.sender);
							 if(temp.sender.equalsIgnoreCase(obj.aps.sender)){
								 VMLog.e(TAG, "handlePushResponse : bTrangThai : TRUE");
								 temp.slTinChuaDoc = temp.slTinChuaDoc + 1;
								 bTimKiem = true;
								 break;
							 }
						 }
						 
						 // The new row is appended at the end without re-sorting. Its slTinChuaDoc
						 // stays 0, so getView shows no badge for it.
						 if(!bTimKiem){	// Chua tim thay trong ds chat
							 ChatHistory his = new ChatHistory();
							 his.sender = obj.aps.sender;
							 his.title = obj.aps.nameAlias;
							 his.content = obj.aps.alertContent;
							 his.lTime = obj.aps.time;
							 his.bTrangThai = true;
							 arrChat.add(his);
						 }
						 
					 }
					 else{
						 if(arrChat == null){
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
					 VMLog.e(TAG, "handlePushResponse : arrChat : " + arrChat.size());
					 if(adapter != null){
						 adapter.notifyDataSetChanged();
					 }
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Gson target for the rename reply; the handler treats msgCode 1 as success and otherwise
	 * shows msgContent inside the dialog.
	 */
	public class ChatContacts{
		public int msgCode;
		public String msgContent;
		public ArrayList<String> result;
	}
	
	/**
	 * One row of the list. lTime drives the sort order and the time label. A slTinChuaDoc above 0
	 * shows the badge, and onBackPressed sums it. bTrangThai is set for rows created from a push
	 * and cleared when the row is tapped.
	 */
	public class ChatHistory{
		public String sender;
		public String title;
		public String content;
		public String idTin;
		public long lTime;
		public boolean bTrangThai = false;
		public int slTinChuaDoc;
	}
	
	/**
	 * Gson target for the contact-list reply; capNhatDanhBa converts each result entry into a
	 * ChatHistory, and toString returns the object's JSON form.
	 */
	public class ChatHistoryContact{
		public int msgCode;
		public String msgContent;
		public ArrayList<ChatHistoryContactInfo> result;
		 
		public String toString(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	/**
	 * Entry of the contact-list reply. capNhatDanhBa treats a null or empty nameAlias alike and
	 * uses the masked idChat as the title instead.
	 */
	public class ChatHistoryContactInfo {
		public String idChat;
		public String nameAlias = "";
		public long time;
		public String mess;
		public int slTinChuaDoc;
		
		public String toString(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	/**
	 * View holder stored as the row view's tag, so recycled rows reuse their looked-up views
	 * instead of calling findViewById again.
	 */
	public class ChatHisHolder{
		public TextView tvSDT;
		public TextView tvTitle;
		public ImageView imgBadge;
		public TextView tvContent;
		public LinearLayout llColor;
	}

	private TextView tvTieuDe;
	private TextView tvError;
	private ListView lvChat;
	private ChatHistoryAdapter adapter;
	/**
	 * Backing list for the adapter. It stays null until the first reload or push, then is refilled
	 * by capNhatDanhBa, grown by pushes and shrunk by deletes.
	 */
	private ArrayList<ChatHistory> arrChat;
	public static final String KEY_NOTIFICATION_RAO_VAT = "CHAT_RAO_VAT";
	
	private ImageButton btnCloud;
	private EditText edSoVi;
	private TextView tvUser;
	
	/**
	 * Static and mutable, so one value is shared by every instance. It is read on each reload,
	 * push, row draw and back press, not only in onCreate.
	 */
	public static int FUNC_ID = 3;	// ID cua GiaoDienRaoVat = 3
	public static boolean bDaVaoLogin = false;
	/**
	 * Reset in onCreate. When it is true and no account is present, onStart leaves the screen
	 * instead of calling login().
	 */
	private boolean bDangNhap = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bDangNhap = false;
		setContentView(R.layout.activity_quan_ly_chat);
		// Function ids other than 3, 7, 9 and 11 keep this initial value.
		COLOR_BOTTOM = android.R.color.transparent;
		if(FUNC_ID == 3){	// Rao vat= Xanh la`
			COLOR_BOTTOM = Color.argb(255, 102, 153, 0);
		}
		else if(FUNC_ID == 7){	// Bat dong san
			COLOR_BOTTOM = 0xFF797A7A;
		}
		else if(FUNC_ID == 9){	// Viec lam
			COLOR_BOTTOM = 0xFFF0B70C;
		}
		else if(FUNC_ID == 11){
			COLOR_BOTTOM = 0xFF1881BA;
		}
		
		ImageButton btnBack = (ImageButton)findViewById(R.id.quan_ly_chat_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		bUpdate = false;
		
		btnCloud = (ImageButton)findViewById(R.id.quan_ly_chat_btn_cloud);
		btnCloud.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the contact picker. Its result comes back in onActivityResult under
				// GET_TRANSFER_ACCOUNT and fills edSoVi.
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				it.putExtra("muontien", true);
				startActivityForResult(it, TransferMoneyActivity.GET_TRANSFER_ACCOUNT);
			}
		});
		
		ImageButton btnSetting = (ImageButton)findViewById(R.id.quan_ly_chat_btn_setting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rename dialog. On the reply, msgCode 1 closes it and toasts success, while any
				// other code or a failed call keeps it open and shows the error inside it.
				final DialogThayDoiTenGiaoDich change = new DialogThayDoiTenGiaoDich(GiaoDienQuanLyChat.this, android.R.style.Theme_Translucent_NoTitleBar);
				change.setThayDoiTenListener(new DialogThayDoiTenGiaoDich.ThayDoiTenGiaoDich_Listener() {
					
					@Override
					public void suKienChonThayDoiTen(CHATService.ChangeNameAlias input) {
						CHAT_InternetService service = new CHAT_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object data, boolean isSusccess) {
								
								if (isSusccess && data != null) {
									Gson gson = new Gson();
									ChatContacts mess = gson.fromJson(data.toString(), ChatContacts.class);
									if(mess.msgCode != 1){
										change.hienThiLoi(mess.msgContent);
									}
									else{
										change.dismiss();
										Toast.makeText(GiaoDienQuanLyChat.this, R.string.chat_thanh_cong_doi_ten, Toast.LENGTH_SHORT).show();
									}
			
								}
								else{
									change.hienThiLoi(getString(R.string.chat_loi_doi_ten));
								}
							}
						});
						service.thayDoiTenChat(GiaoDienQuanLyChat.this, input);
						
					}
				});
				change.show();
				
			}
		});

		tvTieuDe = (TextView)findViewById(R.id.quan_ly_chat_tv_tieu_de);
		tvUser = (TextView)findViewById(R.id.quan_ly_chat_tv_user);
		if(DataFinal.accountInfor != null){
			tvUser.setText(DataFinal.accountInfor.nameAlias);
		}
		
		edSoVi = (EditText)findViewById(R.id.quan_ly_chat_ed_add);
		
		Button btnChon = (Button)findViewById(R.id.quan_ly_chat_add);
		btnChon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input under 10 characters, including empty input, gets an error on the field and
				// is never sent for a server check.
				if(edSoVi.getText().toString().isEmpty() || edSoVi.getText().toString().length() < 10){
					edSoVi.setError("Vui lòng nhập tài khoản trò chuyện.");
				}
				else{
					troChuyenVoiTaiKhoan();
				}
			}
		});
		tvTieuDe.setText("Trò chuyện");
		tvTieuDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvError = (TextView)findViewById(R.id.quan_ly_chat_tv_error);
		tvError.setText(getString(R.string.lay_du_lieu_chat));
		tvError.setVisibility(View.VISIBLE);
		lvChat = (ListView)findViewById(R.id.quan_ly_chat_list_chat);
		adapter = new ChatHistoryAdapter();
		lvChat.setAdapter(adapter);
		lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the row's bTrangThai and redraws before opening GiaoDienChat with the
				// row's idTin, sender and title as extras.
				ChatHistory his = (ChatHistory) adapter.getItem(position);
				his.bTrangThai = false;
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				Intent it = new Intent(GiaoDienQuanLyChat.this, GiaoDienChat.class);
				it.putExtra("tamnv_idtin", his.idTin);
				it.putExtra("tamnv_sendphone", his.sender);
				it.putExtra("tamnv_title", his.title);
				startActivity(it);
			}
		});
		
		// A long press asks for confirmation before deleting the contact on the server. Returning
		// true consumes the long press, so the normal item click does not also fire.
		lvChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChatHistory his = arrChat.get(position);
				showDialogDelete(his);
				return true;
			}
		});
	}
	
	@Override
	protected void onStart() {
		VMLog.e(TAG, "onStart : =====================> START");
		super.onStart();
		if(DataFinal.accountInfor != null){
			capNhatDanhBa(); // Cap nhat danh ba chat
		}
		else{
			VMLog.e(TAG, "onStart : =====================> START 2");
			if(bDangNhap == true){
				bDangNhap = false;
				onBackPressed();
			}
			else{
				login();
			}
		}
	}
	
	/**
	 * Called from onStart when no account is loaded; in this class it does nothing.
	 */
	protected void login(){
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(Constants.isLogined == true){
			VMLog.e(TAG, "onResume : ==========================> START");
			GMCUtil.isViewChat = true;
		}
		else{
			VMLog.e(TAG, "onResume : ==========================> START 2");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			String value = data.getStringExtra("receiver");
			// Only a non-null "receiver" extra on the picker's request code fills the account
			// field. Other requests, and results that carry no data, are ignored.
			if(value != null && requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT){
				edSoVi.setText(value);
			}
		}
	}
	
	/**
	 * Checks the typed account with the server before chatting. It sends a one-entry account list,
	 * shows the loading screen, and on reply opens GiaoDienChat with the account id as both sender
	 * and title when the first returned entry has status true.
	 */
	private void troChuyenVoiTaiKhoan(){
		TienIch.TaiKhoanBanDau tk = new TienIch.TaiKhoanBanDau();
		TienIch.ThongTinTaiKhoanBanDau info = new TienIch.ThongTinTaiKhoanBanDau();
		info.idVi = edSoVi.getText().toString();
		info.status = false;
		tk.dsTaiKhoan.add(info);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showLoadingScreen();
				
			}
		});
		
		PVCOMBANK_InternetService serval = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// The loading screen is hidden first, so it closes on every outcome, including
				// failed calls and the exceptions swallowed below.
				hideLoadingScreen();
				try {
					if (isSusccess) {
						VMLog.e(TAG, "troChuyenVoiTaiKhoan : onComplete : data: " + data.toString());
						GiaoDienDanhBa.ResultTaiKhoan tk = new Gson().fromJson(data.toString(), GiaoDienDanhBa.ResultTaiKhoan.class);
						if (tk.msgCode == 1) {
							TienIch.ThongTinTaiKhoanBanDau info = tk.result.dsTaiKhoan.get(0);
							if (info.status) {	// Le status = true => Tai khoan hop le
								Intent it = new Intent(GiaoDienQuanLyChat.this, GiaoDienChat.class);
								it.putExtra("tamnv_sendphone", info.idVi);
								it.putExtra("tamnv_title", info.idVi);
								startActivity(it);
							}
							else{	// Tai khoan ko hop le => hien thong bao
								String sThongBao = "Tài khoản " + info.idVi + " không tồn tài trên hệ thống.";
								Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_SHORT).show();
							}
						}
						else{
							// Any msgCode other than 1 shows the server's own message as a toast.
							Toast.makeText(getApplicationContext(), tk.msgContent, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}
			}
		});
		serval.checkAccount(this, tk);
	}
	
	/**
	 * Set while a contact reload is in flight and cleared when its reply arrives, whether the
	 * reply succeeded or failed.
	 */
	private boolean bUpdate;
	/**
	 * Fetches the contact list for the account id and FUNC_ID and replaces arrChat with it. A
	 * failed call, null data or an empty result shows the no-chat error text instead.
	 */
	protected void capNhatDanhBa(){
		VMLog.e(TAG, "capNhatDanhBa : FUNC_ID : " + FUNC_ID);
		if(DataFinal.accountInfor != null){
			tvUser.setText(DataFinal.accountInfor.nameAlias);
		}
		
		bUpdate = true;
		CHATService.ChatContactGet input = new CHATService.ChatContactGet();
		// Requires DataFinal.accountInfor to be set; onStart calls this only when it is.
		input.phone = DataFinal.accountInfor.id;
		input.funcId = FUNC_ID;
		input.appId = GMCUtil.APP_ID;
		
		CHAT_InternetService service = new CHAT_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				bUpdate = false;
				if(data != null && isSusccess){
					VMLog.e(TAG, "onComplete : data.toString() : " + data.toString());
					Gson gson = new Gson();
					ChatHistoryContact contacts = gson.fromJson(data.toString(), ChatHistoryContact.class);
					if(contacts != null && contacts.result != null){
						VMLog.e(TAG, "capNhatDanhBa : contacts.result.size() : " + contacts.result.size());
						if(arrChat == null){
							arrChat = new ArrayList<ChatHistory>();
						}
						// The list is cleared and refilled, so counters raised by pushes since the
						// last load are replaced by the server's values.
						arrChat.clear();
						for(int i = 0; i < contacts.result.size(); i++){
							ChatHistoryContactInfo inf = contacts.result.get(i);
							ChatHistory his = new ChatHistory();
							his.sender = inf.idChat;
							his.lTime = inf.time;
							his.slTinChuaDoc = inf.slTinChuaDoc;
							
							// Hien thi ten tam
							String sTitle = his.sender.substring(0, his.sender.length() - 3);
							sTitle += "***";
							if(inf.nameAlias != null && inf.nameAlias.length() > 0){
								sTitle = inf.nameAlias;
							}	
							his.title = sTitle;
							his.content = inf.mess;
							his.bTrangThai = false;
							if(arrChat != null && !arrChat.contains(his)){	// Kiem tra tin da chua
								arrChat.add(his);
							}
						}
						
						// Only a non-empty list hides the error text and is sorted and redrawn. An
						// empty result shows the no-chat message instead.
						if(arrChat != null && arrChat.size() > 0){
							if(tvError != null){
								tvError.setVisibility(View.GONE);
							}
							sapXepDanhSachChat();
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
						}
						else{
							if(tvError != null){
								tvError.setVisibility(View.VISIBLE);
								tvError.setText(getString(R.string.error_count_chat));
							}
						}
						
					}
				}
				else{
					if(tvError != null){
						tvError.setVisibility(View.VISIBLE);
						tvError.setText(getString(R.string.error_count_chat));
					}
				}
			}
		});
		service.getContactChat(this, input);
	}
	
	@Override
	public void onBackPressed() {
		GMCUtil.isViewChat = false;
		int nSL = 0;
		if(arrChat != null){
			for(ChatHistory his : arrChat){
				nSL += his.slTinChuaDoc;
			}
		}
		if(FUNC_ID == 3){
			Common.putSetting("KEY_NOTIFICATION_RAO_VAT", nSL, this);
		}
		else if(FUNC_ID == 7){
			Common.putSetting("KEY_NOTIFICATION_BAT_DONG_SAN", nSL, this);
		}
		else if(FUNC_ID == 9){
			Common.putSetting("KEY_NOTIFICATION_VIEC_LAM", nSL, this);
		}
		else if(FUNC_ID == 8){
			Common.putSetting("KEY_NOTIFICATION_TIM_VIEC", nSL, this);
		}
		else if(FUNC_ID == 19){
			Common.putSetting("KEY_NOTIFICATION_CHAT_VI", nSL, this);
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Reads arrChat directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as the handlers do.
	 */
	public class ChatHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return arrChat != null ? arrChat.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrChat != null ? arrChat.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and tags a new holder only when there is no recycled view to reuse.
			if(convertView == null){
				convertView = View.inflate(GiaoDienQuanLyChat.this, R.layout.item_quan_ly_chat, null);
				ChatHisHolder hol = new ChatHisHolder();
				hol.tvSDT = (TextView)convertView.findViewById(R.id.item_ql_chat_tv_sdt);
				hol.tvTitle = (TextView)convertView.findViewById(R.id.item_ql_chat_tv_title);
				hol.imgBadge = (ImageView)convertView.findViewById(R.id.item_ql_chat_badge);
				hol.tvContent = (TextView)convertView.findViewById(R.id.item_ql_chat_tv_content);
				hol.llColor = (LinearLayout)convertView.findViewById(R.id.item_ql_chat_ll_line_bottom);
				convertView.setTag(hol);
			}
			
			ChatHisHolder hol = (ChatHisHolder) convertView.getTag();
			ChatHistory his = arrChat.get(position);
			
			hol.tvTitle.setText(his.title);
			hol.tvContent.setText(his.content);
			hol.llColor.setBackgroundColor(COLOR_BOTTOM);
			
			// The badge shows only for a positive slTinChuaDoc. Recycled rows need the explicit
			// GONE branch, or a stale badge would stay visible.
			if(his.slTinChuaDoc > 0){
				hol.imgBadge.setVisibility(View.VISIBLE);
			}
			else{
				hol.imgBadge.setVisibility(View.GONE);
			}
			
			long mili = his.lTime;
			 
			Calendar c = Calendar.getInstance();
			 
			java.sql.Date mDate = new java.sql.Date(mili);
			 
			// Compares only the day-of-month of the message time with today's. A different day
			// adds the day and month to the label; the same day shows only the time.
			int mDay = mDate.getDate();
			 
			int day = c.get(Calendar.DATE);
			String dateString;
			 
			if(mDay != day)
			{
				// Here "HH" is the 24-hour clock, so 14:05 is shown as 14:05.
				dateString = DateFormat.format("HH:mm-dd/MM", mDate).toString();
			}
			else
			{
				dateString = DateFormat.format("HH:mm", mDate).toString();
			}
			hol.tvSDT.setText(dateString);
			
			return convertView;
		}
	}
	
	/**
	 * Shows a confirmation dialog. On confirm, it asks the server to delete the contact keyed by
	 * the row's sender and removes the row locally only when msgCode is 1, otherwise it toasts an
	 * error. A failed call leaves the row and shows nothing.
	 */
	protected void showDialogDelete(final ChatHistory his){
		final Dialog dialogDel = new Dialog(this);
		dialogDel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires requestWindowFeature before setContentView, so this call must stay
		// ahead of the layout.
		dialogDel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDel.setContentView(R.layout.dialog_xoa_chat);
		dialogDel.setTitle("Thông báo");
		Button btnCancel = (Button)dialogDel.findViewById(R.id.dialog_xoa_chat_huy);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDel.dismiss();
			}
		});
		
		Button btnOk = (Button)dialogDel.findViewById(R.id.dialog_xoa_chat_dong_y);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDel.dismiss();
				CHATService.ChatContactGet input = new CHATService.ChatContactGet();
				input.funcId = FUNC_ID;
				input.appId = GMCUtil.APP_ID;
				input.phone = his.sender;
				CHAT_InternetService service = new CHAT_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if(isSusccess && data != null){
							VMLog.e(TAG, "showDialogDelete : data.toString() : " + data.toString());
							Gson gson = new Gson();
							DuLieuTraVe kq = gson.fromJson(data.toString(), DuLieuTraVe.class);
							if(kq.msgCode == 1){
								// Removes by object identity, so this drops the exact row that was
								// long-pressed even if another row shares its sender.
								arrChat.remove(his);
								if(adapter != null){
									adapter.notifyDataSetChanged();
								}
							}
							else{
								Toast.makeText(GiaoDienQuanLyChat.this, "Có lỗi trong quá trình xử lý.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				service.deleteContact(GiaoDienQuanLyChat.this, input);
			}
		});
		
		dialogDel.show();
	}
	
	/**
	 * Sorts newest first by lTime, so times 1000 and 2000 put the 2000 row first. Equal times
	 * return 0 and keep their current order, because Collections.sort is stable.
	 */
	protected void sapXepDanhSachChat(){
		if (arrChat != null) {
			Collections.sort(arrChat, new Comparator<ChatHistory>() {
				public int compare(ChatHistory obj1, ChatHistory obj2) {
					return (obj1.lTime == obj2.lTime ? 0 : (obj1.lTime > obj2.lTime ? -1 : 1));
				}
			});
		}
	}
	
	/**
	 * Gson target for the delete reply; only msgCode is read, and 1 means the row may be removed.
	 */
	public class DuLieuTraVe{
		public int msgCode;
		public String msgContent;
		public String toString(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
