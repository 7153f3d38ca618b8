package tasks;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.LoginActivity;

/**
 * Once the device's location settings satisfy the request, starts the location updates that fill
 * the login screen's coordinates. kind 13 is the login screen.
 */
public final class LocationSettingsListener implements OnSuccessListener<LocationSettingsResponse> {

    public final int kind;
    public final LoginActivity activity;
    public final LocationRequest locationRequest;

    public LocationSettingsListener(int kind, LoginActivity activity, LocationRequest locationRequest) {
        this.kind = kind;
        this.activity = activity;
        this.locationRequest = locationRequest;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        activity.fusedLocationClient.requestLocationUpdates(locationRequest, activity.locationCallback, Looper.getMainLooper());
    }
}
