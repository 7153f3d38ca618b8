package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings response (Google Play services, a host program
 * that is not here).
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
