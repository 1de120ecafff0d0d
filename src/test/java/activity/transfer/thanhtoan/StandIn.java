package activity.transfer.thanhtoan;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads the server stand-in's state for the tests, through the same endpoint the app asks. */
final class StandIn {

	private StandIn() {
	}

	/** The wallet's balance as the stand-in holds it. */
	static double balance(String wallet) throws Exception {
		try (InputStream in = new URL("https://api.wallet.example/vmbank/services/account/getAmount?id=" + wallet).openStream()) {
			String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result").get("amount").getAsDouble();
		}
	}
}
