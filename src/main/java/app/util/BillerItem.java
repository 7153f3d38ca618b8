package app.util;

import android.graphics.Bitmap;

/** An operator (biller) of a service: id, name, logo path and, once loaded, its logo bitmap. */
public class BillerItem implements java.io.Serializable {

    public String operatorId;
    public String operatorName;
    /** The operator name as list rows and search show it. */
    public String name;
    public String title;
    /** Logo path, relative to the operator image URL. */
    public String logo;
    public transient Bitmap image;

    public BillerItem(String operatorId, String operatorName, String logo, Bitmap image) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.name = operatorName;
        this.title = operatorName;
        this.logo = logo;
        this.image = image;
    }
}
