package listener;

import android.view.View;
import android.widget.AdapterView;

import app.util.IdNamePair;

import com.fennotro.add_money.FundRequest;

/**
 * Picks in FundRequest's dropdowns, written to the hidden id views: 0 the payment mode's code, 1 the
 * from-bank id, 2 the to-bank id.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Payment mode code for each place in FundRequest's mode list (choose, cash, cheque, mobile
     * banking, internet banking, fund transfer, bank deposit, generic IMPS), in the codes its
     * checks use: 2 cheque, 3/4 UPI id, 5 IMPS reference, 6 UTR, 7 deposit slip.
     */
    public static final String[] MODE_CODES = {"0", "1", "2", "3", "4", "6", "7", "5"};

    public final FundRequest activity;
    public final int kind;

    public ItemClickListener(FundRequest activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        switch (kind) {
            case 0:
                activity.paymentMode.setText(MODE_CODES[activity.paymentModes.indexOf(item)]);
                return;
            case 1:
                activity.fromBank.setText(((IdNamePair) item).id);
                return;
            default:
                activity.toBank.setText(((IdNamePair) item).id);
        }
    }
}
