/*
 * Turns the items of a list into row views for an Android list, with the rendering chosen by a
 * viewType fixed at construction. getView hands each position to one of seven bind methods. Each
 * one inflates a fresh row from layoutRes, casts the item at that position to the type it expects
 * and fills the row. The largest binder reads string fields from a HashMap, parses amounts as
 * BigDecimal with zero as the fallback, and shows one section by transaction_type. It then derives
 * a signed amount and a prior balance for AmountFormatter to render. All binders share items,
 * context and layoutRes, so the list's element type must suit viewType.
 */
package app.util;

import com.fennotro.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import compat.HtmlText;
import app.format.AmountFormatter;
import forms.FormUtils;
import app.reports.PaymentItem;
import richtext.HtmlImages;
import tasks.ImageLoadTask;

/**
 * An ArrayAdapter subclass whose rows are built entirely by its own getView, so the superclass's
 * own row binding is not used. The fields are public, so callers can read or replace items,
 * context and layoutRes directly. Such a change shows only when getView next runs for a position.
 */
public final class TransactionAdapter extends ArrayAdapter{

    /**
     * Raw list read by every binder through items.get(position) and cast to what that binder
     * expects. That is NoticeItem for viewType 0, HelpTopic for 1, TransactionItem2 for 2,
     * PaymentItem for 3, HashMap<String, String> for 4 and 5, and NotificationItem for any other
     * value. A wrong element type fails with a ClassCastException when the row is bound, not when
     * the adapter is built.
     */
    public ArrayList items;
    /**
     * Used to inflate every row and to look up colours and strings in every binder, so it has to
     * stay set for as long as the adapter is in use.
     */
    public Context context;
    /**
     * Layout inflated for every row whatever the viewType, so it must contain every view id the
     * chosen binder looks up. A missing id makes findViewById return null, and the first call on
     * that view throws.
     */
    public int layoutRes;
    /**
     * Fixed for the adapter's lifetime, so every row in one list goes through the same binder;
     * getView switches on it for each position.
     */
    public final int viewType;

    /**
     * Picks the layout from viewType alone: 3 gets item_transaction_summary and every other value
     * gets item_transaction. The given list is handed to the superclass and also kept as items, so
     * both refer to the same ArrayList object.
     */
    public TransactionAdapter(Context context, ArrayList items, int viewType) {
        // The layout choice is written out twice, here and for layoutRes below, because the
        // superclass call has to come first. The two expressions must stay identical so that the
        // superclass and the binders name the same resource.
        super(context, viewType == 3 ? R.layout.item_transaction_summary : R.layout.item_transaction,items);
        this.context = context;
        this.layoutRes = viewType == 3 ? R.layout.item_transaction_summary : R.layout.item_transaction;
        this.items = items;
        this.viewType = viewType;
    }

    /**
     * The given layout and list serve the superclass and the public fields context, items and
     * layoutRes alike, which every bind method reads.
     */
    public TransactionAdapter(Context context, int layoutRes, List objects, int viewType) {
        // The caller's layout is used as given. Unlike the other constructor, viewType 3 does not
        // switch to the summary layout here.
        super(context, layoutRes, objects);
        this.context = context;
        // An ArrayList is kept as the very object the superclass received. Any other List is
        // copied, and from then on items and the superclass's list are separate objects. Changes
        // made through the adapter's add or remove then do not reach the list the binders read.
        this.items = objects instanceof ArrayList ? (ArrayList) objects : new ArrayList(objects);
        this.layoutRes = layoutRes;
        this.viewType = viewType;
    }

