// Stand-in for AnyChart's script object base (com.anychart.core.JsObject under its compiler-made
// name e2.b_2), which no registry serves: every chart object has the script variable it is bound
// to; only the members the app calls.
package e2;

public class b_2 {
    /** Counter that makes each new script variable name unique (variableIndex). */
    public static int c = 0;

    /** The script expression or variable this object stands for (jsBase). */
    public String b;

    /** Quotes a text for the script (wrapQuotes). */
    public static String a(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
