/*
 * Runs the login screen. It asks for fine-location permission, checks the device location
 * settings, and then offers either a mobile-number and password login or a Google login. Every
 * server call goes through ServerRequest with this activity as its listener, and pendingRequest
 * records which call was sent last so that the single onResponse callback can read the reply: 1
 * for the password login, 3 for the Google login check and 4 for the Google registration. A Google
 * email with no account goes to GoogleRegistration, whose result comes back under 6487. A
 * successful login stores the session values in AppUtils and hands off to ApiRequest.
 */
package com.fennotro;

import compat.PermissionCompat;

import app.adapter.LocationUpdateCallback;
import app.adapter.DialogClickListener;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.PayloadProvider;
import app.util.AppUtils;
import app.util.ViewUtils;

import tasks.LocationSettingsListener;
import tasks.ContextHolder;
import tasks.ApiRequest;

import app.dialog.DispatchingClickListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import base.AlertDialogBuilder;
import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
import app.callbacks.TaggedCallback;

import clicks.ClickHandler;

import listeners.BiometricAuthenticator;

public class LoginActivity extends BaseActivity implements ResponseListener, PayloadProvider {

    /**
     * These are the pendingRequest values for the two Google calls. They are Integer objects, so
     * onResponse compares them with compareTo, which compares values rather than object identity.
     */
    public final Integer verifyRequest = 3, registerRequest = 4;
    public static final int DEFAULT_STATE = 0;
    public EditText mobileField, passwordField;
    public TextView headerText, underlinedLinkText;
    public Button loginButton;
    public LinearLayout googleLayout, demoLayout, emailLayout, contactLayout;
    public CheckBox termsCheckBox;

    /**
     * This is the pendingRequest value for the password login that onIpAddress sends.
     */
    public final Integer loginRequest = 1;
    /**
     * These are the coordinates sent with the password login. They start at 0.0, and onLoginClick
     * refuses to log in while both still equal 0.0.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult ignores results
     * that arrive under any other code.
     */
    public final Integer locationPermissionRequest = 101;
    /**
     * Records which request the next reply belongs to. Each send sets it just before calling
     * ServerRequest, so a reply is always read as the reply to the most recently sent call.
     */
    public Integer pendingRequest = DEFAULT_STATE;
    /**
     * Holds the picked Google account's email, then the email from the registration result, so
     * the Google login or register reply can store it. It stays "" until one of them arrives.
     */
    public String googleEmail = "";

    /**
     * Binds the form views, turns the "Terms and Conditions" text on the terms checkbox into a
     * clickable link, and underlines the link text. It ends by starting the location permission
     * flow, which matters because onLoginClick blocks login until the coordinates are non-zero.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileField = findViewById(R.id.mobileNumberField);
        passwordField = findViewById(R.id.passwordField);
        headerText = findViewById(R.id.headerText);
        underlinedLinkText = findViewById(R.id.underlinedLinkText);
        loginButton = findViewById(R.id.loginButton);
        googleLayout = findViewById(R.id.googleLayout);
        demoLayout = findViewById(R.id.demoLayout);
        emailLayout = findViewById(R.id.emailLayout);
        contactLayout = findViewById(R.id.contactLayout);
        termsCheckBox = findViewById(R.id.termsCheckbox);
        LinearLayout qrScanLayout = findViewById(R.id.qrScanLayout);

        Pair[] linkConfigs = {new Pair<>("Terms and Conditions", new DispatchingClickListener(this, 26))};

        AppUtils.linkifyText(termsCheckBox, linkConfigs);

        underlinedLinkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ViewUtils.styleViews(headerText, underlinedLinkText, loginButton, googleLayout, demoLayout, emailLayout, contactLayout);

        requestLocationPermission();
    }

    /**
     * If fine location is already granted, it goes straight to startLocationUpdates. Otherwise it
     * prompts under locationPermissionRequest, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public final void requestLocationPermission() {
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (PermissionCompat.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
            } else {
                PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Each call creates a new fused client and location callback, replacing any earlier ones. The
     * request asks for high-accuracy fixes every 10 seconds and accepts them as often as every 5
     * seconds. The settings client is then asked whether the device settings meet that request,
     * and the outcome goes to the success or failure listener registered below. Both listeners are
     * scoped to this activity, so they are removed when it stops.
     */
    public final void startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(this, 10);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

