package app.util.errors;

import android.support.v4.media.session.a_2;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class LogPrinter extends a_2 {
    public final int kind;
    public final Object target;

    public LogPrinter(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override // android.support.v4.media.session.a_2
    public final void s(String str) {
        // Kind 0 needs a PrintStream target; every other kind needs a PrintWriter.
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println((Object) str);
                return;
            default:
                ((PrintWriter) this.target).println((Object) str);
                return;
        }
    }
}
