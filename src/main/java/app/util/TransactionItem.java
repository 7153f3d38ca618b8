package app.util;

import java.io.Serializable;

/**
 * One recharge transaction row as the history reports list it. The 14-value form leaves
 * customerName empty.
 */
public final class TransactionItem implements Serializable {
    public String operatorName;
    public String number;
    public String status;
    public String amount;
    public String transactionId;
    public String date;
    public String operatorReference;
    public String service;
    public String apiMessage;
    public String icon;
    public String customerName = "";
    public String optional1;
    public String optional2;
    public String optional3;
    public String optional4;

    public TransactionItem(String operatorName, String number, String status, String amount, String transactionId,
                           String date, String operatorReference, String service, String apiMessage, String icon,
                           String optional1, String optional2, String optional3, String optional4) {
        this.operatorName = operatorName;
        this.number = number;
        this.status = status;
        this.amount = amount;
        this.transactionId = transactionId;
        this.date = date;
        this.operatorReference = operatorReference;
        this.service = service;
        this.apiMessage = apiMessage;
        this.icon = icon;
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
    }

    public TransactionItem(String operatorName, String number, String status, String amount, String transactionId,
                           String date, String operatorReference, String service, String apiMessage, String icon,
                           String customerName, String optional1, String optional2, String optional3, String optional4) {
        this(operatorName, number, status, amount, transactionId, date, operatorReference, service, apiMessage, icon,
                optional1, optional2, optional3, optional4);
        this.customerName = customerName;
    }
}
