/*
 * Handles every control of a recharge or bill form shown by the Service activity; each control
 * gets its own instance, and the kind fixed at construction picks the branch in onClick. All
 * branches read and write the same Service state: the operator id and name fields, the parameter
 * rows in parameterContainer and serviceDetails. Screens opened for a result answer through
 * Service.onActivityResult under request codes 9876 and 5477. The DTH lookup is answered here in
 * onResponse, which hands the result to that same method as 6666, while the bill fetch is answered
 * by Service itself.
 */
package handlers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;
import com.fennotro.WebViewActivity;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ServiceParameter;
import forms.FormUtils;

/**
 * The recharge form's buttons and fields; kind picks the action:
 * 0 Get DTH ID (customer id from the registered mobile, answered as request 6666),
 * 1 plan sheet, 2 operator field (operator picker, or state then operator for a bill, 9876), 3 date field (date picker),
 * 4 fetch plan and 5 R offer (plan list, 5477), 6 fetch bill, 7 box refresh.
 */
public final class ActionOnClickListener implements View.OnClickListener, ResponseListener {
    /**
     * The form activity: it is the context for dialogs and intents, the owner of the fields read
     * here and the receiver of every result.
     */
    public final Service service;
    /**
     * Fixed for the lifetime of the listener; any value not matched by a case, not just 7, takes
     * the default branch.
     */
    public final int kind;

