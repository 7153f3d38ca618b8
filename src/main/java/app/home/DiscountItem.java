package app.home;

/** A VIP mobile number on offer (VIP_NUMBERS_URL): the number (title), its price and discount. */
public class DiscountItem {
    public String title;
    public String taxExAmount;
    public String discount;
}
