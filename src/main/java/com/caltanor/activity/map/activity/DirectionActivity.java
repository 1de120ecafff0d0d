package com.caltanor.activity.map.activity;

import activity.base.BaseActivity;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.caltanor.R;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;

import common.VMLog;

import globals.MyLocation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the way from the device's position to DescLocation on a map: a marker at each end and the
 * driving route between them, asked from the Google directions web service. When no route comes
 * back, a straight line joins the two points. The distance is shown above the map.
 */
public class DirectionActivity extends BaseActivity {
	private static final String TAG = "DirectionActivity";
	private static final String URL_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/json";

	/**
	 * Destination, set by the caller before starting this screen.
	 */
	public static LatLng DescLocation;
	/**
	 * Drawable of the destination's category flag; 0 uses the default flag.
	 */
	public static int IDescLocation;

	private GoogleMap mGoogleMap;
	private TextView tvKhoangCach;
	private LatLng viTriHienTai;

	@Override
	public void setContentView() {
		setContentView(R.layout.direction_activity);
	}

	@Override
	public void initViews() {
		tvKhoangCach = (TextView) findViewById(R.id.direction_activity_tv_khoang_cach);
		View ivBack = findViewById(R.id.direction_activity_iv_back);
		if (ivBack != null) {
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.direction_activity_panel_map);
		if (fm == null) {
			fm = new SupportMapFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.direction_activity_panel_map, fm).commit();
		}
		mGoogleMap = fm.getMap();
		mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

		if (DescLocation == null) {
			if (tvKhoangCach != null)
				tvKhoangCach.setText(getString(R.string.map_need_coordinates));
			return;
		}
		mGoogleMap.addMarker(new MarkerOptions().position(DescLocation)
				.icon(BitmapDescriptorFactory.fromResource(IDescLocation != 0 ? IDescLocation : R.drawable.flag_4)));
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DescLocation, 15));

		new MyLocation().getLocation(this, new MyLocation.LocationResult() {
			@Override
			public void startFindLocation() {
			}

			@Override
			public void disbale() {
			}

			@Override
			public void gotLocation(Location location) {
				if (location == null || isFinishing())
					return;
				viTriHienTai = new LatLng(location.getLatitude(), location.getLongitude());
				mGoogleMap.setMyLocationEnabled(true);
				mGoogleMap.addMarker(new MarkerOptions().position(viTriHienTai));
				hienThiKhoangCach(ServiceDynamicLocation.distance(viTriHienTai, DescLocation));
				new TimDuongTask().execute(viTriHienTai, DescLocation);
			}
		});
	}

	private void hienThiKhoangCach(double met) {
		if (tvKhoangCach == null)
			return;
		if (met >= 1000)
			tvKhoangCach.setText(String.format("%.1f km", met / 1000));
		else
			tvKhoangCach.setText(String.format("%d m", (int) met));
	}

	/**
	 * Draws the route's points, or the straight line when the list is empty, and frames the trip.
	 */
	private void veDuong(ArrayList<LatLng> diem, double met) {
		PolylineOptions line = new PolylineOptions().width(5).color(Color.RED);
		if (diem == null || diem.size() < 2) {
			line.add(viTriHienTai);
			line.add(DescLocation);
		} else {
			for (LatLng p : diem)
				line.add(p);
			if (met > 0)
				hienThiKhoangCach(met);
		}
		mGoogleMap.addPolyline(line);
		LatLng giua = new LatLng((viTriHienTai.latitude + DescLocation.latitude) / 2,
				(viTriHienTai.longitude + DescLocation.longitude) / 2);
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(giua));
	}

	/**
	 * Asks the directions service for a driving route and decodes its overview polyline.
	 */
	private class TimDuongTask extends AsyncTask<LatLng, Void, ArrayList<LatLng>> {
		private double met = 0;

		@Override
		protected ArrayList<LatLng> doInBackground(LatLng... p) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(URL_DIRECTIONS + "?origin=" + p[0].latitude + "," + p[0].longitude
						+ "&destination=" + p[1].latitude + "," + p[1].longitude + "&sensor=false&mode=driving");
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String s;
				while ((s = reader.readLine()) != null)
					sb.append(s);
				reader.close();
				JSONObject json = new JSONObject(sb.toString());
				JSONArray routes = json.optJSONArray("routes");
				if (routes == null || routes.length() == 0)
					return null;
				JSONObject route = routes.getJSONObject(0);
				JSONArray legs = route.optJSONArray("legs");
				if (legs != null) {
					for (int i = 0; i < legs.length(); i++) {
						JSONObject distance = legs.getJSONObject(i).optJSONObject("distance");
						if (distance != null)
							met += distance.optDouble("value", 0);
					}
				}
				return giaiMaPolyline(route.getJSONObject("overview_polyline").getString("points"));
			} catch (Exception e) {
				VMLog.e(TAG, "TimDuongTask : " + e.getMessage());
				return null;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<LatLng> diem) {
			if (!isFinishing())
				veDuong(diem, met);
		}
	}

	/**
	 * Decodes the encoded polyline format of the directions service into points.
	 */
	private static ArrayList<LatLng> giaiMaPolyline(String encoded) {
		ArrayList<LatLng> kq = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			kq.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return kq;
	}
}
