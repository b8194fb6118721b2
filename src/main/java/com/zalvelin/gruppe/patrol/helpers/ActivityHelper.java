/*
 * Location helpers. lastKnownLocation returns the first cached fix found among the enabled
 * providers. postActivity writes that position and a fresh session into PatrolSyncAdapter's static
 * fields, then starts its locationPostRequest task. The task is executed only after the fields are
 * set.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.zalvelin.gruppe.patrol.accessors.PatrolSyncAdapter;

import org.json.JSONException;

public class ActivityHelper {

    /**
     * Sends the guard's last known position as an SOS; 0, 0 when none is known.
     */
    public static void postActivity(Context context) throws JSONException {
        Location location = lastKnownLocation(context);
        // The static fields are assigned before execute so the task reads this call's values.
        PatrolSyncAdapter.session = new SessionManager(context);
        // String.valueOf of a double, so a missing fix is sent as "0.0".
        PatrolSyncAdapter.latitude = String.valueOf(location != null ? location.getLatitude() : 0);
        PatrolSyncAdapter.longitude = String.valueOf(location != null ? location.getLongitude() : 0);
        new PatrolSyncAdapter.locationPostRequest().execute();
    }

    /**
     * The first fix an enabled provider holds, or null without one or without the location
     * permission.
     */
    public static Location lastKnownLocation(Context context) {
        // Without fine location permission, getLastKnownLocation would throw SecurityException, so
        // the method returns null first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The first non-null fix wins, whatever
        // its age or accuracy.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
