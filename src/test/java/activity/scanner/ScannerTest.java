package activity.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cynelin.AppDriver;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The shop's barcode button opens the scanner; the camera's frame of an EAN-13 code is
 * decoded, its maker is looked up on the stand-in and shown, and the code is in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	static final String CODE = "8934673000017";

	/** The camera's preview frame (Y800: one luma byte a pixel) of the code drawn across it. */
	static byte[] frame(int width, int height) throws Exception {
		BitMatrix bars = new EAN13Writer().encode(CODE, BarcodeFormat.EAN_13, width * 3 / 4, height / 2);
		byte[] y = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(y, (byte) 255);
		int left = (width - bars.getWidth()) / 2, top = (height - bars.getHeight()) / 2;
		for (int r = 0; r < bars.getHeight(); r++) {
			for (int c = 0; c < bars.getWidth(); c++) {
				if (bars.get(c, r)) {
					y[(top + r) * width + left + c] = 0;
				}
			}
		}
		return y;
	}

	@Test
	public void scanABarcodeFindsItsMakerAndKeepsItInTheHistory() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		app.step("tap:btnBarCode").step("wait:1000");
		assertEquals(HomeScannerActivity.class, app.current().getClass());

		// the phone makes the preview surface, then the camera delivers a frame
		SurfaceView surface = (SurfaceView) ((android.view.ViewGroup) ((android.view.ViewGroup) app.find("zbar_layout_area")).getChildAt(0)).getChildAt(0);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback cb : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		java.lang.reflect.Field f = HomeScannerActivity.class.getDeclaredField("mCamera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(app.current());
		assertNotNull("no camera open", camera);
		Camera.Size size = camera.getParameters().getPreviewSize();
		Shadows.shadowOf(camera).invokePreviewCallback(frame(size.width, size.height));
		app.step("wait:2000");
		assertEquals(View.VISIBLE, app.find("layoutSearchFromScan").getVisibility());
		View result = app.find("layoutSearchFromScan");
		assertEquals(CODE, ((TextView) result.findViewById(com.vmfinancial.R.id.barcodeContent)).getText().toString());
		assertEquals("Công ty Sữa Việt", ((TextView) result.findViewById(com.vmfinancial.R.id.barcodeProvider)).getText().toString());

		// the history tab lists the scan under its maker
		app.step("tap:btnTabHistory");
		assertNotNull(app.screen(), AppDriver.findText(app.find("layoutHistory"), "Công ty Sữa Việt"));
	}
}
