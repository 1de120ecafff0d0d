/*
 * Runs the chat screen for one conversation between the signed-in account and one partner number.
 * onCreate reads the account and intent extras, normalises numbers with the "+84" prefix to a
 * leading "0", wires the list, the send controls and the delete controls, and then either loads
 * the history or opens the login screen. History replies, local sends and partner push messages
 * all become rows through addChatToList. Every history load, send and incoming partner message is
 * followed by a checkpoint request carrying a message time. Delete mode is shared between the list
 * clicks, the delete button and the back key through bDelete and the selected ids in arrId.
 */
package com.caltanor.activity.map.chat;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.chat.service.CHATService;
import com.caltanor.activity.map.chat.service.CHAT_InternetService;

import common.VMLog;

import globals.Constants;
import globals.DataFinal;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Screen for one conversation between the signed-in account and the partner in sSendPhone. Rows
 * come from the server history, from local sends and from push messages, and all are appended to
 * arrChat in arrival order, except that each history load first clears it.
 */
public class GiaoDienChat extends BaseActivity{
	private String 			TAG 			= "GiaoDienChat";
	
	private ListView 		lvChat;
	private EditText 		edChat;
	private TextView 		tvTieuDe;
	private ImageButton 	btnSend;
	private ImageButton 	btnDelete;
	private TextView		tvThongBao;
	
	/**
	 * The account number with "+84" rewritten to "0", so it can be compared with sender and
	 * recipient numbers from history and push messages.
	 */
	private String 			sMyPhone;
	private String 			sTinId;
	/**
	 * The partner number. An empty value means no partner is known: sending shows a toast, history
	 * is not loaded, and the first incoming push message can fill it.
	 */
	private String 			sSendPhone;
	
	private ChatAdapter 			adapter;
	/**
	 * Created lazily by addChatToList, so it stays null until the first row arrives; the adapter
	 * reports zero rows while it is null.
	 */
	private ArrayList<ObjectChat> 	arrChat;
	/**
	 * Ids of the rows selected for deletion. The click handler keeps at most one entry per id.
	 */
	private ArrayList<String> 		arrId;
	private ChatDataSource 			chatDB;
		
	/**
	 * True while the list is in selection mode; the adapter shows a delete marker on each row only
	 * in this mode.
	 */
	private boolean			bDelete			= false;
	/**
	 * Index of the newest locally sent row. It is reset to -1 once the server returns an id for
	 * that row.
	 */
	private int				nIndexChat		= -1;
	/**
	 * Set when this screen starts the login screen, so that onResume can close the chat once the
	 * user returns.
	 */
	private boolean 		bDangNhap 		= false;
	
	/**
	 * Static and overwritten in every onCreate from GiaoDienQuanLyChat.FUNC_ID. It is sent as the
	 * function id in the history, send and checkpoint requests.
	 */
	public static int 		FUN_ID_CHAT		= 3;
	public static final int APP_ID_VM 		= 1;
	 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied before any request is built, because all three request types read this value.
		FUN_ID_CHAT			= GiaoDienQuanLyChat.FUNC_ID;
		
		// lay du lieu truyen vao
		sMyPhone 			= DataFinal.accountInfor.id;
		// String.replace rewrites every occurrence, for example "+84912345678" becomes
		// "0912345678".
		if(sMyPhone.startsWith("+84")){
			sMyPhone		= sMyPhone.replace("+84", "0");
		}
		Bundle bund			= this.getIntent().getExtras();
		sTinId 				= bund.getString("tamnv_idtin");
		
		String sTitle 		= bund.getString("tamnv_title");
		sSendPhone 			= bund.getString("tamnv_sendphone");
		if(sSendPhone != null){
			sSendPhone 		= sSendPhone.replace("+84", "0");
		}else{
			sSendPhone 		= "";
		}
		// Opening the screen with one's own number as the partner clears the partner, so sendChat
		// refuses to send and no history is requested.
		if(sSendPhone.equalsIgnoreCase(sMyPhone)){
			sSendPhone 		= "";
		}
		if(sTinId == null){
			sTinId 			= "";
		}
		
		setContentView(R.layout.activity_giao_dien_chat);
			
