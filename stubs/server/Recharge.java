/*
 * Part of the stand-in for the app's server (see StandInServer): recharge and bill payment —
 * operators and their form, number lookup, circles, plans and offers, the select lists (billing
 * units, states, VIP numbers, set-top boxes, box packages, OTT plans), promo codes, customer care,
 * the bill fetch and the submit, which debits the wallet and records the transaction and the
 * commission it earns.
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

final class Recharge {

    private Recharge() {
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        // Bare 1 when the service has no operator; else [{operator_id, operator_name, icon}].
        s.on(ApiUrls.OPERATOR_LIST, signedIn((r, account) -> operators(data, r.get("service_id"), "")));
        s.on(ApiUrls.OPERATORS_URL, signedIn((r, account) -> operators(data, r.get("service_id"), r.get("state_id"))));

        s.on(ApiUrls.OPERATOR_DETAILS, signedIn((r, account) -> {
            JSONObject operator = operator(data, r.get("operator_id"));
            if (operator == null) {
                return status("2", "Operator not found");
            }
            JSONObject out = Store.pick(operator, "operator_id", "operator_name", "operator_code", "service_id", "icon",
                    "has_plan", "has_roffer", "has_promo", "has_bill", "status", "parameters", "services", "amount_editable");
            for (String optional : new String[]{"plan_sheet", "operator_remark", "amount_remark", "number_remark",
                    "customer_care", "charges"}) {
                if (operator.has(optional)) {
                    out.put(optional, operator.get(optional));
                }
            }
            return out.toString();
        }));

        // Recent recharges of the account for the service, newest first.
        s.on(ApiUrls.SERVICE_CONFIG, signedIn((r, account) -> {
            JSONArray mine = Store.filter(Store.list(data, "transactions"), "customer_id", account.getString("customer_id"));
            JSONArray out = new JSONArray();
            for (int i = mine.length() - 1; i >= 0 && out.length() < 10; i--) {
                JSONObject txn = mine.getJSONObject(i);
                if (txn.optString("service_id").equals(r.get("service_type"))) {
                    out.put(Store.pick(txn, "operator_id", "operator_name", "number", "recharge_amount", "recharge_date",
                            "status", "recharge_id", "icon"));
                }
            }
            return out.toString();
        }));

        // Bare 1 for a number that is not a mobile number, 0 when no operator serves its prefix;
        // else {operator_id, operator_name, circle_id, circle_name}.
        s.on(ApiUrls.NUMBER_LOOKUP, signedIn((r, account) -> {
            String number = r.get("number");
            if (!number.matches("[6-9][0-9]{9}")) {
                return "1";
            }
            JSONArray prefixes = Store.list(data, "number_prefixes");
            for (int i = 0; i < prefixes.length(); i++) {
                JSONObject prefix = prefixes.getJSONObject(i);
                JSONObject operator = operator(data, prefix.getString("operator_id"));
                if (number.startsWith(prefix.getString("prefix")) && operator != null
                        && (r.get("service_type").isEmpty() || operator.getString("service_id").equals(r.get("service_type")))) {
                    JSONObject circle = Store.item(data, "circles", "id", prefix.getString("circle_id"));
                    return new JSONObject()
                            .put("operator_id", operator.getString("operator_id"))
                            .put("operator_name", operator.getString("operator_name"))
                            .put("circle_id", prefix.getString("circle_id"))
                            .put("circle_name", circle == null ? "" : circle.getString("name"))
                            .toString();
                }
            }
            return "0";
        }));

        s.on(ApiUrls.SERVICE_REQUEST_URL, signedIn((r, account) -> Store.pickAll(Store.list(data, "circles"), "id", "name").toString()));

        // Plans of the operator for the circle (a plan without a circle is offered everywhere).
        s.on(ApiUrls.PLANS_URL, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray plans = Store.filter(Store.list(data, "plans"), "operator_id", r.get("operator_id"));
            for (int i = 0; i < plans.length(); i++) {
                String circle = plans.getJSONObject(i).optString("circle_id");
                if (circle.isEmpty() || r.get("circle_id").isEmpty() || circle.equals(r.get("circle_id"))) {
                    out.put(Store.pick(plans.getJSONObject(i), "amount", "description"));
                }
            }
            return out.toString();
        }));
        s.on(ApiUrls.ROFFER_URL, signedIn((r, account) -> r.get("number").isEmpty() ? "[]"
                : Store.pickAll(Store.filter(Store.list(data, "roffers"), "operator_id", r.get("operator_id")),
                "amount", "description").toString()));

        s.on(ApiUrls.PACKAGE_LIST, signedIn((r, account) -> Store.pickAll(Store.filter(Store.list(data, "box_packages"),
                "box_id", r.get("box_id")), "package_name", "amount", "description", "package_key").toString()));
        s.on(ApiUrls.SET_TOP_BOXES_URL, signedIn((r, account) -> Store.pickAll(Store.filter(Store.list(data, "set_top_boxes"),
                "operator_id", r.get("operator_id")), "id", "name", "description").toString()));
        s.on(ApiUrls.BILLING_UNITS_URL, signedIn((r, account) -> Store.pickAll(Store.list(data, "billing_units"), "bu", "name").toString()));
        s.on(ApiUrls.STATES_URL, signedIn((r, account) -> Store.pickAll(Store.list(data, "states"), "id", "name").toString()));
        s.on(ApiUrls.VIP_NUMBERS_URL, signedIn((r, account) -> Store.pickAll(Store.list(data, "vip_numbers"),
                "id", "number", "amount", "discount").toString()));

        s.on(ApiUrls.OTT_PLANS_URL, signedIn((r, account) -> {
            JSONArray plans = Store.pickAll(Store.filter(Store.list(data, "ott_plans"), "operator_id", r.get("operator_id")),
                    "plan_id", "planCode", "duration", "duration_in_days", "amount");
            return new JSONObject().put("status", plans.length() > 0 ? "1" : "2")
                    .put("message", plans.length() > 0 ? "" : "No plans for this operator").put("data", plans).toString();
        }));

        // The codes the account can still use.
        s.on(ApiUrls.PROMOCODES_URL, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray promos = Store.list(data, "promocodes");
            for (int i = 0; i < promos.length(); i++) {
                JSONObject promo = promos.getJSONObject(i);
                if (promoRefusal(data, account, promo, null, null) == null) {
                    out.put(Store.pick(promo, "promocode_id", "promocode", "description", "min_amount", "is_for_first_recharge",
                            "number_of_times", "cashback", "cashback_type", "operators"));
                }
            }
            return out.toString();
        }));

        s.on(ApiUrls.DTH_CUSTOMER_CARE, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray operators = Store.list(data, "operators");
            for (int i = 0; i < operators.length(); i++) {
                JSONObject operator = operators.getJSONObject(i);
                if (operator.has("care_number")) {
                    out.put(Store.pick(operator, "operator_id", "operator_name", "care_number", "icon"));
                }
            }
            return out.toString();
        }));

        // The DTH subscriber id registered to a mobile number with the operator.
        s.on(ApiUrls.DTH_INFO_URL, signedIn((r, account) -> {
            JSONArray subscribers = Store.filter(Store.list(data, "dth_customers"), "mobile", r.get("mobile"));
            JSONObject subscriber = Store.find(subscribers, "operator_id", r.get("operator_id"));
            JSONObject operator = operator(data, r.get("operator_id"));
            boolean found = subscriber != null && operator != null;
            return new JSONObject().put("status", found ? "1" : "2")
                    .put("message", found ? "Subscriber found" : "No subscriber is registered with this mobile number")
                    .put("operator_id", found ? operator.getString("operator_id") : "")
                    .put("operator_name", found ? operator.getString("operator_name") : "")
                    .put("customer_number", found ? subscriber.getString("customer_number") : "")
                    .toString();
        }));

        // A refresh signal for a box that has a successful recharge with the operator.
        s.on(ApiUrls.HEAVY_REFRESH_URL, signedIn((r, account) -> {
            if (lastPaid(data, r.get("operator_id"), r.get("number"), "") == null) {
                return status("2", "No active subscription found for " + r.get("number"));
            }
            Store.list(data, "heavy_refreshes").put(new JSONObject().put("customer_id", account.getString("customer_id"))
                    .put("operator_id", r.get("operator_id")).put("number", r.get("number")).put("at", Store.now()));
            return status("1", "Refresh signal sent to " + r.get("number") + ". Keep the box on for 30 minutes.");
        }));

        // {status, message, bill:{customer_name, bill_number, bill_date, due_date, amount}}.
        s.on(ApiUrls.BILL_FETCH_URL, signedIn((r, account) -> {
            JSONObject operator = operator(data, r.get("operator_id"));
            if (operator == null || !operator.optString("has_bill").equals("1")) {
                return new JSONObject(status("2", "This operator has no bills")).put("bill", new JSONObject()).toString();
            }
            JSONObject bill = bill(data, operator, r.get("number"));
            return bill == null
                    ? new JSONObject(status("2", "No bill is due for " + r.get("number"))).put("bill", new JSONObject()).toString()
                    : new JSONObject(status("1", "Bill fetched")).put("bill", bill).toString();
        }));

        // {status (1 done, 2 refused), message, txn_id}.
        s.on(ApiUrls.SERVICE_SUBMIT_URL, signedIn((r, account) -> submit(data, r, account)));
    }

    static JSONObject operator(JSONObject data, String id) throws JSONException {
        return Store.item(data, "operators", "operator_id", id);
    }

    private static String operators(JSONObject data, String serviceId, String stateId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray operators = Store.filter(Store.list(data, "operators"), "service_id", serviceId);
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            if (stateId.isEmpty() || !operator.has("state_id") || operator.getString("state_id").equals(stateId)) {
                out.put(Store.pick(operator, "operator_id", "operator_name", "icon"));
            }
        }
        return out.length() == 0 ? "1" : out.toString();
    }

    /** The latest successful transaction of the operator and number (since the day, if given), or null. */
    private static JSONObject lastPaid(JSONObject data, String operatorId, String number, String sinceDay) throws JSONException {
        JSONArray txns = Store.list(data, "transactions");
        for (int i = txns.length() - 1; i >= 0; i--) {
            JSONObject txn = txns.getJSONObject(i);
            if (txn.optString("operator_id").equals(operatorId) && txn.optString("number").equals(number)
                    && txn.optString("status").equals("1") && Store.between(txn.getString("recharge_date"), sinceDay, "")) {
                return txn;
            }
        }
        return null;
    }

    /**
     * The month's bill of a consumer number, computed from the number; null when the number is
     * not a consumer number or this month's bill is paid.
     */
    static JSONObject bill(JSONObject data, JSONObject operator, String number) throws JSONException {
        if (!number.matches("[0-9]{6,12}")) {
            return null;
        }
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        if (lastPaid(data, operator.getString("operator_id"), number, month.format(Store.DAY)) != null) {
            return null;
        }
        BigDecimal amount = BigDecimal.valueOf(100 + Long.parseLong(number) % 1900);
        return new JSONObject()
                .put("customer_name", "Consumer " + number.substring(number.length() - 4))
                .put("bill_number", operator.getString("operator_code") + month.format(Store.DAY).replace("-", "").substring(0, 6) + number)
                .put("bill_date", month.format(Store.DAY))
                .put("due_date", month.plusDays(20).format(Store.DAY))
                .put("amount", text(amount));
    }

    /** The account's package row for the operator, or null. */
    static JSONObject packageDetail(JSONObject data, JSONObject account, String operatorId) throws JSONException {
        JSONObject pack = Store.item(data, "packages", "id", account.optString("package_id"));
        return pack == null ? null : Store.find(Store.list(pack, "details"), "operator_id", operatorId);
    }

    /**
     * What a package row gives on an amount: commission positive, surcharge negative. The slab
     * covering the amount decides if there is one. type 1 commission / 2 surcharge;
     * is_flat_percent 1 percent / 2 flat.
     */
    static BigDecimal earning(JSONObject detail, BigDecimal amount) throws JSONException {
        if (detail == null || !detail.optString("status").equals("1")) {
            return BigDecimal.ZERO;
        }
        JSONObject rule = detail;
        JSONArray slabs = Store.list(detail, "slabs");
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject slab = slabs.getJSONObject(i);
            if (amount.compareTo(money(slab.getString("from_amount"))) >= 0 && amount.compareTo(money(slab.getString("to_amount"))) <= 0) {
                rule = slab;
            }
        }
        BigDecimal value = rule.optString("is_flat_percent").equals("1")
                ? Store.percent(amount, rule.getString("commission_surcharge"))
                : money(rule.getString("commission_surcharge"));
        return rule.optString("type").equals("2") ? value.negate() : value;
    }

    /** Why the promo cannot be used (on this amount and operator when given), or null. */
    private static String promoRefusal(JSONObject data, JSONObject account, JSONObject promo, BigDecimal amount,
                                       String operatorId) throws JSONException {
        JSONArray mine = Store.filter(Store.list(data, "transactions"), "customer_id", account.getString("customer_id"));
        int used = 0;
        boolean recharged = false;
        for (int i = 0; i < mine.length(); i++) {
            recharged |= mine.getJSONObject(i).optString("type").equals("recharge") && mine.getJSONObject(i).optString("status").equals("1");
            used += mine.getJSONObject(i).optString("promocode_id").equals(promo.getString("promocode_id")) ? 1 : 0;
        }
        if (used >= promo.optInt("number_of_times", 1)) {
            return "already used";
        }
        if (promo.optString("is_for_first_recharge").equals("1") && recharged) {
            return "only for the first recharge";
        }
        if (amount != null && amount.compareTo(money(promo.getString("min_amount"))) < 0) {
            return "for recharges of at least " + promo.getString("min_amount");
        }
        JSONArray operators = Store.list(promo, "operators");
        if (operatorId != null && operators.length() > 0 && !operators.toString().contains("\"" + operatorId + "\"")) {
            return "not for this operator";
        }
        return null;
    }

    private static String submit(JSONObject data, StandInServer.Request r, JSONObject account) throws JSONException {
        JSONObject operator = operator(data, r.get("operator_id"));
        if (operator == null) {
            return status("2", "Operator not found");
        }
        if (!operator.optString("status").equals("1")) {
            return status("2", operator.getString("operator_name") + " is not available now");
        }
        // checkToken 1: the PIN was entered for this token; 0: the user turned the PIN off.
        boolean pinChecked = r.token != null && r.token.equals(account.optString("pin_token"));
        if (!(r.get("checkToken").equals("1") && pinChecked) && !r.get("checkToken").equals("0")) {
            return status("2", "PIN not verified");
        }
        JSONArray parameters = Store.list(operator, "parameters");
        JSONArray optional = new JSONArray();
        for (int i = 0; i < parameters.length(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            String key = parameter.getString("backendName");
            String value = r.get(key);
            if (parameter.optString("required").equals("1") && (value.isEmpty() || value.equals("0"))) {
                return status("2", "Please enter " + parameter.getString("paramName") + ".");
            }
            if (!key.equals("number") && !key.equals("amount") && !key.equals("circle")) {
                optional.put(value);
            }
        }
        String number = r.get("number");
        BigDecimal amount = money(r.get("amount"));
        if (amount.signum() <= 0) {
            return status("2", "Please enter a valid amount.");
        }
        String customerName = "";
        if (operator.optString("has_bill").equals("1") && (r.fields.containsKey("bill_details") || operator.optString("amount_editable").equals("0"))) {
            JSONObject bill = bill(data, operator, number);
            if (bill == null) {
                return status("2", "No bill is due for " + number);
            }
            if (money(bill.getString("amount")).compareTo(amount) != 0) {
                return status("2", "The amount due is " + bill.getString("amount"));
            }
            customerName = bill.getString("customer_name");
        }
        BigDecimal earning = earning(packageDetail(data, account, operator.getString("operator_id")), amount);
        BigDecimal commission = earning.max(BigDecimal.ZERO);
        BigDecimal surcharge = earning.min(BigDecimal.ZERO).negate();
        BigDecimal cashback = BigDecimal.ZERO;
        JSONObject promo = r.get("promocode_id").isEmpty() ? null : Store.item(data, "promocodes", "promocode_id", r.get("promocode_id"));
        if (!r.get("promocode_id").isEmpty()) {
            String refusal = promo == null ? "not found" : promoRefusal(data, account, promo, amount, operator.getString("operator_id"));
            if (refusal != null) {
                return status("2", "Promo code " + (promo == null ? "" : promo.getString("promocode") + " ") + "cannot be used: " + refusal);
            }
            cashback = promo.optString("cashback_type").equals("2")
                    ? Store.percent(amount, promo.getString("cashback")) : money(promo.getString("cashback"));
        }
        BigDecimal debit = amount.add(surcharge);
        if (debit.compareTo(Store.balance(account, Store.MAIN)) > 0) {
            return status("2", "Insufficient balance");
        }

        String txnId = Store.nextId(data, "RC");
        JSONObject circle = Store.item(data, "circles", "id", r.get("circle"));
        JSONObject service = Store.item(data, "services", "service_id", operator.getString("service_id"));
        JSONObject txn = new JSONObject()
                .put("txn_id", txnId).put("recharge_id", txnId).put("type", "recharge")
                .put("service_id", operator.getString("service_id"))
                .put("service", service == null ? operator.getString("operator_name") : service.getString("service"))
                .put("operator_id", operator.getString("operator_id")).put("operator_name", operator.getString("operator_name"))
                .put("icon", operator.getString("icon"))
                .put("number", number).put("recharge_amount", text(amount)).put("status", "1")
                .put("operator_reference", "OP" + Store.digits(10))
                .put("circle_id", circle == null ? "" : circle.getString("id")).put("circle_name", circle == null ? "" : circle.getString("name"))
                .put("api_message", "Transaction successful").put("customer_name", customerName)
                .put("commission", text(commission)).put("surcharge", text(surcharge)).put("cashback", text(cashback))
                .put("promocode_id", promo == null ? "" : promo.getString("promocode_id"))
                .put("bill_details", r.get("bill_details"));
        for (int i = 0; i < 4; i++) {
            txn.put("optional" + (i + 1), i < optional.length() ? optional.getString(i) : "");
        }
        String what = operator.getString("operator_name") + " " + number;
        Store.walletEntry(data, account, Store.MAIN, BigDecimal.ZERO, amount, "recharge", "Recharge " + what, txnId);
        if (surcharge.signum() > 0) {
            Store.walletEntry(data, account, Store.MAIN, BigDecimal.ZERO, surcharge, "surcharge", "Surcharge " + what, txnId);
        }
        if (commission.signum() > 0) {
            Store.walletEntry(data, account, Store.MAIN, commission, BigDecimal.ZERO, "commission", "Commission " + what, txnId);
        }
        if (cashback.signum() > 0) {
            Store.walletEntry(data, account, Store.MAIN, cashback, BigDecimal.ZERO, "cashback", "Cashback " + promo.getString("promocode"), txnId);
        }
        // The distributor above the account earns what its own package gives beyond the account's commission.
        JSONObject parent = Store.item(data, "accounts", "customer_id", account.optString("parent_id"));
        if (parent != null) {
            BigDecimal margin = earning(packageDetail(data, parent, operator.getString("operator_id")), amount).subtract(commission);
            if (margin.signum() > 0) {
                Store.walletEntry(data, parent, Store.MAIN, margin, BigDecimal.ZERO, "commission",
                        "Commission on " + account.getString("customer_id") + " " + what, txnId);
                txn.put("parent_commission", text(margin));
            }
        }
        Store.transaction(data, account, txn);
        return new JSONObject(status("1", "Recharge of " + text(amount) + " for " + number + " successful. Txn id " + txnId))
                .put("txn_id", txnId).toString();
    }
}
