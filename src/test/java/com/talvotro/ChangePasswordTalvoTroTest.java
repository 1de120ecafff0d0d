package com.talvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cynelin.AppDriver;
import com.talvotro.activity.ChangePasswordTalvoTroActivity;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.ManageSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The token password: the screen's own launcher entry opens it; without a soft token on the
 * phone it says so and closes; once the wallet registered one (as in SoftTokenTest), the old PIN's
 * code verified by the stand-in lets the seed be kept under the new PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTalvoTroTest {

	static final String PHONE = "0900000002";

	/** The seed the stand-in holds for the wallet's soft token. */
	static String serverSeed() throws Exception {
		java.lang.reflect.Method wallet = Class.forName("server.Store").getDeclaredMethod("wallet", String.class);
		wallet.setAccessible(true);
		Object w = wallet.invoke(null, PHONE);
		java.lang.reflect.Field f = w.getClass().getDeclaredField("seed");
		f.setAccessible(true);
		return (String) f.get(w);
	}

	static String error(AppDriver app, String id) {
		CharSequence e = ((EditText) app.find(id)).getError();
		return e == null ? null : e.toString();
	}

	/** As the launcher starts the screen's MAIN/LAUNCHER entry. */
	static void launch(AppDriver app) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app.current(), ChangePasswordTalvoTroActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		assertNotNull("no launcher entry", app.current().getPackageManager().resolveActivity(intent, 0));
		app.open(intent, 1500);
	}

	@Test
	public void oldPinCodeLetsTheNewPinKeepTheSeed() throws Exception {
		HardTokenTest.automaticTime();
		AppDriver app = new AppDriver().logIn(PHONE, "123456b");

		// no soft token on this phone yet: the screen says so and closes
		launch(app);
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.not_have_softoken)));
		app.step("tap:mess");
		assertFalse(app.current() instanceof ChangePasswordTalvoTroActivity);

		// the main menu's token item: register the soft token with the texted code, PIN 135790
		app.softToken(PHONE);
		String seed = serverSeed();
		assertNotNull(seed);

		launch(app);
		assertEquals(ChangePasswordTalvoTroActivity.class, app.current().getClass());
		String sixDigits = app.current().getString(R.string.talvotro_pin_invalid);

		// empty or short fields, then new PINs that differ: refused before anything is sent
		app.step("tap:done");
		assertEquals(sixDigits, error(app, "oldpin"));
		assertEquals(sixDigits, error(app, "pin"));
		assertEquals(sixDigits, error(app, "repin"));
		app.step("type:oldpin=135790").step("type:pin=246802").step("type:repin=246803").step("tap:done");
		assertEquals(null, error(app, "oldpin"));
		assertEquals(app.current().getString(R.string.talvotro_pin_mismatch), error(app, "repin"));

		// a wrong old PIN: its code is refused by the stand-in, the seed stays under the old PIN
		app.step("type:oldpin=975310").step("type:repin=246802").step("tap:done").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Mã Token không đúng."));
		app.step("tap:mess");
		assertEquals(seed, Encoding.decrypSeedByPin(ManageSeed.getSeedStarFromText(app.current()), "135790"));

		// the right old PIN: done, and the new PIN now opens the stand-in's seed
		app.step("type:oldpin=135790").step("tap:done").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_password_talvotro_success)));
		app.step("tap:mess");
		assertFalse(app.current() instanceof ChangePasswordTalvoTroActivity);
		assertEquals(seed, Encoding.decrypSeedByPin(ManageSeed.getSeedStarFromText(app.current()), "246802"));
	}
}
