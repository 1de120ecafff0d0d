/*
 * Shows a list of location entries and, beside it, a popup panel of district entries with
 * coordinates for the row the user taps. The adapter draws itemsFull and highlights the row whose
 * selected flag is set. A row click marks that row selected and reports it through onClickItem.
 * The caller is then expected to pass a district array and the tapped view to showPopup, which
 * builds the panel and sizes it from the on-screen rectangles of this view and the tapped row. A
 * district tap is reported through onSelectItem, and a list scroll or hidePopup hides the panel
 * again.
 */
package com.caltanor.activity.demo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.data.ItemUBNDQuanHuyen;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.view.customer.popup.ActionItem;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;

import java.util.ArrayList;

public class ViewDisplayListLocationToFind extends RelativeLayout {

	public final String TAG = "ViewDisplayListLocationToFind";

	private View layout;
	private AdapterListLocationToFind adapter;
	private ListView lv;

	/**
	 * Background of the list row whose item is selected; MA_MAU_SELECT_CON below marks the popup
	 * entry whose title matches the title passed to showPopup.
	 */
	private final int MA_MAU_SELECT = 0xff57d871;
	private final int MA_MAU_SELECT_CON = 0xff2377bc;

	// row trong popup
	private LinearLayout panelPopup;

	/**
	 * A value below 10, including the default 0, makes showPopup size the popup as two thirds of
	 * this view's width minus 42; otherwise the popup gets this view's width minus this value.
	 */
	private int dWidthPopup = 0;

	/**
	 * Set by showPopup to the top of this view's rectangle, so that nPaddingTop becomes the tapped
	 * row's offset inside this view.
	 */
	private int nKhoangCanhToiDinhManHinh = 0; // panel với man hinh luc dc click
	private int nSoLuongItemPopupHienTai = 1;
	private int nPaddingBottom = 10;
	private int nPaddingTop = 0;

	/**
	 * Assumed height of one popup row, in the same units as Data.HEIGHT and the Rect coordinates;
	 * every popup height calculation uses it instead of the measured row height.
	 */
	private final int DO_DAI_ITEM_POPUP = 84; // do dai item (phai fix cung cai
												// nay)
	private int nDoDaiView = 0; // do dai view
	/**
	 * Recomputed by calcPaddingBottom on every showPopup before it is read, so the 5 only holds
	 * until the first popup.
	 */
	private int nSoLuongItemCoTheHienThi = 5;
	private ViewDisplayItemDistrictPopup tv[];

	/**
	 * Held by reference from initData, so the selected flags written here change the caller's
	 * ActionItem objects.
	 */
	private ArrayList<ActionItem> itemsFull; // danh sach tinh thanh, quan huyen
	private QuickAction quickActionTinhThanh;
	private Activity activity;

	private ViewDisplayListLocationToFindListener listener;

	/**
	 * Every constructor keeps the Activity, because inflation, adapter rows, popup views and the
	 * animation all use it as their context.
	 */
	public ViewDisplayListLocationToFind(Activity c) {
		super(c);
		activity = c;
		initView();
	}

	public ViewDisplayListLocationToFind(Activity c, AttributeSet attrs) {
		super(c, attrs);
		activity = c;
		initView();
	}

	public ViewDisplayListLocationToFind(Activity c, AttributeSet attrs,
			int defStyle) {
		super(c, attrs, defStyle);
		activity = c;
		initView();
	}

