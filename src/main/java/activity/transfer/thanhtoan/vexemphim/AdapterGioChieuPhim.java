/*
 * Shows the show times of one LichChieu as a grid, one cell per groupNgayChieu entry, with its
 * khungGio text. The chosen cell is drawn in the highlight colour. The chosen index starts at -1,
 * meaning no choice, and is set through setVitriChonGioChieu. The same index drives
 * getKhungGioChieu and checkAfer17h.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim.LichChieu;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterGioChieuPhim extends BaseAdapter {

	// Declare Variables
	private Activity mActivity;
	private LayoutInflater inflater;
	private LichChieu lichChieu;
	/**
	 * The selected position. -1 means nothing is selected, so no cell matches it.
	 */
	int indexChoice = -1;

	public void setVitriChonGioChieu(int indexChoice) {
		this.indexChoice = indexChoice;
		// Redraws all cells so the old selection returns to black and the new one is highlighted.
		notifyDataSetChanged();
	}

	public AdapterGioChieuPhim(LichChieu lichChieu, Activity mActivity) {
		this.lichChieu = lichChieu;
		this.mActivity = mActivity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return lichChieu.groupNgayChieu.size();
	}

	@Override
	public Object getItem(int arg0) {

		return lichChieu.groupNgayChieu.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.item_grid_chon_thoi_gian_chieu_phim, null);
			holder.btnItem = (TextView) view
					.findViewById(R.id.tv_item_grid_chon_thoi_gian_chieu_phim);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.btnItem.setText(lichChieu.groupNgayChieu.get(position).khungGio);
		if (indexChoice == position) {
			holder.btnItem.setTextColor(mActivity.getResources().getColor(R.color.mau_chu_spin_chon_rap_phim));
		} else {
			holder.btnItem.setTextColor(Color.BLACK);
		}
		return view;
	}

	public class ViewHolder {
		public TextView btnItem;
	}

	/**
	 * Requires a valid selection. With the initial -1, the list lookup throws.
	 */
	public String getKhungGioChieu() {
		return lichChieu.groupNgayChieu.get(indexChoice).khungGio;
	}
	
	/**
	 * Parses both times as "HH:mm" and returns true when the chosen time is 17:00 or later, so
	 * "17:00" gives true and "16:59" gives false. A parse failure, or no selection at all, is
	 * caught and gives false.
	 */
	public boolean checkAfer17h() {
		boolean isAfter1700 = false;
		String timePatern = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(timePatern);
		Date date15H;
		Date gioChieu;
		try {
			date15H = sdf.parse("17:00");
			gioChieu = sdf.parse(getKhungGioChieu());
			if (!gioChieu.before(date15H)) {
				isAfter1700 = true;
			} else {
				isAfter1700 = false;
			}
		} catch (Exception e) {
			
		}
		return isAfter1700;
	}

}