    public ActionOnClickListener(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Each branch that needs an operator stops here, after the toast, while the
                // operator id is empty or "0".
                if (noOperator()) return;
                // A new input is built on each click, so nothing typed in an earlier dialog
                // carries over.
                final EditText mobileInput = new EditText(service);
                mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
                mobileInput.setHint(R.string.registered_mobile_number);
                new AlertDialog.Builder(service)
                        .setTitle(R.string.get_dth_id)
                        .setView(mobileInput)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Read only when OK is pressed, trimmed; an invalid number keeps the
                            // dialog's toast and sends nothing.
                            String mobile = mobileInput.getText().toString().trim();
                            if (!AppUtils.isValidMobileNumber(mobile)) {
                                AppUtils.showToast(service, service.getResources().getString(R.string.please_enter_valid_mobile_number));
                                return;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            // The operator id and the mobile number are both passed through
                            // AppUtils.encryptString before going into the request.
                            map.put("operator_id", AppUtils.encryptString(service.operatorIdField.getText().toString().trim()));
                            map.put("mobile", AppUtils.encryptString(mobile));
                            // This listener, not Service, is passed to receive the reply, so the
                            // answer arrives in onResponse below.
                            new ServerRequest(service, service, ApiUrls.DTH_INFO_URL, map, this, true).send();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            }
            case 1: {
                Intent intent = new Intent(service, WebViewActivity.class);
                intent.putExtra("Title", service.getResources().getString(R.string.plan_sheet));
                // The URL comes from the loaded service details; the web screen receives it under
                // "Url" with the plan sheet title.
                intent.putExtra("Url", service.serviceDetails.planSheet);
                service.startActivity(intent);
                return;
            }
            case 2: {
                // The operators already loaded for this service are offered; the choice comes back
                // under 9876 as OperatorID and OperatorName. A bill's operators are state-wise: the
                // state comes first, and SelectState in change mode hands its operator back the same way.
                Intent intent = new Intent(service, SelectOperator.class);
                // The extra holds a new ArrayList built from the service's operator list.
                intent.putExtra("OperatorList", new ArrayList(service.operatorList));
                // For a bill service the operator-list intent is replaced entirely, so the list
                // extra is not sent; missing service details count as a non-bill service.
                if (service.serviceDetails != null && service.serviceDetails.hasBill.equals("1"))
                    intent = new Intent(service, SelectState.class).putExtra("ServiceStatus", service.serviceStatus).putExtra("changeOperator", true);
                service.startActivityForResult(intent, 9876);
                return;
            }
            case 3: {
                // The view is cast to EditText, so kind 3 can only be attached to an edit field,
                // which receives the picked date.
                final EditText field = (EditText) view;
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(service, (picker, year, month, day) ->
                        field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 4: {
                if (noOperator()) return;
                Intent intent = new Intent(service, PlansActivity.class);
                intent.putExtra("OperatorID", service.operatorIdField.getText().toString().trim());
                intent.putExtra("OperatorName", service.operatorNameField.getText().toString().trim());
                // The index is used both for the parameter list and for the child row of
                // parameterContainer, so the rows must follow the parameter order.
                int circleIndex = service.findParameterIndexByParamName("1");
                // -1 means no such parameter, and then no CircleID extra is sent.
                if (circleIndex > -1) {
                    TextView keyField = service.parameterContainer.getChildAt(circleIndex).findViewById(R.id.keyField);
                    intent.putExtra("CircleID", keyField.getText().toString().trim());
                }
                // Shares request code 5477 with kind 5, so both plan lists are answered through
                // the same path.
                service.startActivityForResult(intent, 5477);
                return;
            }
            case 5: {
                if (noOperator()) return;
                // Without a "number" parameter, an empty number is sent.
                int numberIndex = service.findParameterIndexByName("number");
                String number = "";
                if (numberIndex > -1) {
                    EditText valueField = service.parameterContainer.getChildAt(numberIndex).findViewById(R.id.valueField);
                    number = valueField.getText().toString().trim();
                    // An empty number sets the error on its own field, moves focus there and opens
                    // nothing; the message takes the parameter's name from the same index.
                    if (number.equals("")) {
                        valueField.setError("Please enter " + service.serviceDetails.parameters.get(numberIndex).name + ".");
                        valueField.requestFocus();
                        return;
                    }
                }
                Intent intent = new Intent(service, PlansActivity.class);
                intent.putExtra("OperatorID", service.operatorIdField.getText().toString().trim());
                intent.putExtra("OperatorName", service.operatorNameField.getText().toString().trim());
                intent.putExtra("Number", number);
                service.startActivityForResult(intent, 5477);
                return;
            }
            case 6: {
                if (!service.validateInputs(false)) return;
                // The bill is fetched for the values as entered now; the reply is parsed by
                // Service as REQUEST_BILL_FETCH and opens the confirm screen with the bill.
                service.collectFormValues();
                HashMap<String, String> map = new HashMap<>();
                map.put("operator_id", AppUtils.encryptString(service.operatorIdField.getText().toString().trim()));
                try {
                    // Each parameter's key maps to its encrypted value; a "select" input holds
                    // JSON whose "key" is sent.
                    for (ServiceParameter parameter : service.serviceDetails.parameters) {
                        String value = parameter.inputType.equals("select") ? new JSONObject(parameter.value).getString("key") : parameter.value;
                        map.put(parameter.key, AppUtils.encryptString(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set before sending so that Service, passed as the listener, parses the reply as
                // a bill fetch.
                service.currentRequestType = service.REQUEST_BILL_FETCH;
                new ServerRequest(service, service, ApiUrls.BILL_FETCH_URL, map, service, true).send();
                return;
            }
            default: {
                if (noOperator()) return;
                Intent intent = new Intent(service, HeavyRefresh.class);
                intent.putExtra("OperatorID", service.operatorIdField.getText().toString().trim());
                intent.putExtra("OperatorName", service.operatorNameField.getText().toString().trim());
                // Unlike kind 5, the number is passed even when empty, and its absence only omits
                // the extra.
                int numberIndex = service.findParameterIndexByName("number");
                if (numberIndex > -1) {
                    EditText valueField = service.parameterContainer.getChildAt(numberIndex).findViewById(R.id.valueField);
                    intent.putExtra("Number", valueField.getText().toString().trim());
                }
                // No result is expected from this screen.
                service.startActivity(intent);
            }
        }
    }

    /** True, after a toast, when no operator is chosen yet. */
    private boolean noOperator() {
        // Both an empty id and "0" count as no operator chosen.
        if (FormUtils.textEquals(service.operatorIdField, "") || FormUtils.textEquals(service.operatorIdField, "0")) {
            AppUtils.showToast(service, service.getResources().getString(R.string.operator_mandatory));
            return true;
        }
        return false;
    }

    /**
     * Kind 0's reply: {status, message, operator_id, operator_name, customer_number}. Status "1"
     * is handed to the form as the answer of request 6666, which fills operator and number.
     */
    @Override
    public final void onResponse(String response, boolean failed) {
        // A failed request ends here with no message of its own.
        if (failed) return;
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("status").equals("1")) {
                Intent data = new Intent();
                data.putExtra("OperatorID", object.getString("operator_id"));
                data.putExtra("OperatorName", object.getString("operator_name"));
                data.putExtra("CustomerNumber", object.getString("customer_number"));
                // onActivityResult is called directly with RESULT_OK, so the lookup fills the form
                // through the same code as a returned screen.
                service.onActivityResult(6666, Activity.RESULT_OK, data);
            } else {
                // Any status other than "1" shows the server's message and changes nothing.
                AppUtils.showToast(service, object.getString("message"));
            }
        } catch (Exception e) {
            // A malformed reply is only logged.
            e.printStackTrace();
        }
    }
}
