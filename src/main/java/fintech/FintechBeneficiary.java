package fintech;

import java.io.Serializable;

/**
 * A Repay Fintech DMT beneficiary: filled from a bene_list entry, shown by RecordAdapter, searched by
 * name and carried to the transfer screen as the "Beneficiary" extra.
 */
public class FintechBeneficiary implements Serializable {
    public String id, name, mobile, bank, accountNumber, ifsc, branch;

    @Override
    public String toString() {
        return name;
    }
}
