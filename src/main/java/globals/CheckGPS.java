/*
 * Fetches one last-known location through a Google Play services LocationClient and reports it to
 * a CheckGPSListener. khoiTaoVaTimKiemToaDo builds the client with this object as both connection
 * and failure callback, then starts connecting. onConnected reports OK with a non-null location or
 * FALSE, and onConnectionFailed reports FALSE. Set the listener before connecting, because a null
 * listener drops the outcome.
 */
package globals;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

public class CheckGPS implements GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener{
	
	private LocationClient mLocationClient;
	private Context context;
	
	public void setListener(CheckGPSListener listener)
	{
		this.listener = listener;
	}
	
	private CheckGPSListener listener;

	public CheckGPS(Context context)
	{
		this.context = context;
	}
	
	public void khoiTaoVaTimKiemToaDo()
	{
		 mLocationClient = new LocationClient(context, this, this);
		 this.mLocationClient.connect();
	}
	/**
	 * A failed connection is reported as CheckGPSListener_FALSE.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		if(listener != null)
			listener.CheckGPSListener_FALSE();

		
	}

	@Override
	public void onConnected(Bundle arg0) {
		  
		Location mCurrentLocation = mLocationClient.getLastLocation();
		 if(mCurrentLocation != null)
		 {
			 if(listener != null)
				 listener.CheckGPSListener_OK(mCurrentLocation);
		 }
		 else
		 {	 if(listener != null)
				 listener.CheckGPSListener_FALSE();
		 }

	}
	
	

	@Override
	public void onDisconnected() {
	
		
	}
	
	/**
	 * Call only after khoiTaoVaTimKiemToaDo, because mLocationClient stays null until then.
	 */
	public void disconnect()
	{
		this.mLocationClient.disconnect();
	}
	
	public interface CheckGPSListener
	{
		public void CheckGPSListener_OK(Location location);
		public void CheckGPSListener_FALSE();
	}

}
