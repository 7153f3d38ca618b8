/*
 * Sends one of two POSTs through ServerRequest and handles the reply itself as its
 * ResponseListener. The constructor used decides the path: a non-null serviceStatusListener
 * selects the status request, and otherwise the profile load runs. After construction, execute()
 * sends the request. The reply then reaches onResponse, which either reports two service flags or
 * merges the reply into the shared AppUtils.userProfile and notifies the screen.
 */
package app.services;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ServerRequest;

import org.json.JSONObject;

import java.util.HashMap;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.CustomerDetails;
import app.util.DataLoadListener;
import app.util.ProfileLoadListener;
import app.listeners.ServiceStatusListener;
import app.util.ResponseListener;

/**
 * The profile details loader: fetches the logged-in customer's details into AppUtils.userProfile,
 * then tells the screen (its DataLoadListener). Keys the reply lacks keep the values already held.
 * execute() and start() send the request.
 */
public final class ApiRequest implements ResponseListener {

    public final Context context;
    public final Activity activity;
    public final DataLoadListener dataLoadListener;
    public final boolean showProgress;
    /** Set for the service status request, which asks whether DMT and AePS are activated. */
    public final ServiceStatusListener serviceStatusListener;
    public final HashMap<String, String> params;

    /**
     * For a profile load there is no status listener, so execute() takes the profileDetailsUrl
     * branch.
     */
    public ApiRequest(Context context, Activity activity, DataLoadListener listener, boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.dataLoadListener = listener;
        this.showProgress = showProgress;
        this.serviceStatusListener = null;
        this.params = new HashMap<>();
    }

    /**
     * The service status request: the profile reply's customer_details flags money_transfer_status
     * and aeps_status ("1" = activated) go to the listener.
     */
    public ApiRequest(Context context, Activity activity, HashMap<String, String> params, ServiceStatusListener listener) {
        this.context = context;
        this.activity = activity;
        this.dataLoadListener = null;
        // A status check always shows progress, whatever the caller wants.
        this.showProgress = true;
        this.serviceStatusListener = listener;
        this.params = params;
    }

    public void execute() {
        // onResponse tests the same field, so request and reply handling always match: a status
        // request goes to profileUrl with the caller's params, and a profile load goes to
        // profileDetailsUrl with a fresh empty map.
        if (serviceStatusListener != null) {
            new ServerRequest(context, activity, ApiUrls.profileUrl, params, this, showProgress).send();
            return;
        }
        new ServerRequest(context, activity, ApiUrls.profileDetailsUrl, new HashMap<>(), this, showProgress).send();
    }

    public void start() {
        // start() only delegates, so calling both start() and execute() sends two requests.
        execute();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // On a failed request neither listener is told anything, so a screen waiting on
        // onServiceStatus or notifyLoaded gets no call.
        if (failed)
            return;
        if (serviceStatusListener != null) {
            try {
                JSONObject details = new JSONObject(response).getJSONObject("customer_details");
                // optString gives an empty string for a missing key, so a missing flag counts as
                // not activated; a reply without customer_details throws, is only logged, and the
                // listener is never called.
                serviceStatusListener.onServiceStatus(details.optString("money_transfer_status").equals("1"),
                        details.optString("aeps_status").equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject features;
        try {
            JSONObject json = new JSONObject(response);
            // An existing profile is updated in place, so anything else holding
            // AppUtils.userProfile sees the new values; a new CustomerDetails is made only when
            // none is held yet.
            CustomerDetails profile = AppUtils.userProfile != null ? AppUtils.userProfile : new CustomerDetails();
            // Each optString falls back to the field's current value: with {"balance":"250"}, only
            // balance changes, and firstName keeps what the previous load stored.
            profile.id = json.optString("customer_id", profile.id);
            profile.userId = json.optString("user_id", profile.userId);
            profile.userCode = json.optString("user_code", profile.userCode);
            profile.role = json.optString("role", profile.role);
            profile.customerType = json.optString("customer_type", profile.customerType);
            profile.balance = json.optString("balance", profile.balance);
            profile.firstName = json.optString("first_name", profile.firstName);
            profile.lastName = json.optString("last_name", profile.lastName);
            profile.mobile = json.optString("mobile", profile.mobile);
            profile.email = json.optString("email", profile.email);
            profile.businessName = json.optString("business_name", profile.businessName);
            profile.customerDisplayId = json.optString("customer_display_id", profile.customerDisplayId);
            profile.aadhaarNumber = json.optString("aadhaar_number", profile.aadhaarNumber);
            profile.accountHolderName = json.optString("account_holder_name", profile.accountHolderName);
            profile.accountNumber = json.optString("account_number", profile.accountNumber);
            profile.ifscCode = json.optString("ifsc_code", profile.ifscCode);
            profile.branchName = json.optString("branch_name", profile.branchName);
            profile.onboardingStatus = json.optString("onboarding_status", profile.onboardingStatus);
            profile.ekycStatus = json.optString("ekyc_status", profile.ekycStatus);
            profile.profileImagePath = json.optString("profile_image", profile.profileImagePath);
            profile.imagePath = json.optString("image_path", profile.imagePath);
            AppUtils.userProfile = profile;
            // Kept so that the feature flags below are read from the same top-level reply object
            // after the try block.
            features = json;
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that is not JSON ends here, before any field is written, so the profile and
            // the listener are left untouched.
            return;
        }
        // Loading is signalled before the feature flags, so a ProfileLoadListener already has the
        // refreshed profile when they arrive; a missing flag key reads as not allowed.
        if (dataLoadListener != null)
            DataLoadListener.notifyLoaded(dataLoadListener);
        // Screens that offer optional features learn which ones the account has ("1" = allowed).
        if (dataLoadListener instanceof ProfileLoadListener)
            ((ProfileLoadListener) dataLoadListener).onFeaturesLoaded(features.optString("sms_service").equals("1"),
                    features.optString("complaint_service").equals("1"), features.optString("html_bank_service").equals("1"),
                    features.optString("printer_integration").equals("1"), features.optString("matm_allowed").equals("1"),
                    features.optString("kyc_allowed").equals("1"));
    }
}
