package com.google.android.gms.location;

/**
 * Stand-in for Play services' location callback (Google Play services, a host program that is not
 * here). Called members only.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
