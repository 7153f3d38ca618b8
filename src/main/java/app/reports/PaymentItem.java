/*
 * Immutable value holder: the constructor stores its ten strings exactly as passed, and nothing
 * changes them afterwards.
 */
package app.reports;

/**
 * One earning row: a recharge and the commission it earned, as the earning reports list it.
 */
public final class PaymentItem {
    /**
     * Amounts and the date are kept as text, so whoever reads them does any parsing or formatting.
     */
    public final String mobileNumber;
    public final String rechargeAmount;
    public final String operatorId;
    public final String transactionId;
    public final String commission;
    public final String operatorName;
    public final String serviceType;
    public final String transactionDate;
    public final String customerName;
    public final String operatorImage;

    /**
     * All ten parameters are Strings, so two passed in the wrong order still compile; for example,
     * swapping rechargeAmount and commission would silently store each in the other's field.
     */
    public PaymentItem(String mobileNumber, String rechargeAmount, String operatorId, String transactionId, String commission,
                       String operatorName, String serviceType, String transactionDate, String customerName, String operatorImage) {
        this.mobileNumber = mobileNumber;
        this.rechargeAmount = rechargeAmount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.transactionDate = transactionDate;
        this.customerName = customerName;
        this.operatorImage = operatorImage;
    }
}
