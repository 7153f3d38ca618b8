package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;

/**
 * Continuation once a login succeeded: the session is set, so the PIN screen opens in login
 * mode (it opens HomeActivity once the PIN is verified), or HomeActivity itself when "PIN at
 * login" (AppSettings) is stored off, and the login screen closes.
 */
public final class ApiRequest {

    /** True when the login screen itself logged in, false for the launch screen's auto-login. */
    public final boolean fromLoginScreen;
    /** Whether the app was opened from a notification. */
    public final Boolean fromNotification;

    public ApiRequest(boolean fromLoginScreen, Boolean fromNotification) {
        this.fromLoginScreen = fromLoginScreen;
        this.fromNotification = fromNotification;
    }

    public void execute(Activity activity, Object owner) {
        boolean loginPin = activity.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE).getBoolean("login_pin", true);
        Intent intent = new Intent(activity, loginPin ? EnterPIN.class : HomeActivity.class);
        intent.putExtra("isLogin", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
