package app.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An operator's details for the recharge and bill form (OPERATOR_DETAILS): its flags ("1" = on),
 * its form parameters and the optional remarks. Passed to the confirm screen as
 * "service_parameters".
 */
public class ServiceDetails implements Serializable {
    public String serviceId;
    public String hasPlan;
    public String hasROffer;
    public String hasPromo;
    public String hasBill;
    public ArrayList<ServiceParameter> parameters;
    /** JSON text of optional feature flags, such as {"heavyRefresh":"1","mobileToDTHID":"1"}. */
    public String services;
    public String amountEditable;
    public String planSheet;
    public String operatorRemark;
    public String amountRemark;
    public String numberRemark;
}
