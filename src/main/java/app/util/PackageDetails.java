package app.util;

import java.io.Serializable;

/**
 * One commission row of a package (one operator). detailsId, status, type (1 commission,
 * 2 surcharge), isFlatPercent (1 percent, 2 flat) and commissionSurcharge are what the update
 * sends. valueType and amount are the values the row was loaded with; the new* fields and mode
 * are what EditCommission returns; commissionType/commission, surchargeType/surcharge and
 * chargeMode are the row's display values.
 */
public class PackageDetails implements Serializable {
    public String detailsId;
    public String name;
    public String image;
    public String status;
    public String type;
    public String isFlatPercent;
    public String commissionSurcharge;

    public String valueType;
    public String amount;

    public String newAmount;
    public String newType;
    public String newValueType;
    public String mode;

    public String commissionType = "";
    public String commission = "";
    public String surchargeType = "";
    public String surcharge = "";
    public String chargeMode;

    /**
     * Fills the loaded, edit and display values from the row's own values.
     */
    public void fillFromRow() {
        valueType = isFlatPercent;
        amount = commissionSurcharge;
        newAmount = commissionSurcharge;
        newType = type;
        newValueType = isFlatPercent;
        mode = chargeMode;
        if ("1".equals(type)) {
            commissionType = isFlatPercent;
            commission = commissionSurcharge;
            surchargeType = "";
            surcharge = "";
        } else {
            commissionType = "";
            commission = "";
            surchargeType = isFlatPercent;
            surcharge = commissionSurcharge;
        }
    }

    /**
     * Takes the values EditCommission returned as the row's values.
     */
    public void applyEdit() {
        commissionSurcharge = newAmount;
        type = newType;
        isFlatPercent = newValueType;
        chargeMode = mode;
        String loadedType = valueType, loadedAmount = amount;
        fillFromRow();
        valueType = loadedType;
        amount = loadedAmount;
    }
}
