/*
 * Fused-location callback shared by many screens, with kind deciding which activity owner is and
 * how the result is applied. In every branch the first result stops further updates by removing
 * the owner's locationCallback, then attaches listeners to that removal task. It then stores the
 * last location's longitude and latitude on the owner, or shows an error toast when there is no
 * location. The Service branch also writes the coordinates into the form's latitude and longitude
 * value fields when they exist. Each owner must expose its location client and its
 * locationCallback field, and the callback must be created with the kind matching the owner's
 * type.
 */
package app.adapter;

import app.util.AppUtils;

import app.banking.ui.MultiCallbackHandler;

import app.callbacks.TaggedCallback;

import app.tasks.ServiceTaskListener;

import dialogs.DialogCancelListener;
import android.app.Activity;
import android.location.Location;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.LoginActivity;
import com.fennotro.R;
import com.fennotro.banking.aeps.pay2new.AEPSLogin;
import com.fennotro.banking.aeps.pay2new.AEPSLogin2FA;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.home.Service;

public final class LocationUpdateCallback extends LocationCallback {

    /**
     * Held as a plain Activity and cast per kind: 0 AEPSLogin, 1 AEPSLogin2FA, 2
     * Pay2NewAEPSActivity, 3 Pay2NewAEPSAddBeneficiary, 4 Pay2NewAEPSSettlement, 5 Pay2NewDMT, 6
     * Pay2NewDMTAddBeneficiary, 7 RepayFintechDMT, 8 EKYC, 9 Service, anything else LoginActivity.
     */
    public final Activity owner;
    // Selects which activity this callback serves
    public final int kind;

