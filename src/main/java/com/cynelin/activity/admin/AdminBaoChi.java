/*
 * Shows an admin screen that fetches a category tree and lists the group names of the category
 * whose id is 4. Tapping a name fetches that group's articles and opens them in
 * DiaLogAdminShowBaiBaoCuaMuc. onStart reads the row height and finds the views before loadData
 * runs, because the callbacks and the adapter use the list, the progress bar and heightItem. Both
 * network calls wrap the raw JSON array reply in an object with a single list field so Gson can
 * map it onto a result class. Both hide the progress bar before checking for success.
 */
package com.cynelin.activity.admin;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynelin.R;
import com.cynelin.activity.admin.service.AdminBaoChi_InternetService;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import common.VMLog;

import java.util.ArrayList;

public class AdminBaoChi extends BaseActivity {
	private String TAG = "AdminBaoChi";
	ListView listView;
	ProgressBar proGressBar;
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.admin_bao_chi);
	}
	/**
	 * Minimum row height in pixels, read in onStart and applied to every adapter row.
	 */
	int heightItem;
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each onStart, so returning to the screen finds the views again and fetches the
		// categories again.
		heightItem=getResources().getDimensionPixelSize(R.dimen.height_button_normal);
		initView();
		loadData();
	}

	private void loadData() {
		showLoading();
		new AdminBaoChi_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if (isSusccess) {
					String str = (String) data;
					VMLog.e(TAG, "data:" + str);
					try {
						// The reply is a bare JSON array, so [{...}] becomes {"list":[{...}]},
						// which matches the list field of the result class.
						str = "{\"list\":" + str + "}";
						danhMuc = new Gson().fromJson(str,
								CmRealTimeCategory.class);
						// A missing or empty list leaves the current adapter in place, and a parse
						// exception shows a toast instead.
						if (danhMuc != null && danhMuc.list != null && danhMuc.list.size()>0) {
							bindData(danhMuc);
						}
					} catch (Exception e) {
						Toast.makeText(AdminBaoChi.this, "Lỗi lấy dữ liệu", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).loadCategory(AdminBaoChi.this);
	}

	CmRealTimeCategory danhMuc;
	AdapterCategory adapter;
	/**
	 * Scans the categories for the first one whose id is 4, copies the names of its groups into a
	 * new adapter and returns. If no entry matches, the list view keeps its current adapter; a
	 * matching entry with no groups still installs an empty adapter.
	 */
	protected void bindData(CmRealTimeCategory data) {
		ArrayList<String> arrCateTinTuc=new ArrayList<String>();
		if (data != null && data.list != null && data.list.size()>0) {
			for (int i = 0; i < data.list.size(); i++) {
				CmRealTimeCategory.ItemRealTimeCategory item=data.list.get(i);
				if (item.id==4) {
					if (item.groupList!=null&&item.groupList.size()>0) {
						for (int j = 0; j < item.groupList.size(); j++) {
							arrCateTinTuc.add(item.groupList.get(j).name);
						}
					}
					adapter=new AdapterCategory(arrCateTinTuc);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					return;
				}					
			}
		}
	}
	private void initView() {
		listView=(ListView)findViewById(R.id.admin_listView);
		proGressBar=(ProgressBar)findViewById(R.id.admin_pro_1);
	}
	private void showLoading(){
		proGressBar.setVisibility(View.VISIBLE);
	}
	private void hideLoading(){
		proGressBar.setVisibility(View.GONE);
	}
	/**
	 * Adapter over its own copy of the group names; each row shows one name with its icon hidden.
	 */
	private class AdapterCategory extends BaseAdapter {
		ArrayList<String> titleIds = new ArrayList<String>();

		public AdapterCategory(ArrayList<String> titleIds) {
			super();
			if (titleIds != null) {
				this.titleIds.addAll(titleIds);
			}

		}
		@Override
		public int getCount() {
			return titleIds.size();
		}
		@Override
		public Object getItem(int position) {
			return titleIds.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused through convertView; the ViewHolder stored as
			// the tag saves repeated view lookups.
			if (convertView == null) {
				convertView = View.inflate(AdminBaoChi.this,
						R.layout.home_financer_viewer_item_main, null);
				ViewHolder viewHolder=new ViewHolder();
				viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.title);
				viewHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
				viewHolder.icon.setVisibility(View.GONE);					
				convertView.setTag(viewHolder);
			}
			convertView.setMinimumHeight(heightItem);
			ViewHolder viewHolder=(ViewHolder)convertView.getTag();		
			String idTitle=titleIds.get(position);
			viewHolder.tvTitle.setText(idTitle);
			// A new listener is attached on each bind so that a reused row acts on its current
			// position; only the title text reacts to taps, not the whole row.
			viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					loadDanhSachBaiBaoCuaMuc(titleIds.get(position));
				}
			});
			
			return convertView;
		}
		private class ViewHolder{
			public TextView tvTitle;
			public ImageView icon;
		}
	}
	
	/**
	 * Requests the first page (offset 0) of articles for the given group name and opens the dialog
	 * if any come back. The listener's callbacks are empty, so closing the dialog changes nothing
	 * on this screen.
	 */
	protected void loadDanhSachBaiBaoCuaMuc(final String title) {
		showLoading();
		new AdminBaoChi_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if (isSusccess) {
					String str = (String) data;
					VMLog.e(TAG, "data:" + str);
					try {
						str = "{\"list\":" + str + "}";
						CmRealTimeCategoryType temp = new Gson().fromJson(str,
								CmRealTimeCategoryType.class);
						if (temp != null && temp.list != null && temp.list.size()>0) {
							DiaLogAdminShowBaiBaoCuaMuc diaLogAdminShowBaiBaoCuaMuc = new DiaLogAdminShowBaiBaoCuaMuc(AdminBaoChi.this, new DiaLogAdminShowBaiBaoCuaMuc.DiaLogAdminShowBaiBaoCuaMucListener() {									
													@Override
													public void DiaLogAdminShowBaiBaoCuaMuc_onShow(String id, String sNguon, String sLinkGoc,
															String sTieuDe, int nViTri) {																 
													}									
													@Override
													public void DiaLogAdminShowBaiBaoCuaMuc_ondismiss() {}
													@Override
													public void DiaLogAdminShowBaiBaoCuaMuc_addMore(int nPage) {
													}
												}, title, temp);
							diaLogAdminShowBaiBaoCuaMuc.show();
							
						}
						
					} catch (Exception e) {
						Toast.makeText(AdminBaoChi.this, "Lỗi lấy dữ liệu", Toast.LENGTH_SHORT).show();
						
					}
					
				}							
			}
		}).loadDanhSachBaiBao(AdminBaoChi.this, title, 0);
	}
}
