/*
 * Launches MainActivity through AppDriver on Robolectric and checks where it ends: the login
 * screen with nothing stored, the language chooser on a first start, the PIN screen when stored
 * credentials are accepted, login with a toast when the stored password is wrong, and MainActivity
 * itself with a retry prompt when offline or a dialog when the remote switch is on. Stored state
 * lives in shared preferences and the shared Remote Config instance, so tests set up or reset what
 * they depend on.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

import com.fennotro.testing.AppDriver;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch job: MainActivity's checks and its way on to login or the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test and sets turn_app_off back to false, undoing
        // theRemoteSwitchBlocksTheApp so each test starts with the app enabled.
        FirebaseApp.initializeApp(context);
        FirebaseRemoteConfig.getInstance().setRemoteValue("turn_app_off", "false");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void withNothingStoredTheLoginScreenOpens() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void aFirstStartAsksForTheLanguageThenGoesOnToLogin() {
        AppDriver app = new AppDriver();
        // Clearing the language preferences makes this a first start, which opens ChooseLanguage
        // before login.
        context.getSharedPreferences("language_pref", Context.MODE_PRIVATE).edit().clear().commit();
        app.start(MainActivity.class, new Intent());
        assertEquals(ChooseLanguage.class, app.current().getClass());
        app.click("hindiOption").click("continueButton");
        assertEquals(LoginActivity.class, app.current().getClass());
        // Choosing Hindi stores the code hi under language_code, and the next screen's texts
        // follow it.
        assertEquals("hi", context.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getString("language_code", ""));
        // The login screen shows in the chosen language.
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("लॉगिन", "पासवर्ड भूल गए?")));
    }

    @Test
    public void storedMobileCredentialsLogInAgainstTheServer() {
        AppDriver app = new AppDriver();
        // Both values are stored encrypted with AppUtils.encryptString; with them MainActivity
        // logs in at start instead of showing the login screen.
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encryptString("9876543210"))
                .putString("password", AppUtils.encryptString("secret123")).commit();
        app.start(MainActivity.class, new Intent());
        assertEquals(EnterPIN.class, app.current().getClass());
        // After the login the session token is RT1001, the seeded retailer's account id.
        assertEquals("RT1001", AppUtils.sessionToken);
    }

    @Test
    public void aWrongStoredPasswordFallsBackToTheLoginScreen() {
        AppDriver app = new AppDriver();
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encryptString("9876543210"))
                .putString("password", AppUtils.encryptString("wrong-one")).commit();
        app.start(MainActivity.class, new Intent());
        assertEquals(LoginActivity.class, app.current().getClass());
        // A refused stored password lands on login and is reported by a toast with the
        // incorrect_password text.
        assertEquals(context.getString(R.string.incorrect_password), app.toast());
    }

    @Test
    public void withoutAConnectionTheRetryDialogShows() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so MainActivity stays and shows the
        // no_internet message with a retry button.
        shadowOf(manager).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().contains(context.getString(R.string.no_internet)));
        assertTrue(app.texts().contains(context.getString(R.string.retry)));
    }

    @Test
    public void theRemoteSwitchBlocksTheApp() {
        FirebaseApp.initializeApp(context);
        // The switch is set to true before launch; MainActivity then stays on screen behind a
        // showing dialog.
        FirebaseRemoteConfig.getInstance().setRemoteValue("turn_app_off", "true");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