    /**
     * Dispatches every position to the binder for viewType. convertView and parent are passed
     * along, but no binder reuses convertView, so each call inflates a new row. For example,
     * scrolling a row out of view and back in builds it again from scratch.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0:
                return bindNoticeRow(position, convertView, parent);
            case 1:
                return bindHelpRow(position, convertView, parent);
            case 2:
                return bindEntryRow(position, convertView, parent);
            case 3:
                return bindPaymentRow(position, convertView, parent);
            case 4:
                return bindOperatorPriceRow(position, convertView, parent);
            case 5:
                return bindTransactionRow(position, convertView, parent);
            // Any viewType outside 0 to 5, negatives included, renders notification rows, so items
            // must then hold NotificationItem objects.
            default:
                return bindNotificationRow(position, convertView, parent);
        }
    }

    /**
     * Fills one ledger row from a HashMap<String, String>. Every section is hidden first. The
     * first branch whose number FormUtils.matches accepts for transaction_type then shows its
     * section, sets the title and derives two values. amount5 is the source amount shown in
     * amountValue at the end. tamount is the same amount signed: positive for a credit, negative
     * for a debit, or zero where a branch sets it so. Each branch shows balance minus tamount as
     * the balance before, the current balance, and tamount in a CR or DR style.
     */
    private final View bindTransactionRow(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the row is new on every call. The hiding below therefore
        // works against the XML defaults, not against anything an earlier row left behind.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView title = view.findViewById(R.id.status_title);
        TextView amountValue = view.findViewById(R.id.amount_value);
        ImageView icon = view.findViewById(R.id.operator_icon);
        TextView dataOne = view.findViewById(R.id.mobile_number_text);
        TextView dataTwo = view.findViewById(R.id.operator_name);
        TextView dataThree = view.findViewById(R.id.recharge_date_text);
        TextView label = view.findViewById(R.id.charge_type_label);
        TextView value = view.findViewById(R.id.comm_label);
        TextView text_one = view.findViewById(R.id.api_message_text);
        TextView note = view.findViewById(R.id.note);
        TextView text_two = view.findViewById(R.id.balance_before);
        TextView amount = view.findViewById(R.id.status_label);
        TextView balance = view.findViewById(R.id.balance);
        RelativeLayout mobileLayout = view.findViewById(R.id.mobile_layout);
        RelativeLayout fundRequest = view.findViewById(R.id.fund_request);
        RelativeLayout fundTransfer = view.findViewById(R.id.fund_transfer);
        TextView fundRequestTime = view.findViewById(R.id.fund_request_time);
        TextView fundTransferTime = view.findViewById(R.id.fund_transfer_time);
        TextView amountTag = view.findViewById(R.id.amount_tag);
        TextView toText = view.findViewById(R.id.to_text);
        TextView late_balance = view.findViewById(R.id.late_balance);

        // One section and date view for each ledger type that has its own section. Types 1 and 7
        // use mobileLayout instead, type 3 uses fundRequest and type 4 uses fundTransfer.
        RelativeLayout type8Layout = view.findViewById(R.id.type8_layout);
        TextView type8Date = view.findViewById(R.id.type8_date);
        RelativeLayout type16Layout = view.findViewById(R.id.type16_layout);
        TextView type16Date = view.findViewById(R.id.type16_date);
        RelativeLayout type5Layout = view.findViewById(R.id.type5_layout);
        TextView type5Date = view.findViewById(R.id.type5_date);
        RelativeLayout type2Layout = view.findViewById(R.id.type2_layout);
        TextView type2Date = view.findViewById(R.id.type2_date);
        RelativeLayout type6Layout = view.findViewById(R.id.type6_layout);
        TextView type6Date = view.findViewById(R.id.type6_date);
        RelativeLayout type9Layout = view.findViewById(R.id.type9_layout);
        TextView type9Date = view.findViewById(R.id.type9_date);
        RelativeLayout type10Layout = view.findViewById(R.id.type10_layout);
        TextView type10Date = view.findViewById(R.id.type10_date);
        RelativeLayout type28Layout = view.findViewById(R.id.type28_layout);
        TextView type28Date = view.findViewById(R.id.type28_date);
        RelativeLayout type18Layout = view.findViewById(R.id.type18_layout);
        TextView type18Date = view.findViewById(R.id.type18_date);
        RelativeLayout type29Layout = view.findViewById(R.id.type29_layout);
        TextView type29Date = view.findViewById(R.id.type29_date);
        RelativeLayout type31Layout = view.findViewById(R.id.type31_layout);
        TextView type31Date = view.findViewById(R.id.type31_date);
        RelativeLayout type30Layout = view.findViewById(R.id.type30_layout);
        TextView type30Date = view.findViewById(R.id.type30_date);
        RelativeLayout type17Layout = view.findViewById(R.id.type17_layout);
        TextView type17Date = view.findViewById(R.id.type17_date);
        RelativeLayout type19Layout = view.findViewById(R.id.type19_layout);
        TextView type19Date = view.findViewById(R.id.type19_date);
        RelativeLayout type27Layout = view.findViewById(R.id.type27_layout);
        TextView type27Date = view.findViewById(R.id.type27_date);
        RelativeLayout type26Layout = view.findViewById(R.id.type26_layout);
        TextView type26Date = view.findViewById(R.id.type26_date);
        RelativeLayout type34Layout = view.findViewById(R.id.type34_layout);
        TextView type34Date = view.findViewById(R.id.type34_date);
        TextView type2Label = view.findViewById(R.id.type2_label);
        TextView type9Label = view.findViewById(R.id.type9_label);
        RelativeLayout type45Layout = view.findViewById(R.id.type45_layout);
        TextView type45Date = view.findViewById(R.id.type45_date);
        LinearLayout otherLayout = view.findViewById(R.id.other_layout);
        TextView textFieldSix = view.findViewById(R.id.roffer_value);

        otherLayout.setVisibility(View.GONE);

        // Unchecked cast: for this viewType the list must hold HashMap<String, String>. Each get
        // below returns null for an absent key. Amount fields then fall back to zero, because new
        // BigDecimal(null) throws a NullPointerException and the catch blocks take any Exception.
        HashMap<String, String> map = (HashMap<String, String>) items.get(position);
        String wallet_id = map.get("wallet_id");
        String credit_amount = map.get("credit_amount");
        String debit_amount = map.get("debit_amount");
        String wallet_balance = map.get("wallet_balance");
        String transaction_type = map.get("transaction_type");
        String fund_request_id = map.get("fund_request_id");
        String fund_transfer_id = map.get("fund_transfer_id");
        String recharge_id = map.get("recharge_id");
        String commission = map.get("commission");
        String surcharge = map.get("surcharge");
        String operator_id = map.get("operator_id");
        String number = map.get("number");
        String amount1 = map.get("recharge_amount");
        String recharge_date = map.get("recharge_date");
        String operator_name = map.get("operator_name");
        String recharge_status = map.get("recharge_status");
        String api_message = map.get("api_message");
        String operator_reference = map.get("operator_reference");
        String request_date = map.get("request_date");
        String request_amount = map.get("request_amount");
        String utr_number = map.get("utr_number");
        String request_status = map.get("request_status");
        String transfer_date = map.get("transfer_date");
        String transfer_amount = map.get("transfer_amount");
        String transfer_status = map.get("transfer_status");
        String downline_id = map.get("downline_id");
        String member_name = map.get("member_name");
        String operator_image = map.get("operator_image");
        String created_at = map.get("created_at");
        String roffer= map.get("roffer");

        // Every section starts hidden, so at most one, the one for the matched branch, ends up
        // visible. A transaction_type matched by no branch leaves all of them hidden.
        mobileLayout.setVisibility(View.GONE);
        fundRequest.setVisibility(View.GONE);
        fundTransfer.setVisibility(View.GONE);
        type8Layout.setVisibility(View.GONE);
        type16Layout.setVisibility(View.GONE);
        type5Layout.setVisibility(View.GONE);
        type2Layout.setVisibility(View.GONE);
        type6Layout.setVisibility(View.GONE);
        type10Layout.setVisibility(View.GONE);
        type9Layout.setVisibility(View.GONE);
        type28Layout.setVisibility(View.GONE);
        type18Layout.setVisibility(View.GONE);
        type29Layout.setVisibility(View.GONE);
        type31Layout.setVisibility(View.GONE);
        type30Layout.setVisibility(View.GONE);
        type17Layout.setVisibility(View.GONE);
        type19Layout.setVisibility(View.GONE);
        type27Layout.setVisibility(View.GONE);
        type26Layout.setVisibility(View.GONE);
        type34Layout.setVisibility(View.GONE);
        type45Layout.setVisibility(View.GONE);

        // balance1 is the wallet balance as given in the row; the balance before is later derived
        // by taking tamount off it. A missing or non-numeric wallet_balance gives zero, and the
        // balance before is then derived from zero as well.
        BigDecimal balance1 = BigDecimal.ZERO;
        BigDecimal amount5 = BigDecimal.ZERO;
        try
        {
            balance1 = new BigDecimal(wallet_balance);
        }
        catch (Exception e)
        {
            balance1 = BigDecimal.ZERO;
        }
        // Types 1 and 7 share the recharge section and the surcharge and commission arithmetic.
        // They differ in the direction the charges move balance6, and in how a failed or refunded
        // status treats tamount.
        if(FormUtils.matches(1,transaction_type) || FormUtils.matches(7,transaction_type))
        {
            mobileLayout.setVisibility(View.VISIBLE);
            try
            {
                amount5 = new BigDecimal(amount1);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }

            // d starts at the current time. When recharge_date does not parse as yyyy-MM-dd
            // HH:mm:ss, the ParseException is printed and the row shows the time of binding
            // instead. A new SimpleDateFormat is built on each call, using the device's default
            // locale and time zone.
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reformats to day/month/year with a 12-hour clock and an AM/PM marker. Every dated
            // branch below uses the same pair of patterns.
            dataThree.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));

