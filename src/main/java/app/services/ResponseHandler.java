package app.services;

import android.app.Activity;
import android.content.Context;

import com.fennotro.banking.MoneyTransferAEPS;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.ResponseListener;

/**
 * Handles a reply for a screen; kind picks the screen. Kind 11: the money transfer hub's service
 * status check for distributor accounts. Status "1" means the account may transact, so the DMT
 * tiles are built; any other status shows the server's message.
 */
public final class ResponseHandler implements ResponseListener {
    public final Object context;
    public final Object activity;
    public final Object listener;
    public final int kind;

    public ResponseHandler(Context context, Activity activity, Object listener, int kind) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        MoneyTransferAEPS hub = (MoneyTransferAEPS) listener;
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("status").equals("1")) {
                hub.buildServiceTiles(hub.dmtAccessCode, hub.aepsAccessCode);
            } else {
                AppUtils.showToast(hub, object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
