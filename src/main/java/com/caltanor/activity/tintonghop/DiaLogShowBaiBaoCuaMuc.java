/*
 * Shows a full-screen dialog listing the items of a CmRealTimeCategoryType, with a thumbnail,
 * title and source line per row. The dialog reports row taps, next-page requests and dismissal to
 * a DiaLogShowBaiBaoCuaMucListener. show triggers onCreate on first use, which builds the list and
 * adapter, and then loadData refreshes rows and scrolls to pos. New data arrives through setData,
 * and the adapter reads the shared object directly. Pages are 200 items, so the next page number
 * comes from the current item count.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import common.ScreenInfo;
import common.VMLog;

public class DiaLogShowBaiBaoCuaMuc extends Dialog implements View.OnClickListener {
	
	private ListView lv;
	private PullToRefreshListView lvPull;
	private AdapterListTinBatDongSan adapterBDS;
	private Activity context;
	private DiaLogShowBaiBaoCuaMucListener listener;
	private DisplayImageOptions options;
	
	private TextView tvTitle;
	private String sTieuDe;

	private static final String TAG = "DiaLogShowBaiBaoCuaMuc";
	/**
	 * The adapter reads this object's list on every bind, so swapping it through setData changes
	 * every row.
	 */
	private CmRealTimeCategoryType object;
	private ImageLoader mImgLoader ;
	private static final int MA_MAU_BACKGROUND_SELECT			= 0xffe2eff5;
	/**
	 * Index to highlight and scroll to; loadData scrolls only when it is above 0.
	 */
	private int pos = 0;
	private ImageView btnAddmore;
	
	public DiaLogShowBaiBaoCuaMuc(Activity context,DiaLogShowBaiBaoCuaMucListener listener,String sTieuDe,CmRealTimeCategoryType object){
		// The full-window theme makes the dialog fill the screen; views are built later, in
		// onCreate.
		super(context, android.R.style.Theme);
		this.listener = listener;
		this.context = context;
		this.sTieuDe = sTieuDe;
		this.object = object;
		}
	private void initViews() {
		khoiTaoHienThi();
	}
	private void khoiTaoHienThi(){
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		// Stub, empty-URI and failure cases all show the same transparent image. RGB_565 stores
		// two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.transparent_dot)
		.showImageForEmptyUri(R.drawable.transparent_dot)
		.showImageOnFail(R.drawable.transparent_dot)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		tvTitle = (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle!=null) {
			tvTitle.setText("");
			tvTitle.setBackgroundColor(Color.TRANSPARENT);
			// The title is blanked and sized to the navigation bar height, leaving a tap area that
			// dismisses through onClick.
			tvTitle.setMinHeight(ScreenInfo.getNavigationHeightBar(context));
			tvTitle.setOnClickListener(this);
		}
		// The guard keeps the list set up only once.
		if (lv==null) {
			lvPull = (PullToRefreshListView) findViewById(R.id.view_quan_ly_bat_dong_san);
			// Only pulling from the end is enabled, so a pull down does nothing and a pull up asks
			// for the next page.
			lvPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			lvPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					if (listener!=null) {
						// The page number is the item count divided by 200, rounded down: 400
						// items ask for page 2, and 350 items for page 1.
						listener.DiaLogShowBaiBaoCuaMuc_addMore(object.list.size()/200);
					}
				}
			});
			lv = lvPull.getRefreshableView();
			lv.setDivider(context.getResources().getDrawable(R.drawable.divider_rao_vat));
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					VMLog.e(TAG, "click vi tri thu:"+position);
					// List positions include header views; with one header, position 3 maps to
					// item 2.
					position -= lv.getHeaderViewsCount();
					// An out-of-range index throws inside the try and is only printed, so the tap
					// is ignored.
					try {
						if (listener!=null) {
							// The title joins source and row with a single space, and a null field
							// shows as the text null.
							listener.DiaLogShowBaiBaoCuaMuc_onShow(object.list.get(position).id, object.list.get(position).source+" "+object.list.get(position).row,object.list.get(position).color, object.list.get(position).text,position);
						}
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
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.view_quan_ly_bat_dong_san);
		initViews();
	}
	@Override
	public void show() {
		// On first use, super.show runs onCreate, so the views exist before loadData touches them.
		super.show();
		loadData();
	}
	/**
	 * Only stores the index; it takes effect on the next show and on the next row bind.
	 */
	public void showInPos(int pos){
		this.pos = pos;
	}
	
    public void setListviewSelection(final ListView list, final int pos) {
    	VMLog.e(TAG, "show tai vi tri:"+pos);
        // Posting defers the scroll until layout. getChildAt counts visible children, so focus is
        // requested only when that many rows are on screen.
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
	private void loadData(){
		VMLog.e(TAG, "loadData : =====================> <============================");
		if (btnAddmore!=null) {
			btnAddmore.setVisibility(View.GONE);
			if (object!=null && object.list!=null ) {
				// The button shows only for a positive multiple of 200 items: 400 shows it, while
				// 0 or 350 hide it.
				if (object.list.size()%200==0 && object.list.size()>0) {
					btnAddmore.setVisibility(View.VISIBLE);
				} else {
					btnAddmore.setVisibility(View.GONE);
				}
			}
		}
		if (adapterBDS!=null) {	
					adapterBDS.notifyDataSetChanged();
					if (lv!=null) {
						if (pos>0 && adapterBDS.getCount()>pos) {
							setListviewSelection(lv, pos);
						}
					}
		}
	}
	

	@Override
	public void dismiss() {
		// The listener hears of every dismissal, including a title tap, before the window closes.
		if (listener!=null) {
			listener.DiaLogShowBaiBaoCuaMuc_ondismiss();
		}
		super.dismiss();
	}
	private class AdapterListTinBatDongSan extends BaseAdapter {
		public class ViewHolder{
			TextView tvTieuDe;
			TextView tvDate;
			ImageView iv;
		}
		@Override
		public int getCount() {
			return object!=null  && object.list!=null?object.list.size() :0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null instead of throwing.
			return object!=null  && object.list!=null && object.list.size()>position?object.list.get(position) :null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(context, R.layout.item_danh_sach_bai_bao_kieu_moi, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTieuDe = (TextView)convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
				vh.tvDate = (TextView)convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
				vh.iv  = (ImageView) convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
				convertView.setTag(vh);
			}
			CmRealTimeCategoryType.ItemRealTimeCategoryType iTem = object.list.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			holder.tvTieuDe.setText(iTem.text);
			// Source, two spaces, then row: "A" and "B" give "A  B", and a null source gives "
			// B".
			String sNguon = "";
			if (iTem.source!=null) {
				sNguon = iTem.source;
			}
			if (iTem.row!=null) {
				sNguon = sNguon+ "  "+ iTem.row;
			}
			holder.tvDate.setText(sNguon);
			try {
				mImgLoader.displayImage(iTem.key1, holder.iv, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches are needed because recycled rows keep the colour from an earlier bind.
			if (position==pos) {
				convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
			} else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

	}
	@Override
	public void onClick(View v) {
		// Any other clicked view, such as the title row, dismisses the dialog.
		if (v==btnAddmore) {
			if (listener!=null) {
				listener.DiaLogShowBaiBaoCuaMuc_addMore(object.list.size()/200);
			}
		} else{
			dismiss();	
		}
	}
	public static interface DiaLogShowBaiBaoCuaMucListener{
		void DiaLogShowBaiBaoCuaMuc_onShow(String id,String sTieuDe,String color,String mNoiDung,int pos);
		void DiaLogShowBaiBaoCuaMuc_addMore(int ppage);
		void DiaLogShowBaiBaoCuaMuc_ondismiss();
	}
	/**
	 * Uses views built in onCreate, so it must follow the first show; it ends the pull animation
	 * and scrolls to nsl.
	 */
	public void setData(CmRealTimeCategoryType objectDanhSachBao,int nsl) {
		this.object = objectDanhSachBao;
		adapterBDS.notifyDataSetChanged();
		lvPull.onRefreshComplete();
		setListviewSelection(lv, nsl);
	}
	/**
	 * Leaves the data as it is and only stops a running pull animation.
	 */
	public void hideAddmore() {
		if (btnAddmore!=null) {
			btnAddmore.setVisibility(View.GONE);
		}
		if (lvPull!=null) {
			lvPull.onRefreshComplete();
		}
	}

}
