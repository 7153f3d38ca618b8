/*
 * Groups one transaction's display values as strings. It is Serializable, so an instance can be
 * put into an Intent or Bundle as an extra.
 */
package app.ui;

import java.io.Serializable;

public final class DetailsData implements Serializable {
    public String reference;
    public String name;
    public String status;
    public String commission;
    public String type;
    public String flatRate;
    public String surcharge;
    public String amount;
    public String date;
    public String imageUrl;
}
