// Stand-in for Google Play services' FusedLocationProviderApi, written for this project from its callers:
// hands on to Android's LocationManager (GPS for high accuracy, else the network provider).
package com.google.android.gms.location;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class FusedLocationProviderApi {

	private final Map<LocationListener, android.location.LocationListener> forwarders =
			new HashMap<LocationListener, android.location.LocationListener>();

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.get(listener);
		if (forwarder == null) {
			forwarder = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			forwarders.put(listener, forwarder);
		}
		String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		// fastestInterval is not passed on here, whereas the fused provider delivers updates no
		// more often than that interval allows.
		manager(client).requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forwarder);
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			manager(client).removeUpdates(forwarder);
		}
	}
}
