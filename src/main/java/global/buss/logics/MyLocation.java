/*
 * Reads the device's last known position once, in the constructor, trying the GPS provider first
 * and the network provider only when GPS gave nothing. The accessors then serve that fixed
 * snapshot and never ask the providers again. showSettingsAlert lets the user open the system
 * location settings, for example when no position was found.
 */
package global.buss.logics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.android.ws.R;

/**
 * The device's last known position from the GPS or, failing that, the network provider.
 */
public class MyLocation {

    private Context context;
    /**
     * Stays null when neither provider is enabled, when both have no stored fix, or when location
     * permission is missing.
     */
    private Location location;

    public MyLocation(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // This runs only when GPS gave no fix, so a GPS position is always preferred over a
            // network one.
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // A missing location permission ends up here and leaves location null, so
            // isLocationAvailable reports false.
            e.printStackTrace();
        }
    }

    public boolean isLocationAvailable() {
        return location != null;
    }

    /**
     * Callers must check isLocationAvailable first, because location may be null here.
     */
    public Double getLatitude() {
        return location.getLatitude();
    }

    public Double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getResources().getString(R.string.gpsSettingsTitle));
        alert.setMessage(context.getResources().getString(R.string.gpsSettingsMessage));
        alert.setPositiveButton(context.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen from the stored context.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }
}
