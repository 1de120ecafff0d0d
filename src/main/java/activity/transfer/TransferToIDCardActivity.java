/*
 * Transfer screen that sends money to a recipient identified by an ID card or passport number.
 * Choosing a province loads its banks, and choosing a bank loads that bank's branches; the issuing
 * place and issue date come from their own dialogs. When the token panel yields a token, transfer
 * validates the form, packs the fields into a WalletToIDObject, stores the ID as a history hint
 * and calls VVFinancialService. On success it saves the token time and shows a confirmation that
 * closes the screen.
 */
package activity.transfer;

import activity.signup.widget.IssueDialog;
import activity.transfer.data.WalletToIDObject;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.common.Common;
import com.vmfinancial.R;

import common.Animation;
import common.ScreenInfo;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.AsyncGetBranch;
import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.fenrerex.service.financialservice.VVFinancialService;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

public class TransferToIDCardActivity extends TransferBaseActivity {
	EditText editIDPassport;
	Button editIssuedBy;
	Button editIssuedDate;
	/**
	 * This field hides the base class's provinces, so the issuer list here is loaded and cached
	 * separately from the base province picker's list.
	 */
	ArrayList<Province> provinces;
	
	@Override
	public void transfer(String token) {
		// The base only checks the token gate and cannot stop this method, so the same check
		// follows.
		super.transfer(token);
		if (!Common.isAllowUsingToken(getApplicationContext())) {
			return;
		}

		if (!checkInput()) {
			return;
		}
		final WalletToIDObject walletToIDObject = new WalletToIDObject();
		// The amount keeps digits only, so the grouped display text 1.500.000 is sent as 1500000.
		walletToIDObject.amount = amount.getText().toString().replaceAll("\\D", "");
		walletToIDObject.id = editIDPassport.getText().toString();
		walletToIDObject.issueDate = editIssuedDate.getText().toString();
		walletToIDObject.issuePlace = editIssuedBy.getText().toString();
		walletToIDObject.name = receiverName.getText().toString();
		walletToIDObject.branchCode = branch.CODE;
		walletToIDObject.branchName = branch.NAME_VI;
		walletToIDObject.bankCode = Integer.toString(bank.CODE);
		walletToIDObject.bankName = bank.NAME_VI;
		walletToIDObject.description = edComment.getText().toString();
		walletToIDObject.token = token;
		
		String amount = walletToIDObject.amount;
		String id = walletToIDObject.id;
		String issueDate = walletToIDObject.issueDate;
		String issuePlace = walletToIDObject.issuePlace;
		String name = walletToIDObject.name;
		String branchCode = walletToIDObject.branchCode;
		String description = walletToIDObject.description;
		String notifingPhones = walletToIDObject.notifingPhones;
		
		// The ID number, not the name, is recorded in the receiver history.
		saveHintReceiver(walletToIDObject.id);
		
		showLoadingScreen();
		VVFinancialService financialService2 = new VVFinancialService(this,new VVFinancialServiceHandle() {
				
				@Override
				public void onCompleted(Object response, boolean success) {
					hideLoadingScreen();
					// When success is false, this callback only hides the loading screen.
					if (success) {
						// Records the token use time and shows the completion message with the
						// bank name. Closing that message finishes the activity.
						Common.saveTimeUsingToken(getApplicationContext());
						String mess = getString(R.string.message_transfer_to_bank_completed);
						String temp = String.format(mess, TransferToIDCardActivity.this.bank.NAME_VI);
						AlertDialog.alert(TransferToIDCardActivity.this, temp, new AlertDialog.AlertDialogListener() {
							@Override
							public void onDismiss(boolean isbtnOK) {
								finish();
							}
						});
					}
				}
			});
			financialService2.transfer(id, issuePlace, name, issueDate, branchCode, amount, description, notifingPhones, token);
	}

