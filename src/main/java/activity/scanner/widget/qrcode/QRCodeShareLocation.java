/*
 * Lets the user pick a point on a map, by tapping it or by asking the host activity for the
 * current location, and shows that point's latitude and longitude in two fields. The generate
 * button sends a "geo:lat,long" string built from those fields to a listener. The point is written
 * as "lat\nlong" to a file in the temp folder and read back in init, which restores the marker,
 * camera and fields. Only one marker is tracked, and each new point removes the one before it. The
 * host must be a FragmentActivity holding the map fragment, and the location button also needs a
 * BaseActivityWithLocation.
 */
package activity.scanner.widget.qrcode;

import activity.base.BaseActivityWithLocation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wellelor.R;

import common.Animation;
import common.FileUtils;
import common.location.LocationInfo;

public class QRCodeShareLocation extends RelativeLayout {
	
	ImageButton btnMyLocation;
	EditText edtLatitude, edtLongitude;
	Button btnGenerate;
	/**
	 * Taken from the map fragment in init, so it stays null until init has run.
	 */
	private GoogleMap googleMap;
	Activity context;
	QRCodeShareLocationListener listener;
	/**
	 * The one marker this panel owns; removePointClick removes it before each new marker is added.
	 */
	private MarkerOptions markerOptions;
	private Marker marker;
	
	/**
	 * These three inflation constructors do not call init, so every view field stays null until
	 * init is called.
	 */
	public QRCodeShareLocation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeShareLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRCodeShareLocation(Context context) {
		super(context);
	}

	public QRCodeShareLocation(Activity context, QRCodeShareLocationListener listener) {
		super(context);
		init(context, listener);
	}

