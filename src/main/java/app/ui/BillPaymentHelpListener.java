package app.ui;

import app.util.HelpTopic;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpDetails;

import java.util.ArrayList;

/**
 * Builds a help topic from string resources and opens HelpDetails. Index 0 picks the first topic;
 * every other index picks the second.
 */
public final class BillPaymentHelpListener implements View.OnClickListener {
    public final int index;
    public final HelpBillPayment activity;

    public BillPaymentHelpListener(HelpBillPayment helpBillPayment, int i10) {
        this.index = i10;
        this.activity = helpBillPayment;
    }

    @Override
    public final void onClick(View view) {
        HelpBillPayment helpBillPayment = this.activity;
        switch (this.index) {
            case 0:
                ArrayList arrayList = new ArrayList();
                arrayList.add(helpBillPayment.getResources().getString(2132017585));
                arrayList.add(helpBillPayment.getResources().getString(2132017587));
                arrayList.add(helpBillPayment.getResources().getString(2132017588));
                arrayList.add(helpBillPayment.getResources().getString(2132017589));
                arrayList.add(helpBillPayment.getResources().getString(2132017590));
                arrayList.add(helpBillPayment.getResources().getString(2132017591));
                arrayList.add(helpBillPayment.getResources().getString(2132017592));
                arrayList.add(helpBillPayment.getResources().getString(2132017593));
                // The formatted entry goes last although its resource id falls just after the
                // first entry's. Display order is list order, not id order.
                arrayList.add(helpBillPayment.getResources().getString(2132017586, helpBillPayment.getResources().getString(2132017243)));
                HelpTopic helpTopic = new HelpTopic(helpBillPayment.getResources().getString(2132017466), arrayList);
                Intent intent = new Intent(helpBillPayment, HelpDetails.class);
                // The key "Help" is what ties this extra to the receiving screen; renaming it on
                // one side only loses the topic.
                intent.putExtra("Help", helpTopic);
                helpBillPayment.startActivity(intent);
                return;
            default:
                // Second topic: seven plain entries followed by one format string filled with the
                // same shared resource string.
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(helpBillPayment.getResources().getString(2132017594));
                arrayList2.add(helpBillPayment.getResources().getString(2132017596));
                arrayList2.add(helpBillPayment.getResources().getString(2132017597));
                arrayList2.add(helpBillPayment.getResources().getString(2132017598));
                arrayList2.add(helpBillPayment.getResources().getString(2132017599));
                arrayList2.add(helpBillPayment.getResources().getString(2132017600));
                arrayList2.add(helpBillPayment.getResources().getString(2132017601));
                arrayList2.add(helpBillPayment.getResources().getString(2132017595, helpBillPayment.getResources().getString(2132017243)));
                HelpTopic helpTopic2 = new HelpTopic(helpBillPayment.getResources().getString(2132017622), arrayList2);
                Intent intent2 = new Intent(helpBillPayment, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpBillPayment.startActivity(intent2);
                return;
        }
    }
}
