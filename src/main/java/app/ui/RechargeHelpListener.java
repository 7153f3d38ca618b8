/*
 * Opens the help detail screen for one of four recharge questions. The index fixed at construction
 * picks the topic: 0 for a recharge not received, 1 for failed but debited, 2 for a wrong number,
 * and any other value for a pending recharge. Each branch reads eight lines from the activity's
 * string resources in order and fills the last one with the customer-support text. It wraps the
 * lines with a title in a HelpTopic and starts HelpDetails with it under the "Help" extra.
 */
package app.ui;

import com.fennotro.R;
import app.util.HelpTopic;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpDetails;
import com.fennotro.settings.HelpRecharge;

import java.util.ArrayList;

public final class RechargeHelpListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 have their own cases. 3 and every other value, negative ones included, show
     * the pending topic.
     */
    public final int index;
    /**
     * Provides both getResources and startActivity, and the new screen is started on top of it.
     */
    public final HelpRecharge activity;

    public RechargeHelpListener(HelpRecharge helpRecharge, int index) {
        this.index = index;
        this.activity = helpRecharge;
    }

    @Override
    public final void onClick(View view) {
        // Read once and used by every branch.
        HelpRecharge helpRecharge = this.activity;
        switch (this.index) {
            case 0:
                // Insertion order is display order, so moving an add line reorders the steps that
                // HelpTopic receives.
                ArrayList notReceivedLines = new ArrayList();
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_1));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_2));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_3));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_4));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_5));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_6));
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_7));
                // The eighth line is a format string. The customer-support text is looked up first
                // and passed as its argument.
                notReceivedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_not_received_8, helpRecharge.getResources().getString(R.string.customer_support)));
                // The title comes from the resource name without the numeric suffix, while the
                // body lines carry suffixes 1 to 8.
                HelpTopic helpTopic = new HelpTopic(helpRecharge.getResources().getString(R.string.help_recharge_not_received), notReceivedLines);
                Intent intent = new Intent(helpRecharge, HelpDetails.class);
                // This is the same "Help" key that BillPaymentHelpListener uses, so both listeners
                // hand HelpDetails a topic the same way.
                intent.putExtra("Help", helpTopic);
                helpRecharge.startActivity(intent);
                return;
            case 1:
                // Same build as case 0, using the failed-but-debited strings.
                ArrayList failedLines = new ArrayList();
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_1));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_2));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_3));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_4));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_5));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_6));
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_7));
                // As in every branch, only the last line takes a format argument.
                failedLines.add(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited_8, helpRecharge.getResources().getString(R.string.customer_support)));
                HelpTopic helpTopic2 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_recharge_failed_debited), failedLines);
                Intent intent2 = new Intent(helpRecharge, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpRecharge.startActivity(intent2);
                return;
            case 2:
                // Same build again, using the wrong-number strings.
                ArrayList wrongNumberLines = new ArrayList();
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_1));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_2));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_3));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_4));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_5));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_6));
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_7));
                // The customer-support text fills the eighth line here too.
                wrongNumberLines.add(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number_8, helpRecharge.getResources().getString(R.string.customer_support)));
                HelpTopic helpTopic3 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_recharge_wrong_number), wrongNumberLines);
                Intent intent3 = new Intent(helpRecharge, HelpDetails.class);
                intent3.putExtra("Help", helpTopic3);
                helpRecharge.startActivity(intent3);
                return;
            default:
                // Reached for index 3 and for any value not matched above.
                ArrayList pendingLines = new ArrayList();
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_1));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_2));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_3));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_4));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_5));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_6));
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_7));
                // The final line again takes the customer-support text as its argument.
                pendingLines.add(helpRecharge.getResources().getString(R.string.help_recharge_pending_8, helpRecharge.getResources().getString(R.string.customer_support)));
                HelpTopic helpTopic4 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_recharge_pending), pendingLines);
                Intent intent4 = new Intent(helpRecharge, HelpDetails.class);
                intent4.putExtra("Help", helpTopic4);
                // Each branch returns right after starting the activity, so exactly one topic is
                // opened per tap.
                helpRecharge.startActivity(intent4);
                return;
        }
    }
}
