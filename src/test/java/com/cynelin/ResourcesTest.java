package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt builds keep the numbers that the hand-written R classes name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void handWrittenIdsFindViewsInflatedFromAppLayouts() {
		Context context = RuntimeEnvironment.getApplication();
		View root = LayoutInflater.from(context).inflate(com.talvotro.R.layout.custom_dialog, null);
		View ok = root.findViewById(com.wellelor.R.id.customdialog_buttonOk);
		assertNotNull(ok);
		assertTrue(ok instanceof Button);
		assertEquals(com.caltanor.R.id.customdialog_buttonOk, com.talvotro.R.id.customdialog_buttonOk);
		assertEquals("Ok", context.getString(com.lorritec.R.string.ok).substring(0, 2));
	}
}
