/*
 * Adds the picture to the caller's own params map, shows a blocking progress dialog, and then
 * queues a Volley POST whose params Volley form-encodes. On success the raw NetworkResponse goes
 * to a CallbackAdapter built around the dialog; on failure the error listener closes the dialog
 * itself and shows a generic message.
 */
package app.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.fennotro.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.core.CallbackAdapter;
import app.util.ApiUrls;
import app.util.AppUtils;
import holder.DialogHolder;

/**
 * Sends the profile form (its values already encrypted) and, when a picture was taken or chosen,
 * the picture as "profile_image" (Base64 of the file, encrypted like every value). The raw reply
 * goes to CallbackAdapter's profile result, which closes the progress dialog and the screen. The
 * session token travels in the "token" header, as with every request of the app.
 */
public final class ProfileUpdateRequest {

    public final Activity activity;
    public final Map<String, String> params;
    public final String photoPath;

    public ProfileUpdateRequest(Activity activity, Map<String, String> params, String photoPath) {
        this.activity = activity;
        this.params = params;
        this.photoPath = photoPath;
    }

    public void send() {
        // A null or empty path means there is no picture, and the form goes out without one.
        if (photoPath != null && !photoPath.equals("")) {
            try {
                byte[] photo = Files.readAllBytes(new File(photoPath).toPath());
                // This writes into the map the caller passed in, so after send() that map also
                // holds profile_image.
                params.put("profile_image", AppUtils.encryptString(Base64.encodeToString(photo, Base64.NO_WRAP)));
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(activity, activity.getResources().getString(R.string.photo_not_saved));
                // If the file cannot be read or encrypted, nothing is sent and no dialog is shown.
                return;
            }
        }
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getResources().getString(R.string.please_wait));
        // The dialog is not cancelable, so it stays up while the request runs; only the error
        // listener or the CallbackAdapter closes it.
        progress.setCancelable(false);
        progress.show();
        final CallbackAdapter result = new CallbackAdapter(new DialogHolder(progress, activity), 0);

        Request<NetworkResponse> request = new Request<NetworkResponse>(Request.Method.POST, ApiUrls.updateProfileUrl, error -> {
            // The dialog is dismissed only while it is still showing.
            if (progress.isShowing())
                progress.dismiss();
            AppUtils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // When sessionPhone is null or empty, the request goes out with no token header at
                // all.
                if (AppUtils.sessionPhone != null && !AppUtils.sessionPhone.isEmpty())
                    headers.put("token", AppUtils.sessionPhone);
                return headers;
            }

            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // The body is not parsed here; the whole response, status and headers included,
                // goes on to deliverResponse unchanged.
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                result.onResult(response);
            }
        };
        // The timeout is 60000 ms with zero retries, so a slow server is never sent the profile a
        // second time.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // A new request queue is created on each send.
        Volley.newRequestQueue(activity).add(request);
    }
}
