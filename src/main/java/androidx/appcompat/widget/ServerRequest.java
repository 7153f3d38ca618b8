package androidx.appcompat.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.CallbackAdapter;
import app.util.AppUtils;
import app.util.ResponseListener;

/**
 * The app's request: POSTs the params (already encrypted by the caller) as form fields to url
 * and hands the reply to CallbackAdapter's request result (kind 19), which decrypts it, handles
 * the reserved status codes and calls the listener. A network failure reaches the listener as
 * ("", true). With showProgress a progress dialog is shown until the reply is in.
 */
public class ServerRequest {
    private static RequestQueue queue;

    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap<String, ?> params;
    public final ResponseListener listener;
    public final boolean showProgress;
    public ProgressDialog progressDialog;

    public ServerRequest(Context context, Activity activity, String url, HashMap<String, ?> params, ResponseListener listener, boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    /** The one queue every request goes through, built and started on first use. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** Closes the request's progress dialog, if one is showing. */
    public static void dismissProgress(ServerRequest request) {
        ProgressDialog progress = request.progressDialog;
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Sends the request. */
    public void send() {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(context.getResources().getString(R.string.processing));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        final CallbackAdapter result = new CallbackAdapter(this, 19);
        StringRequest request = new StringRequest(Request.Method.POST, url, result::onResult, error -> {
            dismissProgress(this);
            listener.onResponse("", true);
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> fields = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        fields.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                    }
                }
                return fields;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                if (AppUtils.sessionPhone != null && !AppUtils.sessionPhone.isEmpty()) {
                    headers.put("token", AppUtils.sessionPhone);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        queue(context).add(request);
    }
}
