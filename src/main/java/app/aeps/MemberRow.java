package app.aeps;

import java.io.Serializable;

/**
 * An AePS settlement beneficiary (a bank account the AePS wallet can be settled to). name and
 * beneName both hold the account holder's name. isVerified is "1" for a verified account.
 */
public class MemberRow implements Serializable {
    public String id, name, beneName, accountNumber, bankName, ifsc, isVerified = "0";

    @Override
    public String toString() {
        return beneName;
    }
}