            // operator_image is appended to ApiUrls.baseUrl as a relative path. If the key is
            // absent, string concatenation puts the text null after the base URL.
            AppUtils.loadImage(context,icon,ApiUrls.baseUrl+operator_image);

            dataOne.setText(number);

            dataTwo.setText(operator_name);

            text_one.setText(api_message);

            // commission, surcharge and roffer are each parsed in their own try, so one bad field
            // zeroes only itself. balance6 and tamount are set by the branches below, and roffer
            // counts only in the commission branch.
            BigDecimal commission1 = BigDecimal.ZERO;
            BigDecimal surcharge1 = BigDecimal.ZERO;
            BigDecimal roffer1 = BigDecimal.ZERO;
            BigDecimal balance6 = BigDecimal.ZERO;
            BigDecimal tamount = BigDecimal.ZERO;

            try
            {
                commission1 = new BigDecimal(commission);
            }
            catch (Exception e)
            {
                commission1 = BigDecimal.ZERO;
            }

            try
            {
                surcharge1 = new BigDecimal(surcharge);
            }
            catch (Exception e)
            {
                surcharge1 = BigDecimal.ZERO;
            }

            try
            {
                roffer1 = new BigDecimal(roffer);
            }
            catch (Exception e)
            {
                roffer1 = BigDecimal.ZERO;
            }
            // A positive surcharge takes precedence, and commission and roffer are then ignored
            // even when present. Example with type 1, recharge_amount 100, surcharge 2 and
            // wallet_balance 500: tamount becomes 102 and balance6 becomes 498. A success status
            // later makes tamount -102, so the balance before shows 600 and the balance shows 498.
            if(surcharge1.compareTo(BigDecimal.ZERO) == 1)
            {
                otherLayout.setVisibility(View.GONE);
                label.setText(R.string.surcharge_label);
                AmountFormatter.setAmountText(surcharge1, 2, RoundingMode.HALF_UP, value);
                tamount = amount5.add(surcharge1);
                if(FormUtils.matches(1, transaction_type))
                {
                    // For type 1 the surcharge comes off the wallet balance to give balance6; for
                    // type 7 it is added instead.
                    balance6 = balance1.subtract(surcharge1);

                }
                else if(FormUtils.matches(7, transaction_type))
                {
                    balance6 = balance1.add(surcharge1);

                }
                // Surcharge rows colour both the charge value and late_balance red, while the
                // commission branch uses transaction_text for both.
                late_balance.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                value.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            }
            else
            {
                // Reached when surcharge is zero, negative or unparsable. roffer is shown in
                // textFieldSix, and both it and commission are taken off the amount. Example with
                // type 1, recharge_amount 100, commission 3, roffer 1 and wallet_balance 500:
                // tamount is 96 and balance6 is 504. After a success status tamount is -96, and
                // the balance before shows 504 + 96 = 600.
                label.setText(R.string.commission_label);
                AmountFormatter.setAmountText(commission1, 2, RoundingMode.HALF_UP, value);
                AmountFormatter.setAmountText(roffer1, 2, RoundingMode.HALF_UP, textFieldSix);
                tamount = amount5.subtract(commission1).subtract(roffer1);
                if(FormUtils.matches(1, transaction_type))
                {
                    balance6 = balance1.add(commission1).add(roffer1);

                }
                else if(FormUtils.matches(7, transaction_type))
                {
                    // For type 7 commission and roffer are subtracted from the balance, the
                    // reverse of type 1, just as the surcharge branch adds for type 7.
                    balance6 = balance1.subtract(commission1).subtract(roffer1);

                }
                late_balance.setTextColor(context.getResources().getColor(R.color.transaction_text));
                value.setTextColor(context.getResources().getColor(R.color.transaction_text));
            }
            // recharge_status sets the title and the sign. Status 1 and status 3 negate tamount so
            // it renders as a debit. Statuses 2 and 4 depend on the type. Status 5 and any other
            // status make tamount zero. Each title's text and colour come from the resources named
            // in its branch.
            if(FormUtils.matches(1, recharge_status))
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_text));
                title.setText(R.string.recharge_status_success);
                tamount = tamount.multiply(new BigDecimal(-1));
            }
            else if(FormUtils.matches(2, recharge_status))
            {
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(R.string.status_failed);
                // Compares the raw string with "1" rather than calling FormUtils.matches, so
                // transaction_type must be non-null here. Type 1 negates tamount, and type 7 keeps
                // it positive so the row shows a CR amount. Example with type 7, recharge_amount
                // 100, commission 3, roffer 1 and wallet_balance 500: balance6 is 496, tamount +96
                // and the balance before 400.
                if(transaction_type.equals(Integer.valueOf(1).toString()))
                {
                    tamount = tamount.multiply(new BigDecimal(-1));
                }
                else if(!FormUtils.matches(7, transaction_type))
                {
                    tamount = BigDecimal.ZERO;
                }
            }
            else if(FormUtils.matches(3, recharge_status))
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_pending_text));
                title.setText(R.string.recharge_status_pending);
                tamount = tamount.multiply(new BigDecimal(-1));
            }
            else if(FormUtils.matches(4, recharge_status))
            {
                // Status 4 follows the same type rules as status 2 and differs only in the title
                // text and colour.
                title.setTextColor(context.getResources().getColor(R.color.transaction_refund_text));
                title.setText(R.string.refund);
                if(transaction_type.equals(Integer.valueOf(1).toString()))
                {
                    tamount = tamount.multiply(new BigDecimal(-1));
                }
                else if(!FormUtils.matches(7, transaction_type))
                {
                    tamount = BigDecimal.ZERO;
                }
            }
            else
            {
                // Only status 5 changes the title; any other status here keeps the layout's title
                // text and colour. Either way tamount is zero, so the balance before equals
                // balance6.
                if(FormUtils.matches(5, recharge_status))
                {
                    title.setTextColor(context.getResources().getColor(R.color.transaction_reversal_text));
                    title.setText(R.string.recharge_status_reversal);
                }
                tamount = BigDecimal.ZERO;
            }
            // c is the balance before the entry. tamount is signed, so subtracting it adds a debit
            // back and takes a credit off: balance6 1000 with tamount 250 gives 750, and with -250
            // gives 1250. In this branch the shown balance is balance6, which is wallet_balance
            // shifted by the charges.
            BigDecimal c = balance6.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance6, 2, RoundingMode.HALF_UP, balance);
            // BigDecimal.compareTo returns only -1, 0 or 1, so exactly one of the three blocks
            // runs. A positive amount goes to formatSigned with a "+" prefix and a " CR" suffix in
            // transaction_text. A negative amount gets an empty prefix, a " DR" suffix and
            // holo_red_dark. This three-way block is repeated in each type branch below, so a
            // style change has to be made in every copy.
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                // A zero amount goes through formatAmount and resolveAmountColor instead, with no
                // sign prefix or CR/DR suffix passed and transaction_text as the colour resource.
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            // operator_reference is the note for recharge rows. Type 3 shows utr_number, and every
            // other branch sets the note to empty text.
            note.setText(operator_reference);
        }
        else if(FormUtils.matches(3, transaction_type))
        {
            // Fund request rows take amount5 from request_amount and the date from request_date.
            // balance1 is shown unchanged as the balance, since no charges apply here.
            fundRequest.setVisibility(View.VISIBLE);
            try
            {
                amount5 = new BigDecimal(request_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(request_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fundRequestTime.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            BigDecimal tamount = BigDecimal.ZERO;
            // Only status 2 counts as a credit, with tamount equal to the full request. Statuses
            // 3, 1 and 4 give zero. Any other status also leaves tamount zero, and the title keeps
            // the layout's text.
            if(FormUtils.matches(2, request_status))
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_text));
                title.setText(R.string.request_status_approved);
                tamount = amount5;
            }else if(FormUtils.matches(3, request_status))
            {
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(R.string.request_status_rejected);
                tamount = BigDecimal.ZERO;
            }else if(FormUtils.matches(1, request_status))
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_pending_text));
                title.setText(R.string.request_status_pending);
                tamount = BigDecimal.ZERO;
            }else if(FormUtils.matches(4, request_status))
            {
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(R.string.status_failed);
                tamount = BigDecimal.ZERO;
            }

            // Example: request_amount 1000 with status 2 and wallet_balance 1500 shows +1000 CR
            // and a balance before of 500. The same request with status 1 shows a zero amount and
            // 1500 for both balances.
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            note.setText(utr_number);
        }
        else if(FormUtils.matches(4, transaction_type))
        {
            // Fund transfer rows take amount5 from transfer_amount and the date from
            // transfer_date, and show member_name in toText.
            fundTransfer.setVisibility(View.VISIBLE);
            try
            {
                amount5 = new BigDecimal(transfer_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transfer_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fundTransferTime.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            toText.setText(member_name);
            BigDecimal tamount = BigDecimal.ZERO;
            // The sign depends on the status and on whether downline_id equals
            // AppUtils.sessionToken. With status 1, an equal downline_id gives a positive tamount
            // and any other value a negative one. downline_id must be non-null in statuses 1 and
            // 0, because equals is called on it. Any other status leaves tamount zero and the
            // title as in the layout.
            if(FormUtils.matches(1, transfer_status))
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_text));
                title.setText(R.string.entry_credit);
                if(downline_id.equals(AppUtils.sessionToken))
                {
                    tamount = amount5;
                }
                else
                {
                    BigDecimal b = new BigDecimal(-1);
                    tamount = amount5.multiply(b);
                }

            }else if(FormUtils.matches(0, transfer_status))
            {
                // Status 0 reverses the status 1 rule: an equal downline_id now gives a negative
                // tamount, and any other value a positive one.
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(R.string.entry_debit);
                if(!downline_id.equals(AppUtils.sessionToken))
                {
                    tamount = amount5;
                }
                else
                {
                    BigDecimal b = new BigDecimal(-1);
                    tamount = amount5.multiply(b);
                }

            }
            // Example: transfer_amount 200, status 1, downline_id equal to AppUtils.sessionToken
            // and wallet_balance 700 give tamount 200, a balance before of 500 and +200 CR. With a
            // different downline_id, tamount is -200, the balance before is 900 and the amount
            // renders as DR.
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            // Transfers carry no reference field, so the note is set to empty text instead of
            // keeping the layout's default.
            note.setText("");
        }
        else if(FormUtils.matches(5, transaction_type))
        {
            // Type 5 reads both credit_amount and debit_amount, each parsed on its own with zero
            // as the fallback.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal amount4;
            try
            {
                amount4 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount4 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            // A positive credit wins. Otherwise the row is a debit of debit_amount, even when that
            // is zero too. Example: credit 0 and debit 40 give tamount -40. Credit 0 and debit 0
            // give the debit title with a zero amount, since zero times -1 compares equal to zero.
            if(amount5.compareTo(BigDecimal.ZERO) == 1){
                title.setTextColor(context.getResources().getColor(R.color.transaction_text));
                title.setText(context.getResources().getString(R.string.entry_credit));
                tamount = amount5;
            }
            else
            {
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(context.getResources().getString(R.string.entry_debit));
                BigDecimal b = new BigDecimal(-1);
                tamount = amount4.multiply(b);
                // amount5 is replaced so that amountValue at the end shows the debit figure rather
                // than the zero or negative credit.
                amount5 = amount4;
            }
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            // This branch and each one after it take the date from created_at, while types 1, 3
            // and 4 above have their own date fields.
            type5Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type5Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(8, transaction_type))
        {
            // Types 8, 2, 10, 28, 18, 19, 26 and 45 share one credit pattern. amount5 comes from
            // credit_amount, the title is entry_credit and tamount equals amount5. Example:
            // credit_amount 50 and wallet_balance 550 give +50 CR and a balance before of 500. A
            // zero, negative or unparsable credit keeps the credit title but renders through the
            // zero or DR path.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type8Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type8Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(16, transaction_type))
        {
            // Types 16, 6, 9, 29, 31, 17, 27 and 34 share one debit pattern. amount5 comes from
            // debit_amount, the title is entry_debit and tamount is amount5 negated. Example:
            // debit_amount 30 and wallet_balance 470 give tamount -30 and a balance before of 500.
            // A negative debit_amount flips to a positive tamount and renders in the CR style
            // under the debit title.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);

            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type16Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type16Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(2, transaction_type))
        {
            // Type 2 also sets its section label to commission_label; the rest of the branch
            // follows the credit pattern.
            type2Label.setText(R.string.commission_label);
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type2Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type2Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(6, transaction_type))
        {
            // Type 6 follows the debit pattern and shows type6Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);

            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type6Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type6Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(9, transaction_type))
        {
            // Type 9 sets its section label to ledger_type_9_debit before following the debit
            // pattern.
            type9Label.setText(R.string.ledger_type_9_debit);
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);

            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type9Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type9Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(10, transaction_type))
        {
            // Type 10 follows the credit pattern and shows type10Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type10Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type10Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(28, transaction_type))
        {
            // Type 28 follows the credit pattern and shows type28Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type28Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type28Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(18, transaction_type))
        {
            // Type 18 follows the credit pattern and shows type18Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type18Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type18Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(29, transaction_type))
        {
            // Type 29 follows the debit pattern and shows type29Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);

            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type29Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type29Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(31, transaction_type))
        {
            // Type 31 follows the debit pattern and shows type31Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);

            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type31Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type31Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(30, transaction_type))
        {
            // Type 30 reads both credit_amount and debit_amount, each defaulting to zero on its
            // own, and then renders like the credit or the debit pattern depending on the
            // comparison below.
            BigDecimal credit;
            try
            {
                credit = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                credit = BigDecimal.ZERO;
            }
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount;
            // the larger of credit and debit decides the direction
            if(credit.compareTo(amount5) == 1)
            {
                title.setTextColor(context.getResources().getColor(R.color.transaction_text));
                title.setText(R.string.entry_credit);
                // amount5 is overwritten with the credit, so amountValue shows the larger of the
                // two figures whichever side wins.
                amount5 = credit;
                tamount = credit;
            }
            else
            {
                // Ties, both zero included, land here: credit 50 and debit 80 give tamount -80,
                // and 50 against 50 gives -50.
                title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                title.setText(R.string.entry_debit);
                tamount = amount5.multiply(new BigDecimal(-1));
            }
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type30Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type30Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(17, transaction_type))
        {
            // Type 17 follows the debit pattern and shows type17Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type17Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type17Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(19, transaction_type))
        {
            // Type 19 follows the credit pattern and shows type19Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type19Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type19Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(26, transaction_type))
        {
            // Type 26 follows the credit pattern and shows type26Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type26Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type26Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(27, transaction_type))
        {
            // Type 27 follows the debit pattern and shows type27Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type27Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type27Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(34, transaction_type))
        {
            // Type 34 follows the debit pattern and shows type34Layout.
            try
            {
                amount5 = new BigDecimal(debit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            title.setText(R.string.entry_debit);
            BigDecimal b = new BigDecimal(-1);
            tamount = amount5.multiply(b);
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type34Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type34Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else if(FormUtils.matches(45, transaction_type))
        {
            // Type 45 follows the credit pattern and shows type45Layout.
            try
            {
                amount5 = new BigDecimal(credit_amount);
            }
            catch (Exception e)
            {
                amount5 = BigDecimal.ZERO;
            }
            BigDecimal tamount = BigDecimal.ZERO;
            title.setTextColor(context.getResources().getColor(R.color.transaction_text));
            title.setText(R.string.entry_credit);
            tamount = amount5;
            BigDecimal c = balance1.subtract(tamount);
            AmountFormatter.setAmountText(c, 2, RoundingMode.HALF_UP, text_two);
            AmountFormatter.setAmountText(balance1, 2, RoundingMode.HALF_UP, balance);
            if(tamount.compareTo(BigDecimal.ZERO) == 1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"),
                        context,
                        R.color.transaction_text,
                        amountTag).getColor(R.color.transaction_text));

            }
            else if(tamount.compareTo(BigDecimal.ZERO) == 0)
            {
                amount.setTextColor(AmountFormatter.resolveAmountColor(
                        AmountFormatter.formatAmount(tamount, 2, RoundingMode.HALF_UP, amount, context),
                        R.color.transaction_text,
                        amountTag,
                        context,
                        R.color.transaction_text));
            }
            else if(tamount.compareTo(BigDecimal.ZERO) == -1)
            {
                amount.setTextColor(AmountFormatter.applyAmountStyle(
                        amount,
                        AmountFormatter.formatSigned(tamount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"),
                        context,
                        android.R.color.holo_red_dark,
                        amountTag).getColor(android.R.color.holo_red_dark));

            }
            type45Layout.setVisibility(View.VISIBLE);
            Date d = new Date();
            try {
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            type45Date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d));
            note.setText("");
        }
        else
        {
            // Any other transaction_type shows no section and leaves the title and the signed
            // amount as the layout has them. amount5 is still zero here.
            note.setText("");
        }
        // amountValue shows the source amount as parsed, not tamount. For types 1 and 7 it is
        // recharge_amount before charges: a recharge of 100 with a surcharge of 2 shows 100 here
        // and 102 in the signed amount. toPlainString keeps the text out of exponent notation.
        amountValue.setText(AmountFormatter.toDisplayString(amount5).toPlainString());
        return view;
    }

    /**
     * Notice rows show the item's title and message as given, and its date through
     * AppUtils.formatDate. An image, when present, is loaded into image. Otherwise the whole image
     * area is hidden. The row then gets one random opaque accent colour on its border, header,
     * icon tint, divider and footer.
     */
    private View bindNoticeRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        RoundRectView card = view.findViewById(R.id.card);
        View header = view.findViewById(R.id.header);
        ImageView icon = view.findViewById(R.id.operator_image);
        View divider = view.findViewById(R.id.divider);
        TextView title = view.findViewById(R.id.notice_title);
        TextView message = view.findViewById(R.id.message);
        TextView date = view.findViewById(R.id.date);
        LinearLayout imageLayout = view.findViewById(R.id.image_layout);
        View footer = view.findViewById(R.id.footer);
        ImageView image = view.findViewById(R.id.image);

        // Unchecked cast: for viewType 0 the list must hold NoticeItem objects.
        NoticeItem item = (NoticeItem) items.get(position);
        title.setText(item.title);
        message.setText(item.message);
        date.setText(AppUtils.formatDate(item.date));
        String imageUrl = item.imageUrl;
        // imageUrl must be non-null, because equals is called on it. A non-empty URL goes to an
        // ImageLoadTask together with an ImageCallback for image. The task is posted to a Handler
        // on the main Looper, so it runs after getView returns rather than inside it.
        if (!imageUrl.equals("")) {
            ImageCallback callback = new ImageCallback(image, 1);
            new Handler(Looper.getMainLooper()).post(new ImageLoadTask(9, imageUrl, callback));
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // A new Random per call gives an opaque colour with red, green and blue each in 0 to 255.
        // Rows are rebuilt on every getView, so the same notice changes colour whenever it is
        // bound again, for example after scrolling back to it.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        card.setBorderColor(color);
        header.setBackgroundColor(color);
        icon.setColorFilter(color);
        divider.setBackgroundColor(color);
        footer.setBackgroundColor(color);
        return view;
    }

    /**
     * Notification rows render the item's html into content, with an HtmlImageGetter bound to
     * content supplying inline images. icon is coloured with a random opaque colour.
     */
    private View bindNotificationRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView content = view.findViewById(R.id.content);
        View icon = view.findViewById(R.id.icon);

        // From Android N onward HtmlImages.fromHtml is used; below that, the older Html.fromHtml
        // with the same image getter and no tag handler. Any exception is printed and the row
        // keeps the layout's text. That includes a ClassCastException from an item that is not a
        // NotificationItem.
        try {
            HtmlImageGetter imageGetter = new HtmlImageGetter(context, content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content.setText(HtmlImages.fromHtml(((NotificationItem) items.get(position)).html, imageGetter));
            } else {
                content.setText(Html.fromHtml(((NotificationItem) items.get(position)).html, imageGetter, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same random opaque colour as the other rows, applied here only to the icon's background.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        icon.setBackgroundColor(color);
        return view;
    }

    /**
     * Help rows show a running number, the topic title and the topic's lines joined into one HTML
     * body. Items must be HelpTopic objects whose lines field is an ArrayList of strings.
     */
    private View bindHelpRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView title = view.findViewById(R.id.help_title);
        TextView body = view.findViewById(R.id.body);
        TextView number = view.findViewById(R.id.number);

        // position is zero-based, so the first topic shows 1 and the tenth shows 10.
        number.setText(Integer.toString(position + 1));
        HelpTopic topic = (HelpTopic) items.get(position);
        title.setText(topic.title);

        // The separator test looks at str, not at the loop index, so a <br> goes in only once
        // something has been built. Three lines get two breaks, provided appendLine leaves str
        // non-empty. An empty lines list gives an empty body.
        String str = "";
        for (String line : (ArrayList<String>) topic.lines) {
            if (!str.equals("")) {
                str = str + "<br>";
            }
            str = AmountFormatter.appendLine(str, line);
        }
        // On Android N and later HtmlText.fromHtml renders the body; earlier versions use the
        // single-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            body.setText(HtmlText.fromHtml(str));
        } else {
            body.setText(Html.fromHtml(str));
        }
        return view;
    }

    /**
     * Ledger entry rows from TransactionItem2 show a signed rupee amount, the balance, an optional
     * note, and a type label and icon chosen by categoryId. credit, debit and balance are
     * BigDecimal and must be non-null, since compareTo and toPlainString are called on them.
     */
    private View bindEntryRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        View icon = view.findViewById(R.id.icon);
        ImageView image = view.findViewById(R.id.operator_image);
        TextView typeLabel = view.findViewById(R.id.type_label);
        TextView amount = view.findViewById(R.id.range);
        TextView title = view.findViewById(R.id.entry_title);
        TextView balance = view.findViewById(R.id.status_label);
        TextView note = view.findViewById(R.id.entry_note);
        TextView myDate = view.findViewById(R.id.entry_date);
        // note and date start hidden. Only note is made visible again, and only when the item has
        // one.
        note.setVisibility(View.GONE);
        myDate.setVisibility(View.GONE);

        TransactionItem2 item = (TransactionItem2) items.get(position);
        title.setText(item.title);

        BigDecimal zero = BigDecimal.ZERO;
        StringBuilder amountText;
        // A positive credit shows with a plus and a rupee sign in transaction_text. Otherwise a
        // positive debit shows with a minus in red. When neither is positive, the credit is shown
        // with a plus, so credit 0 and debit 0 reads as plus rupee 0. toPlainString avoids
        // exponent notation, so 1E+3 shows as 1000.
        if (item.credit.compareTo(zero) == 1) {
            amount.setTextColor(context.getResources().getColor(R.color.transaction_text));
            amountText = new StringBuilder("+ \u20b9 ");
            amountText.append(item.credit.toPlainString());
        } else {
            if (item.debit.compareTo(zero) == 1) {
                amount.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                amountText = new StringBuilder("- \u20b9 ");
                amountText.append(item.debit.toPlainString());
            } else {
                amount.setTextColor(context.getResources().getColor(R.color.transaction_text));
                amountText = new StringBuilder("+ \u20b9 ");
                amountText.append(item.credit.toPlainString());
            }
        }
        amount.setText(amountText.toString());
        // The balance is shown after a rupee sign without rounding, at whatever scale the
        // BigDecimal carries: 12.5 stays 12.5 and 12.50 stays 12.50.
        StringBuilder balanceText = new StringBuilder("\u20b9 ");
        balanceText.append(item.balance.toPlainString());
        balance.setText(balanceText.toString());

        // A null note keeps the note hidden; any non-null text, even empty, makes it visible.
        if (item.note != null) {
            note.setText(item.note);
            note.setVisibility(View.VISIBLE);
        }

        // One random opaque colour is used both for the icon background and as the tint on the
        // type image, so the two always match within a row.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        icon.setBackgroundColor(color);
        image.setColorFilter(color);

        // categoryId must be non-null, since equals is called on it. The literal "1" selects the
        // recharge label. Any other value walks the chain in order, and the first number
        // FormUtils.matches accepts sets both label and icon. A value accepted by none leaves the
        // label and icon as the layout has them.
        String one = Integer.valueOf(1).toString();
        String categoryId = item.categoryId;
        if (!categoryId.equals(one)) {
            if (FormUtils.matches(2, categoryId)) {
                typeLabel.setText(R.string.commission_label);
                image.setImageResource(R.drawable.ic_commission);
            } else if (FormUtils.matches(3, categoryId)) {
                typeLabel.setText(R.string.ledger_type_3_fund_request);
                image.setImageResource(R.drawable.ic_fund_request);
            } else if (FormUtils.matches(4, categoryId)) {
                typeLabel.setText(R.string.ledger_type_4_fund_transfer);
                image.setImageResource(R.drawable.ic_fund_transfer);
            } else if (FormUtils.matches(5, categoryId)) {
                typeLabel.setText(R.string.ledger_type_5_adjustment);
                image.setImageResource(R.drawable.ic_adjustment);
            } else if (FormUtils.matches(6, categoryId)) {
                typeLabel.setText(R.string.surcharge_label);
                image.setImageResource(R.drawable.ic_surcharge);
            } else if (FormUtils.matches(7, categoryId)) {
                typeLabel.setText(R.string.refund);
                image.setImageResource(R.drawable.ic_refund);
            } else if (FormUtils.matches(8, categoryId)) {
                typeLabel.setText(R.string.ledger_type_8_credit);
                image.setImageResource(R.drawable.ic_credit);
            } else if (FormUtils.matches(9, categoryId)) {
                typeLabel.setText(R.string.ledger_type_9_debit);
                image.setImageResource(R.drawable.ic_debit);
            } else if (FormUtils.matches(10, categoryId)) {
                typeLabel.setText(R.string.ledger_type_10_credit);
                image.setImageResource(R.drawable.ic_credit_type_10);
            } else if (FormUtils.matches(11, categoryId)) {
                typeLabel.setText(R.string.ledger_type_11_fund_transfer);
                image.setImageResource(R.drawable.ic_fund_transfer);
            } else if (FormUtils.matches(12, categoryId)) {
                typeLabel.setText(R.string.ledger_type_12_commission);
                image.setImageResource(R.drawable.ic_commission);
            } else if (FormUtils.matches(13, categoryId)) {
                typeLabel.setText(R.string.ledger_type_13_adjustment);
                image.setImageResource(R.drawable.ic_adjustment);
            } else if (FormUtils.matches(14, categoryId)) {
                typeLabel.setText(R.string.ledger_type_14_refund);
                image.setImageResource(R.drawable.ic_refund);
            } else if (FormUtils.matches(15, categoryId)) {
                typeLabel.setText(R.string.ledger_type_15_debit);
                image.setImageResource(R.drawable.ic_debit);
            } else if (FormUtils.matches(16, categoryId)) {
                typeLabel.setText(R.string.ledger_type_16_debit);
                image.setImageResource(R.drawable.ic_debit_type_16);
            } else if (FormUtils.matches(20, categoryId) || FormUtils.matches(23, categoryId) || FormUtils.matches(24, categoryId)) {
                typeLabel.setText(R.string.ledger_type_20_23_24_other);
                image.setImageResource(R.drawable.ic_other_type_20);
            } else if (FormUtils.matches(21, categoryId)) {
                typeLabel.setText(R.string.commission_label);
                image.setImageResource(R.drawable.ic_commission);
            } else if (FormUtils.matches(22, categoryId)) {
                typeLabel.setText(R.string.surcharge_label);
                image.setImageResource(R.drawable.ic_surcharge);
            } else if (FormUtils.matches(25, categoryId)) {
                typeLabel.setText(R.string.ledger_type_25_other);
                image.setImageResource(R.drawable.ic_other_type_25);
            } else if (FormUtils.matches(28, categoryId)) {
                typeLabel.setText(R.string.ledger_type_28_credit);
                image.setImageResource(R.drawable.ic_credit_type_28);
            } else if (FormUtils.matches(18, categoryId)) {
                typeLabel.setText(R.string.ledger_type_18_credit);
                image.setImageResource(R.drawable.ic_credit_type_18);
            } else if (FormUtils.matches(29, categoryId)) {
                typeLabel.setText(R.string.ledger_type_29_debit);
                image.setImageResource(R.drawable.ic_debit_type_29);
            } else if (FormUtils.matches(30, categoryId)) {
                typeLabel.setText(R.string.ledger_type_30_adjustment);
                image.setImageResource(R.drawable.ic_adjustment_type_30);
            } else if (FormUtils.matches(31, categoryId)) {
                typeLabel.setText(R.string.ledger_type_31_debit);
                image.setImageResource(R.drawable.ic_debit_type_31);
            } else if (FormUtils.matches(32, categoryId)) {
                typeLabel.setText(R.string.ledger_type_32_surcharge);
                image.setImageResource(R.drawable.ic_surcharge);
            } else if (FormUtils.matches(17, categoryId)) {
                typeLabel.setText(R.string.ledger_type_17_debit);
                image.setImageResource(R.drawable.ic_debit_type_17);
            } else if (FormUtils.matches(19, categoryId)) {
                typeLabel.setText(R.string.ledger_type_19_credit);
                image.setImageResource(R.drawable.ic_credit_type_19);
            } else if (FormUtils.matches(27, categoryId)) {
                typeLabel.setText(R.string.recharge);
                image.setImageResource(R.drawable.ic_recharge);
            } else if (FormUtils.matches(26, categoryId)) {
                typeLabel.setText(R.string.ledger_type_26_credit);
                image.setImageResource(R.drawable.ic_credit_type_26);
            } else if (FormUtils.matches(34, categoryId)) {
                typeLabel.setText(R.string.ledger_type_34_debit);
                image.setImageResource(R.drawable.ic_debit_type_31);
            } else if (FormUtils.matches(35, categoryId)) {
                typeLabel.setText(R.string.ledger_type_35_other);
                image.setImageResource(R.drawable.ic_other_type_35);
            } else if (FormUtils.matches(36, categoryId)) {
                typeLabel.setText(R.string.ledger_type_36_commission);
                image.setImageResource(R.drawable.ic_commission);
            } else if (FormUtils.matches(37, categoryId)) {
                typeLabel.setText(R.string.ledger_type_37_surcharge);
                image.setImageResource(R.drawable.ic_surcharge);
            } else if (FormUtils.matches(38, categoryId)) {
                typeLabel.setText(R.string.ledger_type_38_debit);
                image.setImageResource(R.drawable.ic_debit_type_31);
            } else if (FormUtils.matches(39, categoryId)) {
                typeLabel.setText(R.string.ledger_type_39_other);
                image.setImageResource(R.drawable.ic_other_type_39);
            } else if (FormUtils.matches(41, categoryId)) {
                typeLabel.setText(R.string.ledger_type_41_credit);
                image.setImageResource(R.drawable.ic_credit_type_10);
            } else if (FormUtils.matches(40, categoryId)) {
                typeLabel.setText(R.string.ledger_type_40_refund);
                image.setImageResource(R.drawable.ic_refund);
            } else if (FormUtils.matches(42, categoryId)) {
                typeLabel.setText(R.string.ledger_type_42_refund);
                image.setImageResource(R.drawable.ic_refund);
            } else if (FormUtils.matches(43, categoryId)) {
                typeLabel.setText(R.string.ledger_type_43_debit);
                image.setImageResource(R.drawable.ic_debit);
            } else if (FormUtils.matches(44, categoryId)) {
                typeLabel.setText(R.string.ledger_type_44_credit);
                image.setImageResource(R.drawable.ic_credit_type_10);
            } else if (FormUtils.matches(45, categoryId)) {
                typeLabel.setText(R.string.ledger_type_45_credit);
                image.setImageResource(R.drawable.ic_credit_type_45);
            }
        } else {
            // The "1" case is decided by plain string equality in the outer test, not by
            // FormUtils.matches.
            typeLabel.setText(R.string.ledger_type_1_recharge);
            image.setImageResource(R.drawable.ic_recharge);
        }
        return view;
    }

    /**
     * Payment summary rows fill text views straight from PaymentItem strings, with no parsing. The
     * local names differ from what they hold: balance shows operatorName, label shows
     * rechargeAmount, amount shows commission and remarks shows customerName.
     */
    private View bindPaymentRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ImageView icon = view.findViewById(R.id.operator_icon);
        TextView title = view.findViewById(R.id.mobile_number_text);
        TextView balance = view.findViewById(R.id.operator_name);
        TextView amount = view.findViewById(R.id.comm_label);
        TextView label = view.findViewById(R.id.range);
        TextView detail = view.findViewById(R.id.detail);
        TextView notes = view.findViewById(R.id.notes);
        TextView noteTitle = view.findViewById(R.id.charge_type_label);
        TextView remarks = view.findViewById(R.id.to_text);

        // The caption before the commission is the commission_label string followed by a colon and
        // a space, looked up again on every bind.
        noteTitle.setText(context.getResources().getString(R.string.commission_label) + ": ");

        // Unchecked cast: for viewType 3 the list must hold PaymentItem objects.
        PaymentItem item = (PaymentItem) items.get(position);
        // operatorImage is appended to ApiUrls.baseUrl as a relative path. It must be non-null,
        // because equals is called on it below.
        AppUtils.loadImage(context, icon, ApiUrls.baseUrl + item.operatorImage);

        title.setText(item.mobileNumber);
        balance.setText(item.operatorName);
        // Amount and commission are shown as given after a rupee sign, with no parsing or rounding.
        label.setText("\u20b9 " + item.rechargeAmount);
        // The transaction id gets a fixed "Tx. ID. " prefix. transactionDate is shown exactly as
        // given, unlike the parsed and reformatted dates in the ledger rows.
        detail.setText("Tx. ID. " + item.transactionId);
        notes.setText(item.transactionDate);
        amount.setText("\u20b9 " + item.commission);

        // 0 and 8 are View.VISIBLE and View.GONE, so the operator name shows only when
        // operatorImage is empty.
        int visibility = item.operatorImage.equals("") ? 0 : 8;
        balance.setVisibility(visibility);
        remarks.setText(item.customerName);
        return view;
    }

    /**
     * Operator price rows read a HashMap with operator_name, icon and amount keys. The name is
     * shown as text, and icon is appended to ApiUrls.baseUrl for AppUtils.loadImage. The amount is
     * parsed and passed to AmountFormatter.setAmountText with scale 2 and HALF_UP, as the ledger
     * rows do.
     */
    private View bindOperatorPriceRow(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView value = view.findViewById(R.id.value);
        ImageView icon = view.findViewById(R.id.operator_icon);
        TextView label = view.findViewById(R.id.operator_name);

        // Unchecked cast: for viewType 4 each item must be a HashMap<String, String>, the same
        // element type viewType 5 uses.
        HashMap<String, String> data = (HashMap<String, String>) items.get(position);
        label.setText(data.get("operator_name"));
        AppUtils.loadImage(context, icon, ApiUrls.baseUrl + data.get("icon"));

        BigDecimal amount;
        // A missing amount key gives new BigDecimal(null), whose NullPointerException is caught
        // just like the NumberFormatException for text such as "12abc". Both show zero rather than
        // failing the row.
        try {
            amount = new BigDecimal(data.get("amount"));
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        AmountFormatter.setAmountText(amount, 2, RoundingMode.HALF_UP, value);
        return view;
    }
}
