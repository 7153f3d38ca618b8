/*
 * Decides where the app goes at start. When the device is online, it sets up Firebase Remote
 * Config, queues a background fetch and reads the "turn_app_off" flag; if the flag is set, a
 * blocking image dialog appears. If not, a first run opens ChooseLanguage, and later runs try a
 * stored Google login, then stored mobile credentials, and finally fall back to LoginActivity.
 * Login replies come back through onResponse, where requestState tells the two login calls apart
 * and most failures open LoginActivity. An offline start shows a retry dialog instead.
 */
package com.fennotro;

import app.banking.ui.MultiCallbackHandler;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.PayloadProvider;
import app.util.AppUtils;

import androidx.work.Constraints;

import androidx.work.ExistingWorkPolicy;

import androidx.work.NetworkType;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import tasks.ApiRequest;
import tasks.ContextHolder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.LinePrinter;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fennotro.data.RemoteConfigFetcherWorker;

import base.AlertDialogBuilder;
import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
import clicks.ClickHandler;

import dialogs.DialogCancelListener;
public class MainActivity extends BaseActivity implements ResponseListener, PayloadProvider {

    /**
     * Read from the IsNotification extra in onCreate and passed to ApiRequest after a successful
     * login on either path.
     */
    public Boolean fromNotification = false;
    /**
     * Set just before each ServerRequest so that onResponse knows which reply it has. It can use
     * DEFAULT_STATE, which is declared below, because static fields are initialized before
     * instance fields.
     */
    public Integer requestState = DEFAULT_STATE;

    public static final int DEFAULT_STATE = 0;
    public final Integer stateLogin = 1;
    public final Integer stateGoogleLogin = 2;


