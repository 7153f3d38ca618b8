package app.adapter;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class AmountChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final Pay2NewAEPSActivity activity;

    public AmountChipCheckListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        // Each preset chip id maps to a fixed amount. Any other id, including -1 when no chip is
        // checked, clears the amount field.
        String amount = checkedId == 2131362048 ? "1000" : checkedId == 2131362050 ? "2000" : checkedId == 2131362051 ? "3000" : checkedId == 2131362052 ? "5000" : checkedId == 2131362049 ? "10000" : "";
        activity.amountInput.setText(amount);
    }
}
