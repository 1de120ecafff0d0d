/*
 * Lets the user pick a point on a Google map by tapping it, and keeps the point in the static lat
 * and lng fields so other code can read it. onCreateView gets the map from a SupportMapFragment in
 * the host activity's layout and sends each tap to actionClickMap. actionClickMap stores the
 * point, clears the map and redraws a single flag marker through showLocationInMap. onStart
 * redraws the marker from the stored coordinates, wires the three map-type text buttons once and
 * zooms to the marker, so onCreateView must already have set mGoogleMap.
 */
package com.caltanor.activity.maps.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caltanor.R;

/**
 * Class dung de cho nguoi dung chon mot vi tri tren map bang cach cham vao map
 * 
 */
public class MapToChoiceLocationFragment extends Fragment {

	public static final String TAG = "MapToChoiceLocationFragment";
	private GoogleMap mGoogleMap;
	private MarkerOptions mClickInMap;
	private Marker mImHere; // Use to store marker position in map

	/**
	 * Static, so every instance shares the last chosen point and it outlives the fragment; it is
	 * 0,0 until a tap or other code sets it.
	 */
	public static double lng = 0;
	public static double lat = 0;
	

	private TextView tvMapStyleNormal;
	private TextView tvMapStyleHybird;
	private TextView tvMapStyleSattelite;

	/**
	 * Text colour for all three style buttons: the first when the normal map is on, the second for
	 * hybrid or satellite.
	 */
	private final int MA_MAU_KIEU_1 = 0XFF0331F8;
	private final int MA_MAU_KIEU_2 = 0XFF00F71D;
	private int nMaMauHienTai = MA_MAU_KIEU_1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no container layout params are applied to the root.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.map_to_choice_location_fragment, null);
		// The map fragment is found through the activity's fragment manager, so the id must be in
		// the activity's view hierarchy and not only in this fragment's.
		mGoogleMap = ((SupportMapFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.map_to_choice_location_framgent_google_map))
				.getMap();
		mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				actionClickMap(arg0);

			}
		});
		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		showLocationInMap();
		// Each button is looked up and given a listener only while its field is still null, so
		// later onStart calls skip the lookup.
		if (tvMapStyleNormal == null) {
			tvMapStyleNormal = (TextView) getActivity().findViewById(
					R.id.map_to_choice_location_framgent_switch_map_type_normal);
			tvMapStyleNormal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mGoogleMap != null) {
						mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						nMaMauHienTai = MA_MAU_KIEU_1;
						setMaMau();
					}

				}
			});
		}
		if (tvMapStyleHybird == null) {
			tvMapStyleHybird = (TextView) getActivity().findViewById(
					R.id.map_to_choice_location_framgent_switch_map_type_hybrid);
			tvMapStyleHybird.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mGoogleMap != null) {
						mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						nMaMauHienTai = MA_MAU_KIEU_2;
						setMaMau();
					}
				}
			});
		}
		if (tvMapStyleSattelite == null) {
			tvMapStyleSattelite = (TextView) getActivity().findViewById(
					R.id.map_to_choice_location_framgent_switch_map_type_satellite);
			tvMapStyleSattelite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mGoogleMap != null) {
						mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						nMaMauHienTai = MA_MAU_KIEU_2;
						setMaMau();
					}
				}
			});
		}
		
		// Applies the current colour to the buttons, for example the second colour again after a
		// restart with hybrid selected.
		setMaMau();
		// mImHere is set because showLocationInMap just added a marker; this animates to zoom 13
		// after the instant move in moveCamera.
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImHere.getPosition(), 13f));
	}

	private void actionClickMap(LatLng arg0) {
		// Saved into the static fields first, so showLocationInMap draws from them just as onStart
		// does.
		lat = arg0.latitude;
		lng = arg0.longitude;
		
		// Removes all markers and shapes so that only the new flag stays on the map.
		mGoogleMap.clear();
		
		showLocationInMap();
	}

	public void showLocationInMap() {
		LatLng latlng = new LatLng(lat, lng);
		removePointClick();
		drawPointClick(latlng);
		moveCamera(latlng);
	}

	private void moveCamera(LatLng latLng) {
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	}

	private void drawPointClick(LatLng latLng) {
		removePointClick();
		// The marker title shows the raw coordinates; a tap at 21.0, 105.8 gives
		// "(latitude=21.0;\nlongitude=105.8)".
		mClickInMap = new MarkerOptions()
				.position(latLng)
				.title("(latitude=" + latLng.latitude + ";\nlongitude="
						+ latLng.longitude + ")")
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.flag_4));
		// Kept so the next redraw can remove this marker before adding another.
		mImHere = mGoogleMap.addMarker(mClickInMap);

	}

	private void removePointClick() {
		if (mImHere != null) {
			mImHere.remove();
		}
	}

	

	/**
	 * Each button is null-checked because onStart may not have looked them up yet.
	 */
	private void setMaMau() {
		if (tvMapStyleNormal != null) {
			tvMapStyleNormal.setTextColor(nMaMauHienTai);
		}
		if (tvMapStyleHybird != null) {
			tvMapStyleHybird.setTextColor(nMaMauHienTai);
		}
		if (tvMapStyleSattelite != null) {
			tvMapStyleSattelite.setTextColor(nMaMauHienTai);
		}
	}

	
	

	/**
	 * Both callbacks are empty, so a started instance only counts down and does nothing when it
	 * ticks or ends.
	 */
	public class timew extends CountDownTimer {

		public timew(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long arg0) {

		}

	}

	

}
