package handlers;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;

/**
 * Buttons of the Repay Fintech beneficiary list. Kind 0 (the add button) opens the add-beneficiary
 * form for the remitter's number, answered under request code 1111; kind 1 expands the search view.
 */
public final class ClickListener implements View.OnClickListener {
    public final RepayFintechDMTBeneficiaries activity;
    public final int kind;

    public ClickListener(RepayFintechDMTBeneficiaries activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, RepayFintechDMTAddBeneficiary.class);
                intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
                activity.startActivityForResult(intent, 1111);
                return;
            }
            default:
                activity.searchView.onActionViewExpanded();
        }
    }
}
