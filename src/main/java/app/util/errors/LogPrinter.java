/*
 * Forwards each printed line to the target with println, treating it as a PrintStream for kind 0
 * and as a PrintWriter for any other kind.
 */
package app.util.errors;

import android.support.v4.media.session.LinePrinter;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class LogPrinter extends LinePrinter {
    public final int kind;
    public final Object target;

    public LogPrinter(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void printLine(String line) {
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println(line);
                return;
            default:
                ((PrintWriter) this.target).println(line);
                return;
        }
    }
}
