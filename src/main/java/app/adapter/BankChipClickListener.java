/*
 * Handles taps on quick-pick bank buttons of the AEPS screen: modes 0, 1 and 2 look through the
 * activity's bank chip group for the chip with a fixed bank name, and any other mode opens the
 * full bank list. Every child of bankChipGroup must be a Chip, because each one is cast while
 * searching.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;

public final class BankChipClickListener implements View.OnClickListener {
    public final int mode;
    public final Pay2NewAEPSActivity activity;

    public BankChipClickListener(Pay2NewAEPSActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Chip chip;
        int i;
        switch (mode) {
            case 0:
                // Checks the first chip whose text matches the name ignoring case, then stops;
                // when no chip matches, nothing changes. Checking it goes through the chip group,
                // whose checked-change listener then reacts to the new selection.
                for (i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("STATE BANK OF INDIA")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 1:
                for (i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("AXIS BANK")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 2:
                for (i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("ICICI Bank")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            default:
                // Sends the activity's bankList to the picker; the result comes back to the
                // activity under request code 3333.
                Intent intent = new Intent(activity, Pay2NewSelectBank.class);
                intent.putExtra("BankList", activity.bankList);
                activity.startActivityForResult(intent, 3333);
        }
    }
}
