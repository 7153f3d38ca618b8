/*
 * A serializable record of one bank account, holding its identifiers, holder, bank, type, number,
 * IFSC, branch and mobile number as public strings.
 */
package app.util;

import java.io.Serializable;

/**
 * One of the user's own bank accounts, as CUSTOMER_BANKS lists it.
 */
public class BankAccount implements Serializable {
    public String id;
    public String holderName;
    public String bankId;
    public String bankName;
    public String accountType;
    public String accountNumber;
    public String ifsc;
    public String branch;
    public String mobileNumber;
    public String upi;

    /**
     * The constructor leaves upi unset, so it stays null until assigned.
     */
    public BankAccount(String id, String holderName, String bankId, String bankName, String accountType,
                       String accountNumber, String ifsc, String branch, String mobileNumber) {
        this.id = id;
        this.holderName = holderName;
        this.bankId = bankId;
        this.bankName = bankName;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.ifsc = ifsc;
        this.branch = branch;
        this.mobileNumber = mobileNumber;
    }

    /**
     * toString gives only bankName, so anything that shows the object as text shows just the bank
     * name.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
