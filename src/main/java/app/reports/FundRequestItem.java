package app.reports;

/**
 * One fund request as the fund request summary lists it. The row shows transactionNo, bank and
 * date; the details screen receives transactionNumber, the two banks and the dates.
 */
public final class FundRequestItem {
    public String amount;
    public String transactionNo;
    public String transactionNumber;
    public String bank;
    public String date;
    public String remark;
    public String status;
    public String fromBank;
    public String toBank;
    public String requestDate;
    public String paymentMode;
    public String processDate;
    public String paymentDate;
}
