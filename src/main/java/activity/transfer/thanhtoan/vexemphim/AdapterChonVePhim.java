/*
 * Lists the ticket types of a screening room (Phong.giaVe), each with a name, a formatted price
 * and a count that plus and minus buttons change. Each press writes the new count back into the
 * shared giaVe item. It then recomputes, over all types, the total tickets, the seat count from
 * getSoGhe and the total price. The results go to ChonSoGheListener and are stored in
 * tongSLVeChon. That stored total is what the plus button checks against the per-provider limit
 * set by the static flags of DialogChonGheXemPhim.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim.Phong;

import common.VMLog;

import globals.TienIch;

import widget.TextViewAutoshrink;

public class AdapterChonVePhim extends BaseAdapter {

	// Declare Variables
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * The total of all ticket counts, as of the last button press. The limit checks read it, so it
	 * is shared by every row's plus button.
	 */
	private int tongSLVeChon = 0;
	private Phong phongChieu;

	public AdapterChonVePhim(Activity context, Phong phongChieu) {
		mActivity = context;
		this.phongChieu = phongChieu;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null room or a null price list gives zero rows instead of failing.
		if (phongChieu != null && phongChieu.giaVe != null) {
			return phongChieu.giaVe.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {

		return phongChieu.giaVe.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_chon_loai_ve_phim, null);
			holder.tvTenLoaiVe = (TextView) view
					.findViewById(R.id.tv_ten_loai_ghe);
			holder.tvGiaVe = (TextView) view.findViewById(R.id.tv_gia_ve);
			holder.btnTang = (TextViewAutoshrink) view
					.findViewById(R.id.btn_tang_sl_ve);
			holder.btnGiam = (TextViewAutoshrink) view
					.findViewById(R.id.btn_giam_sl_ve);
			holder.tvSlVe = (TextViewAutoshrink) view
					.findViewById(R.id.tv_sl_ve);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (phongChieu != null && phongChieu.giaVe != null && phongChieu.giaVe.size() > 0) {
			// The display label hienThi is preferred. The row falls back to tenVe when hienThi is
			// null or empty.
			if (phongChieu.giaVe.get(position).hienThi != null
					&& !phongChieu.giaVe.get(position).hienThi.isEmpty()) {
				holder.tvTenLoaiVe.setText(phongChieu.giaVe.get(position).hienThi);
			} else {
				holder.tvTenLoaiVe.setText(phongChieu.giaVe.get(position).tenVe);
			}
			holder.tvGiaVe.setText(TienIch
					.fomatAmount(String.valueOf(phongChieu.giaVe
							.get(position).gia))
					+ "");
			holder.tvSlVe.setText(phongChieu.giaVe.get(position).sl + "");
		}
		
		// A final copy is needed so the anonymous click listeners can reach this row's views.
		final ViewHolder holder1 = holder;

		holder.btnGiam.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				int slVeItem = phongChieu.giaVe.get(position).sl;
				// The count never goes below zero. A press at zero returns before anything is
				// recomputed or reported.
				if (slVeItem > 0) {
					slVeItem = slVeItem - 1;
				} else {
					return;
				}
				holder1.tvSlVe.setText(slVeItem + "");
				phongChieu.giaVe.get(position).sl = slVeItem;
				int tongSlVe = 0;
				double soTien = 0;
				int slGhe = 0;
				// Totals are summed from scratch over every ticket type instead of adjusted by
				// one. For example, counts 2 at 50000 and 1 at 80000 give 3 tickets and 180000.
				for (int i = 0; i < phongChieu.giaVe.size(); i++) {
					double slItem = phongChieu.giaVe.get(i).sl;
					soTien += slItem
							* phongChieu.giaVe.get(i).gia;
					tongSlVe += phongChieu.giaVe.get(i).sl;
					slGhe += phongChieu.giaVe.get(i).getSoGhe();
				}
				tongSLVeChon = tongSlVe;
				VMLog.d("devtag", "so luong ve chon: " + tongSlVe
						+ " ,so tien: " + soTien + " ,so luong ghe : " + slGhe);
				if (chonSoGheListener != null) {
					chonSoGheListener.chonSoGhe(tongSlVe, slGhe, soTien);
				}

			}
		});
		holder.btnTang.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				int slVeItem = phongChieu.giaVe.get(position).sl;
				// When isCGV is set the limit is 8, when is123P is set it is 10, and otherwise
				// there is no limit. A press is refused if either this type's count or the stored
				// total has already reached the limit: a total of 7 may rise to 8, but at 8 a
				// toast is shown and nothing changes.
				if (DialogChonGheXemPhim.isCGV) {
					if (slVeItem >= 8 || tongSLVeChon >= 8) {
						Toast.makeText(mActivity,
								"Tổng số vé được chọn là 8.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (DialogChonGheXemPhim.is123P) {
					if (slVeItem >= 10 || tongSLVeChon >= 10) {
						Toast.makeText(mActivity,
								"Tổng số vé được chọn là 10.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				slVeItem = slVeItem + 1;
				holder1.tvSlVe.setText(slVeItem + "");
				phongChieu.giaVe.get(position).sl = slVeItem;
				int tongSlVe = 0;
				double soTien = 0;
				int slGhe = 0;
				for (int i = 0; i < phongChieu.giaVe.size(); i++) {
					double slItem = phongChieu.giaVe.get(i).sl;
					soTien += slItem
							* phongChieu.giaVe.get(i).gia;
					tongSlVe += phongChieu.giaVe.get(i).sl;
					slGhe += phongChieu.giaVe.get(i).getSoGhe();
				}
				tongSLVeChon = tongSlVe;
				VMLog.d("devtag", "so luong ve chon: " + tongSlVe
						+ " ,so tien: " + soTien + " ,so luong ghe : " + slGhe);
				if (chonSoGheListener != null) {
					chonSoGheListener.chonSoGhe(tongSlVe, slGhe, soTien);
				}
			}
		});

		return view;

	}

	public class ViewHolder {
		private TextView tvTenLoaiVe, tvGiaVe;
		private TextViewAutoshrink btnTang, btnGiam, tvSlVe;
	}

	/**
	 * Receives the total ticket count, the total seat count and the total price after each change.
	 */
	public interface ChonSoGheListener {
		public void chonSoGhe(int slVeChon, int slGhe, double soTien);
	}

	ChonSoGheListener chonSoGheListener;

	public void setChonSoGheListener(ChonSoGheListener chonSoGheListener) {
		this.chonSoGheListener = chonSoGheListener;
	}

}
