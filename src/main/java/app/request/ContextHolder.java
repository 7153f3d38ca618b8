package app.request;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.w1_2;

import java.util.HashMap;

import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

/**
 * Submits a recharge or bill payment (SERVICE_SUBMIT_URL) with the confirm screen's encrypted
 * request map. The screen does not wait: it closes right after execute(), so the reply,
 * {status, message}, is shown as a toast from the application context.
 */
public final class ContextHolder implements ResponseListener {
    public final Activity activity;
    public final HashMap<String, String> request;
    public final Context appContext;

    public ContextHolder(Activity activity, HashMap<String, String> request) {
        this.activity = activity;
        this.request = request;
        this.appContext = activity.getApplicationContext();
    }

    public final void execute() {
        new w1_2(activity, activity, ApiUrls.SERVICE_SUBMIT_URL, request, this, false).b();
    }

    @Override
    public final void onResponse(String response, boolean failed) {
        if (failed) return;
        try {
            AppUtils.showToast(appContext, new JSONObject(response).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
