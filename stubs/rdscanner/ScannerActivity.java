/*
 * Stand-in for a fingerprint scanner's UIDAI RD-service app (a device the app talks to through
 * intents). It answers in.gov.uidai.rdservice.fp.INFO with RD_SERVICE_INFO and DEVICE_INFO, and
 * in.gov.uidai.rdservice.fp.CAPTURE with PID_DATA: a PID block as the RD-service specification
 * shapes it (Resp, DeviceInfo with its srno Param, Skey, Hmac, Data), with the counts and finger
 * type asked for in PID_OPTIONS. No finger is read: the key, HMAC and data are random bytes.
 * A failed capture carries the error code and no key or data. Tests install it (AppDriver).
 */
package rdscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScannerActivity extends Activity {

    /** Test hook: the next capture fails with this code and text (null: it succeeds). */
    public static String nextErrorCode, nextErrorInfo;

    static final String DEVICE_INFO = "<DeviceInfo dpId=\"STANDIN.DP\" rdsId=\"STANDIN.RDS.001\" rdsVer=\"1.0.0\" "
            + "mi=\"FP100\" mc=\"TUMtU1RBTkRJTg==\" dc=\"5b7f0c1e-3a41-4c8e-9d2a-0f6e1b2c3d4e\">"
            + "<additional_info><Param name=\"srno\" value=\"SN0012345\"/></additional_info></DeviceInfo>";

    private final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if ("in.gov.uidai.rdservice.fp.INFO".equals(getIntent().getAction())) {
            answer.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Fingerprint scanner\">"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/>"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/></RDService>");
            answer.putExtra("DEVICE_INFO", DEVICE_INFO);
        } else {
            answer.putExtra("PID_DATA", capture(getIntent().getStringExtra("PID_OPTIONS")));
        }
        setResult(RESULT_OK, answer);
        finish();
    }

    private String capture(String pidOptions) {
        String fCount = "1", fType = "0", iCount = "0", pCount = "0";
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidOptions));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("Opts")) {
                    fCount = or(parser.getAttributeValue(null, "fCount"), fCount);
                    fType = or(parser.getAttributeValue(null, "fType"), fType);
                    iCount = or(parser.getAttributeValue(null, "iCount"), iCount);
                    pCount = or(parser.getAttributeValue(null, "pCount"), pCount);
                }
            }
        } catch (Exception e) {
            return "<PidData><Resp errCode=\"710\" errInfo=\"Invalid PidOptions\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/>"
                    + DEVICE_INFO + "</PidData>";
        }
        if (nextErrorCode != null) {
            String resp = "<Resp errCode=\"" + nextErrorCode + "\" errInfo=\"" + nextErrorInfo + "\" fCount=\"0\" fType=\"" + fType
                    + "\" nmPoints=\"0\" qScore=\"0\"/>";
            nextErrorCode = null;
            nextErrorInfo = null;
            return "<PidData>" + resp + DEVICE_INFO + "</PidData>";
        }
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + fType
                + "\" iCount=\"" + iCount + "\" iType=\"\" pCount=\"" + pCount + "\" pType=\"\" nmPoints=\"42\" qScore=\"78\"/>"
                + DEVICE_INFO
                + "<Skey ci=\"" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "\">" + randomBase64(256) + "</Skey>"
                + "<Hmac>" + randomBase64(48) + "</Hmac>"
                + "<Data type=\"X\">" + randomBase64(512) + "</Data></PidData>";
    }

    private String randomBase64(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
