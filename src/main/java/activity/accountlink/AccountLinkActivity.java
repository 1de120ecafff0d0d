/*
 * Lists the user's linked bank accounts and lets them open one for editing, add a new one or
 * delete one. Each onStart fetches the list through VVFinancialService.getAllAccountLinked and, on
 * success, wraps it in an AdapterAccountLink set on the scroll view. Deleting asks for a
 * confirmation, then a token from DialogInputToken, then calls deleteAccountLinked and reloads the
 * list when that succeeds. Tapping a row passes its owner name, bank code, branch code and account
 * number as intent extras to EditAccountLinkActivity.
 */
package activity.accountlink;

import activity.accountlink.widget.AccountLinkScrollView;
import activity.base.BaseActivityFinancial;
import activity.widget.DialogInputToken;
import activity.widget.DialogInputToken.DialogInputTokenListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import vn.fenrerex.service.financialservice.VVFinancialService;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbAccountLinked;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

public class AccountLinkActivity extends BaseActivityFinancial {
	/**
	 * Builds one coloured card per fetched account; getItemId returns 0 for every row, so rows are
	 * told apart only by position.
	 */
	public class AdapterAccountLink extends BaseAdapter {
		ArrayList<IbAccountLinked.Model> data;
		int heightItem;

		public AdapterAccountLink(ArrayList<IbAccountLinked.Model> data) {
			this.data = data;
			// The cast truncates, so a 1280 px screen gives rows 896 px high.
			heightItem = (int) (ScreenInfo
					.getScreenHeight(getApplicationContext()) * 0.7);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflating and binding the title, height and delete handler happen only when no view
			// is passed in; a passed-in view is returned with just its click listener replaced
			// below.
			if (convertView == null) {
				{
					// Colours cycle by position: 0 yellow, 1 red, 2 green, 3 blue, then 4 is
					// yellow again; adapter positions are not negative, so one branch always
					// inflates.
					int temp = (position % 4);
					VMLog.e("AccountLinkActivity", "temp=" + temp);
					if (temp == 0) {
						convertView = View
								.inflate(
										getApplicationContext(),
										R.layout.account_link_layout_item_yellow,
										null);

					} else if (temp == 1) {
						convertView = View
								.inflate(
										getApplicationContext(),
										R.layout.account_link_layout_item_red,
										null);

					} else if (temp == 2) {
						convertView = View
								.inflate(
										getApplicationContext(),
										R.layout.account_link_layout_item_green,
										null);

					} else if (temp == 3) {
						convertView = View
								.inflate(
										getApplicationContext(),
										R.layout.account_link_layout_item_blue,
										null);

					}

				}

				IbAccountLinked.Model item = data.get(position);
				TextView tv = (TextView) convertView
						.findViewById(R.id.tvTitle);
				RelativeLayout lauoutItem = (RelativeLayout) convertView
						.findViewById(R.id.layoutItem);
				lauoutItem.getLayoutParams().height = heightItem;
				tv.setText(item.ownerName.toUpperCase());
				ImageView ivDelete = (ImageView) convertView
						.findViewById(R.id.imageViewDelete);
				// Only an OK answer to the confirmation passes the account number, turned into a
				// String, on to xoaTin.
				ivDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View paramView) {
						AlertDialog.alert(AccountLinkActivity.this,
								R.string.hoi_de_xoa,
								new AlertDialog.AlertDialogListener() {

									@Override
									public void onDismiss(boolean isOk) {
										if (isOk == true) {
											xoaTin("" + item.accountNumber);
										}
									}
								});
					}
				});

			}
			// Set on every call, reused views included, and reads the item at this call's position
			// when tapped.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					IbAccountLinked.Model model = data.get(position);
					Intent i = new Intent(AccountLinkActivity.this, EditAccountLinkActivity.class);
					i.putExtra("ownerName", model.ownerName);
					i.putExtra("bankCode", model.bankCode);
					i.putExtra("branchCode", model.branchCode);
					i.putExtra("accountNumber", model.accountNumber);
					startActivity(i);
				}
			});

			return convertView;
		}

	}

	Button btnAdd;
	AccountLinkScrollView scrollView;

	TextViewAutoshrink tvTitle;

	@Override
	public void initViews() {
		tvTitle = (TextViewAutoshrink) findViewById(R.id.tvTitle);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		scrollView = (AccountLinkScrollView) findViewById(R.id.scrollView);

		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent i = new Intent(AccountLinkActivity.this,
						RegisterAccountLinkActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * The loading screen stays up until the callback; on failure or a null model list the earlier
	 * adapter is left in place.
	 */
	private void loadData() {
		showLoadingScreen();
		VVFinancialService service = new VVFinancialService(this,
				new VVFinancialServiceHandle() {

					@Override
					public void onCompleted(Object data2, boolean isOK) {
						hideLoadingScreen();
						if (isOK) {
							IbAccountLinked ibGetAccountLinked = (IbAccountLinked) data2;
							if (ibGetAccountLinked.model != null) {
								AdapterAccountLink adapterAccountLink = new AdapterAccountLink(
										ibGetAccountLinked.model);
								scrollView.setAdapter(adapterAccountLink);

							}

						}

					}
				});
		service.getAllAccountLinked();
	}

	/**
	 * The delete request is sent only after the dialog hands back a token, and success reloads the
	 * list through loadData; the SMS, email and get-SMS callbacks do nothing on this screen.
	 */
	private void xoaTin(final String accNo) {
		VMLog.e("Acc", "Xoa accnum:" + accNo);

		DialogInputToken dialog = new DialogInputToken(this, null);
		dialog.show();
		dialog.setListener(new DialogInputTokenListener() {

			@Override
			public void DialogInputTokenListener_token(String sToken) {
				showLoadingScreen();
				VVFinancialService service = new VVFinancialService(
						AccountLinkActivity.this, new VVFinancialServiceHandle() {

							@Override
							public void onCompleted(Object data2, boolean isOK) {
								hideLoadingScreen();
								if (isOK) {
									Toast.makeText(getApplicationContext(),
											R.string.register_account_link_success,
											Toast.LENGTH_SHORT).show();

									loadData();

								}

							}
						});
				service.deleteAccountLinked(sToken, accNo);

			}

			@Override
			public void DialogInputTokenListener_SMS(String sToken) {

			}

			@Override
			public void DialogInputTokenListener_Email(String sToken) {

			}

			@Override
			public void DialogInputTokenListener_LaySMS() {

			}
		});

	}

	@Override
	public void setUpActionNavigatorBar() {

	}

	@Override
	public void setUpNavigatorBar() {

	}

	/**
	 * Runs each time the screen comes back, so the list is fetched again after the edit or
	 * register screen closes; tapping the title closes this one.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		tvTitle.setText(R.string.financer_viewer_Account_link_title);

		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadData();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_link);
	}

}
