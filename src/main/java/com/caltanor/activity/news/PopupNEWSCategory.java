/*
 * Shows a list of category titles in a drop-down popup and passes the tapped entry to a listener.
 * The constructor inflates the layout, picks which side panel to show from the static
 * POP_NEWS_STATUS and attaches the inner adapter. setDanhSachCate supplies the list, which the
 * adapter reads straight from the outer field, and setIndexCategory chooses the highlighted entry.
 * Tapping a row reports its title and position and then dismisses the popup; tapping the
 * surrounding area only dismisses it.
 */
package com.caltanor.activity.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;

import java.util.ArrayList;

public class PopupNEWSCategory extends PopupWindow {
	private String TAG = "PopupNEWSCategory";
	
	/**
	 * Read only in the constructor: 2 shows the right panel, 3 the left, and any other value shows
	 * neither; a change affects only popups created later.
	 */
	public static int POP_NEWS_STATUS = 2;
	
	/**
	 * A negative value turns highlighting off; otherwise it must be below the list size, because
	 * getView indexes the list with it.
	 */
	public int nViTriCategoryLuachon = 0;
	
	
	
	private Activity context;
	private AdapterListCateNews adapterListLoaiThietBi;
	private ListView lv;
	private ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc;

	private PopupNEWSCategory_Listener listener;
	
	
	public PopupNEWSCategory(Activity context) {
		super(context);
		this.context = context;
		
		View view = View.inflate(context, R.layout.view_children_category_popup, null);
		setContentView(view);
		
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		// Tapping anywhere on the popup root outside a row closes the popup without calling the
		// listener.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		LinearLayout panelTrai = (LinearLayout) view.findViewById(R.id.view_children_category_popup_panel_tranparent);
		panelTrai.setVisibility(View.GONE);
		LinearLayout panelPhai = (LinearLayout) view.findViewById(R.id.view_children_category_popup_panel_phai);
		panelPhai.setVisibility(View.GONE);
		// Set vi tri popup
		try {
			// Both panels were hidden just above, so at most one becomes visible here.
			if (POP_NEWS_STATUS == 2) {
				panelPhai.setVisibility(View.VISIBLE);
			} else if (POP_NEWS_STATUS == 3) {
				panelTrai.setVisibility(View.VISIBLE);
			}	
		} catch (Exception e) {
		}
		
		LinearLayout panelChinh = (LinearLayout) view.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
		panelChinh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		
		// Khoi tao danh sach loai thiet bi
		lv = (ListView) view.findViewById(R.id.popup_loai_thiet_bi_lv);
		// The adapter starts with no list, so getCount returns 0 until setDanhSachCate is called.
		adapterListLoaiThietBi = new AdapterListCateNews();
		lv.setAdapter(adapterListLoaiThietBi);
		
		
		
	}
	
	
	

	
	
	public void setListener(PopupNEWSCategory_Listener listener) {
		this.listener = listener;
	}
	public interface PopupNEWSCategory_Listener {
		public void suKienChonMucMoi(String sTitle, int nVitriDonvi);
		
	}
	
	
	public void setDanhSachCate(ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc) {
		// Keeps the caller's list reference, so later changes to that list show up on the next
		// redraw.
		this.danhSachDoiTuongDanhMuc = danhSachDoiTuongDanhMuc;
		if(adapterListLoaiThietBi != null) {
			adapterListLoaiThietBi.notifyDataSetChanged();
		}
	}
	
	/**
	 * The adapter is not notified, so call this before setDanhSachCate or before showing for the
	 * highlight to take effect.
	 */
	public void setIndexCategory(int nIndex) {
		this.nViTriCategoryLuachon = nIndex;
	}
	
	/**
	 * Opens the popup anchored just below the given view.
	 */
	public void show(View vchukie) {
		showAsDropDown(vchukie);
	};
	
	/**
	 * Like setIndexCategory it does not refresh, so only rows drawn later use the new colours.
	 */
	public void setMaMau(int nMaMauBackground, int nMaMauText) {
		if (adapterListLoaiThietBi != null) {
			adapterListLoaiThietBi.setMaMau(nMaMauBackground, nMaMauText);
		}
	}
	
	
	
	private class AdapterListCateNews extends BaseAdapter {
		/**
		 * Background used for the row whose title matches the selected entry.
		 */
		public final int MA_MAU_ITEM_CON_DANG_CHON = 0XFFE2EFF5;
		
		private int nMaMauBackgroundItem = 0XFF191919;
		private int nMaMauTextItem = 0XFFFFFFFF;
		
		
		
		public void setMaMau(int nMaMauBackground, int nMaMauText) {
			this.nMaMauBackgroundItem = nMaMauBackground;
			this.nMaMauTextItem = nMaMauText;
		}
		
		@Override
		public int getCount() {
			return danhSachDoiTuongDanhMuc != null ?  danhSachDoiTuongDanhMuc.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return danhSachDoiTuongDanhMuc != null && danhSachDoiTuongDanhMuc.size() > position ? danhSachDoiTuongDanhMuc.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled convertView already carries its ViewHolder, so the layout is inflated only
		 * for new rows. Rows are matched by title, so duplicate titles all get highlighted: with
		 * titles [A, B, B] and nViTriCategoryLuachon 1, rows 1 and 2 are both highlighted.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
				vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
				vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
				convertView.setTag(vh);
			}
			final ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc group = danhSachDoiTuongDanhMuc.get(position);
			if (group != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				// The empty-string concatenation turns a null title into the text "null" instead
				// of passing null to setText.
				vh.tvName.setText(""+group.sTieuDe);
				vh.tvName.setTextColor(nMaMauTextItem);

				// Set mau cho item mac dinh
				vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

				// neu dang o muc dang choncua dieu khien cha
				if (nViTriCategoryLuachon >= 0) {
					// Neu la item con dang duoc chon tren dieu khien cha
					if (group.sTieuDe.equals(danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe)) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					} else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}	
				} else {
					vh.ivStatus.setVisibility(View.GONE);
					convertView.setBackgroundColor(nMaMauBackgroundItem);
				}
			}
			
			// The listener is set again on every bind so the captured position and group match the
			// row now shown; with no listener set, a tap neither reports nor dismisses.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (listener != null) {
						listener.suKienChonMucMoi(group.sTieuDe, position);
						dismiss();
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * Holds the row's child views so a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			public RelativeLayout panelRoot;
			public TextView tvName;
			public ImageView ivStatus;
		}

	}
	

}
