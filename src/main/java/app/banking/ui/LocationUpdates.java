package app.banking.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnFailureListener;

import base.AlertDialogBuilder;
import compat.ColorCompat;
import compat.PermissionCompat;

/**
 * The location steps the Pay2New AePS and DMT screens share: the fine-location permission
 * (request 101), the settings check before updates start, and the "location is disabled" dialog.
 * Each screen keeps its own fields and LocationUpdateCallback kind.
 */
public final class LocationUpdates {

    private LocationUpdates() {
    }

    /** Asks for the fine-location permission (request 101), or runs onGranted when it is held. */
    public static void checkPermission(Activity activity, Runnable onGranted) {
        if (ColorCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        } else {
            onGranted.run();
        }
    }

    /**
     * Hands the answer to the location permission request (101) on: onGranted when it was
     * granted, otherwise onRefused when there is one. Answers to other requests are left alone.
     */
    public static void onPermissionResult(int requestCode, int[] grantResults, Runnable onGranted, Runnable onRefused) {
        if (requestCode != 101)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onGranted.run();
        else if (onRefused != null)
            onRefused.run();
    }

    /**
     * Checks the location settings for high-accuracy updates (every 10 s, at most every 5 s) and,
     * when they allow it, starts them on callback; otherwise onFailure hears of it. Returns the
     * client the updates run on.
     */
    public static FusedLocationProviderClient request(Activity activity, LocationCallback callback, OnFailureListener onFailure) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(request).build())
                .addOnSuccessListener(activity, response -> client.requestLocationUpdates(request, callback, Looper.getMainLooper()))
                .addOnFailureListener(activity, onFailure);
        return client;
    }

    /** The "location is disabled" dialog; its only button is retry. */
    public static void showDisabledDialog(Activity activity, DialogInterface.OnClickListener retry) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setCancelable(false);
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.location_is_disabled_contact_your_service_provider);
        builder.setNeutralButton(R.string.retry, retry);
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
