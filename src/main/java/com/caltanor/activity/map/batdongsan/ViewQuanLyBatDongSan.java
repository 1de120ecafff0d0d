/*
 * Shows the signed-in account's real-estate listings in an Android panel and lets the user open or
 * delete a listing. loadTin first runs an account check-and-create request. Its finish callback
 * sets statusCheck and calls loadTin again, which then fetches the listings for the account from
 * ManageSeed. The results go into itemsBDS and a MyItemBDSAdapter on the swipe-to-delete list. A
 * delete goes through a confirm alert, a token dialog and a delete request, then the list reloads.
 * The host receives navigation events through ViewQuanLyBatDongSanListener.
 */
package com.caltanor.activity.map.batdongsan;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinBatDongSan.ObjectTinBatDongSan;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan.ServiceBatDongSanListener;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;
import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;
import com.caltanor.activity.map.batdongsan.customer.listview.MyItemBDSAdapter;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.tool.DialogInputToken.DialogInputTokenListener;
import com.caltanor.activity.map.view.ViewNutDangTinMoi;
import com.caltanor.activity.map.view.ViewNutDangTinMoi.ViewNutDangTinMoiListener;

import common.VMLog;

import java.util.List;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

/**
 * Implements both list callbacks so the swipe-to-delete list sends its deletions and clicks here,
 * where positions index straight into itemsBDS.
 */
public class ViewQuanLyBatDongSan extends LinearLayout implements SwipeToDeleteListView.OnItemDeletedListener, AdapterView.OnItemClickListener {
	public final String TAG = "ViewQuanLyBatDongSan";
	private View layout;
	/**
	 * Kept as an Activity because the layout inflater, the alerts, the progress dialog and every
	 * service call use it.
	 */
	private Activity context;
	private ListView lv ;
	private AdapterListTinBatDongSan adapterBDS = null;
	private SwipeToDeleteListView listViewSwipeToDelete;
	
	private PullToRefreshListView listPull ;
	private MyItemBDSAdapter adapter;
	/**
	 * Stays false until the account check request finishes, whatever its outcome, and decides
	 * which branch loadTin takes.
	 */
	private boolean statusCheck = false ;
	/**
	 * Null until the first successful fetch and then replaced whole on each fetch; both adapters
	 * and every click and delete handler read it.
	 */
	private List<ObjectTinBatDongSan> itemsBDS ;
	private ViewQuanLyBatDongSanListener listener ;
	/**
	 * The only tracked progress dialog; showLoading dismisses it before making a new one.
	 */
	private ProgressDialog dialog ;
	private ViewNutDangTinMoi btnDangTinMoi ;
	public ViewQuanLyBatDongSan(Activity context) {
		super(context);
		this.context = context ;
		initView() ;
	}
	/**
	 * Title tap fires VeDangKiVaQuanLy; the new-post button and an accepted empty-list prompt fire
	 * DangTin; tapping a listing fires onClick.
	 */
	public interface ViewQuanLyBatDongSanListener {
		public void ViewQuanLyBatDongSan_VeDangKiVaQuanLy() ;
		public void ViewQuanLyBatDongSan_DangTin() ;
		public void ViewQuanLyBatDongSan_onClick(ObjectTinBatDongSan group) ;
	}
	public void setListener(ViewQuanLyBatDongSanListener listener) {
		this.listener = listener;
	}
	/**
	 * constructor
	 */
	public ViewQuanLyBatDongSan(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initView() ;
    }

