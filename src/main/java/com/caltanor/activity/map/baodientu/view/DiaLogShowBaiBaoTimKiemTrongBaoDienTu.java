/*
 * Full-screen dialog that lists the given articles and reports the tapped one to a listener.
 * onCreate builds the views once, and show refreshes the adapter after the view exists. The field
 * pos marks the highlighted row and the scroll target. A footer image asks the listener for more
 * articles whenever the list size is a multiple of 200. Every dismiss also notifies the listener.
 */
package com.caltanor.activity.map.baodientu.view;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class DiaLogShowBaiBaoTimKiemTrongBaoDienTu extends Dialog implements
		View.OnClickListener {
	private static final String TAG = "DiaLogShowBaiBaoCuaMuc";
	private static final int MA_MAU_BACKGROUND_SELECT = -1904651;

	/**
	 * onShow receives id, source plus a single space plus created, linkGoc, name and row index;
	 * addMore receives object.size() / 200; dismiss runs on every close.
	 */
	public interface DiaLogShowBaiBaoTimKiemTrongBaoDienTuListener {
		public void DiaLogShowBaiBaoCuaMuc_onShow(String origin, String nguon, String linkGoc, String Title, int posCurrent);
		public void DiaLogShowBaiBaoCuaMuc_addMore(int pages);
		public void DiaLogShowBaiBaoCuaMuc_dismiss();
	}

	private DiaLogShowBaiBaoTimKiemTrongBaoDienTuListener listener;
	private TextView tvTitle;
	private ListView lv;
	private ArrayList<TieuDeBaiBaoDienTu> object;
	private String sTieuDe;
	private ImageView btnAddmore;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	/**
	 * Scrolling only happens when pos > 0, so the default 0 highlights row 0 without scrolling.
	 */
	private int pos = 0;

	public DiaLogShowBaiBaoTimKiemTrongBaoDienTu(Activity context,
			DiaLogShowBaiBaoTimKiemTrongBaoDienTuListener listener,
			String sTieuDe, ArrayList<TieuDeBaiBaoDienTu> object) {
		super(context, android.R.style.Theme);
		this.listener = listener;
		this.context = context;
		this.sTieuDe = sTieuDe;
		this.object = object;
	}

	private void initViews() {
		khoiTaoHienThi();
	}

	/**
	 * Uses a transparent placeholder for stub, empty-URI and failed images, caches in memory and
	 * on disk, and decodes to RGB_565.
	 */
	private void khoiTaoHienThi() {

		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.transparent_dot)
				.showImageForEmptyUri(R.drawable.transparent_dot)
				.showImageOnFail(R.drawable.transparent_dot).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		tvTitle = (TextView) findViewById(R.id.view_quan_ly_bat_dong_san_title);
		if (tvTitle != null) {
			tvTitle.setText("");
			tvTitle.setBackgroundColor(Color.TRANSPARENT);
			tvTitle.setMinHeight(ScreenInfo
					.getNavigationHeightBar(context));
			tvTitle.setOnClickListener(this);
		}

		// The null guard keeps the adapter, footer and click listener from being added a second
		// time.
		if (lv == null) {
			lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) findViewById(R.id.view_quan_ly_bat_dong_san)).getRefreshableView();
			lv.setDivider(context.getResources().getDrawable(
					R.drawable.divider_rao_vat));
			adapterBDS = new AdapterListTinBatDongSan();
			btnAddmore = new ImageView(context);
			btnAddmore.setImageResource(R.drawable.bt_nut_them_20);
			btnAddmore.setOnClickListener(this);
			// The footer is added before setAdapter, as older Android versions require.
			lv.addFooterView(btnAddmore);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VMLog.e(TAG, "click vi tri thu:" + position);
					// Closes first, so the listener gets its dismiss callback before onShow;
					// exceptions from the lookup are caught and printed.
					dismiss();
					try {
						if (listener != null) {
							listener.DiaLogShowBaiBaoCuaMuc_onShow(
									object.get(position).id,
									(object.get(position).source + " " + object
											.get(position).created),
									object.get(position).linkGoc,
									object.get(position).name,
									position);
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.view_quan_ly_bat_dong_san);

		initViews();
	}

	/**
	 * super.show runs onCreate on the first show, so the views and adapter exist before loadData.
	 */
	public void show() {
		super.show();
		loadData();
	}

	/**
	 * Only stores the index; it takes effect on the next loadData or row redraw, so call it before
	 * show.
	 */
	public void showInPos(int pos) {
		this.pos = pos;
	}

	/**
	 * adapterBDS is only created in onCreate, so the dialog must have been shown once. The pos
	 * parameter shadows the field, so the highlighted row stays at the field's value.
	 */
	public void showNewData(ArrayList<TieuDeBaiBaoDienTu> dsBaiHatTimKiem,
			final int pos) {
		object = dsBaiHatTimKiem;

		adapterBDS.notifyDataSetChanged();
		if (btnAddmore != null && object != null) {
			// Page size 200: 400 articles show the footer, 350 hide it, and 0 shows it.
			if (object.size() % 200 == 0) {
				btnAddmore.setVisibility(View.VISIBLE);
			} else {
				btnAddmore.setVisibility(View.GONE);
			}
		}
		VMLog.e(TAG, "showNewData tai vi tri:" + pos);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (lv != null && pos > 0 && adapterBDS.getCount() > pos) {
					setListviewSelection(lv, pos);
				}

			}
		}, 1153);

	}

	public void setListviewSelection(final ListView list, final int pos) {
		VMLog.e(TAG, "show tai vi tri:" + pos);
		// Posting defers the selection until after the list's pending layout; getChildAt indexes
		// currently laid-out children.
		list.post(new Runnable() {

			@Override
			public void run() {
				list.setSelection((pos));
				View v = list.getChildAt(pos);
				if (v != null)
					v.requestFocus();
			}
		});

	}

	private void loadData() {

		if (btnAddmore != null && object != null) {
			VMLog.e(TAG, "sl=" + object.size());
			if (object.size() % 200 == 0) {
				btnAddmore.setVisibility(View.VISIBLE);
			} else {
				btnAddmore.setVisibility(View.GONE);
			}
		}
		if (adapterBDS != null) {

			adapterBDS.notifyDataSetChanged();

			if (lv != null && pos > 0 && adapterBDS.getCount() > pos) {
				setListviewSelection(lv, pos);
			}
		}
	}

	/**
	 * Reads the object field directly, so assigning a new list and calling notifyDataSetChanged is
	 * enough to refresh.
	 */
	private class AdapterListTinBatDongSan extends BaseAdapter {

		@Override
		public int getCount() {
			return object != null ? object.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return object != null && object.size() > position ? object
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and builds the holder only for a new row; recycled rows reuse their tagged
			// holder.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_danh_sach_bai_bao_kieu_moi, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTieuDe = (TextView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
				vh.tvDate = (TextView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
				vh.iv = (ImageView) convertView
						.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
				convertView.setTag(vh);
			}

			TieuDeBaiBaoDienTu iTem = object.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.tvTieuDe.setText(iTem.name);

			// Source and created are joined with two spaces, and a null part is skipped, e.g. "A"
			// and null give "A".
			String sNguon = "";
			if (iTem.source != null) {
				sNguon = iTem.source;
			}
			if (iTem.created != null) {
				sNguon += ("  " + iTem.created);
			}
			holder.tvDate.setText(sNguon);
			try {

				mImgLoader.displayImage(iTem.image, holder.iv, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The background is always reset, because a recycled row may still carry the highlight
			// color.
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
		}

	}

	private AdapterListTinBatDongSan adapterBDS;
	private Activity context;

	public void dismiss() {
		if (listener != null) {
			listener.DiaLogShowBaiBaoCuaMuc_dismiss();
		}
		super.dismiss();

	}

	@Override
	public void onClick(View v) {
		if (v == btnAddmore) {

			if (listener != null) {
				// Integer division gives the number of full pages loaded so far, e.g. 400 articles
				// pass 2.
				listener.DiaLogShowBaiBaoCuaMuc_addMore(object.size() / 200);
			}
		} else {
			// Any other registered view, here only the title, closes the dialog.
			dismiss();
		}

	}
}