	@Override
	public void setContentView() {
		// Medium screens get the s_ layout, matching the title-less window requested in the base
		// onCreate.
		if (ScreenInfo.isMediumScreen(getApplicationContext())) {
			setContentView(R.layout.s_transfer_to_idcard);
		} else {
			setContentView(R.layout.transfer_to_idcard);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(navigationBar!=null){
			navigationBar.buttonLeft.setVisibility(View.GONE);
			navigationBar.buttonRight.setVisibility(View.GONE);
			String _title = getResources().getString(R.string.to_Id);
			navigationBar.title.setText(_title.toUpperCase());
		}
	}

	/**
	 * Moves focus down the form when the keyboard action key is pressed: ID to issue date, issue
	 * date to issuing place, receiver name to comment. Returning false leaves the event
	 * unconsumed, so the default action handling still runs.
	 */
	TextView.OnEditorActionListener onEditActionListener  = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(v.getId()==editIDPassport.getId()){
				editIssuedDate.requestFocus();
			}else if(v.getId()==editIssuedDate.getId()){
				editIssuedBy.requestFocus();
			}else if(v.getId()==editIssuedBy.getId()){
				editIssuedBy.requestFocus();
			}else if(v.getId()==editIssuedBy.getId()){
				receiverName.requestFocus();
			}else if(v.getId()==receiverName.getId()){
				edComment.requestFocus();
			}						
			return false;
		}
	};
	
	@Override
	public void initViews() {
		// super.initViews binds receiverName, edComment, amount and the picker buttons used below,
		// so it must come first.
		super.initViews();
		editIDPassport = (EditText) findViewById(R.id.id_passport);
		editIssuedDate = (Button) findViewById(R.id.issueDate);
		editIssuedBy = (Button) findViewById(R.id.issueBy);
		
		receiverName.setOnEditorActionListener(onEditActionListener);
		editIDPassport.setOnEditorActionListener(onEditActionListener);
		editIssuedDate.setOnEditorActionListener(onEditActionListener);
		edComment.setOnEditorActionListener(onEditActionListener);
		amount.setOnEditorActionListener(onEditActionListener);
		
		if(!ScreenInfo.isMediumScreen(getApplicationContext()))	resizeView();
	}
	/**
	 * resize lai view
	 */
	private void resizeView() {
		if(ScreenInfo.isTabletDevice(getApplicationContext())) return;
		int sizeContent = ScreenInfo.getScreenHeight(getApplicationContext()) - ScreenInfo.getHeightKeybroad(getApplicationContext())
				- ScreenInfo.getNavigationHeightBar(getApplicationContext());
		// Measuring with UNSPECIFIED gives the comment box's natural height before layout has run.
		edComment.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int hightEdComment = edComment.getMeasuredHeight();
		sizeContent = (sizeContent-hightEdComment)/7;
		int heightEditText = sizeContent-common.Common.convertDiptoPix(27, getApplicationContext());
		btnProvinceInfo.getLayoutParams().height = heightEditText;
		btnBankInfo.getLayoutParams().height = heightEditText;
		btnBranchInfo.getLayoutParams().height = heightEditText;
		receiverName.getLayoutParams().height = heightEditText;
		amount.getLayoutParams().height = heightEditText;
		editIDPassport.getLayoutParams().height = heightEditText;
		editIssuedDate.getLayoutParams().height = heightEditText;
		editIssuedBy.getLayoutParams().height = heightEditText;
		tokenPanel.buttonToken.getLayoutParams().height = heightEditText-10;
		tokenPanel.token.getLayoutParams().height = heightEditText-10;
		tokenPanel.getLayoutParams().height = heightEditText;

	}

	@Override
	public boolean checkInput() {
		// Checks are combined with &= and plain assignments instead of early returns, so every
		// invalid field shows its error and shakes in the same pass.
		boolean isValid = super.checkInput();
		// The cast requires the id_passport view in the layout to be an EditTextEx.
		isValid &= ((EditTextEx) editIDPassport).validate();
		
		if (editIssuedBy.getText().toString().length() == 0) {
			editIssuedBy.setError(" 122 ");
			Animation.shake(getApplicationContext(),editIssuedBy);
			isValid = false;
		}
		if (editIssuedDate.getText().toString().length() == 0) {
			editIssuedDate.setError(" 122 ");
			Animation.shake(getApplicationContext(),editIssuedDate);
			isValid = false;
		}
		
		// This runs even for an empty date. The parse then fails, and validateDate replaces the
		// error set just above with the date_issue_empty message.
		if(!validateDate(editIssuedDate.getText().toString())){
			isValid = false;
		}
		
		return isValid;
	}

	/**
	 * Opens the issuing-place picker. The first click loads provinces and caches them with a
	 * police entry inserted at position 0, then opens the dialog when they arrive; later clicks
	 * reuse the cache. A null result shows nothing and leaves the cache null, so the next click
	 * loads again.
	 */
	public void issueByOnClick(View v) {
		if(provinces != null) {
			IssueDialog issueDialog = new IssueDialog(this, provinces,
					new IssueDialog.IssueDialogListener() {

						@Override
						public void onSelectedItem(int position, Province province) {
							common.Common.showKeyBoard(getApplicationContext());
							setIssuer(province);
						}
					});
			issueDialog.show();

		} else {
			showLoadingScreen();
			AsyncGetProvince asyncGetProvince = new AsyncGetProvince(getApplicationContext(),
					new AsyncGetProvince.GetProvinceListener() {

						@Override
						public void onComplete(ArrayList<Province> provinces) {
							hideLoadingScreen();
							if (provinces != null) {
								TransferToIDCardActivity.this.provinces = new ArrayList<Province>();
								TransferToIDCardActivity.this.provinces
								.add(new Province(0,0,getString(R.string.the_police),"",0));
								TransferToIDCardActivity.this.provinces
										.addAll(provinces);

								common.Common.hideKeyBoard(TransferToIDCardActivity.this);
								IssueDialog issueDialog = new IssueDialog(
										TransferToIDCardActivity.this,
										TransferToIDCardActivity.this.provinces,
										new IssueDialog.IssueDialogListener() {

											@Override
											public void onSelectedItem(int position,Province province) {
												common.Common.showKeyBoard(getApplicationContext());
												setIssuer(province);
												
											}
										});
								issueDialog.show();
							}
						}
					});
			asyncGetProvince.execute();
		}
	}
	

	/**
	 * The base's bank and branch dialogs list the base's banks and branches: the banks are loaded
	 * once a province is picked, the branches of the province once a bank is picked.
	 */
	@Override
	public void setProvince(Province province) {
		// super clears bank and branch first. The shared banks list is then cleared and refilled
		// in place, so the base bank dialog lists this province's banks once loading ends.
		super.setProvince(province);
		new AsyncGetBank(this, new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				banks.clear();
				banks.addAll(result);
			}
		}).execute(String.valueOf(province.ID));
	}

	@Override
	public void setBank(Bank bank) {
		super.setBank(bank);
		// Reads this.province, so a province must already be chosen. Branches are fetched by bank
		// ID and province ID and refilled in place, like banks.
		new AsyncGetBranch(this, new AsyncGetBranch.GetBranchListener() {
			@Override
			public void onComplete(ArrayList<Branch> result) {
				branches.clear();
				branches.addAll(result);
			}
		}).execute(String.valueOf(bank.ID), String.valueOf(province.ID));
	}

	/**
	 * Only the text is kept, and transfer later sends this text as the issuing place.
	 */
	public void setIssuer(Province province) {
		editIssuedBy.setError(null);
		editIssuedBy.setText(province.NAME_VI);
		editIssuedBy.setTextColor(Color.BLACK);
	}

	/**
	 * Opens the date picker at today's date. The picker's datetime string is written unchanged, so
	 * it must be in dd/MM/yyyy form for validateDate to accept it.
	 */
	public void issueDateOnClicked(View v) {
		common.Common.hideKeyBoard(this);
		Calendar mcurrentTime = Calendar.getInstance();
		int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
		int month = mcurrentTime.get(Calendar.MONTH);
		int year = mcurrentTime.get(Calendar.YEAR);
		DatePickerDialog mDatePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view1, int selectedyear,
							int selectedmonth, int selectedday, String datetime) {
						editIssuedDate.setText(datetime);
						editIssuedDate.setError(null);
					}
				}, year, month, day);
		mDatePicker.show();
	}

	/**
	 * Accepts dd/MM/yyyy dates no later than now. 31/12/2099 parses but lies after now, so an
	 * alert is shown and false is returned; text that does not parse, including empty text, sets
	 * the date_issue_empty error. Parsing is lenient, so 32/01/2020 is read as 01/02/2020.
	 */
	public boolean validateDate(String _valueDate) {
		boolean vaReturn = false;
		editIssuedDate.setError(null);
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = null;
		try {
			date = dateFormatter.parse(_valueDate);
		} catch (ParseException e) {
			e.printStackTrace();
			editIssuedDate.setError(getString(R.string.date_issue_empty));
			Animation.shake(getApplicationContext(),editIssuedDate);
			return vaReturn;
		}
		Calendar calendarIssueDate = Calendar.getInstance();
		if (date != null)
			calendarIssueDate.setTime(date);
		Calendar calendarNow = Calendar.getInstance();
		// Only a future date fails: a parsed date falls at midnight, so today's date is earlier
		// than the current time and passes.
		if (calendarIssueDate.after(calendarNow)) {
			AlertDialog.alert(TransferToIDCardActivity.this, R.string.date_issue_invalid);
			Animation.shake(getApplicationContext(),editIssuedDate);
			editIssuedDate.setError(getString(R.string.date_issue_invalid));
		} else
			vaReturn = true;

		return vaReturn;
	}
}
