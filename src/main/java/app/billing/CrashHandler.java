package app.billing;

import a.b.k.r;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Only logs the throwable. It neither rethrows nor ends the process.
     */
    @Override public void uncaughtException(Thread t, Throwable e) {
        r.p("global throwable error ", e);
    }
}
