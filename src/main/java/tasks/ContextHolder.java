package tasks;

import android.app.Activity;

import androidx.appcompat.widget.ServerRequest;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.util.ApiUrls;
import app.util.PayloadProvider;
import app.util.ResponseListener;

/**
 * Public-IP lookup that runs before a request which must carry the caller's address. kind 12
 * (the login screens) hands the address to the PayloadProvider's onIpAddress; a failed lookup
 * goes to the ResponseListener as a failed reply.
 */
public final class ContextHolder {

    public final Activity activity;
    public final ResponseListener listener;
    public final PayloadProvider delegate;
    public final int kind;

    public ContextHolder(Activity activity, ResponseListener listener, PayloadProvider delegate, int kind) {
        this.activity = activity;
        this.listener = listener;
        this.delegate = delegate;
        this.kind = kind;
    }

    public void start() {
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrls.ipLookupUrl,
                response -> delegate.onIpAddress(response.trim()),
                error -> listener.onResponse(String.valueOf(error.getMessage()), true));
        request.setShouldCache(false);
        ServerRequest.queue(activity).add(request);
    }
}