	public void init(final Activity context, QRCodeShareLocationListener listener) {
		this.context = context;
		this.listener = listener;
		View.inflate(context, R.layout.activity_qrcode_share_location, this);
		
		this.btnMyLocation = (ImageButton) findViewById(R.id.btnMyLocation);
		this.edtLatitude = (EditText) findViewById(R.id.edtLatitude);
		this.edtLongitude = (EditText) findViewById(R.id.edtLongitude);
		this.btnGenerate = (Button) findViewById(R.id.btnGenerateLocation);
        
		// Both casts fail with a ClassCastException unless the activity is a FragmentActivity
		// whose layout holds a SupportMapFragment with this id.
		googleMap = ((SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.google_map_qr_share)).getMap();
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
        	
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap fills both fields with Double.toString, so 10.5 becomes "10.5". Unlike the
                // location button, a tap does not save; saving waits for generate.
                edtLongitude.setText(Double.toString(latLng.longitude));
                edtLatitude.setText(Double.toString(latLng.latitude));
                onLongClickMap(latLng);
            }
        });
        
        btnGenerate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, nothing is validated or saved.
				if (QRCodeShareLocation.this.listener != null) {
					if (checkInput()) {
						// Only emptiness is checked, so the field text goes in unparsed, for
						// example "geo:10.5,106.7".
						String data = "geo:" + QRCodeShareLocation.this.edtLatitude.getText().toString() + "," + QRCodeShareLocation.this.edtLongitude.getText().toString();
						// The point is persisted before the listener is called.
						save();
						if (QRCodeShareLocation.this.listener != null) {
							QRCodeShareLocation.this.listener.onGenerate(data);
						}
					}
				}
			}
		});
        
        btnMyLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCurrentLocation();
			}
		});
        
        String dataSaved = getSaveData();
        if (dataSaved != null) {
        	// The first line is the latitude and the second the longitude. Data with fewer than
        	// two lines is ignored, and a value that does not parse drops into the empty catch,
        	// leaving the fields empty and the map where it was.
        	String[] temp = dataSaved.split("\n");
        	if (temp.length > 1) {
        		try {
					String sLatitude = temp[0];
					String sLongtitude = temp[1];
					LatLng latLng = new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongtitude));
					// create marker
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
					googleMap.animateCamera(cameraUpdate);
					// No earlier marker is removed here because marker is still null during a
					// fresh init.
					markerOptions = new MarkerOptions().position(latLng).title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.qrcode_ic_location));
	                marker = googleMap.addMarker(markerOptions);
	                edtLongitude.setText(sLongtitude);
	                edtLatitude.setText(sLatitude);
				} catch (Exception e) {
				}
        	}
        }
	}
	
	private void save() {
		String data = this.edtLatitude.getText().toString() + "\n" + edtLongitude.getText().toString();
		// getSaveData builds this same path and passes the same class-name argument, so the two
		// must stay in step or saved data can no longer be found.
		String path = FileUtils.initTempFolder(context.getApplicationContext()) + "/" + FileUtils.toMD5(QRCodeShareLocation.class.getName().toString());
		if (path != null && path.length() != 0) {
			FileUtils.saveFile(path, QRCodeShareLocation.class.getName().toString(), data);
		}
	}
	
	private String getSaveData() {
		String data = null;
		String path = FileUtils.initTempFolder(context.getApplicationContext()) + "/" + FileUtils.toMD5(QRCodeShareLocation.class.getName().toString());
		if (path != null && path.length() != 0) {
			data = FileUtils.getContentFile(path, QRCodeShareLocation.class.getName().toString());
		}
		return data;
	}
	
	/**
	 * Both fields are checked without an early return, so when both are empty both shake.
	 */
	private boolean checkInput() {
		boolean checked = true;
		String longtt = edtLongitude.getText().toString();
		String latt = edtLatitude.getText().toString();
		
		if (longtt == null || longtt.length() == 0) {
			Animation.shake(context, edtLongitude);
			checked = false;
		}
		if (latt == null || latt.length() == 0) {
			Animation.shake(context, edtLatitude);
			checked = false;
		}
		
		return checked;
	}

	/**
     * On long click.
     * 
     * @param latLng the lat lng
     */        
    private void onLongClickMap(LatLng latLng) {
        
        // remove marker
        removePointClick();
        
        // create marker
        markerOptions = new MarkerOptions().position(latLng).title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.qrcode_ic_location));
        // Replaces the marker without moving the camera, unlike the restore and current-location
        // paths.
        marker = googleMap.addMarker(markerOptions);
    }
    
    /**
     * The field keeps pointing at the removed marker; every caller reassigns it straight after.
     */
    private void removePointClick() {
        if (marker != null) {
            marker.remove();
        }
    }
    
    /**
     * Requests the current location and moves the map and marker to it.
     */
    public void getCurrentLocation() {
    	
    	((BaseActivityWithLocation) context).getCurrentLocation(new BaseActivityWithLocation.LocationListener() {
			
			// Runs each time the host delivers a location; the cast above requires the host to be
			// a BaseActivityWithLocation.
			@Override
			public void onLocationChanged(LocationInfo locationInfo) {
				// A null location is ignored, and the map and fields stay unchanged.
				if (locationInfo != null) {
			    	// remove marker
			        removePointClick();
			        // create marker
			        LatLng latLng = new LatLng(locationInfo.lastLat, locationInfo.lastLong);
					// Zooms to 15 here, compared with 14 when restoring a saved point.
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
					googleMap.animateCamera(cameraUpdate);
					edtLongitude.setText(Double.toString(latLng.longitude));
		            edtLatitude.setText(Double.toString(latLng.latitude));
			        markerOptions = new MarkerOptions().position(latLng).title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.qrcode_ic_location));
			        marker = googleMap.addMarker(markerOptions);
			        // Saves straight away, so the current location is restored on the next init
			        // even if generate is never pressed.
			        save();
			    }
			}
		});
    }
    
	/**
	 * Receives the "geo:" string built from the two fields.
	 */
	public interface QRCodeShareLocationListener {
		void onGenerate(String data);
	}
}
