package app.util;

/** A recharge plan in the plan list: its description (days) and price (amount). */
public class TitledItem {
    public String days;
    public String amount;
}
