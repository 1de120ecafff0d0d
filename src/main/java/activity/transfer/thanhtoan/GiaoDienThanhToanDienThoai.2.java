package activity.transfer.thanhtoan;

import activity.base.BaseActivity;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;
import widget.EditTextEx;

// Phone-payment screen; selecting a payment option updates fields, visibility and promotion text.
public class GiaoDienThanhToanDienThoai extends BaseActivity {
	private Button btnContact, btnTraCuu;
	private Spinner spinSoLuong;
	private EditTextEx edPhone, edAmount, edtPhoneRecieveMessage;
	private LinearLayout panelSoTien;
	private TextView tvNgayVangKM, tvHuongDanVina, tvKhuyenMai, tvPhi;
	private String TAG = "GiaoDienThanhToanDienThoai";
	private float PHAN_TRAM_PHI = 5.2f;
	private int nNhaMangHienTai = 0, nLoaiThueBao = 2,
			nOptionThanhToan = 0;
	private int nIndexButtonGia = 0;
	private String soDTSoTay = "";
	private int posSoTay = -1;
	private String assetGioiThieu = "gioithieu/hd_dt_viettel";
	AdapterView.OnItemSelectedListener itemSelect = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			VMLog.e(TAG, "itemSelect : position : " + position);
			hideKeyboard();
			nIndexButtonGia = 0;
			// The fee percent, subscriber type and price-button index are reset on every
			// selection, so a value from the previous option never carries over. The 5.2 field
			// initializer only holds until the first selection.
			PHAN_TRAM_PHI = 5.0f;
			nLoaiThueBao = 2;
			// The adapter field may still be null if a selection fires before it is assigned.
			// Redrawing lets the price buttons reflect index 0.
			if (adapter != null)
				adapter.notifyDataSetChanged();

			tvHuongDanVina.setVisibility(View.GONE);

			String text;
			nOptionThanhToan = position;
			// A number stored in soDTSoTay is restored only on the first selection after it is
			// set; lines 287-288 clear it afterwards.
			if (soDTSoTay.isEmpty())
				edPhone.setText("");
			else
				edPhone.setText(soDTSoTay);
			edAmount.setText("");
			edAmount.setHint(getResources().getString(R.string.amount));
			text = "<b>Khuyến mãi " + PHAN_TRAM_PHI + "%:</b> ";

