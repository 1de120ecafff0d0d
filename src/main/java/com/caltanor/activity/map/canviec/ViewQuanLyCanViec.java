/*
 * Shows the user's job posts in a swipe-to-delete list inside an inflated layout, and forwards a
 * title tap, the new-post button, row taps and registration prompts to a host listener. loadTin is
 * the entry point: on the first call it runs the account check and creation through
 * ServiceCanViec, sets statusCheck, and calls itself again. The second pass fetches the posts with
 * the stored account and session, and rebuilds the list adapter from the result. Each deletion
 * path asks for confirmation, then a token, then calls XoaTinCanViec and reloads. A single
 * ProgressDialog field is shared by every request.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinCanViec.ObjectTinCanViec;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView.OnItemDeletedListener;
import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;
import com.caltanor.activity.map.canviec.ServiceCanViec.ServiceCanViecListener;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.tool.DialogInputToken.DialogInputTokenListener;
import com.caltanor.activity.map.view.ViewNutDangTinMoi;
import com.caltanor.activity.map.view.ViewNutDangTinMoi.ViewNutDangTinMoiListener;

import common.VMLog;

import java.util.List;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

/**
 * Must be built with an Activity, because initView casts nothing but uses it for the inflater,
 * dialogs and service calls.
 */
public class ViewQuanLyCanViec extends LinearLayout implements OnItemDeletedListener, OnItemClickListener {
	public final String TAG = "ViewQuanLyCanViec";
	/**
	 * Activity dùng view này
	 */
	private Activity context;
	/**
	 * Listener truyền tín hiệu về activity
	 */
	private ViewQuanLyCanViecListener listener;
	/**
	 * Layoutview hiện tại
	 */
	private View layoutView;

	/**
	 * Inner list taken from the pull-to-refresh widget. initView hides it, so posts appear in
	 * listViewSwipeToDelete.
	 */
	private ListView lv;
	/**
	 * Nút đăng tin mới
	 */
	private ViewNutDangTinMoi btnDangTinMoi;
	/**
	 * Adpater hiển thị dữ liệu kết quả
	 */
	private AdapterListTinCanViec adapterCanViec;
	/**
	 * Dữ liệu hiển thị
	 */
	private List<ObjectTinCanViec> items;
	/**
	 * Da kiem tra va tao tai khoan chua
	 */
	private boolean statusCheck = false;
	/**
	 * dialog
	 */
	private ProgressDialog dialog;

	/**
	 * The visible list. loadTin gives it a fresh MyItemCanViecAdapter on every successful load.
	 */
	private SwipeToDeleteListView listViewSwipeToDelete;
	private MyItemCanViecAdapter adapter;

	/**
	 * Host callbacks. Each call site checks that listener is non-null, so an unset listener just
	 * drops the event.
	 */
	public interface ViewQuanLyCanViecListener {

		public void ViewQuanLyCanViec_onClick(ObjectTinCanViec group);

		public void ViewQuanLyCanViec_DangTin();

		public void ViewQuanLyCanViec_VeDangKiVaQuanLy();
	}

	/**
	 * Every constructor stores the Activity before initView, because initView reads context
	 * immediately.
	 */
	public ViewQuanLyCanViec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setListener(ViewQuanLyCanViecListener listener) {
		this.listener = listener;
	}

