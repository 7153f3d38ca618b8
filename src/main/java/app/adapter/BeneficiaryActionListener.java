/*
 * Handles the two actions on an AEPS beneficiary row. Type 0 opens the settlement screen for the
 * row's beneficiary, and any other type asks for confirmation before deleting. Both paths cast the
 * owning adapter's host to the AEPS beneficiaries screen, so the adapter must be hosted there.
 */
package app.adapter;

import com.fennotro.R;
import app.aeps.MemberRow;
import dialogs.ConfirmDialogBuilder;
import dialogs.DialogCancelListener;
import app.util.MultiCallback;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;

public final class BeneficiaryActionListener implements View.OnClickListener {
    public final int type;
    public final DisputeAdapter owner;
    public final MemberRow beneficiary;
    /**
     * The beneficiary is fixed when the listener is built, so each click acts on the row it was
     * built for.
     */
    public BeneficiaryActionListener(DisputeAdapter disputeAdapter, MemberRow Beneficiary, int i) {
        this.type = i;
        this.owner = disputeAdapter;
        this.beneficiary = Beneficiary;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:{
                Pay2NewAEPSBeneficiaries beneficiaries = (Pay2NewAEPSBeneficiaries)this.owner.host;
                Intent intent = new Intent(beneficiaries, Pay2NewAEPSSettlement.class);
                // The MemberRow is passed whole as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("Beneficiary", this.beneficiary);
                beneficiaries.startActivity(intent);
                return;
            }
            default:{
                // Any type other than 0 comes here, so only type 0 skips the delete confirmation.
                ConfirmDialogBuilder Builder = new ConfirmDialogBuilder((Pay2NewAEPSBeneficiaries) this.owner.host);
                Builder.setTitle(((Pay2NewAEPSBeneficiaries)this.owner.host).getResources().getString(R.string.confirm));
                Builder.setMessage(((Pay2NewAEPSBeneficiaries)this.owner.host).getResources().getString(R.string.delete_beneficiary_confirm));
                Builder.cancelable = false;
                // The delete itself is handed to MultiCallback, which receives this listener
                // (whose public fields hold the beneficiary and owner) along with 4; the cancel
                // button uses DialogCancelListener.
                Builder.setPositiveButton(((Pay2NewAEPSBeneficiaries)this.owner.host).getResources().getString(R.string.button_delete), R.drawable.ic_dialog_delete, new MultiCallback(this, 4));
                Builder.setNegativeButton(((Pay2NewAEPSBeneficiaries)this.owner.host).getResources().getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, new DialogCancelListener(10));
                Builder.build().show();
                return;
            }
        }
    }
}
