package app.util;

import java.io.Serializable;

/**
 * One UPI QR collection, as the paged list reply gives it; passed to the details screen as the
 * "QRCollection" extra.
 */
public final class QrCollectionInfo implements Serializable {
    public String customerName;
    public String createdAt;
    public String upiTxnId;
    public String utrNumber;
    public String businessName;
    public String customerDisplayId;
    public String amount;
}
