/*
 * One call both starts continuous updates to the listener on the main looper and returns an
 * immediate best guess. The registrations stay until the caller removes the listener.
 */
package com.telleria.library_core.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.telleria.library_core.LibraryCoreAPI;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Registers the listener on every enabled provider and returns the most accurate last known
     * location among them, or null when there is none.
     */
    public static Location getLocation(LocationListener listener, long minTime, float minDistance) {
        LocationManager manager = (LocationManager) LibraryCoreAPI.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // true limits the loop to enabled providers, so a disabled provider is neither registered
        // nor read.
        for (String provider : manager.getProviders(true)) {
            try {
                // Updates arrive on the main looper whichever thread made this call.
                manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
                Location location = manager.getLastKnownLocation(provider);
                // A lower getAccuracy means a smaller radius, so 20 m beats 100 m, and on a tie
                // the earlier provider stays. A fix without an accuracy value reports 0, so it
                // beats every fix that has one.
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException e) {
                LogUtils.e("Location permission missing for " + provider);
            }
        }
        return best;
    }
}
