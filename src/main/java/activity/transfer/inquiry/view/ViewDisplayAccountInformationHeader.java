package activity.transfer.inquiry.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vmfinancial.R;

import globals.DataFinal;
import globals.TienIch;

/**
 * The statement screen's header: the logged-in wallet and the newest balance the statement returned.
 */
public class ViewDisplayAccountInformationHeader extends LinearLayout {
	private TextView tvTaiKhoan;
	private TextView tvSoDu;

	public ViewDisplayAccountInformationHeader(Context context) {
		super(context);
		inflate(context, R.layout.view_display_account_information_header, this);
		tvTaiKhoan = (TextView) findViewById(R.id.view_display_account_information_header_tv_account);
		tvSoDu = (TextView) findViewById(R.id.view_display_account_information_header_tv_balance);
		if (DataFinal.accountInfor != null) {
			String sTen = DataFinal.accountInfor.nameAlias;
			if (sTen != null && sTen.trim().length() > 0) {
				tvTaiKhoan.setText(sTen.trim() + " - " + DataFinal.accountInfor.id);
			} else {
				tvTaiKhoan.setText(DataFinal.accountInfor.id);
			}
			setBalance(String.valueOf(Math.round(DataFinal.accountInfor.amount)));
		}
	}

	/**
	 * balance is the unformatted balance, e.g. "1500000" shows "Số dư: 1.500.000 đ". null leaves it empty.
	 */
	public void setBalance(String balance) {
		if (balance == null) {
			tvSoDu.setText("");
		} else {
			tvSoDu.setText("Số dư: " + TienIch.fomatAmount(balance) + " đ");
		}
	}
}
