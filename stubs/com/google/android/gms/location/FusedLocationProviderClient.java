package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' fused location client (Google Play services, a host program that is
 * not here). It answers from Android's LocationManager: the newest last known location of its
 * enabled providers at once, then each new location those providers report, until the callback
 * is removed. Called members only.
 */
@SuppressLint("MissingPermission")
public final class FusedLocationProviderClient {

    /** Listeners per callback, shared by every client so a callback can be removed by another. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location over the enabled providers, or null. */
    private Location newestKnownLocation() {
        LocationManager manager = locationManager();
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return newest;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(newestKnownLocation());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.getMainLooper();
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        synchronized (LISTENERS) {
            LISTENERS.put(callback, listener);
        }
        LocationManager manager = locationManager();
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, target);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        Location known = newestKnownLocation();
        if (known != null) {
            new Handler(target).post(() -> {
                boolean stillRequested;
                synchronized (LISTENERS) {
                    stillRequested = LISTENERS.get(callback) == listener;
                }
                if (stillRequested) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(known)));
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            locationManager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
