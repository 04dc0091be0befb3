/*
 * Keeps one instance per process, tied to the application context, so later getInstance calls
 * ignore the context they pass. getLngAndLat uses the GPS provider when it is enabled and the
 * network provider otherwise. It hands any last known fix to onLocationResult, then registers for
 * updates that go to onLocationChange.
 */
package com.galreren.QunYiGuan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Location from LocationManager: the last known one at once, then updates on the main thread.
 * The caller holds the location permission.
 */
public class GPSUtils {
    private static GPSUtils instance;
    private final LocationManager locationManager;

    private GPSUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the singleton does not
            // keep an activity alive.
            instance = new GPSUtils(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void getLngAndLat(Context context, final OnLocationResultListener listener) {
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // This is null when the provider has no fix yet; then only onLocationChange reports, once
        // updates arrive.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            listener.onLocationResult(location);
        }
        // Updates come at most every 2000 ms and only after at least 1 m of movement, delivered on
        // the main looper.
        locationManager.requestLocationUpdates(provider, 2000, 1, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChange(location);
            }
        }, Looper.getMainLooper());
    }

    public interface OnLocationResultListener {
        void onLocationResult(Location location);

        void onLocationChange(Location location);
    }
}
