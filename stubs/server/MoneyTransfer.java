/*
 * Part of the stand-in for the app's server (see StandInServer): money transfer and AePS — the
 * hub's balances and status, activation requests, eKYC by a one-time code the stand-in sends,
 * remitters with monthly limits, beneficiaries (add, name lookup, delete by code), transfer
 * charges and transfers from the DMT wallet, the AePS daily login, settlement of the AePS
 * balance and settlement beneficiaries.
 */
package server;

import static server.Store.money;
import static server.Store.signedIn;
import static server.Store.status;
import static server.Store.text;

import app.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;

final class MoneyTransfer {

    /** Smallest and largest single transfer. */
    static final BigDecimal MIN = new BigDecimal("100"), MAX = new BigDecimal("25000");

    private MoneyTransfer() {
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        // {slider:[{slider_image}], dmt_balance, aeps_balance, aeps_login_status}.
        s.on(ApiUrls.dmtAepsBalance, signedIn((r, account) -> new JSONObject()
                .put("slider", Store.pickAll(Store.list(data, "sliders"), "slider_image"))
                .put("dmt_balance", text(Store.balance(account, Store.DMT)))
                .put("aeps_balance", text(Store.balance(account, Store.AEPS)))
                .put("aeps_login_status", loggedInToday(data, account) ? "1" : "0")
                .toString()));

        // Whether a distributor's account may transact: {status, message}.
        s.on(ApiUrls.serviceStatus, signedIn((r, account) -> account.optString("money_transfer_status").equals("1")
                ? status("1", "Money transfer is active") : status("2", "Money transfer is not active for this account")));

        // The activation charges (shown after the rupee sign) and the PAN state:
        // {dmt_activation, pan_verification, aeps_activation}.
        s.on(ApiUrls.DMT_ACTIVATION_STATUS, signedIn((r, account) -> new JSONObject()
                .put("dmt_activation", data.getJSONObject("activation_charges").getString("1"))
                .put("pan_verification", account.optString("pan_verified").equals("1") ? "Verified" : "Pending")
                .put("aeps_activation", data.getJSONObject("activation_charges").getString("2"))
                .toString()));

        // request_type 1 DMT, 2 AePS: bare 1 requested, 3 requested or active already, 2 refused
        // (onboarding or eKYC not complete).
        s.on(ApiUrls.DMT_ACTIVATION_REQUEST, signedIn((r, account) -> {
            String type = r.get("request_type");
            if (!type.matches("[12]") || !account.optString("onboarding_status").equals("2")
                    || !account.optString("ekyc_status").equals("2")) {
                return "2";
            }
            if (!activation(account, type).equals("Not requested")) {
                return "3";
            }
            Store.map(account, "activation_requests").put(type, Store.now());
            return "1";
        }));

        // The user's bank accounts, as CUSTOMER_BANKS.
        s.on(ApiUrls.BANK_ACCOUNTS, signedIn((r, account) -> Wallet.customerBanks(data, account).toString()));

        // eKYC: a code goes to the account's mobile; {status, message, order_id, request_id,
        // data:{otpReferenceID, hash}}. Verifying it completes the eKYC: {status, message}.
        s.on(ApiUrls.EKYC_INITIATE_URL, signedIn((r, account) -> {
            if (Store.find(Store.filter(Store.list(data, "customer_banks"), "customer_id", account.getString("customer_id")),
                    "id", r.get("account_id")) == null) {
                return new JSONObject(status("2", "Choose one of your bank accounts")).put("order_id", "").put("request_id", "")
                        .put("data", new JSONObject().put("otpReferenceID", "").put("hash", "")).toString();
            }
            String ref = issueOtp(data, account.getString("mobile"), "ekyc", account.getString("customer_id"));
            return new JSONObject(status("1", "A code was sent to your mobile"))
                    .put("order_id", Store.nextId(data, "EKO")).put("request_id", Store.nextId(data, "EKR"))
                    .put("data", new JSONObject().put("otpReferenceID", ref).put("hash", Integer.toHexString(ref.hashCode())))
                    .toString();
        }));
        s.on(ApiUrls.EKYC_VERIFY_OTP_URL, signedIn((r, account) -> {
            JSONObject otp = takeOtp(data, r.get("otp_reference"), r.get("otp"), "ekyc");
            if (otp == null || !otp.getString("target").equals(account.getString("customer_id"))) {
                return status("2", "Invalid code");
            }
            account.put("ekyc_status", "2");
            return status("1", "eKYC completed");
        }));

        // Remitter by mobile: 1 {data:{first_name, last_name, limit, consume_limit}}, 3 not
        // registered, 4 not verified yet (a new code is sent, data:{id} is its reference).
        s.on(ApiUrls.REPAY_FINTECH_CHECK_REMITTER, signedIn((r, account) -> {
            JSONObject remitter = remitter(data, r.get("mobile_number"));
            if (remitter == null) {
                return new JSONObject(status("3", "Remitter is not registered")).put("data", new JSONObject()).toString();
            }
            if (!remitter.optString("verified").equals("1")) {
                return new JSONObject(status("4", "Verify the remitter's mobile number"))
                        .put("data", new JSONObject().put("id", issueOtp(data, remitter.getString("mobile"), "remitter", remitter.getString("mobile"))))
                        .toString();
            }
            return new JSONObject(status("1", "Remitter found")).put("data", new JSONObject()
                    .put("first_name", remitter.getString("first_name")).put("last_name", remitter.getString("last_name"))
                    .put("limit", text(money(remitter.getString("limit")))).put("consume_limit", text(consumed(data, remitter))))
                    .toString();
        }));

        // {status, message, data:{id}}; id is the reference of the code sent to the mobile.
        s.on(ApiUrls.REPAY_FINTECH_REGISTER_REMITTER, signedIn((r, account) ->
                registerRemitter(data, account, r.get("mobile_number"), r.get("name"), r.get("surname"), r.get("pincode"))));

        // Checks a code sent for the remitter (ref_no from the check or registration) or for a
        // beneficiary delete (ref_no is the BENEID of the delete reply): {status, message}.
        s.on(ApiUrls.REPAY_FINTECH_VERIFY_OTP, signedIn((r, account) -> {
            JSONObject otp = takeOtp(data, r.get("ref_no"), r.get("otp"), null);
            JSONObject remitter = remitter(data, r.get("mobile_number"));
            JSONObject beneficiary = otp == null ? null : Store.item(data, "beneficiaries", "id", otp.getString("target"));
            boolean mine = otp != null && remitter != null && (otp.getString("purpose").equals("remitter")
                    ? otp.getString("target").equals(remitter.getString("mobile"))
                    : beneficiary != null && beneficiary.getString("remitter_mobile").equals(remitter.getString("mobile")));
            return mine ? useOtp(data, otp) : status("2", "Invalid code");
        }));

        // Deleting a beneficiary takes a code sent to the remitter: {status 4, message,
        // data:{OTPREQ 1, BENEID}}; the code is checked under BENEID.
        s.on(ApiUrls.REPAY_FINTECH_DELETE_BENEFICIARY, signedIn((r, account) -> {
            JSONObject beneficiary = Store.item(data, "beneficiaries", "id", r.get("bene_id"));
            if (beneficiary == null || !beneficiary.getString("remitter_mobile").equals(r.get("mobile_number"))) {
                return new JSONObject(status("2", "Beneficiary not found"))
                        .put("data", new JSONObject().put("OTPREQ", "0").put("BENEID", "")).toString();
            }
            issueOtp(data, beneficiary.getString("id"), r.get("mobile_number"), "delete_beneficiary", beneficiary.getString("id"));
            return new JSONObject(status("4", "A code was sent to " + r.get("mobile_number")))
                    .put("data", new JSONObject().put("OTPREQ", "1").put("BENEID", beneficiary.getString("id"))).toString();
        }));

        s.on(ApiUrls.REPAY_FINTECH_BENEFICIARIES, signedIn((r, account) -> {
            JSONObject remitter = remitter(data, r.get("mobile_number"));
            if (remitter == null || !remitter.optString("verified").equals("1")) {
                return new JSONObject(status("2", "Remitter is not verified")).put("bene_list", new JSONArray()).toString();
            }
            JSONArray out = new JSONArray();
            JSONArray list = beneficiaries(data, remitter.getString("mobile"));
            for (int i = 0; i < list.length(); i++) {
                out.put(Store.pick(list.getJSONObject(i), "id", "bene_name", "account_number", "ifsc", "bank")
                        .put("customer_mobile", remitter.getString("mobile")));
            }
            return new JSONObject(status("1", out.length() + " beneficiaries")).put("bene_list", out).toString();
        }));

        s.on(ApiUrls.REPAY_FINTECH_BANK_LIST, signedIn((r, account) -> banks(data, "branch_ifsc")));
        s.on(ApiUrls.REPAY_FINTECH_ADD_BENEFICIARY, signedIn((r, account) -> addBeneficiary(data, r.get("mobile_number"), r)));

        // {status, message:{charges}}, or {status 2, message text} for an amount out of range.
        s.on(ApiUrls.REPAY_FINTECH_CHARGES, signedIn((r, account) -> chargesReply(money(r.get("amount")))));

        // {status (1 done, 2 refused), message, txn_id, bank_reference}.
        s.on(ApiUrls.REPAY_FINTECH_TRANSFER, signedIn((r, account) -> transfer(data, account, r.get("mobile_number"),
                findBeneficiary(data, r.get("mobile_number"), r.get("account_number"), r.get("ifsc")), r)));
        s.on(ApiUrls.DMT_TRANSFER_URL, signedIn((r, account) -> {
            JSONObject beneficiary = Store.item(data, "beneficiaries", "id", r.get("beneficiary_id"));
            return transfer(data, account, r.get("mobile"),
                    beneficiary != null && beneficiary.getString("remitter_mobile").equals(r.get("mobile")) ? beneficiary : null, r);
        }));

        // The same for the second provider's screens: charges, remitter registration (data:
        // {otpReference}), banks [{id, bank_name, ifsc}], adding a beneficiary, the history.
        s.on(ApiUrls.DMT_CHARGES_URL, signedIn((r, account) -> chargesReply(money(r.get("amount")))));
        s.on(ApiUrls.DMT_REGISTER_REMITTER_URL, signedIn((r, account) -> {
            String reply = registerRemitter(data, account, r.get("mobile"), r.get("first_name"), r.get("last_name"), r.get("pincode"));
            JSONObject out = new JSONObject(reply);
            return out.put("data", new JSONObject().put("otpReference", out.getJSONObject("data").optString("id"))).toString();
        }));
        s.on(ApiUrls.DMT_BANK_LIST_URL, signedIn((r, account) -> banks(data, "ifsc")));
        s.on(ApiUrls.DMT_ADD_BENEFICIARY_URL, signedIn((r, account) -> addBeneficiary(data, r.get("mobile"), r)));
        s.on(ApiUrls.DMT_TRANSACTION_HISTORY_URL, signedIn((r, account) -> {
            String type = r.get("service").equals("AEPS") ? "aeps" : "dmt";
            JSONArray all = Store.filter(Store.list(data, "transactions"), "customer_id", account.getString("customer_id"));
            JSONArray out = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject txn = all.getJSONObject(i);
                if (txn.optString("type").equals(type) && Store.between(txn.getString("recharge_date"), r.get("from_date"), r.get("to_date"))) {
                    out.put(new JSONObject().put("txn_id", txn.getString("txn_id")).put("amount", txn.getString("recharge_amount"))
                            .put("status", txn.getString("status")).put("icon", txn.optString("icon"))
                            .put("operator_name", txn.optString("operator_name")).put("sender", txn.optString("remitter_mobile"))
                            .put("bank_name", txn.optString("bank_name"))
                            .put("account_number", txn.optString("number")).put("bene_name", txn.optString("customer_name"))
                            .put("ifsc", txn.optString("optional2")).put("ref_no", txn.optString("operator_reference"))
                            .put("charges", txn.optString("charges", "0.00")).put("message", txn.optString("api_message"))
                            .put("mode", txn.optString("optional1")).put("created_at", txn.getString("recharge_date")));
                }
            }
            return out.toString();
        }));

