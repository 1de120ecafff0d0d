package activity.widget.pvcombank.updateinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cynelin.AppDriver;
import com.cynelin.ReadOnlyProvider;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;

import server.StubServer;

/** The update-info item changes the wallet's name, address and avatar on the server with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAccountInfoTest {

	/** A field of the stand-in's wallet, read as the server now holds it. */
	private static Object walletField(String id, String field) throws Exception {
		Class<?> store = Class.forName("server.Store");
		java.lang.reflect.Method wallet = store.getDeclaredMethod("wallet", String.class);
		wallet.setAccessible(true);
		Object w = wallet.invoke(null, id);
		java.lang.reflect.Field f = w.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(w);
	}

	/** The gallery's media store: one picture. */
	public static class Gallery extends ReadOnlyProvider {
		public static File photo() {
			return new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo().getAbsolutePath() });
			return c;
		}
	}

	@Test
	public void changesTheNameWithAnSmsCodeAndRefusesAnEmptyName() throws Exception {
		// a phone of density 2: the photo boxes are the screen's width less 16dp, 32 px
		RuntimeEnvironment.setQualifiers("xhdpi");
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=32");
		assertEquals(PVCOMBANKUpdateAccountInfoActivity.class, app.current().getClass());
		int width = app.current().getResources().getDisplayMetrics().widthPixels;
		assertEquals(640, width);
		assertEquals(width - 32, app.find("imageViewID_Avatar").getLayoutParams().height);
		assertEquals("Trần Thị Bình", ((EditText) app.find("fullname")).getText().toString());

		app.step("type:fullname=  ").step("tap:update_account_btn_sms");
		assertEquals("Vui lòng nhập đầy đủ họ tên trên CMND của bạn.", String.valueOf(((EditText) app.find("fullname")).getError()));

		app.step("type:fullname=Trần Thị Bình An").step("type:address=3 Hàng Bài, Hà Nội")
				.step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:update_account_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:update_account_btn_active").step("wait:1500");
		assertEquals("Trần Thị Bình An", walletField("0900000002", "name"));
		assertEquals("3 Hàng Bài, Hà Nội", walletField("0900000002", "home"));
		assertEquals("Trần Thị Bình An", DataFinal.accountInfor.acc_name);
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// an account with no stored ID card, signature or avatar link (null, as a server leaves
		// them out) saves a change too
		DataFinal.accountInfor.linkFrontIdCard = DataFinal.accountInfor.linkBackIdCard = null;
		DataFinal.accountInfor.linkSignature = DataFinal.accountInfor.avatar = null;
		app.step("item:grid_list_chinh=32").step("type:address=5 Láng Hạ, Hà Nội")
				.step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("otp:update_account_ed_active_code=0900000002").step("tap:update_account_btn_active").step("wait:1500");
		assertEquals("5 Láng Hạ, Hà Nội", walletField("0900000002", "home"));
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// a new avatar from the gallery, cropped; submitted while the phone is offline, its upload
		// fails: the screen says so and keeps the picture, which the next submit, online, saves
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", Gallery.photo());
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		app.step("item:grid_list_chinh=32").step("tap:btnGalleryID_Avatar");
		Shadows.shadowOf(app.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		app.step("wait:1000").step("click:Cắt ảnh").step("wait:1000");
		app.step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		ConnectivityManager phone = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager cm = Shadows.shadowOf(phone);
		NetworkInfo mobile = phone.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = phone.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		app.step("otp:update_account_ed_active_code=0900000002").step("tap:update_account_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Có lỗi khi tải ảnh lên. Xin thử lại sau."));
		app.step("tap:mess");
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		app.step("tap:update_account_btn_active").step("wait:1500");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(String.valueOf(DataFinal.accountInfor.avatar), String.valueOf(DataFinal.accountInfor.avatar).endsWith(".jpg"));
		assertEquals(DataFinal.accountInfor.avatar, walletField("0900000002", "avatar"));
	}
}
