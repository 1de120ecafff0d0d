package activity.cropimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import com.cynelin.AppDriver;
import com.cynelin.ReadOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/**
 * On the account-info screen, the ID card's gallery button takes a photo from the gallery
 * into the crop screen; cropping hands the cropped file back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	static File photo;

	/** The gallery's media store: one picture. */
	public static class Gallery extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo.getAbsolutePath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Test
	public void aGalleryPhotoIsCroppedForTheIdCard() throws Exception {
		// a 640x400 JPEG photo in the gallery
		photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cmnd.jpg");
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 640, 400);
		g.setColor(java.awt.Color.BLUE);
		g.fillRect(40, 40, 200, 260);
		g.dispose();
		javax.imageio.ImageIO.write(img, "jpg", photo);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=32");
		assertEquals(PVCOMBANKUpdateAccountInfoActivity.class, app.current().getClass());
		Activity info = app.current();

		// the gallery button asks the gallery for a picture; the gallery answers with the photo
		app.step("tap:btnGalleryID_Before");
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		app.step("wait:1000");
		assertEquals(CropImageActivity.class, app.current().getClass());

		app.step("click:Cắt ảnh").step("wait:1000");
		assertEquals(PVCOMBANKUpdateAccountInfoActivity.class, app.current().getClass());
		java.lang.reflect.Field f = PVCOMBANKUpdateAccountInfoActivity.class.getDeclaredField("imagePaths");
		f.setAccessible(true);
		String cropped = ((java.util.Map<?, ?>) f.get(info)).get("sKey_ID1_new").toString();
		assertTrue(cropped, cropped.contains("/CYNELIN/") && new File(cropped).length() > 0);
	}
}