	public ViewQuanLyBatDongSan(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.context = context ;
        initView();
    }
	/**
	 * Inflates the layout into this view, wires the title and the new-post button, and sets up
	 * both lists; it loads no data, so callers must call loadTin.
	 */
	private void initView() {
		final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san, this);
		TextView tvTitle = (TextView)layout.findViewById(R.id.view_quan_ly_bat_dong_san_title) ;
		if  (tvTitle != null) {
			tvTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (listener != null) {
						listener.ViewQuanLyBatDongSan_VeDangKiVaQuanLy() ;
					}
				}
			});
		}
		// The button must exist before the swipe-list branch below, which adds it to its panel.
		if (btnDangTinMoi == null) {
			btnDangTinMoi = new ViewNutDangTinMoi(context) ;
			btnDangTinMoi.setListener(new ViewNutDangTinMoiListener() {
				
				@Override
				public void ViewNutDangTinMoiListener_onClick() {
					if (listener != null) {
						listener.ViewQuanLyBatDongSan_DangTin() ;
					}
				}
			});
		}
		if (lv == null) {
			// Pull only from the end; the refresh listener ends the refresh at once and loads
			// nothing.
			listPull = (PullToRefreshListView)layout.findViewById(R.id.view_quan_ly_bat_dong_san);
			listPull.setMode(Mode.PULL_FROM_END);
				listPull.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						listPull.onRefreshComplete();
					}
					
				});
			lv = listPull.getRefreshableView();
			adapterBDS = new AdapterListTinBatDongSan() ;
			lv.setAdapter(adapterBDS);
			// This pull list stays hidden; the visible list is the swipe-to-delete one.
			lv.setVisibility(View.GONE);
		}
		if (listViewSwipeToDelete == null) {
			listViewSwipeToDelete = (SwipeToDeleteListView) layout.findViewById(R.id.list);
			listViewSwipeToDelete.setVisibility(View.VISIBLE);
			// thêm nút đăng tin mới vào panel này
			LinearLayout panelNutDangTinMoi = (LinearLayout)layout.findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi) ;
			panelNutDangTinMoi.addView(btnDangTinMoi, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
		}
	}
	/**
	 * check va tao tk
	 */
	protected void checkVaTaoTK() {
		ServiceBatDongSan.CheckVaTaoTKBatDongSan(context,new ServiceBatDongSanListener() {
			
			@Override
			public void ServiceBatDongSanListener_onOK(Object object) {
			}
			/**
			 * neu ket thuc request thi de cho lan tiep theo la true
			 */
			@Override
			public void ServiceBatDongSanListener_onFinishRequest() {
				statusCheck = true ;
				loadTin() ;
			}
			
			@Override
			public void ServiceBatDongSanListener_onFalse(String sThongBao) {
			}
		}) ;
	}
	/**
	 * Works in two passes: the first call runs the account check, and the second call, made from
	 * that check's callback, sends the fetch. The progress dialog closes only when the fetch
	 * finishes.
	 */
	public void loadTin() {
		showLoading(context.getString(R.string.wait_to_search)) ;
		if (statusCheck == false) {
			// vieetj check va tao tai khoan
			checkVaTaoTK() ;
		} else {
			// goi dich vu lay tin
			BatDongSanServiceSecurity.LayTinBDSInput input = new BatDongSanServiceSecurity.LayTinBDSInput() ;
			input.accountId = ManageSeed.getAccount(context) ;
			ServiceBatDongSan.LayTinBatDongSan(context,input,new ServiceBatDongSanListener() {
				
				@Override
				public void ServiceBatDongSanListener_onFinishRequest() {
					hideLoading();
					VMLog.e(TAG, "ket qua lay tin BDS()================") ;
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public void ServiceBatDongSanListener_onOK(Object object) {
					VMLog.e(TAG, "ket qua lay tin BDS()==========ok======") ;
					try {
						// A null result leaves the list as it was, and a failed cast ends in the
						// empty catch with the same effect.
						List<ObjectTinBatDongSan> kq = (List<ObjectTinBatDongSan>)object ;
						if (kq!=null) {
							VMLog.e(TAG, "ket qua lay tin BDS()==========ok======"+kq.size()) ;
							itemsBDS = kq ;
							// An empty result asks whether to post a listing; the adapter is still
							// set afterwards, so the list shows no rows.
							if (itemsBDS.size()==0) hoiDeVaoDangKy();
							adapter = new MyItemBDSAdapter(context,itemsBDS) ;
							// Listeners, adapter, delete confirmation and deleted-row view are all
							// set again after each successful fetch.
							listViewSwipeToDelete.setOnItemDeletedListener(ViewQuanLyBatDongSan.this);
							listViewSwipeToDelete.setOnItemClickListener(ViewQuanLyBatDongSan.this);
							listViewSwipeToDelete.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listViewSwipeToDelete.setConfirmNeeded(true);
							listViewSwipeToDelete.setDeletedViewAdapter(new MyDeletedViewAdapter(listViewSwipeToDelete));
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void ServiceBatDongSanListener_onFalse(String sThongBao) {
					VMLog.e(TAG, "ket qua lay tin BDS()======False========") ;
				}
			}) ;
		}
	}
	/**
	 * hoi de vao dang ky
	 */
	protected void hoiDeVaoDangKy() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				if (isOk && listener!=null) {
					// muon di dang tin
					listener.ViewQuanLyBatDongSan_DangTin() ;
				}
			}
		}) ;
	}
	
	protected void showTin(ObjectTinBatDongSan group) {
		if (listener!=null)
			listener.ViewQuanLyBatDongSan_onClick(group) ;
	}
	/**
	 * Callers confirm first; this shows the token dialog and sends the delete request only after a
	 * token is entered.
	 */
	protected void xoaTin(String id) {
		// hiện input code
		DialogInputToken dialogInput = new DialogInputToken(context) ;
		dialogInput.show() ;
		dialogInput.setListener(new DialogInputTokenListener() {
			
			@Override
			public void DialogInputTokenListener_token(String sToken) {
				// gui yeu cau xoa tin sau khi nhap xong code
				showLoading(context.getString(R.string.wait_to_upload)) ;
				final String token =sToken;
				// The delete request carries the listing id, the entered token, the service
				// session and the account.
				BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
				input.id = id ;
				input.token = token ;
				input.sessionId = ServiceBatDongSan.getSession(context);
				input.accountId = ManageSeed.getAccount(context) ;
				ServiceBatDongSan.XoaTinBatDongSan(context, input, new ServiceBatDongSanListener() {
					
					@Override
					public void ServiceBatDongSanListener_onFinishRequest() {
						// Reloads on finish whether the delete succeeded or failed, so the list
						// always reflects the server afterwards.
						hideLoading();
						VMLog.e(TAG, "ket qua xoa tin BDS()================") ;
						loadTin();
					}
					
					@Override
					public void ServiceBatDongSanListener_onOK(Object object) {
						VMLog.e(TAG, "ket qua xoa tin BDS()==========ok======") ;
					}
					
					@Override
					public void ServiceBatDongSanListener_onFalse(String sThongBao) {
						VMLog.e(TAG, "ket qua xoa tin BDS()======False========") ;
					}
				}) ;
			}
		}) ;
	}
	/**
	 * Dismisses any earlier dialog first; ProgressDialog.show already displays it as indeterminate
	 * and cancelable, and failures are only printed.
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
	 * Dismisses without clearing the reference, so a later call dismisses the same dialog again
	 * inside the try.
	 */
	private void hideLoading() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
		}
	}
	/**
	 * adapter list hiển thị tin bất động sản
	 *
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {

		@Override
		public int getCount() {
			return  itemsBDS!=null?itemsBDS.size():0;
		}

		public AdapterListTinBatDongSan() {
		}
		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end instead of throwing.
			return itemsBDS!=null&&itemsBDS.size()>position?itemsBDS.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use positions, not ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and builds a holder only when no recycled view is given; recycled views
			// reuse the holder from their tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san, null);
				ViewHolder vh = new ViewHolder() ;
				vh.tvTitle = (TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_title) ;
				vh.tvNgayDang = (TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang) ;
				vh.tvNgayHetHan = (TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han) ;
				vh.tvPrice = (TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia) ;
				vh.tvArea = (TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich) ;
				vh.ivDelete = (ImageView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete); 
				convertView.setTag(vh) ;
			}
			// No bounds check here; the position stays valid because getCount uses the same list.
			final ObjectTinBatDongSan group = itemsBDS.get(position) ;
			final ViewHolder vh = (ViewHolder)convertView.getTag() ;
			vh.tvTitle.setText(""+group.title) ;
			vh.tvNgayDang.setText("Ngày cập nhật: "+ServiceBatDongSan.getTime(group.createDate)) ;
			VMLog.e(TAG, "exdate="+group.exDate +" = "+ ServiceBatDongSan.getMillisecondsFullByString(group.exDate));
			VMLog.e(TAG, " Data.getMillisecondsByGMT()="+ Data.getMillisecondsByGMT());
			// Remaining time is expiry millis minus current GMT millis. An expiry one hour ahead
			// gives 3600000, which is formatted as time left; zero or less shows the expired text
			// and hides the update date.
			long time = ServiceBatDongSan.getMillisecondsFullByString(group.exDate)-Data.getMillisecondsByGMT() ;
			VMLog.e(TAG, "time="+time);
			if (time > 0) {
				vh.tvNgayHetHan.setText(ServiceBatDongSan.tinhToanThoiGianConLaiCuaTin(ServiceBatDongSan.getMillisecondsFullByString(group.exDate)-Data.getMillisecondsByGMT())) ;
			} else {
				vh.tvNgayHetHan.setText("Hết hạn") ;
				// ẩn ngày cập nhật
				vh.tvNgayDang.setVisibility(View.GONE) ;
			}
			// Price and area rows are shown only when their value is non-empty, and hidden
			// otherwise.
			if (group.price != null && group.price.length()>0) {
				vh.tvPrice.setVisibility(View.VISIBLE) ;
				vh.tvPrice.setText("Giá: "+group.price) ;
			} else {
				vh.tvPrice.setVisibility(View.GONE) ;
			}
			if (group.area != null && group.area.length()>0) {
				vh.tvArea.setVisibility(View.VISIBLE) ;
				vh.tvArea.setText("Diện tích: "+group.area) ;
			} else {
				vh.tvArea.setVisibility(View.GONE) ;
			}
			
			// click vào item
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTin(group) ;
				}
			}) ;
			// click vào delete
			vh.ivDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
						@Override
						public void onDismiss(boolean isOk) {
							if (isOk) 
								xoaTin(group.id+"") ;
						}
					}) ;		
				}
			}) ;
			// click vào đẻ xóa tin
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
						@Override
						public void onDismiss(boolean isOk) {
							if (isOk) 
								xoaTin(group.id+"") ;
						}
					}) ;
					// Returning false leaves the long press unconsumed.
					return false;
				}
			}) ;
			// Alternates row backgrounds: even positions are transparent and odd ones light grey,
			// so position 3 is grey.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT) ;
			} else {
				convertView.setBackgroundColor(0xffEBEBEB);
			}
			return convertView;
		}
		public class ViewHolder {
			public ImageView ivDelete;
			public TextView tvTitle ;
			public TextView tvNgayDang;
			public TextView tvNgayHetHan ;
			public TextView tvPrice ;
			public TextView tvArea ;
		}
	}
	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, final int position) {
		AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				if (isOk) 
					xoaTin(itemsBDS.get(position).id+"") ;
				else
					listViewSwipeToDelete.cancelAllDeletions();
			}
		}) ;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showTin(itemsBDS.get(position)) ;
	}
}