		lvChat 				= (ListView) findViewById(R.id.giaodien_chat_listview_chat);		
		adapter		 		= new ChatAdapter();
		lvChat.setAdapter(adapter);
		// A long press only enters selection mode and shows the delete button. Returning true
		// consumes the event.
		lvChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				bDelete 	= true;
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				if(btnDelete != null 
						&& btnDelete.getVisibility() != View.VISIBLE){
					btnDelete.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap flips the row's own flag and mirrors it in arrId, keyed by id_tin. A
				// pending sent row still has an empty id, so selecting it adds "" to arrId.
				ObjectChat obj = arrChat.get(position);
				boolean bTrangThai = obj.bDelete;
				if(bTrangThai){
					VMLog.e(TAG, "onItemClick : bTrangThai : true");
				}else{
					VMLog.e(TAG, "onItemClick : bTrangThai : false");
				}
				obj.bDelete 		= !bTrangThai;
				
				if(arrId 			== null){
					arrId 			= new ArrayList<String>();
				}
				
				if(obj.bDelete){
					if(!arrId.contains(obj.id_tin)){
						arrId.add(obj.id_tin);
					}
				}else{
					// remove(Object) drops the first equal entry; the contains check above keeps
					// that entry unique.
					arrId.remove(obj.id_tin);
				}
				
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		edChat 				= (EditText) findViewById(R.id.giaodien_chat_bottom_ed_chat);
		// The keyboard's send action goes through the same sendChat path as the send button.
		edChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					  // gui chat
					sendChat();
                	handled = true;
			    }
			    return handled;
			}
		});
		
		ImageButton btnBack	= (ImageButton) findViewById(R.id.giaodien_chat_actionbar_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// This notice stays visible until the first history reply arrives, whether that reply
		// succeeds or fails.
		tvThongBao 			= (TextView) findViewById(R.id.giaodien_chat_tv_thongbao);
		tvThongBao			.setVisibility(View.VISIBLE);
		
		tvTieuDe 			= (TextView) findViewById(R.id.giaodien_chat_actionbar_tv_tieude);
		tvTieuDe			.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if(sTitle != null){
			tvTieuDe.setText(sTitle);
		}
		
		btnSend 			= (ImageButton) findViewById(R.id.giaodien_chat_bottom_btn_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gui chat
				sendChat();
			}
		});
		
		btnDelete 			= (ImageButton) findViewById(R.id.giaodien_chat_actionbar_btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In selection mode with nothing selected, the button only leaves the mode.
				// Otherwise it sends a delete request; outside the mode it enters the mode.
				if(bDelete){
					if(arrChat == null || arrChat.size() == 0
							|| arrId == null || arrId.size() == 0){
						bDelete 	= false;
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						return;
					}
					
					VMLog.e(TAG, "onCreate : arrId.size() : "+String.valueOf(arrId));
					VMLog.e(TAG, "onClick : sSendPhone : "+sSendPhone);
					// service
					CHATService.DeleteChat del 	= new CHATService.DeleteChat();
					del.id 				= arrId;
					// Unlike sMyPhone, this uses the raw account id without the "+84" rewrite.
					del.phone 			= DataFinal.accountInfor.id;
					
					// Marks every row whose id is selected, which covers several rows that share
					// one id.
					for (ObjectChat chat : arrChat) {
						if(arrId.contains(chat.id_tin)){
							chat.bDelete = true;
						}
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					
					CHAT_InternetService wsDelete	= new CHAT_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							// On success, every row matching a selected id is removed. On failure
							// the rows stay. Either way bDelete and arrId are left as they are.
							if(isSusccess){
								VMLog.e(TAG, "onCreate : xoa thanh cong chat");
								for (String sId : arrId) {
									// The loop walks backwards so that removing a row does not
									// shift the index of rows still to be checked.
									for (int i = arrChat.size()-1; i >= 0; i--) {
										ObjectChat obj = arrChat.get(i);
										if(obj.id_tin.equalsIgnoreCase(sId)){
											arrChat.remove(i);
										}
									}
								}
								if(adapter != null){
									adapter.notifyDataSetChanged();
								}
							}
						}
					});
					wsDelete.deleteMess(GiaoDienChat.this, del);

				}else{
					bDelete = true;
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Without a login, the history load waits; onResume decides what happens when the user
		// comes back from the login screen.
		if(Constants.isLogined){
			khoiTaoLichSuChat();
		}else{
			login();
		}
		
		
	}
	
	private void login() { 
		bDangNhap = true;
		Intent it = new Intent(this, LoginMainActivity.class);
		startActivity(it);
	}
	protected void sendChat() {
		// The length test runs on the untrimmed text, but the message is sent trimmed, and the
		// input field is cleared right away without waiting for the server reply.
		if(sSendPhone != null && sSendPhone.length() > 0){
			if(edChat != null && edChat.getEditableText().toString().length() > 0){
				suKienGuiChat(edChat.getEditableText().toString().trim());
				edChat.setText("");
			}
		}else{
			Toast.makeText(GiaoDienChat.this, 
				"Có lỗi vì tài khoản hiện tại là chủ của tin tao vặt này."
				, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// The push flag is set only for a signed-in account and is cleared again in onBackPressed
		// when the screen actually closes.
		if(Constants.isLogined){
			GMCUtil.isViewChat = true;
		}
		// Coming back from a login started here closes the chat if GiaoDienQuanLyChat.bDaVaoLogin
		// is set. Otherwise the history reloads on every resume, including the first one after
		// onCreate.
		if(bDangNhap && GiaoDienQuanLyChat.bDaVaoLogin){
			onBackPressed();
		}else if(!GiaoDienQuanLyChat.bDaVaoLogin){
			bDangNhap 			= false;
			khoiTaoLichSuChat();
		}
	}
	
	@Override
	public void onBackPressed(){
		// In selection mode, back only leaves the mode and empties arrId. The rows keep their own
		// bDelete flags.
		if(!bDelete){
			super.onBackPressed();
			GMCUtil.isViewChat = false;
		}else{
			bDelete  			= false;
			if(arrId != null){
				arrId.clear();
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	protected void khoiTaoLichSuChat() {
		// With no partner there is nothing to query.
		if(sSendPhone.length() > 0){
			layLaiLichSuTroChuyen();
		}
	}
	
	/**
	 * Loads the chat history with the current partner from the server.
	 */
	protected void layLaiLichSuTroChuyen() {
		VMLog.e(TAG, "layLaiLichSuTroChuyen : FUN_ID_CHAT : " + FUN_ID_CHAT);
		CHATService.ChatOutput output 	= new CHATService.ChatOutput();
		output.funcID 				= String.valueOf(FUN_ID_CHAT);
		output.appId 				= GMCUtil.APP_ID;
		output.id 					= DataFinal.accountInfor.id;
		output.send_to 				= sSendPhone;
		output.limit 				= 200;
		output.typeSearch 			= 0;
		output.time 				= 1;
		
		CHAT_InternetService ws 	= new CHAT_InternetService(new InternetServiceRootHandle() {
			public void onComplete(Object data, boolean isSusccess) {
				// The loading notice is hidden for any reply, including a failed or empty one.
				if(tvThongBao != null){
					tvThongBao.setVisibility(View.GONE);
				}
				
				if(!isSusccess || data == null){
					return;
				}
				VMLog.e(TAG, "layLaiLichSuTroChuyen : data: "+data.toString());
				LichSuGiaoDich his 	= new Gson().fromJson(data.toString(), LichSuGiaoDich.class);
				if(his != null && his.result != null){
					// Rows are sorted by aps.time in ascending order, so the oldest message is
					// appended first and the newest ends up at the bottom.
					Collections.sort(his.result, new Comparator<KetQuaGiaoDich>() {
						@Override
						public int compare(KetQuaGiaoDich obj1,	KetQuaGiaoDich obj2) {
							return obj1.aps.time == obj2.aps.time ? 0
									: obj1.aps.time < obj2.aps.time ? -1 : 1;
						}
					});
				}
				// An empty or missing result keeps the current rows. For an empty list the title
				// shows the partner number with its last three digits masked, for example
				// "0912345678" becomes "0912345***".
				if(his == null || his.result == null || his.result.size() <= 0){
					if(his != null && his.result != null && his.result.size() == 0){
						if(sSendPhone.length() > 3){
							String sTemp 	= sSendPhone.substring(0, sSendPhone.length()-3);
							sTemp 			= sTemp + "***";
							if(tvTieuDe != null){
								tvTieuDe.setText(sTemp);
							}
						}
					}
					return;
				}
				VMLog.e(TAG, "layLaiLichSuTroChuyen : his.result.size() : "+his.result.size());
				// A reload replaces the rows already shown.
				if(arrChat != null){
					arrChat.clear();
				}
				boolean bTimThay 		= false;
				for (int i = 0; i < his.result.size(); i++) {
					KetQuaGiaoDich kq 	= his.result.get(i);
					
					int nStatus 		= 0;
					String sender 		= kq.aps.sender;
					// Status 0 marks the account's own message and status 1 marks the partner's.
					// The comparison uses the normalised sMyPhone.
					if(!sender.equalsIgnoreCase(sMyPhone)){
						nStatus 		= 1;
					}
					
					addChatToList(kq.aps.alertId, kq.aps.nameAlias, kq.aps.alertContent, nStatus, kq.aps.time);
					
					// Only the first row sets the title. Either branch picks the partner's name:
					// the recipient alias when the account sent the message, the sender alias when
					// it received it.
					if(!kq.aps.recipient.equalsIgnoreCase(sMyPhone) && !bTimThay){
						bTimThay 	= true;
						if(tvTieuDe != null){
							tvTieuDe.setText(kq.aps.nameAliasRecipient);
						}
					}else if(kq.aps.recipient.equalsIgnoreCase(sMyPhone) && !bTimThay){
						bTimThay 	= true;
						if(tvTieuDe != null){
							tvTieuDe.setText(kq.aps.nameAlias);
						}
					}
					// After sorting, the last row is the newest, so its time is sent as the
					// checkpoint.
					if(i == his.result.size()-1){
						// goi check point
						checkPointChat(kq.aps.time);
					}
				}
			}
		});
		ws.getChatHistory(this, output);
	}

	/**
	 * Reports the given message time for this account and partner. The reply is only logged. It is
	 * called after a history load, after a confirmed send and after a partner push message.
	 */
	protected void checkPointChat(long time) {
		VMLog.e(TAG, "checkPointChat : sSendPhone : "+sSendPhone);
		CHATService.CheckPointChat check 	= new CHATService.CheckPointChat();
		check.appId 			= GMCUtil.APP_ID;
		check.funcId 			= FUN_ID_CHAT;
		check.id 				= DataFinal.accountInfor.id;
		check.time 				= time;
		check.idDoiTac 			= sSendPhone;
		
		CHAT_InternetService ws 	= new CHAT_InternetService(new InternetServiceRootHandle() {
			public void onComplete(Object data, boolean isSusccess) {
				if(!isSusccess){
					return;
				}
				if(data != null){
					VMLog.e(TAG, "checkPointChat : data.tostring(): "+data.toString());
				}
			}
		});
		ws.checkPointChat(this, check);
		
	}

	/**
	 * Starts the send request first, then appends a status 0 row with an empty id. The adapter
	 * shows a progress spinner on that row until the reply fills in the id.
	 */
	protected void suKienGuiChat(String sMess) {
		// goi service gui chat
		String sTit 			= DataFinal.accountInfor.nameAlias;
			CHATService.ChatInput chat 	= new CHATService.ChatInput();
			chat.appId 				= GMCUtil.APP_ID;
			chat.mess 				= sMess;
			chat.phone 				= sMyPhone;
			chat.send_to 			= sSendPhone;
			chat.title 				= sTit;
			chat.funcId 			= String.valueOf(FUN_ID_CHAT);
			// A one-element array lets the anonymous callback reach the row, which is only created
			// after the callback object exists. The callback checks for null before using it.
			final ObjectChat[] objGui 	= new ObjectChat[1];
			
			CHAT_InternetService ws = new CHAT_InternetService(new InternetServiceRootHandle() {
				public void onComplete(Object data, boolean isSusccess) {
					if(isSusccess && data != null){
							VMLog.e(TAG, "suKienGuiChat : ============== thanh cong");
							// A reply that fails to parse is caught and logged, so the row keeps
							// its empty id and its spinner.
							try {
								VMLog.e(TAG, "suKienGuiChat : ============== bat dau tao id tin chat : "+data.toString());
								// lay id tao ra
								GuiChatThanhCong kq 			= new Gson().fromJson(data.toString(), GuiChatThanhCong.class);
								if(kq != null){
									// goi check point chat
									VMLog.e(TAG, "checkPointChat : kq.result.time : "+kq.result.time);
									// The checkpoint uses the server time from the reply, not the
									// local time stored on the row.
									checkPointChat(kq.result.time);
								
									// The reply fills in the row created by this send.
									if(objGui[0] != null){
										ObjectChat obj 			= objGui[0];
										obj.id_tin 				= kq.result.alertId;
										nIndexChat  			= -1;
										if(adapter != null){
											adapter.notifyDataSetChanged();
										}
									}
								}else{
									VMLog.e(TAG, "suKienGuiChat : =========== ket qua that bai");
								}
							} catch (Exception e) {
								VMLog.e(TAG, "suKienGuiChat : e.getMessage() : "+e.getMessage());
							}
					}else{
						VMLog.e(TAG, "suKienGuiChat : ============== that bai");
					}
				}
			});
			ws.chat(this, chat);
			
			// The row uses the device clock until the next history load replaces it with the
			// server's copy.
			addChatToList("", sTit, sMess, 0, System.currentTimeMillis());
			objGui[0] 				= arrChat.get(arrChat.size()-1);
			
			// remember the pending message so its id can be filled in once the server answers
			if(arrChat != null){
				nIndexChat   		= arrChat.size()-1;
			}
	}
	
	public void addChatToList(String alertId, String title, String sMess, int nStatus, long time){
		// Each row records the current account and partner numbers, and starts out unselected.
		ObjectChat obj = new ObjectChat();
		obj.id_tin     = alertId;
		obj.title      = title;
		obj.mphone     = sMyPhone;
		obj.sphone     = sSendPhone;
		obj.content    = sMess;
		obj.status     = nStatus;
		obj.time       = time;
		obj.bDelete    = false;
		if(obj != null){
			if(arrChat == null){
				arrChat 	= new ArrayList<ObjectChat>();
			}
			arrChat.add(obj);
			adapter.notifyDataSetChanged();
			// The scroll is posted so it runs after the list has picked up the new count, keeping
			// the newest row in view.
			lvChat.post(new Runnable() {
	            public void run() {
	            	lvChat.setSelection(adapter.getCount() - 1);
	            }
	        });
		}
	}
	
	public void insertMess(String mess, String title, String sSender, int nTrangThai, long time){
		
	}
	
	/**
	 * Maps a database row to a chat row by column position: columns 0 to 7 and then 9. A row whose
	 * column 9 value is 0 is updated to trang_thai 1, and its mphone is filled from the account id
	 * when shorter than two characters. Update errors are printed and the row is returned anyway.
	 */
	private ObjectChat cursorToComment(Cursor cursor) {
		VMLog.e(TAG, "cursorToComment : cursor.length: "+cursor.getColumnCount());
		ObjectChat comment 				= new ObjectChat();
		comment.id 						= cursor.getLong(0);
		comment.id_tin 					= cursor.getString(1);
		comment.title 					= cursor.getString(2);
		comment.mphone 					= cursor.getString(3);
		comment.sphone 					= cursor.getString(4);
		comment.content 				= cursor.getString(5);
		comment.status 					= cursor.getInt(6);
		comment.time 					= cursor.getLong(7);
		comment.nTrangThai 				= cursor.getInt(9);
		
		VMLog.e(TAG, "cursorToComment : comment.nTrangThai : "+comment.nTrangThai);
		if(comment.nTrangThai == 0){
			try {
				ContentValues value 	= new ContentValues();
				value.put("trang_thai", 1);
				if(comment.mphone.length() < 2){
					value.put("mphone", DataFinal.accountInfor.id);
				}
				String where 			= "id=" + comment.id;
				int nRow = getContentResolver().update(
						ChatDataSource.CONTENT_URI, value,
						where, null);
				VMLog.e(TAG, "cursorToComment : comment.id: " + comment.id + " - nRowUpdate: " + nRow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
		return comment;
	}
	
	@Override
	public void handlePushResponse(String message) {
		super.handlePushResponse(message);

		// Every push message from the current partner is appended as a status 1 row and
		// checkpointed. Messages from any other sender add nothing here beyond the base class
		// handling.
		ObjectFomulaMess obj 		= new Gson().fromJson(message, ObjectFomulaMess.class);
		VMLog.e(TAG, "handlePushResponse : obj.aps.nameAlias : "+obj.aps.nameAlias);
		// tin nhan them
		String sSender 			= obj.aps.sender;
		if(sSender.startsWith("+84")){
			sSender 			= sSender.replace("+84", "0");
		}
		// With no partner yet, for example after opening one's own listing, the first incoming
		// sender becomes the partner, which also enables sending.
		if(sSendPhone.length() == 0){
			sSendPhone 				= sSender;
		}
		if(sSender.equalsIgnoreCase(sSendPhone)){
			insertMess(obj.aps.alertContent, obj.aps.nameAlias, sSender, 1, obj.aps.time);
			addChatToList(obj.aps.alertId, obj.aps.nameAlias, obj.aps.alertContent, 1, obj.aps.time);
			// goi check point chat
			checkPointChat(obj.aps.time);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		VMLog.e(TAG, "onConfigurationChanged : newConfig.hardKeyboardHidden : "+newConfig.hardKeyboardHidden);
		// When a hardware keyboard becomes available, the list scrolls back to the newest row
		// after layout.
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
			if(lvChat != null && adapter != null){
				lvChat.post(new Runnable() {
		            public void run() {
		            	lvChat.setSelection(adapter.getCount() - 1);
		            }
		        });
			}
		}
	}
	
	// adapter
	public class ChatAdapter extends BaseAdapter {

		public int getCount() {
			return arrChat != null ? arrChat.size() : 0;
		}

		public Object getItem(int position) {
			return arrChat != null ? arrChat.get(position) : null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One inflated layout holds both the own bubble and the partner bubble; each row shows one
		 * of them based on status. A row with any status other than 0 or 1 keeps whatever the
		 * recycled view last showed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(GiaoDienChat.this,
						R.layout.item_chat_vm, null);
				ChatViewHolder hol 	= new ChatViewHolder();
				hol.tvMess 			= (TextView) convertView
						.findViewById(R.id.item_chat_tv_mess);
				hol.tvTime 			= (TextView) convertView
						.findViewById(R.id.item_chat_tv_time);
				hol.imgUser 		= (ImageView) convertView
						.findViewById(R.id.item_chat_user_image);
				hol.imgDeleteMe 	= (ImageView) convertView
						.findViewById(R.id.item_chat_imgv_delete_me);

				hol.llMe 			= (LinearLayout) convertView
						.findViewById(R.id.item_chat_ll_me);
				hol.llUser 			= (LinearLayout) convertView
						.findViewById(R.id.item_chat_ll_user);
				hol.tvMessUser 		= (TextView) convertView
						.findViewById(R.id.item_chat_tv_mess_user);
				hol.tvTimeUser 		= (TextView) convertView
						.findViewById(R.id.item_chat_tv_time_user);
				hol.imgDelete 		= (ImageView) convertView
						.findViewById(R.id.item_chat_imgv_delete);
				hol.progressSend 	= (ProgressBar)convertView
						.findViewById(R.id.item_chat_progressBar1);
				
				convertView.setTag(hol);
			}

			ChatViewHolder hol 	= (ChatViewHolder) convertView.getTag();
			ObjectChat obj 		= arrChat.get(position);
			long mili 			= obj.time;
			Calendar c 			= Calendar.getInstance();
			// java.sql.Date.getDate gives the day of month in the default time zone. Only the day
			// of month is compared with today, so a message from the same day number in another
			// month shows the time alone.
			Date mDate 			= new Date(mili);
			int mDay 			= mDate.getDate();
			int day 			= c.get(Calendar.DAY_OF_MONTH);
			String dateString;
			if (mDay != day) {
				// Other days get "hh:mm a-dd/MM", while today gets just "hh:mm a".
				dateString 		= DateFormat.format("hh:mm a", mDate)
						.toString();
				dateString 		+= DateFormat.format("-dd/MM", mDate)
						.toString();
			} else {
				dateString 		= DateFormat.format("hh:mm a", mDate)
						.toString();
			}
			// The AM and PM markers are replaced by SA and CH. Text formatted without these
			// markers is left as it is.
			if (dateString.contains("PM")) {
				dateString 		= dateString.replace("PM", "CH");
			} else if (dateString.contains("AM")) {
				dateString 		= dateString.replace("AM", "SA");
			}

			if (obj.status == 0) {
				hol.tvMess.setText(obj.content.trim());
				hol.tvTime		.setText(dateString);
				hol.llMe		.setBackgroundResource(R.drawable.ic_chat_me);
				hol.llMe		.setVisibility(View.VISIBLE);
				hol.llUser		.setVisibility(View.GONE);
				hol.imgUser		.setVisibility(View.GONE);
				hol.imgDelete	.setVisibility(View.GONE);
				
				if(bDelete){
					hol			.imgDeleteMe.setVisibility(View.VISIBLE);
					if(obj.bDelete){
						hol		.imgDeleteMe.setBackgroundResource(R.drawable.ic_action_cancel_2);
					}else{
						hol		.imgDeleteMe.setBackgroundResource(R.drawable.ic_action_cancel_1);
					}
				}else{
					hol			.imgDeleteMe.setVisibility(View.GONE);
				}
				
				// A null or empty id means the server has not confirmed the send yet, so the
				// progress spinner stays visible.
				if(obj.id_tin == null || obj.id_tin.length() == 0){
					hol.progressSend.setVisibility(View.VISIBLE);
				}else{
					hol.progressSend.setVisibility(View.GONE);
				}
			} else if (obj.status == 1) {
				hol.tvMessUser	.setText(obj.content.trim());
				hol.tvTimeUser	.setText(dateString);
				hol.llUser		.setBackgroundResource(R.drawable.ic_chat_user);
				hol.llUser		.setVisibility(View.VISIBLE);
				hol.llMe		.setVisibility(View.GONE);
				hol.imgUser		.setVisibility(View.GONE);
				hol.imgDeleteMe	.setVisibility(View.GONE);
				
				if(bDelete){
					hol			.imgDelete.setVisibility(View.VISIBLE);
					if(obj.bDelete){
						hol		.imgDelete.setBackgroundResource(R.drawable.ic_action_cancel_2);
					}else{
						hol		.imgDelete.setBackgroundResource(R.drawable.ic_action_cancel_1);
					}
				}else{
					hol			.imgDelete.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Caches the views of both bubbles so a recycled row needs no repeated findViewById calls.
	 */
	private static class ChatViewHolder{
		public TextView 		tvMess;
		public TextView 		tvTime;
		public ImageView 		imgUser;
		public ImageView 		imgDeleteMe;
		public ProgressBar		progressSend;
		
		public LinearLayout 	llMe;
		public LinearLayout 	llUser;

		public TextView 		tvMessUser;
		public TextView  		tvTimeUser;
		public ImageView  		imgDelete;
	}
	
	/**
	 * One history entry; the message sits under aps. Gson calls this no-arg constructor, so aps
	 * keeps its defaults when the JSON omits fields.
	 */
	public static class KetQuaGiaoDich{
		public NoiDungGiaoDich aps;
		
		public KetQuaGiaoDich(){
			aps 					= new NoiDungGiaoDich();
		}
		
		@Override
		public String toString(){
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * The history reply. result can be null or empty, and the loader checks for both.
	 */
	public static class LichSuGiaoDich{
		public int msgCode;
		public String msgContent;
		public ArrayList<KetQuaGiaoDich> result;
		
		@Override
		public String toString(){
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * The id and server time that the send reply assigns to a new message.
	 */
	public static class ChatSendResult{
		public String alertId;
		public long time;
		
		@Override
		public String toString(){
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * The send reply. result is pre-created, so when the JSON lacks result the fields read as null
	 * and 0 instead of throwing.
	 */
	public static class GuiChatThanhCong{
		public int msgCode;
		public String msgContent;
		public ChatSendResult result;
		
		public GuiChatThanhCong(){
			result 						= new ChatSendResult();
		}
		
		@Override
		public String toString(){
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * The message body shared by history rows. String fields start empty, so values missing from
	 * the JSON do not become null; an explicit null in the JSON still overrides them.
	 */
	public static class NoiDungGiaoDich{
		public String sound;
		public String alertId;
		public String alert;
		public String alertContent;
		public String sender;
		public String recipient;
		public String nameAlias;
		public String nameAliasRecipient;
		public long time;
		public int badge;
		public int appId;
		public int funcID;
		public int nTrangThai;
		
		public NoiDungGiaoDich(){
			sound 						= "default";
			alertId						= "";
			alert						= "";
			alertContent				= "";
			sender						= "";
			recipient					= "";
			nameAlias					= "";
			nameAliasRecipient			= "";
			time 						= 0;
			nTrangThai 					= 0;
		}
		
		@Override
		public String toString(){
			return new Gson().toJson(this);
		}
	}
}