        // Deleting a beneficiary takes a code sent to the remitter: {status 4, message, data:{otpReference}}.
        s.on(ApiUrls.beneficiaryUrl, signedIn((r, account) -> {
            JSONObject beneficiary = Store.item(data, "beneficiaries", "id", r.get("beneficiaryId"));
            if (beneficiary == null || !beneficiary.getString("remitter_mobile").equals(r.get("remitterMobile"))) {
                return new JSONObject(status("2", "Beneficiary not found")).put("data", new JSONObject().put("otpReference", "")).toString();
            }
            String ref = issueOtp(data, beneficiary.getString("remitter_mobile"), "delete_beneficiary", beneficiary.getString("id"));
            return new JSONObject(status("4", "A code was sent to " + beneficiary.getString("remitter_mobile")))
                    .put("data", new JSONObject().put("otpReference", ref)).toString();
        }));

        // Checks a code sent for a remitter, a beneficiary delete or a beneficiary add: {status, message}.
        s.on(ApiUrls.dmtVerifyOtpUrl, signedIn((r, account) -> {
            JSONObject otp = takeOtp(data, r.get("otpReference"), r.get("otp"), null);
            return otp == null ? status("2", "Invalid code") : useOtp(data, otp);
        }));

        // The account holder's name the bank has for account_number + ifsc: {status, message, bene_name}.
        s.on(ApiUrls.BENEFICIARY_NAME_URL, signedIn((r, account) -> {
            JSONArray holders = Store.filter(Store.list(data, "bank_account_holders"), "account_number", r.get("account_number"));
            JSONObject holder = Store.find(holders, "ifsc", r.get("ifsc").toUpperCase());
            return new JSONObject(holder == null ? status("2", "Account not found") : status("1", "Account verified"))
                    .put("bene_name", holder == null ? "" : holder.getString("name")).toString();
        }));

