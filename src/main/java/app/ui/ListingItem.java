/*
 * Plain holder filled field by field; every value, the account number included, stays a String,
 * and nothing is checked.
 */
package app.ui;

/**
 * One company bank account from BANK_DETAILS.
 */
public class ListingItem {
    public String bankName;
    public String accountHolderName;
    public String accountNumber;
    public String accountStatus;
    public String branchName;
    public String ifscCode;
    public String mobileNumber;
    public String image;
}
