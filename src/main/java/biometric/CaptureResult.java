package biometric;

/**
 * What an RD-service app answered to its INFO intent: the service status (READY or NOTREADY), its
 * info text, and the device description (DEVICE_INFO XML) with the values read from it.
 */
public class CaptureResult {
    public String status = "";
    public String info = "";
    public String rdServiceInfo = "";
    public String deviceInfo = "";
    public String deviceProviderId = "";
    public String rdsId = "";
    public String rdsVer = "";
    public String modelId = "";

    public boolean isReady() {
        return "READY".equalsIgnoreCase(status);
    }
}
