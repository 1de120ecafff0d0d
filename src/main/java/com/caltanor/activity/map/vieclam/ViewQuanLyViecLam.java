/*
 * Shows the signed-in user's job posts in a swipe-to-delete list, with a title bar and a new-post
 * button, and passes user actions to a ViewQuanLyViecLamListener. loadTin first runs the
 * ServiceViecLam account check once, guarded by statusCheck, then fetches the posts into items and
 * binds them through a new MyItemViecLamAdapter. A delete from a swipe, the row icon or a long
 * press asks for confirmation, then for a token in DialogInputToken, then calls XoaTinViecLam and
 * reloads the list. A single ProgressDialog held in dialog is shown and hidden around each
 * request.
 */
package com.caltanor.activity.map.vieclam;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity.LayChiTietTinBDSInput;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity.LayTinBDSInput;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam.ObjectTinViecLam;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView.OnItemDeletedListener;
import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.tool.DialogInputToken.DialogInputTokenListener;
import com.caltanor.activity.map.vieclam.ServiceViecLam.ServiceViecLamListener;
import com.caltanor.activity.map.view.ViewNutDangTinMoi;
import com.caltanor.activity.map.view.ViewNutDangTinMoi.ViewNutDangTinMoiListener;

import common.VMLog;

import java.util.List;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

public class ViewQuanLyViecLam extends LinearLayout implements OnItemDeletedListener,OnItemClickListener {
	/**
	 * Kept as an Activity because every dialog built here (progress, alert, token input) is
	 * created from it.
	 */
	private Activity context;
	private View layout_2;
	private ViewNutDangTinMoi btnDangTinMoi;
	private AdapterListTinViecLam adapterViecLam;
	private ListView lv;
	public final String TAG="ViewQuanLyViecLam";
	private ViewQuanLyViecLamListener listener;
	private ProgressDialog dialog;
	private SwipeToDeleteListView listViewSwipeToDelete;
	private MyItemViecLamAdapter adapter;
	/**
	 * Replaced on each fetch that returns a non-null list; the positions passed to the list
	 * callbacks index straight into it.
	 */
	private List<ObjectTinViecLam> items;
	/**
	 * Starts false and becomes true once the account check finishes, so each instance runs the
	 * check only on its first loadTin call.
	 */
	private boolean statusCheck=false;
	
	public void setListener(ViewQuanLyViecLamListener listener) {
		this.listener = listener;
	}

