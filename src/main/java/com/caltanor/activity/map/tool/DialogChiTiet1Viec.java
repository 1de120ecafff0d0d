/*
 * Shows one job listing's details in a full-screen dialog, using ViewChiTiet1Viec inside the
 * dialog_cate_location layout. initData must come after the dialog is created, because initViews
 * is what builds the view. When the listing has a non-empty chat value, a bottom bar with a chat
 * button is shown. A tap on that button opens chat at once if the user is logged in, or runs the
 * login dialog first. Closing the dialog notifies the listener, and the back key is ignored while
 * the view reports isDismiss.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.demo.services.result.CmCanViec;
import com.caltanor.activity.map.canviec.ViewChiTiet1Viec;
import com.caltanor.activity.map.chat.GiaoDienChat;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;

import globals.Constants;
import globals.DataFinal;

public class DialogChiTiet1Viec extends Dialog {
	final String TAG = "DialogTimKiemTimLam";
	Activity activity;
	private LinearLayout panelDanhMucDiaDiem;
	private ViewChiTiet1Viec viewDisplayCategoryLocationReg;
 

	public DialogChiTiet1Viec(Activity activity) {
		super(activity, android.R.style.Theme);

		this.activity = activity;
 
	}

	private void initViews() {
		// The null check builds the detail view only once.
		if (panelDanhMucDiaDiem == null) {
			panelDanhMucDiaDiem = (LinearLayout) findViewById(R.id.dialog_cate_location_panel_chinh);

			viewDisplayCategoryLocationReg = new ViewChiTiet1Viec(activity);
			// The -1 values are MATCH_PARENT for both width and height.
			panelDanhMucDiaDiem.addView(
					viewDisplayCategoryLocationReg, -1, -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_cate_location);
		initViews();
	}

	@Override
	public void show() {
		super.show();

	}

	/**
	 * If the view already exists, dulieu must not be null, because its chat field is read
	 * directly. Before onCreate the whole call does nothing.
	 */
	public void initData(final CmCanViec.ObjectCanViec dulieu) {
		if (viewDisplayCategoryLocationReg != null){
			viewDisplayCategoryLocationReg.initData(dulieu);
			// With a null or empty chat value, the bottom bar is left as the layout defines it and
			// no click handler is set.
			if (dulieu.chat != null && dulieu.chat.length() > 0) {
				LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.dialog_cate_location_ll_bottom);
				ll_bottom.setVisibility(View.VISIBLE);
				ImageButton imgBtnChat = (ImageButton) findViewById(R.id.dialog_cate_location_ll_bottom_btn_chat);
				imgBtnChat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Constants.isLogined) {
							chuyenGiaoDienChat(dulieu);
						} else {
							login(dulieu);
						}
					}
				});
			}
		}
 

	}

	/**
	 * Compares the account id with the listing's chat value, ignoring case. For example, "abc"
	 * against "ABC" counts as the user's own listing and opens the chat management screen. Any
	 * other value opens a chat about this listing.
	 */
	protected void chuyenGiaoDienChat(CmCanViec.ObjectCanViec dulieu) {
		// --- goi giao dien chat
		String sMyPhone = DataFinal.accountInfor.id;
		if (sMyPhone.equalsIgnoreCase(dulieu.chat)) {// cua minh
			Intent it = new Intent(activity, GiaoDienQuanLyChat.class);
			activity.startActivity(it);
		} else {
			// This static value is shared state that must be set before the chat screen starts.
			GiaoDienChat.FUN_ID_CHAT = 8;
			Intent it = new Intent(activity, GiaoDienChat.class);
			it.putExtra("tamnv_idtin", String.valueOf(dulieu.id));
			it.putExtra("tamnv_sendphone", dulieu.chat);
			String title = DataFinal.accountInfor.nameAlias;
			it.putExtra("tamnv_title", title);
			activity.startActivity(it);
		}

	}

	/**
	 * Only a successful sign-in goes on to chat. Sign-up and dismiss do nothing, so the details
	 * dialog stays open.
	 */
	protected void login(final CmCanViec.ObjectCanViec dulieu) {
		LoginCommerceDialog.login(activity,
				new LoginCommerceDialog.LoginCommerceDialogListener() {
					public void onSignInSuccessed(boolean isSuccess, boolean isMember) {
						if (isSuccess) {
							chuyenGiaoDienChat(dulieu);
						}
					}

					public void onSignUpClicked() {
					}

					public void onDismiss() {
					}
				});
	}

	/**
	 * ----------------------- listener ---------------------
	 * 
	 */
	public interface DialogTimKiemTimLamListener {
		public void onSelect(String sTitle, String arrId);

		public void DialogTimKiemTimLamListener_dismiss();
	}

	private DialogTimKiemTimLamListener listener;

	public void setListener(DialogTimKiemTimLamListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		super.dismiss();
		if (listener != null)
			listener.DialogTimKiemTimLamListener_dismiss();
	}

	/**
	 * When the view reports isDismiss as true, the back key is used up and the dialog stays.
	 * Otherwise the default handling closes it, which runs dismiss and the listener.
	 */
	public void onBackPressed() {
		
		if(viewDisplayCategoryLocationReg != null && viewDisplayCategoryLocationReg.isDismiss() == true)
	    {
			
	    }else
	    {
	    	super.onBackPressed();
	    }
	}
 
}
