/*
 * Fills the AEPS amount field from a preset chip: the checked chip's id maps to its amount, for
 * example amount_chip_5000 gives "5000", and any other id, including the one reported when no chip
 * is checked, clears the field to "".
 */
package app.adapter;

import com.fennotro.R;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class AmountChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final Pay2NewAEPSActivity activity;

    public AmountChipCheckListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        String amount = checkedId == R.id.amount_chip_1000 ? "1000" : checkedId == R.id.amount_chip_2000 ? "2000" : checkedId == R.id.amount_chip_3000 ? "3000" : checkedId == R.id.amount_chip_5000 ? "5000" : checkedId == R.id.amount_chip_10000 ? "10000" : "";
        activity.amountInput.setText(amount);
    }
}
