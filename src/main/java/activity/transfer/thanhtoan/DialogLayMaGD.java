package activity.transfer.thanhtoan;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vmfinancial.R;

import common.VMLog;

import globals.TienIch;

/**
 * Shows the transaction code made for a guest payment (tab "lấy mã giao dịch"), the fee the guest
 * pays with it, and the guide page from the assets (path without ".html") that tells where to pay.
 * An empty maGiaoDich or phi hides its line.
 */
public class DialogLayMaGD extends Dialog {

	private String TAG = DialogLayMaGD.class.getSimpleName();

	public interface DialogLayMaGDListener {
		public void clickOnWebViewListener(int position);
	}

	private DialogLayMaGDListener layMaGDListener;
	private WebView wvHuongDan;

	public DialogLayMaGD(Context context, DialogLayMaGDListener layMaGDListener, String assetHuongDan,
			String maGiaoDich, String phi) {
		super(context, R.style.DialogAnimation);
		this.layMaGDListener = layMaGDListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_lay_ma_gd);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ImageButton btnBack = (ImageButton) findViewById(R.id.dialog_lay_ma_gd_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView tvMaGD = (TextView) findViewById(R.id.dialog_lay_ma_gd_tv_ma_gd);
		if (maGiaoDich != null && !maGiaoDich.trim().isEmpty()) {
			tvMaGD.setText(Html.fromHtml("Mã giao dịch: <b>" + maGiaoDich + "</b>"));
			tvMaGD.setVisibility(View.VISIBLE);
		} else {
			tvMaGD.setVisibility(View.GONE);
		}

		// phi comes lower-cased from the caller, e.g. "phí chuyển tiền 1.100 đ" or
		// "phí (xem hướng dẫn)".
		TextView tvPhi = (TextView) findViewById(R.id.dialog_lay_ma_gd_tv_phi);
		if (phi != null && !phi.trim().isEmpty()) {
			tvPhi.setText("Khi thanh toán bằng mã giao dịch, quý khách trả số tiền giao dịch và " + phi.trim() + ".");
			tvPhi.setVisibility(View.VISIBLE);
		} else {
			tvPhi.setVisibility(View.GONE);
		}

		wvHuongDan = (WebView) findViewById(R.id.dialog_lay_ma_gd_wv_huong_dan);
		wvHuongDan.setWebViewClient(new WebViewClient());
		String sContent = TienIch.docFileAssert(context, assetHuongDan + ".html");
		VMLog.d(TAG, "assetHuongDan : " + assetHuongDan + " , loaded : " + (sContent != null));
		if (sContent != null) {
			wvHuongDan.loadDataWithBaseURL(null, sContent, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		if (wvHuongDan.canGoBack()) {
			wvHuongDan.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
