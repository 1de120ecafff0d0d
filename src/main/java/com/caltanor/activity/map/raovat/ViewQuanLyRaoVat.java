/*
 * Shows the account's classified listings in a swipe-to-delete list, with a title that calls back
 * to the host and a button for posting a new listing. loadTin runs the account check-and-create
 * request once, tracked by statusCheck, then fetches the listings, keeps them in items and builds
 * a fresh list adapter from them. The swipe and item-click callbacks index into items. Deletion
 * asks for confirmation, then for a token, sends the delete request and reloads through loadTin.
 * One ProgressDialog field is replaced on each request and dismissed when the request finishes,
 * and navigation is handed to the host through ViewQuanLyRaoVatListener.
 */
package com.caltanor.activity.map.raovat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;
import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.view.ViewNutDangTinMoi;

import common.VMLog;

import java.util.List;

import widget.AlertDialog;

public class ViewQuanLyRaoVat extends LinearLayout
		implements SwipeToDeleteListView.OnItemDeletedListener,
		AdapterView.OnItemClickListener {
	public final String TAG = "ViewQuanLyRaoVat";
	/**
	 * Kept as an Activity because it hosts every dialog this view opens and is passed to each
	 * service call.
	 */
	private Activity context;
	private View layout_2;
	private ProgressDialog dialog;
	/**
	 * Replaced wholesale by each successful fetch; list positions from the swipe and click
	 * callbacks are looked up here.
	 */
	private List<MyItemRaoVatView.ObjectTinRaoVat> items;
	private MyItemRaoVatAdapter adapter;
	private ViewNutDangTinMoi btnDangTinMoi;
	private PullToRefreshListView listPull;
	private SwipeToDeleteListView listViewSwipeToDelete;
	private AdapterListTinRaoVat adapterRaoVat;
	/**
	 * Becomes true only in the finish callback of checkVaTaoTK, after which loadTin skips the
	 * account check.
	 */
	private boolean statusCheck = false;
	private ListView lv;

	/**
	 * May be null; every call through it is guarded, so events are dropped until setListener is
	 * called.
	 */
	private ViewQuanLyRaoVatListener listener;

	public void setListener(ViewQuanLyRaoVatListener listener) {
		this.listener = listener;
	}

	public ViewQuanLyRaoVat(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewQuanLyRaoVat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewQuanLyRaoVat(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Runs once from each constructor; inflating with this as root attaches the layout directly
	 * inside this LinearLayout.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san,
				this);

		TextView tvTitle = (TextView) layout_2
				.findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle != null) {
			tvTitle.setText(R.string.quan_li_rao_vat);
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.ViewQuanLyRaoVat_VeDangKiVaQuanLy();
					}
				}
			});
		}
		// The button must exist before the list block below, which adds it to its panel.
		if (btnDangTinMoi == null) {
			btnDangTinMoi = new ViewNutDangTinMoi(context);
			btnDangTinMoi
					.setListener(new ViewNutDangTinMoi.ViewNutDangTinMoiListener() {

						@Override
						public void ViewNutDangTinMoiListener_onClick() {
							if (listener != null) {
								listener.ViewQuanLyRaoVat_DangTin();
							}
						}
					});
		}

		if (lv == null) {
			listPull = (PullToRefreshListView) layout_2
					.findViewById(R.id.view_quan_ly_bat_dong_san);
			// Pulling from the end only, and the refresh handler completes at once without
			// reloading anything.
			listPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			listPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					listPull.onRefreshComplete();
				}
			});

			// The pull-to-refresh list is hidden; the swipe-to-delete list is the one the user
			// sees.
			lv = listPull.getRefreshableView();
			lv.setAdapter(adapterRaoVat);
			lv.setVisibility(View.GONE);
		}
		// Besides showing the swipe list, this block places the post-new button in its panel, so
		// that happens only the first time.
		if (listViewSwipeToDelete == null) {
			listViewSwipeToDelete = (SwipeToDeleteListView) layout_2
					.findViewById(R.id.list);
			listViewSwipeToDelete.setVisibility(View.VISIBLE);
			LinearLayout panelNutDangTinMoi = (LinearLayout) layout_2
					.findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi);
			panelNutDangTinMoi.addView(btnDangTinMoi, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		}
	}

	/**
	 * Only the finish callback acts: it sets statusCheck and calls loadTin again, which this time
	 * goes on to fetch the listings.
	 */
	protected void checkVaTaoTK() {
		ServiceRaoVat.CheckVaTaoTKRaoVat(context,
				new ServiceRaoVat.ServiceRaoVatListener() {

					@Override
					public void ServiceRaoVatListener_onOK(Object tinBds) {

					}

					@Override
					public void ServiceRaoVatListener_onFinishRequest() {
						VMLog.e(TAG,
								"ServiceRaoVatListener_onFinishRequest : ================================================");
						statusCheck = true;
						loadTin();
					}

					@Override
					public void ServiceRaoVatListener_onFalse() {

					}
				});
	}

	/**
	 * The dialog shown here stays up during the account check; the repeated call replaces it with
	 * a new one.
	 */
	public void loadTin() {
		showLoading(context.getString(R.string.wait_to_search));
		if (!statusCheck) {
			checkVaTaoTK();
			return;
		}
		// The request identifies the user by the stored account and the session from
		// ServiceRaoVat.
		BatDongSanServiceSecurity.LayTinBDSInput input = new BatDongSanServiceSecurity.LayTinBDSInput();
		input.accountId = ManageSeed.getAccount(context);
		input.sessionId = ServiceRaoVat.getSession(context);
		ServiceRaoVat.LayTinRaoVat(context, input,
				new ServiceRaoVat.ServiceRaoVatListener() {

					@Override
					public void ServiceRaoVatListener_onOK(Object tinBds) {
						VMLog.e(TAG, "ket qua lay tin RaoVat()==========ok======");
						try {
							@SuppressWarnings("unchecked")
							List<MyItemRaoVatView.ObjectTinRaoVat> kq = (List<MyItemRaoVatView.ObjectTinRaoVat>) tinBds;
							// A null result leaves items and the current adapter unchanged.
							if (kq != null) {
								VMLog.e(TAG, "ket qua lay tin RaoVat()==========ok======"
										+ kq.size());
								items = kq;
								// An empty list prompts the user to post, but the empty adapter is
								// still installed below.
								if (items.size() == 0) {
									hoiDeVaoDangKy();
								}
								adapter = new MyItemRaoVatAdapter(context, items);

								// Listeners and the new adapter are set again on every fetch, so
								// they always refer to the current items.
								listViewSwipeToDelete.setOnItemDeletedListener(ViewQuanLyRaoVat.this);
								listViewSwipeToDelete
										.setOnItemClickListener(ViewQuanLyRaoVat.this);

								listViewSwipeToDelete.setAdapter(adapter);
								adapter.notifyDataSetChanged();

								// Swipes then wait for confirmation, which onItemDeleted asks for,
								// instead of removing the row at once.
								listViewSwipeToDelete.setConfirmNeeded(true);
								listViewSwipeToDelete
										.setDeletedViewAdapter(new MyDeletedViewAdapter(
												listViewSwipeToDelete));

							}
						} catch (Exception e) {
						}

					}

					@Override
					public void ServiceRaoVatListener_onFinishRequest() {
						// The loading dialog is closed here, in the finish callback, not in the OK
						// or false callbacks.
						hideLoading();
						VMLog.e(TAG, "ket qua lay tin RaoVat()================");
					}

					@Override
					public void ServiceRaoVatListener_onFalse() {
						VMLog.e(TAG, "ket qua lay tin RaoVat()======False========");
					}
				});

	}

	/**
	 * Confirming asks the host to open the posting screen; dismissing does nothing.
	 */
	protected void hoiDeVaoDangKy() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki,
				new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						if (isOk && listener != null) {
							listener.ViewQuanLyRaoVat_DangTin();
						}
					}
				});
	}

	/**
	 * Shows the same prompt and runs the same host action as hoiDeVaoDangKy.
	 */
	protected void hoiDeVaoSuaTinduyNhat() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki,
				new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						if (isOk && listener != null) {
							listener.ViewQuanLyRaoVat_DangTin();
						}
					}
				});
	}

	protected void showTin(MyItemRaoVatView.ObjectTinRaoVat group) {
		if (listener != null) {
			listener.ViewQuanLyRaoVat_onClick(group);
		}
	}

	/**
	 * The delete needs a token typed by the user, so the request is only built inside the token
	 * callback.
	 */
	protected void xoaTin(final String id) {
		DialogInputToken dialogInput = new DialogInputToken(context);
		dialogInput.show();
		dialogInput.setListener(new DialogInputToken.DialogInputTokenListener() {

			@Override
			public void DialogInputTokenListener_token(String sToken) {
				showLoading(context.getString(R.string.wait_to_upload));
				BatDongSanServiceSecurity.LayChiTietTinBDSInput input1 = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
				input1.id = id;
				input1.token = sToken;
				input1.sessionId = ServiceRaoVat.getSession(context);
				input1.accountId = ManageSeed.getAccount(context);
				ServiceRaoVat.XoaTinRaoVat(context, input1,
						new ServiceRaoVat.ServiceRaoVatListener() {

							@Override
							public void ServiceRaoVatListener_onOK(Object tinBds) {
								VMLog.e(TAG,
										"ket qua xoa tin RaoVat()==========ok======");
							}

							@Override
							public void ServiceRaoVatListener_onFinishRequest() {
								hideLoading();
								VMLog.e(TAG, "ket qua xoa tin RaoVat()================");
								// The list is refetched from the server rather than edited
								// locally, so the rows shown match what the server kept.
								loadTin();
							}

							@Override
							public void ServiceRaoVatListener_onFalse() {
								VMLog.e(TAG, "ket qua xoa tin RaoVat()======False========");
							}
						});
			}
		});
	}

	/**
	 * Closes any earlier dialog first, so the field refers to a single open dialog; the last
	 * argument makes it cancelable by the user.
	 */
	private void showLoading(String mes) {
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors from dismissing are ignored so that closing never interrupts a callback.
	 */
	private void hideLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Confirming deletes the listing at that position in items; declining calls cancelAllDeletions
	 * so the swiped row returns.
	 */
	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, final int position) {
		AlertDialog.alert(context, R.string.hoi_de_xoa,
				new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						if (isOk) {
							xoaTin("" + items.get(position).id);
						} else {
							listViewSwipeToDelete.cancelAllDeletions();
						}
					}
				});
	}

	/**
	 * The position indexes items directly, so it relies on the adapter built from that same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		showTin(items.get(position));
	}

	/**
	 * Implemented by the host: open posting, go back to registration and management, or show one
	 * listing.
	 */
	public interface ViewQuanLyRaoVatListener {
		public void ViewQuanLyRaoVat_DangTin();

		public void ViewQuanLyRaoVat_VeDangKiVaQuanLy();

		public void ViewQuanLyRaoVat_onClick(
				MyItemRaoVatView.ObjectTinRaoVat tin);
	}

	/**
	 * Reads the shared items field on every call, so it reflects each new fetch without being
	 * rebuilt.
	 */
	private class AdapterListTinRaoVat extends BaseAdapter {

		public AdapterListTinRaoVat() {
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// A position past the end, or no items at all, gives null instead of throwing.
			return items != null && items.size() > position ? items
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up once per inflated row and cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_adapter_list_tin_bat_dong_san, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
				vh.tvNgayDang = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
				vh.tvNgayHetHan = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
				vh.tvPrice = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
				vh.tvArea = (TextView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
				vh.ivDelete = (ImageView) convertView
						.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);

				convertView.setTag(vh);
			}
			final MyItemRaoVatView.ObjectTinRaoVat group = items.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvTitle.setText("" + group.title);
			vh.tvNgayDang
					.setText("Ng\u00e0y \u0111\u0103ng: " + ServiceRaoVat.getTime(group.createDate));

			VMLog.e(TAG,
					"exdate=" + group.exDate + " = "
							+ ServiceRaoVat.getMillisecondsFullByString(group.exDate));
			VMLog.e(TAG,
					" Data.getMillisecondsByGMT()="
							+ Data.getMillisecondsByGMT());

			// Remaining time is the expiry in milliseconds minus the current GMT time; e.g. expiry
			// 1,000,000 and now 400,000 gives 600,000, which is shown as time left, while now
			// 1,200,000 gives -200,000, which falls to the expired branch.
			long time = (ServiceRaoVat
					.getMillisecondsFullByString(group.exDate) - Data
					.getMillisecondsByGMT());
			VMLog.e(TAG, "time=" + time);
			if (time > 0) {
				vh.tvNgayHetHan
						.setText(ServiceRaoVat.tinhToanThoiGianConLaiCuaTin(time));
			} else {
				vh.tvNgayHetHan.setText("H\u1ebft h\u1ea1n");
				// An expired row also hides its posting date.
				vh.tvNgayDang.setVisibility(View.GONE);
			}

			// Price and area fields from the shared row layout are not used for these listings.
			vh.tvPrice.setVisibility(View.GONE);
			vh.tvArea.setVisibility(View.GONE);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTin(group);
				}
			});
			vh.ivDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.alert(context, R.string.hoi_de_xoa,
							new AlertDialog.AlertDialogListener() {

								@Override
								public void onDismiss(boolean isOk) {
									if (isOk) {
										// The delete icon captures this row's listing rather than
										// a position, so it deletes the listing it was drawn for.
										xoaTin(group.id + "");
									}
								}
							});
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.alert(context, R.string.hoi_de_xoa,
							new AlertDialog.AlertDialogListener() {

								@Override
								public void onDismiss(boolean isOk) {
									if (isOk) {
										xoaTin(group.id + "");
									}
								}
							});
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			// Rows alternate backgrounds by position: position 3 gives 3 % 2 = 1, so it gets the
			// light grey, while position 2 stays transparent.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				convertView.setBackgroundColor(0xffebebeb);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView tvTitle, tvNgayDang, tvNgayHetHan, tvPrice, tvArea;
			public ImageView ivDelete;
		}
	}
}
