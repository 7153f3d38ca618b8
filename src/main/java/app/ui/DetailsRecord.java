/*
 * Plain holder of one record's display fields, including complaint number and admin remark, all
 * kept as strings.
 */
package app.ui;

public final class DetailsRecord {
    public String amount;
    public String date;
    public String name;
    public String reference;
    public String status;
    public String type;
    public String comment;
    public String adminRemark;
    public String complaintNo;
}
