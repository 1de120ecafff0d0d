/*
 * A LinearLayout that shows a pull-to-refresh list of article titles, each row with its source,
 * date and thumbnail, and reports user actions to a listener. The caller passes the listener to
 * the constructor, hands over the list with setData, may pick a row with showInPos, and then calls
 * show to refresh the adapter and scroll. Pulling past the bottom asks the listener for the next
 * page, numbered object.size() / 200. Tapping a row first dismisses the view, then reports that
 * article. The adapter reads the same list reference the caller passed in, so changes appear only
 * after show.
 */
package com.caltanor.activity.map.baodientu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.baodientu.data.TieuDeBaiBaoDienTu;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewShowBaiBaoCuaMucTrongBaoDienTu extends LinearLayout implements View.OnClickListener{
	private static final String TAG = "ViewShowBaiBaoCuaMucTrongBaoDienTu";
	View layout_2;
	private TextView tvTitle;
	private String sTieuDe;
	
	/**
	 * Packed color int used as the background of the row whose index equals pos.
	 */
	private static final int MA_MAU_BACKGROUND_SELECT = -1904651;
	private DisplayImageOptions options;
	private ImageLoader mImgLoader;
	private PullToRefreshListView pullList;
	private ListView lv;
	private ImageView btnAddmore;
	private Activity context;
	
	private AdapterListTinBatDongSan adapterBDS;
	private ArrayList<TieuDeBaiBaoDienTu> object;
	
	/**
	 * Index of the row to highlight and scroll to. At 0, getView still highlights row 0, but
	 * loadData does not scroll because it requires pos > 0.
	 */
	private int pos = 0;
	
	private ViewShowBaiBaoCuaMucTrongBaoDienTuListener listener;
	/**
	 * The layout is inflated straight into this view, so findViewById in khoiTaoHienThi can find
	 * its children. The listener may be null, and each callback checks for that.
	 */
	public ViewShowBaiBaoCuaMucTrongBaoDienTu( Activity context, ViewShowBaiBaoCuaMucTrongBaoDienTuListener listener) {
        super(context);
        LayoutInflater layoutInflater = 
      		    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2  = layoutInflater.inflate(R.layout.view_quan_ly_bat_dong_san, this);
        
        this.context = context;
        this.listener = listener;
        initViews();
	}
	
	/**
	 * Only stores the references and refreshes nothing; call show afterwards to redraw the list.
	 */
	public void setData(String sTieuDe, ArrayList<TieuDeBaiBaoDienTu> object){
		this.sTieuDe = sTieuDe;
		this.object = object;
	}
	private void initViews() {
  	  khoiTaoHienThi();
	}
	
	private void khoiTaoHienThi() {
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		// One transparent drawable stands in while loading, for an empty URI and on failure.
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_dot)
      	      .showImageForEmptyUri(R.drawable.transparent_dot)
      	      .showImageOnFail(R.drawable.transparent_dot)
        	  .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
      	      .build();
		tvTitle 		= (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if(tvTitle != null){
			tvTitle.setText("");
			tvTitle.setBackgroundColor(Color.TRANSPARENT);
			tvTitle.setMinHeight(ScreenInfo.getNavigationHeightBar(context));
			tvTitle.setOnClickListener(ViewShowBaiBaoCuaMucTrongBaoDienTu.this);
			tvTitle.setVisibility(View.GONE);
		}
		// The lv null check means the list, its listeners and the adapter are set up only once per
		// view.
		if(lv == null){
			pullList 		= (PullToRefreshListView) findViewById(R.id.view_quan_ly_bat_dong_san);
			
			// Only pulling past the end of the list triggers a refresh, so this works as
			// load-more.
			pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	
			    @Override
			    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    	// Page number assumes pages of 200 items: 400 items give 2, and 450 give 2 as
			    	// well.
			    	if(listener != null) 
			    		listener.DiaLogShowBaiBaoCuaMuc_addMore(object.size() / 200);
			    }
			});
			lv		 		= pullList.getRefreshableView();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VMLog.e(TAG, "click vi tri thu:"+ position);
					// ListView positions count header rows, so they are subtracted to index into
					// object. With one header, a click at 3 becomes item 2.
					position -= lv.getHeaderViewsCount();
					// The listener receives the dismiss callback before the onShow callback.
					dismiss();
					// A header click gives a negative index, and object.get then throws; this
					// catch swallows that.
					try {
						if(listener != null)
							listener.DiaLogShowBaiBaoCuaMuc_onShow(object.get(position).id, object.get(position).source +" " + object.get(position).created, object.get(position).linkGoc, object.get(position).name, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		
			adapterBDS = new AdapterListTinBatDongSan();
			lv.setAdapter(adapterBDS);
		}
	}
	
	public void show(){
		loadData();
	}
	
	public void showInPos(int pos){
		this.pos = pos;
	}
	
	/**
	 * Posted so it runs after the pending layout pass triggered by notifyDataSetChanged. The view
	 * at that child index gets focus only if it exists.
	 */
	public void setListviewSelection(final ListView list, final int pos){
		VMLog.e(TAG, "show tai vi tri:"+ pos);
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
	
	public void dismiss(){
		if(listener != null)
			listener.DiaLogShowBaiBaoCuaMuc_onDissmis();
	}
	
	private void loadData(){
		// Stops the pull indicator, so a load-more that ends in show clears the spinner.
		if(pullList != null && pullList.isRefreshing()){
			pullList.onRefreshComplete();
		}
		if(btnAddmore != null && object != null){
			if(object.size() % 200 == 0)
				btnAddmore.setVisibility(View.VISIBLE);
			else
				btnAddmore.setVisibility(View.GONE);
		}
		if(adapterBDS != null){
			adapterBDS.notifyDataSetChanged();
			// Scrolls only when pos lies within the data. For example, pos 5 with 3 rows does
			// nothing.
			if(lv!=null && pos > 0 && adapterBDS.getCount() > pos){
				setListviewSelection(lv, pos);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == btnAddmore){
			if(listener != null) 
				listener.DiaLogShowBaiBaoCuaMuc_addMore(object.size() / 200);
		}else{
			dismiss();
		}
		
	}
	// adapter cho ListView
	private class AdapterListTinBatDongSan extends BaseAdapter {

			public AdapterListTinBatDongSan() {

			}

			@Override
			public int getCount() {
				// A null list counts as empty, so the ListView shows no rows.
				return object!=null?object.size():0;
			}

			@Override
			public Object getItem(int position) {
				// Out-of-range positions give null instead of throwing.
				return object!=null&& object.size()>position? object.get(position):null;
			}

			@Override
			public long getItemId(int position) {
				// Every id is 0, so clicks are resolved by position, never by id.
				return 0;
			}
			
			

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated only when there is no recycled view. Its child views are
				// cached in a ViewHolder stored as the view's tag.
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_danh_sach_bai_bao_kieu_moi, null);
					ViewHolder vh = new ViewHolder();
					vh.tvTieuDe = (TextView) convertView
							.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
					vh.tvDate = (TextView) convertView
							.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
					vh.iv 	= (ImageView) convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
					
					convertView.setTag(vh);
				}
				final TieuDeBaiBaoDienTu iTem = object.get(position);
				ViewHolder holder = (ViewHolder) convertView.getTag();

				holder.tvTieuDe.setText(iTem.name);
				// Either field may be null: source "A" with created "B" gives "A  B", and a null
				// source gives "  B".
				String sNguon = "";
				if(iTem.source != null)
					sNguon = iTem.source;
				if(iTem.created != null)
					sNguon += "  " + iTem.created;
				holder.tvDate.setText(sNguon);
				
				// Both branches set a color because a recycled row still carries the background of
				// the row it last showed.
				if(position == pos)
					convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
				else
					convertView.setBackgroundColor(Color.TRANSPARENT);
				
				try { 	
					// The loading callbacks are empty; the placeholder drawables from options
					// cover the loading and failure cases.
					mImgLoader.displayImage( iTem.image, holder.iv, options, new ImageLoadingListener() {
		      		      @Override
		      		      public void onLoadingStarted(String imageUri, View view) {
		      		      }

		      		      @Override
		      		      public void onLoadingFailed(String imageUri, View view,  FailReason failReason) {
		      		      }

		      		      @Override
		      		      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		      		      }
		      		      
		      		      @Override
		      		      public void onLoadingCancelled(String imageUri, View view) {
		      		      }
		      		});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return convertView;
			}

			public class ViewHolder {
				TextView tvTieuDe, tvDate;
				ImageView iv;
			}
		}
	
	/**
	 * addMore receives a page number, onShow receives an article's fields and list index, and
	 * onDissmis reports that the view should close.
	 */
	public interface ViewShowBaiBaoCuaMucTrongBaoDienTuListener{
		void DiaLogShowBaiBaoCuaMuc_addMore(int pos);
		void DiaLogShowBaiBaoCuaMuc_onShow(String idParent, String stitle, String slink, String sTitleHeader, int pos);
		void DiaLogShowBaiBaoCuaMuc_onDissmis();
	}
}
