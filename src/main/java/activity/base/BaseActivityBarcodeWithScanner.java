/*
 * Adds a camera barcode scan step to the barcode base activity. openScanner launches the scanner
 * activity for a result when the device reports a camera, and shows a toast otherwise.
 * onActivityResult then passes the scanner's reply to two hooks that subclasses override.
 */
package activity.base;

import activity.scanner.ZBarScannerActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.wellelor.R;

public class BaseActivityBarcodeWithScanner extends BaseActivityBarcode {

	/**
	 * Request code for the scanner launch; onActivityResult matches on it, so results from other
	 * launches only reach the superclass.
	 */
	public static final int ZBAR_QR_SCANNER_REQUEST = 16;

	private boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public void openScanner() {
		if (isCameraAvailable()) {
			Intent intentScan = new Intent(this, ZBarScannerActivity.class);

			startActivityForResult(intentScan, ZBAR_QR_SCANNER_REQUEST);

		} else {
			Toast.makeText(getApplicationContext(), R.string.scan_barcode_camera_not_availabel, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ZBAR_QR_SCANNER_REQUEST) {
			// A cancel reaches handleScannerCancel only when the scanner returned an Intent; a
			// cancel with null data is ignored.
			if (resultCode == RESULT_OK) {
				// lay du lieu tra ve
				String pathImageSaved = data.getStringExtra("SCAN_RESULT_PATH_IMAGE");
				String recognizeText = data.getStringExtra("SCAN_RESULT");

				handleScannerResult(recognizeText, pathImageSaved);

			} else if (resultCode == RESULT_CANCELED && data != null) {
				// cancel
				handleScannerCancel();
			}
		}
	}

	/** Override me!!! */
	public void handleScannerResult(String recognizeText, String pathImageSaved) {

	}

	/** Override me!!! */
	public void handleScannerCancel() {

	}


}
