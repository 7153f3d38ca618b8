package rdservice;

/**
 * Capture settings for a UIDAI RD-service fingerprint device, set before a capture and turned into
 * the PID_OPTIONS XML the CAPTURE intent carries.
 */
public final class RdServiceConfig {
    public static String fingerCount = "1";
    public static String irisCount = "0";
    public static String faceCount = "0";
    public static String fingerType = "0";
    public static String timeout = "10000";
    public static String otp = "";
    public static String environment = "P";

    private RdServiceConfig() {
    }

    /** The PidOptions XML for the current settings (XML data format, PID version 2.0). */
    public static String buildPidOptions() {
        return "<PidOptions ver=\"1.0\"><Opts env=\"" + environment + "\" fCount=\"" + fingerCount
                + "\" fType=\"" + fingerType + "\" iCount=\"" + irisCount + "\" pCount=\"" + faceCount
                + "\" format=\"0\" pidVer=\"2.0\" timeout=\"" + timeout + "\" otp=\"" + otp
                + "\" posh=\"UNKNOWN\" /></PidOptions>";
    }
}
