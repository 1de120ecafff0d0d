/*
 * Shows a full-screen dialog listing outbound and return flight tickets from a search result in
 * two grids, lets the user reorder or filter them and pick one ticket per direction, then reports
 * the picks when it closes. The constructor derives ascending, descending and per-hangBay lists
 * from the result. onCreate builds both grids from the ascending lists, and the sort popup later
 * swaps which pair of lists backs the grids. Selection lives in the adapters. setTTBanDau supplies
 * earlier picks that are preselected whenever a grid is rebuilt. Back, title and header taps all
 * end in onBackPressed, which checks the picks and passes them to the listener.
 */
package activity.transfer.thanhtoan.vemaybay;

import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay.ObjectThongTinVe;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay.ThongTinVe;
import activity.transfer.thanhtoan.vexemphim.PopupChonRapPhim;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vmfinancial.R;

import common.VMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import widget.ExpandableHeightGridView;

public class DialogChonVeMayBay extends Dialog {
	private String TAG = DialogChonVeMayBay.class.getSimpleName();
	private Activity mActivity;

	private TextView tvSanBayDiDsDi, tvSanBayDenDsDi, tvSanBayDiDsVe, tvSanBayDenDsVe, tvTitle;

	private ImageButton btnBack;
	private Button btnSapXep;
	private ExpandableHeightGridView gridChonVeDi, gridChonVeVe;
	private RelativeLayout rlTitle;
	private LinearLayout lnTTVeVe;
	private AdapterThongTinVeMayBay adapterVeDi, adapterVeVe;

	private ObjectThongTinVe thongTinVe;
	/**
	 * For each direction there are five lists: the ascending one (the result's own list), a
	 * descending copy, and one list each for hangBay codes 2, 0 and 1.
	 */
	private ArrayList<ThongTinVe> dsVeDiTangDan, dsVeDiGiamDan, dsVeDiVNAirlines, dsVeDiVietJetAir,
			dsVeDiJetStar, dsVeVeTangDan, dsVeVeGiamDan, dsVeVeVNAirlines, dsVeVeVietJetAir, dsVeVeJetStar;
	private String tenSanBayDi, tenSanBayVe;

	private DialogChonVeMayBayListener veMayBayListener;
	private ThongTinVe thongTinVeDiBanDau, thongTinVeVeBanDau;

	/**
	 * Index of the last option chosen in the sort popup. It starts at -1, so the first choice
	 * always rebuilds the grids.
	 */
	private int posSapXep = -1;

	/**
	 * Callbacks run from onBackPressed; a null ticket means no usable pick for that direction.
	 */
	public interface DialogChonVeMayBayListener {
		public void chonVeDi(ThongTinVe thongTinVeDi);


		public void chonVeVe(ThongTinVe thongTinVeVe, int vitriVe);
	}

