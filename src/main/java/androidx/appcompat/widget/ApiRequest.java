package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import app.util.ResponseListener;

/** The app's request (ServerRequest) under the name some screens use; execute() sends it. */
public class ApiRequest extends ServerRequest {

    public ApiRequest(Context context, Activity activity, String url, HashMap<String, ?> params, ResponseListener listener, boolean showProgress) {
        super(context, activity, url, params, listener, showProgress);
    }

    public void execute() {
        send();
    }
}
