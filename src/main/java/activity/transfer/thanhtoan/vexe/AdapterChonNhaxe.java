/*
 * Shows a list of bus trips as rows for a grid or list, one row per ObjectDsChuyenDi in the list
 * passed in. getView recycles rows through a ViewHolder stored in the view's tag. It fills each
 * row with the operator name, the route, the first pick-up and drop-off times, the vehicle type
 * and the lowest fare. The adapter reads the caller's list directly and keeps no copy of it.
 */
package activity.transfer.thanhtoan.vexe;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vexe.GiaoDienThanhToanVeXe.ObjectDsChuyenDi;

import globals.TienIch;

import java.util.ArrayList;

public class AdapterChonNhaxe extends BaseAdapter {

	/**
	 * The caller's list. getCount, getItem and getView all read it by position.
	 */
	ArrayList<ObjectDsChuyenDi> lsDsChuyenDi;
	// Declare Variables
	private Activity mActivity;
	private LayoutInflater inflater;

	public AdapterChonNhaxe(Activity activity,
			ArrayList<ObjectDsChuyenDi> lsDsChuyenDi) {
		mActivity = activity;
		this.lsDsChuyenDi = lsDsChuyenDi;
		// The inflater is fetched once here so that getView can build new rows without looking up
		// the service again.
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return lsDsChuyenDi.size();
	}

	@Override
	public Object getItem(int position) {

		// A negative position gives null instead of reaching the list. Any other position goes
		// straight to ArrayList.get.
		return position < 0 ? null : lsDsChuyenDi.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids stay stable only while the list's order stays
		// the same.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// This branch runs only when there is no recycled view. The findViewById lookups are
			// done once and cached in the holder.
			view = inflater.inflate(R.layout.item_thongtin_nhaxe, null);
			holder.tvTenNhaxe = (TextView) view
					.findViewById(R.id.tv_ten_nhaxe);
			holder.tvLichTrinh = (TextView) view
					.findViewById(R.id.tv_lich_trinh);
			holder.tvThoigian = (TextView) view.findViewById(R.id.tv_thoigian);
			holder.tvLoaiXe = (TextView) view.findViewById(R.id.tv_loai_xe);
			holder.tvGiaVe = (TextView) view.findViewById(R.id.tv_gia);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null name skips setText, so a recycled view keeps the text of the row it showed
		// before.
		if (lsDsChuyenDi.get(position).tenNhaXe != null) {
			holder.tvTenNhaxe.setText(lsDsChuyenDi.get(position).tenNhaXe);
		}
		// The route is built as start, a newline, then end. A null part is skipped, and trim drops
		// the stray newline: a null start with end "B" gives "\nB", which becomes "B".
		String lichtrinh = "";
		if (lsDsChuyenDi.get(position).diemBatDat != null) {
			lichtrinh = lichtrinh
					+ lsDsChuyenDi.get(position).diemBatDat;
		}
		if (lsDsChuyenDi.get(position).diemKetThuc != null) {
			lichtrinh = lichtrinh
					+ "\n"
					+ lsDsChuyenDi.get(position).diemKetThuc;
		}

		holder.tvLichTrinh.setText(lichtrinh.trim());
		// thoi gian
		String thoigian = "";
		// Only the first entry of each time list is shown. A null or empty list adds nothing, so a
		// row with only a drop-off time shows just that time after trim.
		if (lsDsChuyenDi.get(position).listThoiGianDon != null && !lsDsChuyenDi.get(position).listThoiGianDon.isEmpty()) {
			thoigian = thoigian + lsDsChuyenDi.get(position).listThoiGianDon.get(0).trim();
		}
		if (lsDsChuyenDi.get(position).listThoiGianTra != null && !lsDsChuyenDi.get(position).listThoiGianTra.isEmpty()) {
			thoigian = thoigian + "\n" + lsDsChuyenDi.get(position).listThoiGianTra.get(0).trim();
		}
		
		holder.tvThoigian.setText(thoigian.trim());
		// Loai xe
		if (lsDsChuyenDi.get(position).loaiPhuongTien != null) {
			holder.tvLoaiXe.setText(lsDsChuyenDi.get(position).loaiPhuongTien);
		} else {
			// Unlike the name, a null vehicle type or price clears the field, so a recycled row
			// never shows another trip's values here.
			holder.tvLoaiXe.setText("");
		}
		// Gia tu
		if (lsDsChuyenDi.get(position).giaThapNhat != null) {
			holder.tvGiaVe.setText(TienIch
							.fomatAmount(lsDsChuyenDi.get(position).giaThapNhat));
		} else {
			holder.tvGiaVe.setText("");
		}

		return view;

	}

	/**
	 * Caches the five text views of one row so getView can refill them without searching the
	 * layout again.
	 */
	public class ViewHolder {
		public TextView tvTenNhaxe, tvLichTrinh, tvThoigian, tvLoaiXe, tvGiaVe;
	}


}