	/**
	 * The ascending lists are the result's own list objects, so the sorting below reorders
	 * objectThongTinVe.result.dsDi and dsVe in place. The per-carrier lists are filled before
	 * sorting and keep the input order.
	 */
	public DialogChonVeMayBay(Activity context, ObjectThongTinVe objectThongTinVe,
			String sanBayDi, String sanBayDen) {
		super(context, R.style.DialogAnimation);
		this.mActivity = context;
		this.thongTinVe = objectThongTinVe;
		this.tenSanBayDi = sanBayDi;
		this.tenSanBayVe = sanBayDen;
		this.dsVeDiTangDan = this.thongTinVe.result.dsDi;
		if (dsVeDiTangDan == null) {
			dsVeDiTangDan = new ArrayList<ThongTinVe>();
		}
		this.dsVeDiGiamDan = new ArrayList<ThongTinVe>();

		dsVeDiVNAirlines = new ArrayList<ThongTinVe>();
		dsVeDiVietJetAir = new ArrayList<ThongTinVe>();
		dsVeDiJetStar = new ArrayList<ThongTinVe>();

		// Every ticket is copied into the descending list; only hangBay 2, 0 or 1 also lands in a
		// carrier list. For example, codes [2, 0, 5] give one ticket in each of the lists for 2
		// and 0, and none in the list for 1.
		for (int i = 0; i < dsVeDiTangDan.size(); i++) {
			dsVeDiGiamDan.add(dsVeDiTangDan.get(i));

			if (dsVeDiTangDan.get(i).hangBay == 2) {
				dsVeDiVNAirlines.add(dsVeDiTangDan.get(i));
			} else if (dsVeDiTangDan.get(i).hangBay == 0) {
				dsVeDiVietJetAir.add(dsVeDiTangDan.get(i));
			} else if (dsVeDiTangDan.get(i).hangBay == 1) {
				dsVeDiJetStar.add(dsVeDiTangDan.get(i));
			}
		}

		// With no return list, the return-side carrier lists stay null. initGridChonVeVe then
		// hides the return section whenever one of those filters is chosen.
		if (objectThongTinVe.result.dsVe != null) {
			this.dsVeVeTangDan = objectThongTinVe.result.dsVe;
			this.dsVeVeGiamDan = new ArrayList<ThongTinVe>();

			dsVeVeVNAirlines = new ArrayList<ThongTinVe>();
			dsVeVeVietJetAir = new ArrayList<ThongTinVe>();
			dsVeVeJetStar = new ArrayList<ThongTinVe>();

			for (int i = 0; i < objectThongTinVe.result.dsVe.size(); i++) {
				dsVeVeGiamDan.add(objectThongTinVe.result.dsVe.get(i));

				if (objectThongTinVe.result.dsVe.get(i).hangBay == 2) {
					dsVeVeVNAirlines.add(objectThongTinVe.result.dsVe.get(i));
				} else if (objectThongTinVe.result.dsVe.get(i).hangBay == 0) {
					dsVeVeVietJetAir.add(objectThongTinVe.result.dsVe.get(i));
				} else if (objectThongTinVe.result.dsVe.get(i).hangBay == 1) {
					dsVeVeJetStar.add(objectThongTinVe.result.dsVe.get(i));
				}
			}
		}

		// Empty ascending and descending return lists keep sapXepVeTang and sapXepVeGiam from
		// sorting null and make the return section hide in initGridChonVeVe.
		if (dsVeVeTangDan == null) {
			dsVeVeTangDan = new ArrayList<ThongTinVe>();
		}
		if (dsVeVeGiamDan == null) {
			dsVeVeGiamDan = new ArrayList<ThongTinVe>();
		}
		sapXepVeTang();
		sapXepVeGiam();
	}

	/**
	 * These tickets are matched only when a grid is rebuilt, so call this before show for the
	 * first display to preselect them.
	 */
	public void setTTBanDau(ThongTinVe thongTinVeDiBanDau, ThongTinVe thongTinVeVeBanDau) {
		this.thongTinVeDiBanDau = thongTinVeDiBanDau;
		this.thongTinVeVeBanDau = thongTinVeVeBanDau;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		setContentView(R.layout.dialog_chon_ve_may_bay);
		// Applied after setContentView so the dialog fills the screen instead of wrapping its
		// content.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.initView();
		this.initEvent();
	}

	private void initView() {

		btnBack = (ImageButton) this.findViewById(R.id.dat_ve_may_bay_btn_back);

		rlTitle = (RelativeLayout) this.findViewById(R.id.dat_ve_xem_phim_rl_actionbar);

		tvTitle = (TextView) this.findViewById(R.id.dat_ve_may_bay_tv_title);

		lnTTVeVe = (LinearLayout) this.findViewById(R.id.ln_chon_ve_may_bay_ve);

		tvSanBayDiDsDi = (TextView) this.findViewById(R.id.ve_may_bay_san_bay_di_ds_di);
		tvSanBayDenDsDi = (TextView) this.findViewById(R.id.ve_may_bay_san_bay_den_ds_di);
		tvSanBayDiDsVe = (TextView) this.findViewById(R.id.ve_may_bay_san_bay_di_ds_ve);
		tvSanBayDenDsVe = (TextView) this.findViewById(R.id.ve_may_bay_san_bay_den_ds_ve);

		btnSapXep = (Button) this.findViewById(R.id.ve_may_bay_spin_sap_xep);

		gridChonVeDi = (ExpandableHeightGridView) this.findViewById(R.id.grid_chon_ve_may_bay_ds_di);
		gridChonVeDi.setExpanded(true);
		gridChonVeVe = (ExpandableHeightGridView) this.findViewById(R.id.grid_chon_ve_may_bay_ds_ve);
		gridChonVeVe.setExpanded(true);

		initGridChonVedi(dsVeDiTangDan);
		initGridChonVeVe(dsVeVeTangDan);

		// The return grid's header shows the airports in reverse order of the outbound one.
		tvSanBayDiDsDi.setText(tenSanBayDi);
		tvSanBayDenDsDi.setText(tenSanBayVe);
		tvSanBayDiDsVe.setText(tenSanBayVe);
		tvSanBayDenDsVe.setText(tenSanBayDi);

	}

