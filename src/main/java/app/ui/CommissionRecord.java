/*
 * Holds one operator's commission entry with every field kept as a string, and renders most of
 * them as text through toString.
 */
package app.ui;

import app.format.AmountFormatter;
public final class CommissionRecord {
    public String operatorName;
    public String serviceType;
    public String commissionSurcharge;
    public String isSurcharge;
    public String isFlat;
    public String operatorId;
    public String operatorImage;
    public String serviceId;
    public String detailsId;

    @Override
    public final String toString() {
        // The text runs in field order, each value between single quotes.
        StringBuilder sb2 = new StringBuilder("Commission{OperatorName='");
        sb2.append(this.operatorName);
        sb2.append("', ServiceType='");
        sb2.append(this.serviceType);
        sb2.append("', CommissionSurcharge='");
        sb2.append(this.commissionSurcharge);
        sb2.append("', IsSurcharge='");
        sb2.append(this.isSurcharge);
        sb2.append("', IsFlat='");
        sb2.append(this.isFlat);
        sb2.append("', OperatorID='");
        sb2.append(this.operatorId);
        sb2.append("', operator_image='");
        // serviceType through operatorImage are included, while serviceId and detailsId are not.
        // AmountFormatter.appendAll receives the image value and the closing "'}".
        return AmountFormatter.appendAll(sb2, this.operatorImage, "'}");
    }
}
