package app.util;

import java.io.Serializable;

/**
 * A commission package: its id, name and the customer type it is for (6, 5 or 4).
 */
public class PackageData implements Serializable {
    public String id;
    public String packageName;
    public String customerType;
}
