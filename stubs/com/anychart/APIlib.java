// Stand-in for AnyChart's script collector (com.anychart.APIlib), which no registry serves: a singleton gathering the JavaScript lines of the chart being
// built; only the members the app calls.
package com.anychart;

public final class APIlib {
    private static final APIlib INSTANCE = new APIlib();

    private final StringBuilder lines = new StringBuilder();

    /** The one collector. */
    public static APIlib getInstance() {
        return INSTANCE;
    }

    /** Adds one line of chart script. */
    public synchronized void addJSLine(String line) {
        this.lines.append(line).append('\n');
    }

    /** The lines gathered so far, after which the collector starts empty. */
    public synchronized String takeScript() {
        String script = this.lines.toString();
        this.lines.setLength(0);
        return script;
    }
}
