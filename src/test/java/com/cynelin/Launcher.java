package com.cynelin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host's part of the start: boots SplashActivity (or the launcher entry named by the system
 * property "start") under Robolectric, on the screen that the system property "qualifiers" gives
 * (Robolectric's qualifiers, e.g. w360dp-h640dp; its default 320x470dp without it), runs the main
 * looper through the splash, and prints the screen (activity, visible texts and ids). The steps in
 * the system property "steps" (separated by ';') act as the user would (see AppDriver), printing
 * the screen after each. The last screen is written to target/screen.png. Started by the README's
 * start command; surefire does not run it with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
		AppDriver app = new AppDriver().startEntry(System.getProperty("start", SplashActivity.class.getName()));
		System.out.println("=== start -> " + app.screen());
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (!step.isEmpty()) {
				app.step(step);
				System.out.println("=== " + step + " -> " + app.screen());
			}
		}
		app.writePng(new File(System.getProperty("png", "target/screen.png")));
	}
}