	public ViewQuanLyViecLam(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewQuanLyViecLam(Activity context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initView();
	}

	public ViewQuanLyViecLam(Activity context) {
		super(context);
		this.context=context;
		initView();
	}

	/**
	 * Called from every constructor; inflating with this as root attaches the layout, and the null
	 * checks let each widget be created and wired once.
	 */
	private void initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san, this);
		TextView  tvTitle=(TextView)layout_2.findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if(tvTitle!=null)
		{
			tvTitle.setText(R.string.quan_li_viec_lam);
			tvTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.ViewQuanLyViecLam_VeDangKiVaQuanLy();
					
				}
			});
		}
		if(btnDangTinMoi==null)
		{
			btnDangTinMoi=new ViewNutDangTinMoi(context);
			btnDangTinMoi.setListener(new ViewNutDangTinMoiListener() {
				
				@Override
				public void ViewNutDangTinMoiListener_onClick() {
					if(listener!=null)
						listener.ViewQuanLyViecLam_DangTin();
					
				}
			});
		}
		if(lv==null)
		{
			// The pull-to-refresh list is hidden; posts are shown in the swipe-to-delete list
			// below instead.
			lv=((com.handmark.pulltorefresh.library.PullToRefreshListView)layout_2.findViewById(R.id.view_quan_ly_bat_dong_san)).getRefreshableView();
			lv.setAdapter(adapterViecLam);
			lv.setVisibility(GONE);
		}
		if(listViewSwipeToDelete==null)
		{
			// The new-post button must already exist here, since it is created in the block above
			// and added to its panel in this block.
			listViewSwipeToDelete=(SwipeToDeleteListView)layout_2.findViewById(R.id.list);
			listViewSwipeToDelete.setVisibility(VISIBLE);
			
			LinearLayout panelNutDangTinMoi=(LinearLayout)layout_2.findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi);
			
			panelNutDangTinMoi.addView(btnDangTinMoi,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		
	}

	/**
	 * Only the finish callback acts: it sets statusCheck and calls loadTin again, which now takes
	 * the fetch branch.
	 */
	protected void checkVaTaoTK() {
		ServiceViecLam.CheckVaTaoTKViecLam(context,new ServiceViecLamListener() {
			
			@Override
			public void ServiceViecLamListener_onOK(Object object) {
				
			}
			
			@Override
			public void ServiceViecLamListener_onFinishRequest() {
				statusCheck=true;
				loadTin();
				
			}
			
			@Override
			public void ServiceViecLamListener_onFalse() {
				
			}
		});
		
	}

	/**
	 * Trace: the first call sees statusCheck false, shows the loading dialog and starts the check;
	 * after the check finishes, the second call shows the dialog again, which replaces the first
	 * one, and then sends the fetch request with the account and session.
	 */
	public void loadTin() {
		showLoading(context.getString(R.string.wait_to_search));
		if(!statusCheck)
		{
			checkVaTaoTK();
		}
		else
		{
			LayTinBDSInput input=new LayTinBDSInput();
			input.accountId=ManageSeed.getAccount(context);
			input.sessionId=ServiceViecLam.getSession(context);
			ServiceViecLam.LayTinViecLam(
					context,
					input,
					new ServiceViecLamListener() {

						@Override
						public void ServiceViecLamListener_onFinishRequest() {
							hideLoading();
							VMLog.e(TAG, "ket qua lay tin ViecLam()================");	
						}

						@Override
						public void ServiceViecLamListener_onOK(Object object) {
							VMLog.e(TAG, "ket qua lay tin ViecLam()=========="+"ok======");	
							try {
								// Any exception while casting or binding, such as a result of
								// another type, is caught and ignored, so the previous list stays
								// on screen.
								List<ObjectTinViecLam> kq=(List<ObjectTinViecLam>)object;
								if(kq!=null)
								{

									VMLog.e(TAG, "ket qua lay tin ViecLam()=========="+"ok======"+kq.size());	
									items=kq;
									// An empty result still gets bound as an empty list; the
									// prompt only asks whether to go and post.
									if(items.size()==0)
									{
										hoiDeVaoDangKy();
									}
									// Each fetch builds a new adapter and registers this view
									// again for item deletes and clicks.
									adapter = new MyItemViecLamAdapter(
											context,items);
									listViewSwipeToDelete.setOnItemDeletedListener(ViewQuanLyViecLam.this);
									listViewSwipeToDelete.setOnItemClickListener(ViewQuanLyViecLam.this);
									listViewSwipeToDelete.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									
									listViewSwipeToDelete.setConfirmNeeded(true);
									listViewSwipeToDelete.setDeletedViewAdapter(new MyDeletedViewAdapter(listViewSwipeToDelete));
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void ServiceViecLamListener_onFalse() {
							VMLog.e(TAG, "ket qua lay tin ViecLam()======"+"False========");								
						}
					});
		}
	}

	/**
	 * Confirming with a listener present triggers the same callback as the new-post button.
	 */
	protected void hoiDeVaoDangKy() {
		AlertDialog.alert(context, R.string.hoi_de_vao_dang_ki, new AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				if(isOk && listener!=null)
					listener.ViewQuanLyViecLam_DangTin();
				
			}
		});
		
		
	}


	/**
	 * Callbacks for opening one post, asking for a new post, and tapping the title.
	 */
	public static interface ViewQuanLyViecLamListener
	{
		void ViewQuanLyViecLam_onClick(ObjectTinViecLam item);
		void ViewQuanLyViecLam_DangTin();
		void ViewQuanLyViecLam_VeDangKiVaQuanLy();
	}
	
	
	/**
	 * Reads the outer items field directly, so its count and rows follow whatever list items holds
	 * at the time.
	 */
	private class AdapterListTinViecLam extends BaseAdapter
	{

		public AdapterListTinViecLam() {
		}

		@Override
		public int getCount() {
			return items!=null?items.size():0;
		}

		@Override
		public Object getItem(int position) {
			// A position at or past the end of the list yields null instead of an exception.
			return items!=null&&items.size()>position?items.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: the child views are looked up only when a row is first inflated, and
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san,
						null);
				 ViewHolder vh=new ViewHolder();
				 vh.tvTitle=(TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
				 vh.tvNgayDang=(TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
				 vh.tvNgayHetHan=(TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
				 vh.tvPrice=(TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
				 vh.tvArea=(TextView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
				 vh.ivDelete=(ImageView)convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);
				 
				 convertView.setTag(vh);
				 
				 
			}
			
			final ObjectTinViecLam group = items.get(position);
			
			
			ViewHolder vh=(ViewHolder)convertView.getTag();
			vh.tvTitle.setText(""+group.jobTitle);		
			vh.tvNgayDang.setText("Ngày đăng: "+ServiceViecLam.getTime(group.createDate));
			VMLog.e(TAG, "exdate="+group.exDate+" = "+ServiceViecLam.getMillisecondsFullByString(group.exDate));
			VMLog.e(TAG, " Data.getMillisecondsByGMT()="+ Data.getMillisecondsByGMT());
			// remaining lifetime of the post, in milliseconds
			long time=ServiceViecLam.getMillisecondsFullByString(group.exDate)-Data.getMillisecondsByGMT();
			VMLog.e(TAG, "time="+time);
			if(time>0)
				 vh.tvNgayHetHan.setText(ServiceViecLam.tinhToanThoiGianConLaiCuaTin(time));
			else
			{
				vh.tvNgayHetHan.setText("Hết hạn");
				vh.tvNgayDang.setVisibility(View.GONE);
			}
			 vh.tvPrice.setVisibility(View.GONE);
			 vh.tvArea.setVisibility(View.GONE);
			 
			 // Even positions stay transparent and odd ones get the fixed color, so position 3 is
			 // shaded and position 4 is not.
			 if(position%2==0)
			 {
				 convertView.setBackgroundColor(Color.TRANSPARENT);
			 }
			 else
			 {
				 convertView.setBackgroundColor(0xFFEBECEB);
			 }
			
			// group is captured as final for each binding, so the click, delete and long-press
			// handlers act on the post shown in this row.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTin(group);
					
				}
			});
			vh.ivDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
						
						@Override
						public void onDismiss(boolean isOk) {
							if(isOk)
								xoaTin(group.id+"");
							
						}
					});
					
					
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.alert(context, R.string.hoi_de_xoa, new AlertDialogListener() {
						
						@Override
						public void onDismiss(boolean isOk) {
							if(isOk)
								xoaTin(group.id+"");
							
						}
					});
					// Returning false reports the long press as not consumed.
					return false;
				}
			});	
			return convertView;
		}
		
		public class ViewHolder
		{
			public TextView tvTitle;
			public TextView tvNgayDang;
			public TextView tvNgayHetHan;
			public TextView tvPrice;
			public TextView tvArea;
			public ImageView ivDelete;
		}
		
	}
	
	protected void showTin(ObjectTinViecLam group) {
		if(listener!=null)
			listener.ViewQuanLyViecLam_onClick(group);
	}

	/**
	 * Asks for a token before sending the delete; the request carries the post id, the token, the
	 * session and the account.
	 */
	protected void xoaTin(final String id) {
		DialogInputToken dialogToken=new DialogInputToken(context);
		dialogToken.show();
		// The listener is attached after show(); the token callback only fires later, from user
		// input in the dialog.
		dialogToken.setListener(new DialogInputTokenListener() {
			
			@Override
			public void DialogInputTokenListener_token(String sToken) {
				
				showLoading(context.getString(R.string.wait_to_upload));
				LayChiTietTinBDSInput input=new LayChiTietTinBDSInput();
				input.id=id;
				input.token=sToken;
				input.sessionId=ServiceViecLam.getSession(context);
				input.accountId=ManageSeed.getAccount(context);
				ServiceViecLam.XoaTinViecLam(context, input, new ServiceViecLamListener() {
					
					@Override
					public void ServiceViecLamListener_onOK(Object object) {
						VMLog.e(TAG, "ket qua xoa tin ViecLam()=========="+"ok======");						
					}
					
					// The reload runs from the finish callback, not from onOK, so the list is
					// fetched again once the request ends, whatever its result.
					@Override
					public void ServiceViecLamListener_onFinishRequest() {
						hideLoading();
						VMLog.e(TAG, "ket qua xoa tin ViecLam()================");
						loadTin();						
					}
					
					@Override
					public void ServiceViecLamListener_onFalse() {
						VMLog.e(TAG, "ket qua xoa tin ViecLam()======"+"False========");						
					}
				});
			}
		});
		
	}
	
	//dialog
	
	private void showLoading(String mes)
	{
		// Any earlier dialog is dismissed first, so dialog holds just one; the arguments make it
		// indeterminate and cancelable, so back can close it.
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The reference is not cleared after dismissing, so a later call dismisses the same dialog
	 * again; any exception is ignored.
	 */
	private void hideLoading()
	{
		try {
			if (dialog != null) {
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
				if(isOk)
					xoaTin(""+items.get(position).id);
				else
				{
					listViewSwipeToDelete.cancelAllDeletions();
				}
				
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is used directly as an index into items.
		showTin(items.get(position));
		
	}
	
}
