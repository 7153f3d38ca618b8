/*
 * Keeps the AEPS screen's selectedBank and bank name label in step with the checked bank chip. A
 * checked id of -1 means no chip is checked and clears both; otherwise the chip's text is looked
 * up in activity.banks.
 */
package app.adapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

import app.aeps.BankItem;

public final class BankChipSelectionListener implements ChipGroup.OnCheckedChangeListener {
    public final Pay2NewAEPSActivity activity;

    public BankChipSelectionListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        if (checkedId != -1) {
            Chip chip = activity.bankChipGroup.findViewById(checkedId);
            String bankName = chip.getText().toString();

            BankItem item = null;
            // Exact, case-sensitive match on the name; the first match wins, and with no match
            // selectedBank becomes null and the label empties.
            for (int i = 0; i < activity.banks.size(); i++) {
                BankItem candidate = (BankItem) activity.banks.get(i);
                if (bankName.equals(candidate.name)) {
                    item = candidate;
                    break;
                }
            }
            activity.selectedBank = item;
            if (activity.selectedBank != null)
                activity.bankNameText.setText(activity.selectedBank.name);
            else
                activity.bankNameText.setText("");
        } else {
            activity.selectedBank = null;
            activity.bankNameText.setText("");
        }
    }
}
