package activity.transfer.thanhtoan.vemaybay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay.ThongTinVe;

import globals.TienIch;

import java.util.ArrayList;

/**
 * Grid of the flights found for one leg. Only the chosen row is drawn in the highlight colour.
 */
public class AdapterThongTinVeMayBay extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater inflater;
	private ArrayList<ThongTinVe> dsVe;
	/**
	 * -1 means no flight is chosen.
	 */
	private int viTriChonVe = -1;

	public AdapterThongTinVeMayBay(Activity mActivity, ArrayList<ThongTinVe> dsVe) {
		this.mActivity = mActivity;
		this.dsVe = dsVe;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getViTriChonVe() {
		return viTriChonVe;
	}

	public void setVitriChonVe(int viTriChonVe) {
		this.viTriChonVe = viTriChonVe;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dsVe.size();
	}

	/**
	 * A position outside the list, -1 included, gives null.
	 */
	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= dsVe.size()) {
			return null;
		}
		return dsVe.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_thong_tin_ve_may_bay, null);
			holder.tvHangBay = (TextView) view.findViewById(R.id.item_ve_may_bay_tv_hang_bay);
			holder.tvChuyenBay = (TextView) view.findViewById(R.id.item_ve_may_bay_tv_chuyen_bay);
			holder.tvGioBay = (TextView) view.findViewById(R.id.item_ve_may_bay_tv_gio_bay);
			holder.tvGia = (TextView) view.findViewById(R.id.item_ve_may_bay_tv_gia);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ThongTinVe ve = dsVe.get(position);
		// hangBay indexes GiaoDienDatVeMayBay.tenHangBay: 0 VietJet Air, 1 JetStar Pacific, 2 VN Airlines.
		if (ve.hangBay >= 0 && ve.hangBay < GiaoDienDatVeMayBay.tenHangBay.length) {
			holder.tvHangBay.setText(GiaoDienDatVeMayBay.tenHangBay[ve.hangBay]);
		} else {
			holder.tvHangBay.setText("");
		}
		holder.tvChuyenBay.setText(ve.maChuyenBay);
		holder.tvGioBay.setText(ve.gioBay + " - " + ve.gioDen);
		holder.tvGia.setText(TienIch.fomatAmount(String.valueOf(Math.round(ve.gia))) + " đ");

		int mauChu = Color.BLACK;
		if (viTriChonVe == position) {
			mauChu = mActivity.getResources().getColor(R.color.mau_chu_spin_chon_rap_phim);
		}
		holder.tvHangBay.setTextColor(mauChu);
		holder.tvChuyenBay.setTextColor(mauChu);
		holder.tvGioBay.setTextColor(mauChu);
		holder.tvGia.setTextColor(mauChu);
		return view;
	}

	public class ViewHolder {
		public TextView tvHangBay, tvChuyenBay, tvGioBay, tvGia;
	}
}
