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
                ArrayList arrayList = new ArrayList();
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_2));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_3));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_4));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_5));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_6));
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_7));
                // This entry's resource id sits right after the first entry's, yet it is added
                // last; display follows list order.
                arrayList.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_8, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener), arrayList);
                Intent intent = new Intent(helpRecharge, HelpDetails.class);
                // HelpTopic travels under the key "Help"; every topic uses the same key, so one
                // receiving screen serves all four.
                intent.putExtra("Help", helpTopic);
                helpRecharge.startActivity(intent);
                return;
            case 1:
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_9));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_10));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_11));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_12));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_13));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_14));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_15));
                arrayList2.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_16, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic2 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_2), arrayList2);
                Intent intent2 = new Intent(helpRecharge, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpRecharge.startActivity(intent2);
                return;
            case 2:
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_17));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_18));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_19));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_20));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_21));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_22));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_23));
                arrayList3.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_24, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic3 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_3), arrayList3);
                Intent intent3 = new Intent(helpRecharge, HelpDetails.class);
                intent3.putExtra("Help", helpTopic3);
                helpRecharge.startActivity(intent3);
                return;
            // default covers index 3 and any index outside 0 to 2.
            default:
                ArrayList arrayList4 = new ArrayList();
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_25));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_26));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_27));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_28));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_29));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_30));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_31));
                arrayList4.add(helpRecharge.getResources().getString(R.string.help_line_recharge_help_listener_32, helpRecharge.getResources().getString(R.string.help_line_bill_payment_help_listener_10)));
                HelpTopic helpTopic4 = new HelpTopic(helpRecharge.getResources().getString(R.string.help_topic_recharge_help_listener_4), arrayList4);
                Intent intent4 = new Intent(helpRecharge, HelpDetails.class);
                intent4.putExtra("Help", helpTopic4);
                helpRecharge.startActivity(intent4);
                return;
        }
    }
}
