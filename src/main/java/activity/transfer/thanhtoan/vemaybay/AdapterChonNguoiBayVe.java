package activity.transfer.thanhtoan.vemaybay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay.ObjectNguoiBay;

import java.util.ArrayList;

/**
 * Grid of the adults and children on the return flight, one baggage choice each. The choice is
 * kept in the passenger's maHanhLy (the spinner position), which checkInputTT copies into the
 * return-leg lists; the return baggage fee is the sum over the passengers.
 */
public class AdapterChonNguoiBayVe extends BaseAdapter {

	public interface ChonHanhLyBayVeListener {
		public void getPhiHanhLy(int phiHanhLy);
	}

	/**
	 * The same baggage tiers as LayoutNguoiBay, per spinner position of ve_may_bay_chon_hanh_ly_ve.
	 */
	public int phiHLVietJet[] = {0, 143000, 165000, 220000, 330000, 385000, 440000};
	public int phiHLJetStart[] = {0, 150000, 170000, 230000, 300000, 350000, 400000};

	private Activity mActivity;
	private LayoutInflater inflater;
	private ArrayList<ObjectNguoiBay> dsNguoiBay;
	private int hangBay;
	private ChonHanhLyBayVeListener chonHanhLyListener;

	public AdapterChonNguoiBayVe(Activity mActivity, ArrayList<ObjectNguoiBay> dsNguoiBay) {
		this.mActivity = mActivity;
		this.dsNguoiBay = dsNguoiBay;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setChonHanhLyListener(ChonHanhLyBayVeListener chonHanhLyListener) {
		this.chonHanhLyListener = chonHanhLyListener;
	}

	/**
	 * Carrier of the return flight: 0 VietJet, 1 JetStar; any other carrier has no baggage fee.
	 */
	public void setHangBay(int hangBay) {
		this.hangBay = hangBay;
		notifyDataSetChanged();
	}

	/**
	 * change passengers were just added at the end of the list; they start with no return
	 * baggage.
	 */
	public void setChangeValue(int change) {
		for (int i = Math.max(0, dsNguoiBay.size() - change); i < dsNguoiBay.size(); i++) {
			dsNguoiBay.get(i).maHanhLy = 0;
		}
	}

	/**
	 * Called when a passenger leaves: the return baggage choices are cleared and picked again.
	 */
	public void removePhiHanhLyVe() {
		for (int i = 0; i < dsNguoiBay.size(); i++) {
			dsNguoiBay.get(i).maHanhLy = 0;
		}
	}

	public int getPhiHanhLyVe() {
		int phiHanhLy = 0;
		for (int i = 0; i < dsNguoiBay.size(); i++) {
			phiHanhLy += getPhiHanhLy(dsNguoiBay.get(i).maHanhLy);
		}
		return phiHanhLy;
	}

	private int getPhiHanhLy(int maHanhLy) {
		if (hangBay == 0 && maHanhLy >= 0 && maHanhLy < phiHLVietJet.length) {
			return phiHLVietJet[maHanhLy];
		} else if (hangBay == 1 && maHanhLy >= 0 && maHanhLy < phiHLJetStart.length) {
			return phiHLJetStart[maHanhLy];
		}
		return 0;
	}

	@Override
	public int getCount() {
		return dsNguoiBay.size();
	}

	@Override
	public Object getItem(int position) {
		return dsNguoiBay.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_chon_nguoi_bay_ve, null);
			holder.tvTen = (TextView) view.findViewById(R.id.item_nguoi_bay_ve_tv_ten);
			holder.spinHanhLy = (Spinner) view.findViewById(R.id.item_nguoi_bay_ve_spin_hanh_ly);
			ArrayAdapter<String> adapterHanhLy = new ArrayAdapter<String>(mActivity, R.layout.item_spinner_ve_may_bay,
					mActivity.getResources().getStringArray(R.array.ve_may_bay_chon_hanh_ly_ve));
			adapterHanhLy.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
			holder.spinHanhLy.setAdapter(adapterHanhLy);
			holder.spinHanhLy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int viTri, long id) {
					// The row's passenger is read from the tag, since the view is reused for other
					// rows.
					int viTriNguoiBay = (Integer) holder.spinHanhLy.getTag();
					if (viTriNguoiBay < dsNguoiBay.size() && dsNguoiBay.get(viTriNguoiBay).maHanhLy != viTri) {
						dsNguoiBay.get(viTriNguoiBay).maHanhLy = viTri;
						if (chonHanhLyListener != null) {
							chonHanhLyListener.getPhiHanhLy(getPhiHanhLyVe());
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvTen.setText("Hành khách " + (position + 1));
		holder.spinHanhLy.setTag(position);
		holder.spinHanhLy.setSelection(dsNguoiBay.get(position).maHanhLy);
		return view;
	}

	public class ViewHolder {
		public TextView tvTen;
		public Spinner spinHanhLy;
	}
}
