package com.example;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 70: the widget screens of the first commit, which nothing in the app opens, start from their
 * own launcher entries and show their widgets' items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetScreensTest {

	static AppDriver launch(Class<?> screen) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), screen);
		return new AppDriver().open(intent, 1500);
	}

	@Test
	public void eachWidgetScreenShowsItsItems() throws Exception {
		String grid = launch(ca.lanteria.mobile.example.ExampleActivity.class).screen();
		assertTrue(grid, grid.contains("PagedDragDropGrid #gridview") && grid.contains("\"ITEM 1\"") && grid.contains("\"ITEM 8\""));

		// The running text is as wide as its three measured headlines.
		String dorsa = launch(com.example.dorsabex.MainActivity.class).screen();
		assertTrue(dorsa, dorsa.contains("Bão số 7: biển động dữ dội phía trên quần đảo Hoàng Sa"));

		// The looping list starts with the first of its headlines.
		String loop = launch(com.example.horizonallistloop.TestHorizonalListViewLoop.class).screen();
		assertTrue(loop, loop.contains("HorizontalView #gallery") && loop.contains("Bão số 7: biển động dữ dội phía trên quần đảo Hoàng Sa"));
	}
}
