/*
 * Reacts to a passed location-settings check by starting location updates for the owning screen.
 * It uses the request it was built with and the screen's own location callback. Kind 4 casts owner
 * to RepayFintechDMT, and any other kind casts it to Service.
 */
package location;

import android.os.Looper;

import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.home.Service;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The device's location settings satisfy the request: location updates start for the owner
 * screen, delivered to its location callback. kind picks the owner: 4 RepayFintechDMT, 5 Service.
 */
public final class LocationSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final int kind;
    public final Object owner;
    public final LocationRequest request;

    public LocationSuccessListener(int kind, Object owner, LocationRequest request) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        // A kind that does not match the owner's actual class fails with a ClassCastException at
        // the cast.
        switch (kind) {
            case 4: {
                RepayFintechDMT screen = (RepayFintechDMT) owner;
                // Updates are delivered on the looper of the thread running this callback, as
                // returned by Looper.myLooper().
                screen.locationClient.requestLocationUpdates(request, screen.locationCallback, Looper.myLooper());
                return;
            }
            default: {
                Service service = (Service) owner;
                service.fusedLocationClient.requestLocationUpdates(request, service.locationCallback, Looper.myLooper());
            }
        }
    }
}
