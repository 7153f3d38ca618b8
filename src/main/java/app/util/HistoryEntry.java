package app.util;

import java.io.Serializable;

/**
 * A member row of the member pickers, passed on as the "Details" extra. The date, time,
 * description, credit and debit fields are the ledger columns the same row layout can show.
 */
public final class HistoryEntry implements Serializable {
    public String customerId;
    public String firstName;
    public String lastName;
    public String displayIdentifier;
    public String businessName;
    public String mobile;
    /**
     * Wallet balance with two decimals.
     */
    public String balance;
    public String date;
    public String time;
    public String description;
    public String credit;
    public String debit;
}