	public ViewQuanLyCanViec(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewQuanLyCanViec(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflates the management layout into this view, wires the title tap and the new-post button
	 * to the host, hides the pull-to-refresh list, and shows the swipe list. The null checks keep
	 * a repeated call from rebuilding the button or the lists.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san, this);
		// Quay lại màn chính

		TextView tvTitle = (TextView) layoutView.findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle != null) {
			tvTitle.setText(R.string.quan_li_can_viec);
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.ViewQuanLyCanViec_VeDangKiVaQuanLy();
				}
			});
		}

		// Nút đăng tin
		if (btnDangTinMoi == null) {
			btnDangTinMoi = new ViewNutDangTinMoi(context);
			btnDangTinMoi.setListener(new ViewNutDangTinMoiListener() {

				@Override
				public void ViewNutDangTinMoiListener_onClick() {
					if (listener != null)
						listener.ViewQuanLyCanViec_DangTin();
				}
			});
		}

		if (lv == null) {
			lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) layoutView.findViewById(R.id.view_quan_ly_bat_dong_san)).getRefreshableView();

			lv.setAdapter(adapterCanViec);
			lv.setVisibility(GONE);
		}

		if (listViewSwipeToDelete == null) {

			listViewSwipeToDelete = (SwipeToDeleteListView) layoutView.findViewById(R.id.list);
			listViewSwipeToDelete.setVisibility(View.VISIBLE);

			// The new-post button is added here, under the same null check as the swipe list, so
			// it is attached at most once.
			LinearLayout panelNutDangTinMoi = (LinearLayout) layoutView.findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi);
			panelNutDangTinMoi.addView(btnDangTinMoi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

	}

	/**
	 * Gọi để server kiểm tra thuê bao có tài khoản chưa, xong thì load tin
	 */
	protected void checkVaTaoTK() {
		// The request result is ignored. Only onFinishRequest matters, and it moves loading on to
		// the fetch step.
		ServiceCanViec.CheckVaTaoTKCanViec(context, new ServiceCanViecListener() {

			@Override
			public void ServiceCanViecListener_onOK(Object object) {
			}

			@Override
			public void ServiceCanViecListener_onFinishRequest() {
				// The flag must be set before loadTin runs. Otherwise loadTin would take the check
				// branch again and repeat the account request without end.
				statusCheck = true;
				loadTin();
			}

			@Override
			public void ServiceCanViecListener_onFalse() {
			}
		});
	}

	/**
	 * Load tin can viec
	 */
	public void loadTin() {
		// On a first call this dialog is replaced when loadTin re-enters from the check callback,
		// because showLoading hides the previous dialog first.
		showLoading(context.getString(R.string.wait_to_search));
		if (!statusCheck) {
			checkVaTaoTK();
		} else {
			// The fetch needs the account from ManageSeed and the session from ServiceCanViec, and
			// both are read on every load.
			BatDongSanServiceSecurity.LayTinBDSInput input = new BatDongSanServiceSecurity.LayTinBDSInput();
			input.accountId = ManageSeed.getAccount(context);
			input.sessionId = ServiceCanViec.getSession(context);
			ServiceCanViec.LayTinCanViec(context, input, new ServiceCanViecListener() {

				@Override
				public void ServiceCanViecListener_onOK(Object object) {
					VMLog.e(TAG, "ket qua lay tin CanViec()==========ok======");
					// Any exception in this block, including a failed cast of the result, is
					// caught and ignored, so the list keeps its previous contents.
					try {
						@SuppressWarnings("unchecked")
						List<ObjectTinCanViec> kq = (List<ObjectTinCanViec>) object;
						if (kq != null) {
							VMLog.e(TAG, "ket qua lay tin CanViec()==========ok======" + kq.size());
							items = kq;
							// An empty result still builds an empty adapter, but it first prompts
							// the user to go to registration.
							if (items.size() == 0) {
								hoiDeVaoDangKy();
							}
							adapter = new MyItemCanViecAdapter(context, items);
							listViewSwipeToDelete.setOnItemDeletedListener(ViewQuanLyCanViec.this);
							listViewSwipeToDelete.setOnItemClickListener(ViewQuanLyCanViec.this);
							listViewSwipeToDelete.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Confirmation is enabled on the list itself. onItemDeleted also shows
							// its own alert before deleting.
							listViewSwipeToDelete.setConfirmNeeded(true);
							listViewSwipeToDelete.setDeletedViewAdapter(new MyDeletedViewAdapter(listViewSwipeToDelete));
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void ServiceCanViecListener_onFinishRequest() {
					// The dialog is closed here rather than in onOK, so it is closed on the
					// success path whatever the parsing outcome.
					hideLoading();
					VMLog.e(TAG, "ket qua lay tin CanViec()================");
				}

				@Override
				public void ServiceCanViecListener_onFalse() {
					VMLog.e(TAG, "ket qua lay tin CanViec()======False========");
				}
			});
		}
	}

	/**
	 * Hoi de vao dang ki.
	 */
	protected void hoiDeVaoDangKy() {
		// Sends the user to posting only when they accept the alert and a listener is set.
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				if (isOk && listener != null)
					listener.ViewQuanLyCanViec_DangTin();
			}
		});
	}

	/**
	 * Hoi de vao dang ki.
	 */
	protected void hoiDeVaoSuaTinduyNhat() {
		// Uses the same prompt string and the same callback as hoiDeVaoDangKy.
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				if (isOk && listener != null)
					listener.ViewQuanLyCanViec_DangTin();
			}
		});
	}

	/**
	 * Xu ly khi bam vao
	 * 
	 * @param group
	 */
	protected void showTin(ObjectTinCanViec group) {
		if (listener != null)
			listener.ViewQuanLyCanViec_onClick(group);
	}

	/**
	 * Xoa tin
	 */
	protected void xoaTin(final String id) {
		// Show dialog input token
		DialogInputToken dialogInput = new DialogInputToken(context);
		dialogInput.show();
		dialogInput.setListener(new DialogInputTokenListener() {

			@Override
			public void DialogInputTokenListener_token(String sToken) {
				// Xoa tin
				showLoading(context.getString(R.string.wait_to_upload));
				BatDongSanServiceSecurity.LayChiTietTinBDSInput inputDelete = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
				inputDelete.id = id;
				inputDelete.token = sToken;
				inputDelete.sessionId = ServiceCanViec.getSession(context);
				inputDelete.accountId = ManageSeed.getAccount(context);
				ServiceCanViec.XoaTinCanViec(context, inputDelete, new ServiceCanViecListener() {

					@Override
					public void ServiceCanViecListener_onOK(Object object) {
						VMLog.e(TAG, "ket qua xoa tin CanViec()==========ok======");
					}

					@Override
					public void ServiceCanViecListener_onFinishRequest() {
						hideLoading();
						VMLog.e(TAG, "ket qua xoa tin CanViec()================");
						// Reloads after the delete finishes, so the list reflects the server state
						// rather than a local removal.
						loadTin();
					}

					@Override
					public void ServiceCanViecListener_onFalse() {
						VMLog.e(TAG, "ket qua xoa tin CanViec()======False========");
					}
				});
			}
		});
	}

	/**
	 * Adapter over the shared items field. It reads the field on each call, so it sees whatever
	 * list loadTin assigned last.
	 */
	private class AdapterListTinCanViec extends BaseAdapter {

		public AdapterListTinCanViec() {
			super();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end instead of throwing. A negative position is
			// not guarded.
			return (items != null && items.size() > position) ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell posts apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// View
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered. Its child views are
				// cached in a ViewHolder stored as the tag.
				convertView = View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
				vh.tvNgayDang = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
				vh.tvNgayHetHan = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
				vh.tvArea = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
				vh.ivDelete = (ImageView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);

				convertView.setTag(vh);
			}

			// Xu ly du lieu
			final ObjectTinCanViec group = items.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvTitle.setText("" + group.jobTitle);
			vh.tvNgayDang.setText("Ngày đăng: " + ServiceCanViec.getTime(group.createDate));
			VMLog.e(TAG, "exdate=" + group.exDate + " = " + ServiceCanViec.getMillisecondsFullByString(group.exDate));
			VMLog.e(TAG, " Data.getMillisecondsByGMT()=" + Data.getMillisecondsByGMT());
			// Remaining lifetime is the expiry time in milliseconds minus the current GMT
			// milliseconds. For example, expiry at 5,000 and now at 3,000 gives 2,000, which is
			// positive, so the remaining time is shown. Zero or less marks the post expired and
			// hides its posting date.
			long time = ServiceCanViec.getMillisecondsFullByString(group.exDate) - Data.getMillisecondsByGMT();
			VMLog.e(TAG, "time=" + time);
			if (time > 0)
				vh.tvNgayHetHan.setText(ServiceCanViec.tinhToanThoiGianConLaiCuaTin(time));
			else {
				vh.tvNgayHetHan.setText("Hết hạn");
				vh.tvNgayDang.setVisibility(View.GONE);
			}

			// Price and area belong to the shared row layout and are always hidden for job posts.
			vh.tvPrice.setVisibility(View.GONE);
			vh.tvArea.setVisibility(View.GONE);
			// SET SU KIEN
			// Khi nhan vao lop do
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTin(group);
				}
			});

			// Khi nhan vao nut xoa
			vh.ivDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hoi de xoa
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							if (isOk) {
								// The id is turned into a string by concatenation before being
								// passed to the delete flow.
								xoaTin(group.id + "");
							}
						}
					});
				}
			});

			// Khi Nhan giu de xoa
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Hoi de xoa
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							if (isOk) {
								xoaTin(group.id + "");
							}
						}
					});

					// Returning false reports the long press as not consumed, after the
					// confirmation alert has been opened.
					return false;
				}
			});

			// Lớp chẳn lẻ
			if (position % 2 == 0)
				convertView.setBackgroundColor(Color.TRANSPARENT);
			else
				convertView.setBackgroundColor(0xffebebeb);

			return convertView;
		}

		public class ViewHolder {
			public TextView tvTitle;
			public TextView tvNgayDang;
			public TextView tvNgayHetHan;
			public TextView tvPrice;
			public TextView tvArea;
			public ImageView ivDelete;
		}
	}

	/**
	 * LOADING
	 * 
	 * @param mes
	 */
	private void showLoading(String mes) {
		// Hiding first keeps at most one dialog referenced by the field. The final true lets the
		// user cancel it with back. Failures are only printed.
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismiss errors are swallowed, and the field is not cleared, so a later hide may dismiss an
	 * already closed dialog.
	 */
	private void hideLoading() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * A swipe gesture only starts deletion. Accepting deletes the post at the swiped position,
	 * while declining calls cancelAllDeletions to restore the swiped rows.
	 */
	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, final int position) {
		AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showTin(items.get(position));
	}
}
