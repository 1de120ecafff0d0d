/*
 * Shows a horizontal strip of titles that scrolls as if endless, built on a ScrollViewGallery fed
 * by the inner adapter. setTitle stores the list, redraws the rows and scrolls to the remembered
 * position. A tap on a row or on the refresh panel goes through selectTieuDe, which stores the raw
 * gallery position, scrolls to it and passes the listener the position wrapped into the list. The
 * adapter reads the same stored position to colour the selected title, so setTitle must run before
 * any selection is reported.
 */
package com.caltanor.activity.tintonghop;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.map.view.customer.ScrollViewGallery;

import java.util.ArrayList;

/**
 * class : ViewHienThiTieuDeCacDongChuChay<br>
 * hienj thij cacs tieeu ddef cuar tinj towng hoeej<br>
 */

public class ViewHienThiTieuDeCacDongChuChay extends LinearLayout {

	private ViewHienThiTieuDeCacDongChuChayListener listener;

	private int width;
	private int nH = 0;
	private ScrollViewGallery gallery;
	private ImageGalleryAdapter adapterGallery;
	private LinearLayout panelRefresh;
	private Context context;
	private View layoutView;
	private int nMauChu = Color.BLACK;
	private int nMauNen = Color.WHITE;
	private int nMaMauPhanCach = Color.BLACK;
	/**
	 * Highlight colour, used both for the refresh panel and for the background of the selected
	 * row.
	 */
	private final int MA_MAU_SELECT = 0xff2377bc;
	/**
	 * Raw gallery position, which can run far past the list size; every reader wraps it with
	 * modulo arrItem.size().
	 */
	private int viTriDangSelect = 0;
	private ArrayList<String> arrItem;

	public ViewHienThiTieuDeCacDongChuChay(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiTieuDeCacDongChuChay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiTieuDeCacDongChuChay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Khoi tao view
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = layoutInflater.inflate(
				R.layout.view_hien_thi_tieu_de_cac_dong_chu_chay, this);

		panelRefresh = (LinearLayout) layoutView
				.findViewById(R.id.view_hien_thi_tieu_de_cac_dong_chu_chay_panel_refresh);
		panelRefresh.setBackgroundColor(MA_MAU_SELECT);
		panelRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reselects the current position, which scrolls to it again and reports it to the
				// listener again.
				selectTieuDe(viTriDangSelect);
			}
		});

		gallery = (ScrollViewGallery) layoutView
				.findViewById(R.id.view_hien_thi_tieu_de_cac_dong_chu_chay_gallery);
		adapterGallery = new ImageGalleryAdapter();
		gallery.setAdapter(adapterGallery);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is the raw gallery row, not a list index; selectTieuDe wraps it
				// only when it calls the listener.
				selectTieuDe(position);
			}

		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void showPanelRefresh() {
		if (panelRefresh != null)
			panelRefresh.setVisibility(VISIBLE);
	}

	public void hidePanelRefresh() {
		if (panelRefresh != null)
			panelRefresh.setVisibility(GONE);
	}

	/*
	 * click vao mot tieu de
	 */
	private void selectTieuDe(int nViTri) {
		// Stores the position first, so that the redraw in selectItem highlights the new row.
		viTriDangSelect = nViTri;
		selectItem(viTriDangSelect);
		if (listener != null) {
			// Gives the listener an index within the list: with 3 titles, a tap on row 7 reports
			// 1.
			listener.onClick(viTriDangSelect % arrItem.size());
		}
	}

	public void setHeight(int nH) {
		this.nH = nH;
	}

	public void setListener(ViewHienThiTieuDeCacDongChuChayListener listener) {
		this.listener = listener;
	}

	/**
	 * The position is set before delegating, so the scroll inside setTitle goes to it rather than
	 * to the previous selection.
	 */
	public void setTitle(ArrayList<String> title, int nViTri) {
		viTriDangSelect = nViTri;
		setTitle(title);

	}

	public void setTitle(ArrayList<String> title) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		arrItem = title;
		// The redraw comes first so the gallery has the new rows before selectItem scrolls.
		adapterGallery.notifyDataSetChanged();
		selectItem(viTriDangSelect);
	}

	private void selectItem(int nPos) {
		// Passes every position below Integer.MAX_VALUE, which covers each row index the adapter
		// can report (0 to Integer.MAX_VALUE - 1).
		if (arrItem != null && Integer.MAX_VALUE > nPos) {
			gallery.setSelection(nPos, true);
		}
		// Rebinds the visible rows so the highlight moves to the newly selected title.
		adapterGallery.notifyDataSetChanged();
	}

	public String getTitle() {
		// the gallery repeats the titles, so the position wraps around the list
		return arrItem.get(viTriDangSelect % arrItem.size());
	}

	/**
	 * The second argument becomes the background of unselected rows in getView, and the strip
	 * itself turns black.
	 */
	public void selectNenDenChuTrang(int nmauchu, int nmaunen) {
		nMauChu = nmauchu;
		nMauNen = nmaunen;
		nMaMauPhanCach = 0xff475462;
		this.setBackgroundColor(Color.BLACK);

	}

	/**
	 * viTri is always an index within the current title list.
	 */
	public interface ViewHienThiTieuDeCacDongChuChayListener {
		public void onClick(int viTri);

	}

	private class ImageGalleryAdapter extends BaseAdapter {
		private LayoutInflater l_Inflater;
		private ViewHolder holder;

		public ImageGalleryAdapter() {
			l_Inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// With titles set, the gallery reports Integer.MAX_VALUE rows so it scrolls as if
			// endless. Each row maps to a title by position modulo the list size; with 3 titles,
			// position 7 shows title 1. With no list, or an empty one, there are no rows.
			return arrItem != null && !arrItem.isEmpty() ? (Integer.MAX_VALUE) : 0;
		}

		/**
		 * Wraps the row into the list as getView does, and returns null while no list is set.
		 */
		public Object getItem(int position) {
			return arrItem != null ? arrItem.get(position % arrItem.size()) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = l_Inflater
						.inflate(
								R.layout.item_gallery_hien_thi_tieu_de_cac_dong_chu_chay,
								parent, false);

				holder = new ViewHolder();

				holder.tv = (TextView) convertView
						.findViewById(R.id.item_gallery_hien_thi_tieu_de_cac_dong_chu_chay_tv);
				holder.tv
						.setMovementMethod(new ScrollingMovementMethod());

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(arrItem.get(position % arrItem.size()));
			// Compares wrapped indices, so every repeat of the selected title is highlighted: with
			// 3 titles and position 4 selected, rows 1, 4 and 7 are coloured.
			if (position % arrItem.size() == viTriDangSelect % arrItem.size())
				holder.tv.setBackgroundColor(MA_MAU_SELECT);
			else
				holder.tv.setBackgroundColor(nMauNen);
			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}
	}
}
