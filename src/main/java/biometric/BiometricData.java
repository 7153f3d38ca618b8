package biometric;

/**
 * A fingerprint capture as an RD-service app returns it in its PID_DATA XML: the response codes
 * and counts, the device's identity, the encrypted session key, HMAC and PID block. Fields absent
 * from the XML stay empty strings.
 */
public class BiometricData {
    public String dataCode = "";
    public String certificateIdentifier = "";
    public String hmac = "";
    public String deviceProviderId = "";
    public String modelCode = "";
    public String pidDataType = "";
    public String sessionKey = "";
    public String modelId = "";
    public String rdsId = "";
    public String errCode = "";
    public String errInfo = "";
    public String fCount = "";
    public String fType = "";
    public String iCount = "";
    public String iType = "";
    public String pCount = "";
    public String pType = "";
    public String serialNumber = "";
    public String pidData = "";
    public String qScore = "";
    public String nmPoints = "";
    public String rdsVer = "";
}
