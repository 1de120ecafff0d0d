package activity.transfer.scratchb4b;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchB4b {
	@Test
	public void explore() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn(System.getProperty("who", "0900000001"), System.getProperty("pw", "123456a"));
		System.out.println("=== login -> " + app.screen());
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (!step.isEmpty()) {
				try {
					app.step(step);
				} catch (Throwable t) {
					t.printStackTrace(System.out);
				}
				System.out.println("=== " + step + " -> " + app.screen());
			}
		}
	}
}
