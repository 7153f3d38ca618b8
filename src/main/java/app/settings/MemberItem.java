package app.settings;

/**
 * A member of the distributor's downline, as the fund transfer list shows it.
 */
public class MemberItem {
    public String id;
    public String firstName;
    public String lastName;
    public String balance;
    public String displayId;
    public String businessName;
    public String mobile;
    public String commissionType;
    public String commission;
    public String isPercent;

    @Override
    public String toString() {
        return firstName + " " + lastName + " (" + displayId + ")";
    }
}
