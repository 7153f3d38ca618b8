/*
 * Part of the stand-in for the app's server (see StandInServer): the reports, each computed from
 * the recorded transactions, wallet entries, QR collections, fund requests, fund transfers and
 * member accounts, filtered by what the request carries (ids, number, dates, report type, offset,
 * member).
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
import java.time.LocalDate;

public final class Reports {

    /** Rows of one QR collection page. */
    static final int PAGE = 20;

    /** The fund request form's payment modes, by the number it sends. */
    private static final String[] PAYMENT_MODES = {"", "Cash", "Cheque", "Mobile banking", "Internet banking", "Fund transfer",
            "Bank deposit", "IMPS"};

    private Reports() {
    }

    static void register(StandInServer s) {
        JSONObject data = s.data;

        // The user's transactions, newest first; recharge_id picks one, number searches.
        s.on(ApiUrls.transactionHistoryUrl, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray mine = transactions(data, account.getString("customer_id"), "", "");
            for (int i = 0; i < mine.length(); i++) {
                JSONObject txn = mine.getJSONObject(i);
                if ((r.get("recharge_id").isEmpty() || txn.optString("recharge_id").equals(r.get("recharge_id")))
                        && (r.get("number").isEmpty() || txn.optString("number").contains(r.get("number").trim()))) {
                    out.put(transactionRow(txn, true));
                }
            }
            return out.toString();
        }));

        // The user's commission and cashback credits with their recharge.
        s.on(ApiUrls.myEarningUrl, signedIn((r, account) -> earnings(data, account, null, r).toString()));

        // Successful recharges by operator for report_type 1 today (default), 2 yesterday, 3 this month, 4 last month.
        s.on(ApiUrls.todaysSaleUrl, signedIn((r, account) -> {
            String[] days = period(r.get("report_type"));
            JSONArray out = new JSONArray();
            JSONArray recharges = recharges(data, account, days[0], days[1]);
            for (int i = 0; i < recharges.length(); i++) {
                JSONObject txn = recharges.getJSONObject(i);
                JSONObject row = Store.find(out, "operator_id", txn.getString("operator_id"));
                if (row == null) {
                    row = Store.pick(txn, "operator_id", "operator_name", "icon").put("amount", "0.00");
                    out.put(row);
                }
                row.put("amount", text(money(row.getString("amount")).add(money(txn.getString("recharge_amount")))));
            }
            return out.toString();
        }));

        // The main wallet between the dates: bare 1 when nothing moved; else {opening_balance,
        // closing_balance, total_recharge, add_balance, transfer_amt, refund_amt, commission, surcharge}.
        s.on(ApiUrls.salesReportUrl, signedIn((r, account) -> {
            JSONArray entries = entries(data, account, Store.MAIN, r.get("from_date"), r.get("to_date"));
            if (entries.length() == 0) {
                return "1";
            }
            JSONObject first = entries.getJSONObject(0);
            BigDecimal opening = money(first.getString("balance")).subtract(money(first.getString("credit_amount")))
                    .add(money(first.getString("debit_amount")));
            return new JSONObject()
                    .put("opening_balance", text(opening))
                    .put("closing_balance", entries.getJSONObject(entries.length() - 1).getString("balance"))
                    .put("total_recharge", text(sum(entries, "debit_amount", "recharge")))
                    .put("add_balance", text(sum(entries, "credit_amount", "add_money", "transfer_in", "qr_collection")))
                    .put("transfer_amt", text(sum(entries, "debit_amount", "transfer_out")))
                    .put("refund_amt", text(sum(entries, "credit_amount", "refund")))
                    .put("commission", text(sum(entries, "credit_amount", "commission", "cashback")))
                    .put("surcharge", text(sum(entries, "debit_amount", "surcharge")))
                    .toString();
        }));

        // {todays_recharge:{amount, r_count}, yesterdays_recharge, current_month_recharge,
        // last_month_recharge, commission (this month)}.
        s.on(ApiUrls.summaryUrl, signedIn((r, account) -> {
            JSONObject out = new JSONObject();
            String[] names = {"todays_recharge", "yesterdays_recharge", "current_month_recharge", "last_month_recharge"};
            for (int type = 1; type <= 4; type++) {
                String[] days = period(String.valueOf(type));
                JSONArray recharges = recharges(data, account, days[0], days[1]);
                out.put(names[type - 1], new JSONObject().put("amount", text(sum(recharges, "recharge_amount")))
                        .put("r_count", String.valueOf(recharges.length())));
            }
            String[] month = period("3");
            return out.put("commission", text(sum(entries(data, account, Store.MAIN, month[0], month[1]), "credit_amount", "commission")))
                    .toString();
        }));

        // {total_count} of the user's QR collections, bare 1 when there are none.
        s.on(ApiUrls.qrCollectionSummaryUrl, signedIn((r, account) -> {
            int count = collections(data, account).length();
            return count == 0 ? "1" : new JSONObject().put("total_count", count).toString();
        }));

        // {"yyyy-MM-dd": amount} for the last 7 days.
        s.on(ApiUrls.qrCollectionChartUrl, signedIn((r, account) -> {
            JSONObject out = new JSONObject();
            JSONArray mine = collections(data, account);
            for (int back = 6; back >= 0; back--) {
                String day = LocalDate.now().minusDays(back).format(Store.DAY);
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < mine.length(); i++) {
                    if (mine.getJSONObject(i).getString("created_at").startsWith(day)) {
                        total = total.add(money(mine.getJSONObject(i).getString("amount")));
                    }
                }
                out.put(day, text(total));
            }
            return out.toString();
        }));

        // A page of PAGE collections from offset, newest first; bare 1 when the page is empty.
        s.on(ApiUrls.qrCollectionListUrl, signedIn((r, account) -> {
            JSONArray mine = collections(data, account);
            int offset = Math.max(0, (int) money(r.get("offset")).longValue());
            JSONArray out = new JSONArray();
            for (int i = mine.length() - 1 - offset; i >= 0 && out.length() < PAGE; i--) {
                out.put(Store.pick(mine.getJSONObject(i), "customerName", "created_at", "upi_txn_id", "utr_number", "amount")
                        .put("business_name", account.optString("business_name"))
                        .put("customer_display_id", account.optString("display_id")));
            }
            return out.length() == 0 ? "1" : out.toString();
        }));

        s.on(ApiUrls.MEMBER_LIST_URL, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray members = members(data, account);
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                JSONObject pack = Store.item(data, "packages", "id", member.optString("package_id"));
                out.put(memberRow(member).put("package_name", pack == null ? "" : pack.getString("package_name"))
                        .put("commission_type", member.optString("commission_type", "1"))
                        .put("commission", member.optString("commission", "0"))
                        .put("is_percent", member.optString("is_percent", "1")));
            }
            return out.toString();
        }));
        s.on(ApiUrls.MEMBER_TRANSACTION_HISTORY_URL, signedIn((r, account) -> {
            JSONArray out = new JSONArray();
            JSONArray members = members(data, account);
            for (int i = 0; i < members.length(); i++) {
                out.put(memberRow(members.getJSONObject(i)));
            }
            return out.toString();
        }));

        // A member's transactions between the dates (rows as the history's, without customer_name).
        s.on(ApiUrls.MEMBER_TRANSACTION_DETAILS_URL, signedIn((r, account) -> {
            JSONObject member = member(s, account, r.get("id"));
            JSONArray out = new JSONArray();
            JSONArray txns = member == null ? new JSONArray() : transactions(data, member.getString("customer_id"), r.get("from_date"), r.get("to_date"));
            for (int i = 0; i < txns.length(); i++) {
                out.put(transactionRow(txns.getJSONObject(i), false));
            }
            return out.toString();
        }));

        // What the distributor earned on a member's recharges between the dates (rows as my earning's).
        s.on(ApiUrls.MEMBER_PROFIT_REPORT_URL, signedIn((r, account) -> {
            JSONObject member = member(s, account, r.get("id"));
            return member == null ? "[]" : earnings(data, account, member.getString("customer_id"), r).toString();
        }));

        // Wallet ledgers between the dates: [{created_at, credit_amount, debit_amount, balance,
        // wallet_balance, remark, transaction_type}].
        s.on(ApiUrls.walletSummaryUrl, signedIn((r, account) -> ledger(data, account, Store.MAIN, r)));
        s.on(ApiUrls.dmtWalletSummaryUrl, signedIn((r, account) -> ledger(data, account, Store.DMT, r)));

        // The fund requests the user filed, newest first, between the dates when given: [{id, utr_number,
        // amount, from_bank, to_bank, payment_mode (names), payment_date, process_date, remark, created_at,
        // status (1 in progress, 2 approved, 3 rejected, 4 failed)}].
        s.on(ApiUrls.FUND_REQUEST_SUMMARY, signedIn((r, account) -> {
            JSONArray mine = Store.filter(Store.list(data, "fund_requests"), "customer_id", account.getString("customer_id"));
            JSONArray out = new JSONArray();
            for (int i = mine.length() - 1; i >= 0; i--) {
                JSONObject request = mine.getJSONObject(i);
                if (Store.between(request.optString("created_at"), r.get("from_date"), r.get("to_date"))) {
                    JSONObject from = Store.item(data, "banks", "id", request.optString("from_bank"));
                    JSONObject to = Store.item(data, "company_banks", "id", request.optString("to_bank"));
                    String mode = request.optString("payment_mode");
                    out.put(Store.pick(request, "id", "utr_number", "amount", "payment_date", "process_date", "remark", "created_at", "status")
                            .put("from_bank", from == null ? "" : from.getString("name")).put("to_bank", to == null ? "" : to.getString("name"))
                            .put("payment_mode", mode.matches("[1-7]") ? PAYMENT_MODES[Integer.parseInt(mode)] : mode));
                }
            }
            return out.toString();
        }));

        s.on(ApiUrls.INTERNAL_TRANSFER_REPORT, signedIn((r, account) -> transfers(s, account, false, r).toString()));
        s.on(ApiUrls.MEMBER_CREDIT_DEBIT, signedIn((r, account) -> transfers(s, account, true, r).toString()));
    }

    /**
     * Fund transfers between a distributor and its member that the user made (or, unless
     * madeOnly, received), newest first, between the dates when given: [{txn_id, amount,
     * transfer_date, date, status (1 credited to the member, 2 debited from it), transferer_id,
     * transferer, downline_id, receiver, member_name, business_name, mobile_number}].
     */
    private static JSONArray transfers(StandInServer s, JSONObject account, boolean madeOnly, StandInServer.Request r) throws Exception {
        String me = account.getString("customer_id");
        JSONArray all = Store.list(s.data, "fund_transfers");
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject transfer = all.getJSONObject(i);
            JSONObject from = s.accountById(transfer.getString("from_id"));
            JSONObject to = s.accountById(transfer.getString("to_id"));
            // A credit moves money down from the distributor to its member; a debit takes it back up.
            boolean credit = to.optString("parent_id").equals(from.getString("customer_id"));
            JSONObject transferer = credit ? from : to;
            JSONObject downline = credit ? to : from;
            if ((transferer.getString("customer_id").equals(me) || (!madeOnly && downline.getString("customer_id").equals(me)))
                    && Store.between(transfer.getString("created_at"), r.get("from_date"), r.get("to_date"))) {
                out.put(Store.pick(transfer, "txn_id", "amount").put("transfer_date", transfer.getString("created_at"))
                        .put("date", transfer.getString("created_at")).put("status", credit ? "1" : "2")
                        .put("transferer_id", transferer.getString("customer_id")).put("transferer", name(transferer))
                        .put("downline_id", downline.getString("customer_id")).put("receiver", name(downline))
                        .put("member_name", name(downline)).put("business_name", downline.optString("business_name"))
                        .put("mobile_number", downline.optString("mobile")));
            }
        }
        return out;
    }

    private static String name(JSONObject account) {
        return (account.optString("first_name") + " " + account.optString("last_name")).trim();
    }

    /** [first day, last day] of report type 1 today, 2 yesterday, 3 this month, 4 last month (else today). */
    static String[] period(String reportType) {
        LocalDate today = LocalDate.now();
        LocalDate from = today, to = today;
        switch (reportType) {
            case "2":
                from = to = today.minusDays(1);
                break;
            case "3":
                from = today.withDayOfMonth(1);
                break;
            case "4":
                from = today.withDayOfMonth(1).minusMonths(1);
                to = today.withDayOfMonth(1).minusDays(1);
                break;
            default:
                break;
        }
        return new String[]{from.format(Store.DAY), to.format(Store.DAY)};
    }

    /** The customer's transactions between the days, newest first. */
    private static JSONArray transactions(JSONObject data, String customerId, String from, String to) throws JSONException {
        JSONArray all = Store.list(data, "transactions");
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject txn = all.getJSONObject(i);
            if (txn.getString("customer_id").equals(customerId) && Store.between(txn.getString("recharge_date"), from, to)) {
                out.put(txn);
            }
        }
        return out;
    }

    private static JSONArray recharges(JSONObject data, JSONObject account, String from, String to) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray txns = transactions(data, account.getString("customer_id"), from, to);
        for (int i = 0; i < txns.length(); i++) {
            if (txns.getJSONObject(i).optString("type").equals("recharge") && txns.getJSONObject(i).optString("status").equals("1")) {
                out.put(txns.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject transactionRow(JSONObject txn, boolean withCustomerName) throws JSONException {
        JSONObject row = Store.pick(txn, "operator_id", "operator_name", "number", "status", "recharge_amount", "txn_id",
                "recharge_date", "operator_reference", "circle_id", "circle_name", "service", "api_message", "icon",
                "optional1", "optional2", "optional3", "optional4");
        return withCustomerName ? row.put("customer_name", txn.optString("customer_name")) : row;
    }

    /** The wallet's entries of the account between the days, oldest first. */
    private static JSONArray entries(JSONObject data, JSONObject account, String wallet, String from, String to) throws JSONException {
        JSONArray all = Store.filter(Store.list(data, "wallet_entries"), "customer_id", account.getString("customer_id"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString("wallet").equals(wallet) && Store.between(entry.getString("created_at"), from, to)) {
                out.put(entry);
            }
        }
        return out;
    }

    /** Sum of the key over rows of the given kinds (any kind when none is given). */
    private static BigDecimal sum(JSONArray rows, String key, String... kinds) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean counted = kinds.length == 0;
            for (String kind : kinds) {
                counted |= kind.equals(row.optString("kind"));
            }
            total = counted ? total.add(money(row.optString(key))) : total;
        }
        return total;
    }

    /**
     * Commission and cashback credits of the account between from_date and to_date, newest
     * first, with their transaction (only those on the member's transactions when given);
     * number searches: [{number, recharge_amount, operator_id, operator_name, service,
     * credit_amount, debit_amount, wallet_balance, transaction_type, txn_id, remark,
     * recharge_date, name, icon}].
     */
    private static JSONArray earnings(JSONObject data, JSONObject account, String memberId, StandInServer.Request r) throws JSONException {
        JSONArray entries = entries(data, account, Store.MAIN, r.get("from_date"), r.get("to_date"));
        JSONArray out = new JSONArray();
        for (int i = entries.length() - 1; i >= 0; i--) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject txn = Store.item(data, "transactions", "txn_id", entry.getString("txn_id"));
            if (!entry.optString("kind").matches("commission|cashback") || txn == null
                    || (memberId != null && !txn.getString("customer_id").equals(memberId))
                    || (!r.get("number").isEmpty() && !txn.optString("number").contains(r.get("number").trim()))) {
                continue;
            }
            JSONObject owner = Store.item(data, "accounts", "customer_id", txn.getString("customer_id"));
            out.put(Store.pick(txn, "number", "recharge_amount", "operator_id", "operator_name", "service", "txn_id", "icon")
                    .put("credit_amount", entry.getString("credit_amount")).put("debit_amount", entry.getString("debit_amount"))
                    .put("wallet_balance", entry.getString("balance")).put("transaction_type", entry.getString("transaction_type"))
                    .put("remark", entry.getString("remark")).put("recharge_date", entry.getString("created_at"))
                    .put("name", owner == null ? "" : name(owner)));
        }
        return out;
    }

    private static String ledger(JSONObject data, JSONObject account, String wallet, StandInServer.Request r) throws JSONException {
        JSONArray entries = entries(data, account, wallet, r.get("from_date"), r.get("to_date"));
        JSONArray out = new JSONArray();
        for (int i = entries.length() - 1; i >= 0; i--) {
            out.put(Store.pick(entries.getJSONObject(i), "created_at", "credit_amount", "debit_amount", "balance", "wallet_balance",
                    "remark").put("transaction_type", category(entries.getJSONObject(i))));
        }
        return out.toString();
    }

    /**
     * The ledger row's category of an entry, as the app labels it (TransactionAdapter: 1 recharge,
     * 2 commission, 3 fund request, 4 fund transfer, 6 surcharge, 7 refund); other kinds 8 credit or 9 debit.
     */
    private static String category(JSONObject entry) {
        switch (entry.optString("kind")) {
            case "recharge": return "1";
            case "commission": case "cashback": return "2";
            case "fund_request": return "3";
            case "transfer_in": case "transfer_out": return "4";
            case "surcharge": return "6";
            case "refund": return "7";
            default: return money(entry.optString("credit_amount")).signum() > 0 ? "8" : "9";
        }
    }

    private static JSONArray collections(JSONObject data, JSONObject account) throws JSONException {
        return Store.filter(Store.list(data, "qr_collections"), "customer_id", account.getString("customer_id"));
    }

    private static JSONArray members(JSONObject data, JSONObject account) throws JSONException {
        return Store.filter(Store.list(data, "accounts"), "parent_id", account.getString("customer_id"));
    }

    /** The account's member with the id, or null. */
    private static JSONObject member(StandInServer s, JSONObject account, String id) throws Exception {
        JSONObject member = s.accountById(id);
        return member != null && member.optString("parent_id").equals(account.getString("customer_id")) ? member : null;
    }

    private static JSONObject memberRow(JSONObject member) throws JSONException {
        return Store.pick(member, "customer_id", "first_name", "last_name", "mobile", "business_name")
                .put("wallet_balance", text(Store.balance(member, Store.MAIN)))
                .put("customer_display_id", member.optString("display_id"));
    }

    /**
     * For tests, standing for the bank's notice of a payment to the retailer's QR code: records
     * the collection and credits the account's wallet.
     */
    public static void qrPaymentReceived(StandInServer s, String customerId, String payerName, String amount) throws Exception {
        synchronized (s) {
            JSONObject account = s.accountById(customerId);
            String utr = Store.digits(12);
            String id = Store.nextId(s.data, "QR");
            Store.list(s.data, "qr_collections").put(new JSONObject().put("customer_id", customerId).put("customerName", payerName)
                    .put("created_at", Store.now()).put("upi_txn_id", id).put("utr_number", utr).put("amount", text(money(amount))));
            Store.walletEntry(s.data, account, Store.MAIN, money(amount), BigDecimal.ZERO, "qr_collection",
                    "QR payment from " + payerName, id);
        }
    }
}
