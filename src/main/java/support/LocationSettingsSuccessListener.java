package support;

import android.app.Activity;
import android.os.Looper;

import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The device's location settings satisfy the request: location updates start for the owner
 * screen, delivered to its location callback. kind 4 is the eKYC screen.
 */
public final class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final int kind;
    public final Activity activity;
    public final LocationRequest request;

    public LocationSettingsSuccessListener(int kind, Activity activity, LocationRequest request) {
        this.kind = kind;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        EKYC ekyc = (EKYC) activity;
        ekyc.fusedLocationClient.requestLocationUpdates(request, ekyc.locationCallback, Looper.getMainLooper());
    }
}
