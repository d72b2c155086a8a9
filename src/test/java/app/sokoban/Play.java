package app.sokoban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.billing.BillingManager;
import app.billing.TaskRunner;
import app.billing.Utils;
import app.game.GameState;
import app.game.Settings;
import app.game.ShuffleOrder;
import app.game.SlotManager;
import app.sokoban.screens.GameActivity;
import app.sokoban.screens.GameSelectActivity;

import com.jchip.sokoban.collection.R;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts each test from a fresh app: the launcher, then the screens it opens. */
public abstract class Play {
    public ActivityController<GameSelectActivity> launcher;

    @Before
    public void freshApp() {
        // The singletons are static and outlive a test, so each is cleared to keep state from
        // leaking into the next.
        GameState.instance = null;
        TaskRunner.instance = null;
        SlotManager.instance = null;
        SlotManager.getInstance();
        Settings.instance = null;
        ShuffleOrder.instance = null;
        BillingManager.instance = null;
        Utils.thread = null;
        // Test defaults keep the first-start helper and the music off. Tests that need them turn
        // them back on.
        Settings.getInstance().helpShown = true;
        Settings.getInstance().musicEnabled = false;
    }

    public GameSelectActivity startLauncher() {
        launcher = Robolectric.buildActivity(GameSelectActivity.class).setup();
        return launcher.get();
    }

    /** Taps a slot button on the launcher and starts the game screen that it opens. */
    public ActivityController<GameActivity> openSlot(int buttonId) {
        GameSelectActivity select = startLauncher();
        select.findViewById(buttonId).performClick();
        // The game is started from the intent that the launcher button issued.
        return Robolectric.buildActivity(GameActivity.class, next(select)).setup();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Sends one touch event to the view at view coordinates. */
    public static boolean touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** A tap, confirmed once the double-tap time has passed. */
    public static void tap(View view, float x, float y) {
        quickTap(view, x, y);
        // 400 ms is past the platform's 300 ms double-tap timeout, so the tap is taken as a single
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    /** A tap that does not wait for the double-tap time. */
    public static void quickTap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now, now);
        touch(view, MotionEvent.ACTION_UP, x, y, now, now + 50);
        settle();
    }

    public static void longPress(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now, now);
        // Holding down for 700 ms passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(view, MotionEvent.ACTION_UP, x, y, now, SystemClock.uptimeMillis());
        settle();
    }

    /** A quick swipe from the view's centre by (dx, dy) pixels. */
    public static void swipe(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, now, now);
        for (int i = 1; i <= 5; i++) {
            // Five moves 20 ms apart, so a dx of 150 goes in steps of 30 pixels.
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, now, now + 20 * i);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, now, now + 100);
        settle();
    }

    /** Lets a move's thread end and runs what it posted to the main thread. */
    public static void settle() {
        try {
            // The move thread must end before idling, or the work it posts would not yet be
            // queued.
            if (Utils.thread != null) Utils.thread.join(5000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
