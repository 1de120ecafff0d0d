package activity.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import common.AsyncSaveImageScanned;
import common.VMLog;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Full-screen scanner that other screens start for a result. It reads barcodes and QR codes from
 * the camera's frames and, on the first one read, keeps the frame as a picture and returns
 * RESULT_OK with the text (SCAN_RESULT) and the picture's path (SCAN_RESULT_PATH_IMAGE). Without a
 * camera it returns RESULT_CANCELED with ERROR_INFO. SCAN_MODES, when given, names the only
 * symbologies to read.
 */
public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback, ScannerConstants {
	private static final String TAG = "ZBarScannerActivity";

	private CameraPreview mPreview;
	private Camera mCamera;
	private ImageScanner mScanner;
	private Handler mAutoFocusHandler;
	private boolean mPreviewing = true;
	private boolean mFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isCameraAvailable()) {
			cancelRequest();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mAutoFocusHandler = new Handler();
		setupScanner();
		mPreview = new CameraPreview(this, this, autoFocusCB);
		setContentView(mPreview);
	}

	public void setupScanner() {
		mScanner = new ImageScanner();
		mScanner.setConfig(0, Config.X_DENSITY, 3);
		mScanner.setConfig(0, Config.Y_DENSITY, 3);

		int[] symbols = getIntent().getIntArrayExtra(SCAN_MODES);
		if (symbols != null) {
			mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
			for (int symbol : symbols) {
				mScanner.setConfig(symbol, Config.ENABLE, 1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPreview == null || mFinished)
			return;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			VMLog.e(TAG, "onResume : " + e.getMessage());
			mCamera = null;
		}
		if (mCamera == null) {
			cancelRequest();
			return;
		}
		mPreviewing = true;
		mPreview.setCamera(mCamera);
		mPreview.showSurfaceView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mPreviewing = false;
			mPreview.setCamera(null);
			try {
				mCamera.cancelAutoFocus();
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
			} catch (Exception e) {
			}
			mCamera.release();
			mPreview.hideSurfaceView();
			mCamera = null;
		}
	}

	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public void cancelRequest() {
		mFinished = true;
		Intent dataIntent = new Intent();
		dataIntent.putExtra(ERROR_INFO, "Camera unavailable");
		setResult(Activity.RESULT_CANCELED, dataIntent);
		finish();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mFinished)
			return;
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();

		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(data);

		if (mScanner.scanImage(barcode) == 0)
			return;

		SymbolSet syms = mScanner.getResults();
		for (Symbol sym : syms) {
			final String symData = sym.getData();
			if (!TextUtils.isEmpty(symData)) {
				mFinished = true;
				releaseCamera();
				// keep the frame that was read, then hand back text and picture
				new AsyncSaveImageScanned(data, parameters, this, new AsyncSaveImageScanned.AsyncSaveImageScannedListener() {
					@Override
					public void onComplete(String pathImage) {
						Intent dataIntent = new Intent();
						dataIntent.putExtra(SCAN_RESULT, symData);
						dataIntent.putExtra(SCAN_RESULT_PATH_IMAGE, pathImage);
						setResult(Activity.RESULT_OK, dataIntent);
						finish();
					}
				}).execute();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		mFinished = true;
		setResult(Activity.RESULT_CANCELED, new Intent());
		super.onBackPressed();
	}

	private final Runnable doAutoFocus = new Runnable() {
		@Override
		public void run() {
			if (mCamera != null && mPreviewing) {
				try {
					mCamera.autoFocus(autoFocusCB);
				} catch (Exception e) {
				}
			}
		}
	};

	// focus again a second after each focusing ends
	private final Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};
}
