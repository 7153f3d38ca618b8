/*
 * Handles two clicks on the AEPS beneficiaries screen: type 0 expands its search view, and any
 * other type opens the add-beneficiary screen for a result.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;

public final class BeneficiaryClickListener implements View.OnClickListener {
    public final int type;
    public final Pay2NewAEPSBeneficiaries beneficiaries;
    public BeneficiaryClickListener(Pay2NewAEPSBeneficiaries beneficiaries, int i) {
        this.type = i;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0: {
                beneficiaries.searchView.onActionViewExpanded();
                return;
            }
            default:{
                // Request code 1111 lets the beneficiaries screen recognise the add screen's
                // result when it comes back.
                beneficiaries.startActivityForResult(new Intent(beneficiaries, Pay2NewAEPSAddBeneficiary.class), 1111);
                return;
            }
        }
    }
}
