package activity.transfer.thanhtoan;

import android.content.Intent;

import com.cynelin.GCMIntentService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.Function;

/**
 * The push service's part for the tests: takes the next push the server stand-in queued for a
 * wallet and hands it to the app's GCMIntentService in a RECEIVE intent, as GCM would, and waits
 * (at most 10 s) until the service's own thread has handled it.
 */
public final class GcmHost {

	private GcmHost() {
	}

	@SuppressWarnings("unchecked")
	public static String deliver(String wallet) throws InterruptedException {
		Function<String, String> next = (Function<String, String>) System.getProperties().get("server.StubServer.push");
		String message = next == null ? null : next.apply(wallet);
		if (message != null) {
			Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
			intent.putExtra("message", message);
			GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
			for (int t = 0; t < 10000 && !Shadows.shadowOf(service).isStoppedBySelf(); t += 100) {
				Thread.sleep(100);
			}
		}
		return message;
	}
}
