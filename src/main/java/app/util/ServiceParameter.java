package app.util;

import java.io.Serializable;

/**
 * One input of an operator's form, as OPERATOR_DETAILS lists it under "parameters". name is the
 * label shown (paramName), key the field name sent to the server (backendName), inputType the kind
 * of field (select, date, hidden or text). value holds the entered text; a select keeps
 * {"key": id, "value": label} as JSON text.
 */
public class ServiceParameter implements Serializable {
    public String name;
    public String key;
    public String inputType;
    public String required;
    public String maxLength;
    public String isNumber;
    public String extraParameter;
    public String value;
    public String operatorCheck;
    public String billFetch;
    public String billPay;
    public String capital;
    public String data;
    /** Pattern a date value is sent in; null sends the date as picked (yyyy-MM-dd). */
    public String dateFormat;
}
