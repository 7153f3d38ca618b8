// Stand-in for AnyChart's script object base (com.anychart.core.JsObject), which no registry serves: every chart object has the script variable it is bound
// to; only the members the app calls.
package com.anychart.core;

public class JsObject {
    /** Counter that makes each new script variable name unique. */
    public static int variableIndex = 0;

    /** The script expression or variable this object stands for. */
    public String jsBase;

    /** Quotes a text for the script. */
    public static String wrapQuotes(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
