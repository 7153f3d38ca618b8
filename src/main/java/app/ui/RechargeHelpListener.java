package app.ui;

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

    public RechargeHelpListener(HelpRecharge helpRecharge, int i10) {
        this.index = i10;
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
                arrayList.add(helpRecharge.getResources().getString(2132017553));
                arrayList.add(helpRecharge.getResources().getString(2132017555));
                arrayList.add(helpRecharge.getResources().getString(2132017556));
                arrayList.add(helpRecharge.getResources().getString(2132017557));
                arrayList.add(helpRecharge.getResources().getString(2132017558));
                arrayList.add(helpRecharge.getResources().getString(2132017559));
                arrayList.add(helpRecharge.getResources().getString(2132017560));
                // This entry's resource id sits right after the first entry's, yet it is added
                // last; display follows list order.
                arrayList.add(helpRecharge.getResources().getString(2132017554, helpRecharge.getResources().getString(2132017243)));
                HelpTopic helpTopic = new HelpTopic(helpRecharge.getResources().getString(2132017989), arrayList);
                Intent intent = new Intent(helpRecharge, HelpDetails.class);
                // HelpTopic travels under the key "Help"; every topic uses the same key, so one
                // receiving screen serves all four.
                intent.putExtra("Help", helpTopic);
                helpRecharge.startActivity(intent);
                return;
            case 1:
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(helpRecharge.getResources().getString(2132017569));
                arrayList2.add(helpRecharge.getResources().getString(2132017571));
                arrayList2.add(helpRecharge.getResources().getString(2132017572));
                arrayList2.add(helpRecharge.getResources().getString(2132017573));
                arrayList2.add(helpRecharge.getResources().getString(2132017574));
                arrayList2.add(helpRecharge.getResources().getString(2132017575));
                arrayList2.add(helpRecharge.getResources().getString(2132017576));
                arrayList2.add(helpRecharge.getResources().getString(2132017570, helpRecharge.getResources().getString(2132017243)));
                HelpTopic helpTopic2 = new HelpTopic(helpRecharge.getResources().getString(2132017987), arrayList2);
                Intent intent2 = new Intent(helpRecharge, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpRecharge.startActivity(intent2);
                return;
            case 2:
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(helpRecharge.getResources().getString(2132017561));
                arrayList3.add(helpRecharge.getResources().getString(2132017563));
                arrayList3.add(helpRecharge.getResources().getString(2132017564));
                arrayList3.add(helpRecharge.getResources().getString(2132017565));
                arrayList3.add(helpRecharge.getResources().getString(2132017566));
                arrayList3.add(helpRecharge.getResources().getString(2132017567));
                arrayList3.add(helpRecharge.getResources().getString(2132017568));
                arrayList3.add(helpRecharge.getResources().getString(2132017562, helpRecharge.getResources().getString(2132017243)));
                HelpTopic helpTopic3 = new HelpTopic(helpRecharge.getResources().getString(2132017458), arrayList3);
                Intent intent3 = new Intent(helpRecharge, HelpDetails.class);
                intent3.putExtra("Help", helpTopic3);
                helpRecharge.startActivity(intent3);
                return;
            // default covers index 3 and any index outside 0 to 2.
            default:
                ArrayList arrayList4 = new ArrayList();
                arrayList4.add(helpRecharge.getResources().getString(2132017577));
                arrayList4.add(helpRecharge.getResources().getString(2132017579));
                arrayList4.add(helpRecharge.getResources().getString(2132017580));
                arrayList4.add(helpRecharge.getResources().getString(2132017581));
                arrayList4.add(helpRecharge.getResources().getString(2132017582));
                arrayList4.add(helpRecharge.getResources().getString(2132017583));
                arrayList4.add(helpRecharge.getResources().getString(2132017584));
                arrayList4.add(helpRecharge.getResources().getString(2132017578, helpRecharge.getResources().getString(2132017243)));
                HelpTopic helpTopic4 = new HelpTopic(helpRecharge.getResources().getString(2132017641), arrayList4);
                Intent intent4 = new Intent(helpRecharge, HelpDetails.class);
                intent4.putExtra("Help", helpTopic4);
                helpRecharge.startActivity(intent4);
                return;
        }
    }
}
