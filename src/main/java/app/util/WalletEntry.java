package app.util;

import java.io.Serializable;

/**
 * One wallet ledger entry of the wallet summary, passed to its details screen as the "Wallet"
 * extra.
 */
public final class WalletEntry implements Serializable {
    public String date;
    public String description;
    public String credit;
    public String debit;
    public String balance;
    public String transactionType;

    /** The row of the wallet summary list. */
    @Override
    public String toString() {
        return date + "\n" + description + "\nCredit \u20B9 " + credit + "   Debit \u20B9 " + debit + "   Balance \u20B9 " + balance;
    }
}
