/*
 * Lists the user's linked bank cards and lets each one be deleted. onStart sets the title and
 * calls loadData, which fetches all linked cards from the financial service and binds them to the
 * scroll view through AdapterCardLink. Tapping an item's delete icon asks for confirmation; xoaTin
 * then collects a token in DialogInputToken, sends the delete request with it, and reloads the
 * list on success. The add button opens RegisterCardLinkActivity.
 */
package activity.cardlink;

import activity.accountlink.widget.AccountLinkScrollView;
import activity.base.BaseActivityFinancial;
import activity.widget.DialogInputToken;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import vn.fenrerex.service.financialservice.VVFinancialService;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbCardLinked;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

public class CardLinkActivity extends BaseActivityFinancial {
	private static final String TAG = "CardLinkActivity";
	TextViewAutoshrink tvTitle;
	AccountLinkScrollView scrollView;
	Button btnAdd;

	@Override
	public void initViews() {
		tvTitle = (TextViewAutoshrink) findViewById(R.id.tvTitle);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		scrollView = (AccountLinkScrollView) findViewById(R.id.scrollView);

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardLinkActivity.this, RegisterCardLinkActivity.class);
				startActivity(intent);
			}
		});

	}

	private void loadData() {
		showLoadingScreen();
		VMLog.e(TAG, "lay danh sach the lien ket");
		// hideLoadingScreen runs on every completion, success or not; a response without a model
		// leaves the previous adapter in place.
		new VVFinancialService(this, new VVFinancialServiceHandle() {
			@Override
			public void onCompleted(Object response, boolean isSuccess) {
				hideLoadingScreen();
				if (isSuccess) {
					// Exceptions from the cast or the adapter setup are caught and ignored,
					// leaving the list as it was.
					try {
						IbCardLinked ibGetCardLinked = (IbCardLinked) response;
						Gson g = new Gson();
						// The response is serialized to JSON only for the log line.
						String json = g.toJson(ibGetCardLinked);
						VMLog.e(TAG, "json:" + json);
						if (ibGetCardLinked.model != null) {
							AdapterCardLink adapterAccountLink = new AdapterCardLink(ibGetCardLinked.model);
							scrollView.setAdapter(adapterAccountLink);
						}

					} catch (Exception e) {
					}
				}
			}
		}).getAllCardLinked();
	}

	private void xoaTin(final String accNo) {
		VMLog.e("Acc", "Xoa accnum:" + accNo);
		// The dialog is shown before its listener is set; only the token callback acts, and the
		// SMS and email callbacks do nothing.
		DialogInputToken dialog = new DialogInputToken(this, null);
		dialog.show();
		dialog.setListener(new DialogInputToken.DialogInputTokenListener() {

			@Override
			public void DialogInputTokenListener_token(String sToken) {
				// Goi IB XOa account
				showLoadingScreen();
				new VVFinancialService(CardLinkActivity.this, new VVFinancialServiceHandle() {
					@Override
					public void onCompleted(Object response, boolean isSuccess) {
						hideLoadingScreen();
						if (isSuccess) {
							Toast.makeText(getApplicationContext(), R.string.register_account_link_success, Toast.LENGTH_SHORT).show();

							// After a delete the whole list is fetched again rather than the row
							// being removed locally.
							loadData();
						}
					}

				}).deleteCardLinked(accNo, sToken);
			}

			@Override
			public void DialogInputTokenListener_SMS(String sToken) {
			}

			@Override
			public void DialogInputTokenListener_LaySMS() {
			}

			@Override
			public void DialogInputTokenListener_Email(String sToken) {

			}
		});
	}

	@Override
	public void setUpActionNavigatorBar() {

	}

	@Override
	protected void onStart() {
		super.onStart();

		tvTitle.setText(R.string.financer_viewer_bankcard_links);
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// loadData runs on every onStart, so returning from RegisterCardLinkActivity shows a newly
		// added card.
		loadData();

	}

	@Override
	public void setContentView() {
		// Reuses the account-link layout, which must contain tvTitle, btnAdd and a scrollView of
		// type AccountLinkScrollView.
		setContentView(R.layout.activity_account_link);
	}

	@Override
	public void setUpNavigatorBar() {

	}

	/**
	 * Adapter over the fetched card models; each row is sized to 70% of the screen height and
	 * colored by its position.
	 */
	public class AdapterCardLink extends BaseAdapter {
		ArrayList<IbCardLinked.Model> data;
		int heightItem; // chiu cao cua view dang

		public AdapterCardLink(ArrayList<IbCardLinked.Model> data) {
			super();
			this.data = data;
			// For example, on a screen 1920 pixels tall, each item is 1344 pixels high.
			heightItem = (int) (ScreenInfo.getScreenHeight(getApplicationContext()) * 0.7);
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
			// Views are built and bound only when convertView is null; a recycled view is returned
			// with its earlier contents.
			if (convertView == null) {

				// The row layout cycles yellow, red, green, blue by position mod 4, so positions
				// 0, 4 and 8 are yellow and position 5 is red.
				int temp = position % 4;
				VMLog.e("AccountLinkActivity", "temp=" + temp);
				if (temp == 0) {
					convertView = View.inflate(getApplicationContext(), R.layout.account_link_layout_item_yellow, null);
				} else if (temp == 1) {
					convertView = View.inflate(getApplicationContext(), R.layout.account_link_layout_item_red, null);
				} else if (temp == 2) {
					convertView = View.inflate(getApplicationContext(), R.layout.account_link_layout_item_green, null);
				} else if (temp == 3) {
					convertView = View.inflate(getApplicationContext(), R.layout.account_link_layout_item_blue, null);
				}
				final IbCardLinked.Model item = data.get(position);
				TextView tv = (TextView) convertView.findViewById(R.id.tvTitle);
				RelativeLayout lauoutItem = (RelativeLayout) convertView.findViewById(R.id.layoutItem);
				lauoutItem.getLayoutParams().height = heightItem;
				// ownerName must be non-null, or toUpperCase throws.
				tv.setText(item.ownerName.toUpperCase());

				ImageView ivDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
				ivDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AlertDialog.alert(CardLinkActivity.this, R.string.hoi_de_xoa, new AlertDialog.AlertDialogListener() {
							@Override
							public void onDismiss(boolean isOK) {
								if (isOK) {
									// The card number is turned into a String by concatenating it
									// with an empty string, and it is passed as the number to
									// delete.
									xoaTin("" + item.cardNumber);
								}
							}
						});
					}
				});
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
	}

}
