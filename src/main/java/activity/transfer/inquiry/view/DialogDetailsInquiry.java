package activity.transfer.inquiry.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VVCommon;

import globals.DataFinal;
import globals.TienIch;

/**
 * The details of a statement transaction (HTML content). The user can mail the details or send a
 * complaint with them; the listener does the sending.
 */
public class DialogDetailsInquiry extends Dialog {

	public interface DialogDetailsInquiry_Listener {
		/** sContent is the transaction's details (HTML), mailSendTo the recipient's address. */
		public void suKienChonGuiMail(String sContent, String mailSendTo);

		/** sContent is the complaint with its sender and the transaction's details (HTML). */
		public void suKienChonGuiKhieuNai(String sContent);
	}

	/**
	 * A mail sent through the mail service: recipient, subject and HTML content.
	 */
	public static class SendMailSaoKe {
		public String sendTo;
		public String tieuDe;
		public String noiDung;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	private DialogDetailsInquiry_Listener listener;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvSendMail;
	private EditText edtInputEmail;
	private LinearLayout llKhieuNai;
	private EditText edContent;
	private String sContent = "";
	private String sEmail = "";

	public DialogDetailsInquiry(Activity context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public void setListener(DialogDetailsInquiry_Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sao_ke);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		tvTitle = (TextView) findViewById(R.id.dialog_sao_ke_tv_title);
		tvContent = (TextView) findViewById(R.id.dialog_sao_ke_tv_content);
		ImageButton btnClose = (ImageButton) findViewById(R.id.dialog_sao_ke_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		llKhieuNai = (LinearLayout) findViewById(R.id.dialog_sao_ke_ll_khieu_nai_content);
		llKhieuNai.setVisibility(View.GONE);
		edtInputEmail = (EditText) findViewById(R.id.dialog_sao_ke_ed_input_email);
		edContent = (EditText) findViewById(R.id.dialog_sao_ke_ed_khieu_nai_content);
		tvSendMail = (TextView) findViewById(R.id.sendmail);

		// A person uses email, a business walletLoginEmail; when present, nothing needs typing.
		String sEmailTaiKhoan = null;
		if (DataFinal.accountInfor != null) {
			sEmailTaiKhoan = TienIch.bCaNhan ? DataFinal.accountInfor.email : DataFinal.accountInfor.walletLoginEmail;
		}
		if (sEmailTaiKhoan != null && !sEmailTaiKhoan.trim().isEmpty()) {
			sEmail = sEmailTaiKhoan.trim();
			edtInputEmail.setVisibility(View.GONE);
			tvSendMail.setText("Gửi về " + sEmail);
		} else {
			edtInputEmail.setVisibility(View.VISIBLE);
			tvSendMail.setText("Gửi mail về tài khoản mail của bạn");
		}

		tvSendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sMail = layEmail();
				if (sMail == null) {
					return;
				}
				if (listener != null) {
					listener.suKienChonGuiMail(sContent, sMail);
				}
				dismiss();
			}
		});

		final Button btnShowKhieuNai = (Button) findViewById(R.id.dialog_sao_ke_btn_gui_khieu_nai);
		btnShowKhieuNai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (llKhieuNai.getVisibility() == View.GONE) {
					btnShowKhieuNai.setVisibility(View.GONE);
					llKhieuNai.setVisibility(View.VISIBLE);
					edContent.requestFocus();
				} else {
					llKhieuNai.setVisibility(View.GONE);
				}
			}
		});

		ImageButton btnSendKhieuNai = (ImageButton) findViewById(R.id.dialog_sao_ke_btn_send_khieu_nai);
		btnSendKhieuNai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sKhieuNai = edContent.getText().toString().trim();
				if (sKhieuNai.isEmpty()) {
					edContent.setError("Vui lòng nhập nội dung khiếu nại");
					return;
				}
				String sMail = layEmail();
				if (sMail == null) {
					return;
				}
				String sTen = "", sPhone = "";
				if (DataFinal.accountInfor != null) {
					sTen = DataFinal.accountInfor.nameAlias;
					sPhone = DataFinal.accountInfor.phone;
				}
				String sNoiDung = String.format("Người gửi: %s<br/>Email: %s<br/>SDT: %s<br/>Khiếu nại: %s<br/>%s",
						sTen, sMail, sPhone, sKhieuNai, sContent);
				if (listener != null) {
					listener.suKienChonGuiKhieuNai(sNoiDung);
				}
				dismiss();
			}
		});
	}

	/**
	 * The account's email, or the email the user typed when valid. When invalid, reports the error and
	 * returns null.
	 */
	private String layEmail() {
		if (!sEmail.isEmpty()) {
			return sEmail;
		}
		String sMail = edtInputEmail.getText().toString().trim();
		if (sMail.isEmpty() || !VVCommon.isEmail(sMail)) {
			edtInputEmail.setError("Vui lòng kiểm tra lại địa chỉ email.");
			return null;
		}
		return sMail;
	}

	/**
	 * Opens the dialog with the title (the transaction's time) and the HTML content.
	 */
	public void show(String title, String content) {
		sContent = content == null ? "" : content;
		super.show();
		tvTitle.setText(title);
		tvContent.setText(Html.fromHtml(sContent));
	}
}
