/*
 * Full-screen dialog that lists one group's articles and lets an admin tick some of them. The
 * ticked ones are deleted by sending their ids together with a typed password, and more articles
 * can be appended from the server. The list adapter reads the shared CmRealTimeCategoryType object
 * directly. The tick toggles, addmore and setData therefore change what is shown by editing or
 * replacing that object and then notifying the adapter. sldelete counts the ticked items and has
 * to stay in step with the check flags.
 */
package com.cynelin.activity.admin;

import InternetService.InternetServiceRootHandle;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cynelin.R;
import com.cynelin.activity.admin.service.AdminBaoChi_InternetService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import common.VMLog;

import globals.Object.MessResult;

public class DiaLogAdminShowBaiBaoCuaMuc extends Dialog  implements View.OnClickListener{

	private AdapterListTinBatDongSan adapterBDS;
	private static final String TAG = "DiaLogAdminShowBaiBaoCuaMuc";
	private DiaLogAdminShowBaiBaoCuaMucListener listener;
	
	private Activity context;
	/**
	 * ARGB colour painted behind the row whose index equals pos.
	 */
	private static final int MA_MAU_BACKGROUND_SELECT = 0xffe2eff5;
	private EditText edtPass;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private TextView tvTitle;
	private ListView lv;
	private TextView tvSlDelete;
	private String sTieuDe;
	private ImageView btnDelete,btnAddMore;
	/**
	 * Shared article list: the adapter, the tick handler, addmore and onClick all read it, and
	 * addmore appends to it.
	 */
	private CmRealTimeCategoryType object;
	public DiaLogAdminShowBaiBaoCuaMuc(final Activity context,
			DiaLogAdminShowBaiBaoCuaMucListener listener, String sTieuDe, CmRealTimeCategoryType arr) {
		super(context, android.R.style.Theme);
		this.listener = listener;
		this.context = context;
		this.sTieuDe = sTieuDe;
		this.object = arr;
	}

	private void initViews() {
		khoiTaoHienThi();

	}
 
	/**
	 * Number of ticked articles, raised and lowered by the row click handler; the delete button
	 * refuses to act while it is 0.
	 */
	private int sldelete=0;
	private void showSL(){
		 
		tvSlDelete.setText(""+sldelete);
	}
	
