/*
 * Links a bank account through a form. The user picks a province, then a bank, then a branch from
 * dialogs, and fills in the holder name, account number and card name. The token panel's button
 * then supplies a token and triggers registration. The three choices live in fields that each
 * dialog callback updates. Choosing a different parent clears the choices below it, and the bank
 * and branch dialogs open only once their parents are set. On registration the form is validated,
 * a loading screen covers the call to addAccountLinked, and a success closes the screen. Two
 * specific error message codes get their own toasts.
 */
package activity.accountlink;

import activity.base.BaseActivityFinancial;
import activity.payment.widget.EditTextPayment;
import activity.payment.widget.TokenPanelPayment;
import activity.widget.BanksDialog;
import activity.widget.BranchesDialog;
import activity.widget.ProvincesDialog;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.vmfinancial.R;

import common.Animation;
import common.VMLog;

import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import vn.fenrerex.service.financialservice.VVFinancialService;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class RegisterAccountLinkActivity extends BaseActivityFinancial {
	public static final String TAG = "RegisterAccountLinkActivity";
	EditTextPayment edtNameCard;
	EditTextPayment edtAccountHolderName;
	EditTextPayment edtAccountNo;
	TokenPanelPayment tokenPanel;
	Button btnProvince;
	Button btnBank;
	Button btnBranch;
	/**
	 * Current selections, null until picked. A later parent change resets the dependent ones to
	 * null, and validate() rejects any that are still null.
	 */
	Province province;
	Bank bank;
	Branch branch;

	@Override
	public void initViews() {
		edtNameCard = (EditTextPayment) findViewById(R.id.edtNameCard);
		edtAccountHolderName = (EditTextPayment) findViewById(R.id.edtAccountHolderName);
		edtAccountNo = (EditTextPayment) findViewById(R.id.edtAccountNo);
		tokenPanel = (TokenPanelPayment) findViewById(R.id.tokenPanel);
		btnProvince = (Button) findViewById(R.id.btnProvince);
		btnBank = (Button) findViewById(R.id.btnBank);
		btnBranch = (Button) findViewById(R.id.btnBranch);
		tokenPanel.inits(this);
		tokenPanel.btnToken.setText(getResources()
				.getString(R.string.sign_up));

		setUpAction();

		// The panel hands over a token on its button press. register() validates before doing
		// anything, so an incomplete form never reaches the service.
		tokenPanel
				.onButtonClicked(new TokenPanelPayment.TokenPanelPaymentListener() {

					@Override
					public void onGetToken(String token) {
						register(token);
					}
				});
	}

	private void setUpAction() {
		btnProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProvincesDialog.show(RegisterAccountLinkActivity.this,
						new ProvincesDialog.ProvincesDialogListener() {

							@Override
							public void onSelectedItem(int index,
									Province question) {
								// A different province invalidates the chosen bank and branch
								if (province != null
										&& province.ID != question.ID) {
									branch = null;
									bank = null;
									btnBank.setText(null);
									btnBranch.setText(null);
								}
								// On the first pick province is null, so nothing is cleared.
								// Re-picking the same ID keeps the bank and branch, and only a
								// different ID wipes them.
								province = question;
								btnProvince.setText(question.NAME_VI);
							}
						});
			}
		});

		btnBank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else {
					// The bank list is filtered by the chosen province, passed as its ID in string
					// form.
					BanksDialog.show(RegisterAccountLinkActivity.this,
							String.valueOf(province.ID),
							new BanksDialog.BanksDialogListener() {

								@Override
								public void onSelectedItem(int index,
										Bank question) {
									// Only the branch depends on the bank. A different bank ID
									// clears the branch, while picking the same bank again keeps
									// it.
									if (bank != null && bank.ID != question.ID) {
										branch = null;
										btnBranch.setText(null);
									}
									bank = question;
									btnBank.setText(question.NAME_VI);
								}
							});
				}
			}
		});

		btnBranch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Province is checked before bank so the shake points at the earliest missing
				// step. Branches are looked up by both province and bank IDs.
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else if (bank == null) {
					Animation.shake(getApplicationContext(), btnBank);
				} else {
					BranchesDialog.show(RegisterAccountLinkActivity.this,
							String.valueOf(province.ID),
							String.valueOf(bank.ID),
							new BranchesDialog.BranchesDialogListener() {

								@Override
								public void onSelectedItem(int index,
										Branch question) {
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
		// navigationBar and its title come from the base class and may be absent, so the title is
		// set only when both exist.
		if (navigationBar != null && navigationBar.title != null) {
			navigationBar.title
					.setText(R.string.activity_register_account_link_title);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register_account_link);
	}

	/**
	 * The three selection checks all run, so every missing choice shakes at once. The text checks
	 * use short-circuit && in the order holder name, account number, card name, and they stop at
	 * the first failure. If any selection is missing, no text field is checked at all. For
	 * example, a missing province plus an empty holder name shakes btnProvince, and
	 * edtAccountHolderName.validate() is never called.
	 */
	private boolean validate() {
		boolean value = true;
		if (province == null) {
			value = false;
			Animation.shake(getApplicationContext(), btnProvince);
		}
		if (bank == null) {
			value = false;
			Animation.shake(getApplicationContext(), btnBank);
		}
		if (branch == null) {
			value = false;
			Animation.shake(getApplicationContext(), btnBranch);
		}
		value = value && edtAccountHolderName.validate();
		value = value && edtAccountNo.validate();
		value = value && edtNameCard.validate();
		return value;
	}

	private void register(String token) {
		if (!validate()) {
			return;
		}
		showLoadingScreen();
		// Only the lengths of the entered texts and the bank and branch codes are logged, not the
		// texts themselves.
		VMLog.e(TAG,
				"edtAccountHolderName.getText().length()="
						+ edtAccountHolderName.getText().length());
		VMLog.e(TAG, "edtNameCard.getText().length()="
				+ edtNameCard.getText().length());
		VMLog.e(TAG, "String.valueOf(bank.CODE)=" + String.valueOf(bank.CODE));
		VMLog.e(TAG, "String.valueOf(branch.CODE)="
				+ String.valueOf(branch.CODE));

		VMLog.e(TAG, "edtAccountNo.getText().length()="
				+ edtAccountNo.getText().length());
		VVFinancialService service = new VVFinancialService(this,
				new VVFinancialServiceHandle() {

					@Override
					public void onCompleted(Object data, boolean success) {
						// The loading screen is hidden for both outcomes. On failure the screen
						// stays open with the entered data intact.
						hideLoadingScreen();
						if (success) {
							Toast.makeText(getApplicationContext(),
									R.string.register_account_link_success,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
		// Bank and branch are sent by CODE, while their IDs are used only for the dialog lookups
		// and change checks.
		service.addAccountLinked(edtAccountHolderName.getText().toString(),
				edtAccountNo.getText().toString(),
				String.valueOf(bank.CODE), String.valueOf(branch.CODE),
				edtNameCard.getText().toString(), token);
	}

	@Override
	public void handleMessErr(Object data) {
		if (data != null) {
			// A non-null data is assumed to be an IbObject. The early returns skip the base
			// handler for the two matched codes, and null data or any other code falls through to
			// super.
			IbObject ibObject = (IbObject) data;
			VMLog.e(TAG, "kq:" + ibObject.toString());
			if (ibObject.msg.msgCode.equals("XX541001")) {
				Toast.makeText(getApplicationContext(),
						R.string.register_account_account_already_exists,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (ibObject.msg.msgCode.equals("XX210101")) {
				Toast.makeText(getApplicationContext(),
						R.string.register_account_account_name_holder_invalid,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.handleMessErr(data);
	}
}
