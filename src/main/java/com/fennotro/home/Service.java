/*
 * Runs one recharge or bill-payment screen. onCreate asks the server for the service's operators.
 * Choosing an operator, whether from a picker result, the launch extras or a number lookup, starts
 * an operator-details request, and that reply defines the fields renderParameterFields builds in
 * parameterContainer. Every server reply arrives in onResponse, which picks its parser from the
 * shared currentRequestType, so each send must set that field first. Row i of parameterContainer
 * belongs to entry i of serviceDetails.parameters, and every value read and index lookup depends
 * on that alignment. Picker screens answer through onActivityResult, and the proceed path
 * validates, copies field text into serviceDetails and opens ServiceConfirm under request code
 * 2001.
 */
package com.fennotro.home;

import com.fennotro.R;

import compat.ColorCompat;
import listeners.OtpCompletionListener;

import app.adapter.ActionClickListener;
import app.adapter.ActionClickListener2;
import app.adapter.DialogClickListener;
import app.adapter.LocationUpdateCallback;

import app.banking.ui.FormTextWatcher;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.BillerItem;
import app.util.ContactItem;
import app.util.MultiCallback;
import app.util.NavigateUpListener;
import app.util.OperatorStatusListener;
import app.util.OttPlan;
import app.util.ListUpdateListener;
import app.util.ResponseListener;
import app.util.ServiceDetails;
import app.util.ServiceParameter;
import app.util.ServiceStatus;
import app.util.ViewUtils;

import handlers.ActionOnClickListener;
import handlers.OperatorLogoTask;
import handlers.TouchListener;

import helpers.ContextHolder;

import compat.PermissionCompat;
import location.LocationSuccessListener;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputLayout;

import base.AlertDialogBuilder;
import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
/**
 * Recharge and bill screen for one service. It loads the service's operators, renders one input
 * per server-defined parameter for the chosen operator, and forwards the collected values to
 * ServiceConfirm. Server responses arrive in onResponse, and pickers report back through
 * onActivityResult.
 */
public class Service extends BaseActivity implements ResponseListener, OperatorStatusListener, ListUpdateListener, NavigateUpListener {

    /**
     * View references bound once in onCreate. The selected operator lives only in the text of
     * operatorIdField and operatorNameField; the rest of the class reads the operator id back from
     * operatorIdField's text.
     */
    public TextView operatorIdField, operatorNameField, statusField, planField, infoField, remarkField;
    /**
     * proceedButton is hidden for bill services whose amount cannot be edited. proceedContainer
     * appears once at least one parameter row exists.
     */
    public AppCompatButton proceedButton;
    public RelativeLayout proceedContainer;
    /**
     * parameterContainer holds one inflated row per server parameter, in the same order as
     * serviceDetails.parameters, so getChildAt(i) is the row for parameter i.
     */
    public LinearLayout parameterContainer, rechargeHistoryContainer, historyListContainer;
    /**
     * Holds the optional action cards (plans, R Offer, bill, box refresh, DTH id, plan sheet) and
     * stays hidden unless at least one card is added.
     */
    public GridLayout actionGrid;

    /**
     * BillerItem entries rebuilt by each operator-list reply. AppUtils.findNotificationImage
     * searches this list by operator id for the logo that is sent to ServiceConfirm and shown in
     * the success dialog.
     */
    public ArrayList operatorList = new ArrayList<BillerItem>();
    /**
     * Packages from the latest package reply. The list is reset to empty before parsing; if
     * parsing fails partway, it keeps the entries read so far.
     */
    public ArrayList packageList = new ArrayList<ContactItem>();

    /**
     * Read from the ServiceStatus launch extra. Its confirmMode is set just before ServiceConfirm
     * opens and is read back when that screen returns, to choose the success message.
     */
    public ServiceStatus serviceStatus;
    /**
     * Replaced as a whole by each operator-details reply. Its parameters list decides field order,
     * types and flags, and it holds the values that collectFormValues copies from the rows.
     */
    public ServiceDetails serviceDetails;
    /**
     * Type of the last request sent with this activity as listener. onResponse compares it with
     * the REQUEST_ constants, so it must be written before every send.
     */
    public Integer currentRequestType = 0;

    /**
     * Created in startLocationUpdates, which runs only once fine-location permission is granted.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    public Double latitude = 0.0, longitude = 0.0;

    // Request types, distinguished in onResponse
    public final Integer REQUEST_OPERATOR_LIST = 1, REQUEST_OPERATOR_DETAILS = 2, REQUEST_NUMBER_LOOKUP = 3, REQUEST_BILL_FETCH = 4, REQUEST_PACKAGES = 5;
    public static final int DEFAULT_STATE = 0;

    /**
     * Cleared at the start of each renderParameterFields run and set when any parameter key is
     * latitude or longitude; that run then ends by requesting location permission.
     */
    public Boolean needsLocation = false;

    /**
     * Looks up the operator and circle of a typed mobile number. One watcher instance is shared
     * by every field whose operator_check is "1".
     */
    public final FormTextWatcher numberLookupWatcher = new FormTextWatcher(this, 3);

    /**
     * Values captured by collectFormValuesForPrefill before a details refresh.
     * renderParameterFields writes them back into new rows with the same key. At capture time it
     * is the very list held in serviceDetails.parameters, and the next details reply gives
     * serviceDetails a new list, so this one keeps the old values.
     */
    public ArrayList previousParameters = new ArrayList<ServiceParameter>();

