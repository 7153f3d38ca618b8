/*
 * Sets up the whole process and tracks its activities. onCreate installs a crash handler and
 * registers this object for every activity's lifecycle callbacks. Each created activity gets the
 * saved language and a fixed font scale, and a recreated one restores the session globals that
 * onActivitySaveInstanceState wrote. startedActivityCount separates the last stop and the next
 * first start from configuration changes. A logged-in move to the background sends APP_BACKGROUND,
 * and the next return sends APP_FOREGROUND, unless the activity involved is one of a listed set.
 */
package com.fennotro.data;

import app.util.CrashReporter;
import app.util.ResponseListener;
import app.util.SessionReceiver;
import app.util.ApiUrls;
import app.util.CustomerDetails;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ServerRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.fennotro.profile.Profile;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import java.util.ArrayList;
import java.util.HashMap;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, ResponseListener {

    /**
     * Last activity to resume; nothing shown here clears it.
     */
    public Activity currentActivity;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; zero means no
     * activity is started.
     */
    public int startedActivityCount = 0;
    /**
     * Written by each stop and read by the next start, so a stop/start pair caused by a
     * configuration change sends no notice.
     */
    public boolean changingConfigurations = false;
    /**
     * True only between a sent background notice and the foreground notice that follows it.
     */
    public Boolean logoutPending = false;

    public final CrashReporter crashHandler = new CrashReporter(this, 0);
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * STATE_ACTIVE after a background notice, STATE_BACKGROUND after a foreground notice, and 0
     * before either.
     */
    public Integer sessionState = 0;
    public final Integer STATE_ACTIVE = 1, STATE_BACKGROUND = 2;

    // The session responses are received but not acted upon
    @Override
    public final void onResponse(String response, boolean isError) {
        String activeStatus = "1";
        if(sessionState.compareTo(STATE_ACTIVE) == 0) {
            if(response.equals(activeStatus)) {

            }
        } else if(sessionState.compareTo(STATE_BACKGROUND) == 0) {
            if(response.equals(activeStatus)) {

            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Read before the replacement, since afterwards the getter would return crashHandler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The chosen language, kept across the restart that a language change does; the
        // configuration below hands it to the activity.
        AppUtils.setAppLocale(this, getSharedPreferences("language_pref", MODE_PRIVATE).getString("language_code", "en"));
        Configuration config = getResources().getConfiguration();
        // Font scale is pinned to 1 and scaledDensity is set to density, so sp sizes equal dp.
        // With a density of 2.75, text scales by 2.75 whatever the system font size.
        config.fontScale = 1;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;
        activity.getResources().updateConfiguration(config, metrics);
        // Only a recreated activity has a bundle. The keys must match onActivitySaveInstanceState,
        // which writes all five.
        if (savedInstanceState != null) {
            AppUtils.sessionToken = savedInstanceState.getString("USER_ID");
            AppUtils.sessionPhone = savedInstanceState.getString("TOKEN");
            AppUtils.userProfile = (CustomerDetails) savedInstanceState.getSerializable("USER");
            AppUtils.notifications = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppUtils.pendingReference = savedInstanceState.getString("FIREBASE_TOKEN");
        }
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // Pre-increment makes this true only on the 0-to-1 step, and only if the last stop was no
        // configuration change and a background notice went out. For example, Home from an
        // unlisted screen drops the count from 1 to 0 and sends APP_BACKGROUND; returning lifts it
        // from 0 to 1 and sends APP_FOREGROUND.
        if (++startedActivityCount == 1 && !changingConfigurations && logoutPending) {
            // sessionToken must not be null; empty means logged out.
            boolean isLoggedIn = !(AppUtils.sessionToken.equals(""));
            if (isLoggedIn) {
                boolean isEkyc = (activity instanceof Profile) || (activity instanceof AddMoney) || (activity instanceof EnterPIN) || (activity instanceof CustomerVerifyEmailOTP) || (activity instanceof CustomerVerifyMobileOTP)
                        || (activity instanceof VerifyEmailOTP) || (activity instanceof VerifyLoginOTP) || (activity instanceof VerifyOTP) || (activity instanceof VerifyFirebaseMobileOTP) || (activity instanceof VerifyLoginEmailOTP) || (activity instanceof FundRequest) || (activity instanceof UserRegVerifyOTP) || (activity instanceof Pay2NewDMTVerificationCode);
                // If the app returns into a listed activity, logoutPending stays true and the
                // foreground notice waits for a later 0-to-1 start of an unlisted one.
                if (!isEkyc) {
                    sessionState = STATE_BACKGROUND;
                    HashMap<String, String> params = new HashMap<>();
                    new ServerRequest(activity, activity, ApiUrls.APP_FOREGROUND, params, this, false).send();
                    logoutPending = false;
                }
            }
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        // Registering on resume and unregistering on pause keeps one registration at a time. The
        // receiver field is set at construction, so it is non-null here.
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargePopupReceiver, new IntentFilter("RechargePopup"));
    }

    public final SessionReceiver rechargePopupReceiver = new SessionReceiver(this, 0);

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargePopupReceiver);
        // Hides the soft keyboard of the focused view so it does not stay up over the next screen.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(android.app.Application.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        // Pre-decrement means that only the step to zero, outside a configuration change, counts
        // as going to the background.
        if (--startedActivityCount == 0 && !changingConfigurations) {
            if(!(AppUtils.sessionToken.equals(""))) {
                boolean isEkyc = (activity instanceof Profile) || (activity instanceof AddMoney) || (activity instanceof EnterPIN) || (activity instanceof CustomerVerifyEmailOTP) || (activity instanceof CustomerVerifyMobileOTP)
                        || (activity instanceof VerifyEmailOTP) || (activity instanceof VerifyLoginOTP) || (activity instanceof VerifyOTP) || (activity instanceof VerifyFirebaseMobileOTP) || (activity instanceof VerifyLoginEmailOTP) || (activity instanceof FundRequest) || (activity instanceof UserRegVerifyOTP) || (activity instanceof Pay2NewDMTVerificationCode);
                if (!isEkyc) {
                    logoutPending = true;
                    sessionState = STATE_ACTIVE;
                    HashMap<String, String> params = new HashMap<>();
                    new ServerRequest(activity, activity, ApiUrls.APP_BACKGROUND, params, this, false).send();
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // These keys mirror those read in onActivityCreated. The profile and notification values
        // must be Serializable to go through putSerializable.
        outState.putString("USER_ID", AppUtils.sessionToken);
        outState.putString("TOKEN", AppUtils.sessionPhone);
        outState.putSerializable("USER", AppUtils.userProfile);
        outState.putSerializable("NEWS", AppUtils.notifications);
        outState.putString("FIREBASE_TOKEN", AppUtils.pendingReference);
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }
}
