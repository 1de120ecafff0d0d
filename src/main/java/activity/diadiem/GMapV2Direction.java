package activity.diadiem;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import common.VMLog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the maps directions service (XML form) for a route between two points and reads the route
 * back as a list of points to draw.
 */
public class GMapV2Direction {
	private static final String TAG = "GMapV2Direction";
	private static final String URL_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/xml";

	private GMapV2DirectionListener listener;

	public interface GMapV2DirectionListener {
		/** The route document, once it has come back. */
		void suKienLayXongDocument(Document doc);
	}

	public void setListener(GMapV2DirectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Fetches the route from start to end in the background ("driving", "walking" ...); the
	 * listener gets the document when it arrives, and nothing when the request fails.
	 */
	public void getDocument(final LatLng start, final LatLng end, final String mode) {
		new AsyncTask<Void, Void, Document>() {
			@Override
			protected Document doInBackground(Void... params) {
				HttpURLConnection conn = null;
				try {
					String url = URL_DIRECTIONS + "?origin=" + start.latitude + "," + start.longitude
							+ "&destination=" + end.latitude + "," + end.longitude
							+ "&sensor=false&units=metric&mode=" + mode;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document doc = builder.parse(in);
					in.close();
					return doc;
				} catch (Exception e) {
					VMLog.e(TAG, "getDocument : " + e.getMessage());
					return null;
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}

			@Override
			protected void onPostExecute(Document doc) {
				if (doc != null && listener != null) {
					listener.suKienLayXongDocument(doc);
				}
			}
		}.execute();
	}

	/**
	 * The points of the route, step by step: each step's start, the points of its encoded
	 * polyline, and its end.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Node step = steps.item(i);
			if (!(step instanceof Element))
				continue;
			Element el = (Element) step;
			LatLng startPoint = readLocation(el, "start_location");
			if (startPoint != null)
				points.add(startPoint);
			String encoded = readPolyline(el);
			if (encoded != null)
				points.addAll(decodePoly(encoded));
			LatLng endPoint = readLocation(el, "end_location");
			if (endPoint != null)
				points.add(endPoint);
		}
		return points;
	}

	private LatLng readLocation(Element step, String tag) {
		NodeList list = step.getElementsByTagName(tag);
		if (list.getLength() == 0)
			return null;
		Element location = (Element) list.item(0);
		String lat = text(location, "lat");
		String lng = text(location, "lng");
		if (lat == null || lng == null)
			return null;
		try {
			return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String readPolyline(Element step) {
		NodeList list = step.getElementsByTagName("polyline");
		if (list.getLength() == 0)
			return null;
		return text((Element) list.item(0), "points");
	}

	private String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		if (list.getLength() == 0)
			return null;
		return list.item(0).getTextContent().trim();
	}

	/**
	 * Decodes the encoded polyline format (5-bit chunks, zig-zag deltas, 1e-5 degrees).
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20 && index < len);
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			shift = 0;
			result = 0;
			if (index >= len)
				break;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20 && index < len);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
