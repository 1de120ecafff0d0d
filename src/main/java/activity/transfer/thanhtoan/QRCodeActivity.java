package activity.transfer.thanhtoan;

import activity.base.BaseActivityBarcodeWithScanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vmfinancial.R;

import common.VMLog;

/**
 * "QR thẻ cào": reads the product code of a card, by scanning its QR code or by typing it, and
 * opens GiaodienMuaTheCao for that code.
 */
public class QRCodeActivity extends BaseActivityBarcodeWithScanner {

	private String TAG = QRCodeActivity.class.getSimpleName();

	private EditText edMaThe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);

		ImageButton btnBack = (ImageButton) findViewById(R.id.qr_code_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		edMaThe = (EditText) findViewById(R.id.qr_code_ed_ma_the);

		Button btnQuet = (Button) findViewById(R.id.qr_code_btn_quet);
		btnQuet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openScanner();
			}
		});

		Button btnTiepTuc = (Button) findViewById(R.id.qr_code_btn_tiep_tuc);
		btnTiepTuc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String maThe = edMaThe.getText().toString().trim();
				if (maThe.isEmpty()) {
					edMaThe.setError("Vui lòng nhập hoặc quét mã thẻ.");
				} else {
					moMuaTheCao(maThe);
				}
			}
		});
	}

	@Override
	public void handleScannerResult(String recognizeText, String pathImageSaved) {
		VMLog.d(TAG, "handleScannerResult : " + recognizeText);
		if (recognizeText != null && !recognizeText.trim().isEmpty()) {
			edMaThe.setText(recognizeText.trim());
			moMuaTheCao(recognizeText.trim());
		}
	}

	/**
	 * The scanned text is the product code that GiaodienMuaTheCao looks up.
	 */
	private void moMuaTheCao(String maThe) {
		Intent it = new Intent(this, GiaodienMuaTheCao.class);
		it.putExtra(GiaodienMuaTheCao.QR_MATHE_TAG, maThe);
		startActivity(it);
	}
}
