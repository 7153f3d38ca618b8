/*
 * Part of the stand-in for the app's server (see StandInServer): the helpers every area shares —
 * money as BigDecimal text, the server's date format, lists kept in the data, the wallets and
 * their entries, recorded transactions and the reply shapes.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Store {

    /** Reply for a request whose token names no session (the app logs out on it). */
    static final String SESSION_ENDED = "-11";

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The three wallets an account holds, by their field in the account. */
    static final String MAIN = "balance", DMT = "dmt_balance", AEPS = "aeps_balance";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** An endpoint that needs the session's account. */
    interface AccountEndpoint {
        String reply(StandInServer.Request request, JSONObject account) throws Exception;
    }

    private Store() {
    }

    /** Answers {@link #SESSION_ENDED} unless the request's token names an account. */
    static StandInServer.Endpoint signedIn(AccountEndpoint endpoint) {
        return request -> request.account == null ? SESSION_ENDED : endpoint.reply(request, request.account);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** Amount text as BigDecimal; text that is not a number is 0. */
    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** {@code percent} % of {@code amount}. */
    static BigDecimal percent(BigDecimal amount, String percent) {
        return amount.multiply(money(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    static String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(RANDOM.nextInt(10));
        }
        return out.toString();
    }

    /** The named list in the data, created empty when absent. */
    static JSONArray list(JSONObject data, String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    /** The named object in the data, created empty when absent. */
    static JSONObject map(JSONObject data, String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONObject());
        }
        return data.getJSONObject(name);
    }

    /** The first entry of {@code list} whose {@code key} is {@code value}, or null. */
    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The first entry of the data's named list whose {@code key} is {@code value}, or null. */
    static JSONObject item(JSONObject data, String listName, String key, String value) throws JSONException {
        return find(list(data, listName), key, value);
    }

    /** Entries of {@code list} whose {@code key} is {@code value}. */
    static JSONArray filter(JSONArray list, String key, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                out.put(list.getJSONObject(i));
            }
        }
        return out;
    }

    /** Copy of {@code from} with only the given keys (absent ones as ""), so every key is sent. */
    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, from.has(key) ? from.get(key) : "");
        }
        return out;
    }

    static JSONArray pickAll(JSONArray from, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < from.length(); i++) {
            out.put(pick(from.getJSONObject(i), keys));
        }
        return out;
    }

    /** The next number of the named counter, as text with the prefix. */
    static String nextId(JSONObject data, String prefix) throws JSONException {
        JSONObject counters = map(data, "counters");
        int next = counters.optInt(prefix, 1000) + 1;
        counters.put(prefix, next);
        return prefix + next;
    }

    /** {status, message} reply. */
    static String status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).toString();
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" stamp falls on or between the days (an empty day is open). */
    static boolean between(String stamp, String fromDay, String toDay) {
        String day = stamp.length() >= 10 ? stamp.substring(0, 10) : stamp;
        return (fromDay.isEmpty() || day.compareTo(fromDay) >= 0) && (toDay.isEmpty() || day.compareTo(toDay) <= 0);
    }

    static BigDecimal balance(JSONObject account, String wallet) {
        return money(account.optString(wallet, "0"));
    }

    /**
     * Moves {@code credit} minus {@code debit} into the account's wallet and records the entry
     * {customer_id, wallet, kind, created_at, credit_amount, debit_amount, balance, wallet_balance,
     * transaction_type (1 credit, 2 debit), remark, txn_id} in "wallet_entries". The kind says what
     * moved it: recharge, commission, surcharge, cashback, add_money, fund_request, transfer_in,
     * transfer_out, dmt, aeps, settlement.
     */
    static JSONObject walletEntry(JSONObject data, JSONObject account, String wallet, BigDecimal credit, BigDecimal debit,
                                  String kind, String remark, String txnId) throws JSONException {
        BigDecimal after = balance(account, wallet).add(credit).subtract(debit);
        account.put(wallet, text(after));
        JSONObject entry = new JSONObject()
                .put("customer_id", account.getString("customer_id"))
                .put("wallet", wallet)
                .put("kind", kind)
                .put("created_at", now())
                .put("credit_amount", text(credit))
                .put("debit_amount", text(debit))
                .put("balance", text(after))
                .put("wallet_balance", text(after))
                .put("transaction_type", credit.signum() > 0 ? "1" : "2")
                .put("remark", remark)
                .put("txn_id", txnId);
        list(data, "wallet_entries").put(entry);
        return entry;
    }

    /** Records a transaction of the account (the fields given, plus customer_id, txn_id and date). */
    static JSONObject transaction(JSONObject data, JSONObject account, JSONObject fields) throws JSONException {
        if (!fields.has("txn_id")) {
            fields.put("txn_id", nextId(data, "TXN"));
        }
        fields.put("customer_id", account.getString("customer_id"));
        fields.put("recharge_date", now());
        list(data, "transactions").put(fields);
        return fields;
    }

    /** Sends a text to a mobile number or email (the stand-in keeps it in "messages"). */
    static void message(JSONObject data, String to, String text) throws JSONException {
        list(data, "messages").put(new JSONObject().put("to", to).put("text", text).put("created_at", now()));
    }

    /** The last text sent to a mobile number or email, or null. */
    static String lastMessage(JSONObject data, String to) throws JSONException {
        JSONArray messages = list(data, "messages");
        for (int i = messages.length() - 1; i >= 0; i--) {
            if (messages.getJSONObject(i).getString("to").equalsIgnoreCase(to)) {
                return messages.getJSONObject(i).getString("text");
            }
        }
        return null;
    }
}
