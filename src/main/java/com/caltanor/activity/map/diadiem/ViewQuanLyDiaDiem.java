/*
 * Shows the signed-in account's registered places in a list where rows can be swiped to delete or
 * tapped to open. initView inflates the shared layout, hides its pull-to-refresh list, shows the
 * swipe list and adds a new-post button. loadTin fetches the places through ServiceDiaDiem and
 * binds a fresh adapter on each success. Deleting asks for confirmation, then for a token, then
 * sends the delete and reloads the list. The host receives all navigation through the
 * ViewQuanLyDiaDiemListener passed to setListener.
 */
package com.caltanor.activity.map.diadiem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity.LayTinDiaDiemInput;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmPlace.PlaceVM;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView.OnItemDeletedListener;
import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem.ServiceDiaDiemListener;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.tool.DialogInputToken.DialogInputTokenListener;
import com.caltanor.activity.map.view.ViewNutDangTinMoi;
import com.caltanor.activity.map.view.ViewNutDangTinMoi.ViewNutDangTinMoiListener;

import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

public class ViewQuanLyDiaDiem extends LinearLayout implements OnItemDeletedListener, OnItemClickListener{
	public final String TAG = "ViewQuanLyDiaDiem";
	private Activity context;
	private View layout;
	private ViewNutDangTinMoi btnDangTinMoi;
	private ViewQuanLyDiaDiemListener listener;
	
	private SwipeToDeleteListView listViewSwipeToDelete;

	private ListView lv;
	/**
	 * Cap on how many places the account may post; the new-post button compares it with total.
	 */
	private final int MAX_TIN = 5;
	/**
	 * Count reported by the server in the last successful load. It stays 0 until one arrives, so
	 * before then the new-post button always lets posting through.
	 */
	private int total = 0;
	private ArrayList<PlaceVM> items;
	private MyItemDiaDiemAdapter adapter;
	private ProgressDialog dialog;
	
	public ViewQuanLyDiaDiem(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewQuanLyDiaDiem(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	@SuppressLint("NewApi")
	public ViewQuanLyDiaDiem(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	/**
	 * Callbacks to the host: DangTin opens the posting flow, VeDangKiVaQuanLy fires when the title
	 * is tapped, and onClick passes the tapped place.
	 */
	public interface ViewQuanLyDiaDiemListener{
		public void ViewQuanLyDiaDiem_DangTin();
		public void ViewQuanLyDiaDiem_VeDangKiVaQuanLy();
		public void ViewQuanLyDiaDiem_onClick(PlaceVM data);
	}
	
	public void setListener(ViewQuanLyDiaDiemListener listener){
		this.listener = listener;
	}
	
	/**
	 * Called once from each constructor. Inflating with this as root attaches the layout's views
	 * directly to this LinearLayout. On that first call the fields are null, so every guarded
	 * block runs.
	 */
	private void initView(){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san, this);
	
		TextView tvTitle = (TextView) layout.findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if(tvTitle != null){
			tvTitle.setText(R.string.quan_li_dia_diem);
			tvTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if(listener != null){
						listener.ViewQuanLyDiaDiem_VeDangKiVaQuanLy();
					}
				}
			});
		}
		// The button is created here but only added to the panel inside the swipe-list block
		// below, so this block must run before that one.
		if(btnDangTinMoi == null){
			btnDangTinMoi = new ViewNutDangTinMoi(context);
			btnDangTinMoi.setListener(new ViewNutDangTinMoiListener() {
				@Override
				public void ViewNutDangTinMoiListener_onClick() {
					// Example: with total 5, 5 - 5 = 0, so the no-more-rights alert is shown
					// instead of calling DangTin; with total 3 the host is asked to open posting.
					if( MAX_TIN - total > 0){
						if(listener != null){
							listener.ViewQuanLyDiaDiem_DangTin();
						}
					}else{
						AlertDialog.alert(context, R.string.khong_con_quyen_dang_ki_bat_dong_san, new AlertDialogListener() {
							
							@Override
							public void onDismiss(boolean isOk) {
							}
						});
					}					
				}
			});
		}

