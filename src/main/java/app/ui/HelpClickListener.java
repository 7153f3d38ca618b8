/*
 * Routes a tap from the Help screen to one of two help sub-screens. Index 0 starts HelpRecharge,
 * and any other index starts HelpBillPayment.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.Help;
import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpRecharge;

public final class HelpClickListener implements View.OnClickListener {
    /**
     * Only 0 is distinguished, so every other value opens the bill-payment help.
     */
    public final int index;
    public final Help help;

    public HelpClickListener(Help help, int index) {
        this.index = index;
        this.help = help;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Help help2 = this.help;
                help2.startActivity(new Intent(help2, HelpRecharge.class));
                return;
            default:
                Help help3 = this.help;
                help3.startActivity(new Intent(help3, HelpBillPayment.class));
                return;
        }
    }
}
