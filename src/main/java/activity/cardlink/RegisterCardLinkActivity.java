/*
 * Collects the card and account fields plus a province, bank and branch choice, then submits them
 * with a token. Each picker dialog is filtered by the selections above it, and changing a higher
 * selection clears the ones below. When the token panel returns a token, register validates every
 * field and calls addCardLinked; success shows a toast and closes the screen. handleMessErr turns
 * two specific server message codes into their own toasts.
 */
package activity.cardlink;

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

/**
 * Form that links a card. Province, bank and branch are picked in that order, and submitting
 * the token triggers register.
 */
public class RegisterCardLinkActivity extends BaseActivityFinancial {

	public static final String TAG = "RegisterCardLinkActivity";
	EditTextPayment edtAccountNo, edtNameCard, edtAccountHolderName;
	Button btnProvince, btnBank, btnBranch;
	TokenPanelPayment tokenPanel;
	/**
	 * The current selections; null means not yet chosen, and validate requires all three.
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
		tokenPanel.btnToken.setText(getResources().getString(R.string.sign_up));

		setUpAction();

		// The token arrives here and drives register, which is the only place the form is
		// submitted.
		tokenPanel.onButtonClicked(new TokenPanelPayment.TokenPanelPaymentListener() {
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
				ProvincesDialog.show(RegisterCardLinkActivity.this, new ProvincesDialog.ProvincesDialogListener() {
					@Override
					public void onSelectedItem(int index, Province question) {
						// Picking a different province clears bank and branch, since the bank list
						// is filtered by province; the first pick or reselecting the same ID keeps
						// them.
						if (province != null && province.ID != question.ID) {
							branch = null;
							bank = null;

							btnBank.setText(null);
							btnBranch.setText(null);
						}
						province = question;
						btnProvince.setText(question.NAME_VI);
					}
				});
			}
		});

		btnBank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bank picker needs a province first; without one, the province button shakes
				// instead.
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else {
					BanksDialog.show(RegisterCardLinkActivity.this, String.valueOf(province.ID), new BanksDialog.BanksDialogListener() {
						@Override
						public void onSelectedItem(int index, Bank question) {
							// A different bank clears only the branch.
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
				// Shakes the first missing parent, province before bank, so the user is pointed to
				// the earliest unfilled step.
				if (province == null) {
					Animation.shake(getApplicationContext(), btnProvince);
				} else if (bank == null) {
					Animation.shake(getApplicationContext(), btnBank);
				} else {
					BranchesDialog.show(RegisterCardLinkActivity.this, String.valueOf(province.ID), String.valueOf(bank.ID), new BranchesDialog.BranchesDialogListener() {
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

		if (navigationBar != null && navigationBar.title != null) {
			navigationBar.title.setText(R.string.activity_register_account_link_title);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_register_card_link);
	}

	/**
	 * All three pickers are checked without short-circuit, so every missing one shakes at once;
	 * the text fields then stop at the first failure, in the order holder name, account number,
	 * card name.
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

		value = value && edtAccountHolderName.validate();
		value = value && edtAccountNo.validate();
		value = value && edtNameCard.validate();
		return value;
	}

	private void register(String token) {
		if (validate()) {

			showLoadingScreen();
			// These logs record lengths and codes, not the field contents.
			VMLog.e(TAG, "edtAccountHolderName.getText().toString().length()=" + edtAccountHolderName.getText().toString().length());
			VMLog.e(TAG, "edtNameCard.getText().toString().length()=" + edtNameCard.getText().toString().length());
			VMLog.e(TAG, "String.valueOf(bank.CODE)=" + String.valueOf(bank.CODE));
			VMLog.e(TAG, "String.valueOf(branch.CODE)=" + branch.CODE);
			VMLog.e(TAG, "edtAccountNo.getText().toString().length()=" + edtAccountNo.getText().toString().length());

			// Arguments go in this order: card name, holder name, bank code, branch code, an empty
			// string, account number, another empty string, token. The province is not sent; its
			// ID only filters the bank and branch pickers.
			new VVFinancialService(this, new VVFinancialServiceHandle() {
				@Override
				public void onCompleted(Object response, boolean isSuccess) {

					hideLoadingScreen();

					if (isSuccess) {
						Toast.makeText(getApplicationContext(), R.string.register_account_link_success, Toast.LENGTH_SHORT).show();
						finish();
					}
				}

			}).addCardLinked(edtNameCard.getText().toString(), edtAccountHolderName.getText().toString(), String.valueOf(bank.CODE),
					String.valueOf(branch.CODE), "", edtAccountNo.getText().toString(), "", token);
		}
	}

	@Override
	public void handleMessErr(Object data) {
		// A null payload or any other message code falls through to the superclass handler.
		if (data != null) {
			IbObject ibObject = (IbObject) data;
			VMLog.e(TAG, "kq:" + ibObject.toString());
			// The matched codes return early so the default error handling does not also run.
			if (ibObject.msg.msgCode.equals("XX541001")) {
				Toast.makeText(getApplicationContext(), R.string.register_account_account_already_exists, Toast.LENGTH_SHORT).show();
				return;
			} else if (ibObject.msg.msgCode.equals("XX210101")) {
				Toast.makeText(getApplicationContext(), R.string.register_account_account_name_holder_invalid, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.handleMessErr(data);
	}

}
