package app.home;

/** An electricity billing unit (BILLING_UNITS_URL): its code (unitId, shown as unit) and name. */
public class BillingUnit {
    public String unitId;
    public String unit;
    public String unitDetails;
}
