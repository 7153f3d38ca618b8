package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.data.Application;

/**
 * The app's uncaught-exception handler: the crash is recorded in the crash reports, then handed
 * to the handler that was installed before this one. kind only tells the installers apart.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public final Application application;
    public final int kind;

    public CrashReporter(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread.UncaughtExceptionHandler previous = application.defaultExceptionHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
