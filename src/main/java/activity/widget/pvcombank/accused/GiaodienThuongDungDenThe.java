package activity.widget.pvcombank.accused;

import android.view.View;

import com.vmfinancial.R;

/**
 * Adds or updates a saved entry for transfers to a bank card (type 3): the same form as the bank
 * account entry, with the card number in place of the account number and no owner name.
 */
public class GiaodienThuongDungDenThe extends GiaodienThuongDungDenTaiKhoan {

	@Override
	protected int loaiSoTay() {
		return TYPE_DEN_THE;
	}

	@Override
	protected void hienThiTheoLoai() {
		edSoTaiKhoan.setHint(R.string.card_number);
		edTenChuTaiKhoan.setVisibility(View.GONE);
	}
}
