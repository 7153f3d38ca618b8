package app.util;

import java.io.Serializable;

/**
 * A member row of the member pickers, passed on as the "Details" extra.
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
}
