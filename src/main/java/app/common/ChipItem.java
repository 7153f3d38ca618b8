package app.common;

/**
 * A plan type chip: its label and the amount shown when it is checked.
 */
public class ChipItem {
    public String planType;
    public String amount;
}