        task.addOnSuccessListener(this, new LocationSettingsListener(13, this, locationRequest));

        task.addOnFailureListener(this, new BiometricAuthenticator(this, 21));
    }

    /**
     * Only the location prompt is handled here. An empty grantResults array, which Android returns
     * when the prompt is interrupted, counts as a denial and shows the denied dialog instead of
     * starting updates.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission granted.
                startLocationUpdates();
            } else {

                showErrorDialog();
            }
        }
    }

    /**
     * Shows the location-denied message with a single OK button. This same dialog is also used
     * when no coordinates are known yet at login. The call to show is wrapped so that any
     * exception from it is only logged.
     */
    public final void showErrorDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.location_permission_denied);
        builder.setNeutralButton(R.string.ok, new DialogClickListener(this, 11));
        Dialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three request codes: 1 is the Google account picker started by onGoogleSignInClick,
     * 100 is a location-settings result, and 6487 is the GoogleRegistration form started from
     * onResponse. Any other code is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in failed or was cancelled. The
                    // catch only logs it, so nothing is sent and pendingRequest keeps its previous
                    // value.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    // The picked account's email logs in; the reply is routed to the verify branch.
                    googleEmail = account.getEmail();
                    HashMap<String, String> googleParams = new HashMap<>();
                    // The email is passed through AppUtils.encryptString, as is every parameter
                    // sent from this file.
                    googleParams.put("email", AppUtils.encryptString(googleEmail));
                    pendingRequest = verifyRequest;
                    new ServerRequest(this, this, ApiUrls.GOOGLE_LOGIN, googleParams, this, true).send();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                switch (resultCode) {
                    // RESULT_OK runs startLocationUpdates again, which repeats the settings check.
                    // RESULT_CANCELED shows the denied dialog, and any other result code does
                    // nothing.
                    case RESULT_OK:
                        startLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        showErrorDialog();
                        break;
                    default:
                        break;
                }
                break;
            case 6487:
                // Only an OK result that carries data sends the registration. A cancelled form
                // leaves googleEmail as the picker set it and sends nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String googleName = data.getStringExtra("Name");
                    googleEmail = data.getStringExtra("Email");
                    String googleMobile = data.getStringExtra("Mobile");
                    String customerType = data.getStringExtra("CustomerType");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("first_name", AppUtils.encryptString(googleName));
                    params.put("email", AppUtils.encryptString(googleEmail));
                    params.put("mobile", AppUtils.encryptString(googleMobile));
                    params.put("customer_type", AppUtils.encryptString(customerType));

                    // The address block is sent only when all seven extras are present. If even
                    // one is missing, none of them is sent, and the registration carries just
                    // name, email, mobile and customer type. date_of_birth is optional inside the
                    // block and is never sent without it.
                    if (data.hasExtra("address") && data.hasExtra("village")
                            && data.hasExtra("pincode") && data.hasExtra("taluka")
                            && data.hasExtra("district") && data.hasExtra("state")
                            && data.hasExtra("business_name")) {
                        params.put("address", AppUtils.encryptString(data.getStringExtra("address")));
                        params.put("village", AppUtils.encryptString(data.getStringExtra("village")));
                        params.put("pincode", AppUtils.encryptString(data.getStringExtra("pincode")));
                        params.put("taluka", AppUtils.encryptString(data.getStringExtra("taluka")));
                        params.put("district", AppUtils.encryptString(data.getStringExtra("district")));
                        params.put("state", AppUtils.encryptString(data.getStringExtra("state")));
                        params.put("business_name", AppUtils.encryptString(data.getStringExtra("business_name")));

                        if (data.hasExtra("date_of_birth")) {
                            params.put("date_of_birth", AppUtils.encryptString(data.getStringExtra("date_of_birth")));
                        }
                    }

                    // Set before sending so that the reply is read by the registration branch of
                    // onResponse.
                    pendingRequest = registerRequest;
                    new ServerRequest(this, this, ApiUrls.GOOGLE_REGISTER, params, this, true).send();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the password login from the form, the given IP address and the current coordinates.
     * The password is trimmed the same way onLoginClick trimmed it before checking its length, so
     * the value sent is the value that was validated.
     */
    @Override
    public final void onIpAddress(String ipAddress) {
        HashMap<String, String> params = new HashMap<>();
        FormUtils.putField(mobileField, params, "mobile_number");
        params.put("password", AppUtils.encryptString(passwordField.getText().toString().trim()));
        params.put("ip", AppUtils.encryptString(ipAddress));
        params.put("latitude", AppUtils.encryptString(latitude.toString()));
        params.put("longitude", AppUtils.encryptString(longitude.toString()));
        params.put("device_name", AppUtils.encryptString(android.os.Build.MODEL));
        pendingRequest = loginRequest;
        new ServerRequest(this, this, ApiUrls.LOGIN, params, this, true).send();
    }

    /**
     * Replies with isJson true are ignored entirely; otherwise pendingRequest picks the branch.
     * For the password login, error codes 3, 2, 4 and 5 are checked in that order, each with its
     * own toast, and only a reply matching none of them is parsed as JSON. A parsed reply whose
     * status isn't "1" changes nothing on screen.
     */
    @Override
    public final void onResponse(String response, boolean isJson) {
        if (!isJson) {
            if (pendingRequest.compareTo(loginRequest) == 0) {
                if (FormUtils.hasError(3, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.message_invalid_credentials_attempts));
                } else if (FormUtils.hasError(2, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.customer_is_inactive));
                } else if (FormUtils.hasError(4, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.incorrect_password));
                } else if (FormUtils.hasError(5, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.message_multiple_user_error));
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("1")) {
                            AppUtils.sessionToken = object.getString("customer_id");
                            AppUtils.sessionPhone = object.getString("token");

                            // When auth is "1", the user is sent to an OTP screen and this
                            // activity finishes. Otherwise the trimmed credentials are saved and
                            // ApiRequest runs straight away.
                            Boolean isAuthentication = false;
                            if (object.has("auth") && object.getString("auth").equals("1")) {
                                isAuthentication = true;
                            }

                            // otp_type defaults to "1" when it is absent, and the email OTP screen
                            // is chosen only for otp_type "2" with a non-empty email. For example,
                            // {"status":"1","auth":"1","otp_type":"2","email":""} still opens
                            // VerifyLoginOTP, because the email is empty.
                            String otpType = "1";
                            if (object.has("otp_type")) {
                                otpType = object.getString("otp_type");
                            }

                            String userEmail = "";
                            if (object.has("email")) {
                                userEmail = object.getString("email");
                            }

                            if (isAuthentication) {
                                if (otpType.equals("2") && !userEmail.equals("")) {
                                    Intent intent = new Intent(LoginActivity.this, VerifyLoginEmailOTP.class);
                                    intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                                    intent.putExtra("Password", passwordField.getText().toString().trim());
                                    intent.putExtra("Email", userEmail);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, VerifyLoginOTP.class);
                                    intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                                    intent.putExtra("Password", passwordField.getText().toString().trim());
                                    startActivity(intent);
                                }
                                // Finishing removes the login screen, so pressing back on the OTP
                                // screen doesn't return here.
                                finish();
                            } else {
                                AppUtils.saveCredentials(this, mobileField.getText().toString().trim(), passwordField.getText().toString().trim());
                                new ApiRequest(true, false).execute(LoginActivity.this, LoginActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (pendingRequest.compareTo(verifyRequest) == 0) {
                // A reply without error code 2 belongs to an existing account. If its status is
                // "1", the reply's id, token and password go to completeGoogleLogin together with
                // the picked email.
                if (!FormUtils.hasError(2, response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("1")) {
                            String customerId = object.getString("customer_id");
                            String token = object.getString("token");
                            String pass = object.getString("password");
                            completeGoogleLogin(customerId, token, googleEmail, pass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Code 2: no account has this email yet. The registration form collects the
                    // details and returns them under 6487, which sends the Google registration.
                    Intent intent = new Intent(LoginActivity.this, GoogleRegistration.class);
                    intent.putExtra("Email", googleEmail);
                    startActivityForResult(intent, 6487);
                }
            } else if (pendingRequest.compareTo(registerRequest) == 0) {
                // In the registration reply, any status other than "1" shows the
                // registration-not-complete toast. A reply that fails to parse is only logged.
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        String customerId = object.getString("customer_id");
                        String token = object.getString("token");
                        String pass = object.getString("password");

                        completeGoogleLogin(customerId, token, googleEmail, pass);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.message_registration_not_complete));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared end of both Google paths. It sets the same AppUtils session values as the password
     * login, then records in google_login_pref the Google-login flag, the encrypted email and the
     * encrypted server password. MainActivity's checkGoogleLogin reads that flag and email on a
     * later start. commit writes synchronously, so the values are stored before ApiRequest starts.
     */
    public final void completeGoogleLogin(String customerId, String token, String email, String pass) {
        AppUtils.sessionToken = customerId;
        AppUtils.sessionPhone = token;

        AppUtils.showToast(this, getResources().getString(R.string.message_login_successful));

        SharedPreferences pref = getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encryptString(email));
        editor.putString("pass", AppUtils.encryptString(pass));
        editor.commit();

        new ApiRequest(true, false).execute(LoginActivity.this, LoginActivity.this);
    }

    /**
     * The checks run in a fixed order and only the first failure is reported: location, empty
     * mobile, mobile length and format, empty password, password shorter than 8 characters, and
     * the terms checkbox. For example, a mobile of "98765" fails the 10-character check and
     * focuses the mobile field, and the password is never examined. When every check passes, a
     * ContextHolder is started with this activity in its listener roles.
     */
    public void onLoginClick(View view) {
        boolean cancel = false;
        String mobileNumber = mobileField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        // Both coordinates still equal to 0.0 is read as having no location, and shows the same
        // dialog as a denied permission.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            cancel = true;
            showErrorDialog();
        } else if (mobileNumber.equals("")) {
            cancel = true;
            mobileField.setError(getString(R.string.please_enter_mobile_no));
            mobileField.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobileNumber(mobileNumber)) {
            cancel = true;
            mobileField.setError(getString(R.string.message_invalid_mobile_number));
            mobileField.requestFocus();
        } else if (password.equals("")) {
            cancel = true;
            passwordField.setError(getString(R.string.please_enter_password));
            passwordField.requestFocus();
        } else if (password.length() < 8) {
            cancel = true;
            passwordField.setError(getResources().getString(R.string.incorrect_password));
            passwordField.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            cancel = true;
            AppUtils.showToast(LoginActivity.this, getResources().getString(R.string.accept_terms_and_condition_validation));
        }

        if (!cancel) {
            new ContextHolder(this, this, this, 12).start();
        }
    }

    public void onForgotPasswordClick(View view) {
        startActivity(new Intent(LoginActivity.this, VerifyMobile.class));
    }

    public void onGoogleSignInClick(View view) {
        // The picked account comes back under request code 1.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), 1);
    }

    public void onDemoClick(View view) {
    }

    /**
     * Opens Support with an "email" extra; onContactClick opens the same screen without that
     * extra.
     */
    public void onEmailClick(View view) {
        Intent intent = new Intent(LoginActivity.this, Support.class);
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onRegisterClick(View view) {
        startActivity(new Intent(LoginActivity.this, CustomerMobileVerification.class));
    }

    public void onContactClick(View view) {
        startActivity(new Intent(LoginActivity.this, Support.class));
    }

    public void onFAQClick(View view) {
        startActivity(new Intent(LoginActivity.this, FAQ.class));
    }

    /**
     * Back shows an exit confirmation instead of the default behaviour. super is not called, so
     * the screen stays open unless a dialog button acts.
     */
    @Override
    public final void onBackPressed() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.exit));
        builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
        builder.cancelable = false;
        builder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.button_yellow, new ClickHandler(this, 18));
        builder.setNegativeButton(getResources().getString(R.string.no), R.drawable.button_red, new TaggedCallback(21));
        builder.build().show();
    }
}
