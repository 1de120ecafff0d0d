package activity.chat;

import activity.chat.service.CHATService;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;

import widget.EditTextEx;

/**
 * Asks for the new name shown to chat partners and the wallet password that confirms it, and
 * hands both to the listener; the caller sends them and shows the server's error with hienThiLoi.
 */
public class DialogThayDoiTenGiaoDich extends Dialog {

	private String TAG = "DialogThayDoiTenGiaoDich";
	private EditText edNameAlias;
	private EditTextEx edPassword;
	private TextView tvError;
	private ThayDoiTenGiaoDich_Listener listener;

	public DialogThayDoiTenGiaoDich(Context context, int theme) {
		super(context, theme);
		khoiTaoDialog();
	}

	public void setThayDoiTenListener(ThayDoiTenGiaoDich_Listener listener) {
		this.listener = listener;
	}

	private void khoiTaoDialog() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_thay_doi_ten_giao_dich);

		edNameAlias = (EditText) findViewById(R.id.dialog_thay_doi_ten_giao_dich_ed_name);
		edPassword = (EditTextEx) findViewById(R.id.dialog_thay_doi_ten_giao_dich_ed_password);
		tvError = (TextView) findViewById(R.id.dialog_thay_doi_ten_giao_dich_tv_error);

		Button btnOK = (Button) findViewById(R.id.dialog_thay_doi_ten_giao_dich_btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kiemTraDieuKien()) {
					VMLog.e(TAG, "thay doi ten");
					CHATService.ChangeNameAlias input = new CHATService.ChangeNameAlias();
					input.nameAlias = edNameAlias.getEditableText().toString();
					input.pass = edPassword.getEditableText().toString();
					input.user = DataFinal.accountInfor.id;
					if (listener != null) {
						listener.suKienChonThayDoiTen(input);
					}
				}
			}
		});
	}

	/**
	 * A name must be given and the password must pass the wallet password rule.
	 */
	private boolean kiemTraDieuKien() {
		return edNameAlias.getEditableText().toString().length() > 0 && edPassword.validateFenreRexPassword();
	}

	public void hienThiLoi(String sMess) {
		if (tvError != null) {
			tvError.setVisibility(View.VISIBLE);
			tvError.setText(sMess);
		}
	}

	public interface ThayDoiTenGiaoDich_Listener {
		public void suKienChonThayDoiTen(CHATService.ChangeNameAlias input);
	}
}
