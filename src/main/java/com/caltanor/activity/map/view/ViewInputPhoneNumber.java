/*
 * One phone-number entry row: an EditText plus buttons to pick from contacts, add another row and
 * delete this one. Add and delete are only forwarded to the listener. The contact picker is
 * launched from the hosting Activity with request code 2 after this row's id is stored in a static
 * field of ViewDisplayRegisterPossition, which lets the row be found again through isView. A text
 * watcher calls the protected showNutDelete hook when the field is empty and showNutAdd otherwise.
 */
package com.caltanor.activity.map.view;

import activity.contact.ListContactActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltanor.R;

public class ViewInputPhoneNumber extends LinearLayout {
	public static interface ViewInputPhoneNumberListener {
		public void ViewInputPhoneNumberListener_OnDeleteView(View view);
		public void ViewInputPhoneNumberListener_OnAddView();
		public void ViewInputPhoneNumberListener_OnFocus(View view);
	}
	public final String TAG = "ViewInputPhoneNumber";
	private View layout;
	/**
	 * Typed as Activity rather than Context because startActivityForResult is called on it.
	 */
	private Activity context;
	private ViewInputPhoneNumberListener listener;
	private EditText edtPhoneNumber;
	private ImageView ivAddPhone;
	private ImageView ivShowContact;
	private ImageView ivDeletePhone;
	private boolean bStatusAdd = false;
	private boolean bStatusIsAdding = false;
	/**
	 * Key that isView compares against, and the value remembered when the contact picker opens. If
	 * it is never set, null is stored and isView never matches this row.
	 */
	private String idView;

	public ViewInputPhoneNumber(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public ViewInputPhoneNumber(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ViewInputPhoneNumber(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public void setIdView(String sIdView) {
		this.idView = sIdView;
	}
	public String getIdView() {
		return this.idView;
	}
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_input_phone_number, this);
		edtPhoneNumber = (EditText) layout.findViewById(R.id.view_input_phone_number_edt);
		edtPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole field rather than the edited span, so the hook reflects the
				// current content; clearing a number out of the field calls showNutDelete.
				String def = edtPhoneNumber.getText().toString();
				if(def.length() == 0) {
					showNutDelete();
				} else {
					showNutAdd();
				}
			}
		});
		ivShowContact = (ImageView) layout.findViewById(R.id.view_input_phone_number_iv_phone_contact);
		ivShowContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewDisplayRegisterPossition.sIdViewLoadPhoneNumberNeedResult = idView;
				
				Intent i = new Intent(context, ListContactActivity.class);
		    	context.startActivityForResult(i, 2);
			}
		});
		ivDeletePhone = (ImageView) layout.findViewById(R.id.view_input_phone_number_iv_delete_phone);
		ivDeletePhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					// Passes this row itself so the listener knows which one to remove.
					listener.ViewInputPhoneNumberListener_OnDeleteView(ViewInputPhoneNumber.this);
				}
			}
		});
		ivAddPhone = (ImageView) layout.findViewById(R.id.view_input_phone_number_iv_add_phone);
		ivAddPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.ViewInputPhoneNumberListener_OnAddView();
				}
			}
		});
	}
	
	public void hideAddDelete() {
		if(ivAddPhone != null) ivAddPhone.setVisibility(View.GONE);
		if(ivDeletePhone != null) ivDeletePhone.setVisibility(View.GONE);
	}
	
	///////////////// SHOW/HIDE ADD DELETE /////////////////////
	protected void showNutAdd() {
	}
	
	protected void showNutDelete() {
	}
	public String getPhoneNumber() {
		// Returns an empty string rather than null when the field was not found.
		return (edtPhoneNumber != null) ? edtPhoneNumber.getText().toString() : "";
	}
	
	public void setSoDienThoai(String sSdt) {
		if(edtPhoneNumber != null && sSdt != null) {
			edtPhoneNumber.setText(sSdt);
		}
	}
	
	public boolean isView(String id) {
		// A null or empty id never matches, so rows without an id are never picked.
		return (id != null && !id.equals("") && id.equals(idView));
	}
	
	public void setListener(ViewInputPhoneNumberListener listener) {
		this.listener = listener;
	}

}
