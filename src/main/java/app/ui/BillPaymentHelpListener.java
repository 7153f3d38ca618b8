/*
 * Opens a help detail screen for one of two bill-payment questions when a view is tapped. The
 * index fixed at construction picks the question. onClick reads each line of that answer from the
 * activity's string resources and wraps the lines with a title in a HelpTopic. It then starts
 * HelpDetails with the topic under the "Help" extra. Index 0 picks the bill-not-updated answer,
 * and any other value falls to the failed-but-debited answer.
 */
package app.ui;

import com.fennotro.R;
import app.util.HelpTopic;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpDetails;

import java.util.ArrayList;

public final class BillPaymentHelpListener implements View.OnClickListener {
    /**
     * Chooses the topic in onClick. Only 0 has its own case, so 1, -1 or any other value all open
     * the default topic.
     */
    public final int index;
    /**
     * Supplies the resources for every string and is also the context that starts the new screen
     * on top of itself.
     */
    public final HelpBillPayment activity;

    public BillPaymentHelpListener(HelpBillPayment helpBillPayment, int index) {
        this.index = index;
        this.activity = helpBillPayment;
    }

    @Override
    public final void onClick(View view) {
        HelpBillPayment helpBillPayment = this.activity;
        switch (this.index) {
            case 0:
                // Lines are appended in order, so the list order is the order the steps reach
                // HelpTopic.
                ArrayList arrayList = new ArrayList();
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_1));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_2));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_3));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_4));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_5));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_6));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_7));
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_8));
                // The last line is a format string, and the customer-support text is passed in as
                // its argument.
                arrayList.add(helpBillPayment.getResources().getString(R.string.help_bill_not_updated_9, helpBillPayment.getResources().getString(R.string.customer_support)));
                HelpTopic helpTopic = new HelpTopic(helpBillPayment.getResources().getString(R.string.help_bill_not_updated), arrayList);
                Intent intent = new Intent(helpBillPayment, HelpDetails.class);
                // putExtra with a HelpTopic compiles only because HelpTopic is Serializable or
                // Parcelable. The value is stored under the key "Help".
                intent.putExtra("Help", helpTopic);
                helpBillPayment.startActivity(intent);
                return;
            default:
                // This branch has eight lines, one fewer than case 0, so the two topics are not
                // the same length.
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_1));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_2));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_3));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_4));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_5));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_6));
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_7));
                // As in case 0, the closing line takes the customer-support text as its format
                // argument.
                arrayList2.add(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited_8, helpBillPayment.getResources().getString(R.string.customer_support)));
                HelpTopic helpTopic2 = new HelpTopic(helpBillPayment.getResources().getString(R.string.help_bill_failed_debited), arrayList2);
                Intent intent2 = new Intent(helpBillPayment, HelpDetails.class);
                intent2.putExtra("Help", helpTopic2);
                helpBillPayment.startActivity(intent2);
                return;
        }
    }
}
