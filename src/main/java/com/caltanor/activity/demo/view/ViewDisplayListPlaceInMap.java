/*
 * Shows a list of PlaceVM rows in a pull-to-refresh list, with a progress bar and a time-range
 * panel, all inflated into this RelativeLayout. The owning screen pushes data in with initData and
 * initDataDinhViRieng and removes groups of rows by their flags with the xoa methods. The danhDau
 * methods and setSelectStore mark one row as selected and store its index in nViTriSelect; getView
 * reads that index to highlight the row, and showFocus scrolls to it. Pulling up from the end of
 * the list and clicking a row call back to the listener. The methods here that change items call
 * notifyDataSetChanged afterwards so the adapter redraws.
 */
package com.caltanor.activity.demo.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmPlace.PlaceVM;
import com.caltanor.activity.demo.view.customer.ViewDisplayCategoryTreeStyle;
import com.caltanor.activity.map.fragment.widget.TimePanelFromTo;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.setting.ConfigParameterActivity;

import common.VMLog;

import java.util.ArrayList;

public class ViewDisplayListPlaceInMap extends RelativeLayout {
	private final String TAG = "ViewDisplayListPlaceInMap";
	private PullToRefreshListView lvPull;
	private ListView lv;
	private AdapterListStoreInMap adapter;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private Activity context;
	private RelativeLayout panelTimeSearch;
	/**
	 * The one list behind the adapter, where null counts as zero rows; lists added by
	 * initDataDinhViRieng share their PlaceVM objects with it.
	 */
	public ArrayList<PlaceVM> items;
	/**
	 * Last values reported by onScrollListener; isScrollCompleted reads them.
	 */
	private int currentFirstVisibleItem, currentScrollState, currentVisibleItemCount;
	public static final boolean ADD_MORE_ITEM_STATUS_NONE = false;
	public static final boolean ADD_MORE_ITEM_STATUS_OK = true;
	/**
	 * Lets isScrollCompleted request more rows only once; initData sets it back to OK.
	 */
	public boolean bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
	/**
	 * Index just past the last visible row, computed in isScrollCompleted; for example, first
	 * visible 10 with 8 visible gives 18.
	 */
	public int nTongItem = 0;
	private ProgressBar progressBar;
	private View layout_2;
	/**
	 * Adapter position of the highlighted row, where -1 means none; setSelectStore, the danhDau
	 * methods, initDataDinhViRieng and row clicks write it, and getView and showFocus read it.
	 */
	public int nViTriSelect = -1;
	/**
	 * The context must be an Activity because the field is used to inflate, to build
	 * TimePanelFromTo and to resolve addresses on click.
	 */
	public ViewDisplayListPlaceInMap(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	public ViewDisplayListPlaceInMap(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public ViewDisplayListPlaceInMap(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	private void initView() {
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// Inflating with this as the root attaches the layout as a child and returns this, so
		// layout_2 is this view.
		layout_2 = layoutInflater.inflate(R.layout.view_display_list_product_of_store, this);
		panelTimeSearch = (RelativeLayout) layout_2.findViewById(R.id.view_display_list_product_of_store_panel_search_time);
		// The panel's search button passes the chosen range to actionSearchGioiHanLichSu.
		timePanelFromTo = new TimePanelFromTo(context, new TimePanelFromTo.TimePanelFromToListener() {			
			@Override
			public void onSearchButtonOnClicked(long timeFrom, long timeTo) {
				actionSearchGioiHanLichSu(timeFrom, timeTo);				
			}
		});
		// panelTimeSearch must be found before this call; the panel is hidden again at the end of
		// initView.
		panelTimeSearch.addView(timePanelFromTo);
		progressBar = (ProgressBar) layout_2.findViewById(R.id.view_display_list_product_of_store_progressbar);
		lvPull = (PullToRefreshListView) layout_2.findViewById(R.id.view_display_list_product_of_store_lv);
		lv = lvPull.getRefreshableView();
		// Only the pull-up gesture at the end of the list is enabled, which is why
		// onPullDownToRefresh is empty.
		lvPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// If no listener is set yet, the pull does nothing and the refresh indicator stays
				// until refresh() ends it.
				if(listener != null){
					listener.onAddMore();
				}
			}
		});
		// The adapter constructor calls initImageLoader, so the image loader and its options are
		// set up here.
		adapter = new AdapterListStoreInMap();
		lv.setAdapter(adapter);
		// ẩn view timkiem thời gian
		hideViewTimKiemTheoThoiGianLichSuDinhVi();
	}
	public interface ViewDisplayListPlaceInMapListener{
		void onClickItem(PlaceVM item);
		void onClickItemShowMap(PlaceVM item);
		void onAddMore();
		void onAddMoiLichSuDinhViRieng(ArrayList<PlaceVM> arrItems);
	}
	private ViewDisplayListPlaceInMapListener listener;
	private TimePanelFromTo timePanelFromTo;
	/**
	 * Runs only when items exists and itemsLichSuDinhViRieng has entries. It removes every row
	 * flagged isThem and isHistoryDynamic, then re-adds source entries whose address text parses
	 * to a time in the inclusive range. Example: range 1000..2000 with entry times 900, 1500 and
	 * 2000 re-adds the last two.
	 */
	protected void actionSearchGioiHanLichSu(long timeFrom, long timeTo) {
		if(items != null && itemsLichSuDinhViRieng != null && itemsLichSuDinhViRieng.size() > 0){
			// Walks backwards so remove(i) does not shift rows still to be checked.
			for(int i = items.size() - 1; i >= 0; i--){
				if(items.get(i).isThem && items.get(i).isHistoryDynamic){
					items.remove(i);
				}
			}
			if(adapter != null) adapter.notifyDataSetChanged();
			ArrayList<PlaceVM> arrTemp = new ArrayList<PlaceVM>();
			for(int i = 0; i < itemsLichSuDinhViRieng.size(); i++){
				// For these entries the address field holds a time string, and
				// Data.getMillisecondsByString turns it into milliseconds.
				long time = Data.getMillisecondsByString(itemsLichSuDinhViRieng.get(i).address);
				if(time >= timeFrom && time <= timeTo){
					arrTemp.add(itemsLichSuDinhViRieng.get(i));
					items.add(itemsLichSuDinhViRieng.get(i));
				}
			}
			// The listener hears about the filtered entries only when at least one matched.
			if(listener != null && (arrTemp != null && arrTemp.size() > 0)){
				listener.onAddMoiLichSuDinhViRieng(arrTemp);
			}
		}
		// thiết lập lại adapter
		if(adapter != null) adapter.notifyDataSetChanged();
		lv.invalidate();
	}
	private void hideViewTimKiemTheoThoiGianLichSuDinhVi(){
		if(panelTimeSearch != null)panelTimeSearch.setVisibility(View.GONE);
	}
	/**
	 * Shows the panel and preloads it with the given range; the panel is hidden again by initView
	 * and xoaHistory.
	 */
	public void showViewTimKiemTheoThoiGianLichSuDinhVi(long timeFrom, long timeTo){
		if(panelTimeSearch != null){
			panelTimeSearch.setVisibility(View.VISIBLE);
			if(timePanelFromTo != null){
				timePanelFromTo.setTime(timeFrom, timeTo);
			}
		}
	}
	/**
	 * Records scroll position and state; each state change runs isScrollCompleted.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState = scrollState;
			isScrollCompleted();
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			currentFirstVisibleItem = firstVisibleItem;
			currentVisibleItemCount = visibleItemCount;		
		}	
	};
	/*
	* kểm tra có hiển thị hết dữ liệu
	*/
	private void isScrollCompleted() {
		// More rows are requested only when the list is idle, has scrolled off its first row, and
		// the visible end reaches the last row or the one before it.
		nTongItem = currentFirstVisibleItem + currentVisibleItemCount;
			// in this way I detect if there's been a scroll which has completed
	        // but didn't start from the top, but instead from the bottom
			if ((currentVisibleItemCount > 0 && currentFirstVisibleItem > 0) && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Example: 20 rows, first visible 12, 8 visible gives 20 >= 19, so more rows are
				// requested.
				if (nTongItem >= adapter.getCount() - 1 && bAddMoreItemStatus == ADD_MORE_ITEM_STATUS_OK) {
					// The flag is cleared before the callback so later idle events do not ask
					// again until initData arrives.
					bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;
					// them du lieu ?
		            addMoreListItem();
		        }
			}
	}
	/**
	 * Public entry that asks the listener for more rows, the same request a pull-up makes.
	 */
	public void addMoreListItem(){
		if(listener != null) listener.onAddMore();
	}
	public ArrayList<PlaceVM> getItems() {
		return items;
	}
	/**
	 * Clears first and calls refresh so the adapter redraws empty, then nulls items so the next
	 * initData adopts its argument. clear() empties the list object that initData stored.
	 */
	public void reset(){
		if(items != null) items.clear();
		refresh();
		items = null;
	}
	/**
	 * The first call keeps the caller's list by reference and later calls append to it, so the
	 * caller's list and items are the same object. A null argument on the first call leaves items
	 * null.
	 */
	public void initData(ArrayList<PlaceVM> item){
		if(items == null){
			items = item;
		}else{
			items.addAll(item);
		}
		bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
		if(adapter != null)adapter.notifyDataSetChanged();
	}
	public ArrayList<PlaceVM> itemsLichSuDinhViRieng;
	/**
	 * A null argument is ignored. When items already has rows, nViTriSelect points at the first
	 * appended row; for example, 10 existing rows and 5 new ones give 10, and showFocus then
	 * selects row 7.
	 */
	public void initDataDinhViRieng(ArrayList<PlaceVM> item){
		if(item != null){
			// When items was null, items gets its own copy of the entries, so removing from one
			// does not remove from the other.
			itemsLichSuDinhViRieng = item;
			if(items == null){
				items = new ArrayList<PlaceVM>(item);
			}else{
				nViTriSelect = items.size();
				items.addAll(item);
			}
			if(adapter != null)adapter.notifyDataSetChanged();
			showFocus();
		}
	}
	/**
	 * Ends a running pull-to-refresh indicator before redrawing, so pull-ups that the listener
	 * answers end here.
	 */
	public void refresh(){
		if(lvPull != null){
			if(lvPull.isRefreshing())lvPull.onRefreshComplete();
		}
		if(adapter != null)adapter.notifyDataSetChanged();
	}
	/**
	 * Scrolls so the selected row sits up to three rows below the top; 10 selects 7, and 2 selects
	 * 2. A value of -1 is passed on unchanged.
	 */
	public void showFocus(){
		if(nViTriSelect > 3){
			setListviewSelection(lv, nViTriSelect-3);
		}else{
			setListviewSelection(lv, nViTriSelect);
		}
		
	}
	/**
	 * Selects rows whose placeId, as a string, equals id and that are flagged isThem and
	 * isDinhViRieng, and clears isSelect on all others. When several match, the last one sets
	 * nViTriSelect. When none match, nViTriSelect keeps its old value. id must not be null while
	 * items has rows.
	 */
	public void danhDauViTriDinhViRieng(String id){
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				if(id.equals(""+items.get(i).placeId) && items.get(i).isThem && items.get(i).isDinhViRieng){
					items.get(i).isSelect = true;
					nViTriSelect = i;
				}else{
					items.get(i).isSelect = false;
				}
			}
		}
		if(adapter != null)adapter.notifyDataSetChanged();
		showFocus();
	}
	/**
	 * Works like danhDauViTriDinhViRieng but matches rows flagged isDinhViCongCong.
	 */
	public void danhDauViTriDinhViCongCong(String id){
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				if(id.equals(""+items.get(i).placeId) && items.get(i).isThem && items.get(i).isDinhViCongCong){
					items.get(i).isSelect = true;
					nViTriSelect = i;
				}else{
					items.get(i).isSelect = false;
				}
			}
		}
		if(adapter != null)adapter.notifyDataSetChanged();
		// show highlight
		showFocus();
	}
	/**
	 * Posting defers the work until the list has handled pending layout. getChildAt counts from
	 * the first child on screen, so v is found only when pos is below the number of laid-out
	 * children.
	 */
	public void setListviewSelection(final ListView list, final int pos) {
	    list.post(new Runnable() {
	        public void run() {
	            list.setSelection(pos);

	            View v = list.getChildAt(pos);

	            if (v != null) {
	                v.requestFocus();
	            }
	        }
	    });
	}
	public void setListener(ViewDisplayListPlaceInMapListener listener) {
		this.listener = listener;
	}
	private void initImageLoader() {
		// Data.khoiTaoImageloader returns the loader to keep. One default drawable serves as the
		// stub, empty-URI and failure image, and RGB_565 bitmaps use two bytes per pixel.
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.search_ic_item_search_default)
				.showImageForEmptyUri(R.drawable.search_ic_item_search_default)
				.showImageOnFail(R.drawable.search_ic_item_search_default)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	public void showLoading(){
		// Only switches from GONE, so a bar set to INVISIBLE stays INVISIBLE.
		if(progressBar != null && progressBar.getVisibility() == View.GONE){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	public void hideLoading(){
		if(progressBar != null && progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
	}
	/*
	 * đánh dấu chư cho store đang được xem chi tiết
	 */
	public void setSelectStore(PlaceVM item){
		// Matches rows by placeId with ==, marks matches and clears others. The last match sets
		// nViTriSelect. Unlike the danhDau methods it does not scroll.
		if(item != null && items != null){
			for(int i = 0; i < items.size(); i++){
				if(items.get(i).placeId == item.placeId){
					VMLog.e(TAG,"setSelectStore : ============================ id = id");
					items.get(i).isSelect = true;
					nViTriSelect = i;
				}else{
					items.get(i).isSelect = false;
				}
			}
			if(adapter != null)adapter.notifyDataSetChanged();
		}
	}
	/**
	 * xoá history
	 */
	public void xoaHistory(){
		// Removes the same rows as actionSearchGioiHanLichSu and then drops the source list, so
		// later time searches do nothing until initDataDinhViRieng supplies new entries. The panel
		// is hidden in every case.
		if(items != null && itemsLichSuDinhViRieng != null && itemsLichSuDinhViRieng.size() > 0){
			for(int i = items.size() - 1; i >= 0; i--){
				if(items.get(i).isThem && items.get(i).isHistoryDynamic){
					items.remove(i);
				}
			}
			if(adapter != null)adapter.notifyDataSetChanged();
			// This empties the list object passed to initDataDinhViRieng, because the field holds
			// that same reference.
			itemsLichSuDinhViRieng.clear();
			itemsLichSuDinhViRieng = null;
		}
		hideViewTimKiemTheoThoiGianLichSuDinhVi();
	}
	/**
	 * xoá cong cong
	 */
	public void xoaDinhViCongCong() {
		// Removes rows flagged isThem and isDinhViCongCong. nViTriSelect is not changed, so the
		// highlight stays at the same index.
		if(items != null){
			for(int i = items.size() - 1; i >= 0; i--){
				if(items.get(i).isThem && items.get(i).isDinhViCongCong){
					items.remove(i);
				}
			}
			if(adapter != null)adapter.notifyDataSetChanged();
		}
	}
	/**
	 * xoá dinh vi rieng
	 */
	public void xoaDinhViRieng() {
		// Removes rows flagged isThem and isDinhViRieng. nViTriSelect is not changed.
		if(items != null){
			for(int i = items.size() - 1; i >= 0; i--){
				if(items.get(i).isThem && items.get(i).isDinhViRieng){
					items.remove(i);
				}
			}
			if(adapter != null)adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Matches createdTime against the address text of history rows. On a match it also stores
	 * sDiaChi as the resolved address that getView shows as the row title.
	 */
	public void danhDauViTriLichSuDinhViRieng(String createdTime, String sDiaChi) {
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				// isSelect
				if(createdTime.equals(""+items.get(i).address) && items.get(i).isThem && items.get(i).isHistoryDynamic){
					items.get(i).isSelect = true;
					// Concatenating with "" turns a null sDiaChi into the text "null".
					items.get(i).diaChiCuTheTheoGGM = "" + sDiaChi;
					nViTriSelect = i;
				}else{
					items.get(i).isSelect = false;
				}
			}
		}
		if(adapter != null)adapter.notifyDataSetChanged();
		// show
		showFocus();
	}
	public void xoaMayBay() {
		// Removes rows flagged isThem and isMayBay, with the same backward walk as the other xoa
		// methods.
		if(items != null){
			for(int i = items.size() - 1; i >= 0; i--){
				if(items.get(i).isThem && items.get(i).isMayBay){
					items.remove(i);
				}
			}
			if(adapter != null)adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Like the other danhDau methods, but rows are matched by name and must be flagged isMayBay;
	 * sName must not be null while items has rows.
	 */
	public void danhDauViTriMayBay(String sName) {
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				if(sName.equals(items.get(i).name) && items.get(i).isThem && items.get(i).isMayBay){
					items.get(i).isSelect = true;
					nViTriSelect = i;
				}else{
					items.get(i).isSelect = false;
				}
			}
		}
		if(adapter != null)adapter.notifyDataSetChanged();
		// show
		showFocus();
		
	}
	//================================ ADAPTER ========================================
	private class AdapterListStoreInMap extends BaseAdapter {
		
		
		public AdapterListStoreInMap() {
			initImageLoader();
		}
		@Override
		public int getCount() {
			// A null items list shows as an empty list.
			return items != null ? items.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return items != null && items.size() > position ? items.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows cache their child views in a ViewHolder tag, and recycled rows reuse it.
			// Any property set only in some branches below keeps its value from the row's earlier
			// use.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.result_item, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.search_result_title);
				vh.tvAddress = (TextView) convertView.findViewById(R.id.search_result_address);
				vh.tvDistance = (TextView) convertView.findViewById(R.id.search_result_distance);
				vh.tvDistanceBDS = (TextView) convertView.findViewById(R.id.search_result_distance_bds);
				vh.img = (ImageView) convertView.findViewById(R.id.result_item_iv);
				vh.ivChat = (ImageView) convertView.findViewById(R.id.search_result_iv_chat);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.search_result_price);
				vh.tvArea = (TextView) convertView.findViewById(R.id.search_result_area);
				vh.panelGiaDienTich = (RelativeLayout) convertView.findViewById(R.id.search_result_panel_gia_dien_tich);
				vh.panelChinh = (LinearLayout) convertView.findViewById(R.id.result_item_panel_chinh);

				convertView.setTag(vh);
			}
			// getCount bounds position by items.size(), so this get stays in range.
			final PlaceVM group = items.get(position);
			VMLog.d("dev_user", "group : " + group.toString());
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvName.setText(group.name);
			vh.tvAddress.setText(group.address);
			// chat
			if(group.chat != null && group.chat.length() > 0){
				vh.ivChat.setVisibility(View.VISIBLE);
			}else{
				vh.ivChat.setVisibility(View.GONE);
			}
			try {
				// Rows with isThem false show an icon chosen by their first category. Rows with
				// isThem true show the icon for whichever flag is set.
				if(!group.isThem){
					// cac quang cao khach hang
					if (group.categories.length > 0) {
						// The default case sets nothing, so a recycled row keeps its previous
						// image.
						switch (group.categories[0]) {
						case 113:
							vh.img.setImageResource(R.drawable.flag_cateid_113_select);
							break;
						case 121:
							vh.img.setImageResource(R.drawable.flag_cateid_1_select);
							vh.img.setImageResource(R.drawable.flag_cateid_122_select);
							break;
						case 122:
							vh.img.setImageResource(R.drawable.flag_cateid_122_select);
							break;
						case 202:
						case 234:
							vh.img.setImageResource(R.drawable.flag_cateid_234_select);
							break;
						case 205:
						case 240:
							vh.img.setImageResource(R.drawable.flag_cateid_240_select);
							break;
						case 206:
							vh.img.setImageResource(R.drawable.flag_cateid_206_select);
							break;
						case 221:
							vh.img.setImageResource(R.drawable.flag_cateid_223_select);
							break;
						case 303:
							vh.img.setImageResource(R.drawable.flag_cateid_3_select);
							break;
						case 310:
							vh.img.setImageResource(R.drawable.flag_nhieu_viec_lam_select);
							break;
						case 404:
						case 406:
							vh.img.setImageResource(R.drawable.flag_cateid_16_select);
							break;
						case 409:
							vh.img.setImageResource(R.drawable.flag_cateid_404_select);
							break;
						case 411:
							vh.img.setImageResource(R.drawable.flag_cateid_411_select);
							break;
						case 502:
						case 1607:
							vh.img.setImageResource(R.drawable.flag_cateid_502_select);
							break;
						case 504:
							vh.img.setImageResource(R.drawable.flag_cateid_504_select);
							break;
						case 601:
							vh.img.setImageResource(R.drawable.flag_cateid_6);
							break;
						case 602:
							vh.img.setImageResource(R.drawable.flag_cateid_602_select);
							break;
						case 603:
							vh.img.setImageResource(R.drawable.flag_601_select);
							break;
						case 703:
							vh.img.setImageResource(R.drawable.flag_cateid_7_select);
							break;
						case 813:
							vh.img.setImageResource(R.drawable.flag_cateid_8_select);
							break;
						case 909:
						case 1003:
						case 1014:
						case 1015:
						case 1017:
							vh.img.setImageResource(R.drawable.flag_cateid_1010_select);
							break;
						case 1010:
						case 1016:
							vh.img.setImageResource(R.drawable.flag_cateid_1010_select);
							break;
						case 1701:
						case 1702:
						case 1703:
						case 1704:
						case 1705:
						case 1706:
						case 1707:
						case 1708:
						case 1709:
							vh.img.setImageResource(R.drawable.flag_cateid_17_select);
							break;
						case 1902:
							vh.img.setImageResource(R.drawable.flag_cateid_1902_select);
							break;

						default:
							break;
						}
					}
					vh.tvDistance.setVisibility(View.VISIBLE);
					vh.img.setVisibility(View.VISIBLE);
				}else{
					// cac dinh vi
					if(group.isHistoryDynamic){
						// The title is the address time string, unless a resolved address exists.
						// In that case the title is the resolved address with "District" and
						// "province" removed, and the time moves to the second line.
						vh.img.setImageResource(group.fLag);
						vh.img.setVisibility(View.INVISIBLE);
						vh.tvName.setText(group.address);
						vh.tvAddress.setText("");
						if(group.diaChiCuTheTheoGGM != null && group.diaChiCuTheTheoGGM.length() > 0){
							vh.tvName.setText(group.diaChiCuTheTheoGGM.replace("District", "").replace("province", ""));
							vh.tvAddress.setText(group.address);
						}
					}else if(group.isDinhViRieng){ 
						vh.img.setVisibility(View.VISIBLE);
						vh.img.setImageResource(group.fLag);
					}else if(group.isMayBay){ 
						vh.img.setVisibility(View.VISIBLE);
						vh.img.setImageResource(group.indexfLag);
					}else if(group.isDinhViCongCong){ 
						vh.img.setVisibility(View.VISIBLE);
						// Two-level table lookup: fLag picks the row and indexfLag the column.
						vh.img.setImageResource(ViewDisplayCategoryTreeStyle.arrListChiTietIdFlagSelect[group.fLag][group.indexfLag]);
					}
					vh.tvDistance.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			//=== set distance
			try {
				// If rounding throws, the unrounded distance is kept.
				group.distance = Data.roundTwoDecimals(group.distance);
			} catch (Exception e) {
			}
			
			String distance = group.distance + "";
			// Cut to six characters, so "1234.567" shows as "1234.5"; the lower-cased unit goes on
			// the next line.
			if(distance.length() > 6)distance = distance.substring(0, 6);
			vh.tvDistance.setText(distance + "\n" + ConfigParameterActivity.DON_VI_TINH_KHOANG_CACH.toLowerCase());
			// tvDistanceBDS shows the first five characters of uptime, trimmed, with dashes turned
			// into slashes; "ab-cdefg" becomes "ab/cd". A null uptime is caught and shown as null
			// text.
			if(!group.isViecLamTimViec && group.isBatDongSan){
				vh.tvDistanceBDS.setVisibility(View.VISIBLE);
				String sTime = group.uptime;
				try {
					if (sTime.length() > 5) {
						sTime = sTime.substring(0, 5).trim();
						sTime = sTime.replace("-", "/");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				vh.tvDistanceBDS.setText(sTime);
			}
			// Set when price or area is missing; it decides below whether the price/area panel
			// appears.
			boolean gonepanelGiaDienTich = false;
			if(group.price != null){
				vh.tvPrice.setVisibility(View.VISIBLE);
				vh.tvPrice.setText(group.price);
			}else{
				vh.tvPrice.setVisibility(View.GONE);
				gonepanelGiaDienTich = true;
			}
			if(group.area != null){
				// For isViecLamTimViec rows the area goes into tvDistanceBDS, cut to five
				// characters with dashes turned into slashes.
				if(group.isViecLamTimViec){
					vh.tvDistanceBDS.setVisibility(View.VISIBLE);
					String sTime = group.area + "";
					try {
						if (sTime.length() > 5) {
							sTime = sTime.substring(0, 5);
						}
						sTime = sTime.replace("-", "/");
					} catch (Exception e) {
						e.printStackTrace();
					}
					vh.tvDistanceBDS.setText(sTime);
				}else{
					vh.tvArea.setVisibility(View.VISIBLE);
					vh.tvArea.setText(group.area);
				}
			}else{
				vh.tvArea.setVisibility(View.GONE);
				gonepanelGiaDienTich = true;
			}
			// dateStart replaces the area text for isViecLamTimViec rows; a value of five
			// characters or fewer leaves the text empty.
			if(group.dateStart != null && group.isViecLamTimViec){
				String sTime = "";
				try {
					if (group.dateStart.length() > 5) {
						sTime = group.dateStart.substring(0, 5);
						sTime = sTime.replace("-", "/");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				vh.tvArea.setVisibility(View.VISIBLE);
				vh.tvArea.setText(sTime);
			}
			// set background
			if(nViTriSelect == (position)){
				vh.panelGiaDienTich.setBackgroundColor(0xFF7FB5BF);
				vh.tvArea.setTextColor(Color.WHITE);
				vh.tvPrice.setTextColor(Color.WHITE);
				vh.tvDistanceBDS.setTextColor(Color.WHITE);
				vh.tvArea.setTypeface(null, Typeface.BOLD);
				vh.tvPrice.setTypeface(null, Typeface.BOLD);
				vh.tvDistanceBDS.setTypeface(null, Typeface.BOLD);
				vh.panelChinh.setBackgroundColor(0xFFC5EBF9);
				nViTriSelect = position;
				// A selected history row gets the same title and address logic as in the icon
				// branch above; a non-empty resolved address moves to the title.
				if(group.isThem && group.isHistoryDynamic){
					vh.tvName.setText(group.address);
					if(group.diaChiCuTheTheoGGM != null)vh.tvAddress.setText(group.diaChiCuTheTheoGGM.replace("District", "").replace("province", ""));
					if(group.diaChiCuTheTheoGGM != null && group.diaChiCuTheTheoGGM.length() > 0){
						vh.tvName.setText(group.diaChiCuTheTheoGGM.replace("District", "").replace("province", ""));
						vh.tvAddress.setText(group.address);
					}
				 }
			}else{
				// set mau chi tet chu bth
				vh.tvArea.setTextColor(0xFF111111);
				// Unselected rows get dark normal text and transparent backgrounds, which undoes
				// any highlight from recycling.
				vh.tvPrice.setTextColor(0xFF111111);
				vh.tvDistanceBDS.setTextColor(0xFF111111);
				vh.tvArea.setTypeface(null, Typeface.NORMAL);
				vh.tvPrice.setTypeface(null, Typeface.NORMAL);
				vh.tvDistanceBDS.setTypeface(null, Typeface.NORMAL);
				vh.panelChinh.setBackgroundColor(0x00000000);
				convertView.setBackgroundColor(0x00000000);
				vh.panelGiaDienTich.setBackgroundColor(0xFFEDF7FA);
			}
			
			// Rows with neither isBatDongSan nor isViecLamTimViec never show the price/area panel.
			// For the others the panel appears only when both price and area exist and floor is
			// not positive.
			if(!group.isBatDongSan && !group.isViecLamTimViec){
				vh.tvDistance.setVisibility(View.VISIBLE);
				vh.panelGiaDienTich.setVisibility(View.GONE);
			}else{
				if(!gonepanelGiaDienTich){ //= khong goi la panelGiaDienTich co mau de bao gia va cho thue
					vh.tvDistanceBDS.setVisibility(View.VISIBLE);
					vh.tvDistance.setVisibility(View.VISIBLE);
					vh.panelGiaDienTich.setVisibility(View.VISIBLE);
					if(group.floor > 0){ // co floor >>
						vh.panelGiaDienTich.setVisibility(View.GONE);
						vh.tvDistance.setVisibility(View.VISIBLE);
					}
				}else{
					vh.panelGiaDienTich.setVisibility(View.GONE);
					vh.tvDistance.setVisibility(View.VISIBLE);
				}
			}
			
			
			// Clicks do nothing while no listener is set. Otherwise the click marks the row,
			// resolves a missing address for history rows from their coordinates, calls the
			// listener and redraws with the new highlight.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						// set vi tri select
						nViTriSelect = position;
						// setSelectStore overwrites nViTriSelect with the last index sharing this
						// placeId, so equal placeIds can move the highlight away from position.
						setSelectStore(group);
						if(group.isThem){
							items.get(position).isSelect = true;
							// The address is looked up during the click, before the listener is
							// called, and kept on the item for later draws.
							if(group.isHistoryDynamic && (group.diaChiCuTheTheoGGM == null || group.diaChiCuTheTheoGGM.length() == 0))items.get(position).diaChiCuTheTheoGGM = ServiceDynamicLocation.getAddressFromLocation(context, group.latitude, group.longtitude);
						}
						listener.onClickItemShowMap(group);
						refresh();
					}
				}
			});
			return convertView;
		}
		/**
		 * Holds the child views of one row so getView does not search for them each time.
		 */
		public class ViewHolder {
			public TextView tvDistance;
			public TextView tvDistanceBDS;
			public TextView tvArea;
			public ImageView ivChat;
			public TextView tvPrice;
			public RelativeLayout panelGiaDienTich;
			public LinearLayout panelChinh;
			public TextView tvName;
			public TextView tvAddress;
			public ImageView img;
		}
	}
	
}
