/*
 * Part of the stand-in for the app's server (see StandInServer): adding money — the company's
 * UPI account and banks, the minimum amount, payment references, the record of each UPI result
 * (a success credits the wallet once), the UPI app list, gateway orders with their payment page,
 * the user's banks and fund requests.
 */
package server;

import static server.Store.money;
import static server.Store.signedIn;
import static server.Store.text;

import app.util.ApiUrls;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Wallet {

    private Wallet() {
    }

    /** The gateway's payment page for an order (query "order"). */
    static String payPageUrl() {
        return ApiUrls.baseUrl + "pay";
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        // The company account UPI payments go to: {ac_holder_name, upi_id, id}.
        s.on(ApiUrls.upiAccountUrl, signedIn((r, account) -> Store.pick(upiBank(data), "ac_holder_name", "upi_id", "id").toString()));

        // The minimum amount of a payment or fund request: {fund_request_lock}.
        Store.AccountEndpoint lock = (r, account) -> new JSONObject().put("fund_request_lock", data.optString("fund_request_lock", "0")).toString();
        s.on(ApiUrls.fundLockUrl, signedIn(lock));
        s.on(ApiUrls.fundRequestLock, signedIn(lock));
        s.on(ApiUrls.FUND_REQUEST_LOCK, signedIn(lock));

        // A new payment reference (bare text); the app sends "<customer id>.<reference>" as the UPI note.
        s.on(ApiUrls.paymentRefUrl, signedIn((r, account) -> {
            String ref = Store.nextId(data, "PR");
            Store.list(data, "payment_refs").put(new JSONObject().put("ref", ref)
                    .put("customer_id", account.getString("customer_id")).put("created_at", Store.now()));
            return ref;
        }));

        // txn_status 1 success (credits once: bare 1, else 2), 2 submitted/pending and 3 failed
        // (recorded: bare 1, else 2).
        s.on(ApiUrls.addMoneyUrl, signedIn((r, account) -> {
            String remark = r.get("remark");
            JSONObject ref = Store.item(data, "payment_refs", "ref", remark.substring(remark.lastIndexOf('.') + 1));
            BigDecimal amount = money(r.get("amount"));
            String txnStatus = r.get("txn_status");
            if (ref == null || !ref.getString("customer_id").equals(account.getString("customer_id"))
                    || amount.signum() <= 0 || !txnStatus.matches("[123]")) {
                return "2";
            }
            JSONObject payments = Store.map(data, "add_money_by_ref");
            JSONObject earlier = payments.optJSONObject(ref.getString("ref"));
            if (earlier != null && earlier.getString("status").equals("1")) {
                return "2";
            }
            JSONObject payment = new JSONObject()
                    .put("customer_id", account.getString("customer_id")).put("ref", ref.getString("ref"))
                    .put("to_bank", r.get("to_bank")).put("utr_number", r.get("utr_number")).put("amount", text(amount))
                    .put("upi_txn_id", r.get("upi_txn_id")).put("upi_ref_id", r.get("upi_ref_id"))
                    .put("upi_app_name", r.get("upi_app_name")).put("status", txnStatus).put("created_at", Store.now());
            Store.list(data, "add_money").put(payment);
            payments.put(ref.getString("ref"), payment);
            if (txnStatus.equals("1")) {
                credit(data, account, amount, "UPI " + r.get("utr_number"), ref.getString("ref"));
            }
            return "1";
        }));

        // [{id, app_name, app_logo, app_package_name, upi_id, customer_bank_id, ac_holder_name, name}].
        s.on(ApiUrls.UPI_APPS, signedIn((r, account) -> {
            JSONObject bank = upiBank(data);
            JSONArray out = new JSONArray();
            JSONArray apps = Store.list(data, "upi_apps");
            for (int i = 0; i < apps.length(); i++) {
                out.put(Store.pick(apps.getJSONObject(i), "id", "app_name", "app_logo", "app_package_name")
                        .put("upi_id", bank.optString("upi_id")).put("customer_bank_id", bank.optString("id"))
                        .put("ac_holder_name", bank.optString("ac_holder_name")).put("name", bank.optString("name")));
            }
            return out.toString();
        }));

        // A gateway order: {status, message, url} (the payment page, no app links).
        s.on(ApiUrls.upiOrder, signedIn((r, account) -> {
            BigDecimal amount = money(r.get("amount"));
            BigDecimal minimum = money(data.optString("fund_request_lock", "0"));
            if (amount.signum() <= 0 || amount.compareTo(minimum) < 0) {
                return new JSONObject(Store.status("2", "The amount must be at least " + text(minimum))).put("url", "").toString();
            }
            String orderId = Store.nextId(data, "ORD");
            Store.list(data, "upi_orders").put(new JSONObject().put("order_id", orderId)
                    .put("customer_id", account.getString("customer_id")).put("amount", text(amount))
                    .put("status", "0").put("created_at", Store.now()));
            // The order id travels encrypted like every field the stand-in reads. The gateway offers no
            // UPI app link (null links), so the app opens its payment page.
            JSONObject noLinks = new JSONObject().put("bhim_link", JSONObject.NULL).put("phonepe_link", JSONObject.NULL)
                    .put("paytm_link", JSONObject.NULL).put("gpay_link", JSONObject.NULL);
            return new JSONObject(Store.status("1", "Order created")).put("url", payPageUrl() + "?order="
                    + URLEncoder.encode(AppUtils.encryptString(orderId), StandardCharsets.UTF_8)).put("upi_intent", noLinks).toString();
        }));

        // The payment page: it shows the order as the gateway knows it; a paid order tells the app
        // (its "Interface" bridge) that the payment is over.
        s.onPage(payPageUrl(), r -> {
            JSONObject order = Store.item(data, "upi_orders", "order_id", r.get("order"));
            if (order == null) {
                return "<html><body><h3>Unknown order</h3></body></html>";
            }
            boolean paid = order.getString("status").equals("1");
            return "<html><body><h3>Order " + order.getString("order_id") + "</h3><p>Amount " + order.getString("amount")
                    + "</p><p id=\"status\">" + (paid ? "Paid" : "Unpaid: waiting for payment") + "</p>"
                    + (paid ? "<script>Interface.paymentResponse('" + new JSONObject().put("order_id", order.getString("order_id"))
                    .put("status", "SUCCESS") + "');</script>" : "")
                    + "</body></html>";
        });

        s.on(ApiUrls.TO_BANK_LIST, signedIn((r, account) -> Store.pickAll(Store.list(data, "company_banks"), "id", "name").toString()));

        // The account's own banks, with the bank's name.
        s.on(ApiUrls.CUSTOMER_BANKS, signedIn((r, account) -> customerBanks(data, account).toString()));

        // Bare 1 sent, 2 the company bank is not one the account may pay into, 3 the UTR was used before.
        s.on(ApiUrls.FUND_REQUEST, signedIn((r, account) -> {
            if (Store.item(data, "company_banks", "id", r.get("to_bank")) == null) {
                return "2";
            }
            String utr = r.get("utr_number").trim();
            if (!utr.isEmpty() && Store.item(data, "fund_requests", "utr_number", utr) != null) {
                return "3";
            }
            BigDecimal amount = money(r.get("amount"));
            if (amount.signum() <= 0 || amount.compareTo(money(data.optString("fund_request_lock", "0"))) < 0) {
                return "2";
            }
            Store.list(data, "fund_requests").put(new JSONObject()
                    .put("id", Store.nextId(data, "FR")).put("customer_id", account.getString("customer_id"))
                    .put("from_bank", r.get("from_bank")).put("to_bank", r.get("to_bank")).put("amount", text(amount))
                    .put("payment_mode", r.get("payment_mode")).put("utr_number", utr)
                    .put("payment_date", r.get("payment_date")).put("remark", r.get("remark"))
                    .put("fund_request_type", r.get("fund_request_type")).put("status", "1").put("created_at", Store.now()));
            return "1";
        }));
    }

    /** The company bank that takes UPI payments (the first with a UPI id). */
    private static JSONObject upiBank(JSONObject data) throws JSONException {
        JSONArray banks = Store.list(data, "company_banks");
        for (int i = 0; i < banks.length(); i++) {
            if (!banks.getJSONObject(i).optString("upi_id").isEmpty()) {
                return banks.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** [{id, ac_holder_name, bank_id, name, ac_type, account_number, ifsc, branch, mobile_number}]. */
    static JSONArray customerBanks(JSONObject data, JSONObject account) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray mine = Store.filter(Store.list(data, "customer_banks"), "customer_id", account.getString("customer_id"));
        for (int i = 0; i < mine.length(); i++) {
            JSONObject bank = Store.pick(mine.getJSONObject(i), "id", "ac_holder_name", "bank_id", "ac_type", "account_number",
                    "ifsc", "branch", "mobile_number");
            JSONObject master = Store.item(data, "banks", "id", bank.getString("bank_id"));
            out.put(bank.put("name", master == null ? "" : master.getString("name")));
        }
        return out;
    }

    private static void credit(JSONObject data, JSONObject account, BigDecimal amount, String remark, String ref) throws JSONException {
        Store.walletEntry(data, account, Store.MAIN, amount, BigDecimal.ZERO, "add_money", "Add money " + remark, ref);
    }

    /** The account's latest gateway order id, or null (for tests). */
    public static String latestOrder(StandInServer s, String customerId) throws JSONException {
        synchronized (s) {
            JSONArray orders = Store.filter(Store.list(s.data, "upi_orders"), "customer_id", customerId);
            return orders.length() == 0 ? null : orders.getJSONObject(orders.length() - 1).getString("order_id");
        }
    }

    /**
     * For tests only, standing for the gateway's notice that the order was paid: marks the order
     * paid and credits the wallet, once. Returns false for an unknown or already paid order.
     */
    public static boolean markOrderPaid(StandInServer s, String orderId) throws Exception {
        synchronized (s) {
            JSONObject order = Store.item(s.data, "upi_orders", "order_id", orderId);
            if (order == null || order.getString("status").equals("1")) {
                return false;
            }
            order.put("status", "1").put("paid_at", Store.now());
            JSONObject account = s.accountById(order.getString("customer_id"));
            credit(s.data, account, money(order.getString("amount")), "gateway order " + orderId, orderId);
            return true;
        }
    }
}