        // The remitter with limits and beneficiaries; 3 not registered; 4 not verified (data:{otpReference}).
        s.on(ApiUrls.SENDER_DETAILS_URL, signedIn((r, account) -> {
            JSONObject remitter = remitter(data, r.get("mobile"));
            if (remitter == null) {
                return new JSONObject(status("3", "Remitter is not registered")).put("data", new JSONObject()).toString();
            }
            if (!remitter.optString("verified").equals("1")) {
                return new JSONObject(status("4", "Verify the remitter's mobile number")).put("data", new JSONObject()
                        .put("otpReference", issueOtp(data, remitter.getString("mobile"), "remitter", remitter.getString("mobile")))).toString();
            }
            JSONArray out = new JSONArray();
            JSONArray list = beneficiaries(data, remitter.getString("mobile"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject b = list.getJSONObject(i);
                out.put(new JSONObject().put("id", b.getString("id")).put("name", b.getString("bene_name"))
                        .put("account", b.getString("account_number")).put("ifsc", b.getString("ifsc")).put("bank", b.getString("bank")));
            }
            BigDecimal used = consumed(data, remitter);
            JSONObject place = Store.item(data, "pincodes", "pincode", remitter.optString("pincode"));
            return new JSONObject(status("1", "Remitter found")).put("data", new JSONObject()
                    .put("mobile", remitter.getString("mobile")).put("firstName", remitter.getString("first_name"))
                    .put("lastName", remitter.getString("last_name")).put("address", remitter.optString("address"))
                    .put("city", place == null ? "" : place.getString("district")).put("state", place == null ? "" : place.getString("state"))
                    .put("pincode", remitter.optString("pincode")).put("limitConsumed", text(used))
                    .put("limitAvailable", text(money(remitter.getString("limit")).subtract(used)))
                    .put("beneficiaries", out)).toString();
        }));

        // Another account's public profile by customer_id, display id or mobile.
        s.on(ApiUrls.CUSTOMER_PROFILE_URL, signedIn((r, account) -> {
            JSONObject other = !r.get("customer_id").isEmpty() ? s.accountById(r.get("customer_id"))
                    : !r.get("customer_display_id").isEmpty() ? s.accountBy("display_id", r.get("customer_display_id"))
                    : s.accountBy("mobile", r.get("mobile"));
            if (other == null) {
                return new JSONObject(status("2", "Customer not found")).put("data", new JSONObject()).toString();
            }
            return new JSONObject(status("1", "")).put("data", Store.pick(other, "customer_id", "first_name", "last_name", "business_name")
                    .put("customer_display_id", other.optString("display_id")).put("photo_file", other.optString("profile_image"))).toString();
        }));

        s.on(ApiUrls.AEPS_LOGIN_INSTRUCTION, signedIn((r, account) ->
                new JSONObject().put("instruction", data.optString("aeps_login_instruction")).toString()));

        // One login per account and day, with a fingerprint capture that has no error: {status, message}.
        s.on(ApiUrls.AEPS_DAILY_LOGIN, signedIn((r, account) -> {
            String error = captureError(r.get("biometricData"));
            if (error != null) {
                return status("2", error);
            }
            if (!r.get("aadhaar_number").matches("[0-9]{12}")) {
                return status("2", "Enter the 12-digit Aadhaar number");
            }
            if (loggedInToday(data, account)) {
                return status("1", "Logged in already today");
            }
            Store.list(data, "aeps_logins").put(new JSONObject().put("customer_id", account.getString("customer_id"))
                    .put("day", Store.today()).put("at", Store.now()).put("aadhaar_last4", r.get("aadhaar_number").substring(8))
                    .put("latitude", r.get("latitude")).put("longitude", r.get("longitude")));
            return status("1", "Daily login successful");
        }));

        // transfer_type 1: to the main wallet, 2: to the settlement bank account (the first AePS
        // beneficiary). Refused above the AePS balance. {status, message}.
        s.on(ApiUrls.AEPS_SETTLEMENT_TRANSFER, signedIn((r, account) -> {
            JSONArray banks = Store.filter(Store.list(data, "aeps_beneficiaries"), "customer_id", account.getString("customer_id"));
            if (!r.get("transfer_type").matches("[12]")) {
                return status("2", "Choose where to settle");
            }
            if (r.get("transfer_type").equals("2") && banks.length() == 0) {
                return status("2", "Add a bank account for settlement first");
            }
            return settle(data, account, money(r.get("amount")), r.get("transfer_type").equals("2") ? banks.getJSONObject(0) : null);
        }));
        s.on(ApiUrls.AEPS_BANK_SETTLEMENT_URL, signedIn((r, account) -> {
            JSONObject bank = Store.item(data, "aeps_beneficiaries", "id", r.get("beneficiary_id"));
            return bank == null || !bank.getString("customer_id").equals(account.getString("customer_id"))
                    ? status("2", "Beneficiary not found") : settle(data, account, money(r.get("amount")), bank);
        }));

        // Settlement beneficiaries: {status, message, beneficiaries:[{id, bene_name, account_number,
        // bank_name, ifsc, is_verified}]}; adding one: {status, message}.
        s.on(ApiUrls.AEPS_BENEFICIARIES_URL, signedIn((r, account) -> {
            JSONArray mine = Store.filter(Store.list(data, "aeps_beneficiaries"), "customer_id", account.getString("customer_id"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject b = mine.getJSONObject(i);
                out.put(Store.pick(b, "id", "account_number", "bank_name", "ifsc").put("bene_name", b.getString("ac_holder_name"))
                        .put("is_verified", b.optString("is_verified", "1")));
            }
            return new JSONObject(status("1", "")).put("beneficiaries", out).toString();
        }));
        s.on(ApiUrls.AEPS_ADD_BENEFICIARY_URL, signedIn((r, account) -> {
            String refusal = r.get("bene_name").trim().isEmpty() ? "Enter the account holder's name"
                    : !r.get("account_number").matches("[0-9]{9,18}") ? "Enter a valid account number"
                    : !r.get("ifsc").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}") ? "Enter a valid IFSC"
                    : Store.find(Store.filter(Store.list(data, "aeps_beneficiaries"), "customer_id", account.getString("customer_id")),
                    "account_number", r.get("account_number")) != null ? "This account is added already" : null;
            if (refusal != null) {
                return status("2", refusal);
            }
            JSONObject holder = Store.find(Store.filter(Store.list(data, "bank_account_holders"), "account_number", r.get("account_number")),
                    "ifsc", r.get("ifsc").toUpperCase());
            Store.list(data, "aeps_beneficiaries").put(new JSONObject().put("id", Store.nextId(data, "AB"))
                    .put("customer_id", account.getString("customer_id")).put("bank_name", r.get("bank_name").trim())
                    .put("account_number", r.get("account_number")).put("ifsc", r.get("ifsc").toUpperCase())
                    .put("ac_holder_name", r.get("bene_name").trim()).put("is_verified", holder != null ? "1" : "0"));
            return status("1", "Beneficiary added");
        }));

        s.on(ApiUrls.AEPS_BANK_LIST_URL, signedIn((r, account) -> banks(data, "ifsc")));

        // mode 1 balance enquiry, 2 mini statement, 3 cash withdrawal (the customer's bank pays the
        // amount into the AePS wallet, with the AePS commission). 4 asks for the daily login first.
        // {status, message, txn_id, balance?, statement?}.
        s.on(ApiUrls.AEPS_TRANSACTION_URL, signedIn((r, account) -> {
            if (!loggedInToday(data, account)) {
                return status("4", "Complete today's AePS login first");
            }
            String captureError = captureError(r.get("biometricData"));
            JSONObject holder = Store.find(Store.filter(Store.list(data, "aadhaar_accounts"), "aadhaar_number", r.get("aadhaar_number")),
                    "bank_id", r.get("bank_id"));
            String mode = r.get("mode");
            BigDecimal amount = money(r.get("amount"));
            String refusal = captureError != null ? captureError
                    : holder == null ? "No account is linked to this Aadhaar number at the bank"
                    : !mode.matches("[123]") ? "Unknown transaction"
                    : mode.equals("3") && (amount.signum() <= 0 || amount.compareTo(money(holder.getString("balance"))) > 0)
                    ? "Insufficient balance in the customer's account" : null;
            if (refusal != null) {
                return new JSONObject(status("2", refusal)).put("txn_id", "").toString();
            }
            String txnId = Store.nextId(data, "AEPS");
            if (mode.equals("3")) {
                holder.put("balance", text(money(holder.getString("balance")).subtract(amount)));
                Store.list(holder, "statement").put(new JSONObject().put("date", Store.today()).put("type", "DR")
                        .put("amount", text(amount)).put("narration", "AePS withdrawal " + txnId));
                Store.walletEntry(data, account, Store.AEPS, amount, BigDecimal.ZERO, "aeps", "Cash withdrawal " + txnId, txnId);
                BigDecimal commission = Store.percent(amount, data.optString("aeps_commission_percent", "0"));
                if (commission.signum() > 0) {
                    Store.walletEntry(data, account, Store.AEPS, commission, BigDecimal.ZERO, "commission", "AePS commission " + txnId, txnId);
                }
            }
            String[] names = {"Balance enquiry", "Mini statement", "Cash withdrawal"};
            Store.transaction(data, account, new JSONObject().put("txn_id", txnId).put("recharge_id", txnId).put("type", "aeps")
                    .put("service_id", "16").put("service", "AePS").put("operator_id", r.get("bank_id"))
                    .put("operator_name", names[Integer.parseInt(mode) - 1]).put("icon", "")
                    .put("number", "XXXXXXXX" + r.get("aadhaar_number").substring(8)).put("recharge_amount", text(mode.equals("3") ? amount : BigDecimal.ZERO))
                    .put("status", "1").put("operator_reference", Store.digits(12)).put("circle_id", "").put("circle_name", "")
                    .put("api_message", names[Integer.parseInt(mode) - 1] + " successful").put("customer_name", r.get("mobile")));
            JSONObject out = new JSONObject(status("1", names[Integer.parseInt(mode) - 1] + " successful"))
                    .put("txn_id", txnId).put("balance", holder.getString("balance"));
            if (mode.equals("2")) {
                JSONArray lines = Store.list(holder, "statement");
                JSONArray last = new JSONArray();
                for (int i = Math.max(0, lines.length() - 5); i < lines.length(); i++) {
                    last.put(lines.get(i));
                }
                out.put("statement", last);
            }
            return out.toString();
        }));

        // Deletes one of the user's settlement beneficiaries: {status, message}.
        s.on(ApiUrls.AEPS_BENEFICIARY_URL, signedIn((r, account) -> {
            JSONArray all = Store.list(data, "aeps_beneficiaries");
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (b.getString("id").equals(r.get("id")) && b.getString("customer_id").equals(account.getString("customer_id"))) {
                    all.remove(i);
                    return status("1", "Beneficiary deleted");
                }
            }
            return status("2", "Beneficiary not found");
        }));
    }

    private static String registerRemitter(JSONObject data, JSONObject account, String mobile, String name, String surname,
                                           String pincode) throws JSONException {
        JSONObject remitter = remitter(data, mobile);
        if (!mobile.matches("[6-9][0-9]{9}") || name.trim().isEmpty() || !pincode.matches("[0-9]{6}")) {
            return new JSONObject(status("2", "Enter the name, a 10-digit mobile and a 6-digit pincode")).put("data", new JSONObject()).toString();
        }
        if (remitter != null && remitter.optString("verified").equals("1")) {
            return new JSONObject(status("2", "Remitter is registered already")).put("data", new JSONObject()).toString();
        }
        if (remitter == null) {
            remitter = new JSONObject().put("mobile", mobile).put("limit", data.optString("remitter_monthly_limit", "25000"));
            Store.list(data, "remitters").put(remitter);
        }
        remitter.put("first_name", name.trim()).put("last_name", surname.trim())
                .put("pincode", pincode).put("verified", "0").put("registered_by", account.getString("customer_id"));
        return new JSONObject(status("1", "A code was sent to " + mobile))
                .put("data", new JSONObject().put("id", issueOtp(data, mobile, "remitter", mobile))).toString();
    }

    /** {status, message, banks:[{id, bank_name, <ifscKey>}]}. */
    private static String banks(JSONObject data, String ifscKey) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray banks = Store.list(data, "banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            out.put(new JSONObject().put("id", bank.getString("id")).put("bank_name", bank.getString("name"))
                    .put(ifscKey, bank.optString("ifsc_prefix") + "0000001").put("iin", bank.optString("iin")));
        }
        return new JSONObject(status("1", "")).put("banks", out).toString();
    }

    private static String addBeneficiary(JSONObject data, String mobile, StandInServer.Request r) throws JSONException {
        JSONObject remitter = remitter(data, mobile);
        String refusal = remitter == null || !remitter.optString("verified").equals("1") ? "Remitter is not verified"
                : r.get("bene_name").trim().isEmpty() ? "Enter the beneficiary's name"
                : !r.get("account_number").matches("[0-9]{9,18}") ? "Enter a valid account number"
                : !r.get("ifsc").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}") ? "Enter a valid IFSC"
                : findBeneficiary(data, mobile, r.get("account_number"), r.get("ifsc")) != null
                ? "This beneficiary is added already" : null;
        if (refusal != null) {
            return status("2", refusal);
        }
        Store.list(data, "beneficiaries").put(new JSONObject().put("id", Store.nextId(data, "BEN"))
                .put("remitter_mobile", remitter.getString("mobile")).put("bene_name", r.get("bene_name").trim())
                .put("account_number", r.get("account_number")).put("ifsc", r.get("ifsc").toUpperCase())
                .put("bank", r.get("bank_name").trim()).put("bene_mobile", r.get("bene_mobile")));
        return status("1", "Beneficiary added");
    }

    /** {status, message:{charges}}, or {status 2, message text} for an amount out of range. */
    private static String chargesReply(BigDecimal amount) throws JSONException {
        if (amount.compareTo(MIN) < 0 || amount.compareTo(MAX) > 0) {
            return status("2", "Transfer between " + text(MIN) + " and " + text(MAX));
        }
        return new JSONObject().put("status", "1").put("message", new JSONObject().put("charges", text(charges(amount)))).toString();
    }

    /**
     * A transfer from the DMT wallet (amount plus charges) to the remitter's beneficiary, within
     * the remitter's monthly limit: {status (1 done, 2 refused), message, txn_id, bank_reference}.
     */
    private static String transfer(JSONObject data, JSONObject account, String mobile, JSONObject beneficiary,
                                   StandInServer.Request r) throws JSONException {
        JSONObject remitter = remitter(data, mobile);
        BigDecimal amount = money(r.get("amount"));
        BigDecimal fee = charges(amount);
        String refusal = remitter == null || !remitter.optString("verified").equals("1") ? "Remitter is not verified"
                : beneficiary == null ? "Beneficiary not found"
                : !r.get("mode").matches("IMPS|NEFT") ? "Choose IMPS or NEFT"
                : amount.compareTo(MIN) < 0 || amount.compareTo(MAX) > 0 ? "Transfer between " + text(MIN) + " and " + text(MAX)
                : amount.compareTo(money(remitter.getString("limit")).subtract(consumed(data, remitter))) > 0
                ? "The remitter's monthly limit left is " + text(money(remitter.getString("limit")).subtract(consumed(data, remitter)))
                : amount.add(fee).compareTo(Store.balance(account, Store.DMT)) > 0 ? "Insufficient DMT balance" : null;
        if (refusal != null) {
            return new JSONObject(status("2", refusal)).put("txn_id", "").put("bank_reference", "").toString();
        }
        String txnId = Store.nextId(data, "DMT");
        String reference = Store.digits(12);
        Store.walletEntry(data, account, Store.DMT, BigDecimal.ZERO, amount, "dmt", "Transfer to " + beneficiary.getString("bene_name"), txnId);
        Store.walletEntry(data, account, Store.DMT, BigDecimal.ZERO, fee, "dmt_charge", "Transfer charges " + txnId, txnId);
        Store.transaction(data, account, new JSONObject()
                .put("txn_id", txnId).put("recharge_id", txnId).put("type", "dmt").put("service_id", "9").put("service", "Money Transfer")
                .put("operator_id", "").put("operator_name", beneficiary.getString("bank")).put("icon", "")
                .put("number", beneficiary.getString("account_number")).put("recharge_amount", text(amount)).put("status", "1")
                .put("operator_reference", reference).put("circle_id", "").put("circle_name", "")
                .put("api_message", "Transfer successful").put("customer_name", beneficiary.getString("bene_name"))
                .put("optional1", r.get("mode")).put("optional2", beneficiary.getString("ifsc"))
                .put("optional3", remitter.getString("mobile")).put("optional4", text(fee))
                .put("remitter_mobile", remitter.getString("mobile")).put("charges", text(fee)).put("bank_name", beneficiary.getString("bank"))
                .put("remark", r.get("remark")));
        return new JSONObject(status("1", "Transfer successful")).put("txn_id", txnId).put("bank_reference", reference).toString();
    }

    /** Why a fingerprint capture (the RD service's JSON) cannot be used, or null. */
    private static String captureError(String biometricData) {
        JSONObject capture;
        try {
            capture = new JSONObject(biometricData);
        } catch (JSONException e) {
            return "No fingerprint capture";
        }
        String error = capture.optString("errCode", "");
        if (!error.isEmpty() && !error.equals("0")) {
            return "Capture failed: " + capture.optString("errInfo", error);
        }
        return capture.optString("pidData").isEmpty() ? "No fingerprint capture" : null;
    }

    /** Moves AePS balance to the bank account (or, with none, to the main wallet): {status, message}. */
    private static String settle(JSONObject data, JSONObject account, BigDecimal amount, JSONObject bank) throws JSONException {
        if (amount.signum() <= 0) {
            return status("2", "Enter a valid amount");
        }
        if (amount.compareTo(Store.balance(account, Store.AEPS)) > 0) {
            return status("2", "Insufficient AePS balance");
        }
        String txnId = Store.nextId(data, "SET");
        String to = bank != null ? bank.getString("bank_name") + " " + bank.getString("account_number") : "main wallet";
        Store.walletEntry(data, account, Store.AEPS, BigDecimal.ZERO, amount, "settlement", "Settlement to " + to, txnId);
        if (bank == null) {
            Store.walletEntry(data, account, Store.MAIN, amount, BigDecimal.ZERO, "settlement", "Settlement from AePS", txnId);
        }
        Store.list(data, "settlements").put(new JSONObject().put("txn_id", txnId).put("customer_id", account.getString("customer_id"))
                .put("amount", text(amount)).put("to", to).put("created_at", Store.now()));
        return status("1", "Settlement of " + text(amount) + " to " + to + " done");
    }

    /** "Active", "Requested" or "Not requested" for request type 1 (DMT) or 2 (AePS). */
    private static String activation(JSONObject account, String type) throws JSONException {
        if (account.optString(type.equals("1") ? "money_transfer_status" : "aeps_status").equals("1")) {
            return "Active";
        }
        return Store.map(account, "activation_requests").has(type) ? "Requested" : "Not requested";
    }

    private static boolean loggedInToday(JSONObject data, JSONObject account) throws JSONException {
        JSONArray mine = Store.filter(Store.list(data, "aeps_logins"), "customer_id", account.getString("customer_id"));
        return Store.find(mine, "day", Store.today()) != null;
    }

    /** Transfer charges: 1% of the amount, at least 10. */
    static BigDecimal charges(BigDecimal amount) {
        return Store.percent(amount, "1").max(BigDecimal.TEN);
    }

    private static JSONObject remitter(JSONObject data, String mobile) throws JSONException {
        return Store.item(data, "remitters", "mobile", mobile);
    }

    private static JSONArray beneficiaries(JSONObject data, String mobile) throws JSONException {
        return Store.filter(Store.list(data, "beneficiaries"), "remitter_mobile", mobile);
    }

    private static JSONObject findBeneficiary(JSONObject data, String mobile, String accountNumber, String ifsc) throws JSONException {
        JSONArray list = Store.filter(beneficiaries(data, mobile), "account_number", accountNumber);
        return Store.find(list, "ifsc", ifsc.toUpperCase());
    }

    /** What the remitter sent this month. */
    private static BigDecimal consumed(JSONObject data, JSONObject remitter) throws JSONException {
        JSONArray sent = Store.filter(Store.list(data, "transactions"), "remitter_mobile", remitter.getString("mobile"));
        String monthStart = LocalDate.now().withDayOfMonth(1).format(Store.DAY);
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject txn = sent.getJSONObject(i);
            if (txn.optString("status").equals("1") && Store.between(txn.getString("recharge_date"), monthStart, "")) {
                total = total.add(money(txn.getString("recharge_amount")));
            }
        }
        return total;
    }

    /** Does what a checked code was sent for: deletes the beneficiary or verifies the remitter. */
    private static String useOtp(JSONObject data, JSONObject otp) throws JSONException {
        switch (otp.getString("purpose")) {
            case "delete_beneficiary":
                JSONArray all = Store.list(data, "beneficiaries");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("id").equals(otp.getString("target"))) {
                        all.remove(i);
                        return status("1", "Beneficiary deleted");
                    }
                }
                return status("2", "Beneficiary not found");
            case "remitter":
                JSONObject remitter = remitter(data, otp.getString("target"));
                if (remitter != null) {
                    remitter.put("verified", "1");
                }
                return status("1", "Mobile number verified");
            default:
                return status("1", "Verified");
        }
    }

    /** Sends a 6-digit code to the mobile for the purpose and target; returns its reference. */
    private static String issueOtp(JSONObject data, String mobile, String purpose, String target) throws JSONException {
        return issueOtp(data, Store.nextId(data, "OTP"), mobile, purpose, target);
    }

    private static String issueOtp(JSONObject data, String ref, String mobile, String purpose, String target) throws JSONException {
        String code = Store.digits(6);
        Store.map(data, "otps").put(ref, new JSONObject().put("code", code).put("purpose", purpose).put("target", target));
        Store.message(data, mobile, "Your verification code is " + code);
        return ref;
    }

    /** The code's record if the code is the one sent under the reference (for the purpose, if given); it is used up. */
    private static JSONObject takeOtp(JSONObject data, String ref, String code, String purpose) throws JSONException {
        JSONObject otps = Store.map(data, "otps");
        JSONObject otp = otps.optJSONObject(ref);
        if (otp == null || code.isEmpty() || !otp.getString("code").equals(code)
                || (purpose != null && !otp.getString("purpose").equals(purpose))) {
            return null;
        }
        otps.remove(ref);
        return otp;
    }
}
