/*
 * Shows one linked account, received as intent extras, so it can be deleted or registered again.
 * initData reads the extras and looks up the bank and branch by code, and initViews fills the
 * holder and account fields and wires the province, bank and branch pickers and the token panel.
 * The token panel's button calls register, which validates the form and sends addAccountLinked;
 * the delete button sends deleteAccountLinked with a token read from the panel. Both requests
 * share handleDone, which closes the screen on success, while handleMessErr turns two known error
 * codes into specific toasts.
 */
package activity.accountlink;

import activity.base.BaseActivityFinancial;
import activity.payment.widget.EditTextPayment;
import activity.payment.widget.TokenPanelPayment;
import activity.payment.widget.TokenPanelPayment.TokenPanelPaymentListener;
import activity.widget.BanksDialog;
import activity.widget.BanksDialog.BanksDialogListener;
import activity.widget.BranchesDialog;
import activity.widget.BranchesDialog.BranchesDialogListener;
import activity.widget.ProvincesDialog;
import activity.widget.ProvincesDialog.ProvincesDialogListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.vmfinancial.R;

import common.Animation;

import contentprovider.DatabaseInterface;

import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import vn.fenrerex.service.financialservice.VVFinancialService;
import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class EditAccountLinkActivity extends BaseActivityFinancial {

	Button btnDel;
	EditTextPayment edtAccountHolderName;
	EditTextPayment edtAccountNo;
	
	TokenPanelPayment tokenPanel;
	Button btnProvince, btnBank, btnBranch;
	/**
	 * Picking a different province clears bank and branch, and picking a different bank clears
	 * branch, so later picks stay consistent with earlier ones.
	 */
	Province province;
	Bank bank;
	Branch branch;
	public String ownerName;
	public String bankCode;
	public String branchCode;
	public String accountNumber;

	/**
	 * Bank and branch come from the local database by the codes in the extras; province is not set
	 * here, so validate fails until the user picks one.
	 */
	@Override
	public void initData() {
		Intent i = getIntent();
		ownerName = i.getStringExtra("ownerName");
		bankCode = i.getStringExtra("bankCode");
		branchCode = i.getStringExtra("branchCode");
		accountNumber = i.getStringExtra("accountNumber");

		bank = DatabaseInterface.getBank(getApplicationContext(), bankCode);
		branch = DatabaseInterface.getBranch(getApplicationContext(), branchCode);
	

	}

	@Override
	public void initViews() {
		btnDel = (Button) findViewById(R.id.btnDel);

		edtAccountHolderName = (EditTextPayment) findViewById(R.id.edtAccountHolderName);
		
		edtAccountNo = (EditTextPayment) findViewById(R.id.edtAccountNo);
	
		tokenPanel = (TokenPanelPayment) findViewById(R.id.tokenPanel);
		
		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnBank = (Button) findViewById(R.id.btnBank);
		btnBranch = (Button) findViewById(R.id.btnBranch);
		

		tokenPanel.inits(this);
		tokenPanel.btnToken.setText(getResources().getString(R.string.sign_up));

		setUpAction();

		// The panel's button acts as the register action, handing its token straight to register.
		tokenPanel.onButtonClicked(new TokenPanelPaymentListener() {

			@Override
			public void onGetToken(String token) {
				EditAccountLinkActivity.this.register(token);

			}
		});
		btnDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				delete();

			}
		});
		// Only the holder name and account number are pre-filled; the picker buttons are not given
		// the loaded bank and branch names here.
		edtAccountHolderName.setText(ownerName);
		edtAccountNo.setText(accountNumber);
		edtAccountHolderName.setText(ownerName);
		edtAccountHolderName.setText(ownerName);
	}

	/**
	 * Token type 1 sends the typed value as it is; any other type passes the typed value to
	 * GenOtp.generateOtp and sends the generated OTP.
	 */
	private String getToken() {
		String value;
		if (Common.getTokenType(getApplicationContext()) == 1) {
			value = tokenPanel.editToken.getText().toString();
		} else {
			value = tokenPanel.editToken.getText().toString();
			value = GenOtp.generateOtp(null, value, getApplicationContext());
		}
		return value;

	}

	/**
	 * Delete skips validate, so it needs no picker selection, only the token in the panel and the
	 * account number from the extras.
	 */
	private void delete() {
		showLoadingScreen();
		new VVFinancialService(this, handleDone).deleteAccountLinked(getToken(), accountNumber);
	}

	/** Both the delete and the register close the screen on success, so the list reloads. */
	VVFinancialServiceHandle handleDone = new VVFinancialServiceHandle() {

		// On failure this only hides the loading screen and the activity stays open.
		@Override
		public void onCompleted(Object data, boolean success) {
			hideLoadingScreen();
			if (success) {
				Toast.makeText(getApplicationContext(), R.string.register_account_link_success, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	private void setUpAction() {
		btnProvince.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProvincesDialog.show(EditAccountLinkActivity.this, new ProvincesDialogListener() {

					// The reset runs only when a province was already chosen and the new ID
					// differs; a first pick, or picking the same province again, keeps bank and
					// branch.
					@Override
					public void onSelectedItem(int index, Province question) {
						if (province != null) {
							if (province.ID != question.ID) {
								// reset bank & branch
								branch = null;
								bank = null;
								btnBank.setText(null);
								btnBranch.setText(null);
							}
						}
						province = question;
						btnProvince.setText(question.NAME_VI);

					}
				});

			}
		});

		btnBank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Banks are listed per province ID, so without a province the province button
				// shakes instead of opening the list.
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else {
					BanksDialog.show(EditAccountLinkActivity.this, String.valueOf(province.ID), new BanksDialogListener() {

						@Override
						public void onSelectedItem(int index, Bank question) {
							if (bank != null) {
								if (bank.ID != question.ID) {
									// reset branch
									branch = null;
									btnBranch.setText(null);
								}
							}
							bank = question;
							btnBank.setText(question.NAME_VI);

						}
					});
				}

			}
		});
		btnBranch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Branches are filtered by both province and bank ID; the first missing
				// prerequisite is the button that shakes.
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else if (bank == null) {
					Animation.shake(getApplicationContext(), btnBank);
				} else {
					BranchesDialog.show(EditAccountLinkActivity.this,
							String.valueOf(province.ID), String.valueOf(bank.ID), new BranchesDialogListener() {

								@Override
								public void onSelectedItem(int index, Branch question) {
									branch = question;
									btnBranch.setText(question.NAME_VI);
								}
							});
				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (navigationBar != null) {
			if (navigationBar.title != null) {
				navigationBar.title.setText(R.string.activity_register_account_link_title);
			}
		}

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_edit_account_link);

	}

	/**
	 * All three pickers are checked so every missing one shakes at once; the two text fields are
	 * checked only when everything before passed, since && short-circuits, e.g. a missing branch
	 * skips both field checks.
	 */
	private boolean validate() {
		boolean value = true;

		if (province == null) {
			Animation.shake(getApplicationContext(), btnProvince);
			value = false;
		}
		if (bank == null) {
			Animation.shake(getApplicationContext(), btnBank);
			value = false;
		}
		if (branch == null) {
			Animation.shake(getApplicationContext(), btnBranch);
			value = false;
		}

		value = value &&edtAccountHolderName.validate();

		value = value &&edtAccountNo.validate();

		return value;
	}

	/**
	 * Sends the CODE values of the chosen bank and branch, not the IDs that the pickers filter by.
	 */
	private void register(String token) {
		if (validate()) {
			showLoadingScreen();
			new VVFinancialService(this, handleDone).addAccountLinked(edtAccountHolderName.getText().toString(),
					edtAccountNo.getText().toString(), String.valueOf(bank.CODE), String.valueOf(branch.CODE), "", token);
		}
	}

	/**
	 * Two message codes get their own toast and return without the base handling; a null error or
	 * any other code goes to the superclass.
	 */
	@Override
	public void handleMessErr(Object err) {

		if (err != null) {
			IbObject ibObject = (IbObject) err;
			if (ibObject.msg.msgCode.equals("XX541001")) {
				Toast.makeText(getApplicationContext(), R.string.register_account_account_already_exists, Toast.LENGTH_SHORT).show();
				return;
			} else if (ibObject.msg.msgCode.equals("XX210101")) {
				Toast.makeText(getApplicationContext(), R.string.register_account_account_name_holder_invalid, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.handleMessErr ( err);
	}

}
