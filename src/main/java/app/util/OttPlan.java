package app.util;

import java.io.Serializable;

/**
 * An OTT subscription plan (OTT_PLANS_URL). validity is the length in days, months the same length
 * in months; title is the plan's name and description the line under it.
 */
public class OttPlan implements Serializable {
    public String planId;
    public String title;
    public String description;
    public String validity;
    public String months;
    public String amount;
}
