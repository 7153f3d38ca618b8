package app.util;

import java.io.Serializable;

/** A DTH package of a set-top box (PACKAGE_LIST): name, description, amount and package key. */
public class ContactItem implements Serializable {
    public String name;
    /** The name as the package row shows it. */
    public String packageName;
    public String description;
    public String amount;
    public String key;
}
