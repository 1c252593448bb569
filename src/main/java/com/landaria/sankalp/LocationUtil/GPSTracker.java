package com.landaria.sankalp.LocationUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Reads the device's last known position from the framework's LocationManager. Built by an
 * activity, it asks for the location permission through Permissionutilites.
 */
public class GPSTracker {
    private final Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            Permissionutilites.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /** True when the permission is granted and an enabled provider has a fix, which it keeps. */
    public boolean canGetLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                location = last;
                return true;
            }
        }
        return false;
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /** Opens the location settings; the activity gets the result with request code 2. */
    public void enableLoc(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }
}
