package app.util;

/** A plan row with its benefits (days), price (amount) and validity. */
public class ValidityItem {
    public String days;
    public String amount;
    public String validity;
}
