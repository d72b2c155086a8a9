/*
 * Handles uncaught exceptions by only logging the throwable through Helpers.logError, passing it
 * nowhere else.
 */
package app.billing;

import app.game.Helpers;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override public void uncaughtException(Thread t, Throwable e) {
        Helpers.logError("global throwable error ", e);
    }
}
