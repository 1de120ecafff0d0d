/*
 * Dialog that collects a new transaction alias and a password, then hands both to a listener once
 * they pass a local check. On OK, the typed text and the logged-in account id are packed into a
 * CHATService.ChangeNameAlias and passed to suKienChonThayDoiTen. The dialog neither sends the
 * request nor dismisses itself; the listener decides what follows and can call hienThiLoi to show
 * a server error. Every constructor runs khoiTaoDialog, so the views exist before the dialog is
 * shown.
 */
package com.caltanor.activity.map.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.map.chat.service.CHATService;

import common.VMLog;

import globals.DataFinal;

import widget.EditTextEx;

public class DialogThayDoiTenGiaoDich extends Dialog {

	private String TAG = "DialogThayDoiTenGiaoDich";
	private EditText edNameAlias;
	private EditTextEx edPassword;
	private TextView tvError;
	/**
	 * Stays null until setThayDoiTenListener is called; OK presses are ignored while it is null.
	 */
	private ThayDoiTenGiaoDich_Listener listener;
	
	public DialogThayDoiTenGiaoDich(Context context) {
		super(context);
		khoiTaoDialog();
	}

	public DialogThayDoiTenGiaoDich(Context context, int theme) {
		super(context, theme);
		khoiTaoDialog();
	}
	
	protected DialogThayDoiTenGiaoDich(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		khoiTaoDialog();
	}
	
	public void setThayDoiTenListener(ThayDoiTenGiaoDich_Listener listener){
		this.listener = listener;
	}
	
	private void khoiTaoDialog() {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Resizes the window when the keyboard opens so the fields and the OK button stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		setContentView(R.layout.dialog_thay_doi_ten_giao_dich);
		
		edNameAlias = (EditText) findViewById(R.id.dialog_thay_doi_ten_giao_dich_ed_name);
		edPassword = (EditTextEx) findViewById(R.id.dialog_thay_doi_ten_giao_dich_ed_password);
		tvError = (TextView) findViewById(R.id.dialog_thay_doi_ten_giao_dich_tv_error);
		
		Button btnOK = (Button) findViewById(R.id.dialog_thay_doi_ten_giao_dich_btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (kiemTraDieuKien()) {
					VMLog.e(TAG, "khoiTaoDialog : onClick : thay doi ten");
					// The alias and password are sent as typed; the alias is not trimmed.
					CHATService.ChangeNameAlias input = new CHATService.ChangeNameAlias();
					input.nameAlias = edNameAlias.getEditableText().toString();
					input.pass = edPassword.getEditableText().toString();
					// Needs DataFinal.accountInfor to be set by the time OK is pressed.
					input.user = DataFinal.accountInfor.id;
					
					// The dialog stays open after the callback, whatever the listener does.
					if (listener != null) {
						listener.suKienChonThayDoiTen(input);
					}
				}
			}
		});
	}
	
	/*
	 * Kiem tra dieu kien
	 * mat khau khong dung
	 * không nhập tên
	 */
	private boolean kiemTraDieuKien() {
		// The alias needs only one character, and spaces count. The password rule is whatever
		// validateFenreRexPassword enforces.
		if (edNameAlias.getEditableText().toString().length() > 0
				&& edPassword.validateFenreRexPassword()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing if the error view is missing from the layout; once shown, the message stays
	 * visible because nothing here hides it again.
	 */
	public void hienThiLoi(String sMess) {
		if (tvError != null) {
			tvError.setVisibility(View.VISIBLE);
			tvError.setText(sMess);
		}
	}
	/*
	 * Interface lang nghe su kien thay doi
	 */
	public interface ThayDoiTenGiaoDich_Listener {
		/**
		 * Receives input only after kiemTraDieuKien has returned true.
		 */
		public void suKienChonThayDoiTen(CHATService.ChangeNameAlias input);
	}
}
