/*
 * Full-screen dialog where the user sets how many tickets of each price type to buy for one
 * screening room. An AdapterChonVePhim lists the room's price types and reports new totals of
 * tickets, seats and money through its ChonSoGheListener. initData stores those totals in the
 * fields and shows them as labels. Every close goes through onBackPressed, which refuses to close
 * with zero tickets or with more than the provider's cap. Once the dialog closes, dismiss hands
 * the room, the money total and the seat-based fee to the registered listener.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vmfinancial.R;

import globals.TienIch;

import widget.TextViewAutoshrink;

public class DialogChonLoaiVePhim extends Dialog {

	private String TAG = "DialogChonLoaiVePhim";

	private Activity mActivity;

	private ImageButton btnBack;
	private TextView tvTitle;
	private TextView btnTiepTuc;
	private ListView lvChonVe;
	private TextView tvTenLoaiVe;
	private TextView tvGiaVe;
	private TextView tvPhi;
	private TextViewAutoshrink btnTang;
	private TextViewAutoshrink btnGiam;
	private TextViewAutoshrink tvSlVe;

	private GiaoDienDatVeXemPhim.Phong phongChieu;
	private AdapterChonVePhim adapterChonVePhim;

	/**
	 * Running totals, written only by initData and read by onBackPressed and dismiss.
	 */
	int tongSoVe = 0;
	int tongSoGhe = 0;
	double tongSoTien = 0;

	public interface DialogChonLoaiVePhimListener {
		void anDialog(GiaoDienDatVeXemPhim.Phong phongChieu, double tongSoTien, double soGhe);
	}

	/**
	 * Optional listener; when it is null, dismiss closes without reporting anything.
	 */
	private DialogChonLoaiVePhimListener chonGheXemPhimListener;

	public void setDialogChonLoaiVePhimListener(
			DialogChonLoaiVePhimListener chonGheXemPhimListener) {
		this.chonGheXemPhimListener = chonGheXemPhimListener;
	}

	public DialogChonLoaiVePhim(Activity context, GiaoDienDatVeXemPhim.Phong phongChieu) {
		super(context, R.style.DialogAnimation);
		this.mActivity = context;
		this.phongChieu = phongChieu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, and setLayout is called
		// afterwards to stretch the dialog to full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_chon_loai_ve_xem_phim);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initView();
		initEvent();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.dat_ve_ve_phim_btn_back);
		btnTiepTuc = (TextView) findViewById(R.id.tv_done);
		tvTitle = (TextView) findViewById(R.id.dat_ve_phim_tv_title);
		lvChonVe = (ListView) findViewById(R.id.lvChonVe);
		tvTenLoaiVe = (TextView) findViewById(R.id.tv_ten_loai_ghe);
		tvGiaVe = (TextView) findViewById(R.id.tv_gia_ve);
		tvPhi = (TextView) findViewById(R.id.tv_phi);

		tvTenLoaiVe.setText("Tổng số ghế");

		btnTang = (TextViewAutoshrink) findViewById(R.id.btn_tang_sl_ve);
		btnGiam = (TextViewAutoshrink) findViewById(R.id.btn_giam_sl_ve);
		tvSlVe = (TextViewAutoshrink) findViewById(R.id.tv_sl_ve);

		btnTang.setVisibility(View.INVISIBLE);
		btnGiam.setVisibility(View.INVISIBLE);

		adapterChonVePhim = new AdapterChonVePhim(mActivity, phongChieu);
		lvChonVe.setAdapter(adapterChonVePhim);

		int slVe = 0;
		double soTien = 0;
		int slGhe = 0;

		// Seeds the totals from quantities already on the price list, so earlier choices show
		// again. For example, types with sl 2 at 50000 and sl 1 at 70000 give 3 tickets and
		// 170000.
		for (int i = 0; i < phongChieu.giaVe.size(); i++) {
			soTien += phongChieu.giaVe.get(i).sl * phongChieu.giaVe.get(i).gia;
			slVe += phongChieu.giaVe.get(i).sl;
			slGhe += phongChieu.giaVe.get(i).getSoGhe();
		}

		initData(slVe, slGhe, soTien);

		// After this first fill, each change in the adapter recomputes the totals there and pushes
		// them here.
		adapterChonVePhim.setChonSoGheListener(new AdapterChonVePhim.ChonSoGheListener() {
			@Override
			public void chonSoGhe(int slVe, int slGhe, double soTien) {
				initData(slVe, slGhe, soTien);
			}
		});
	}

	public void initData(int slVe, int slGhe, double soTien) {
		tongSoVe = slVe;
		tongSoGhe = slGhe;
		tongSoTien = soTien;

		// Going over the cap only shows a warning here, and the refusal to close happens in
		// onBackPressed; the provider flags are static fields read from DialogChonGheXemPhim.
		if (DialogChonGheXemPhim.isCGV && slVe > 8) {
			Toast.makeText(mActivity, "Tổng số vé được chọn là 8.", Toast.LENGTH_SHORT).show();
		} else if (DialogChonGheXemPhim.is123P && slVe > 10) {
			Toast.makeText(mActivity,
					"Tổng số vé được chọn là 10.", Toast.LENGTH_SHORT).show();
		}
		
		tvTenLoaiVe.setText("Tổng số " + slGhe + " ghế");

		// Phi thanh toan 1100 d cho moi ghe
		tvPhi.setText(TienIch.fomatAmount(String.valueOf(slGhe * 1100)) + " đ");
		// soTien is a double, so String.valueOf produces a decimal form such as 170000.0 before
		// TienIch formats it.
		tvGiaVe.setText(TienIch.fomatAmount(String.valueOf(soTien)) + " đ");

		tvSlVe.setText(slVe + "");
	}

	private void initEvent() {
		// Back, title and continue all route to onBackPressed, so every exit path passes the same
		// ticket-count checks.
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

		btnTiepTuc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void dismiss() {

		super.dismiss();

		// After closing, the keyboard is hidden for any view that still holds focus. The listener
		// then gets the room with its updated quantities, the money total, and tongSoGhe
		// multiplied by 1100, which is the same fee figure shown in tvPhi.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		if (chonGheXemPhimListener != null) {
			chonGheXemPhimListener.anDialog(phongChieu, tongSoTien,
					tongSoGhe
					* 1100);
		}

	}
	
	@Override
	public void onBackPressed() {
		// Closes only when at least one ticket is chosen and the count stays within 8 under isCGV
		// or within 10 under is123P; otherwise a toast explains and the dialog stays open. With
		// both flags false, any positive count closes.
		if (tongSoVe == 0) {
			Toast.makeText(mActivity,
					"Vui lòng chọn số lượng vé.",
					Toast.LENGTH_SHORT).show();
		} else if (DialogChonGheXemPhim.isCGV && tongSoVe > 8) {
			Toast.makeText(mActivity, "Tổng số vé được chọn là 8.", Toast.LENGTH_SHORT).show();
		} else if (DialogChonGheXemPhim.is123P && tongSoVe > 10) {
			Toast.makeText(mActivity,
					"Tổng số vé được chọn là 10.", Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}

	}

}
