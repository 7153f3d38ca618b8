package helpers;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;
import com.fennotro.home.Service;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.CircleInfo;
import app.util.ListUpdateListener;
import app.util.OperatorStatusListener;
import app.util.ResponseListener;
import forms.FormUtils;

/**
 * A request on behalf of a form screen, holding its context, activity and the listener (delegate)
 * the parsed reply goes to. kind 9: refresh() asks for the chosen operator's current status
 * (OPERATOR_DETAILS) and shows it through OperatorStatusListener. kind 10: the answer to the
 * circle request, [{id, name}], opens the circle list through ListUpdateListener. The values are
 * held as in holder.ContextHolder.
 */
public final class ContextHolder extends holder.ContextHolder implements ResponseListener {

    public ContextHolder(Object context, Object activity, Object delegate, int kind) {
        super(context, activity, delegate, kind);
    }

    /** Kind 9: nothing is asked while no operator is chosen. */
    public final void refresh() {
        Service service = (Service) activity;
        if (FormUtils.textEquals(service.operatorIdField, "") || FormUtils.textEquals(service.operatorIdField, "0")) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("operator_id", AppUtils.encryptString(service.operatorIdField.getText().toString().trim()));
        new ServerRequest(service, service, ApiUrls.OPERATOR_DETAILS, map, this, false).send();
    }

    @Override
    public final void onResponse(String response, boolean failed) {
        if (failed) return;
        switch (kind) {
            case 9:
                try {
                    JSONObject object = new JSONObject(response);
                    Service service = (Service) activity;
                    // An operator that is not active ("status" other than "1") is reported as
                    // unavailable; an active one clears the notice.
                    String status = object.getString("status").equals("1") ? ""
                            : service.getResources().getString(R.string.IDS_SERVICE_IS_NOT_AVAILABLE);
                    ((OperatorStatusListener) delegate).showOperatorStatus(status, object.getString("operator_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                ArrayList circles = new ArrayList<CircleInfo>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        circles.add(new CircleInfo(object.getString("id"), object.getString("name")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ListUpdateListener) delegate).showCircleList(circles);
        }
    }
}
