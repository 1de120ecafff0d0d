/*
 * A RelativeLayout that lists the flights arriving at or departing from one airport, under a 16:9
 * header image, fetched page by page from VMDCommercialService. hienThiChuyenBayDen or
 * hienThiChuyenBayDi clears the list, bumps the load counter nLanTai and requests offset 0. Each
 * reply is merged into duLieSanBay by xuLyDuLieu and drawn by the inner adapter. When scrolling
 * stops, the scroll listener triggers addMoreListItem, which requests the next page with the
 * current item count as its offset. bDen is shared by loading, row drawing and clicks, and selects
 * arrival or departure behaviour.
 */
package com.caltanor.activity.map.view.sanbay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmSanBay;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.image.lib.TouchView.UrlTouchImageView;

import common.ScreenInfo;
import common.VMLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewDisplaySanBay extends RelativeLayout{
	public final String TAG = "ViewDisplaySanBay";
	
	public static final boolean ADD_MORE_ITEM_STATUS_OK = true;
	public static final boolean ADD_MORE_ITEM_STATUS_NONE = false;
	
	private Activity context;
	
	private LinearLayout panelTop;
	
	private ListView lv;
	
	private ViewDisplaySanBayListener listener;
	
	private View layout_2;
	
	private CmSanBay duLieSanBay;
	
	private AdapterListMayBay adapter;
	
	private ProgressBar progressBar;
	
	private int nOffset = 0;
	
	/**
	 * True for arrivals and false for departures; it chooses the service call for each page, the
	 * from/to text, the date shown and whether row clicks act.
	 */
	private boolean bDen = false;
	
	private UrlTouchImageView iv;
	
	/**
	 * Paging gate: cleared before a page request so repeated idle scroll events don't start
	 * duplicate loads, and set again by xuLyDuLieu only while the server reports is_more.
	 */
	protected boolean bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
	
	public int nTongItem = 0;
	
	private String placeId;
	
	private long timeHienTai;
	
	/**
	 * Load generation, incremented on every fresh load; callbacks that captured an earlier value
	 * see a mismatch and return without touching the list.
	 */
	private int nLanTai = 0;
	
	public ViewDisplaySanBay(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ViewDisplaySanBay(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
    public ViewDisplaySanBay(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    
    public void setListener(ViewDisplaySanBayListener listener){
    	this.listener = listener;
    }
    
    /**
     * Adds the header view before the adapter is attached, since older ListView versions require
     * addHeaderView before setAdapter.
     */
    private void initView(){
    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	layout_2 = layoutInflater.inflate(R.layout.view_display_san_bay, this);
    	
    	progressBar = (ProgressBar) layout_2.findViewById(R.id.view_display_san_bay_progressbar);
    	lv = (ListView) layout_2.findViewById(R.id.view_display_san_bay_lv);
    	lv.setOnScrollListener(onScrollListener);
    	
    	iv = new UrlTouchImageView(context);
    	    	
    	panelTop = new LinearLayout(context);
    	
    	if(iv != null){
	    	int nW = ScreenInfo.getScreenWidth(context);
	    	iv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    	// Header height is width*9/16 with integer division; a screen 1080 px wide gives
	    	// 9720/16 = 607 px.
	    	panelTop.addView(iv, nW, nW*9/16);
	    	lv.addHeaderView(panelTop);
    	}
    	adapter = new AdapterListMayBay();
    	lv.setAdapter(adapter);
    }
    
    public void clickBack(){
    	setVisibility(View.GONE);
    }

	/**
	 * Does nothing for placeId 0. Otherwise it keeps the id as a string for the service call,
	 * writes the same 9/16 header height to the popup's static field, switches to arrival mode and
	 * starts a fresh load from offset 0.
	 */
	public void hienThiChuyenBayDen(int placeId) {
		if(placeId != 0){
			int ChieuRong = ScreenInfo.getScreenWidth(context);	
			ViewDisplayPopupInforLocationInMap.nDoDaiViewHienThiAnhThucSu = ChieuRong*9/16;
			this.placeId = placeId + ""; 
			bDen = true;
			xoaToanBoDuLieuVaBatDauLoadMoi();
			getDuLieuChuyenBayDen(0);
		}		
	}
	
	private void getDuLieuChuyenBayDen(int offset){
		nOffset = offset;
		// Captures the generation at request time. If a newer load has started when the reply
		// arrives, the check returns early, so the reply neither hides the newer spinner nor mixes
		// old rows into the new list.
		final int lanTai = nLanTai;
		new VMDCommercialService(context,new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object object, boolean isSuccess) {
				if(lanTai != nLanTai) return;
				hideLoading();
				if(isSuccess){
            		xuLyDuLieu((CmSanBay) object);
            	}else{
            		xuLyKhongLayDuocNoiDung();
            	}
			}
		}).getChuyenBayDen(context, nOffset, placeId);
	}

    /**
     * Departure counterpart of getDuLieuChuyenBayDen, with the same check for stale replies.
     */
    private void getDuLieuChuyenBayDi(int offset) {
		nOffset = offset;
		final int lanTai = nLanTai;
    	new VMDCommercialService(context,new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object object, boolean isSuccess) {
				if(lanTai != nLanTai) return;
				hideLoading();
				if(isSuccess){
            		xuLyDuLieu((CmSanBay) object);
            	}else{
            		xuLyKhongLayDuocNoiDung();
            	}
			}
		}).getChuyenBayDi(context, nOffset, placeId);
		
	}
    
	protected void xuLyKhongLayDuocNoiDung() {
		if(context != null){
			Toast.makeText(context, context.getString(R.string.viewhienthibaodientu_load_data_content_failed), Toast.LENGTH_SHORT).show();
			
		}
			
		
	}

	/**
	 * Merges one page. The first page, or any page that arrives while the list is empty, replaces
	 * duLieSanBay; later pages are appended, and an empty later page forces is_more off so paging
	 * stops. A null page changes nothing.
	 */
	private void xuLyDuLieu(CmSanBay tmp) {
		if(tmp != null){			
			if(iv != null && tmp.airportImage != null)
				iv.setUrl(DynamicPlaceServiceSecurity.getUrlBannerMayBay() + tmp.airportImage);
				
			if(duLieSanBay == null || duLieSanBay.airports == null || duLieSanBay.airports.size() == 0){
				duLieSanBay = tmp;
			}else{
				duLieSanBay.is_more = tmp.is_more;
				if(tmp.airports != null && tmp.airports.size() > 0){
					duLieSanBay.airports.addAll(tmp.airports);
				}else{
					duLieSanBay.is_more = false;
				}
			}
			// Re-arms paging only when more pages exist. After a failed page the gate stays
			// cleared, because the failure path does not touch it, until a later load succeeds.
			if(duLieSanBay.is_more){
    			bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
    		}else{
    			bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;
    		}
			timeHienTai = System.currentTimeMillis();
			adapter.notifyDataSetChanged();
			
		}
	}
	
	public void setImage(String url){
		if(iv != null && url != null){
			iv.setUrl(url);
		}
	}

	/**
	 * Departure counterpart of hienThiChuyenBayDen; clearing bDen here also switches row drawing
	 * and later paging to departures.
	 */
	public void hienThiChuyenBayDi(int placeId) {
		if(placeId != 0){
			int ChieuRong = ScreenInfo.getScreenWidth(context);	
			ViewDisplayPopupInforLocationInMap.nDoDaiViewHienThiAnhThucSu = ChieuRong*9/16;
			this.placeId = placeId + ""; 
			bDen = false;
			xoaToanBoDuLieuVaBatDauLoadMoi();
			getDuLieuChuyenBayDi(0);
		}	
		
	}

	/**
	 * Order matters: incrementing nLanTai first invalidates callbacks still in flight, and nulling
	 * duLieSanBay before notifyDataSetChanged makes getCount return 0, so the old rows vanish at
	 * once.
	 */
	private void xoaToanBoDuLieuVaBatDauLoadMoi() {
		nLanTai++;
		duLieSanBay = null;
		adapter.notifyDataSetChanged();
		showLoading();
	}

	/**
	 * Reads duLieSanBay directly, so its contents always follow the latest merge; getCount is 0
	 * while the data or its airports list is null.
	 */
	private class AdapterListMayBay extends BaseAdapter{
		
		public class ViewHolder{
			public TextView tvName;
			public TextView tvETA;
			public TextView tvETD;
			public TextView tvSTA;
			public TextView tvSTD;
			public TextView tvFromTo;
			public ImageView ivMore;
			public TextView tvTime;
		}

		@Override
		public int getCount() {
			return duLieSanBay != null && duLieSanBay.airports != null ? duLieSanBay.airports.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return duLieSanBay != null && duLieSanBay.airports.size() > position ? duLieSanBay.airports.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a view and attaches its ViewHolder only for new rows; recycled rows reuse
			// the holder stored in the tag.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_san_bay, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.item_san_bay_ten);
				vh.tvFromTo = (TextView) convertView.findViewById(R.id.item_san_bay_from_to);
				vh.tvETA = (TextView) convertView.findViewById(R.id.item_san_bay_eta);
				vh.tvETD = (TextView) convertView.findViewById(R.id.item_san_bay_etd);
				vh.tvSTA = (TextView) convertView.findViewById(R.id.item_san_bay_sta);
				vh.tvSTD = (TextView) convertView.findViewById(R.id.item_san_bay_std);
				vh.tvTime = (TextView) convertView.findViewById(R.id.item_san_bay_time);
				vh.ivMore = (ImageView) convertView.findViewById(R.id.item_san_bay_iv_more);
				convertView.setTag(vh);
			}
			try {
				final CmSanBay.ObjectSanBay group = duLieSanBay.airports.get(position);
				
				final ViewHolder vh = (ViewHolder) convertView.getTag();
				
				vh.tvName.setText(group.aircraftRegistration + "- " + group.aircraftType);
				
				// group.time starts as sta and is replaced by eta further down when eta contains
				// both a date part and a time part.
				group.time = group.sta;
				
				// Timestamps are split on the space into date and time, and the date is split on
				// '-'. For a value 'aa-bb cc' the date label is 'bb/aa' and the STA label uses
				// 'cc'. In departure mode the date label is overwritten below from std.
				String[]tach = group.sta.split(" ");
				String[]time = tach[0].split("-");
				vh.tvTime.setText(time[1] + "/" + time[0]);
				
				if(bDen){					
					vh.tvFromTo.setText(ViewDisplayPopupInforLocationInMap.convertTenSanBay(group.from_) + " -->");
				}else{
					vh.tvFromTo.setText("-->" + ViewDisplayPopupInforLocationInMap.convertTenSanBay(group.to_));
				}
				
				vh.tvSTA.setText("STA: " +  tach[1]);
				
				tach = group.std.split(" ");
				vh.tvSTD.setText("STD: " +  tach[1]);
				
				if(!bDen){					
					String[] time1 = tach[0].split("-");
					vh.tvTime.setText(time1[1] + "/" + time1[0]);
				}
				
				tach = group.eta.split(" ");
				// An eta with no space leaves tach with one element, so tach[1] throws and the
				// label falls back to the whole string; ETD handles the same case the same way.
				try {
					vh.tvETA.setText("ETA: " +  tach[1]);
					if(tach.length > 1){
						group.time = group.eta;							
					}
				} catch (Exception e) {
					vh.tvETA.setText("ETA: " + group.eta);
				}
				
				tach = group.etd.split(" ");
				try {
					vh.tvETD.setText("ETD: " +  tach[1]);
				} catch (Exception e) {
					vh.tvETD.setText("ETD: " + group.etd);
				}
				
				// The background and ivMore are reset on every bind because a recycled row may
				// still carry another row's state.
				convertView.setBackgroundColor(Color.TRANSPARENT);
				vh.ivMore.setVisibility(View.GONE);
				
				// A click fetches details only in arrival mode and only while ivMore is visible,
				// using the registration of the row bound here.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(bDen){	
							if(vh.ivMore.getVisibility() == View.VISIBLE){
								getThongTinChiTiet1MayBay(group.aircraftRegistration);
							}							
						}
					}
				});
				
			} catch (Exception e) {
				// Any other parse or index failure for this row is printed, and the row is
				// returned with whatever fields were already set.
				e.printStackTrace();
			}
			
			
			
			return convertView;
		}

	}
	
	/**
	 * Shows the spinner, fetches one aircraft by registration and passes it to the listener only
	 * when its trails value is non-empty; otherwise it shows a toast. Unlike the list loads, this
	 * reply is not checked against nLanTai.
	 */
	protected void getThongTinChiTiet1MayBay(String aircraftRegistration) {
		showLoading();
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object object, boolean isSuccess) {
				hideLoading();
				VMLog.e(TAG, "===========ok===============");
				if(isSuccess){
            		CmAirPlane.ObjectAirPlane tmp = (CmAirPlane.ObjectAirPlane) object;
            		if(tmp != null && tmp.trails != null && tmp.trails.length() > 0){
	            		VMLog.e(TAG, "===========ok=====co history==========");
	            		if(listener != null){
	            			listener.ViewDisplaySanBayListener_showHanhTrinhMayBay(tmp);
	            		}
            		}else{
            			Toast.makeText(context, "Không có thông tin", Toast.LENGTH_SHORT).show();
            		}
            	}
			}
		}).getThongTinChiTiet1MayBay(context,aircraftRegistration);
		
	}

	public interface ViewDisplaySanBayListener{
		public void ViewDisplaySanBayListener_close();
		public void ViewDisplaySanBayListener_showHanhTrinhMayBay(CmAirPlane.ObjectAirPlane tmp);
	}
	
	/**
	 * Parses a 'MM-dd-yyyy hh:mm:ss' string into epoch milliseconds and returns 0 when parsing
	 * fails.
	 */
	private long getTimeInmili(String time) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss");
		long millis = 0;
		
		try {
			Date date = formatter.parse(time);
			millis = date.getTime();
			return millis;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	
	}
	
	/**
	 * Changes visibility only when the current state differs, so repeated calls have no further
	 * effect.
	 */
	public void showLoading(){
		if(progressBar != null && progressBar.getVisibility() == View.GONE){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLoading(){
		if(progressBar != null && progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private int currentVisibleItemCount;
    private int currentScrollState;
    private int currentFirstVisibleItem;

	// Loads the next page once scrolling stops and more items are available.
	private void isScrollCompleted() {
		// Loads when the list is idle, the first visible position is above 0 (the list has
		// scrolled past its first row, the header) and the gate is open. No check is made that the
		// end of the list is near. The gate is closed before addMoreListItem, so later idle events
		// do nothing until the page arrives.
		nTongItem = (currentVisibleItemCount + currentFirstVisibleItem);
		if (this.currentVisibleItemCount > 0 && this.currentFirstVisibleItem > 0
				&& this.currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && bAddMoreItemStatus) {

			bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;

			addMoreListItem();

		}
	}
	
	/**
	 * onScroll only records the visible range. The load decision runs in onScrollStateChanged,
	 * which fires when the state changes, for example to idle.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState = scrollState;
            isScrollCompleted();
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			currentFirstVisibleItem = firstVisibleItem;
            currentVisibleItemCount = visibleItemCount;
		}
	};
	
	/**
	 * Uses the loaded item count as the offset, so with 20 rows loaded the next request asks for
	 * offset 20. The mode follows bDen, so paging continues the current arrival or departure list.
	 */
	public void addMoreListItem() {
		if(adapter != null){
			if(bDen){
				getDuLieuChuyenBayDen(adapter.getCount());
			}else{
				getDuLieuChuyenBayDi(adapter.getCount());
			}	
		}			
	}

	
}
