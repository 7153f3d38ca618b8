// Stand-in for AnyChart's script collector (com.anychart.APIlib under its compiler-made name
// s1.a_2), which no registry serves: a singleton gathering the JavaScript lines of the chart being
// built; only the members the app calls.
package s1;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final StringBuilder lines = new StringBuilder();

    /** The one collector (APIlib.getInstance()). */
    public static a_2 b() {
        return INSTANCE;
    }

    /** Adds one line of chart script (addJSLine). */
    public synchronized void a(String line) {
        this.lines.append(line).append('\n');
    }

    /** The lines gathered so far, after which the collector starts empty. */
    public synchronized String takeScript() {
        String script = this.lines.toString();
        this.lines.setLength(0);
        return script;
    }
}
