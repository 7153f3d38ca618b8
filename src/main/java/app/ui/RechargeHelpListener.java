package app.ui;

import com.fennotro.R;
import app.util.HelpTopic;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpDetails;
import com.fennotro.settings.HelpRecharge;

import java.util.ArrayList;

/**
 * Works like BillPaymentHelpListener but has four topics, for indexes 0, 1, 2 and any other index.
 */
public final class RechargeHelpListener implements View.OnClickListener {
    public final int index;
    public final HelpRecharge activity;

    public RechargeHelpListener(HelpRecharge helpRecharge, int index) {
        this.index = index;
        this.activity = helpRecharge;
    }

    @Override
    public final void onClick(View view) {
        HelpRecharge helpRecharge = this.activity;
        switch (this.index) {
            case 0:
                // Each topic has eight entries: seven plain strings, then a format string filled
                // with one shared resource string.
                ArrayList notReceivedLines = new ArrayList();
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_2));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_3));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_4));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_5));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_6));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_7));
                // This entry's resource id sits right after the first entry's, yet it is added
                // last; display follows list order.
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_8, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener), notReceivedLines);
                Intent intent = new Intent(helpRecharge, HelpDetails.class);
                // HelpTopic travels under the key "Help"; every topic uses the same key, so one
                // receiving screen serves all four.
                intent.putExtra("Help", helpTopic);
                helpRecharge.startActivity(intent);
                return;
            case 1:
                ArrayList failedLines = new ArrayList();
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_9));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_10));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_11));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_12));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_13));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_14));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_15));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_16, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic2 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_2), failedLines);
                Intent intent2 = new Intent(helpRecharge, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpRecharge.startActivity(intent2);
                return;
            case 2:
                ArrayList wrongNumberLines = new ArrayList();
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_17));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_18));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_19));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_20));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_21));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_22));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_23));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_24, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic3 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_3), wrongNumberLines);
                Intent intent3 = new Intent(helpRecharge, HelpDetails.class);
                intent3.putExtra("Help", helpTopic3);
                helpRecharge.startActivity(intent3);
                return;
            // default covers index 3 and any index outside 0 to 2.
            default:
                ArrayList pendingLines = new ArrayList();
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_25));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_26));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_27));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_28));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_29));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_30));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_31));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_32, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic4 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_4), pendingLines);
                Intent intent4 = new Intent(helpRecharge, HelpDetails.class);
                intent4.putExtra("Help", helpTopic4);
                helpRecharge.startActivity(intent4);
                return;
        }
    }
}
