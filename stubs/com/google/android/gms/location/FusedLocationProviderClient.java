package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services FusedLocationProviderClient: the last location is the newest last
 * known fix among the gps, network, fused and passive providers of android.location.LocationManager.
 */
public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {"gps", "network", "fused", "passive"};
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A completed task with the newest fix, or null when there is none; fails without permission.
     */
    public Task<Location> getLastLocation() {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                Location location = null;
                try {
                    location = manager == null ? null : manager.getLastKnownLocation(provider);
                } catch (IllegalArgumentException e) {
                    // This device has no such provider (e.g. "fused" before Android 12).
                }
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }
}
