/*
 * Shows a chat between the signed-in account and one counterpart phone number, kept in sSendPhone,
 * with arrChat as the one list that ChatAdapter draws. onCreate reads the extras and wires the
 * views. onResume loads the server history, which sends a checkpoint for the newest message.
 * Sending adds a local row at once and fills in its server id when the reply arrives, and pushes
 * from the counterpart are appended as incoming rows. A long press starts delete mode: taps mark
 * rows into arrId, and the delete button sends the marked ids and removes the matching rows on
 * success.
 */
package activity.chat;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;
import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;
import activity.chat.service.CHATService;
import activity.chat.service.CHAT_InternetService;
import com.caltanor.activity.map.chat.ChatDataSource;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VMLog;

import globals.Constants;
import globals.DataFinal;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GiaoDienChat extends BaseActivity {

	public static final int APP_ID_VM = 1;
	/**
	 * Overwritten in onCreate from GiaoDienQuanLyChat.FUNC_ID and then sent as the function id in
	 * every history, send and checkpoint request; being static, the value is shared by all
	 * instances.
	 */
	public static int			FUN_ID_CHAT	= 3;
	
	private ListView 			lvChat;
	private EditText			edChat;
	private ImageButton 		btnSend;
	private ImageButton 		btnDelete;
	private TextView 			tvThongBao;
	private TextView 			tvTieuDe;
	
	/**
	 * Rows in display order; both the history load and sends append here, and getView reads rows
	 * from it by position.
	 */
	private ArrayList<ObjectChat> arrChat;
	private ChatAdapter 		adapter;
	private ChatDataSource		chatDB;
	
	/**
	 * The counterpart's number with a leading +84 turned into 0. An empty string means no
	 * counterpart, which blocks sending and history loading until a push supplies one.
	 */
	private String sSendPhone;
	private String sTinId;
	private String TAG = "GiaoDienChat";
	/**
	 * Delete mode. While true, getView shows a mark icon on each row, and the back key leaves the
	 * mode instead of closing the screen.
	 */
	private boolean bDelete = false;
	/**
	 * Account id in the same 0-prefixed form as sSendPhone, so the case-insensitive sender and
	 * recipient comparisons match both forms of one number.
	 */
	private String sMyPhone;
	
	/**
	 * Index of the row added by the latest send; it is reset to -1 when the server reply for a
	 * send arrives.
	 */
	private int nIndexChat = -1;
	/**
	 * Server ids (id_tin) of the rows marked for deletion, created on the first tap; deleteMess
	 * receives this same list.
	 */
	private ArrayList<String> arrId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FUN_ID_CHAT = GiaoDienQuanLyChat.FUNC_ID;
		
		sMyPhone = DataFinal.accountInfor.id;
		// replace rewrites every occurrence, not just the prefix; for example "+84123" becomes
		// "0123".
		if (sMyPhone.startsWith("+84")) {
			sMyPhone = sMyPhone.replace("+84", "0");
		}
		
		Bundle bund = getIntent().getExtras();
		sTinId = bund.getString("tamnv_idtin");
		String sTitle = bund.getString("tamnv_title");
		// The default "" only applies when the key is missing, so a stored null still reaches the
		// null check below.
		sSendPhone = bund.getString("tamnv_sendphone", "");

		if (sSendPhone != null) {
			sSendPhone = sSendPhone.replace("+84", "0");
		}
		
		// Opening a chat with one's own number clears the counterpart, so sendChat refuses to send
		// and khoiTaoLichSuChat loads nothing.
		if (sSendPhone.equalsIgnoreCase(sMyPhone)) {
			sSendPhone = "";
		}
		
		if (sTinId == null) {
			sTinId = "";
		}
		
		setContentView(R.layout.activity_giao_dien_chat);
		
		lvChat = (ListView)findViewById(R.id.giaodien_chat_listview_chat);
		adapter = new ChatAdapter();
		lvChat.setAdapter(adapter);
		
		lvChat.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
				// A long press on any row only starts delete mode and marks nothing; rows are
				// marked by later taps.
				bDelete = true;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
				if (btnDelete != null && btnDelete.getVisibility() != View.VISIBLE) {
					btnDelete.setVisibility(View.VISIBLE);
				}
				
				return true;
            }
		});
		
		lvChat.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
				ObjectChat obj = arrChat.get(position);
				boolean bTrangThai = obj.bDelete;
				if (bTrangThai) {
					VMLog.e(TAG, "onItemClick : bTrangThai : true");
				} else {
					VMLog.e(TAG, "onItemClick : bTrangThai : false");
				}
				
				// Taps flip the row's mark even outside delete mode, though the mark icons only
				// show while bDelete is true.
				obj.bDelete = !bTrangThai;
				
				if (arrId == null) {
					arrId = new ArrayList<String>();
				}
				
				// A row that has just become marked is added to arrId if not already listed.
				// Unmarking a row removes it from arrId.
				if (obj.bDelete) {
					if (!arrId.contains(obj.id_tin)) {
						arrId.add(obj.id_tin);
					}
				} else {
					arrId.remove(obj.id_tin);
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
            }
		});
		
		edChat = (EditText)findViewById(R.id.giaodien_chat_bottom_ed_chat);
		edChat.setOnEditorActionListener(new OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEND) {
		            sendChat();
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		ImageButton btnBack = (ImageButton)findViewById(R.id.giaodien_chat_actionbar_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tvThongBao = (TextView)findViewById(R.id.giaodien_chat_tv_thongbao);
		tvThongBao.setVisibility(View.VISIBLE);
		tvTieuDe = (TextView)findViewById(R.id.giaodien_chat_actionbar_tv_tieude);
		tvTieuDe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (sTitle != null) {
			tvTieuDe.setText(sTitle);
		}
		
		btnSend = (ImageButton)findViewById(R.id.giaodien_chat_bottom_btn_send);
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendChat();
			}
		});
				
		btnDelete = (ImageButton)findViewById(R.id.giaodien_chat_actionbar_btn_delete);
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View view)
            {		
				// The button toggles between three outcomes: enter delete mode, leave it when
				// nothing is marked, or send the marked ids to the server.
				if (bDelete) {					
					//	Xoa tin
					if (arrChat != null && arrChat.size() > 0 && arrId != null && arrId.size() > 0) {
						VMLog.e(TAG, "onCreate : arrId.size() : " + String.valueOf(arrId));	
						VMLog.e(TAG, "onClick : sSendPhone : " + sSendPhone);	
						final CHATService.DeleteChat del = new CHATService.DeleteChat();
						del.id = arrId;
						del.phone = DataFinal.accountInfor.id;

						for (ObjectChat chat : arrChat) {
							if (arrId.contains(chat.id_tin)) {								
								chat.bDelete = true;
							}
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						
						new CHAT_InternetService(new InternetServiceRootHandle() {
							
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								if (isSusccess) {
									VMLog.e(TAG, "onCreate : xoa thanh cong chat");
									// Rows are matched by id_tin ignoring case, and the inner loop
									// walks backwards so that removing index i does not skip the
									// row that moves into it.
									for (String sId : arrId) {
										for (int i = arrChat.size() - 1; i >= 0; i--) {
											ObjectChat obj = arrChat.get(i);
											if (obj.id_tin.equalsIgnoreCase(sId)) {
												arrChat.remove(i);
											}
										}
									}
									
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							}
						}).deleteMess(GiaoDienChat.this, del);
					} else {
						// With nothing marked, pressing delete again just leaves delete mode.
						bDelete = false;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {									
					bDelete = true;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
            }
		});
	}
	
	private boolean bDangNhap = false;
	
	private void login() {
	}
	
	protected void sendChat() {	
		
		// An empty counterpart means the chat has no other party, for example after onCreate
		// cleared a number equal to the account's own.
		if ((sSendPhone == null) || (sSendPhone.length() <= 0)) {
			Toast.makeText(this, "Có lỗi vì tài khoản hiện tại là chủ của tin tao vặt này.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The length check is made before trim, so a message of only spaces passes and is sent as
		// an empty string.
		if (edChat != null && edChat.getEditableText().toString().length() > 0) {
			String sMess = edChat.getEditableText().toString().trim();
			suKienGuiChat(sMess);
			// The box is cleared right away, before the server replies; the text survives only in
			// the pending row.
			edChat.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets GMCUtil.isViewChat while the screen is in front; onBackPressed clears it when the
		// screen closes.
		if (Constants.isLogined) {
			GMCUtil.isViewChat = true;
		}
		
        if (bDangNhap && GiaoDienQuanLyChat.bDaVaoLogin) {        	
			onBackPressed();
		} else if (!GiaoDienQuanLyChat.bDaVaoLogin) {
			// The list is cleared before reloading because the history load appends rows, and each
			// resume would otherwise add them again.
			bDangNhap = false;
			if (arrChat != null) {
				arrChat.clear();
			}
			
			khoiTaoLichSuChat();
		}
	}
	
	@Override
	public void onBackPressed() {
		// In delete mode, back leaves the mode and clears arrId instead of closing the screen.
		if (!bDelete) {
			super.onBackPressed();
			GMCUtil.isViewChat = false;
		} else {
			bDelete = false;
			if (arrId != null) {
				arrId.clear();
			}
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void khoiTaoLichSuChat() {
		// History needs a counterpart; with an empty sSendPhone nothing is requested until a push
		// sets one.
		if (sSendPhone.length() > 0) {			
			layLaiLichSuTroChuyen();
		}
	}
	
	protected void layLaiLichSuTroChuyen() {
		
		VMLog.e(TAG, "layLaiLichSuTroChuyen : FUN_ID_CHAT : " + FUN_ID_CHAT);	
		CHATService.ChatOutput output = new CHATService.ChatOutput();
		output.funcID = String.valueOf(FUN_ID_CHAT);
		output.appId = GMCUtil.APP_ID;
		output.id = DataFinal.accountInfor.id;
		output.send_to = sSendPhone;
		// Asks for up to 200 messages for the pair of this account and sSendPhone.
		output.limit = 200;
		output.typeSearch = 0; 
		output.time = 1; 
		
		new CHAT_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// The notice text is hidden when the request completes, whether it succeeded or
				// failed.
				if (tvThongBao != null) {
					tvThongBao.setVisibility(View.GONE);
				}
				
				if (isSusccess && data != null) {
					VMLog.e(TAG, "layLaiLichSuTroChuyen : data: " + data.toString());
					LichSuGiaoDich his = new Gson().fromJson(data.toString(), LichSuGiaoDich.class);
					
					if (his != null && his.result != null) {
						// Sorts oldest first by aps.time; Collections.sort is stable, so messages
						// with equal times keep their server order.
						java.util.Collections.sort(his.result, new Comparator<KetQuaGiaoDich>(){

							public int compare(KetQuaGiaoDich obj1, KetQuaGiaoDich obj2)
	                        {
								return obj1.aps.time == obj2.aps.time ? 0 : obj1.aps.time < obj2.aps.time ? -1 : 1;
	                        }});
					}
					
					String sTitle = "";
					if (his != null && his.result != null && his.result.size() > 0) {
						VMLog.e(TAG, "layLaiLichSuTroChuyen : his.result.size() : " + his.result.size());
						boolean bTimThay = false;
						for (int i = 0; i < his.result.size(); i++) {
							KetQuaGiaoDich kq = his.result.get(i);
							String sender = kq.aps.sender;
							
							int nStatus = 0;
							// A sender other than this account makes the row incoming (status 1);
							// matching the account gives an own row (status 0).
							if (!sender.equalsIgnoreCase(sMyPhone)) {
								nStatus = 1;
							}
							
							if (sTitle.isEmpty()) {								
								sTitle = kq.aps.nameAlias;
							}
							addChatToList(kq.aps.alertId, kq.aps.nameAlias, kq.aps.alertContent, nStatus, kq.aps.time);
							// Only the first message sets the title: if this account is not its
							// recipient, the recipient's alias is shown, otherwise the sender's
							// alias.
							if (!kq.aps.recipient.equalsIgnoreCase(sMyPhone) && !bTimThay) {
								bTimThay = true;
								if (tvTieuDe != null) {
									tvTieuDe.setText(kq.aps.nameAliasRecipient);
								}
							} else if (kq.aps.recipient.equalsIgnoreCase(sMyPhone) && !bTimThay) {
								bTimThay = true;
								if (tvTieuDe != null) {
									tvTieuDe.setText(kq.aps.nameAlias);
								}
							}
							
							
							// After sorting, the last row is the newest, so the checkpoint gets
							// the latest message time.
							if (i == his.result.size() - 1) {
								checkPointChat(kq.aps.time);
							} 
						}
					} else if (his.result != null && his.result.size() == 0) {
						if (tvTieuDe != null) {
							tvTieuDe.setText(sTitle);
						}
					}
				}
			}
		}).getChatHistory(this, output);
	}
	
	/**
	 * Reports to the server how far this account has read in the chat with sSendPhone.
	 */
	protected void checkPointChat(long time) {
		VMLog.e(TAG, "checkPointChat : sSendPhone : " + sSendPhone);
		CHATService.CheckPointChat check = new CHATService.CheckPointChat();
		check.appId = GMCUtil.APP_ID;
		check.funcId = FUN_ID_CHAT;
		check.id = DataFinal.accountInfor.id;
		// Sends 1000 more than the given time; for example, a message time of 5000 is sent as
		// 6000.
		check.time = 1000 + time;
		check.idDoiTac = sSendPhone;
		new CHAT_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess && data != null) {
					VMLog.e(TAG, "checkPointChat : data.tostring(): " + data.toString());
				}
				
			}
		}).checkPointChat(this, check);
	}
	
	/**
	 * Sends the text to sSendPhone under the account's alias and shows it at once as an own row
	 * with an empty id, which keeps its progress bar visible.
	 */
	protected void suKienGuiChat(final String sMess) {
		final String sTit = DataFinal.accountInfor.nameAlias;
		
		CHATService.ChatInput chat = new CHATService.ChatInput();
		chat.appId = GMCUtil.APP_ID;
		chat.mess = sMess;
		chat.phone = sMyPhone;
		chat.send_to = sSendPhone;
		chat.title = sTit;
		chat.funcId = String.valueOf(FUN_ID_CHAT);
		// A one-element array lets the anonymous callback, which can only capture effectively
		// final locals, see the row that is stored after the request starts.
		final ObjectChat[] pendingChat = new ObjectChat[1];
		new CHAT_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess && data != null) {
					VMLog.e(TAG, "suKienGuiChat : ============== thanh cong");		
					try {						
						VMLog.e(TAG, "suKienGuiChat : ============== bat dau tao id tin chat : " + data.toString());		
						GuiChatThanhCong kq = new Gson().fromJson(data.toString(), GuiChatThanhCong.class);
						if (kq != null) {
							
							VMLog.e(TAG, "checkPointChat : kq.result.time : " + kq.result.time);
							// The checkpoint uses the time the server gave the message, not the
							// local time stored in the row.
							checkPointChat(kq.result.time);
							
							// The row added for this send is updated, even if other rows were
							// added or the list was rebuilt since the send.
							if (pendingChat[0] != null) {
								ObjectChat obj = pendingChat[0];
								// Setting id_tin hides the row's progress bar on the next redraw
								// and makes the row selectable for deletion by its server id.
								obj.id_tin = kq.result.alertId;
								nIndexChat = -1;
								
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							
						} else {
							VMLog.e(TAG, "suKienGuiChat : =========== ket qua that bai");	
						}
					} catch (Exception e) {
						VMLog.e(TAG, "suKienGuiChat : e.getMessage() : " + e.getMessage());	
					}
				} else {
					VMLog.e(TAG, "suKienGuiChat : ============== that bai");
				}
				
			}
		}).chat(this, chat);
		
		// Added with status 0 and the device clock as its time; the id stays empty until the
		// server reply fills it.
		addChatToList("", sTit, sMess, 0, System.currentTimeMillis());
		
		if (arrChat != null) {
			// Each send keeps its own row. The reply then writes its alertId into that row and
			// resets the index to -1.
			nIndexChat = arrChat.size() - 1;
			// The new row is always the last one, since addChatToList just appended it.
			pendingChat[0] = arrChat.get(nIndexChat);
		}
	}

	/**
	 * Appends one row to arrChat, creating the list on first use, redraws, and scrolls to the
	 * bottom.
	 */
	public void addChatToList(String alertId, String title, String sMess, int nStatus, long time) {
		
		ObjectChat obj = new ObjectChat();
		obj.id_tin = alertId;
		obj.title = title;
		// Every row stores the current account and counterpart numbers, whatever its direction.
		obj.mphone = sMyPhone;
		obj.sphone = sSendPhone;
		obj.content = sMess;
		obj.status = nStatus;
		obj.time = time;
		obj.bDelete = false;
		
		if (obj != null) {
			if (arrChat == null) {
				arrChat = new ArrayList<ObjectChat>();
			}
			
			arrChat.add(obj);
			adapter.notifyDataSetChanged();
			
			// The scroll is posted so it runs after the list has taken in the new count; before
			// that, setSelection could point past the old end.
			lvChat.post(new Runnable() {
				public void run() {
					lvChat.setSelection(adapter.getCount() - 1);
				}
			});
		}
	}
	
	public void insertMess(String mess, String title, String sSender, int nTrangThai, long time) {		
	}
	
	// Reads a stored chat row and marks it as read in the content provider
	private ObjectChat cursorToComment(Cursor cursor) {
		// Columns are read by position 0 to 7 and then 9, so the cursor's column order must match
		// these indexes; column 8 is not read.
		VMLog.e(TAG, "cursorToComment : cursor.length: " + cursor.getColumnCount());
		ObjectChat comment = new ObjectChat();
		comment.id = cursor.getLong(0);
		comment.id_tin = cursor.getString(1);
		comment.title = cursor.getString(2);
		comment.mphone = cursor.getString(3);
		comment.sphone = cursor.getString(4);
		comment.content = cursor.getString(5);
		comment.status = cursor.getInt(6);
		comment.time = cursor.getLong(7);
		comment.nTrangThai = cursor.getInt(9);
		VMLog.e(TAG, "cursorToComment : comment.nTrangThai : " + comment.nTrangThai);
		if (comment.nTrangThai == 0) {
			try {
				ContentValues value = new ContentValues();
				value.put("trang_thai", Integer.valueOf(1));
				// A stored mphone shorter than two characters is filled in with the account id
				// during the same update.
				if (comment.mphone.length() < 2) {
					value.put("mphone", DataFinal.accountInfor.id);
				}
				// The update is limited by the row's numeric id from column 0.
				String where = "id=" + comment.id;
				int nRow = getContentResolver().update(ChatDataSource.CONTENT_URI, value, where, null);
				VMLog.e(TAG, "cursorToComment : comment.id: " + comment.id + " - nRowUpdate: " + nRow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return comment;
	}
	
	public class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An unset list counts as zero rows, so the ListView can be drawn before any history
			// arrives.
			return arrChat != null ? arrChat.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrChat != null ? arrChat.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0, which is why the click handlers go by position and id_tin
			// instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: each view's child lookups are done once when it is inflated and kept
			// in its tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(GiaoDienChat.this, R.layout.item_chat_vm, null);
				ChatViewHolder hol = new ChatViewHolder();
				hol.tvMess = (TextView)convertView.findViewById(R.id.item_chat_tv_mess);
				hol.tvTime = (TextView)convertView.findViewById(R.id.item_chat_tv_time);
				hol.imgUser = (ImageView)convertView.findViewById(R.id.item_chat_user_image);
				hol.imgDeleteMe = (ImageView)convertView.findViewById(R.id.item_chat_imgv_delete_me);
				hol.llMe = (LinearLayout)convertView.findViewById(R.id.item_chat_ll_me);
				hol.llUser = (LinearLayout)convertView.findViewById(R.id.item_chat_ll_user);
				hol.tvMessUser = (TextView)convertView.findViewById(R.id.item_chat_tv_mess_user);
				hol.tvTimeUser = (TextView)convertView.findViewById(R.id.item_chat_tv_time_user);
				hol.imgDelete = (ImageView)convertView.findViewById(R.id.item_chat_imgv_delete);
				hol.progressSend = (ProgressBar)convertView.findViewById(R.id.item_chat_progressBar1);
				convertView.setTag(hol);
			}
			
			ChatViewHolder hol = (ChatViewHolder)convertView.getTag();
			
			ObjectChat obj = arrChat.get(position);
			
			// The time is taken as milliseconds since the epoch, the same form as
			// System.currentTimeMillis in suKienGuiChat.
			long mili = obj.time;
            Calendar c = Calendar.getInstance();
            Date mDate = new Date(mili);
            @SuppressWarnings("unused")
			int nNgayTongBao = mDate.getDate();
            @SuppressWarnings("unused")
            int nNgayHienTai = c.get(Calendar.DAY_OF_MONTH);
            
            // The HH format is the 24-hour clock, so 14:05 displays as 14:05.
            String dateString = DateFormat.format("HH:mm dd/MM/yyyy", mDate).toString();
			// Status 0 shows the own-message block and 1 the incoming block; each branch hides the
			// other block and its delete icon, since recycled views keep earlier settings.
			if (obj.status == 0) {
				hol.tvMess.setText(obj.content.trim());
				hol.tvTime.setText(dateString);
				hol.llMe.setVisibility(View.VISIBLE);
				hol.llUser.setVisibility(View.GONE);
				hol.imgUser.setVisibility(View.GONE);
				hol.imgDelete.setVisibility(View.GONE);
				if (bDelete) {
					hol.imgDeleteMe.setVisibility(View.VISIBLE);
					if (obj.bDelete) {
						// The _2 icon marks a selected row and _1 an unselected one; the icon is
						// only visible in delete mode.
						hol.imgDeleteMe.setBackgroundResource(R.drawable.ic_action_cancel_2);
					} else {
						hol.imgDeleteMe.setBackgroundResource(R.drawable.ic_action_cancel_1);
					}
				} else {
					hol.imgDeleteMe.setVisibility(View.GONE);
				}
				
				// An own row without a server id is still awaiting its send reply, so its progress
				// bar shows.
				if (obj.id_tin == null || obj.id_tin.length() == 0) {
					hol.progressSend.setVisibility(View.VISIBLE);
				} else {
					hol.progressSend.setVisibility(View.GONE);
				}
			} else if (obj.status == 1) {
				hol.tvMessUser.setText(obj.content.trim());
				hol.tvTimeUser.setText(dateString);
				hol.llUser.setVisibility(View.VISIBLE);
				hol.llMe.setVisibility(View.GONE);
				hol.imgUser.setVisibility(View.GONE);
				hol.imgDeleteMe.setVisibility(View.GONE);
				if (bDelete) {
					hol.imgDelete.setVisibility(View.VISIBLE);
					if (obj.bDelete) {
						hol.imgDelete.setBackgroundResource(R.drawable.ic_action_cancel_2);
					} else {
						hol.imgDelete.setBackgroundResource(R.drawable.ic_action_cancel_1);
					}
				} else {
					hol.imgDelete.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches the child views of one row layout, holding both the own and the incoming block so one
	 * recycled view can show either.
	 */
	private static class ChatViewHolder {
		public TextView tvMess;
		public TextView tvTime;
		public TextView tvMessUser;
		public TextView tvTimeUser;
		public ImageView imgUser;
		public ImageView imgDelete;
		public ImageView imgDeleteMe;
		public LinearLayout llUser;
		public LinearLayout llMe;
		public ProgressBar progressSend;
	}
	
	/**
	 * The result of a send reply: the server's id for the message and its time, which
	 * suKienGuiChat uses to fill the pending row and send a checkpoint.
	 */
	public static class ChatSendResult {
		public String alertId;
		public long time;
		 
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Gson target for the reply to a send; result starts as an empty object, so a reply without
	 * one leaves alertId null and time 0.
	 */
	public static class GuiChatThanhCong {
		public int msgCode;
		public String msgContent;
		public ChatSendResult result = new ChatSendResult();
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * One history entry; the message fields are nested under aps.
	 */
	public static class KetQuaGiaoDich {
		public NoiDungGiaoDich	aps = new NoiDungGiaoDich();
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	
	/**
	 * Gson target for the history reply; result stays null when the reply lacks it, which the
	 * loader checks before sorting.
	 */
	public static class LichSuGiaoDich {
		public int msgCode;
		public String msgContent;
		public ArrayList<KetQuaGiaoDich> result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Message body shared by history entries. Fields missing from the JSON keep these defaults,
	 * since Gson builds the object with its no-argument constructor, so the string comparisons in
	 * the loader see "" rather than null.
	 */
	public static class NoiDungGiaoDich {
		public String sound = "default";
		public String alertId = "";
		public String alert = "";
		public String alertContent = "";
		public String sender = "";
		public String recipient = "";
		public String nameAlias = "";
		public String nameAliasRecipient = "";
		public int badge;
		public long time = 0;
		public int appId;
		public int funcID;
		public int nTrangThai = 0;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	@Override
	public void handlePushResponse(String message) {
		super.handlePushResponse(message);
		
		ObjectFomulaMess obj = new Gson().fromJson(message, ObjectFomulaMess.class);
		VMLog.e(TAG, "handlePushResponse : obj.aps.nameAlias : " + obj.aps.nameAlias);
		
		// A chat opened without a counterpart adopts the sender of the first incoming push as its
		// counterpart. The sender is compared after the +84 rewrite, as sSendPhone is.
		String sSender = obj.aps.sender;
		if (sSender != null && sSender.startsWith("+84")) {
			sSender = sSender.replace("+84", "0");
		}
		// A chat opened without a counterpart adopts the first pusher, so after the first push,
		// pushes from any other sender are ignored.
		if (sSendPhone.length() == 0) {
			sSendPhone = sSender;
		}
		
		if (sSendPhone != null) {
			if (sSender != null) {
				if (sSender.equalsIgnoreCase(sSendPhone)) {
					insertMess(obj.aps.alertContent, obj.aps.nameAlias, sSender, 1, obj.aps.time);
					addChatToList(obj.aps.alertId, obj.aps.nameAlias, obj.aps.alertContent, 1, obj.aps.time);
					// Each incoming push moves the checkpoint to that message's time.
					checkPointChat(obj.aps.time);
				}
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		VMLog.e(TAG, "onConfigurationChanged : newConfig.hardKeyboardHidden : " + newConfig.hardKeyboardHidden);
		// When a hardware keyboard is shown, the list is scrolled to its last row, posted like in
		// addChatToList.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {			
			if (lvChat != null && adapter != null) {
				lvChat.post(new Runnable() {
					public void run() {
						lvChat.setSelection(adapter.getCount() - 1);
					}
				});
			}
		}
	}
}
