/*
 * Static helpers for blank-string checks, running a Runnable directly or with its exceptions
 * logged, and starting a countdown that runs one action per tick and another at the end.
 */
package app.billing;

import android.os.CountDownTimer;

import app.game.Helpers;

public class Utils {
    public static Thread thread = null;

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void runNow(Runnable runnable) {
        runnable.run();
    }

    /**
     * Only Exception is caught; an Error still reaches the caller.
     */
    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Helpers.logError("animation action thread error:", e);
        }
    }
    /**
     * Seconds become milliseconds by multiplying by 1000 and truncating: 2.5 s with a 0.25 s
     * interval gives a 2500 ms timer ticking every 250 ms. The timer is already started when
     * returned, so the caller keeps it only to cancel it. Either action may be null, and their
     * exceptions are logged, not thrown.
     */
    public static CountDownTimer startIntervalTimer(final float timerInSecs, final Runnable finishAction, final float intervalInSecs, final Runnable intervalAction) {
        return new CountDownTimer((long)(timerInSecs * 1000), (long)(intervalInSecs * 1000)){
            @Override
            public void onFinish() {
                try {
                    if (finishAction != null)
                        finishAction.run();
                } catch (Exception e) {
                    Helpers.logError("finish work error ", e);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    if (intervalAction != null)
                        intervalAction.run();
                } catch (Exception e) {
                    Helpers.logError("interval work error ", e);
                }
            }
        }.start();
    }
}
