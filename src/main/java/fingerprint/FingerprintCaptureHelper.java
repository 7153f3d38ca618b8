/*
 * Builds the RD-service CAPTURE intent by filling RdServiceConfig's static fields and asking it
 * for the PID options. It turns the service's answers into CaptureResult and BiometricData by
 * pull-parsing the XML in the intent extras. The private parser, attr and text helpers keep the
 * parsing uniform and read absent attributes and text as "". toJson then flattens a BiometricData
 * for the server. A parse error is logged and the partly filled object is still returned.
 */
package fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import biometric.BiometricData;
import biometric.CaptureResult;
import rdservice.RdServiceConfig;

/**
 * Reads the answers of a UIDAI RD-service app: the INFO intent's RD_SERVICE_INFO and DEVICE_INFO
 * extras, and the CAPTURE intent's PID_DATA extra; builds the CAPTURE request of the Pay2New AePS
 * screens.
 */
public final class FingerprintCaptureHelper {

    /**
     * Static helpers only; no instances.
     */
    private FingerprintCaptureHelper() {
    }

    /**
     * The CAPTURE request to packageName's RD service for one finger of fingerType (15 s,
     * production environment, no OTP).
     */
    public static Intent captureIntent(String packageName, String fingerType) {
        // These statics are shared across the process and must be set before buildPidOptions reads
        // them below; a later call overwrites them.
        RdServiceConfig.fingerCount = "1";
        RdServiceConfig.irisCount = "0";
        RdServiceConfig.faceCount = "0";
        RdServiceConfig.fingerType = fingerType;
        RdServiceConfig.timeout = "15000";
        RdServiceConfig.otp = "";
        RdServiceConfig.environment = "P";
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", RdServiceConfig.buildPidOptions());
        // Sends the request to the chosen RD-service app instead of letting Android pick a
        // handler.
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * The device's answer to INFO, or null when the app returned no data (cancelled or no
     * service description).
     */
    public static CaptureResult readCaptureResult(Activity activity, Intent data) {
        // Without RD_SERVICE_INFO there is nothing to parse, so null is returned and the caller
        // must handle that.
        if (data == null || data.getStringExtra("RD_SERVICE_INFO") == null)
            return null;
        CaptureResult result = new CaptureResult();
        result.rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
        String deviceInfo = data.getStringExtra("DEVICE_INFO");
        // Stored as "" rather than null, so the isEmpty test below is safe.
        result.deviceInfo = deviceInfo == null ? "" : deviceInfo;
        try {
            XmlPullParser parser = parser(result.rdServiceInfo);
            // Every RDService start tag overwrites status and info, so when there are several the
            // last one wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("RDService")) {
                    result.status = attr(parser, "status");
                    result.info = attr(parser, "info");
                }
            }
            // Device details are parsed only when DEVICE_INFO was given; otherwise those fields
            // keep their defaults.
            if (!result.deviceInfo.isEmpty()) {
                parser = parser(result.deviceInfo);
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("DeviceInfo")) {
                        result.deviceProviderId = attr(parser, "dpId");
                        result.rdsId = attr(parser, "rdsId");
                        result.rdsVer = attr(parser, "rdsVer");
                        result.modelId = attr(parser, "mi");
                    }
                }
            }
        } catch (Exception e) {
            // Bad XML is only logged; the fields read before the error are kept and the result is
            // still returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The capture in the CAPTURE answer's PID_DATA, or null when there is none. Values the PID
     * block lacks (such as the device block of a failed capture) stay empty.
     */
    public static BiometricData readBiometricData(Activity activity, Intent data, CaptureResult captureResult) {
        if (data == null || data.getStringExtra("PID_DATA") == null)
            return null;
        BiometricData bio = new BiometricData();
        try {
            // Walks every start tag and picks values by tag name; other tags are skipped.
            XmlPullParser parser = parser(data.getStringExtra("PID_DATA"));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                switch (parser.getName()) {
                    case "Resp":
                        bio.errCode = attr(parser, "errCode");
                        bio.errInfo = attr(parser, "errInfo");
                        bio.fCount = attr(parser, "fCount");
                        bio.fType = attr(parser, "fType");
                        bio.iCount = attr(parser, "iCount");
                        bio.iType = attr(parser, "iType");
                        bio.pCount = attr(parser, "pCount");
                        bio.pType = attr(parser, "pType");
                        bio.nmPoints = attr(parser, "nmPoints");
                        bio.qScore = attr(parser, "qScore");
                        break;
                    case "DeviceInfo":
                        bio.deviceProviderId = attr(parser, "dpId");
                        bio.rdsId = attr(parser, "rdsId");
                        bio.rdsVer = attr(parser, "rdsVer");
                        bio.modelId = attr(parser, "mi");
                        bio.modelCode = attr(parser, "mc");
                        bio.dataCode = attr(parser, "dc");
                        break;
                    case "Param":
                        // Of the Param tags, only the one named srno is kept, as the device serial
                        // number.
                        if ("srno".equals(attr(parser, "name")))
                            bio.serialNumber = attr(parser, "value");
                        break;
                    case "Skey":
                        bio.certificateIdentifier = attr(parser, "ci");
                        // text reads the element's content and moves the parser to its end tag
                        // before the loop's next call.
                        bio.sessionKey = text(parser);
                        break;
                    case "Hmac":
                        bio.hmac = text(parser);
                        break;
                    case "Data":
                        bio.pidDataType = attr(parser, "type");
                        bio.pidData = text(parser);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // As in readCaptureResult, a parse error is logged and the partly filled capture is
            // returned.
            e.printStackTrace();
        }
        return bio;
    }

    /**
     * The capture as the server takes it: a JSON object of the PID values under their short names.
     * Empty iris and face counts are sent as "0".
     */
    public static JSONObject toJson(BiometricData bio) throws Exception {
        JSONObject json = new JSONObject();
        json.put("dc", bio.dataCode);
        json.put("ci", bio.certificateIdentifier);
        json.put("hmac", bio.hmac);
        json.put("dpId", bio.deviceProviderId);
        json.put("mc", bio.modelCode);
        json.put("pidDataType", bio.pidDataType);
        json.put("sessionKey", bio.sessionKey);
        json.put("mi", bio.modelId);
        json.put("rdsId", bio.rdsId);
        json.put("errCode", bio.errCode);
        json.put("errInfo", bio.errInfo);
        json.put("fCount", bio.fCount);
        json.put("fType", bio.fType);
        // For example, an iCount of "" is sent as "0" and "1" stays "1"; every other value is sent
        // as read.
        json.put("iCount", bio.iCount.equals("") ? "0" : bio.iCount);
        json.put("iType", bio.iType);
        json.put("pCount", bio.pCount.equals("") ? "0" : bio.pCount);
        json.put("pType", bio.pType);
        json.put("srno", bio.serialNumber);
        json.put("pidData", bio.pidData);
        json.put("qScore", bio.qScore);
        json.put("nmPoints", bio.nmPoints);
        json.put("rdsVer", bio.rdsVer);
        return json;
    }

    /**
     * A fresh parser for each string, reading it through a StringReader.
     */
    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing attribute becomes "", so callers can store values without null checks.
        return value == null ? "" : value;
    }

    private static String text(XmlPullParser parser) throws Exception {
        String value = parser.nextText();
        // Whitespace and line breaks around the element text are trimmed.
        return value == null ? "" : value.trim();
    }
}