	ProgressBar progressBar;
	private void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
	}
	private void hideLoading(){
		progressBar.setVisibility(View.GONE);
	}
	private void khoiTaoHienThi() {
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		// Every image state uses the same transparent placeholder, and RGB_565 stores 2 bytes per
		// pixel instead of the 4 used by ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.transparent_dot)
				.showImageForEmptyUri(R.drawable.transparent_dot)
				.showImageOnFail(R.drawable.transparent_dot).cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tvTitle = (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		tvSlDelete = (TextView) findViewById(R.id.sl_delete);
		edtPass=(EditText)findViewById(R.id.edtpass);
		progressBar=(ProgressBar)findViewById(R.id.admin_progressbar);
		hideLoading();
		showSL();
		if (tvTitle != null) {

			tvTitle.setText("" + sTieuDe);
		}

		// lv is null only on the first build, so the buttons, the panel entries and the click
		// listener are set up once per dialog.
		if (lv == null) {

			lv = (ListView) findViewById(R.id.view_quan_ly_bat_dong_san);
			lv.setDivider(context.getResources().getDrawable(
					R.drawable.divider_rao_vat));
			adapterBDS = new AdapterListTinBatDongSan();
			 
			// The add-more and delete buttons are created in code and added to the panel in that
			// order, and both route their clicks to onClick.
			btnDelete = new ImageView(context);
			btnDelete.setImageResource(R.drawable.order_viewer_btn_del);
			btnDelete.setOnClickListener(this);
			
			btnAddMore = new ImageView(context);
			btnAddMore.setImageResource(R.drawable.icon_add_more_new_20);
			btnAddMore.setOnClickListener(this);
			

			btnDelete.setPadding(5, 0, 5, 0);
			btnAddMore.setPadding(5, 0, 5, 0);
			LinearLayout panelDelete = (LinearLayout) findViewById(R.id.view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi);
			panelDelete.addView(btnAddMore);
			panelDelete.addView(btnDelete);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, 
						View arg1, int arg2, long arg3) {
					VMLog.e(TAG, "click vi tri thu:" + arg2);
					try {
						// toggle the item's selection for deletion
						if (object.list.get(arg2).check) {
							object.list.get(arg2).check = false;
							sldelete--;
						} else {
							object.list.get(arg2).check = true;
							sldelete++;
						}
						// Each toggle moves sldelete by exactly one, so the counter tracks the
						// number of true check flags; invalidating makes the list rebind and
						// redraw the tick icons.
						showSL();
						adapterBDS.notifyDataSetInvalidated();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				 
			});

			lv.setAdapter(adapterBDS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_admin_show_bai_bao_cua_muc);
		initViews();
	}

	 

	@Override
	public void show() {
		super.show();
		loadData();
	}
	private int pos=0;
	/**
	 * Stores the row index used for highlighting and initial scrolling; it takes effect at the
	 * next show or row bind.
	 */
	public void showInPos(int pos){
		this.pos=pos;
	}
	/**
	 * Posts the work so that it runs after the list has laid out. getChildAt counts only visible
	 * children, so focus is requested only when such a child exists.
	 */
	public void setListviewSelection(final ListView list,final int pos) {
		VMLog.e(TAG, "show tai vi tri:"+pos);
		list.post(new Runnable() {
			@Override
			public void run() {
				list.setSelection(pos);
				View v = list.getChildAt(pos);
				if (v != null) {
					v.requestFocus();
				}
			}
		});
	}
	private void loadData() {

	// Reveals the password field 1200 ms after the dialog is shown.
	Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			 
			@Override
			public void run() {
				edtPass.setVisibility(View.VISIBLE);
			}
		}, 1200);
		

		if (adapterBDS != null) {
			adapterBDS.notifyDataSetChanged();
		
			// Scrolls only when pos is above 0 and inside the list; for example, pos 5 with 3
			// items is ignored.
			if (lv != null && pos>0 && adapterBDS.getCount() > pos) {
				setListviewSelection(lv, pos);
		}

	}
	}


	@Override
	public void dismiss() {
		// Notifies the listener before the window closes; the success path in delete also passes
		// through here.
		if (listener != null) {
			listener.DiaLogAdminShowBaiBaoCuaMuc_ondismiss();
		}

		super.dismiss();
	}

	public interface DiaLogAdminShowBaiBaoCuaMucListener {
		public void DiaLogAdminShowBaiBaoCuaMuc_ondismiss();

		public void DiaLogAdminShowBaiBaoCuaMuc_onShow(String id, String sNguon,
				String sLinkGoc, String sTieuDe, int nViTri);
		
		public void DiaLogAdminShowBaiBaoCuaMuc_addMore(int nPage);
		
	}

	/**
	 * Counts and items come straight from object.list, and it reports 0 items or a null item when
	 * object or its list is missing.
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {
		public AdapterListTinBatDongSan() {
		}

		@Override
		public int getCount() {
			return (object != null) ? (object.list != null ? object.list
					.size() : 0) : 0;
		}

		@Override
		public Object getItem(int position) {
			return (object != null) ? (object.list != null
					&& object.list.size() > position ? object.list
					.get(position) : null) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.admin_item_bao_chi,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tvTieuDe = (TextView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
				viewHolder.tvDate = (TextView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
				viewHolder.ivCheck=(ImageView)convertView.findViewById(R.id.item_check);
				convertView.setTag(viewHolder);
			}
			final CmRealTimeCategoryType.ItemRealTimeCategoryType iTem = object.list.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvTieuDe
					.setText(iTem.text);
			// The subtitle joins source and row with two spaces: source "A" and row "3" give "A
			// 3", and either part may be absent.
			String sNguon = "";
			if (iTem.source != null) {
				sNguon = iTem.source;
			}
			if (iTem.row != null) {
				sNguon += "  " + iTem.row;
			}
			holder.tvDate.setText(sNguon);
			// The tick icon mirrors the item's check flag on every bind, because reused rows keep
			// the previous icon otherwise.
			if (!iTem.check) {
				holder.ivCheck.setImageResource(R.drawable.cart_viewer_item_deselected);
			} else {
				holder.ivCheck.setImageResource(R.drawable.cart_viewer_item_selected);
			}
			
			try {
				// key1 is used as the image URI; the listener callbacks are empty, so failures
				// just show the placeholder set in options.
				mImgLoader.displayImage(
						iTem.key1, holder.iv, options,new ImageLoadingListener() {									
							@Override
							public void onLoadingStarted(String arg0, View arg1) {}									
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								
							}									
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
									
								
							}									
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Every other row is reset to transparent so that a reused view does not keep the
			// highlight.
			if (position == pos) {
				convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView tvTieuDe;
			TextView tvDate;
			ImageView iv;
			ImageView ivCheck;
		}
	}

	/**
	 * Requests the next page using the current list size as the offset, so 20 loaded items request
	 * from offset 20. sl holds the last index before the append, and after the reply the list
	 * scrolls there, even when the request failed.
	 */
	private void addmore(){
		showLoading();
		new AdminBaoChi_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				int sl=object.list.size()-1;
				if (isSusccess) {
					String str = (String) data;
					VMLog.e(TAG, "data:" + str);
					try {
						str = "{\"list\":" + str + "}";
						CmRealTimeCategoryType temp = new Gson().fromJson(str,
								CmRealTimeCategoryType.class);
						if (temp != null && temp.list != null && temp.list.size()>0) {
							object.list.addAll(temp.list);									
						}
						
					} catch (Exception e) {
						Toast.makeText(context, "Lỗi lấy dữ liệu", Toast.LENGTH_SHORT).show();
						
					}
					
				}	
				setListviewSelection(lv, sl);
			}
		}).loadDanhSachBaiBao(context, sTieuDe, object.list.size());
	}
	
	@Override
	public void onClick(View v) {
		// Delete needs at least one ticked article and a non-empty password, and otherwise shows a
		// toast saying which is missing. A click from any view other than the two buttons
		// dismisses the dialog.
		if (v== btnDelete) {
			String input="";
			if (sldelete>0) {
				String pass=edtPass.getText().toString();
				if (pass!=null&&pass.length()>0) {
					// comma-separated ids of the checked articles
					for (int i = 0; i < object.list.size(); i++) {
						if (object.list.get(i).check) {
							if (input.length()>0) {
								input+=",";
							}							
							// Ticked ids 7 and 9, for example, produce "7,9".
							input+=object.list.get(i).id;
						}
						
					}
					delete(pass,input);
				}else{
					Toast.makeText(context, "Chưa nhập mật khẩu", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(context, "Chưa chọn bài báo nào", Toast.LENGTH_SHORT).show();
			}
			
		}else if (v==btnAddMore) {
			addmore();
		}else{
			dismiss();
		}
		
		
	}
	/**
	 * Sends the id list and the password. A reply with msgCode 1 shows a success toast and closes
	 * the dialog; any other code shows the server message, and parse errors are only logged.
	 */
	private void delete(String pass, String input) {
		showLoading();
		new AdminBaoChi_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if (isSusccess) {
					try {
						String json = (String) data;
						VMLog.e(TAG, "result=" + json);
						MessResult messResult=new Gson().fromJson(json, MessResult.class);
						if (messResult!= null) {
							
							if (messResult.msgCode==1) {
								Toast.makeText(context, "Xóa thành công"
										+messResult.msgContent, 
										Toast.LENGTH_SHORT).show();
								dismiss();
							}else{
								Toast.makeText(context, ""
										+messResult.msgContent
										, Toast.LENGTH_SHORT)
										.show();
							}
						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}).deleteBao(context,input, pass);
	}
	/**
	 * Replaces the shared object, refreshes the adapter and scrolls to index nsl. It uses
	 * adapterBDS and lv, which exist only after onCreate has run.
	 */
	public void setData(CmRealTimeCategoryType objectDanhSachBao,int nsl){
		object=objectDanhSachBao;
		adapterBDS.notifyDataSetChanged();
		setListviewSelection(lv, nsl);
	}
	/**
	 * Hides the delete button; btnDelete is created in onCreate, so this must come after the
	 * dialog has been shown.
	 */
	public void hideAddmore() {
		btnDelete.setVisibility(View.GONE);
	}
}