    /**
     * Checks the device location settings against a high-accuracy request and hands that same
     * request object to the success listener, so the listener gets the exact request that passed
     * the check. A failed check goes to a separate listener. Reached only when fine-location
     * permission is already granted.
     */
    public final void startLocationUpdates() {
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        this.locationCallback = new LocationUpdateCallback(this, 9);
        LocationRequest request = new LocationRequest();
        // Updates arrive about every 10 s and at most every 5 s.
        request.setInterval(10000);
        request.setFastestInterval(5000);
        // High accuracy asks the fused provider to prefer precise sources such as GPS over
        // network-only fixes.
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);
        // Both listeners are registered against this activity, so Play services removes them when
        // the activity stops instead of calling into a stopped screen.
        client.checkLocationSettings(builder.build()).addOnSuccessListener(this, new LocationSuccessListener(5, this, request)).addOnFailureListener(this, new OtpCompletionListener(this, 23));
    }

    /**
     * Returns the screen to its state with no parameters and asks for details of the operator id
     * now in operatorIdField; the reply rebuilds rows and action cards in onResponse. The
     * containers are emptied here because renderParameterFields only appends, and the index
     * alignment between rows and parameters depends on starting empty.
     */
    public final void fetchOperatorDetails() {
        actionGrid.setVisibility(View.GONE);
        proceedContainer.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planField.setVisibility(View.GONE);
        // Any values still on screen are lost here unless collectFormValuesForPrefill ran before
        // this call. The number-lookup and operator-with-number paths keep that order.
        parameterContainer.removeAllViews();
        actionGrid.removeAllViews();
        planField.setText("");

        // onResponse selects its parser by currentRequestType, so this value must be set
        // before the request is sent. A later request overwrites it, and any response is then
        // parsed as the latest type.
        currentRequestType = REQUEST_OPERATOR_DETAILS;
        HashMap<String, String> details = new HashMap<String, String>();
        // The id is trimmed and passed through AppUtils.encryptString, as is each value this class
        // sends: operator_id, service_id, service_type and box_id.
        details.put("operator_id", AppUtils.encryptString(operatorIdField.getText().toString().trim()));
        // The final argument is true here, as for the operator-list and package requests; the
        // config request in onCreate passes false.
        new ServerRequest(this, this, ApiUrls.OPERATOR_DETAILS, details, this, true).send();
    }

    /**
     * Opens the system picker limited to phone-number rows, so the returned URI points at a row
     * with a NUMBER column. The result arrives in onActivityResult under 1001. It is also called
     * directly when the contacts permission result under 6571 is a grant.
     */
    public final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.contact_picker_error));
        }
    }

    /**
     * Copies the trimmed text of each row into the matching ServiceParameter.value, walking the
     * parameter list and parameterContainer with one index. A select row stores a JSON string
     * holding both the hidden key and the visible label, for example {"key":"5","value":"North"},
     * and the success dialog and the restore step parse it back. Any exception stops the walk, so
     * later parameters keep their earlier values.
     */
    public final void collectFormValues() {
        try {
            ArrayList parameters = serviceDetails.parameters;

            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                // This read depends on row i having been built for parameter i. If there are fewer
                // rows than parameters, getChildAt returns null and the next call ends the walk
                // through the catch.
                View view = parameterContainer.getChildAt(i);
                EditText valueField = view.findViewById(R.id.valueField);

                String value;
                if (parameter.inputType.equals("select")) {
                    TextView keyField = view.findViewById(R.id.keyField);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", keyField.getText().toString().trim());
                    jsonObject.put("value", valueField.getText().toString().trim());
                    value = jsonObject.toString();
                } else {
                    value = valueField.getText().toString().trim();
                }

                parameter.value = value;
                // The list is changed in place, so this set call and the reassignment below leave
                // the same list object in serviceDetails.
                parameters.set(i, parameter);
                serviceDetails.parameters = parameters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the rows exactly like collectFormValues, then points previousParameters at the filled
     * list so the next renderParameterFields can restore the values. It must run before
     * fetchOperatorDetails empties parameterContainer; every caller here keeps that order.
     */
    public final void collectFormValuesForPrefill() {
        try {
            ArrayList parameters = serviceDetails.parameters;

            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                View view = parameterContainer.getChildAt(i);
                EditText valueField = view.findViewById(R.id.valueField);

                String value;
                if (parameter.inputType.equals("select")) {
                    TextView keyField = view.findViewById(R.id.keyField);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", keyField.getText().toString().trim());
                    jsonObject.put("value", valueField.getText().toString().trim());
                    value = jsonObject.toString();
                } else {
                    value = valueField.getText().toString().trim();
                }

                parameter.value = value;
                parameters.set(i, parameter);
            }

            // Reached only when every row was read. An exception earlier leaves previousParameters
            // pointing at whatever it held before.
            previousParameters = parameters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SelectCircle with the given circles. The choice returns under 1654 and is written into
     * the row whose extra_parameter is "1".
     */
    @Override
    public final void showCircleList(ArrayList circleList) {
        Intent i = new Intent(this, SelectCircle.class);
        i.putExtra("CircleList", circleList);
        startActivityForResult(i, 1654);
    }

    /**
     * Single entry point for replies to requests that named this activity as listener. A reply
     * flagged as an error is ignored, and so is one whose currentRequestType matches none of the
     * five constants. Parse failures are printed and leave the screen as it was.
     */
    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            if (currentRequestType.compareTo(REQUEST_OPERATOR_LIST) == 0) { // Fetching available operators
                // A bare "1" body means no operators were found. The toast is shown and
                // operatorList keeps its previous contents.
                if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.no_operator_found));
                } else {
                    // Rebuilt rather than appended, so a repeated operator-list reply cannot
                    // duplicate entries.
                    operatorList = new ArrayList<BillerItem>();

                    try {
                        // Each element needs operator_id, operator_name and icon. A missing key
                        // throws and ends the loop, keeping the operators parsed before it, and
                        // the launch-extras step below still runs.
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String operatorID = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String operatorImageURL = jsonObject.getString("icon");

                            BillerItem billerItem = new BillerItem(operatorID, operatorName, operatorImageURL, null);
                            operatorList.add(billerItem);

                            // Load operator image
                            new OperatorLogoTask(Service.this, 1).execute(billerItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after both the empty and the filled branch. When the screen was launched
                // with an operator already chosen, that operator is shown and its details are
                // fetched without user input; this also switches currentRequestType to operator
                // details.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdField.setText(intent.getStringExtra("OperatorID"));
                    operatorNameField.setText(intent.getStringExtra("OperatorName"));
                    fetchOperatorDetails();
                }
            } else if (currentRequestType.compareTo(REQUEST_OPERATOR_DETAILS) == 0) { // Fetching operator details
                try {
                    // Each getString without a has check is required. If any is missing, the
                    // JSONException reaches the catch, and serviceDetails, the rows and the
                    // buttons stay as fetchOperatorDetails left them: empty and hidden.
                    JSONObject jsonObject = new JSONObject(response);

                    String operatorID = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String operatorCode = jsonObject.getString("operator_code");
                    String serviceID = jsonObject.getString("service_id");
                    String operatorImageURL = jsonObject.getString("icon");
                    String canFetchPlans = jsonObject.getString("has_plan");
                    String roffer = jsonObject.getString("has_roffer");
                    String promoFlag = jsonObject.getString("has_promo");
                    String hasBill = jsonObject.getString("has_bill");
                    String serviceActive = jsonObject.getString("status");
                    String jsonParameters = jsonObject.getString("parameters");
                    String keys = jsonObject.getString("services");
                    String amountEditable = jsonObject.getString("amount_editable");
                    // Optional top-level entries default to an empty string when absent;
                    // customer_care and charges are read the same way.
                    String planSheet = jsonObject.has("plan_sheet") ? jsonObject.getString("plan_sheet") : "";
                    String operatorRemark = jsonObject.has("operator_remark") ? jsonObject.getString("operator_remark") : "";
                    String amountRemark = jsonObject.has("amount_remark") ? jsonObject.getString("amount_remark") : "";
                    String numberRemark = jsonObject.has("number_remark") ? jsonObject.getString("number_remark") : "";
                    String customerCare = jsonObject.has("customer_care") ? jsonObject.getString("customer_care") : "";
                    String charges = jsonObject.has("charges") ? jsonObject.getString("charges") : "";

                    ArrayList parameters = new ArrayList<ServiceParameter>();
                    // The parameters entry is read as text and parsed again here into a JSONArray.
                    JSONArray jsonArray = new JSONArray(jsonParameters);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String parameterName = object.getString("paramName");
                        String parameterKey = object.getString("backendName");
                        String inputType = object.getString("field");
                        String required = object.getString("required");
                        // Missing flags default to "0", meaning no length limit, the normal
                        // keyboard, no extra_parameter tag and no operator lookup. The other
                        // optional entries default to an empty string.
                        String maxLength = object.has("maxlength") ? object.getString("maxlength") : "0";
                        String numberKeyboard = object.has("is_number") ? object.getString("is_number") : "0";
                        String paramKey = object.has("extra_parameter") ? object.getString("extra_parameter") : "0";
                        String formRule = object.has("operator_check") ? object.getString("operator_check") : "0";
                        String billFetch = object.has("bill_fetch") ? object.getString("bill_fetch") : "";
                        String billPay = object.has("bill_pay") ? object.getString("bill_pay") : "";
                        String capitalLetters = object.has("capital") ? object.getString("capital") : "";
                        String spinnerData = object.has("data") ? object.getString("data") : "";

                        ServiceParameter parameter = new ServiceParameter();
                        parameter.name = parameterName;
                        parameter.key = parameterKey;
                        parameter.inputType = inputType;
                        parameter.required = required;
                        parameter.maxLength = maxLength;
                        parameter.isNumber = numberKeyboard;
                        parameter.extraParameter = paramKey;
                        // Starts null and is filled only by collectFormValues or
                        // collectFormValuesForPrefill.
                        parameter.value = null;
                        parameter.operatorCheck = formRule;
                        parameter.billFetch = billFetch;
                        parameter.billPay = billPay;
                        parameter.capital = capitalLetters;
                        parameter.data = spinnerData;

                        parameters.add(parameter);
                    }

                    ServiceDetails details = new ServiceDetails();
                    details.serviceId = serviceID;
                    details.hasPlan = canFetchPlans;
                    details.hasROffer = roffer;
                    details.hasPromo = promoFlag;
                    details.hasBill = hasBill;
                    details.parameters = parameters;
                    details.services = keys;
                    details.amountEditable = amountEditable;
                    details.planSheet = planSheet;
                    details.operatorRemark = operatorRemark;
                    details.amountRemark = amountRemark;
                    details.numberRemark = numberRemark;

                    // Assigned before renderParameterFields, which reads everything from this
                    // field.
                    serviceDetails = details;

                    // A bill service with a fixed amount gets no proceed button, and
                    // renderParameterFields also hides its amount row. For example, has_bill "1"
                    // with amount_editable "0" hides the button, while has_bill "1" with
                    // amount_editable "1" shows it.
                    if (hasBill.equals("1") && serviceDetails.amountEditable.equals("0")) {
                        proceedButton.setVisibility(View.GONE);
                    } else {
                        proceedButton.setVisibility(View.VISIBLE);
                    }

                    // Must come after serviceDetails is assigned. Besides building rows, it
                    // restores previousParameters, applies launch-intent prefill and may ask for
                    // location permission.
                    renderParameterFields();

                    // Skips both an empty remark and the literal text null. The remark view is
                    // only made visible here and is never hidden again by this method.
                    if (!serviceDetails.operatorRemark.equals("") && !serviceDetails.operatorRemark.equals("null")) {
                        remarkField.setText(serviceDetails.operatorRemark);
                        remarkField.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequestType.compareTo(REQUEST_NUMBER_LOOKUP) == 0) { // operator and circle lookup by number
                // There are three outcomes: a reply that FormUtils.matchesCode accepts for code 0,
                // the bare "1" reply, and anything else, which is parsed as operator and circle
                // JSON. The first two show different toasts but both clear the row tagged
                // extra_parameter "1", setting its key to "0" and its text to empty;
                // validateInputs treats a "0" key as unselected.
                if (FormUtils.matchesCode(0, response)) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_not_exists));
                    try {
                        int circleParameterIndex = findParameterIndexByParamName("1");
                        if (circleParameterIndex > -1) {
                            View circleParameterView = parameterContainer.getChildAt(circleParameterIndex);
                            EditText valueField = circleParameterView.findViewById(R.id.valueField);
                            TextView keyField = circleParameterView.findViewById(R.id.keyField);
                            keyField.setText("0");
                            valueField.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));

                    try {
                        int circleParameterIndex = findParameterIndexByParamName("1");
                        if (circleParameterIndex > -1) {
                            View circleParameterView = parameterContainer.getChildAt(circleParameterIndex);
                            EditText valueField = circleParameterView.findViewById(R.id.valueField);
                            TextView keyField = circleParameterView.findViewById(R.id.keyField);
                            keyField.setText("0");
                            valueField.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A successful lookup needs all four keys. It sets the operator, writes
                        // the circle into its row, captures every row value, and only then fetches
                        // the new operator's details.
                        JSONObject jsonObject = new JSONObject(response);
                        String operatorID = jsonObject.getString("operator_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String circleID = jsonObject.getString("circle_id");
                        String circleName = jsonObject.getString("circle_name");

                        operatorIdField.setText(operatorID);
                        operatorNameField.setText(operatorName);

                        try {
                            int circleParameterIndex = findParameterIndexByParamName("1");
                            if (circleParameterIndex > -1) {
                                View circleParameterView = parameterContainer.getChildAt(circleParameterIndex);
                                EditText valueField = circleParameterView.findViewById(R.id.valueField);
                                TextView keyField = circleParameterView.findViewById(R.id.keyField);
                                keyField.setText(circleID);
                                valueField.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Order matters: fetchOperatorDetails empties parameterContainer, so
                        // capturing afterwards would find no rows and keep nothing for
                        // renderParameterFields to restore.
                        collectFormValuesForPrefill();
                        fetchOperatorDetails();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            int operatorParameterIndex = findParameterIndexByParamName("1");
                            if (operatorParameterIndex > -1) {
                                View operatorParameterView = parameterContainer.getChildAt(operatorParameterIndex);
                                EditText valueField = operatorParameterView.findViewById(R.id.valueField);
                                TextView keyField = operatorParameterView.findViewById(R.id.keyField);
                                keyField.setText("0");
                                valueField.setText("");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (currentRequestType.compareTo(REQUEST_BILL_FETCH) == 0) { // fetching bill from backend
                // Expects a status and, when status is "1", a bill object. Any other status shows
                // the server's message text; if message is missing, the toast is skipped through
                // the catch.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject billJSON = jsonObject.getJSONObject("bill");

                        Intent intent = new Intent(this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdField.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameField.getText().toString().trim());
                        // The logo is found in operatorList by the untrimmed operator id text and
                        // sent as PNG bytes.
                        intent.putExtra("operator_image", AppUtils.bitmapToPngBytes(AppUtils.findNotificationImage(operatorIdField.getText().toString(), operatorList)));
                        intent.putExtra("service_parameters", serviceDetails);

                        // The chosen plan text is forwarded only for operators that offer plans or
                        // R offers, and only when one was picked.
                        if (serviceDetails.hasPlan.equals("1") || serviceDetails.hasROffer.equals("1")) {
                            String plan = planField.getText().toString().trim();
                            if (!plan.equals("")) {
                                intent.putExtra("plan", plan);
                            }
                        }

                        intent.putExtra("bill", billJSON.toString());
                        // confirmMode "2" makes the 2001 result handler show the bill-fetch
                        // message.
                        serviceStatus.confirmMode = "2";

                        startActivityForResult(intent, 2001);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequestType.compareTo(REQUEST_PACKAGES) == 0) { // fetching packages from backend
                // Reset before parsing. Each package needs package_name, amount, description and
                // package_key, and both name and packageName receive the package name.
                packageList = new ArrayList<ContactItem>();

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String packageName = jsonObject.getString("package_name");
                        String packageAmount = jsonObject.getString("amount");
                        String packageDescription = jsonObject.getString("description");
                        String packageKey = jsonObject.getString("package_key");

                        ContactItem item = new ContactItem();
                        item.name = packageName;
                        item.packageName = packageName;
                        item.description = packageDescription;
                        item.amount = packageAmount;
                        item.key = packageKey;

                        packageList.add(item);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void showOperatorStatus(String operatorStatus, String operatorName) {
        statusField.setText(operatorStatus);
    }

    /**
     * Rebuilds the recent-recharge list from maps keyed recharge_id, operator_id, operator_image,
     * number, amount, date and status. Each row gets an ActionClickListener carrying its status
     * and transaction id. The section is made visible only when at least one row was added; an
     * empty list leaves its visibility unchanged.
     */
    @Override
    public final void showRecharges(ArrayList rechargeHistoryList) {
        historyListContainer.removeAllViews();
        String status;
        for (int i = 0; i < rechargeHistoryList.size(); i++) {
            // A separator goes before every row except the first, so n rows get n-1 separators.
            if (i > 0) {
                View separator = LayoutInflater.from(Service.this).inflate(R.layout.custom_list_seperator, null);
                historyListContainer.addView(separator);
            }

            final View rechargeHistoryView = LayoutInflater.from(Service.this).inflate(R.layout.custom_recent_recharges, null);

            ImageView operatorImage = rechargeHistoryView.findViewById(R.id.operatorImage);
            TextView mobileNoField = rechargeHistoryView.findViewById(R.id.mobileNoField);
            TextView amountField = rechargeHistoryView.findViewById(R.id.amountField);
            TextView dateField = rechargeHistoryView.findViewById(R.id.dateField);
            TextView statusField = rechargeHistoryView.findViewById(R.id.statusField);

            HashMap recharge = (HashMap) rechargeHistoryList.get(i);

            String transactionID = (String) recharge.get("recharge_id");
            String operatorID = (String) recharge.get("operator_id");
            String operatorImageURL = (String) recharge.get("operator_image");

            // operator_image is a path appended to ApiUrls.IMAGE_BASE_URL.
            AppUtils.loadImage(Service.this, operatorImage, ApiUrls.IMAGE_BASE_URL + operatorImageURL);
            mobileNoField.setText((CharSequence) recharge.get("number"));
            amountField.setText((CharSequence) recharge.get("amount"));
            dateField.setText((CharSequence) recharge.get("date"));

            status = (String) recharge.get("status");
            // Status codes 1 to 5 map to success, failed, pending, refunded and reversal. Any
            // other status leaves the layout's default text and color.
            if (FormUtils.matchesCode(1, status)) {
                statusField.setTextColor(getResources().getColor(R.color.successText));
                statusField.setText(R.string.txn_status_success);
            } else if (FormUtils.matchesCode(2, status)) {
                statusField.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusField.setText(R.string.failed);
            } else if (FormUtils.matchesCode(3, status)) {
                statusField.setTextColor(getResources().getColor(R.color.pending));
                statusField.setText(R.string.pending);
            } else if (FormUtils.matchesCode(4, status)) {
                statusField.setTextColor(getResources().getColor(R.color.refund));
                statusField.setText(R.string.refunded);
            } else if (FormUtils.matchesCode(5, status)) {
                statusField.setTextColor(getResources().getColor(R.color.reversal));
                statusField.setText(R.string.reversal);
            }

            ActionClickListener actionClickListener = new ActionClickListener(Service.this, status, transactionID, 7);
            rechargeHistoryView.setOnClickListener(actionClickListener);
            ViewUtils.applyRipple(rechargeHistoryView);

            historyListContainer.addView(rechargeHistoryView);
        }

        if (historyListContainer.getChildCount() > 0) {
            rechargeHistoryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts picker and confirmation results by request code. Every branch ignores cancelled
     * results and null data. Most branches find their target row with findParameterIndexByName
     * (backend key) or findParameterIndexByParamName (extra_parameter tag) and skip the write when
     * the lookup returns -1.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An operator was chosen: it is shown and its details fetched. Current row values are not
        // captured first, so they are not restored.
        if (requestCode == 9876) {
            if (resultCode == RESULT_OK && data != null) {
                String operatorID = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");
                operatorIdField.setText(operatorID);
                operatorNameField.setText(operatorName);
                fetchOperatorDetails();
            }
        } else if (requestCode == 1654) {
            if (resultCode == RESULT_OK && data != null) {
                String circleID = data.getStringExtra("CircleID");
                String circleName = data.getStringExtra("CircleName");
                try {
                    int circleParameterIndex = findParameterIndexByParamName("1");
                    if (circleParameterIndex > -1) {
                        View circleParameterView = parameterContainer.getChildAt(circleParameterIndex);
                        EditText valueField = circleParameterView.findViewById(R.id.valueField);
                        TextView keyField = circleParameterView.findViewById(R.id.keyField);
                        keyField.setText(circleID);
                        valueField.setText(circleName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 5477) {
            if (resultCode == RESULT_OK && data != null) {
                String amount = data.getStringExtra("Amount");
                String planDetail = data.getStringExtra("Description");

                try {
                    int amountParameterIndex = findParameterIndexByName("amount");
                    if (amountParameterIndex > -1) {
                        View amountParameterView = parameterContainer.getChildAt(amountParameterIndex);
                        EditText valueField = amountParameterView.findViewById(R.id.valueField);
                        valueField.setText(amount);
                        planField.setText(planDetail);
                        planField.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2001) {
            if (resultCode == RESULT_OK && data != null) {
                String txnStatus = data.getStringExtra("Response");
                String amount = data.getStringExtra("Amount");

                if (FormUtils.matchesCode(2, txnStatus)) {
                    // confirmMode "1" selects the bill-pay message and "2" the bill-fetch message.
                    // Anything else, including the "0" set for a plain recharge, selects the
                    // recharge message.
                    int message = (serviceStatus.confirmMode.equals("1")) ? R.string.bill_pay_message : (serviceStatus.confirmMode.equals("2")) ? R.string.bill_fetch_message : R.string.recharge_message;
                    String messageString = getResources().getString(message);

                    try {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                        alertDialogBuilder.setCancelable(false);
                        View paymentSuccessView = LayoutInflater.from(this).inflate(R.layout.custom_payment_success, null);

                        TextView txnMessage = paymentSuccessView.findViewById(R.id.txnMessage);
                        ImageView operatorLogo = paymentSuccessView.findViewById(R.id.operatorImage);
                        TextView mobileNoField = paymentSuccessView.findViewById(R.id.mobileNoField);
                        TextView operatorNameField = paymentSuccessView.findViewById(R.id.operatorNameText);
                        TextView amountField = paymentSuccessView.findViewById(R.id.amountText);
                        Button okButton = paymentSuccessView.findViewById(R.id.okButton);

                        txnMessage.setText(messageString);
                        operatorLogo.setImageBitmap(AppUtils.findNotificationImage(operatorIdField.getText().toString(), operatorList));

                        // Builds the summary text from every parameter except the amount and
                        // hidden ones, one per line, using the label part of select values. For
                        // example, number 12345, a select stored as {"key":"7","value":"East"} and
                        // amount 100 produce "12345\nEast".
                        String number = "";
                        ArrayList parameters = serviceDetails.parameters;
                        for (int i = 0; i < parameters.size(); i++) {
                            ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                            String parameterKey = parameter.key;
                            String inputType = parameter.inputType;

                            if (!parameterKey.equals("amount") && !inputType.equals("hidden")) {
                                if (!number.equals("")) {
                                    number += "\n";
                                }

                                if (inputType.equals("select")) {
                                    JSONObject jsonObject = new JSONObject(parameter.value);
                                    number += jsonObject.getString("value");
                                } else {
                                    number += parameter.value;
                                }
                            }
                        }

                        mobileNoField.setText(number);
                        operatorNameField.setText(this.operatorNameField.getText().toString().trim());
                        // The amount shown comes from ServiceConfirm's result extra, not from the
                        // form.
                        amountField.setText(getResources().getString(R.string.amount) + amount);
                        alertDialogBuilder.setView(paymentSuccessView);
                        Dialog dialog = alertDialogBuilder.create();
                        // A transparent window background lets the custom layout's own shape and
                        // corners show.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        // The OK listener receives the dialog object, so it is attached only after
                        // create has produced it.
                        ActionClickListener2 actionClickListener2 = new ActionClickListener2(16, this, dialog);
                        okButton.setOnClickListener(actionClickListener2);

                        ViewUtils.applyRipple(okButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 9999) {
            if (resultCode == RESULT_OK && data != null) {
                String unitID = data.getStringExtra("UnitID");

                try {
                    int biller2ParameterIndex = findParameterIndexByParamName("2");
                    if (biller2ParameterIndex > -1) {
                        View biller2ParameterView = parameterContainer.getChildAt(biller2ParameterIndex);
                        EditText valueField = biller2ParameterView.findViewById(R.id.valueField);
                        TextView keyField = biller2ParameterView.findViewById(R.id.keyField);
                        keyField.setText(unitID);
                        valueField.setText(unitID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6666) {
            if (resultCode == RESULT_OK && data != null) {
                String operatorID = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");
                String operatorMobileNumber = data.getStringExtra("CustomerNumber");
                operatorIdField.setText(operatorID);
                operatorNameField.setText(operatorName);

                try {
                    int numberParameterIndex = findParameterIndexByName("number");
                    if (numberParameterIndex > -1) {
                        View mobileNumberParameterView = parameterContainer.getChildAt(numberParameterIndex);
                        EditText valueField = mobileNumberParameterView.findViewById(R.id.valueField);
                        valueField.setText(operatorMobileNumber);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                collectFormValuesForPrefill();
                fetchOperatorDetails();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(numberColumnIndex);
                    number = PhoneNumberUtils.stripSeparators(number);

                    if (number.length() != 10) {
                        if (number.startsWith("+91")) {
                            number = number.substring(3);
                        } else if (number.startsWith("91")) {
                            number = number.substring(2);
                        }
                    }

                    EditText valueField = null;

                    // Without a row keyed number, the picked number is discarded.
                    int numberParameterIndex = findParameterIndexByName("number");
                    if (numberParameterIndex > -1) {
                        View numberParameterView = parameterContainer.getChildAt(numberParameterIndex);
                        valueField = numberParameterView.findViewById(R.id.valueField);
                    }

                    if (valueField != null) {
                        valueField.setText(number);
                    }
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) cursor.close();
            }
        } else if (requestCode == 1111) {
            if (resultCode == RESULT_OK && data != null) {
                OttPlan plan = (OttPlan) data.getSerializableExtra("Plan");

                try {
                    int ottPlanParameterIndex = findParameterIndexByParamName("6");
                    if (ottPlanParameterIndex > -1) {
                        View ottPlanParameterView = parameterContainer.getChildAt(ottPlanParameterIndex);
                        EditText valueField = ottPlanParameterView.findViewById(R.id.valueField);
                        TextView keyField = ottPlanParameterView.findViewById(R.id.keyField);
                        TextView helpField = ottPlanParameterView.findViewById(R.id.helpField);

                        keyField.setText(plan.planId);
                        valueField.setText(plan.title);

                        helpField.setText(getResources().getString(R.string.validity) + ": " + plan.validity + " [" + plan.months + " " + getResources().getString(R.string.months) + "]");
                        helpField.setVisibility(View.VISIBLE);
                    }

                    int amountParameterIndex = findParameterIndexByName("amount");
                    if (amountParameterIndex > -1) {
                        View amountParameterView = parameterContainer.getChildAt(amountParameterIndex);
                        EditText valueField = amountParameterView.findViewById(R.id.valueField);
                        valueField.setText(plan.amount);
                        amountParameterView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8888) {
            if (resultCode == RESULT_OK && data != null) {
                String biller3ID = data.getStringExtra("Number");
                String biller3Amount = data.getStringExtra("Amount");

                try {
                    int biller3ParameterIndex = findParameterIndexByParamName("3");
                    if (biller3ParameterIndex > -1) {
                        View biller3ParameterView = parameterContainer.getChildAt(biller3ParameterIndex);
                        EditText valueField = biller3ParameterView.findViewById(R.id.valueField);
                        TextView keyField = biller3ParameterView.findViewById(R.id.keyField);

                        keyField.setText(biller3ID);
                        valueField.setText(biller3ID);
                    }

                    int amountParameterIndex = findParameterIndexByName("amount");
                    if (amountParameterIndex > -1) {
                        View amountParameterView = parameterContainer.getChildAt(amountParameterIndex);
                        EditText valueField = amountParameterView.findViewById(R.id.valueField);
                        valueField.setText(biller3Amount);
                        amountParameterView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7777) {
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getStringExtra("Name");
                String boxID = data.getStringExtra("BoxID");

                try {
                    int setTopBoxParameterIndex = findParameterIndexByParamName("4");
                    if (setTopBoxParameterIndex > -1) {
                        View setTopBoxParameterView = parameterContainer.getChildAt(setTopBoxParameterIndex);
                        EditText valueField = setTopBoxParameterView.findViewById(R.id.valueField);
                        TextView keyField = setTopBoxParameterView.findViewById(R.id.keyField);

                        keyField.setText(name);
                        valueField.setText(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentRequestType = REQUEST_PACKAGES;

                HashMap<String, String> requestParameters = new HashMap<String, String>();
                requestParameters.put("box_id", AppUtils.encryptString(boxID));
                new ServerRequest(Service.this, Service.this, ApiUrls.PACKAGE_LIST, requestParameters, Service.this, true).send();
            }
        } else if (requestCode == 5555) {
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getStringExtra("Name");
                String amount = data.getStringExtra("Amount");
                String key = data.getStringExtra("Key");
                String description = data.getStringExtra("Description");

                try {
                    int packageParameterIndex = findParameterIndexByParamName("5");
                    if (packageParameterIndex > -1) {
                        View packageParameterView = parameterContainer.getChildAt(packageParameterIndex);
                        EditText valueField = packageParameterView.findViewById(R.id.valueField);
                        TextView keyField = packageParameterView.findViewById(R.id.keyField);
                        TextView helpField = packageParameterView.findViewById(R.id.helpField);

                        keyField.setText(name);
                        valueField.setText(name);

                        helpField.setText("Key: " + key + "\n" + description);
                        helpField.setVisibility(View.VISIBLE);
                    }

                    int amountParameterIndex = findParameterIndexByName("amount");
                    if (amountParameterIndex > -1) {
                        View amountParameterView = parameterContainer.getChildAt(amountParameterIndex);
                        EditText valueField = amountParameterView.findViewById(R.id.valueField);
                        valueField.setText(amount);
                        amountParameterView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds views, hides every optional section, reads ServiceStatus from the launch intent and
     * sends two requests: the operator list, answered through onResponse, and the service config,
     * answered through MultiCallback. The ServiceStatus extra has to be present, because
     * serviceStatus.serviceId is read unconditionally for both requests.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorIdField = findViewById(R.id.operatorIdField);
        operatorNameField = findViewById(R.id.operatorNameField);
        proceedContainer = findViewById(R.id.proceedContainer);
        proceedButton = findViewById(R.id.proceedButton);
        statusField = findViewById(R.id.operatorStatusField);
        parameterContainer = findViewById(R.id.parameterContainer);
        actionGrid = findViewById(R.id.actionGrid);
        planField = findViewById(R.id.planField);
        infoField = findViewById(R.id.infoField);
        rechargeHistoryContainer = findViewById(R.id.rechargeHistoryContainer);
        historyListContainer = findViewById(R.id.historyListContainer);
        remarkField = findViewById(R.id.remarkField);

        // infoField gets the same required mark that renderParameterFields puts on required field
        // titles.
        AppUtils.appendRequiredMark(infoField);

        actionGrid.setVisibility(View.GONE);
        proceedContainer.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planField.setVisibility(View.GONE);
        rechargeHistoryContainer.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.name);
        }

        // Set before the send, as onResponse needs.
        currentRequestType = REQUEST_OPERATOR_LIST;
        HashMap<String, String> details = new HashMap<String, String>();
        details.put("service_id", AppUtils.encryptString(serviceStatus.serviceId));
        new ServerRequest(this, this, ApiUrls.OPERATOR_LIST, details, this, true).send();

        // Taps on the operator name are handled by ActionOnClickListener with code 2.
        operatorNameField.setOnClickListener(new ActionOnClickListener(Service.this, 2));
        ViewUtils.applyRipple(proceedButton);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("service_type", AppUtils.encryptString(serviceStatus.serviceId));

        // This request's listener is the MultiCallback, not this activity directly, so
        // currentRequestType still reads REQUEST_OPERATOR_LIST when the operator list arrives.
        MultiCallback callback = new MultiCallback(this, this, this, map);
        new ServerRequest(this, this, ApiUrls.SERVICE_CONFIG, map, callback, false).send();
    }

    /**
     * Proceed handler. It validates with the amount check on, copies row values into
     * serviceDetails, records the confirm mode for the result dialog and opens ServiceConfirm
     * under 2001. Nothing happens when validation fails, because validateInputs has already
     * reported the error.
     */
    public void onProceedRechargeClick(View view) {
        if (validateInputs(true)) {
            try {
                Intent intent = new Intent(this, ServiceConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdField.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameField.getText().toString().trim());
                intent.putExtra("operator_image", AppUtils.bitmapToPngBytes(AppUtils.findNotificationImage(operatorIdField.getText().toString(), operatorList)));
                // Runs right before serviceDetails is attached, so the extra carries the current
                // row text.
                collectFormValues();
                ServiceDetails details = serviceDetails;
                intent.putExtra("service_parameters", details);
                // Bill services open in mode "1" and everything else in "0"; the bill-fetch path
                // in onResponse uses "2".
                serviceStatus.confirmMode = details.hasBill.equals("1") ? "1" : "0";

                if (details.hasPlan.equals("1") || serviceDetails.hasROffer.equals("1")) {
                    String plan = planField.getText().toString().trim();
                    if (!plan.equals("")) {
                        intent.putExtra("plan", plan);
                    }
                }

                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 101 is the fine-location request from requestLocationPermission, and a grant starts
     * location updates. Code 6571 is the contacts request, and a grant goes straight to
     * pickContact. An empty grantResults array, as Android returns when a request is interrupted,
     * counts as a denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(R.string.denied);
                alertDialogBuilder.setMessage(R.string.location_permission_error);
                // The dialog cannot be dismissed by Back or outside taps. Its only button is
                // handled by DialogClickListener with code 8.
                alertDialogBuilder.setNeutralButton(R.string.ok, new DialogClickListener(this, 8));
                Dialog dialog = alertDialogBuilder.create();
                // show can throw when the activity window is already gone, so the failure is only
                // logged.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6571) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                AppUtils.showToast(Service.this, getResources().getString(R.string.contact_permission_error));
            }
        }
    }

    /**
     * The Up arrow behaves like Back, and the super call's result is still returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds one row per parameter in list order, then the action cards, then restores earlier
     * values, applies launch-intent prefill and finally asks for location when a row needs it. It
     * appends without clearing, so fetchOperatorDetails must have emptied both containers first.
     */
    public final void renderParameterFields() {
        needsLocation = false;

        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);

            // select and date rows get their own layouts. Every other type, hidden included, uses
            // the number layout.
            String type = parameter.inputType;
            int resourceLayout = type.equals("select") ? R.layout.custom_service_parameters_select :
                    type.equals("date") ? R.layout.custom_service_parameters_date : R.layout.custom_service_parameters_number;

            View view = LayoutInflater.from(this).inflate(resourceLayout, null);
            TextView titleField = view.findViewById(R.id.titleField);
            EditText valueField = view.findViewById(R.id.valueField);
            ImageView infoIcon = view.findViewById(R.id.infoIcon);
            TextView helpField = view.findViewById(R.id.helpField);
            TextInputLayout layout = view.findViewById(R.id.layout);

            String title = parameter.name;
            titleField.setText(title);

            String key = parameter.key;
            // Amount rows get a help icon and show amount_remark when it is neither empty nor the
            // text null. Number rows show number_remark under the same rule.
            if (key.equals("amount")) {
                infoIcon.setImageResource(R.drawable.ic_help);
                if (!serviceDetails.amountRemark.equals("") && !serviceDetails.amountRemark.equals("null")) {
                    helpField.setText(serviceDetails.amountRemark);
                    helpField.setVisibility(View.VISIBLE);
                }
            } else if (key.equals("number")) {
                if (!serviceDetails.numberRemark.equals("") && !serviceDetails.numberRemark.equals("null")) {
                    helpField.setText(serviceDetails.numberRemark);
                    helpField.setVisibility(View.VISIBLE);
                }
            } else if (key.equals("latitude") || key.equals("longitude")) {
                needsLocation = true;
            }

            boolean required = parameter.required.equals("1");
            if (required) {
                AppUtils.appendRequiredMark(titleField);
            }

            // A missing, zero or non-numeric maxlength means no length limit. For example, "10"
            // caps input at 10 characters, while "abc" leaves it unlimited.
            int maxLength = 0;
            try {
                maxLength = Integer.parseInt(parameter.maxLength);
            } catch (Exception ignored) {
            }

            // Filters are collected first because setFilters replaces the whole set; calling it
            // once per filter would keep only the last one.
            ArrayList filters = new ArrayList();

            if (maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }

            Boolean fetchCaps = parameter.capital.equals("1");
            if (fetchCaps) {
                filters.add(new InputFilter.AllCaps());
            }

            // When neither a length limit nor capitals applies, the layout's own filters stay in
            // place.
            if (filters.size() > 0) {
                InputFilter[] filterArray = (InputFilter[]) filters.toArray(new InputFilter[filters.size()]);
                valueField.setFilters(filterArray);
            }

            Boolean isNumeric = parameter.isNumber.equals("1");
            if (isNumeric) {
                valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // select rows open a chooser through ActionClickListener instead of taking typed text,
            // and date rows use ActionOnClickListener with code 3. A hidden row keeps its value
            // field while the row is GONE, so collectFormValues still reads it and the success
            // summary skips it.
            if (type.equals("select")) {
                valueField.setHint("Select " + title);
                ActionClickListener listener = new ActionClickListener(this, parameter, valueField, 8);
                valueField.setOnClickListener(listener);
                ViewUtils.applyRipple(valueField);
            } else if (type.equals("date")) {
                valueField.setHint("Enter " + title);
                ActionOnClickListener datePicker = new ActionOnClickListener(this, 3);
                valueField.setOnClickListener(datePicker);
            } else if (type.equals("hidden")) {
                valueField.setHint("Enter " + title);
                view.setVisibility(View.GONE);
            } else {
                valueField.setHint("Enter " + title);
            }

            // Every row flagged operator_check "1" shares the one numberLookupWatcher instance.
            Boolean looksUpOperator = parameter.operatorCheck.equals("1");
            if (looksUpOperator) {
                valueField.addTextChangedListener(numberLookupWatcher);
            }

            // A fixed amount is disabled and its row hidden. The plan, package and biller pickers
            // make the row visible again when they fill it.
            if (key.equals("amount") && serviceDetails.amountEditable.equals("0")) {
                valueField.setEnabled(false);
                view.setVisibility(View.GONE);
            }

            // Only services with id "1" or "2" get the contacts icon and TouchListener on their
            // number row.
            if (serviceDetails.serviceId.equals(String.valueOf(1)) || serviceDetails.serviceId.equals(String.valueOf(2))) {
                if (key.equals("number")) {
                    valueField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mobile_contacts, 0);
                    TouchListener touchListener = new TouchListener(this, valueField);
                    valueField.setOnTouchListener(touchListener);
                }
            }

            // Rows are added in the same order as parameters, which keeps the index alignment that
            // every getChildAt call in this class depends on.
            parameterContainer.addView(view);
        }

        // The proceed area appears when any row exists, even if every row is hidden.
        if (parameterContainer.getChildCount() > 0) {
            proceedContainer.setVisibility(View.VISIBLE);
        }

        // has_plan "1" adds a fetch-plan card (ActionOnClickListener code 4), has_roffer "1" an R
        // Offer card (code 5), and has_bill "1" a bill card (code 6).
        if (serviceDetails.hasPlan.equals("1")) {
            View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_action_with_icon, null);
            TextView actionButton = actionCardView.findViewById(R.id.actionButton);

            actionButton.setText(R.string.fetch_plan);
            ActionOnClickListener planListener = new ActionOnClickListener(this, 4);
            actionButton.setOnClickListener(planListener);

            ViewUtils.applyRipple(actionButton);

            // Each card gets column weight 1f and width 0, so the cards in a grid row share its
            // width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;

            actionGrid.addView(actionCardView, params);
        }

        if (serviceDetails.hasROffer.equals("1")) {
            View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_action, null);
            TextView actionButton = actionCardView.findViewById(R.id.actionButton);

            actionButton.setText("R Offer");
            ActionOnClickListener roffer = new ActionOnClickListener(this, 5);
            actionButton.setOnClickListener(roffer);

            ViewUtils.applyRipple(actionButton);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;

            actionGrid.addView(actionCardView, params);
        }

        if (serviceDetails.hasBill.equals("1")) {
            View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_purple_action, null);
            TextView actionButton = actionCardView.findViewById(R.id.actionButton);

            // Service ids that match code 4 through FormUtils.matchesCode get the receipt-scan
            // label; all others get scan-bill.
            int label = (FormUtils.matchesCode(4, serviceStatus.serviceId)) ? R.string.receipt_scan : R.string.scan_bill;
            actionButton.setText(label);
            ActionOnClickListener billListener = new ActionOnClickListener(this, 6);
            actionButton.setOnClickListener(billListener);

            ViewUtils.applyRipple(actionButton);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;

            actionGrid.addView(actionCardView, params);
        }

        // services is a JSON object of flag strings. Only heavyRefresh "1" and mobileToDTHID "1"
        // add cards, and malformed JSON skips both.
        if (!serviceDetails.services.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(serviceDetails.services);

                if (jsonObject.has("heavyRefresh") && jsonObject.getString("heavyRefresh").equals("1")) {
                    View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_action_with_icon, null);
                    TextView actionButton = actionCardView.findViewById(R.id.actionButton);

                    actionButton.setText(R.string.box_refresh);
                    ActionOnClickListener boxListener = new ActionOnClickListener(this, 7);
                    actionButton.setOnClickListener(boxListener);

                    ViewUtils.applyRipple(actionButton);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;

                    actionGrid.addView(actionCardView, params);
                }

                if (jsonObject.has("mobileToDTHID") && jsonObject.getString("mobileToDTHID").equals("1")) {
                    View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_action, null);
                    TextView actionButton = actionCardView.findViewById(R.id.actionButton);

                    actionButton.setText(R.string.get_dth_id);
                    ActionOnClickListener dthListener = new ActionOnClickListener(this, 0);
                    actionButton.setOnClickListener(dthListener);

                    ViewUtils.applyRipple(actionButton);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;

                    actionGrid.addView(actionCardView, params);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A plan sheet card (ActionOnClickListener code 1) appears when plan_sheet is neither
        // empty nor the text null.
        if (!serviceDetails.planSheet.equals("") && !serviceDetails.planSheet.equals("null")) {
            View actionCardView = LayoutInflater.from(this).inflate(R.layout.custom_service_yellow_action_with_icon, null);
            TextView actionButton = actionCardView.findViewById(R.id.actionButton);

            actionButton.setText(R.string.plan_sheet);
            ActionOnClickListener planSheetListener = new ActionOnClickListener(this, 1);
            actionButton.setOnClickListener(planSheetListener);

            ViewUtils.applyRipple(actionButton);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;

            actionGrid.addView(actionCardView, params);
        }

        if (actionGrid.getChildCount() > 0) {
            actionGrid.setVisibility(View.VISIBLE);
        }

        // Each previous value is copied into the first new row with the same backend key; keys
        // missing from the new operator's list are dropped. One try covers the whole loop, so a
        // value that fails to parse, such as a select value that is not JSON, ends the restore for
        // all later parameters.
        try {
            for (int i = 0; i < previousParameters.size(); i++) {
                ServiceParameter previousParameter = (ServiceParameter) previousParameters.get(i);

                for (int j = 0; j < parameters.size(); j++) {
                    ServiceParameter parameter = (ServiceParameter) parameters.get(j);

                    if (previousParameter.key.equals(parameter.key)) {
                        View view = parameterContainer.getChildAt(j);
                        EditText valueField = view.findViewById(R.id.valueField);

                        // The watcher is detached so that writing the restored number does not
                        // fire numberLookupWatcher. It is attached again below only when the field
                        // has operator_check "1", matching the condition used when the field was
                        // first rendered.
                        if (parameter.key.equals("number")) {
                            valueField.removeTextChangedListener(numberLookupWatcher);
                        }

                        String value = previousParameter.value;
                        if (parameter.inputType.equals("select")) {
                            TextView keyField = view.findViewById(R.id.keyField);

                            JSONObject jsonObject = new JSONObject(value);
                            String key = jsonObject.getString("key");
                            keyField.setText(key);
                            value = jsonObject.getString("value");
                        }

                        valueField.setText(value);

                        if (parameter.key.equals("number") && parameter.operatorCheck.equals("1")) {
                            valueField.addTextChangedListener(numberLookupWatcher);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Number and Amount launch extras fill and lock the row tagged "3" and the amount row.
        // This runs after the restore, so it overrides restored values in those two rows.
        Intent intent = getIntent();
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number");
            String amount = intent.getStringExtra("Amount");

            try {
                int biller3ParameterIndex = findParameterIndexByParamName("3");
                if (biller3ParameterIndex > -1) {
                    View biller3ParameterView = parameterContainer.getChildAt(biller3ParameterIndex);
                    EditText valueField = biller3ParameterView.findViewById(R.id.valueField);
                    TextView keyField = biller3ParameterView.findViewById(R.id.keyField);

                    keyField.setText(number);
                    valueField.setText(number);
                    valueField.setEnabled(false);
                }

                int amountParameterIndex = findParameterIndexByName("amount");
                if (amountParameterIndex > -1) {
                    View amountParameterView = parameterContainer.getChildAt(amountParameterIndex);
                    EditText valueField = amountParameterView.findViewById(R.id.valueField);
                    valueField.setText(amount);
                    amountParameterView.setVisibility(View.VISIBLE);
                    valueField.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Location is requested only after every row has been checked for latitude or longitude
        // keys.
        if (needsLocation) {
            requestLocationPermission();
        }
    }

    /**
     * Checks the operator and then each required row in list order, stopping at the first problem.
     * Select and date problems end the loop and show a toast. Text and amount problems set an
     * inline error, focus the field and return at once without a toast. Optional rows are never
     * checked.
     */
    public final Boolean validateInputs(Boolean parseAmount) {
        Boolean isValid = true;
        String errorMessage = "";

        // An operator id that is empty or "0" fails before any row is looked at.
        if (FormUtils.isEmptyOrZero(operatorIdField, "") || FormUtils.isEmptyOrZero(operatorIdField, "0")) {
            errorMessage = getResources().getString(R.string.operator_mandatory);
            isValid = false;
        } else {
            ArrayList parameters = serviceDetails.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) parameters.get(i);

                String title = parameter.name;

                if (parameter.required.equals("1")) {
                    View view = parameterContainer.getChildAt(i);

                    Double enteredAmount = 0.00;
                    EditText valueField;
                    String type = parameter.inputType;

                    if (type.equals("select")) {
                        TextView keyField = view.findViewById(R.id.keyField);

                        // A select counts as unset when its hidden key is empty or "0", the key
                        // that the failed-lookup paths in onResponse write.
                        if (FormUtils.isEmptyOrZero(keyField, "") || FormUtils.isEmptyOrZero(keyField, "0")) {
                            isValid = false;
                            errorMessage = "Please select " + title + ".";
                            break;
                        }
                    } else if (type.equals("date")) {
                        valueField = view.findViewById(R.id.valueField);
                        if (FormUtils.isEmptyField(valueField, "")) {
                            isValid = false;
                            errorMessage = "Please enter " + title + ".";
                            break;
                        }
                    } else {
                        valueField = view.findViewById(R.id.valueField);
                        String key = parameter.key;

                        // Amount text that is empty or not a number stays 0.00 and therefore fails
                        // when parseAmount is true; for example "50" passes, while "0", "" and
                        // "abc" fail. With parseAmount false, the amount is not checked at all.
                        if (key.equals("amount")) {
                            try {
                                String enteredAmountString = valueField.getText().toString().trim();
                                enteredAmount = Double.parseDouble(enteredAmountString);
                            } catch (Exception ignored) {
                            }

                            if (parseAmount) {
                                // A result at or below zero fails, so negative amounts are
                                // rejected too.
                                if (enteredAmount.compareTo(0.00) <= 0) {
                                    isValid = false;
                                    valueField.setError("Please enter " + title + ".");
                                    valueField.requestFocus();
                                    return isValid;
                                }
                            }
                        } else if (FormUtils.isEmptyField(valueField, "")) {
                            isValid = false;
                            valueField.setError("Please enter " + title + ".");
                            valueField.requestFocus();
                            return isValid;
                        }
                    }
                }
            }
        }

        if (!isValid) AppUtils.showToast(this, errorMessage);
        return isValid;
    }

    /**
     * Starts location updates at once when fine location is already granted. Otherwise it requests
     * the permission under 101 and continues in onRequestPermissionsResult; both rationale
     * branches send the same request.
     */
    public final void requestLocationPermission() {
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean shouldProvideRationale = PermissionCompat.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (shouldProvideRationale) {
                PermissionCompat.requestPermissions(this, permissions, 101);
            } else {
                PermissionCompat.requestPermissions(this, permissions, 101);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Returns the index of the first parameter whose backend key equals the argument, or -1 when
     * none does; that index is also the row's position in parameterContainer. It reads
     * serviceDetails, so an operator-details reply must already have been parsed.
     */
    public final int findParameterIndexByName(String key) {
        int index = -1;
        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);
            String parameterKey = parameter.key;

            if (parameterKey.equals(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The same search over extraParameter, the extra_parameter tag, which defaults to "0" when
     * absent. Callers pass tags such as "1" for the circle row and "3", "4", "5" or "6" for the
     * picker-filled rows.
     */
    public final int findParameterIndexByParamName(String key) {
        int index = -1;
        ArrayList parameters = serviceDetails.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) parameters.get(i);
            String parameterKey = parameter.extraParameter;

            if (parameterKey.equals(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Runs on every resume, including returns from the pickers and ServiceConfirm. It builds a
     * ContextHolder with this activity and code 9 and calls refresh.
     */
    @Override
    public final void onResume() {
        super.onResume();
        new ContextHolder(this, this, this, 9).refresh();
    }
}