    /**
     * Nothing checks that kind matches owner here. A mismatch only shows up as a
     * ClassCastException when the first location result arrives.
     */
    public LocationUpdateCallback(Activity owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onLocationResult(@NonNull LocationResult locationResult) {

        switch (kind) {
            case 0:
                super.onLocationResult(locationResult);
                // getLastLocation gives the newest location in the batch and may be null. The null
                // case is handled below, as in every branch.
                Location location = locationResult.getLastLocation();
                final AEPSLogin aepsLogin = (AEPSLogin) owner;


                // Updates stop only if the owner's locationCallback field is this object. Removal
                // is asynchronous, and the coordinates below are stored straight away, without
                // waiting for the completion listener.
                aepsLogin.fusedLocationClient.removeLocationUpdates(aepsLogin.locationCallback).addOnCompleteListener(aepsLogin, new DialogCancelListener(6));

                // A null location leaves the owner's previous longitude and latitude unchanged and
                // only shows the toast.
                if (location != null) {
                    aepsLogin.longitude = location.getLongitude();
                    aepsLogin.latitude = location.getLatitude();
                } else {
                    AppUtils.showToast(aepsLogin, aepsLogin.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 1:
                super.onLocationResult(locationResult);
                Location location2 = locationResult.getLastLocation();
                final AEPSLogin2FA aepsLogin2FA = (AEPSLogin2FA) owner;


                // Same one-shot removal as kind 0; the branches through kind 4 differ only in the
                // completion listener's code.
                aepsLogin2FA.fusedLocationClient.removeLocationUpdates(aepsLogin2FA.locationCallback).addOnCompleteListener(aepsLogin2FA, new DialogCancelListener(7));

                if (location2 != null) {
                    aepsLogin2FA.longitude = location2.getLongitude();
                    aepsLogin2FA.latitude = location2.getLatitude();
                } else {
                    AppUtils.showToast(aepsLogin2FA, aepsLogin2FA.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 2:
                super.onLocationResult(locationResult);
                Location location3 = locationResult.getLastLocation();
                final Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) owner;


                pay2NewAEPSActivity.fusedLocationClient.removeLocationUpdates(pay2NewAEPSActivity.locationCallback).addOnCompleteListener(pay2NewAEPSActivity, new DialogCancelListener(8));

                if (location3 != null) {
                    pay2NewAEPSActivity.longitude = location3.getLongitude();
                    pay2NewAEPSActivity.latitude = location3.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSActivity, pay2NewAEPSActivity.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 3:
                super.onLocationResult(locationResult);
                Location location4 = locationResult.getLastLocation();
                final Pay2NewAEPSAddBeneficiary pay2NewAEPSAddBeneficiary = (Pay2NewAEPSAddBeneficiary) owner;


                pay2NewAEPSAddBeneficiary.fusedLocationClient.removeLocationUpdates(pay2NewAEPSAddBeneficiary.locationCallback).addOnCompleteListener(pay2NewAEPSAddBeneficiary, new DialogCancelListener(9));

                if (location4 != null) {
                    pay2NewAEPSAddBeneficiary.longitude = location4.getLongitude();
                    pay2NewAEPSAddBeneficiary.latitude = location4.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSAddBeneficiary, pay2NewAEPSAddBeneficiary.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 4:
                super.onLocationResult(locationResult);
                Location location5 = locationResult.getLastLocation();
                final Pay2NewAEPSSettlement pay2NewAEPSSettlement = (Pay2NewAEPSSettlement) owner;


                pay2NewAEPSSettlement.fusedLocationClient.removeLocationUpdates(pay2NewAEPSSettlement.locationCallback).addOnCompleteListener(pay2NewAEPSSettlement, new DialogCancelListener(12));

                if (location5 != null) {
                    pay2NewAEPSSettlement.longitude = location5.getLongitude();
                    pay2NewAEPSSettlement.latitude = location5.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewAEPSSettlement, pay2NewAEPSSettlement.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 5:
                super.onLocationResult(locationResult);
                Location location6 = locationResult.getLastLocation();
                final Pay2NewDMT pay2NewDMT = (Pay2NewDMT) owner;


                // From Pay2NewDMT onward, each branch attaches separate completion, success and
                // failure listeners to the removal task, so a failed removal can be handled apart
                // from a successful one.
                pay2NewDMT.fusedLocationClient.removeLocationUpdates(pay2NewDMT.locationCallback).addOnCompleteListener(pay2NewDMT, new DialogCancelListener(28)).addOnSuccessListener(pay2NewDMT, new DialogCancelListener(27)).addOnFailureListener(pay2NewDMT, new MultiCallbackHandler(1));

                if (location6 != null) {
                    pay2NewDMT.longitude = location6.getLongitude();
                    pay2NewDMT.latitude = location6.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewDMT, pay2NewDMT.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 6:
                super.onLocationResult(locationResult);
                Location location7 = locationResult.getLastLocation();
                final Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = (Pay2NewDMTAddBeneficiary) owner;


                // Pay2NewDMTAddBeneficiary uses MultiCallbackHandler for all three removal
                // listeners, each with its own code.
                pay2NewDMTAddBeneficiary.fusedLocationClient.removeLocationUpdates(pay2NewDMTAddBeneficiary.locationCallback).addOnCompleteListener(pay2NewDMTAddBeneficiary, new MultiCallbackHandler(3)).addOnSuccessListener(pay2NewDMTAddBeneficiary, new MultiCallbackHandler(2)).addOnFailureListener(pay2NewDMTAddBeneficiary, new MultiCallbackHandler(5));

                if (location7 != null) {
                    pay2NewDMTAddBeneficiary.longitude = location7.getLongitude();
                    pay2NewDMTAddBeneficiary.latitude = location7.getLatitude();
                } else {
                    AppUtils.showToast(pay2NewDMTAddBeneficiary, pay2NewDMTAddBeneficiary.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 7:
                super.onLocationResult(locationResult);
                Location location8 = locationResult.getLastLocation();
                final RepayFintechDMT repayFintechDMT = (RepayFintechDMT) owner;


                // RepayFintechDMT keeps its client in locationClient rather than
                // fusedLocationClient, so this branch reaches a different field name.
                repayFintechDMT.locationClient.removeLocationUpdates(repayFintechDMT.locationCallback).addOnCompleteListener(repayFintechDMT, new MultiCallbackHandler(8)).addOnSuccessListener(repayFintechDMT, new MultiCallbackHandler(11)).addOnFailureListener(repayFintechDMT, new MultiCallbackHandler(10));

                if (location8 != null) {
                    repayFintechDMT.longitude = location8.getLongitude();
                    repayFintechDMT.latitude = location8.getLatitude();
                } else {
                    AppUtils.showToast(repayFintechDMT, repayFintechDMT.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 8:
                super.onLocationResult(locationResult);
                Location location9 = locationResult.getLastLocation();
                final EKYC ekyc = (EKYC) owner;


                // EKYC's three removal listeners are also MultiCallbackHandler instances, told
                // apart by their codes.
                ekyc.fusedLocationClient.removeLocationUpdates(ekyc.locationCallback).addOnCompleteListener(ekyc, new MultiCallbackHandler(16)).addOnSuccessListener(ekyc, new MultiCallbackHandler(15)).addOnFailureListener(ekyc, new MultiCallbackHandler(14));

                if (location9 != null) {
                    ekyc.longitude = location9.getLongitude();
                    ekyc.latitude = location9.getLatitude();
                } else {
                    AppUtils.showToast(ekyc, ekyc.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            case 9:
                super.onLocationResult(locationResult);
                Location location10 = locationResult.getLastLocation();
                final Service service = (Service) owner;


                // Service uses ServiceTaskListener for completion and success, but a
                // MultiCallbackHandler for failure.
                service.fusedLocationClient.removeLocationUpdates(service.locationCallback).addOnCompleteListener(service, new ServiceTaskListener(1)).addOnSuccessListener(service, new ServiceTaskListener(0)).addOnFailureListener(service, new MultiCallbackHandler(29));

                if (location10 != null) {
                    service.longitude = location10.getLongitude();
                    service.latitude = location10.getLatitude();
                    // Fill the latitude and longitude parameter fields if the form has them
                    if (service.serviceDetails != null) {
                        // The parameter index is used directly as a child position in
                        // parameterContainer, so both must stay in the same order. -1 means the form
                        // has no such field.
                        int findParameterIndexByName = service.findParameterIndexByName("latitude");
                        // For example, if latitude is the third parameter, index 2 selects the
                        // third child row, and its valueField receives the boxed latitude's text,
                        // such as "28.6139".
                        if (findParameterIndexByName > -1) {
                            ((EditText) service.parameterContainer.getChildAt(findParameterIndexByName).findViewById(R.id.valueField)).setText(service.latitude.toString());
                        }
                        // Longitude is looked up on its own, so a form holding only one of the two
                        // fields still gets that one filled.
                        int findParameterIndexByName2 = service.findParameterIndexByName("longitude");
                        if (findParameterIndexByName2 > -1) {
                            ((EditText) service.parameterContainer.getChildAt(findParameterIndexByName2).findViewById(R.id.valueField)).setText(service.longitude.toString());
                        }
                    }
                } else {
                    AppUtils.showToast(service, service.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
            // Any kind not listed above, including negative values, is treated as a LoginActivity
            // owner.
            default:
                super.onLocationResult(locationResult);
                Location location11 = locationResult.getLastLocation();
                final LoginActivity loginActivity = (LoginActivity) owner;


                // LoginActivity's removal listeners are all TaggedCallback instances, told apart
                // by their tag codes.
                loginActivity.fusedLocationClient.removeLocationUpdates(loginActivity.locationCallback).addOnCompleteListener(loginActivity, new TaggedCallback(24)).addOnSuccessListener(loginActivity, new TaggedCallback(23)).addOnFailureListener(loginActivity, new TaggedCallback(22));

                if (location11 != null) {
                    loginActivity.longitude = location11.getLongitude();
                    loginActivity.latitude = location11.getLatitude();
                } else {
                    AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
                }
                return;
        }
    }
}