		if(lv == null){
			// The shared layout also holds a pull-to-refresh list; its inner ListView is hidden so
			// only the swipe-to-delete list shows.
			lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) layout.findViewById(R.id.view_quan_ly_bat_dong_san)).getRefreshableView();
			lv.setVisibility(View.GONE);
		}
		
		if(listViewSwipeToDelete == null){
			listViewSwipeToDelete = (SwipeToDeleteListView) layout.findViewById(R.id.list);
			listViewSwipeToDelete.setVisibility(View.VISIBLE);
			
			LinearLayout panelNutDangTinMoi = (LinearLayout) layout.findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi);
			panelNutDangTinMoi.addView(btnDangTinMoi, LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );

			VMLog.e(TAG, "OK");
		}
	}
	
	/**
	 * Shows a loading dialog and requests the places for the account returned by ManageSeed. The
	 * dialog is closed in onFinishRequest, and the list changes only in onOK.
	 */
	public void loadTin(){
        // items keeps the list bound to the current adapter until onOK rebinds it, so row
        // positions from the old adapter still index into that list.
        if(items == null){
            items = new ArrayList<PlaceVM>();
        }
    				
		showLoading(context.getString(R.string.wait_to_search));
		
		DiaDiemServiceSecurity.LayTinDiaDiemInput input = new LayTinDiaDiemInput();
		input.userName = ManageSeed.getAccount(context);
		ServiceDiaDiem.LayTinDiaDiem(context, input, new ServiceDiaDiemListener() {
			
			@Override
			public void ServiceDiaDiemListener_onOK(Object object) {
				VMLog.e(TAG, "ket qua lay tin dia diem()==========ok======");
				try{
					CmPlace data = (CmPlace) object;
					// A null result or a null list leaves the previous adapter, items and total
					// untouched. An empty list still rebinds, after first prompting the user to
					// register.
					if(data != null && data.list != null){
						VMLog.e(TAG, "ket qua lay tin dia diem()==========ok====== " + data.list.size());
	                    if(data.list.size() == 0){
	                        hoiDeVaoDangKy ();
	                    }
	                    total = data.total;
	                    VMLog.e(TAG, "sl=" + data.list.size());
	                    items = data.list;
	                    // A new adapter is built on every load instead of updating the old one,
	                    // and the listeners and delete settings are applied again each time.
	                    adapter = new MyItemDiaDiemAdapter(context, data.list);	                	
	                	// register listener
	            		listViewSwipeToDelete.setOnItemDeletedListener(ViewQuanLyDiaDiem.this);
	            		
	            		listViewSwipeToDelete.setOnItemClickListener(ViewQuanLyDiaDiem.this);
	            		
	            		// set adapters
	            		listViewSwipeToDelete.setAdapter(adapter);
	            		adapter.notifyDataSetChanged();
	            		// require user confirmation before deleting
	            		listViewSwipeToDelete.setConfirmNeeded(true);
	            		// set deleted view adapter
	            		listViewSwipeToDelete.setDeletedViewAdapter(new MyDeletedViewAdapter(listViewSwipeToDelete));  
					}
				}catch(Exception e){
					// A failed cast or binding error is only printed, and the view keeps whatever
					// it showed before.
					e.printStackTrace();
				}
			}
			
			@Override
			public void ServiceDiaDiemListener_onFinishRequest() {
				hideLoading();
				VMLog.e(TAG, "ket qua lay tin CanViec()================");
			}
			
			@Override
			public void ServiceDiaDiemListener_onFalse() {
				VMLog.e(TAG, "ket qua lay tin CanViec()======False========");
			}
		});
	}
	
	/**
	 * Only an OK answer, with a listener set, opens the posting flow.
	 */
	protected void hoiDeVaoDangKy() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				if(isOk && listener != null){
					listener.ViewQuanLyDiaDiem_DangTin();
				}
			}
		});
	}
	protected void hoiDeVaoSuaTinduyNhat() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				if(isOk && listener != null){
					listener.ViewQuanLyDiaDiem_DangTin();
				}
			}
		});
	}

    protected void showTin(final PlaceVM group) {
    	if(listener != null){
    		listener.ViewQuanLyDiaDiem_onClick(group);
    	}
	}

    /**
     * The delete request is sent only after the token dialog hands back a token. When the request
     * finishes, loadTin reloads the list so the removed row disappears.
     */
    protected void xoaTin(final int id) {
		final DialogInputToken dialogInputToken = new DialogInputToken(context);
		dialogInputToken.show();
    	
		dialogInputToken.setListener(new DialogInputTokenListener() {
			
			@Override
			public void DialogInputTokenListener_token(String sToken) {
				showLoading(context.getString(R.string.wait_to_upload));				
				
				DiaDiemServiceSecurity.XoaTinDiaDiemInput input = new DiaDiemServiceSecurity.XoaTinDiaDiemInput();
				input.placeId = id;
				input.talvoTro = sToken;
				input.userName = ManageSeed.getAccount(context);
				ServiceDiaDiem.XoaTinDiaDiem(context, input, new ServiceDiaDiemListener() {
					
					@Override
					public void ServiceDiaDiemListener_onFinishRequest() {
						hideLoading();
						VMLog.e(TAG, "ket qua xoa tin DiaDiem()================");
						loadTin();
					}
					
					@Override
					public void ServiceDiaDiemListener_onOK(Object object) {
						VMLog.e(TAG, "ket qua xoa tin DiaDiem()==========ok======");
					}
					
					@Override
					public void ServiceDiaDiemListener_onFalse() {
						VMLog.e(TAG, "ket qua xoa tin DiaDiem()======False========");						
						Toast.makeText(context, "Lỗi", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Dismisses any earlier dialog first, so the field tracks only one progress dialog. The new
	 * dialog is indeterminate and cancelable, and a failure to show it is printed and ignored.
	 */
	private void showLoading(String mes){
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes,true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exceptions from dismiss are swallowed. The field keeps its reference, so a later call just
	 * dismisses the same dialog again.
	 */
	private void hideLoading(){
		try {
			if(dialog != null){
				dialog.dismiss();	
			}			
		} catch (Exception e) {
		}
	}

	
	@Override
	public void onItemDeleted(SwipeToDeleteListView listView, final int position) {
		AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				
				if(isOk){
			        xoaTin(items.get(position).placeId);
				}else{
					listViewSwipeToDelete.cancelAllDeletions();
				}
			}
		});
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes items, the list the current adapter was built from.
		showTin(items.get(position));
	}
}
