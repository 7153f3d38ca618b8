package app.util;

import java.io.Serializable;

/**
 * One UPI app row from UPI_APPS: the app and the company account it pays into. Passed to AddMoney
 * under the extra "UPIApp".
 */
public class UpiAppInfo implements Serializable {
    public String appName;
    public String logo;
    public String packageName;
    public String upiId;
    public String bankId;
    public String accountHolderName;
}