	/**
	 * Inflates the layout into this view itself, then wires the list to the adapter and sets a
	 * scroll listener that closes the popup.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(
				R.layout.view_display_list_location_to_find, this);

		lv = (ListView) layout
				.findViewById(R.id.view_display_list_location_to_find_lv);
		panelPopup = (LinearLayout) layout
				.findViewById(R.id.view_display_list_location_to_find_panel_popup);

		// khoi tao adapter
		adapter = new AdapterListLocationToFind();
		lv.setAdapter(adapter);

		// su kien cuon tren listview
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state, not only a scroll start, closes an open popup,
				// because its position was measured against rows that are now moving. The list is
				// also refreshed so the row highlight is redrawn.
				if (panelPopup != null
						&& panelPopup.getVisibility() == View.VISIBLE) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					panelPopup.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});

	}
	
	/**
	 * Stores the list without copying it and redraws, so later changes to the caller's list appear
	 * after the next refresh.
	 */
	public void initData(ArrayList<ActionItem> items) {
		itemsFull = items;
		refresh();
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setDoRongPopup(int dRong) {
		dWidthPopup = dRong;
	}

	public void setListener(ViewDisplayListLocationToFindListener listener) {
		this.listener = listener;
	}

	/**
	 * onClickItem reports a tapped list row; onSelectItem reports a tapped popup entry with its
	 * title and coordinates.
	 */
	public interface ViewDisplayListLocationToFindListener {
		public void onClickItem(ActionItem group, View v);
		public void onSelectItem(String sLocation, double flat, double flng);
	}

	/**
	 * Marks the first item that matches sTitle and stops. Earlier selections are not cleared, so
	 * callers that need a single highlight must start from unselected items.
	 */
	public void setSelectDefault(String sTitle) {
		if (itemsFull != null) {
			for (int i = 0; i < itemsFull.size(); i++) {
				// Items with action ids 2 to 6 stand for a city and match when any of that city's
				// district titles equals sTitle. For example, id 3 with "Quận 7" marks that item.
				// All other items match on their own title.
				if (itemsFull.get(i).getActionId() > 1
						&& itemsFull.get(i).getActionId() < 7) {
					ItemUBNDQuanHuyen[] item = null;
					if (itemsFull.get(i).getActionId() == 2) {
						item = getDanhSachUBNDHaNoi();
					} else if (itemsFull.get(i).getActionId() == 3) {
						item = getDanhSachUBNDHCM();
					} else if (itemsFull.get(i).getActionId() == 4) {
						item = getDanhSachUBNDDaNang();
					} else if (itemsFull.get(i).getActionId() == 5) {
						item = getDanhSachUBNDCanTho();
					} else if (itemsFull.get(i).getActionId() == 6) {
						item = getDanhSachUBNDHaiPhong();
					}

					// item cannot be null here because each id from 2 to 6 maps to one of the five
					// list getters.
					for (int j = 0; j < item.length; j++) {
						if (item[j].Title.equals(sTitle)) {
							itemsFull.get(i).selected = true;
							break;
						}
					}
					// Leaves the outer loop once a district matched, so only one item is marked.
					if (itemsFull.get(i).selected) {
						break;
					}
				} else {
					if (itemsFull.get(i).getTitle().equals(sTitle)) {
						itemsFull.get(i).selected = true;
						break;
					}
				}

			}
		}
		refresh();
	}

	/**
	 * Clears every item's flag without redrawing; the caller of this method is responsible for the
	 * refresh.
	 */
	private void disSelected() {
		if (itemsFull != null) {
			for (int i = 0; i < itemsFull.size(); i++) {
				itemsFull.get(i).selected = false;
			}
		}
	}

	/**
	 * Binds each ActionItem to a one-text-view row; the rows read itemsFull directly, so
	 * notifyDataSetChanged is the only refresh path.
	 */
	private class AdapterListLocationToFind extends BaseAdapter {

		public class ViewHolder {
			public TextView tvName;
		}

		public AdapterListLocationToFind() {
		}

		@Override
		public int getCount() {
			return itemsFull != null ? itemsFull.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when the list is missing or the position is past
			// its end.
			return itemsFull != null && itemsFull.size() > position ? itemsFull
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and given a ViewHolder only when the list has no recycled row; a
			// recycled row reuses its stored holder.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.item_list_location_to_find, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView
						.findViewById(R.id.item_list_location_to_find_tv);
				convertView.setTag(vh);
			}
			final ActionItem group = itemsFull.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvName.setText("" + group.getTitle());
			// Both branches always set a background, because a recycled row may still carry the
			// highlight of the item it showed before.
			if (!group.selected) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				convertView.setBackgroundColor(MA_MAU_SELECT);
			}
			// The listener is rebuilt on each bind so it refers to the item now shown in this row.
			// Without a listener set, a click changes no selection at all.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						disSelected();
						group.selected = true;
						listener.onClickItem(group, v);
					}
				}
			});

			return convertView;
		}

	}
	
	/**
	 * Refreshes before hiding, the same way the scroll handler does, so the list highlight stays
	 * in step with the selection.
	 */
	public void hidePopup(){
		if ( panelPopup != null){
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			panelPopup.setVisibility(View.GONE);
		}
	}

	public void showPopup(View v, final ItemUBNDQuanHuyen[] arrItem, String sTitleDangChon) {
		// A null or empty array leaves the panel exactly as it was.
		if (arrItem != null && arrItem.length > 0) {
			// The QuickAction is used here only for its getLocation rectangles; a new one is
			// created on each call.
			quickActionTinhThanh = new QuickAction(activity, 1);

			Rect frameAll = quickActionTinhThanh
					.getLocation(this);
			// Space from this view's top down to Data.HEIGHT, the largest height the popup may
			// take.
			nDoDaiView = Data.HEIGHT - frameAll.top;
			nKhoangCanhToiDinhManHinh = frameAll.top;// canh top cua man hinh la
														// 0
			Rect frame = quickActionTinhThanh.getLocation(v);
			// Starting top padding that lines the popup up with the tapped row; calcPaddingBottom
			// may replace it.
			nPaddingTop = frame.top - nKhoangCanhToiDinhManHinh;

			// The panel is rebuilt from scratch on each call, so entries from a previous popup
			// never remain.
			panelPopup.removeAllViews();
			panelPopup.setVisibility(View.VISIBLE);

			// tao mui tai
			ImageView ivArrow = new ImageView(activity);
			ivArrow.setImageResource(R.drawable.icon_arrow_popup_category_01);

			LinearLayout panelArrow = new LinearLayout(activity); // mui tai
			// Padding the arrow by the tapped row's offset inside this view places it level with
			// that row.
			panelArrow.setPadding(0, frame.top - frameAll.top, 0, 0);
			panelArrow.addView(ivArrow);
			panelPopup.addView(panelArrow);
			// INVISIBLE rather than GONE, so the arrow still takes its space in the panel without
			// being drawn.
			panelArrow.setVisibility(View.INVISIBLE);

			// tao bang danh muc
			LinearLayout panelChuaDanhSach = new LinearLayout(activity);
			panelChuaDanhSach.setOrientation(LinearLayout.VERTICAL);

			// tao scroll view
			ScrollView scrollView = new ScrollView(activity);
			scrollView.setVerticalScrollBarEnabled(false);

			// panel chua cac item category
			LinearLayout panelChuaItem = new LinearLayout(activity);
			panelChuaItem.setOrientation(LinearLayout.VERTICAL);
			panelChuaItem.setBackgroundColor(0xff191919);

			// tao danh sach cac item :
			nSoLuongItemPopupHienTai = arrItem.length;
			tv = new ViewDisplayItemDistrictPopup[nSoLuongItemPopupHienTai];
			for (int i = 0; i < nSoLuongItemPopupHienTai; i++) {
				tv[i] = new ViewDisplayItemDistrictPopup(activity);
				tv[i].setBackground(0xff191919);
				tv[i].setPosition(i);
				tv[i].setLatLng(arrItem[i].lat, arrItem[i].lng);
				tv[i].setTitle(arrItem[i].Title, Color.WHITE);
				// Case-insensitive comparison; a null title is never highlighted.
				if ( arrItem[i].Title != null && arrItem[i].Title.equalsIgnoreCase(sTitleDangChon)){
					tv[i].setBackground(MA_MAU_SELECT_CON);
				}
				// Each entry is at least as tall as the tapped row plus 2.
				tv[i].setMinimumHeight(frame.bottom - frame.top + 2);
				// Popup entries only forward to this view's listener, so nothing is reported when
				// no listener is set.
				tv[i].setListener(new ViewDisplayItemDistrictPopup.ViewDisplayItemDistrictPopupListener() {
					@Override
					public void onSelectItem(String sTitle, double lat, double lng) {
						if (listener != null){
							listener.onSelectItem(sTitle, lat, lng);
						}
					}
				});

				panelChuaItem.addView(tv[i]);

			}

			// Must run after nSoLuongItemPopupHienTai is set and before the paddings and scroll
			// height are used, since it rewrites all three.
			calcPaddingBottom(DO_DAI_ITEM_POPUP, frame);
			panelChuaDanhSach.setPadding(0, nPaddingTop, 0, nPaddingBottom);

			// set scroll view
			scrollView.addView(panelChuaItem);

			// add vao panel chinh
			if (dWidthPopup < 10) {
				// For example, a view 720 wide gives 720*2/3 - 42 = 438. Here the height is the
				// visible row count times 84 even when that is taller than nDoDaiView.
				panelChuaDanhSach.addView(scrollView, (((frameAll.right - frameAll.left)*2/3) - 42),
						nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP);
			} else {
				// kiem tra xem nDoDaiView co lon hon tong do dai
				// cac item hay khong
				if (nDoDaiView > nSoLuongItemPopupHienTai * DO_DAI_ITEM_POPUP) {
					// Everything fits, so calcPaddingBottom made every entry visible and the
					// height is the full list height.
					panelChuaDanhSach.addView(scrollView,
							(frameAll.right - frameAll.left) - dWidthPopup,
							nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP);
				} else {
					// The list is taller than the space available, so the scroll view takes all of
					// nDoDaiView and scrolls.
					panelChuaDanhSach.addView(scrollView,
							(frameAll.right - frameAll.left) - dWidthPopup,
							nDoDaiView);
				}
			}
			panelPopup.addView(panelChuaDanhSach);
			// Plays popup_enter on the whole panel each time it is shown.
			animation(panelPopup);

		}
	}

	// tao animation
	private void animation(View v) {
		// A null view only loads the animation and starts nothing.
		Animation shake = AnimationUtils.loadAnimation(activity,
				R.anim.popup_enter);
		if (v != null) {
			v.startAnimation(shake);
		}
	}

	/**
	 * showPopup sets nDoDaiView again from Data.HEIGHT, so a value set here lasts only until the
	 * next popup.
	 */
	public void setDoDaiView(int nDoDai) {
		nDoDaiView = nDoDai;
	}

	// tinh toan do dai

	private void calcPaddingBottom(int nDoRongItem, Rect rect) {
		// When the entries fill the space, only whole rows are shown and the paddings are cleared.
		// For example, 30 entries need 2520 against 1000 available, giving 1000/84 = 11 rows. A
		// space under 84 still gives 1 row.
		if (nSoLuongItemPopupHienTai * DO_DAI_ITEM_POPUP >= nDoDaiView) {
			nSoLuongItemCoTheHienThi = nDoDaiView / DO_DAI_ITEM_POPUP; // lay do
																		// dai
																		// don
																		// vi
																		// trong
																		// man
																		// hinh

			if (nSoLuongItemCoTheHienThi == 0) {
				nSoLuongItemCoTheHienThi = 1;
			}
			nPaddingTop = 0;
			nPaddingBottom = 0;
		} else {
			nSoLuongItemCoTheHienThi = nSoLuongItemPopupHienTai;
			nPaddingBottom = 10;
			// The entries fit in the view but not below the tapped row, so the top padding moves
			// the list to end at the bottom of the view. For example, with 1000 available and 5
			// entries, the padding is 1000 - 420 = 580.
			if ((nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP) > (Data.HEIGHT - rect.top)) {
				nPaddingBottom = 10;
				nPaddingTop = nDoDaiView
						- (nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP);
			}
		}
	}

	// lay danh sach cac quan huyen
	public ItemUBNDQuanHuyen[] getDanhSachUBNDHaNoi() {
		// Each district getter builds a new array on every call. The first entry is the city-level
		// office and the rest are its districts, each with latitude and longitude for
		// onSelectItem.
		ItemUBNDQuanHuyen[] item = new ItemUBNDQuanHuyen[] {
				new ItemUBNDQuanHuyen("UBND TP Hà Nội", 21.028363, 105.854175),
				new ItemUBNDQuanHuyen("Hai Bà Trưng", 21.010058, 105.849860),
				new ItemUBNDQuanHuyen("Hoàng Mai", 20.984506, 105.862320),
				new ItemUBNDQuanHuyen("Ba Đình", 21.033881, 105.814419),
				new ItemUBNDQuanHuyen("Thanh Xuân", 20.994683, 105.799858),
				new ItemUBNDQuanHuyen("Tây Hồ", 21.069696, 105.811839),
				new ItemUBNDQuanHuyen("Hoàn Kiếm", 21.029267, 105.850542),
				new ItemUBNDQuanHuyen("Cầu Giấy", 21.030666, 105.801237),
				new ItemUBNDQuanHuyen("Đống Đa", 21.020012, 105.830780),
				new ItemUBNDQuanHuyen("Long Biên", 21.062530, 105.901978),
				new ItemUBNDQuanHuyen("Hà Đông", 20.971318, 105.779597),
				new ItemUBNDQuanHuyen("Sơn Tây", 21.140909, 105.505462),
				new ItemUBNDQuanHuyen("Ba Vì", 21.198321, 105.422310),
				new ItemUBNDQuanHuyen("Chương Mỹ", 20.923919, 105.701195),
				new ItemUBNDQuanHuyen("Đan Phượng", 21.082452, 105.672202),
				new ItemUBNDQuanHuyen("Đông Anh", 21.155291, 105.846876),
				new ItemUBNDQuanHuyen("Thanh Oai", 20.852668, 105.769411),
				new ItemUBNDQuanHuyen("Hoài Đức", 21.066019, 105.708163),
				new ItemUBNDQuanHuyen("Gia Lâm", 21.019486, 105.937103),
				new ItemUBNDQuanHuyen("Mê Linh", 21.181821, 105.719332),
				new ItemUBNDQuanHuyen("Từ Liêm", 21.039195, 105.766920),
				new ItemUBNDQuanHuyen("Phú Xuyên", 20.745741, 105.913520),
				new ItemUBNDQuanHuyen("Thanh Trì", 20.946673, 105.844721),
				new ItemUBNDQuanHuyen("Thường Tín", 20.868454, 105.861557),
				new ItemUBNDQuanHuyen("Mỹ Đức", 20.686612, 105.744746),
				new ItemUBNDQuanHuyen("Phúc Thọ", 21.111335, 105.582036),
				new ItemUBNDQuanHuyen("Quốc Oai", 20.992673, 105.642769),
				new ItemUBNDQuanHuyen("Sóc Sơn", 21.257567, 105.848618),
				new ItemUBNDQuanHuyen("Thạch Thất", 21.054859, 105.578215),
				new ItemUBNDQuanHuyen("Ứng Hòa", 20.734233, 105.767394) };
		return item;
	}

	/**
	 * Used by setSelectDefault for action id 3.
	 */
	public ItemUBNDQuanHuyen[] getDanhSachUBNDHCM() {
		ItemUBNDQuanHuyen[] item = new ItemUBNDQuanHuyen[] {
				new ItemUBNDQuanHuyen("UBND TP Hồ Chí Minh", 10.777075, 106.701155),
				new ItemUBNDQuanHuyen("Quận 1", 10.780550, 106.699240),
				new ItemUBNDQuanHuyen("Quận 2", 10.791827, 106.749322),
				new ItemUBNDQuanHuyen("Quận 3", 10.775085, 106.686333),
				new ItemUBNDQuanHuyen("Quận 4", 10.766537, 106.706160),
				new ItemUBNDQuanHuyen("Quận 5", 10.755918, 106.667435),
				new ItemUBNDQuanHuyen("Quận 6", 10.746458, 106.649580),
				new ItemUBNDQuanHuyen("Quận 7", 10.711909, 106.736405),
				new ItemUBNDQuanHuyen("Quận 8", 10.741156, 106.665873),
				new ItemUBNDQuanHuyen("Quận 9", 10.839750, 106.771048),
				new ItemUBNDQuanHuyen("Quận 10", 10.767675, 106.666491),
				new ItemUBNDQuanHuyen("Quận 11", 10.763692, 106.643885),
				new ItemUBNDQuanHuyen("Quận 12", 10.862172, 106.654634),
				new ItemUBNDQuanHuyen("Gò Vấp", 10.831920, 106.669338),
				new ItemUBNDQuanHuyen("Tân Bình", 10.798651, 106.642506),
				new ItemUBNDQuanHuyen("Phú Nhuận", 10.795094, 106.676022),
				new ItemUBNDQuanHuyen("Bình Thạnh", 10.803267, 106.696702),
				new ItemUBNDQuanHuyen("Thủ Đức", 10.848822, 106.772496),
				new ItemUBNDQuanHuyen("Tân Phú", 10.783617, 106.637065),
				new ItemUBNDQuanHuyen("Bình Tân", 10.737166, 106.614895),
				new ItemUBNDQuanHuyen("Bình Chánh", 10.695189, 106.591125),
				new ItemUBNDQuanHuyen("Hóc Môn", 10.889314, 106.595487),
				new ItemUBNDQuanHuyen("Cần Giờ", 10.411138, 106.954476),
				new ItemUBNDQuanHuyen("Củ Chi", 10.973395, 106.494955),
				new ItemUBNDQuanHuyen("Nhà Bè", 10.674583, 106.732848) };
		return item;
	}

	/**
	 * Used by setSelectDefault for action id 4.
	 */
	public ItemUBNDQuanHuyen[] getDanhSachUBNDDaNang() {
		ItemUBNDQuanHuyen[] item = new ItemUBNDQuanHuyen[] {
				new ItemUBNDQuanHuyen("UBND TP Đà Nẵng", 16.075506, 108.224129),
				new ItemUBNDQuanHuyen("Cẩm Lệ", 16.016987, 108.203530),
				new ItemUBNDQuanHuyen("Hải Châu", 16.061960, 108.222740),
				new ItemUBNDQuanHuyen("Liên Chiểu", 16.072852, 108.158131),
				new ItemUBNDQuanHuyen("Ngũ Hành Sơn", 16.016384, 108.253755),
				new ItemUBNDQuanHuyen("Sơn Trà", 16.060645, 108.232659),
				new ItemUBNDQuanHuyen("Thanh Khê", 16.071125, 108.191144),
				new ItemUBNDQuanHuyen("Hoàng Sa", 16.064609, 108.222335),
				new ItemUBNDQuanHuyen("Hòa Vang", 15.987899, 108.139822) };
		return item;
	}

	/**
	 * Used by setSelectDefault for action id 5.
	 */
	public ItemUBNDQuanHuyen[] getDanhSachUBNDCanTho() {
		ItemUBNDQuanHuyen[] item = new ItemUBNDQuanHuyen[] {
				new ItemUBNDQuanHuyen("UBND TP Cần Thơ", 10.035853, 105.786575),
				new ItemUBNDQuanHuyen("Bình Thủy", 10.074647, 105.739140),
				new ItemUBNDQuanHuyen("Cái Răng", 10.000761, 105.751058),
				new ItemUBNDQuanHuyen("Ô Môn", 10.109613, 105.622988),
				new ItemUBNDQuanHuyen("Ninh Kiều", 10.043747, 105.780860),
				new ItemUBNDQuanHuyen("Thốt Nốt", 10.271003, 105.531637),
				new ItemUBNDQuanHuyen("Cờ Đỏ", 10.096420, 105.429395),
				new ItemUBNDQuanHuyen("Phong Điền", 10.002599, 105.665817),
				new ItemUBNDQuanHuyen("Thới Lai", 10.060495, 105.558461),
				new ItemUBNDQuanHuyen("Vĩnh Thạnh", 10.252340, 105.417291) };
		return item;
	}

	/**
	 * Used by setSelectDefault for action id 6.
	 */
	public ItemUBNDQuanHuyen[] getDanhSachUBNDHaiPhong() {
		ItemUBNDQuanHuyen[] item = new ItemUBNDQuanHuyen[] {
				new ItemUBNDQuanHuyen("UBND TP Hải Phòng", 20.865008, 106.683844),
				new ItemUBNDQuanHuyen("Hồng Bàng", 20.858386, 106.683871),
				new ItemUBNDQuanHuyen("Ngô Quyền", 20.861418, 106.694010),
				new ItemUBNDQuanHuyen("Lê Chân", 20.849087, 106.680974),
				new ItemUBNDQuanHuyen("Kiến An", 20.807136, 106.625013),
				new ItemUBNDQuanHuyen("Đồ Sơn", 20.715728, 106.782602),
				new ItemUBNDQuanHuyen("Hải An", 20.832991, 106.719999),
				new ItemUBNDQuanHuyen("Dương Kinh", 20.807903, 106.703913),
				new ItemUBNDQuanHuyen("Vĩnh Bảo", 20.688580, 106.480780),
				new ItemUBNDQuanHuyen("An Dương", 20.864326, 106.613618),
				new ItemUBNDQuanHuyen("Thủy Nguyên", 20.913883, 106.674435),
				new ItemUBNDQuanHuyen("Kiến Thụy", 20.750840, 106.668995),
				new ItemUBNDQuanHuyen("An Lão", 20.821186, 106.551395),
				new ItemUBNDQuanHuyen("Tiên Lãng", 20.728406, 106.558500),
				new ItemUBNDQuanHuyen("Cát Hải", 20.731261, 107.048160),
				new ItemUBNDQuanHuyen("Bạch Long Vỹ", 20.862654, 106.683388) };
		return item;
	}

}
