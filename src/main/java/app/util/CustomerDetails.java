/*
 * Holds the logged-in customer's profile as public string fields that callers read and assign
 * directly; being Serializable, the whole profile can be written out and restored as one object.
 */
package app.util;

import java.io.Serializable;

/** The logged-in customer's profile (AppUtils.userProfile); every field starts empty. */
public class CustomerDetails implements Serializable {

    public String id = "";
    public String userId = "";
    public String userCode = "";
    public String accountId = "";
    public String role = "";
    public String customerType = "";
    public String customerDisplayId = "";
    public String firstName = "";
    public String lastName = "";
    public String mobile = "";
    public String email = "";
    public String businessName = "";
    /**
     * Kept as text like every field here, so callers must parse it before doing arithmetic, and an
     * empty value will not parse as a number.
     */
    public String balance = "";
    public String aadhaarNumber = "";
    public String accountHolderName = "";
    public String accountNumber = "";
    public String ifscCode = "";
    public String branchName = "";
    public String onboardingStatus = "";
    public String ekycStatus = "";
    public String profileImagePath = "";
    public String imagePath = "";
}
