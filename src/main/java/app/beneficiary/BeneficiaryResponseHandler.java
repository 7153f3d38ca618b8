/*
 * Acts as a network response listener and payload provider, and reuses its six Object fields for
 * other data, with mode fixing what each one holds. For modes 0, 1 and 3, onIpAddress adds the
 * encrypted IP to the params map and sends a ServerRequest with this object as listener.
 * onResponse then parses the JSON reply and either calls the mode's callback or shows the server
 * message as a toast. Mode 2 holds font request data that only toString reads, and mode 4 holds a
 * pool, two maps, a font suffix and an asset manager.
 */
package app.beneficiary;

import shared.Holder;

import app.util.AppUtils;
import app.util.PayloadProvider;
import app.util.ProfileCallback;
import app.util.ResponseListener;

import collection.ObjectPool;

import logging.Logger;

import model.Part;
import model.Source;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeneficiaryResponseHandler implements ResponseListener, PayloadProvider {
    /**
     * Chooses the branch in onResponse and toString; the six-argument constructor takes it from
     * the caller, every other constructor fixes it.
     */
    public final int mode;
    /**
     * Content depends on mode: context is a Context in modes 0, 1 and 3 but the provider package
     * string in mode 2, so the casts below rely on the right constructor having been used.
     */
    public final Object context;
    public final Object activity;
    public Object url;
    public final Object params;
    public final Object callback;

    /**
     * Modes 0, 1 and 3 each fix the endpoint URL and the callback type that onResponse casts to.
     * The params map is the same map that onIpAddress later fills in.
     */
    public BeneficiaryResponseHandler(Context context, Activity activity, HashMap params, BeneficiaryNameCallback callback) {
        mode = 0;
        this.context = context;
        this.activity = activity;
        final String beneficiaryNameUrl = app.util.ApiUrls.BENEFICIARY_NAME_URL;
        url = beneficiaryNameUrl;
        this.params = params;
        this.callback = callback;
    }

    /**
     * The reply to this request carries the sender record and its saved beneficiaries.
     */
    public BeneficiaryResponseHandler(Context context, Activity activity, HashMap params, BeneficiaryListCallback callback) {
        mode = 1;
        this.context = context;
        this.activity = activity;
        final String senderDetailsUrl = app.util.ApiUrls.SENDER_DETAILS_URL;
        url = senderDetailsUrl;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Replies for mode 3 are parsed by the default branch of onResponse.
     */
    public BeneficiaryResponseHandler(Context context, Activity activity, HashMap params, ProfileCallback callback) {
        mode = 3;
        this.context = context;
        this.activity = activity;
        final String customerProfileUrl = app.util.ApiUrls.CUSTOMER_PROFILE_URL;
        url = customerProfileUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // A failed response reaches break in every branch, so nothing is parsed, shown or called
        // back. Every mode other than 0 and 1, including 2, 4 and any value given to the
        // six-argument constructor, falls into the profile branch.
        switch(mode) {
            case 0:
                if (!failed) {
                    try {
                        // A missing status or message key throws, and the catch only prints the
                        // stack trace, so neither the callback nor a toast happens.
                        JSONObject jSONObject=new JSONObject(response);
                        String status=jSONObject.getString("status");
                        String message=jSONObject.getString("message");
                        if (status.equals("1")) {
                            String name=jSONObject.getString("bene_name");
                            ((BeneficiaryNameCallback)callback).onNameReceived(name);
                        } else {
                            AppUtils.showToast((Context)context, message);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            case 1:
                if (!failed) {
                    try {
                        JSONObject jSONObject=new JSONObject(response);
                        String status=jSONObject.getString("status");
                        String message=jSONObject.getString("message");
                        // The message is toasted before data is read, so it still shows if a later
                        // field is missing.
                        if (status.equals("1")) {
                            AppUtils.showToast((Context)context, message);
                            JSONObject data=jSONObject.getJSONObject("data");
                            String mobile=data.getString("mobile");
                            String firstName=data.getString("firstName");
                            String lastName=data.getString("lastName");
                            String address=data.getString("address");
                            String city=data.getString("city");
                            String stateName=data.getString("state");
                            String pincode=data.getString("pincode");
                            String limitConsumed=data.getString("limitConsumed");
                            String limitAvailable=data.getString("limitAvailable");
                            // Entries keep array order, and an empty array gives an empty list.
                            // One entry lacking any of the five keys aborts the whole parse. The
                            // last callback argument is the OTP reference slot, left empty here.
                            ArrayList<Beneficiary> beneficiaryList=new ArrayList<>();
                            JSONArray beneficiaries=data.getJSONArray("beneficiaries");
                            for (int j=0;j<beneficiaries.length();j++) {
                                JSONObject beneficiary=beneficiaries.getJSONObject(j);
                                String id=beneficiary.getString("id");
                                String name=beneficiary.getString("name");
                                String accountNumber=beneficiary.getString("account");
                                String ifsc=beneficiary.getString("ifsc");
                                String bankName=beneficiary.getString("bank");
                                Beneficiary item=new Beneficiary();
                                item.id=id;
                                item.name=name;
                                item.account=accountNumber;
                                item.ifsc=ifsc;
                                item.bank=bankName;
                                beneficiaryList.add(item);
                            }
                            ((BeneficiaryListCallback)callback).onBeneficiaries(status, mobile, firstName, lastName, address, city, stateName, pincode, limitConsumed, limitAvailable, beneficiaryList, "");
                        } else if (status.equals("3")) {
                            // Status 3 reports blank sender fields and an empty list, so the
                            // callback has to branch on status rather than on the data.
                            AppUtils.showToast((Context)context, message);
                            ((BeneficiaryListCallback)callback).onBeneficiaries(status, "", "", "", "", "", "", "", "", "", new ArrayList<>(), "");
                        } else if (status.equals("4")) {
                            // Status 4 fills only the last argument, the otpReference from data.
                            AppUtils.showToast((Context)context, message);
                            JSONObject data=jSONObject.getJSONObject("data");
                            String otpReference=data.getString("otpReference");
                            ((BeneficiaryListCallback)callback).onBeneficiaries(status, "", "", "", "", "", "", "", "", "", new ArrayList<>(), otpReference);
                        } else {
                            AppUtils.showToast((Context)context, message);
                        }
                    }catch (JSONException e) {
                        // Only JSONException is caught here, so a ClassCastException from the
                        // callback cast reaches the caller.
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            default:
                if (!failed) {
                    try {
                        JSONObject jSONObject=new JSONObject(response);
                        String status=jSONObject.getString("status");
                        String message=jSONObject.getString("message");
                        if (status.equals("1")) {
                            JSONObject data=jSONObject.getJSONObject("data");
                            String customerId=data.getString("customer_id");
                            // First and last name are joined by one space, e.g. "X" and "Y" give
                            // "X Y".
                            String customerName=data.getString("first_name")+" "+data.getString("last_name");
                            String customerDisplayId=data.getString("customer_display_id");
                            String businessName=data.getString("business_name");
                            String profileImage=data.getString("photo_file");
                            ((ProfileCallback)callback).onProfile(customerId, customerName, customerDisplayId, businessName, profileImage);
                        } else {
                            AppUtils.showToast((Context)context, message);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
        }
    }

    @Override
    public void onIpAddress(String string) {
        String ip;
        // The encrypted value goes under "ip" in the shared params map and replaces any earlier
        // one.
        ip = AppUtils.encryptString(string);
        ((HashMap)params).put("ip", ip);
        // This object is the listener, so the reply comes back to onResponse under the same mode;
        // the casts hold only for objects built by the Context/Activity constructors.
        new ServerRequest((Context)context, (Activity)activity, (String) url, (HashMap)params, this, Boolean.TRUE).send();
    }

    /**
     * Mode 2 keeps the authority in url, the package in context, the query in activity and the
     * certificate lists in params. Callback gets the three joined with hyphens, e.g. "a", "b", "c"
     * give "a-b-c". The query is not null-checked, so a null query shows as "null" there.
     */
    public BeneficiaryResponseHandler(String providerAuthority, String providerPackage, String query, List certificates) {
        mode = 2;
        Objects.requireNonNull(providerAuthority);
        url = providerAuthority;
        Objects.requireNonNull(providerPackage);
        context = providerPackage;
        activity = query;
        Objects.requireNonNull(certificates);
        params = certificates;
        callback = providerAuthority+"-"+providerPackage+"-"+query;
    }

    public BeneficiaryResponseHandler(Drawable.Callback drawableCallback) {
        // Mode 4 keeps an ObjectPool built with 9 in context, empty maps in params and activity,
        // and the ".ttf" suffix in url. When drawableCallback is not a View, a warning is logged
        // and the asset manager stored in callback is null.
        mode = 4;
        context = new ObjectPool(9);
        params = new HashMap<>();
        activity = new HashMap<>();
        url = ".ttf";
        AssetManager manager;
        if (!(drawableCallback instanceof View)) {
            Logger.warn("LottieDrawable must be inside of a view for images to work.");
            manager = null;
        } else {
            manager = ((View)drawableCallback).getContext().getAssets();
        }
        callback = manager;
    }

    public BeneficiaryResponseHandler(Source source, Holder firstHolder, Part firstPart, Part secondPart, Holder secondHolder, int mode) {
        // Values are stored as given; nothing checks that they fit the branch that mode selects.
        this.mode = mode;
        context = source;
        activity = firstHolder;
        url = firstPart;
        params = secondPart;
        callback = secondHolder;
    }

    @Override
    public String toString() {
        switch(mode) {
            case 2:
                // params must be a List of Lists of byte arrays. Each array is Base64-encoded with
                // flags 0 (Base64.DEFAULT), so one set holding one array prints as [ "..." ].
                StringBuilder builder = new StringBuilder();
                builder.append("FontRequest {mProviderAuthority: " + url + ", mProviderPackage: " + context + ", mQuery: " + activity + ", mCertificates:");
                List certificates = (List) params;
                for (int i = 0; i < certificates.size(); i += 1) {
                    builder.append(" [");
                    List certificate = (List) certificates.get(i);
                    for (int j = 0; j < certificate.size(); j += 1) {
                        builder.append(" \"");
                        builder.append(Base64.encodeToString((byte[])certificate.get(j), 0));
                        builder.append("\"");
                    }
                    builder.append(" ]");
                }
                builder.append("}");
                builder.append("mCertificatesArray: 0");
                return builder.toString();
            default:
                // Every other mode uses Object's class-name-and-hash text.
                return super.toString();
        }
    }

}