			edAmount.setEnabled(true);
			// The meaning of position depends on the current nNhaMangHienTai value, so the same
			// index can be a different option under each case. Views are not reset here, so each
			// branch must set the visibility of every view it relies on.
			switch (nNhaMangHienTai) { // nha mang
			case 1:
				text = "<b>Khuyến mại 3.5%:</b> ";
				spinSoLuong.setVisibility(View.GONE);
				edPhone.setVisibility(View.VISIBLE);
				PHAN_TRAM_PHI = 3.5f;
				// The receive-message field and the transaction-code button are shown only while
				// DataFinal.accountInfor is null. This is repeated in every branch.
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				// Under this case only position 2 switches nLoaiThueBao to 1. Positions 0 and 5
				// fall through to the last else.
				if (position == 2) {
					PHAN_TRAM_PHI = 3.5f; // phan tram
					text = "<b>Khuyến mại 3.5%:</b> ";
					nLoaiThueBao = 1;
					btnTraCuu.setVisibility(View.VISIBLE);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					edPhone.setHint(R.string.so_dien_thoai);
					tvNgayVangKM.setVisibility(View.GONE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else if (position == 3) {
					PHAN_TRAM_PHI = 3.4f; // phan tram
					text = "<b>Khuyến mại 3.4%:</b> ";
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else if (position == 4) { // thanh toan dien
					edPhone.setHint(R.string.payment_electricity_customer_code); // ma khach hang
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

					tvNgayVangKM.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.VISIBLE);
					edAmount.setEnabled(false);
					edAmount.setVisibility(View.GONE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else if (position == 6) {
					edPhone.setHint(R.string.payment_electricity_customer_code); // ma khach hang
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

					tvNgayVangKM.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.VISIBLE);
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				} else {
					// tvNgayVangKM is hidden first, then shown again only for position 1, which
					// also runs xulyNgayVang.
					tvNgayVangKM.setVisibility(View.GONE);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					if (position == 1) {
						xulyNgayVang();
						text = "<b>Khuyến mãi 50%:</b>";
						tvNgayVangKM.setVisibility(View.VISIBLE);
					}
					edPhone.setHint(R.string.so_dien_thoai);
					btnTraCuu.setVisibility(View.GONE);
					if (DataFinal.accountInfor == null) {
						edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					} else {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				}
				break;
			case 6: // vietnamobile
				nLoaiThueBao = 1;
				tvNgayVangKM.setVisibility(View.GONE);
				panelSoTien.setVisibility(View.VISIBLE);
				btnTraCuu.setVisibility(View.GONE);
				assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				// The 1100 fee is the default for this case; only position 4 replaces it with 3300
				// at line 216.
				tvPhi.setText(getResources().getString(
						R.string.fees_transfer_money)
						+ ": "
						+ TienIch.fomatAmount(String.valueOf(1100))
						+ " đ");
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				if (position == 0) {
					text = "<b>Khuyến mãi 6.5%:</b>";
					PHAN_TRAM_PHI = 6.5f;
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setHint(R.string.so_dien_thoai);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				} else if (position == 1) {
					text = "<b>Khuyến mãi 6.5%:</b>";
					PHAN_TRAM_PHI = 6.5f;
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
				} else if (position == 2) {
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setHint(R.string.so_dien_thoai);
					edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					text = "<b>Khuyến mãi 5%:</b>";
					PHAN_TRAM_PHI = 5.0f;
				} else if (position == 3) {
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					text = "<b>Khuyến mãi 5%:</b>";
					PHAN_TRAM_PHI = 5.0f;
				} else {
					text = "<b>Khuyến mãi 0%</b>";
					PHAN_TRAM_PHI = 0.0f;
					btnTraCuu.setVisibility(View.VISIBLE);
					edPhone.setVisibility(View.VISIBLE);
					edPhone.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					edPhone.setHint(R.string.payment_electricity_customer_code);
					tvNgayVangKM.setVisibility(View.GONE);
					spinSoLuong.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.GONE);
					edAmount.setVisibility(View.VISIBLE);
					edAmount.setEnabled(false);
					assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
					if (position == 4)
						tvPhi.setText(getResources().getString(
								R.string.fees_transfer_money)
								+ ": "
								+ TienIch.fomatAmount(String.valueOf(3300))
								+ " đ");
					// This only hides these views when an account is present; the null case was
					// already handled at line 149.
					if (DataFinal.accountInfor != null) {
						edtPhoneRecieveMessage.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
					}
				}
				break;
			default: // nha mang khac
				// In this branch, carrier 2 gets 4.8%, and every other carrier not matched above
				// gets 4.9%.
				if (nNhaMangHienTai == 2) {// vina
					PHAN_TRAM_PHI = 4.8f; // phan tram
					text = "<b>Khuyến mãi 4.8%:</b>";
				} else {
					PHAN_TRAM_PHI = 4.9f; // phan tram
					text = "<b>Khuyến mãi 4.9%:</b>";
				}
				if (DataFinal.accountInfor == null) {
					edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				} else {
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
				}
				if (position == 0) {
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else if (position == 1) {
					// Only position 1 hides the amount panel and shows the free-entry amount field
					// instead.
					panelSoTien.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					btnTraCuu.setVisibility(View.GONE);
					spinSoLuong.setVisibility(View.GONE);
					edAmount.setVisibility(View.VISIBLE);
					tvPhi.setVisibility(View.VISIBLE);
					xulyNgayVang();
					text = "<b>Khuyến mãi 50%:</b>";
				} else if (position == 2) {
					nLoaiThueBao = 1;
					// The Vina guide is shown only for carrier 2 at position 2. It is always
					// hidden at line 46 first.
					if (nNhaMangHienTai == 2) {// vinaphone
						tvHuongDanVina.setVisibility(View.VISIBLE);
					} else {
						tvHuongDanVina.setVisibility(View.GONE);
					}
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.GONE);
					edPhone.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					btnContact.setVisibility(View.VISIBLE);
					tvNgayVangKM.setVisibility(View.GONE);
				} else {
					edPhone.setVisibility(View.GONE);
					btnTraCuu.setVisibility(View.GONE);
					panelSoTien.setVisibility(View.VISIBLE);
					spinSoLuong.setVisibility(View.VISIBLE);
					edAmount.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.GONE);
					tvNgayVangKM.setVisibility(View.GONE);
				}
				break;
			}
			// The promotion text carries <b> tags, so it must go through Html.fromHtml rather than
			// plain setText.
			tvKhuyenMai.setText(Html.fromHtml(text));
			// The phone-book number and its position apply to one selection only; clearing them
			// makes the next selection empty edPhone.
			soDTSoTay = "";
			posSoTay = -1;
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private ButtonAdapter adapter;
	public Button btnLayMaGiaoDich;


}
