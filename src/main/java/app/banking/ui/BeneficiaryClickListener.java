/*
 * Routes clicks on the beneficiary list screen by a fixed action code. Action 0 opens the
 * add-beneficiary screen for a result and passes along the list screen's mobile number. Every
 * other code expands the list screen's search view.
 */
package app.banking.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;

import app.form.StatusMatcher;

public final class BeneficiaryClickListener implements View.OnClickListener {
    public final int action;

    public final Pay2NewDMTBeneficiaries beneficiaries;

    public BeneficiaryClickListener(Pay2NewDMTBeneficiaries pay2NewDMTBeneficiaries, int action) {
        this.action = action;
        this.beneficiaries = pay2NewDMTBeneficiaries;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intent intent = new Intent(beneficiaries, (Class<?>) Pay2NewDMTAddBeneficiary.class);
                StatusMatcher.putExtra(beneficiaries.mobileNumber, intent, "MobileNumber");
                // Request code 1111 is the value the beneficiaries screen gets back with the
                // result of this launch.
                beneficiaries.startActivityForResult(intent, 1111);
                return;
            default:
                // Any action other than 0 lands here, so a new action value needs its own case
                // above or it will expand the search view.
                this.beneficiaries.searchView.onActionViewExpanded();
                return;
        }
    }
}
