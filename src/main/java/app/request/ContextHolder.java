package app.request;

import androidx.appcompat.widget.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import com.fennotro.home.ServiceConfirm;

/**
 * Submits a recharge or bill payment (SERVICE_SUBMIT_URL) with the confirm screen's encrypted
 * request map. The reply is {status, message}: its message is shown, and status "1" (accepted)
 * returns the confirm screen's result to the form; a refusal, such as an amount above the
 * balance, leaves the confirm screen open.
 */
public final class ContextHolder implements ResponseListener {
    public final ServiceConfirm activity;
    public final HashMap<String, String> request;

    public ContextHolder(ServiceConfirm activity, HashMap<String, String> request) {
        this.activity = activity;
        this.request = request;
    }

    public final void execute() {
        new ServerRequest(activity, activity, ApiUrls.SERVICE_SUBMIT_URL, request, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean failed) {
        if (failed) return;
        try {
            JSONObject reply = new JSONObject(response);
            AppUtils.showToast(activity, reply.getString("message"));
            if (reply.getString("status").equals("1")) {
                activity.returnResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
