package app.util;

import java.io.Serializable;
import java.util.List;

/**
 * A service of the logged-in customer, as the profile reply lists it (name, enabled, id, image, type
 * and access code), or a named on/off flag (DMT, AePS, Refer & Earn) without id or type. It travels
 * between screens as the "ServiceStatus" extra.
 */
public class ServiceStatus implements Serializable {

    public String name;
    public Boolean enabled = false;
    public String serviceId;
    public String image;
    public String serviceType;
    public String accessCode;

    /** The same values under the names other screens read: title and serviceName = name, id = serviceId, code = serviceType. */
    public String title;
    public String serviceName;
    public String id;
    public String code;

    public String confirmMode = "";
    public String packageName;

    public ServiceStatus() {
    }

    /** A named flag; it has no id, and its type is empty so type checks simply do not match it. */
    public ServiceStatus(String name, Boolean enabled) {
        this.name = name;
        this.title = name;
        this.serviceName = name;
        this.enabled = enabled;
        this.serviceType = "";
    }

    private static ServiceStatus byName(String name, List<ServiceStatus> list) {
        if (list == null)
            return null;
        for (ServiceStatus status : list) {
            if (name.equals(status.name))
                return status;
        }
        return null;
    }

    private static ServiceStatus byId(String serviceId, List<ServiceStatus> list) {
        if (list == null)
            return null;
        for (ServiceStatus status : list) {
            if (serviceId.equals(status.serviceId))
                return status;
        }
        return null;
    }

    /** True when the list holds an enabled entry with this name. */
    public static boolean hasService(String name, List<ServiceStatus> list) {
        ServiceStatus status = byName(name, list);
        return status != null && Boolean.TRUE.equals(status.enabled);
    }

    public static boolean isAvailable(String name, List<ServiceStatus> list) {
        return hasService(name, list);
    }

    public static boolean isServiceActive(String name, List<ServiceStatus> list) {
        return hasService(name, list);
    }

    /** True when the list holds an entry with this name that is switched off. */
    public static boolean isServiceDisabled(String name, List<ServiceStatus> list) {
        ServiceStatus status = byName(name, list);
        return status != null && !Boolean.TRUE.equals(status.enabled);
    }

    /** True when the list holds an enabled service with this service id. */
    public static boolean isServiceEnabled(int serviceId, List<ServiceStatus> list) {
        ServiceStatus status = byId(Integer.toString(serviceId), list);
        return status != null && Boolean.TRUE.equals(status.enabled);
    }

    public static boolean isServiceAvailable(int serviceId, List<ServiceStatus> list) {
        return isServiceEnabled(serviceId, list);
    }

    /** The access code of the service with this service id, or null when the list has none. */
    public static String getAccessCode(String serviceId, List<ServiceStatus> list) {
        ServiceStatus status = byId(serviceId, list);
        return status == null ? null : status.accessCode;
    }

    public static String lookup(String serviceId, List<ServiceStatus> list) {
        return getAccessCode(serviceId, list);
    }
}
