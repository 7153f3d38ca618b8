package profile;

import android.app.Activity;
import android.content.Context;

import app.services.ApiRequest;
import app.util.DataLoadListener;

/**
 * Reloads the logged-in user's profile into AppUtils.userProfile through the profile details
 * request, then tells the listener (DataLoadListener.onRefresh and its siblings).
 */
public final class ProfileLoader {
    public final Context context;
    public final Activity activity;
    public final DataLoadListener listener;
    public final Boolean showProgress;

    public ProfileLoader(Context context, Activity activity, DataLoadListener listener, Boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    public void load() {
        new ApiRequest(this.context, this.activity, this.listener, this.showProgress).execute();
    }
}
