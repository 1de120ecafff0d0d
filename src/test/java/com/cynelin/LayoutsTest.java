package com.cynelin;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app inflates (into a FrameLayout parent; a merge root is attached to it),
 * each in an activity of its own, so that the fragments a layout names are its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		List<String> failed = new ArrayList<>();
		int count = 0;
		for (Field f : R.layout.class.getFields()) {
			int id = f.getInt(null);
			FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
			LayoutInflater inflater = LayoutInflater.from(activity);
			FrameLayout parent = new FrameLayout(activity);
			try {
				try {
					inflater.inflate(id, parent, false);
				} catch (android.view.InflateException e) {
					if (!String.valueOf(e.getMessage()).contains("<merge")) {
						throw e;
					}
					inflater.inflate(id, parent, true);
				}
				count++;
			} catch (Throwable e) {
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failed.add(f.getName() + ": " + cause);
			}
		}
		assertTrue(failed.size() + " of " + (count + failed.size()) + " layouts fail:\n" + String.join("\n", failed),
				failed.isEmpty());
	}
}