	private void initEvent() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rlTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Popup positions 0 to 4 choose ascending, descending, or the hangBay 2, 0 or 1 lists, in
		// that order.
		btnSapXep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnSapXep.setOnClickListener");
				PopupChonRapPhim popupSapXep = new PopupChonRapPhim(mActivity, -2, null, new PopupChonRapPhim.ChonRapPhimListener() {
					@Override
					public void setLoaiSapXep(String loaiSapXep) {
						btnSapXep.setText(loaiSapXep);
					}

					@Override
					public void onItemClicked(int position) {
						// Rebuilding creates new adapters, so a selection made inside the dialog
						// is replaced by whatever matches the setTTBanDau tickets, or by none.
						if (position != posSapXep) {
							if (position == 0) {
								initGridChonVedi(dsVeDiTangDan);
								initGridChonVeVe(dsVeVeTangDan);
							} else if (position == 1) {
								initGridChonVedi(dsVeDiGiamDan);
								initGridChonVeVe(dsVeVeGiamDan);
							} else if (position == 2) {
								initGridChonVedi(dsVeDiVNAirlines);
								initGridChonVeVe(dsVeVeVNAirlines);
							} else if (position == 3) {
								initGridChonVedi(dsVeDiVietJetAir);
								initGridChonVeVe(dsVeVeVietJetAir);
							} else if (position == 4) {
								initGridChonVedi(dsVeDiJetStar);
								initGridChonVeVe(dsVeVeJetStar);
							}
						}

						posSapXep = position;

					}
				});
				popupSapXep.show2(v);

			}
		});

		// Tapping the selected ticket again clears the selection to -1; tapping another ticket
		// moves the selection there.
		gridChonVeDi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (adapterVeDi.getViTriChonVe() == position) {
					adapterVeDi.setVitriChonVe(-1);
				} else {
					adapterVeDi.setVitriChonVe(position);
				}
			}
		});
		gridChonVeVe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (adapterVeVe.getViTriChonVe() == position) {
					adapterVeVe.setVitriChonVe(-1);
				} else {
					adapterVeVe.setVitriChonVe(position);
				}
			}
		});
	}

	/**
	 * A null list leaves the previous adapter in place. Otherwise the first ticket matching
	 * thongTinVeDiBanDau is preselected.
	 */
	private void initGridChonVedi(ArrayList<ThongTinVe> dsVeDi) {
		if (dsVeDi != null) {
			adapterVeDi = new AdapterThongTinVeMayBay(mActivity, dsVeDi);
			gridChonVeDi.setAdapter(adapterVeDi);

			if (thongTinVeDiBanDau != null) {
				for (int i = 0; i < dsVeDi.size(); i++) {
					if (dsVeDi.get(i).soSanhThongTinVe(thongTinVeDiBanDau)) {
						adapterVeDi.setVitriChonVe(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * An empty or null list hides the whole return section, which happens for one-way results or
	 * empty carrier filters.
	 */
	private void initGridChonVeVe(ArrayList<ThongTinVe> dsVeVe) {
		if (dsVeVe != null) {
			if(dsVeVe.isEmpty()){
				lnTTVeVe.setVisibility(View.GONE);
			}else{
				lnTTVeVe.setVisibility(View.VISIBLE);
			}
			adapterVeVe = new AdapterThongTinVeMayBay(mActivity, dsVeVe);
			gridChonVeVe.setAdapter(adapterVeVe);

			if (thongTinVeVeBanDau != null) {
				for (int i = 0; i < dsVeVe.size(); i++) {
					if (dsVeVe.get(i).soSanhThongTinVe(thongTinVeVeBanDau)) {
						adapterVeVe.setVitriChonVe(i);
						break;
					}
				}
			}
		}else{
			lnTTVeVe.setVisibility(View.GONE);
		}
	}

	/**
	 * Orders by gia from low to high. For prices 300, 100 and 200, the order becomes 100, 200,
	 * 300.
	 */
	public void sapXepVeTang() {
		Collections.sort(this.dsVeDiTangDan, new Comparator<ThongTinVe>() {
			@Override
			public int compare(ThongTinVe s1, ThongTinVe s2) {
				return (int) (s1.gia - s2.gia);
			}
		});

		Collections.sort(this.dsVeVeTangDan, new Comparator<ThongTinVe>() {
			@Override
			public int compare(ThongTinVe s1, ThongTinVe s2) {
				return (int) (s1.gia - s2.gia);
			}
		});
	}

	/**
	 * Reverses the operands of sapXepVeTang, so the prices 300, 100 and 200 become 300, 200, 100.
	 */
	public void sapXepVeGiam() {
		Collections.sort(this.dsVeDiGiamDan, new Comparator<ThongTinVe>() {
			@Override
			public int compare(ThongTinVe s1, ThongTinVe s2) {
				return (int) (s2.gia - s1.gia);
			}
		});

		Collections.sort(this.dsVeVeGiamDan, new Comparator<ThongTinVe>() {
			@Override
			public int compare(ThongTinVe s1, ThongTinVe s2) {
				return (int) (s2.gia - s1.gia);
			}
		});
	}

	public void setDialogChonVeMayBayListener(DialogChonVeMayBayListener listener) {
		this.veMayBayListener = listener;
	}

	/**
	 * Without a listener, back does nothing and the dialog stays open.
	 */
	@Override
	public void onBackPressed() {
		if (veMayBayListener != null) {
			// No outbound tickets: both directions are reported as null and the dialog closes with
			// a notice to pick another day.
			if (dsVeDiTangDan.isEmpty()) {
				veMayBayListener.chonVeDi(null);
				veMayBayListener.chonVeVe(null, -1);

				Toast.makeText(mActivity, "Vé đi trong ngày đã hết, vui lòng chọn ngày khác.", Toast.LENGTH_LONG).show();
				super.onBackPressed();
			} else {
				// No outbound pick keeps the dialog open with a prompt. Whether or not the pick
				// matches thongTinVeDiBanDau, a valid outbound pick is reported through chonVeDi
				// and the dialog closes.
				if (adapterVeDi.getViTriChonVe() == -1) {
					Toast.makeText(mActivity, "Vui lòng chọn vé chiều đi.", Toast.LENGTH_LONG).show();
				} else if (thongTinVeDiBanDau == null && thongTinVeVeBanDau == null
						&& adapterVeDi.getItem(adapterVeDi.getViTriChonVe()) == null
						&&  adapterVeVe.getItem(adapterVeVe.getViTriChonVe()) == null) {
					super.onBackPressed();
				} else if ((adapterVeDi.getItem(adapterVeDi.getViTriChonVe()) == null || adapterVeDi.getViTriChonVe() == -1)
						&& adapterVeVe.getItem(adapterVeVe.getViTriChonVe()) != null) {
					Toast.makeText(mActivity, "Vui lòng chọn vé chiều đi.", Toast.LENGTH_LONG).show();
				} else {
					if (thongTinVeDiBanDau == null) {
						veMayBayListener
								.chonVeDi((ThongTinVe) adapterVeDi.getItem(adapterVeDi.getViTriChonVe()));
						super.onBackPressed();
					} else if (thongTinVeDiBanDau != null
							&& !thongTinVeDiBanDau.soSanhThongTinVe((ThongTinVe) adapterVeDi.getItem(adapterVeDi.getViTriChonVe()))) {
						veMayBayListener
								.chonVeDi((ThongTinVe) adapterVeDi.getItem(adapterVeDi.getViTriChonVe()));

						super.onBackPressed();
					} else {
						veMayBayListener
								.chonVeDi((ThongTinVe) adapterVeDi.getItem(adapterVeDi.getViTriChonVe()));
						super.onBackPressed();
					}
				}
				// This runs after every branch above, including those that keep the dialog open.
				// The return pick is reported only when there was no earlier return ticket or
				// soSanhThongTinVe finds no match. If reading the pick throws, the catch reports
				// null with the adapter's current position, which may be -1.
				try {
					if (thongTinVeVeBanDau == null) {
						veMayBayListener.chonVeVe(
								(ThongTinVe) adapterVeVe.getItem(adapterVeVe.getViTriChonVe()),
								adapterVeVe.getViTriChonVe());
					} else if (thongTinVeVeBanDau != null && !thongTinVeVeBanDau
								.soSanhThongTinVe((ThongTinVe) adapterVeVe.getItem(adapterVeVe.getViTriChonVe()))) {
							veMayBayListener.chonVeVe(
									(ThongTinVe) adapterVeVe.getItem(adapterVeVe.getViTriChonVe()),
									adapterVeVe.getViTriChonVe());
					}
				} catch (Exception e) {
					veMayBayListener.chonVeVe(null, adapterVeVe.getViTriChonVe());
				}
			}
		}
	}
}
