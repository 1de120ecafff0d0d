/*
 * Feeds a spinner-style dialog list in one of two modes chosen in the constructor: films
 * (INDEX_SPIN_CHON_PHIM) or cinemas (INDEX_SPIN_CHON_RAP). Row 0 is always a prompt label, and
 * data rows are offset by one. The constructor copies all cinemas. It keeps only the films whose
 * inRap is set, or every film if none are, and sorts them by name. When a row is tapped, its item
 * is looked up by id in the unsorted lists of the ObjectRapPhim. The listener then receives that
 * index plus one, or closeDialog for the prompt row.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim.ObjectRapPhim;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim.Phim;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim.Rap;

import common.VMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdapterChonRapPhim extends BaseAdapter {
	public static final int INDEX_SPIN_CHON_RAP = 0;
	public static final int INDEX_SPIN_CHON_PHIM = 1;
	/**
	 * Holds INDEX_SPIN_CHON_RAP or INDEX_SPIN_CHON_PHIM. Any value other than the film constant is
	 * treated as cinema mode throughout.
	 */
	private int loaiSpin = 0; 
	// Declare Variables
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Kept so click handling can map a shown item back to its index in the server's original
	 * order.
	 */
	private ObjectRapPhim rapPhim;
	private ArrayList<Phim> dsPhim = new ArrayList<Phim>();
	private ArrayList<Rap> dsRapPhim = new ArrayList<Rap>();

	public interface AdapterChonRapPhimListener {
		public void chonPhim(int viTri);
		public void chonRap(int viTri);
		public void closeDialog();
	}

	AdapterChonRapPhimListener adapterChonRapPhimListener;

	public void setAdapterChonRapPhimListener(
			AdapterChonRapPhimListener adapterChonRapPhimListener) {
		this.adapterChonRapPhimListener = adapterChonRapPhimListener;
	}

	public AdapterChonRapPhim(Activity mActivity, int loaiSpin, ObjectRapPhim rapPhim) {
		VMLog.d("devtag", "rapPhim : " + rapPhim.toString());
		this.mActivity = mActivity;
		this.loaiSpin = loaiSpin;
		this.rapPhim = rapPhim;
		if (dsRapPhim.isEmpty()) {
			dsRapPhim.addAll(rapPhim.result.dsRapPhim);
		}
		// Films with inRap set are kept. If none has it, the fallback below shows the whole film
		// list instead of an empty spinner.
		for (int i = 0; i < rapPhim.result.dsPhim.size(); i++) {
			if (rapPhim.result.dsPhim.get(i).inRap) {
				dsPhim.add(rapPhim.result.dsPhim.get(i));
			}
		}
		if (dsPhim.isEmpty()) {
			dsPhim.addAll(rapPhim.result.dsPhim);
		}
		// Sorting changes positions relative to rapPhim.result.dsPhim. That is why the click
		// handler searches by idPhim instead of reusing the row position.
		Collections.sort(dsPhim, new Comparator<Phim>() {
			@Override
			public int compare(Phim lhs, Phim rhs) {

				return lhs.tenPhim.compareTo(rhs.tenPhim);
			}
		});
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Counts one more than the list size for the prompt row, so an empty list still shows a
		// single row.
		return loaiSpin == INDEX_SPIN_CHON_PHIM ? dsPhim.size() + 1 : dsRapPhim.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the prompt row and has no data item. Every other position reads index
		// position - 1.
		if (position == 0) {
			return null;
		}
		return loaiSpin == INDEX_SPIN_CHON_PHIM ? dsPhim.get(position - 1) : dsRapPhim.get(position - 1);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.item_rap_phim_spinner_chon_rap, null);
			holder.btnItem = (TextView) view
					.findViewById(R.id.tv_item_spiner_chon_rap_phim);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (loaiSpin == INDEX_SPIN_CHON_PHIM) {
			if (position == 0) {
				holder.btnItem.setText("Chọn Phim");
				holder.btnItem.setTextColor(Color.BLACK);
			} else {
				// Films with inRap set, and cinemas with inPhim set below, are drawn in the
				// highlight colour. Everything else is drawn in black.
				if (dsPhim.get(position - 1).inRap) {
					holder.btnItem.setTextColor(mActivity.getResources()
							.getColor(R.color.mau_chu_spin_chon_rap_phim));
				} else {
					holder.btnItem.setTextColor(Color.BLACK);
				}
				// Film names are parsed as HTML, which turns markup and entities in the name into
				// styled text. Cinema names are set as plain text.
				holder.btnItem.setText(Html.fromHtml(dsPhim
						.get(position - 1).tenPhim));
			}
		} else {
			if (position == 0) {
				holder.btnItem.setText("Chọn Rạp");
				holder.btnItem.setTextColor(Color.BLACK);
			} else {
				if (dsRapPhim.get(position - 1).inPhim) {
					holder.btnItem.setTextColor(mActivity.getResources()
							.getColor(R.color.mau_chu_spin_chon_rap_phim));
				} else {
					holder.btnItem.setTextColor(Color.BLACK);
				}
				holder.btnItem
						.setText(dsRapPhim.get(position - 1).tenRap);
			}
		}

		// The click listener is set on the row's text view each time the row is bound, so a
		// recycled view always carries its current position.
		holder.btnItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position == 0 && adapterChonRapPhimListener != null) {
					adapterChonRapPhimListener.closeDialog();
				} else {
					if (loaiSpin == INDEX_SPIN_CHON_PHIM) {
						// Finds the tapped film's index in the unsorted server list by idPhim and
						// reports i+1 to match the spinner offset. For example, if sorted row 2
						// holds the film stored at index 3 of the server list, chonPhim receives
						// 4. If no id matches, no callback fires.
						for (int i = 0; i < rapPhim.result.dsPhim.size(); i++) {
							if (rapPhim.result.dsPhim.get(i).idPhim
									.equals(dsPhim.get(position - 1).idPhim)) {
								VMLog.d("devtag",
										"positon phim chon position: "
												+ position + " ,i: " + i);
								if (adapterChonRapPhimListener != null) {
									adapterChonRapPhimListener.chonPhim(i+1);
								}
								break;
							}
						}
					} else {
						for (int i = 0; i < rapPhim.result.dsRapPhim
								.size(); i++) {
							if (rapPhim.result.dsRapPhim.get(i).idRap
									.equals(dsRapPhim.get(position - 1)
											.idRap)) {
								VMLog.d("devtag",
										"positon rap chon position: "
												+ position + " ,i: " + i);
								if (adapterChonRapPhimListener != null) {
									adapterChonRapPhimListener.chonRap(i+1);
								}
								break;
							}
						}
					}
				}

			}
		});

		return view;
	}

	public class ViewHolder {

		public TextView btnItem;

	}

}
