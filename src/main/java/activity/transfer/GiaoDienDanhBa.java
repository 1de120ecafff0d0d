/*
 * Lets the user pick a person from the device address book: phone numbers and e-mail addresses are
 * listed by name and can be filtered by text, and the picked value is returned in the "receiver"
 * extra with RESULT_OK. Contacts are read into the shared TienIch.arrContact list and
 * TienIch.mapPhone map and saved as JSON under KEY_DANH_BA. dongBoDanhBa then sends every id to
 * checkAccount and merges the returned wallet ids and statuses back into that shared list. It
 * saves the list again and rebuilds arrContact, the copy this screen shows. AdapterContact draws
 * arrContact with a letter header wherever the first letter changes.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.Common;
import common.VMLog;

import globals.TienIch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GiaoDienDanhBa extends BaseActivity {
	private String TAG = "GiaoDienDanhBa";
	/**
	 * Rows the adapter shows. They are the same objects held in TienIch.arrContact, copied by
	 * reference, so a status set during the merge shows up here. The list is cleared and refilled
	 * by setContentView, timKiem and the sync callback.
	 */
	private ArrayList<TienIch.ContactCynelin> arrContact = new ArrayList<TienIch.ContactCynelin>();
	private ListView listContacts;
	private AdapterContact adapterContact;
	private boolean bBanDau = true;

	private int nLimit = 100;
	private int nOffset = 0;
	private Cursor cursor;
	private int PICK_CONTACT = 110;
	private EditText editTextSearch;
	private ImageButton btnRefresh, btnRemove;
	private DanhBaFragment mainFragment;
	/**
	 * Set from the "muontien" extra. When true, every rebuild of arrContact keeps only contacts
	 * whose bStatus is true.
	 */
	private boolean isLocVi = false;
	/**
	 * Int flag in settings. After a read or a sync it is set to 1. setContentView runs a sync
	 * straight away only when it reads 0.
	 */
	public static final String KEY_DANH_BA_DATE = "DANH_BA_DATE";
	/**
	 * Settings key for the contact list as JSON. The offline branch in dongBoDanhBa reads the same
	 * key through the literal "DANH_BA".
	 */
	public static final String KEY_DANH_BA = "DANH_BA";
	public static final String MA_VUNG_DIEN_THOAI_BAN = "076,0281,064,0781,0240,0241,075,0650,056,0651,062,0780,026,0710,0511,0500,0510,0230,061,067,059,0219,0351,04,039,0320,031,0711,0218,0321,08,058,077,060,0231,025,020,063,072,0350,038,030,068,0210,057,052,0510,055,033,053,079,022,066,036,0280,037,054,073,074,027,070,0211,029";

	// Reads every contact one by one (phones and e-mails), saves the list, then syncs it
	Thread threadContact = new Thread(new Runnable() {
		@Override
		public void run() {
			// The shared collections are cleared first, so a second read does not add rows after
			// the rows of an earlier read.
			if (TienIch.arrContact != null) {
				TienIch.arrContact.clear();
			}
			if (TienIch.mapPhone != null) {
				TienIch.mapPhone.clear();
			}

			String sNumber = "";
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			String _ID = ContactsContract.Contacts._ID;
			String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
			String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

			Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
			String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

			Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

			Cursor cursor = null;
			// Sorting by upper-cased display name gives arrContact alphabetical order, so this
			// path needs no later sort.
			cursor = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					"UPPER(display_name) ASC");
			if (cursor.getCount() > 0) {

				VMLog.e(TAG,
						"threadContact : run : bat dau lay danh ba : "
								+ cursor.getCount());
				while (cursor.moveToNext()) {

					VMLog.e(TAG, "threadContact : run : " + cursor.getPosition());
					String contact_id = cursor.getString(cursor
							.getColumnIndex(_ID));
					String name = cursor.getString(cursor
							.getColumnIndex(DISPLAY_NAME));
					// HAS_PHONE_NUMBER comes back as a string and is parsed. A value above 0 means
					// the contact has phone rows to query.
					int hasPhoneNumber = Integer.parseInt(cursor
							.getString(cursor
									.getColumnIndex(HAS_PHONE_NUMBER)));

					if (hasPhoneNumber > 0) {
						// One phone query is made per contact, filtered by its contact id, so the
						// number of queries grows with the size of the address book.
						Cursor phoneCursor = GiaoDienDanhBa.this
								.getContentResolver()
								.query(PhoneCONTENT_URI,
										new String[] { NUMBER },
										Phone_CONTACT_ID + " = ?",
										new String[] { contact_id }, null);

						if (phoneCursor != null && phoneCursor.getCount() > 0) {
							VMLog.e(TAG,
									"threadContact : run : phoneCursor.getCount() : "
											+ phoneCursor.getCount());
							while (phoneCursor.moveToNext()) {
								String phoneNumber = phoneCursor
										.getString(phoneCursor
												.getColumnIndex(NUMBER));
								// Worked example: "+84 912 345 678" becomes "0 912 345 678" and
								// then "0912345678". Only spaces and hyphens are removed here, so
								// any other characters stay and count toward the length check
								// below.
								if (phoneNumber.startsWith("+84"))
									phoneNumber = phoneNumber.replace("+84",
											"0");
								if (phoneNumber.contains(" "))
									phoneNumber = phoneNumber.replace(" ", "");
								if (phoneNumber.contains("-"))
									phoneNumber = phoneNumber.replace("-", "");
								VMLog.e(TAG, "onLoadFinished : name : " + name + " : "
										+ phoneNumber);
								// Only cleaned values of 10 or 11 characters are kept.
								if (phoneNumber.length() == 10
										|| phoneNumber.length() == 11) {
									// Duplicates are found by a substring match against sNumber, a
									// comma-joined string of the raw values kept so far. The
									// stored value, however, is the chuanHoaDienThoai result.
									if (!sNumber.contains(phoneNumber)) {
										TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
										contactTemp.name = name;
										contactTemp.bStatus = false;
										contactTemp.phoneNumber = chuanHoaDienThoai(phoneNumber);
										sNumber += phoneNumber + ",";
										TienIch.arrContact.add(contactTemp);
										// mapPhone maps the stored id to a display name. The sync
										// callback uses it to name rows built from ids the server
										// returns.
										TienIch.mapPhone.put(
												contactTemp.phoneNumber,
												contactTemp.name);
									}
								}
							}

						}

					}
					// E-mails are queried for every contact, whether or not it has phones. An
					// address is stored in phoneNumber, so it takes the same sync, search and
					// display path as a number. This path applies no address format check.
					Cursor emailCur = GiaoDienDanhBa.this
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = ?",
									new String[] { contact_id }, null);
					if (emailCur != null && emailCur.getCount() > 0) {
						VMLog.e(TAG,
								"doInBackground : emailCur.getCount() : "
										+ emailCur.getCount());
						while (emailCur.moveToNext()) {
							String email = emailCur
									.getString(emailCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							if (!sNumber.contains(email)) {
								TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
								contactTemp.name = name;
								contactTemp.bStatus = false;
								contactTemp.phoneNumber = email;
								TienIch.mapPhone.put(email, name);

								TienIch.arrContact.add(contactTemp);
								sNumber += email + ",";
							}
						}
						emailCur.close();
					}

				}

				if (TienIch.arrContact != null) {
					VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba : TienIch.arrContact : " + TienIch.arrContact);

					// The list is copied into SaveTamDuLieuContack and stored as Gson JSON. Its
					// field is named arrContact like DuLieuSave's, so dongBoDanhBa can read this
					// JSON back.
					SaveTamDuLieuContack save = new SaveTamDuLieuContack();
					for (int i = 0; i < TienIch.arrContact.size(); i++) {
						TienIch.ContactCynelin contactTemp = TienIch.arrContact.get(i);
						if (save.arrContact == null) {
							save.arrContact = new ArrayList<TienIch.ContactCynelin>();
						}
						save.arrContact.add(contactTemp);
					}
					Common.putSetting(KEY_DANH_BA, save.toString(), getApplicationContext());
					VMLog.e(TAG, "run : save : save.toString() : " + save.toString());
				}
				VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba");
			}
			// The flag is set even when the address book is empty, so the next open fills the
			// screen from memory instead of syncing.
			Common.putSetting(KEY_DANH_BA_DATE, 1, getApplicationContext());
			TienIch.bLayDanhBa = true;

			cursor.close();

			// The sync runs on this worker thread. dongBoDanhBa posts its loading screen to the UI
			// thread itself.
			dongBoDanhBa();
		}
	});

	/**
	 * Shape used to write and read KEY_DANH_BA in dongBoDanhBa. It is also used to parse the JSON
	 * written by SaveTamDuLieuContack.
	 */
	public class DuLieuSave {
		public ArrayList<TienIch.ContactCynelin> arrContact;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Reply of checkAccount parsed with Gson. The merge runs only when msgCode is 1.
	 * result.dsTaiKhoan holds one entry per id sent, each with its wallet ids in dsIdVi.
	 */
	public class ResultTaiKhoan {
		public int msgCode;
		public String msgContent;
		public TienIch.TaiKhoanBanDau result;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	@Override
	public void setContentView() {
		// Wires the back, refresh, clear and search controls and the list. It then fills the list
		// either by syncing or from the contacts already in memory.
		super.setContentView();
		setContentView(R.layout.giao_dien_danh_ba);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isLocVi = bundle.getBoolean("muontien", false);
		}
		TextView tvBack = (TextView) findViewById(R.id.giao_dien_danh_ba_actionbar_tieu_de);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		btnRefresh = (ImageButton) findViewById(R.id.giao_dien_danh_ba_actionbar_btn_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnRefresh.setEnabled(false);
				// Refresh reads the address book again in DongBoDanhBa and then syncs. The button
				// is enabled again at the end of dongBoDanhBa.
				new DongBoDanhBa().execute(new Void[]{});
			}
		});

		btnRemove = (ImageButton) findViewById(R.id.giao_dien_danh_ba_btn_remove_text);
		btnRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher. afterTextChanged then hides this button
				// and shows the full list.
				editTextSearch.setText("");
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.giao_dien_danh_ba_actionbar_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editTextSearch = (EditText) findViewById(R.id.giao_dien_danh_ba_tvSearch);
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every edit using the text as typed, untrimmed. When the text becomes
				// empty, afterTextChanged also calls timKiem(""), so the full list is built twice.
				timKiem(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					btnRemove.setVisibility(View.GONE);
					timKiem("");
				} else {
					btnRemove.setVisibility(View.VISIBLE);
				}
			}
		});
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean bReturnValue = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					// The search key filters on the trimmed text and hides the keyboard. Returning
					// true marks the action as handled.
					String keyWord = editTextSearch.getText().toString().trim();
					timKiem(keyWord);
					hideKeyboard();
					bReturnValue = true;
					break;
				}

				return bReturnValue;

			}
		});

		listContacts = (ListView) findViewById(R.id.giao_dien_danh_ba_listView);
		adapterContact = new AdapterContact();
		listContacts.setAdapter(adapterContact);
		listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes arrContact, the filtered list the adapter shows, not the
				// shared full list.
				TienIch.ContactCynelin item = arrContact.get(position);
				String sdt = item.phoneNumber;
				// Worked example: "+84 912 345 678" becomes "0912345678". Character 160, the
				// non-breaking space, is also stripped before the value is returned as "receiver".
				sdt = sdt.replace("+84", "0").trim().replace(" ", "");
				try {
					sdt = sdt.replace(Character.toString((char) 160), "");
				} catch (Exception ex) {

				}
				Intent i = new Intent();
				i.putExtra("receiver", sdt);
				setResult(RESULT_OK, i);
				finish();

			}
		});

		listContacts.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a fling hides the keyboard. A slow drag leaves it open.
				if (scrollState == SCROLL_STATE_FLING) {
					hideKeyboard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		VMLog.e(TAG, "setContentView : TienIch.bLayDanhBa : " + TienIch.bLayDanhBa);
		VMLog.e(TAG, "setContentView : TienIch.bLayDanhBa2 : " + TienIch.arrContact);
		int nValue = Common.getValueInt(KEY_DANH_BA_DATE, this);
		
		VMLog.e(TAG, "setContentView : nValue : " + nValue);
		
		// With 0, the sync uses whatever TienIch.arrContact already holds; if it is empty,
		// dongBoDanhBa only hides the loading screen. Otherwise the screen copies the shared list,
		// filtered by isLocVi, without contacting the server.
		if (nValue == 0) {
			dongBoDanhBa();
		} else {
			if (arrContact == null) {
				arrContact = new ArrayList<TienIch.ContactCynelin>();
			}
			arrContact.clear();
			if (isLocVi) {
				for (int i = 0; i < TienIch.arrContact.size(); i++) {
					TienIch.ContactCynelin temp = TienIch.arrContact.get(i);
					if (temp.bStatus) {
						arrContact.add(temp);
					}
				}
			} else {
				arrContact.addAll(TienIch.arrContact);
			}
			
			VMLog.e(TAG, "setContentView : arrContact : " + arrContact.size());
			
			adapterContact.notifyDataSetChanged();
		}
	}

	private void timKiem(final String s) {

		// timKiem is called from text listeners on the UI thread, so runOnUiThread runs the show
		// right away. The hide at the end follows after the list is rebuilt.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		if (arrContact != null) {
			arrContact.clear();
		}
		VMLog.e(TAG, "timKiem : keyWord : " + s);
		VMLog.e(TAG, "timKiem : TienIch.arrContact.size() : " + TienIch.arrContact.size());
		// An empty keyword restores the full list, or only the wallet contacts when isLocVi is
		// set.
		if (s.length() == 0) {

			if (isLocVi) {
				for (int i = 0; i < TienIch.arrContact.size(); i++) {
					TienIch.ContactCynelin temp = TienIch.arrContact.get(i);
					if (temp.bStatus) {
						arrContact.add(temp);
					}
				}
			} else {
				arrContact.addAll(TienIch.arrContact);
			}
		} else {
			for (int i = 0; i < TienIch.arrContact.size(); i++) {
				TienIch.ContactCynelin temp = TienIch.arrContact.get(i);
				// The match is a case-insensitive substring test on the name or on phoneNumber,
				// which may hold an e-mail. Example: "0912" matches "0912345678", and "lan"
				// matches "Lan Anh".
				if (temp.name.toLowerCase().contains(s.toLowerCase())
						|| temp.phoneNumber.toLowerCase().contains(
								s.toLowerCase())) {
					if (isLocVi) {
						if (temp.bStatus) {
							arrContact.add(temp);
						}
					} else {
						arrContact.add(temp);
					}
				}
			}
		}
		adapterContact.notifyDataSetChanged();
		hideLoadingScreen();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
	}

	private void dongBoDanhBa() {
		// Builds a checkAccount request with one entry per contact, using phoneNumber as idVi and
		// status false. It then merges the reply into TienIch.arrContact.
		if (TienIch.arrContact != null && TienIch.arrContact.size() > 0) {
			TienIch.TaiKhoanBanDau tk = new TienIch.TaiKhoanBanDau();
			for (int i = 0; i < TienIch.arrContact.size(); i++) {
				TienIch.ContactCynelin contact = TienIch.arrContact.get(i);
				TienIch.ThongTinTaiKhoanBanDau info = new TienIch.ThongTinTaiKhoanBanDau();
				info.idVi = contact.phoneNumber;
				info.status = false;
				tk.dsTaiKhoan.add(info);
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					// On a failed or empty reply, the else branch restores the list last saved
					// under KEY_DANH_BA. A successful reply whose msgCode is not 1 changes nothing
					// here, but it still reaches the save below.
					if (isSusccess && data != null) {
						ResultTaiKhoan tk = new Gson().fromJson(data.toString(), ResultTaiKhoan.class);
						if (tk.msgCode == 1) {
							VMLog.e(TAG, "onComplete : tk.result.dsTaiKhoan.size() : " + tk.result.dsTaiKhoan.size());
							VMLog.e(TAG, "onComplete : TienIch.arrContact.size() : " + TienIch.arrContact.size());
							for (int i = 0; i < tk.result.dsTaiKhoan.size(); i++) {
								TienIch.ThongTinTaiKhoanBanDau info = tk.result.dsTaiKhoan.get(i);

								if (info.dsIdVi.size() > 1) {
									// One id maps to several wallets: replace the contact with one entry per wallet
									String sName = TienIch.mapPhone.get(info.idVi);

									// Finds the first contact whose phoneNumber equals idVi
									// exactly. With no match, this entry is skipped.
									int index = -1;
									for (int j = 0; j < TienIch.arrContact.size(); j++) {
										if (TienIch.arrContact.get(j).phoneNumber.equals(info.idVi)) {
											index = j;
											break;
										}
									}
									if (index != -1) {
										try {
											// The matched row is removed, and each wallet id is
											// inserted from index + j, keeping the server's order.
											// Example: a row at index 5 with two wallet ids
											// becomes rows 5 and 6, and later rows shift by one.
											// Each new row takes its name from mapPhone and its
											// status from the server. Any exception here is caught
											// and the loop goes on.
											TienIch.arrContact.remove(index);
											for (int j = 0; j < info.dsIdVi.size(); j++) {
												String sTemp = info.dsIdVi.get(j);
												TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
												contactTemp.name = sName;
												contactTemp.bStatus = info.status;
												contactTemp.phoneNumber = sTemp;

												TienIch.arrContact.add(
														index + j, contactTemp);
											}
										} catch (Exception ex) {

										}
									}
								} else {
									String sName = TienIch.mapPhone.get(info.idVi);
									boolean bThanhCong = false;
									TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
									// With exactly one wallet id, that id becomes the value to
									// match. With none, idVi itself is used only when it is not an
									// e-mail address; e-mail ids without a wallet update nothing.
									if (info.dsIdVi.size() == 1) {
										bThanhCong = true;
										contactTemp.phoneNumber = info.dsIdVi.get(0);
										VMLog.e(TAG, "onComplete2 : sName : " + sName + " - "
												+ contactTemp.phoneNumber + " - " + info.status);
									} else {
										if (!android.util.Patterns.EMAIL_ADDRESS.matcher(info.idVi).matches()) {
											bThanhCong = true;
											contactTemp.phoneNumber = info.idVi;
										}
									}
									if (bThanhCong) {
										contactTemp.name = sName;
										contactTemp.bStatus = info.status;

										// Only the first matching contact whose status differs is
										// changed. If the status is already equal, the loop runs
										// through to the end without a change.
										for (int m = 0; m < TienIch.arrContact.size(); m++) {
											TienIch.ContactCynelin contact = TienIch.arrContact.get(m);
											String sPhoneId = contactTemp.phoneNumber;
											// Google / Facebook ids carry a 3-character prefix before the contact value
											if (sPhoneId.startsWith("gg_")
													|| sPhoneId.startsWith("fb_")) {
												// Example: "gg_0912345678" is matched against
												// "0912345678". The contact's phoneNumber is then
												// replaced by the prefixed id, and its status by the
												// server's.
												String sPhoneIdTemp = sPhoneId.substring(3, sPhoneId.length());
												if (contact.phoneNumber.equalsIgnoreCase(sPhoneIdTemp)
														&& contact.bStatus != contactTemp.bStatus) {
													VMLog.e(TAG, "onComplete3 : sName : " + sName + " - phone : " + contactTemp.phoneNumber);
													contact.phoneNumber = contactTemp.phoneNumber;
													contact.bStatus = contactTemp.bStatus;
													break;
												}
											} else {
												// Plain ids are compared without case, and only the
												// status changes.
												if (contact.phoneNumber.equalsIgnoreCase(contactTemp.phoneNumber) && contact.bStatus != contactTemp.bStatus) {
													contact.bStatus = contactTemp.bStatus;
													break;
												}
											}
										}

									}
								}
							}

						}

					} else {
						String sKey = "DANH_BA";
						String sValue = Common.getValueSetting(sKey, getApplicationContext());
						// An empty stored value leaves TienIch.arrContact as it is.
						if (sValue.length() > 0) {
							DuLieuSave dataSave = new Gson().fromJson(
									sValue, DuLieuSave.class);
							TienIch.arrContact.clear();

							for (int i = 0; i < dataSave.arrContact.size(); i++) {
								TienIch.ContactCynelin temp = dataSave.arrContact
										.get(i);
								TienIch.arrContact.add(temp);
							}
							TienIch.bLayDanhBa = true;
							TienIch.bGhiDanhBa = true;
						}

					}

					// Both the success and failure paths reach this point. The current list is
					// saved and the date flag set to 1, so the next open uses memory instead of
					// syncing.
					DuLieuSave save = new DuLieuSave();
					save.arrContact = TienIch.arrContact;
					String jsonSave = save.toString();
					VMLog.e(TAG, "onComplete : jsonSave : " + jsonSave);
					Common.putSetting(KEY_DANH_BA, jsonSave,
							GiaoDienDanhBa.this);
					Common.putSetting(KEY_DANH_BA_DATE, 1,
							GiaoDienDanhBa.this);
					
					TienIch.bGhiDanhBa = true;
					
					// The screen list is rebuilt from the merged shared list, applying isLocVi as
					// in setContentView.
					arrContact.clear();

					if (isLocVi) {
						for (int i = 0; i < TienIch.arrContact.size(); i++) {
							TienIch.ContactCynelin temp = TienIch.arrContact.get(i);
							if (temp.bStatus) {
								arrContact.add(temp);
							}
						}
					} else {
						arrContact.addAll(TienIch.arrContact);
					}
					
					VMLog.e(TAG, "onComplete : arrContact : " + arrContact.size());
					
					adapterContact.notifyDataSetChanged();
					hideLoadingScreen();
				}
			}).checkAccount(GiaoDienDanhBa.this, tk);
		} else {
			// With no contacts there is nothing to send, so only the loading screen is cleared.
			hideLoadingScreen();
		}
		// Enables the refresh button disabled by its click handler. It runs on both branches,
		// right after checkAccount is called.
		btnRefresh.setEnabled(true);
	}

	/**
	 * Static JSON holder for the freshly read list. Its field starts as an empty list, so the null
	 * checks in the loops that fill it find it non-null.
	 */
	public static class SaveTamDuLieuContack {
		public ArrayList<TienIch.ContactCynelin> arrContact = new ArrayList<TienIch.ContactCynelin>();

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	};

	/**
	 * Full reload behind the refresh button. onPreExecute clears the shared collections on the UI
	 * thread and shows loading. doInBackground reads all phone rows and all e-mail rows in two
	 * bulk queries, sorts them by name and saves them. onPostExecute then runs dongBoDanhBa on the
	 * UI thread.
	 */
	public class DongBoDanhBa extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingScreen();
			if (TienIch.arrContact != null) {
				TienIch.arrContact.clear();
			}
			if (TienIch.mapPhone != null) {
				TienIch.mapPhone.clear();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String sNumber = "";
			// This query only serves the row count. With no contacts, the phone and e-mail queries
			// are skipped, but the date flag is still set.
			Cursor cursor = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					"UPPER(display_name) ASC");
			if (cursor.getCount() > 0) {

				VMLog.e(TAG,
						"threadContact : run : bat dau lay danh ba : "
								+ cursor.getCount());

				// "has_phone_number" is passed as a bare selection. The sort is by display name,
				// but the list is sorted again after the e-mail rows are added.
				Cursor cursorPhone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						PROJECTION_PHONE, "has_phone_number", null,
						"display_name ASC");
				if (cursorPhone != null) {
					try {
						int nameIndex = cursorPhone.getColumnIndex("display_name");
						int numberIndex = cursorPhone.getColumnIndex("data1");
						while (cursorPhone.moveToNext()) {
							String name = cursorPhone.getString(nameIndex).trim();
							String number = cursorPhone.getString(numberIndex).trim();
							// Unlike the per-contact path, every non-digit is stripped here.
							// Example: "+84 912-345-678" becomes "0 912-345-678" and then
							// "0912345678", which passes the length and "09" prefix checks.
							if (number.startsWith("+84"))
								number = number.replace("+84", "0");
							if (number.length() > 0)
								number = number.replaceAll("\\D+", "");
							Log.d(TAG, "displayName: " + name + ", number: "
									+ number + " ,sum: " + cursorPhone.getCount());
							// Only mobile numbers of 10 or 11 digits are kept
							if ((number.length() == 10 || number.length() == 11)
									&& (number.startsWith("09")
											|| number.startsWith("086")
											|| number.startsWith("088")
											|| number.startsWith("089")
											|| number.startsWith("01"))
									&& !sNumber.contains(number)) {
								TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
								contactTemp.name = name;
								contactTemp.bStatus = false;
								// The input is digits only by now, so chuanHoaDienThoai returns it
								// unchanged.
								contactTemp.phoneNumber = chuanHoaDienThoai(number);
								sNumber += number + ",";
								TienIch.arrContact.add(contactTemp);
								TienIch.mapPhone.put(
										contactTemp.phoneNumber,
										contactTemp.name);
							}
						}
					} finally {
						cursorPhone.close();
					}
				}

				Cursor cursorEmail = getContentResolver().query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						PROJECTION_EMAIL, null, null, "display_name ASC");
				if (cursorEmail != null) {
					try {
						cursorEmail.getColumnIndex("contact_id");
						int displayNameIndex = cursorEmail.getColumnIndex("display_name");
						int emailIndex = cursorEmail.getColumnIndex("data1");
						while (cursorEmail.moveToNext()) {
							String displayName = cursorEmail.getString(displayNameIndex);
							String address = cursorEmail.getString(emailIndex);
							Log.d(TAG, "displayName: " + displayName + ", address: "
									+ address + " ,sum: " + cursorEmail.getCount());
							// Only values matching Patterns.EMAIL_ADDRESS are kept. Duplicates are
							// checked against the same sNumber string that holds the numbers.
							if (address.length() > 0
									&& Patterns.EMAIL_ADDRESS.matcher(address).matches()
									&& !sNumber.contains(address)) {
								TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
								contactTemp.name = displayName;
								contactTemp.bStatus = false;
								contactTemp.phoneNumber = address;
								TienIch.mapPhone.put(address, displayName);

								TienIch.arrContact.add(contactTemp);
								sNumber += address + ",";
							}
						}
					} finally {
						cursorEmail.close();
					}
				}

				if (TienIch.arrContact != null) {
					// String.compareTo is case-sensitive, so every name starting with an
					// upper-case letter sorts before one starting with a lower-case letter.
					// Example: "Zoe" comes before "an".
					Collections.sort(TienIch.arrContact, new Comparator<TienIch.ContactCynelin>() {
						@Override
						public int compare(TienIch.ContactCynelin lhs, TienIch.ContactCynelin rhs) {
							return lhs.name.compareTo(rhs.name);
						}
					});
					VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba : TienIch.arrContact : " + TienIch.arrContact);
					
					SaveTamDuLieuContack save = new SaveTamDuLieuContack();
					for (int i = 0; i < TienIch.arrContact.size(); i++) {
						TienIch.ContactCynelin contactTemp = TienIch.arrContact.get(i);
						if (save.arrContact == null) {
							save.arrContact = new ArrayList<TienIch.ContactCynelin>();
						}

						save.arrContact.add(contactTemp);

					}
					Common.putSetting(KEY_DANH_BA, save.toString(), getApplicationContext());
					VMLog.e(TAG, "run : save : save.toString() : " + save.toString());
				}
				VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba");
			}
			// The flag and TienIch.bLayDanhBa are set whether or not any contact was found.
			Common.putSetting(KEY_DANH_BA_DATE, 1, getApplicationContext());
			TienIch.bLayDanhBa = true;

			cursor.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the reload has finished, so the merge and the list
			// refresh start from the new data.
			dongBoDanhBa();
		}

	}

	/**
	 * Removes spaces, then every character that is not a word character, whitespace or hyphen. A
	 * leading "+" is put back. Example: "+84(91)234-5678" loses "+", "(" and ")" to give
	 * "8491234-5678", and is returned as "+8491234-5678".
	 */
	public String chuanHoaDienThoai(String sdt) {
		String s = sdt.replaceAll(" ", "");
		String s1;
		if (s.startsWith("+")) {
			s1 = s.replaceAll("[^\\w\\s-]", "").trim();
			if (!s1.startsWith("+")) {
				s1 = "+" + s1;
			}
		} else {
			s1 = s.replaceAll("[^\\w\\s-]", "").trim();
		}
		return s1;
	}

	public class AdapterContact extends BaseAdapter {
		/**
		 * Recomputed on every getView call from the current and previous rows, so it holds no
		 * state between rows.
		 */
		boolean isHeader = false;

		@Override
		public int getCount() {
			return arrContact == null ? 0 : arrContact.size();
		}

		@Override
		public Object getItem(int position) {
			return arrContact == null ? null : arrContact.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header key is the first character of the name. Letters are compared without case
			// and shown upper-cased, so "an" and "Anh" share one "A" header.
			String key = Character.toString(arrContact.get(position).name
					.charAt(0));

			// A header is shown when the first letter differs from the previous row
			if (position == 0) {
				isHeader = true;
			} else {
				String olderKey = Character.toString(arrContact
						.get(position - 1).name.charAt(0));

				if (!key.equalsIgnoreCase(olderKey)) {
					isHeader = true;
				} else {
					isHeader = false;
				}
			}

			// A new row view is inflated only when none is recycled. Its ViewHolder is stored in
			// the tag and reused when the view is recycled.
			if (convertView == null) {
				GiaoDienDanhBa.AdapterContact.ViewHolder viewHolder = new GiaoDienDanhBa.AdapterContact.ViewHolder();

				convertView = View.inflate(getApplicationContext(),
						R.layout.item_contact___, null);
				viewHolder.header = (TextView) convertView
						.findViewById(R.id.utils_header);

				viewHolder.name = (TextView) convertView
						.findViewById(R.id.itemContact__TextViewName);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.itemContact__TextViewPhoneNumber);
				viewHolder.avatar = (ImageView) convertView.findViewById(R.id.itemContact__avatar);
				convertView.setTag(viewHolder);
			}

			TienIch.ContactCynelin contact = arrContact.get(position);

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.name.setText(contact.name);
			viewHolder.number.setText(contact.phoneNumber);
			// The avatar shows one drawable for contacts with bStatus set by the sync and another
			// for the rest.
			if (contact.bStatus) {
				viewHolder.avatar.setBackgroundResource(R.drawable.icon_danhba_true);
			} else {
				viewHolder.avatar.setBackgroundResource(R.drawable.icon_danhba_new);
			}

			if (isHeader) {
				viewHolder.header.setVisibility(View.VISIBLE);
				viewHolder.header.setText(key.toUpperCase());
			} else {
				viewHolder.header.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView header;
			public TextView name;
			public TextView number;
			public ImageView avatar;
		}

	}

	/**
	 * In both data tables, "data1" holds the value, the phone number or the e-mail address.
	 * "display_name" supplies the name for each row without a separate contact lookup.
	 */
	private static final String[] PROJECTION_PHONE = { "contact_id",
        "display_name", "data1" };
	private static final  String[] PROJECTION_EMAIL = { "contact_id",
        "display_name", "data1" };
}
