/*
 * Part of the stand-in for the app's server (see StandInServer): log in (mobile and password,
 * Google email), PIN, token, forgotten PIN and password, password and PIN changes, logout, app
 * foreground/background, balance, profile and access codes, email codes and the support contacts.
 */
package server;

import static server.Store.signedIn;

import app.util.ApiConfig;
import app.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Accounts {

    private Accounts() {
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        // Bare codes: 5 unknown mobile, 2 inactive, 3 locked after too many wrong passwords,
        // 4 wrong password; else {status, customer_id, token, auth, otp_type, email}.
        s.on(ApiUrls.LOGIN, r -> {
            JSONObject account = s.accountBy("mobile", r.get("mobile_number"));
            if (account == null) {
                return "5";
            }
            if (!account.optString("status").equals("1")) {
                return "2";
            }
            int max = data.optInt("max_wrong_passwords", 3);
            int wrong = account.optInt("wrong_passwords", 0);
            if (wrong >= max) {
                return "3";
            }
            if (!account.getString("password").equals(r.get("password"))) {
                account.put("wrong_passwords", wrong + 1);
                return wrong + 1 >= max ? "3" : "4";
            }
            account.put("wrong_passwords", 0);
            account.put("last_login", new JSONObject().put("at", Store.now()).put("ip", r.get("ip"))
                    .put("latitude", r.get("latitude")).put("longitude", r.get("longitude"))
                    .put("device_name", r.get("device_name")));
            return new JSONObject()
                    .put("status", "1")
                    .put("customer_id", account.getString("customer_id"))
                    .put("token", s.issueToken(account))
                    .put("auth", account.optString("login_otp", "0"))
                    .put("otp_type", account.optString("login_otp_type", "1"))
                    .put("email", account.optString("email"))
                    .toString();
        });

        // Bare 2 when no account has the email; else {status, customer_id, token, password}.
        s.on(ApiUrls.GOOGLE_LOGIN, r -> {
            JSONObject account = s.accountBy("email", r.get("email"));
            if (account == null) {
                return "2";
            }
            if (!account.optString("status").equals("1")) {
                return signIn(s, account, "0", "customer is inactive");
            }
            return signIn(s, account, "1", "login successful");
        });

        s.on(ApiUrls.GOOGLE_REGISTER, r -> {
            String email = r.get("email").trim();
            String mobile = r.get("mobile").trim();
            if (email.isEmpty() || !mobile.matches("[6-9][0-9]{9}")) {
                return signIn(s, null, "0", "email and a 10-digit mobile number are needed");
            }
            if (s.accountBy("email", email) != null || s.accountBy("mobile", mobile) != null) {
                return signIn(s, null, "0", "an account already has this email or mobile number");
            }
            JSONObject account = newAccount(data, r.get("customer_type"), r.get("first_name"), "", mobile, email, null);
            for (String key : new String[]{"address", "village", "pincode", "taluka", "district", "state",
                    "business_name", "date_of_birth"}) {
                if (r.fields.containsKey(key)) {
                    account.put(key, r.get(key));
                }
            }
            return signIn(s, account, "1", "registration successful");
        });

        // Bare 2 for a PIN that is not the account's; else {status, token} with a new token.
        s.on(ApiUrls.verifyPinUrl, signedIn((r, account) -> {
            if (!r.get("pin").matches("[0-9]{4}") || !r.get("pin").equals(account.getString("pin"))) {
                return "2";
            }
            return renewToken(s, r, account);
        }));

        // After a fingerprint: {status, token}.
        s.on(ApiConfig.TOKEN_URL, signedIn((r, account) -> r.get("regenerate_token").equals("1")
                ? renewToken(s, r, account)
                : new JSONObject().put("status", "0").put("token", "").toString()));

        // A new PIN is sent to the account's mobile: bare 1; bare 2 without an account.
        s.on(ApiConfig.forgotPinUrl, r -> {
            if (r.account == null) {
                return "2";
            }
            String pin = Store.digits(4);
            r.account.put("pin", pin);
            Store.message(data, r.account.getString("mobile"), "Your new PIN is " + pin);
            return "1";
        });

        // After the phone OTP: bare 1 changed, bare 2 refused.
        s.on(ApiUrls.resetPasswordUrl, r -> {
            JSONObject account = s.accountBy("mobile", r.get("mobile_number"));
            if (account == null || r.get("new_password").length() < 8) {
                return "2";
            }
            account.put("password", r.get("new_password"));
            account.put("wrong_passwords", 0);
            return "1";
        });

        // Bare 3 changed, 2 wrong old password, 1 new password too short, 4 account suspended.
        s.on(ApiUrls.CHANGE_PASSWORD, signedIn((r, account) -> {
            if (!account.optString("status").equals("1")) {
                return "4";
            }
            if (!account.getString("password").equals(r.get("old_password"))) {
                return "2";
            }
            if (r.get("new_password").length() < 8) {
                return "1";
            }
            account.put("password", r.get("new_password"));
            return "3";
        }));

        // Bare 2 changed, 3 wrong old PIN, 1 new PIN not 4 digits.
        s.on(ApiUrls.CHANGE_PIN, signedIn((r, account) -> {
            if (!account.getString("pin").equals(r.get("old_pin"))) {
                return "3";
            }
            if (!r.get("new_pin").matches("[0-9]{4}")) {
                return "1";
            }
            account.put("pin", r.get("new_pin"));
            return "2";
        }));

        s.on(ApiUrls.logoutUrl, r -> {
            if (r.token != null) {
                s.endToken(r.token);
            }
            return "1";
        });

        s.on(ApiUrls.APP_FOREGROUND, signedIn((r, account) -> appState(data, account, "foreground")));
        s.on(ApiUrls.APP_BACKGROUND, signedIn((r, account) -> appState(data, account, "background")));

        s.on(ApiUrls.balanceUrl, signedIn((r, account) ->
                new JSONObject().put("balance", Store.text(Store.balance(account, Store.MAIN))).toString()));

        s.on(ApiUrls.profileUrl, signedIn((r, account) -> {
            JSONObject details = Store.pick(account, "first_name", "last_name", "mobile", "customer_type", "email",
                    "business_name");
            details.put("customer_display_id", account.optString("display_id"));
            // The money transfer and AePS flags ("1" on, "0" switched off) only once the account has them.
            for (String flag : new String[]{"money_transfer_status", "aeps_status"}) {
                if (account.has(flag)) {
                    details.put(flag, account.getString(flag));
                }
            }
            JSONArray services = new JSONArray();
            JSONArray all = Store.list(data, "services");
            for (int i = 0; i < all.length(); i++) {
                JSONObject service = all.getJSONObject(i);
                // A service limited to some customer types is listed only for them.
                JSONArray types = service.optJSONArray("customer_types");
                if (types == null || types.toString().contains("\"" + account.optString("customer_type") + "\"")) {
                    services.put(Store.pick(service, "service", "status", "service_id", "image", "type", "access_code"));
                }
            }
            return new JSONObject()
                    .put("customer_details", details)
                    .put("notifications", Store.pickAll(Store.list(data, "notifications"), "alert_type", "html_code"))
                    .put("services", services)
                    .put("refer_earn", new JSONObject().put("status", data.optJSONObject("refer_earn") == null
                            ? "0" : data.getJSONObject("refer_earn").optString("status", "0")))
                    .put("sliders", Store.pickAll(Store.list(data, "sliders"), "slider_image"))
                    .toString();
        }));

        s.on(ApiUrls.accessCodesUrl, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray codes = Store.list(account, "access_codes");
            for (int i = 0; i < codes.length(); i++) {
                out.put(new JSONObject().put("access_code", codes.getString(i)));
            }
            return out.toString();
        }));

        // The profile loader's fields (app.services.ApiRequest).
        s.on(ApiUrls.profileDetailsUrl, signedIn((r, account) -> {
            JSONObject out = Store.pick(account, "customer_id", "customer_type", "first_name", "last_name", "mobile",
                    "email", "business_name", "aadhaar_number", "account_holder_name", "account_number", "ifsc_code",
                    "branch_name", "onboarding_status", "ekyc_status", "profile_image", "image_path");
            out.put("balance", Store.text(Store.balance(account, Store.MAIN)));
            out.put("customer_display_id", account.optString("display_id"));
            out.put("user_id", account.getString("customer_id"));
            out.put("user_code", account.optString("display_id"));
            // The role is the letters of the customer id (RT retailer, DT distributor, MD master distributor).
            out.put("role", account.getString("customer_id").replaceAll("[0-9]", ""));
            // The optional features the account has ("1" allowed).
            for (String feature : new String[]{"sms_service", "complaint_service", "html_bank_service", "printer_integration",
                    "matm_allowed", "kyc_allowed"}) {
                out.put(feature, Store.map(account, "features").optString(feature, "0"));
            }
            return out.toString();
        }));

        // A 6-digit code to the email: bare 1. Checking it: bare 1 when it is the last one sent, else 2.
        s.on(ApiUrls.SEND_EMAIL_OTP, r -> {
            String email = r.get("email").trim().toLowerCase();
            if (email.isEmpty()) {
                return "2";
            }
            String code = Store.digits(6);
            Store.map(data, "email_codes").put(email, code);
            Store.message(data, email, "Your verification code is " + code);
            return "1";
        });
        s.on(ApiUrls.VERIFY_EMAIL_OTP, r -> {
            JSONObject codes = Store.map(data, "email_codes");
            String email = r.get("email").trim().toLowerCase();
            if (!r.get("otp").isEmpty() && r.get("otp").equals(codes.optString(email))) {
                codes.remove(email);
                return "1";
            }
            return "2";
        });

        // The profile form (and the KYC bank details): {status, error:[{field, message}]}; any
        // error leaves the profile unchanged.
        s.on(ApiUrls.updateProfileUrl, signedIn((r, account) -> {
            JSONArray errors = new JSONArray();
            check(errors, "first_name", !r.get("first_name").trim().isEmpty(), "First name is required");
            check(errors, "last_name", !r.get("last_name").trim().isEmpty(), "Last name is required");
            check(errors, "email", r.get("email").isEmpty() || r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Email is not valid");
            check(errors, "pincode", r.get("pincode").isEmpty() || r.get("pincode").matches("[0-9]{6}"), "Pincode must have 6 digits");
            check(errors, "account_number", !r.fields.containsKey("account_number") || r.get("account_number").matches("[0-9]{9,18}"),
                    "Account number is not valid");
            check(errors, "ifsc_code", !r.fields.containsKey("ifsc_code") || r.get("ifsc_code").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}"),
                    "IFSC is not valid");
            if (errors.length() > 0) {
                return new JSONObject().put("status", "2").put("error", errors).toString();
            }
            for (String key : new String[]{"first_name", "last_name", "email", "business_name", "date_of_birth", "address", "pincode",
                    "city", "state", "account_holder_name", "account_number", "ifsc_code", "branch_name"}) {
                if (r.fields.containsKey(key)) {
                    account.put(key, key.equals("ifsc_code") ? r.get(key).toUpperCase() : r.get(key).trim());
                }
            }
            if (!r.get("profile_image").isEmpty()) {
                // The picture itself is kept by its size only; its path is what the app shows.
                account.put("profile_image", "profile/" + account.getString("customer_id") + ".jpg")
                        .put("profile_image_size", r.get("profile_image").length());
            }
            return new JSONObject().put("status", "1").put("error", new JSONArray()).toString();
        }));

        s.on(ApiUrls.supportDetailsUrl, r -> Store.pick(Store.map(data, "support"),
                "contact1", "contact2", "contact3", "contact4", "whatsapp", "address", "email").toString());
    }

    /** {status, message, customer_id, token, password}; the ids are "" when no account signs in. */
    private static String signIn(StandInServer s, JSONObject account, String status, String message) throws Exception {
        boolean in = account != null && status.equals("1");
        return new JSONObject()
                .put("status", status)
                .put("message", message)
                .put("customer_id", in ? account.getString("customer_id") : "")
                .put("token", in ? s.issueToken(account) : "")
                .put("password", in ? account.getString("password") : "")
                .toString();
    }

    private static void check(JSONArray errors, String field, boolean ok, String message) throws JSONException {
        if (!ok) {
            errors.put(new JSONObject().put("field", field).put("message", message));
        }
    }

    private static String renewToken(StandInServer s, StandInServer.Request r, JSONObject account) throws Exception {
        String token = s.issueToken(account);
        s.endToken(r.token);
        // The PIN (or fingerprint) was checked for this token: a submit that says so needs it.
        account.put("pin_token", token);
        return new JSONObject().put("status", "1").put("token", token).toString();
    }

    private static String appState(JSONObject data, JSONObject account, String state) throws JSONException {
        account.put("app_state", state);
        Store.list(data, "app_events").put(new JSONObject().put("customer_id", account.getString("customer_id"))
                .put("state", state).put("at", Store.now()));
        return "1";
    }

    /**
     * Creates an active account (customer type 6 retailer "RT", 5 smart master distributor "SD",
     * 4 master distributor "DT") with a new password and PIN, both sent to its mobile; under
     * {@code parent} when a distributor registers it.
     */
    static JSONObject newAccount(JSONObject data, String customerType, String firstName, String lastName, String mobile,
                                 String email, JSONObject parent) throws JSONException {
        String prefix = customerType.equals("4") ? "DT" : customerType.equals("5") ? "SD" : "RT";
        String id = Store.nextId(data, prefix);
        while (Store.find(Store.list(data, "accounts"), "customer_id", id) != null) {
            id = Store.nextId(data, prefix);
        }
        String password = "Pw" + Store.digits(8);
        String pin = Store.digits(4);
        JSONObject account = new JSONObject()
                .put("customer_id", id).put("display_id", id)
                .put("mobile", mobile).put("password", password).put("pin", pin)
                .put("first_name", firstName).put("last_name", lastName).put("email", email)
                .put("customer_type", customerType.isEmpty() ? "6" : customerType)
                .put("business_name", "").put("status", "1")
                .put(Store.MAIN, "0.00").put(Store.DMT, "0.00").put(Store.AEPS, "0.00")
                .put("money_transfer_status", "0").put("aeps_status", "0")
                .put("access_codes", new JSONArray())
                .put("parent_id", parent == null ? "" : parent.getString("customer_id"))
                .put("created_at", Store.now());
        Store.list(data, "accounts").put(account);
        Store.message(data, mobile, "Your password is " + password + " and your PIN is " + pin);
        return account;
    }

    /**
     * The phone network's text to a number as phone sign-in dials it ("+91" and the mobile): kept
     * with the texts to that mobile, where its phone reads them.
     */
    public static void text(String phoneNumber, String text) {
        StandInServer s = StandInServer.shared();
        synchronized (s) {
            try {
                Store.message(s.data, phoneNumber.replaceFirst("^\\+91", ""), text);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last text the stand-in "sent" to a mobile number or email (a new PIN, a code), for tests. */
    public static String lastMessage(StandInServer s, String to) throws JSONException {
        synchronized (s) {
            return Store.lastMessage(s.data, to);
        }
    }
}
