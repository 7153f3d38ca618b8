/*
 * Part of the stand-in for the app's server (see StandInServer): settings and the distributor's
 * screens — company banks, the user's banks (add and edit), disputes against recorded
 * transactions, commission packages (list, create, rows, update, slabs, my commission), pincode
 * lookup, self and member registration, and fund transfer between a distributor and its members.
 */
package server;

import static server.Store.money;
import static server.Store.signedIn;
import static server.Store.text;

import app.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

final class Settings {

    private Settings() {
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        s.on(ApiUrls.BANK_DETAILS, signedIn((r, account) -> Store.pickAll(Store.list(data, "company_banks"),
                "name", "account_number", "ac_holder_name", "ac_type", "branch", "ifsc", "icon").toString()));
        s.on(ApiUrls.BANK_LIST, signedIn((r, account) -> Store.pickAll(Store.list(data, "banks"), "id", "name").toString()));

        // Bare 1 added or changed, 2 refused (unknown bank, malformed details, account number on
        // file already, or an id that is not the user's bank).
        s.on(ApiUrls.ADD_BANK, signedIn((r, account) -> {
            String customerId = account.getString("customer_id");
            JSONArray mine = Store.filter(Store.list(data, "customer_banks"), "customer_id", customerId);
            if (Store.item(data, "banks", "id", r.get("bank_id")) == null || r.get("ac_holder_name").isEmpty()
                    || !r.get("account_number").matches("[0-9]{9,18}") || !r.get("ifsc").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")
                    || !r.get("mobile_number").matches("[6-9][0-9]{9}") || !r.get("ac_type").matches("[012]")) {
                return "2";
            }
            JSONObject same = Store.find(mine, "account_number", r.get("account_number"));
            JSONObject bank;
            if (r.get("id").isEmpty()) {
                if (same != null) {
                    return "2";
                }
                bank = new JSONObject().put("id", Store.nextId(data, "CB")).put("customer_id", customerId);
                Store.list(data, "customer_banks").put(bank);
            } else {
                bank = Store.find(mine, "id", r.get("id"));
                if (bank == null || (same != null && same != bank)) {
                    return "2";
                }
            }
            for (String key : new String[]{"bank_id", "ac_holder_name", "account_number", "ac_type", "branch", "mobile_number"}) {
                bank.put(key, r.get(key));
            }
            bank.put("ifsc", r.get("ifsc").toUpperCase());
            return "1";
        }));

        s.on(ApiUrls.DISPUTE_REASONS, signedIn((r, account) -> Store.pickAll(Store.list(data, "dispute_reasons"), "id", "comment").toString()));

        // Bare 1 when the id is one of the user's transactions of the kind (dispute_type 2: money
        // transfer, else recharge), 2 otherwise.
        s.on(ApiUrls.VALIDATE_DISPUTE_TXN, signedIn((r, account) -> disputable(data, account, r) == null ? "2" : "1"));

        // {status, message, complaint_no}; one open complaint per transaction.
        s.on(ApiUrls.REGISTER_DISPUTE, signedIn((r, account) -> {
            JSONObject txn = disputable(data, account, r);
            String refusal = txn == null ? "Transaction id is not valid"
                    : r.get("complaint").trim().isEmpty() ? "Please enter your complaint" : null;
            JSONArray disputes = Store.list(data, "disputes");
            JSONObject open = txn == null ? null : Store.find(disputes, "txn_id", txn.getString("txn_id"));
            if (refusal == null && open != null && !open.getString("status").equals("3")) {
                refusal = "Complaint " + open.getString("complaint_no") + " is already open for this transaction";
            }
            if (refusal != null) {
                return new JSONObject(Store.status("2", refusal)).put("complaint_no", "").toString();
            }
            String complaintNo = Store.nextId(data, "CMP");
            disputes.put(new JSONObject().put("dispute_id", complaintNo.substring(3)).put("complaint_no", complaintNo)
                    .put("customer_id", account.getString("customer_id")).put("txn_id", txn.getString("txn_id"))
                    .put("number", txn.optString("number")).put("dispute_type", r.get("dispute_type").equals("2") ? "2" : "1")
                    .put("comment", r.get("complaint").trim()).put("reason", r.get("reason"))
                    .put("status", "1").put("admin_remark", "").put("dispute_date", Store.now()));
            return new JSONObject(Store.status("1", "Complaint registered")).put("complaint_no", complaintNo).toString();
        }));

        // The user's complaints of the kind, newest first; status 1 pending, 2 in progress, 3 resolved.
        s.on(ApiUrls.DISPUTE_LIST, signedIn((r, account) -> {
            String type = r.get("dispute_type").equals("2") ? "2" : "1";
            JSONArray mine = Store.filter(Store.list(data, "disputes"), "customer_id", account.getString("customer_id"));
            JSONArray out = new JSONArray();
            for (int i = mine.length() - 1; i >= 0; i--) {
                JSONObject dispute = mine.getJSONObject(i);
                if (dispute.getString("dispute_type").equals(type)) {
                    // A money-transfer complaint names its transaction id, a recharge its number.
                    out.put(Store.pick(dispute, "dispute_id", "comment", "status", "admin_remark", "dispute_date", "complaint_no",
                            type.equals("2") ? "txn_id" : "number"));
                }
            }
            return out.toString();
        }));

        // {status, district, state, taluka, city}; city is the district.
        s.on(ApiUrls.PINCODE_LOOKUP, r -> {
            JSONObject place = Store.item(data, "pincodes", "pincode", r.get("pincode").trim());
            return place == null
                    ? new JSONObject(Store.status("2", "Invalid pincode")).put("district", "").put("state", "").put("taluka", "").put("city", "").toString()
                    : new JSONObject(Store.status("1", "")).put("district", place.getString("district"))
                    .put("state", place.getString("state")).put("taluka", place.optString("taluka"))
                    .put("city", place.getString("district")).toString();
        });

        // Bare 1 registered (password and PIN sent to the mobile), 3 mobile registered already, 2 refused.
        s.on(ApiUrls.SELF_REGISTRATION, r -> {
            String refusal = registrationRefusal(s, r);
            if (refusal != null) {
                return refusal;
            }
            JSONObject pack = defaultPackage(data, r.get("customer_type"));
            register(data, r, null, pack == null ? "" : pack.getString("id"));
            return "1";
        });

        // A distributor registers a member under itself with one of its packages: bare 1, 3, 2 as above.
        s.on(ApiUrls.MEMBER_REGISTRATION, signedIn((r, account) -> {
            String refusal = registrationRefusal(s, r);
            if (refusal != null) {
                return refusal;
            }
            JSONObject pack = Store.item(data, "packages", "id", r.get("package_id"));
            if (!isDistributor(account) || pack == null || !usable(pack, account, r.get("customer_type"))) {
                return "2";
            }
            register(data, r, account, pack.getString("id"));
            return "1";
        }));

        // The packages a distributor may give a member of the type: [{id, package_name}].
        s.on(ApiUrls.GET_PACKAGES, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray packages = Store.list(data, "packages");
            for (int i = 0; i < packages.length(); i++) {
                if (usable(packages.getJSONObject(i), account, r.get("type"))) {
                    out.put(Store.pick(packages.getJSONObject(i), "id", "package_name"));
                }
            }
            return out.toString();
        }));

        // The commission a member gets under a package the distributor may give: {commission_type, commission, is_percent}.
        s.on(ApiUrls.PACKAGE_COMMISSION, signedIn((r, account) -> {
            JSONObject pack = Store.item(data, "packages", "id", r.get("package_id"));
            return pack == null || !usable(pack, account, pack.getString("customer_type")) ? "{}" : commission(pack).toString();
        }));

        // The distributor's own packages: [{id, package_name, customer_type}].
        s.on(ApiUrls.PACKAGES, signedIn((r, account) -> Store.pickAll(Store.filter(Store.list(data, "packages"),
                "owner_id", account.getString("customer_id")), "id", "package_name", "customer_type").toString()));

        // Create (or rename, with package_id) a package: bare 1 saved, 3 the name is taken, 2 refused.
        // A new package starts with the owner's own rows (so the owner earns nothing above it until edited).
        s.on(ApiUrls.SAVE_PACKAGE, signedIn((r, account) -> {
            String name = r.get("package_name").trim();
            String type = r.get("customer_type");
            String owner = account.getString("customer_id");
            JSONArray own = Store.filter(Store.list(data, "packages"), "owner_id", owner);
            if (!isDistributor(account) || name.isEmpty() || !type.matches("[456]")) {
                return "2";
            }
            JSONObject same = Store.find(own, "package_name", name);
            JSONObject pack = r.get("package_id").isEmpty() ? null : Store.find(own, "id", r.get("package_id"));
            if (same != null && same != pack) {
                return "3";
            }
            if (!r.get("package_id").isEmpty()) {
                if (pack == null) {
                    return "2";
                }
                pack.put("package_name", name).put("customer_type", type);
                return "1";
            }
            JSONArray details = new JSONArray();
            JSONObject mine = Store.item(data, "packages", "id", account.optString("package_id"));
            JSONArray rows = mine == null ? new JSONArray() : Store.list(mine, "details");
            for (int i = 0; i < rows.length(); i++) {
                details.put(new JSONObject(rows.getJSONObject(i).toString()).put("details_id", Store.nextId(data, "")));
            }
            Store.list(data, "packages").put(new JSONObject().put("id", Store.nextId(data, "PK")).put("package_name", name)
                    .put("customer_type", type).put("owner_id", owner).put("details", details));
            return "1";
        }));

        // A package's rows by service: [{service_id, service_name, image, details:[{details_id,
        // operator_name, image, status, type, is_flat_percent, commission_surcharge}]}].
        s.on(ApiUrls.PACKAGE_DETAILS, signedIn((r, account) -> {
            JSONObject pack = Store.item(data, "packages", "id", r.get("package_id"));
            JSONArray out = new JSONArray();
            if (pack == null || !pack.getString("owner_id").equals(account.getString("customer_id"))) {
                return out.toString();
            }
            JSONArray rows = Store.list(pack, "details");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject operator = Recharge.operator(data, row.getString("operator_id"));
                if (operator == null) {
                    continue;
                }
                JSONObject group = Store.find(out, "service_id", operator.getString("service_id"));
                if (group == null) {
                    JSONObject service = Store.item(data, "services", "service_id", operator.getString("service_id"));
                    group = new JSONObject().put("service_id", operator.getString("service_id"))
                            .put("service_name", service == null ? "Service " + operator.getString("service_id") : service.getString("service"))
                            .put("image", service == null ? "" : service.getString("image")).put("details", new JSONArray());
                    out.put(group);
                }
                group.getJSONArray("details").put(Store.pick(row, "details_id", "status", "type", "is_flat_percent", "commission_surcharge")
                        .put("operator_name", operator.getString("operator_name")).put("image", operator.getString("icon")));
            }
            return out.toString();
        }));

        // package_list [{details_id, status, commission_surcharge, type, is_flat_percent}] of the
        // user's own packages: bare 1 changed, 2 refused (nothing changes then).
        s.on(ApiUrls.UPDATE_PACKAGE_URL, signedIn((r, account) -> {
            JSONArray changes;
            try {
                changes = new JSONArray(r.get("package_list"));
            } catch (JSONException e) {
                return "2";
            }
            JSONArray own = Store.filter(Store.list(data, "packages"), "owner_id", account.getString("customer_id"));
            JSONObject[] rows = new JSONObject[changes.length()];
            for (int i = 0; i < changes.length(); i++) {
                JSONObject change = changes.getJSONObject(i);
                for (int p = 0; p < own.length() && rows[i] == null; p++) {
                    rows[i] = Store.find(Store.list(own.getJSONObject(p), "details"), "details_id", change.optString("details_id"));
                }
                if (rows[i] == null || !change.optString("status").matches("[12]") || !change.optString("type").matches("[12]")
                        || !change.optString("is_flat_percent").matches("[12]") || money(change.optString("commission_surcharge")).signum() < 0) {
                    return "2";
                }
            }
            for (int i = 0; i < rows.length; i++) {
                JSONObject change = changes.getJSONObject(i);
                for (String key : new String[]{"status", "commission_surcharge", "type", "is_flat_percent"}) {
                    rows[i].put(key, change.getString(key));
                }
            }
            return "1";
        }));

        // The user's own commission rows.
        s.on(ApiUrls.MY_COMMISSION, signedIn((r, account) -> {
            JSONObject pack = Store.item(data, "packages", "id", account.optString("package_id"));
            JSONArray out = new JSONArray();
            JSONArray rows = pack == null ? new JSONArray() : Store.list(pack, "details");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject operator = Recharge.operator(data, row.getString("operator_id"));
                if (operator == null || !row.optString("status").equals("1")) {
                    continue;
                }
                JSONObject service = Store.item(data, "services", "service_id", operator.getString("service_id"));
                out.put(new JSONObject().put("details_id", row.getString("details_id"))
                        .put("operator_name", operator.getString("operator_name"))
                        .put("service_type", service == null ? "Other" : service.getString("service"))
                        .put("commission_surcharge", row.getString("commission_surcharge"))
                        .put("is_surcharge", row.getString("type")).put("is_flat", row.getString("is_flat_percent"))
                        .put("operator_id", operator.getString("operator_id")).put("operator_image", operator.getString("icon"))
                        .put("service_id", operator.getString("service_id")));
            }
            return out.toString();
        }));

        // The slabs of one of the user's rows: [{from_amount, to_amount, commission_surcharge, type, is_flat_percent}].
        s.on(ApiUrls.COMMISSION_DETAILS, signedIn((r, account) -> {
            JSONObject pack = Store.item(data, "packages", "id", account.optString("package_id"));
            JSONObject row = pack == null ? null : Store.find(Store.list(pack, "details"), "details_id", r.get("details_id"));
            return row == null ? "[]" : Store.pickAll(Store.list(row, "slabs"),
                    "from_amount", "to_amount", "commission_surcharge", "type", "is_flat_percent").toString();
        }));

        // transfer_type 1 credits the member from the distributor's wallet, 2 takes it back;
        // with_commission 1 adds the member's transfer commission. Bare 1 done, 3 the paying wallet
        // is short, 2 refused.
        s.on(ApiUrls.FUND_TRANSFER, signedIn((r, account) -> {
            JSONObject member = s.accountById(r.get("member_id"));
            BigDecimal amount = money(r.get("amount"));
            if (member == null || !member.optString("parent_id").equals(account.getString("customer_id"))
                    || amount.signum() <= 0 || !r.get("transfer_type").matches("[12]")) {
                return "2";
            }
            if (r.get("with_commission").equals("1") && r.get("transfer_type").equals("1")
                    && member.optString("commission_type").equals("2")) {
                amount = amount.add(member.optString("is_percent").equals("1")
                        ? Store.percent(amount, member.optString("commission", "0")) : money(member.optString("commission", "0")));
            }
            boolean credit = r.get("transfer_type").equals("1");
            JSONObject from = credit ? account : member;
            JSONObject to = credit ? member : account;
            if (amount.compareTo(Store.balance(from, Store.MAIN)) > 0) {
                return "3";
            }
            String txnId = Store.nextId(data, "FT");
            String remark = r.get("remark").trim();
            Store.walletEntry(data, from, Store.MAIN, BigDecimal.ZERO, amount, "transfer_out",
                    "Transfer to " + to.getString("customer_id") + (remark.isEmpty() ? "" : ": " + remark), txnId);
            Store.walletEntry(data, to, Store.MAIN, amount, BigDecimal.ZERO, "transfer_in",
                    "Transfer from " + from.getString("customer_id") + (remark.isEmpty() ? "" : ": " + remark), txnId);
            Store.list(data, "fund_transfers").put(new JSONObject().put("txn_id", txnId)
                    .put("from_id", from.getString("customer_id")).put("to_id", to.getString("customer_id"))
                    .put("amount", text(amount)).put("remark", remark).put("created_at", Store.now()));
            return "1";
        }));
    }

    static boolean isDistributor(JSONObject account) {
        return account.optString("customer_type").matches("[45]");
    }

    /** A package the account may give a member of the type: its own, or the company's (no owner). */
    private static boolean usable(JSONObject pack, JSONObject account, String type) throws JSONException {
        String owner = pack.optString("owner_id");
        return isDistributor(account) && pack.getString("customer_type").equals(type)
                && (owner.isEmpty() || owner.equals(account.getString("customer_id")));
    }

    /** A package's member commission (commission_type 1 commission, 2 surcharge); none set: no commission. */
    private static JSONObject commission(JSONObject pack) throws JSONException {
        return new JSONObject().put("commission_type", pack.optString("commission_type", "1"))
                .put("commission", pack.optString("commission", "0")).put("is_percent", pack.optString("is_percent", "1"));
    }

    private static JSONObject defaultPackage(JSONObject data, String type) throws JSONException {
        JSONArray packages = Store.filter(Store.list(data, "packages"), "customer_type", type);
        return packages.length() == 0 ? null : Store.find(packages, "owner_id", "");
    }

    /** The user's transaction a complaint may name (dispute_type 2 money transfer, else recharge), or null. */
    private static JSONObject disputable(JSONObject data, JSONObject account, StandInServer.Request r) throws JSONException {
        JSONObject txn = Store.item(data, "transactions", "txn_id", r.get("txn_id").trim());
        String type = r.get("dispute_type").equals("2") ? "dmt" : "recharge";
        return txn != null && txn.getString("customer_id").equals(account.getString("customer_id"))
                && txn.optString("type").equals(type) ? txn : null;
    }

    private static String registrationRefusal(StandInServer s, StandInServer.Request r) throws Exception {
        if (!r.get("mobile").matches("[6-9][0-9]{9}") || r.get("first_name").trim().isEmpty()
                || !r.get("customer_type").matches("[456]")) {
            return "2";
        }
        return s.accountBy("mobile", r.get("mobile")) != null ? "3" : null;
    }

    private static void register(JSONObject data, StandInServer.Request r, JSONObject parent, String packageId) throws JSONException {
        JSONObject account = Accounts.newAccount(data, r.get("customer_type"), r.get("first_name").trim(), r.get("last_name").trim(),
                r.get("mobile"), r.get("email").trim(), parent);
        JSONObject pack = Store.item(data, "packages", "id", packageId);
        JSONObject given = commission(pack == null ? new JSONObject() : pack);
        account.put("package_id", packageId).put("commission_type", given.getString("commission_type"))
                .put("commission", given.getString("commission")).put("is_percent", given.getString("is_percent"));
        for (String key : new String[]{"business_name", "date_of_birth", "pincode", "district", "state", "refer_code"}) {
            account.put(key, r.get(key).trim());
        }
    }
}