    /**
     * Holds the decrypted email from google_login_pref so that saveGoogleLogin can write it back
     * once the server accepts it.
     */
    public String googleEmail = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.txtVersion)).setText("Version v1.2");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Subscribes this device to the messaging topic "all" on every start, with the completion
        // going to MultiCallbackHandler.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new MultiCallbackHandler(22));

        Intent intent = getIntent();
        if (intent.hasExtra("IsNotification")) {
            fromNotification = intent.getBooleanExtra("IsNotification", false);
        }

        checkAppStatus();
    }

    /**
     * This check runs from onCreate and runs again from onActivityResult under code 101.
     */
    public final void checkAppStatus() {
        if (LinePrinter.isNetworkConnected(this)) {
            try {
                FirebaseApp.initializeApp(this);
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                // A minimum fetch interval of 0 lets every fetch go to the server instead of
                // reusing a cached result.
                FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();

                mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

                scheduleRemoteConfigFetch(this);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is read immediately from whatever values Remote Config has active. It
            // doesn't wait for the async settings and defaults calls or for the queued worker. If
            // reading throws, isAppOff stays false and startup continues.
            Boolean isAppOff = false;
            try {
                isAppOff = FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAppOff) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                // No button is added and the dialog is set not cancelable. Nothing after it in
                // this method runs, so with the flag on, startup stops at this dialog.
                builder.setView(LayoutInflater.from(this).inflate(R.layout.layout_attention_image, null));
                builder.setCancelable(false);
                Dialog dialog = builder.create();
                // The window background is made transparent so that only the inflated image layout
                // shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!getSharedPreferences("language_pref", MODE_PRIVATE).contains("language_code")) {
                // First start: the language is chosen first; its RESULT_OK (request 1) goes on to
                // the login checks.
                startActivityForResult(new Intent(this, ChooseLanguage.class), 1);
            } else {
                checkGoogleLogin();
            }
        } else {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.no_internet));
            builder.setMessage(getResources().getString(R.string.message_internet_connection));
            builder.cancelable = false;
            builder.setPositiveButton(getResources().getString(R.string.retry), R.drawable.button_retry, new ClickHandler(this, 19));
            builder.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.button_cancel, new DialogCancelListener(this, 23));
            builder.build().show();
        }
    }

    /**
     * Enqueues RemoteConfigFetcherWorker as unique work under a fixed name. It runs once the
     * device is connected; no content-URI triggers are set.
     */
    public static void scheduleRemoteConfigFetch(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class);
        requestBuilder.setConstraints(constraints);
        WorkManager workScheduler = WorkManager.getInstance(context);
        List requests = Collections.singletonList(requestBuilder.build());
        // With ExistingWorkPolicy.KEEP, an unfinished job already queued under this name is kept
        // and the new request is dropped, so repeated starts don't queue duplicates.
        workScheduler.enqueueUniqueWork("RemoteConfigFetcherWorker", ExistingWorkPolicy.KEEP, requests);
    }

    /**
     * A Google login is tried only when both is_google_login and email are stored and the flag is
     * true. The stored email is decrypted, kept in googleEmail and encrypted again for the
     * request.
     */
    public final void checkGoogleLogin() {
        SharedPreferences pref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        Boolean isGoogleLogin = false;
        if (pref.contains("is_google_login") && pref.contains("email")) {
            isGoogleLogin = pref.getBoolean("is_google_login", false);
        }
        if (isGoogleLogin) {
            googleEmail = AppUtils.decryptString(pref.getString("email", ""));

            HashMap<String, String> params = new HashMap<>();
            params.put("email", AppUtils.encryptString(googleEmail));
            requestState = stateGoogleLogin;
            new ServerRequest(this, this, ApiUrls.GOOGLE_LOGIN, params, this, false).send();
        } else {
            checkLoginCredentials();
        }
    }

    /**
     * With both the username and password keys present, a ContextHolder is started for the stored
     * login. If either key is missing, LoginActivity opens and this activity finishes.
     */
    public final void checkLoginCredentials() {
        SharedPreferences pref = getSharedPreferences("login_pref", MODE_PRIVATE);
        if (pref.contains("username") && pref.contains("password")) {
            new ContextHolder(this, this, this, 12).start();
        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * A non-OK result from ChooseLanguage does nothing, which leaves this screen open with no next
     * step. Code 101 runs checkAppStatus again whatever its result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    checkGoogleLogin();
                }
                break;
            case 101:
                checkAppStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stored login. The stored values are decrypted and then encrypted again for the
     * request. Latitude and longitude go as encrypted empty strings, because no location is
     * gathered in this activity.
     */
    @Override
    public final void onIpAddress(String ipAddress) {
        SharedPreferences pref = getSharedPreferences("login_pref", MODE_PRIVATE);
        String username = pref.getString("username", "");
        String password = pref.getString("password", "");

        username = AppUtils.decryptString(username);
        password = AppUtils.decryptString(password);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encryptString(username));
        params.put("password", AppUtils.encryptString(password));
        params.put("ip", AppUtils.encryptString(ipAddress));
        params.put("latitude", AppUtils.encryptString(""));
        params.put("longitude", AppUtils.encryptString(""));
        params.put("device_name", AppUtils.encryptString(Build.MODEL));
        requestState = stateLogin;
        new ServerRequest(this, this, ApiUrls.LOGIN, params, this, false).send();
    }

    /**
     * Only non-JSON replies are handled. For the stored mobile login, error codes 3, 2, 4 and 5
     * each show a toast and open LoginActivity; code 5 uses the invalid-mobile message here. A
     * parsed reply with status "1" stores the session and runs ApiRequest, and any other status
     * leaves the screen as it is.
     */
    @Override
    public final void onResponse(String response, boolean isJson) {
        if (!isJson) {

            if (requestState.compareTo(stateLogin) == 0) {
                if (FormUtils.hasError(3, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.message_invalid_credentials_attempts));
                    openLoginScreen();
                } else if (FormUtils.hasError(2, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.customer_is_inactive));
                    openLoginScreen();
                } else if (FormUtils.hasError(4, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.incorrect_password));
                    openLoginScreen();
                } else if (FormUtils.hasError(5, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.message_invalid_mobile_number));
                    openLoginScreen();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("1")) {
                            AppUtils.sessionToken = object.getString("customer_id");
                            AppUtils.sessionPhone = object.getString("token");
                            new ApiRequest(false, fromNotification).execute(MainActivity.this, MainActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply opens the login screen, as the errors above do.
                        openLoginScreen();
                    }
                }
            } else if (requestState.compareTo(stateGoogleLogin) == 0) {
                // Error code 2 on the Google login falls back to the stored mobile credentials,
                // which in turn opens LoginActivity if none are stored.
                if (FormUtils.hasError(2, response)) {
                    checkLoginCredentials();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("1")) {
                            String customerId = object.getString("customer_id");
                            String token = object.getString("token");
                            String pass = object.getString("password");

                            saveGoogleLogin(customerId, token, googleEmail, pass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unreadable reply opens the login screen, as on the mobile login.
                        openLoginScreen();
                    }
                }
            }
        }
    }

    public final void openLoginScreen() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Stores the session and rewrites google_login_pref with the email and the password from this
     * reply. It then runs ApiRequest with fromNotification. Unlike LoginActivity's
     * completeGoogleLogin, it shows no toast.
     */
    public final void saveGoogleLogin(String customerId, String token, String email, String pass) {
        AppUtils.sessionToken = customerId;
        AppUtils.sessionPhone = token;

        SharedPreferences pref = getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encryptString(email));
        editor.putString("pass", AppUtils.encryptString(pass));
        editor.commit();

        new ApiRequest(false, fromNotification).execute(MainActivity.this, MainActivity.this);
    }
}
