/*
 * Connects a SwipeGestureDetector to a View by passing every touch event straight to its
 * GestureDetector; the returned boolean tells the view whether the event was consumed.
 */
package app.game;

import app.billing.SwipeGestureDetector;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final SwipeGestureDetector gestures;

    public TouchListener(SwipeGestureDetector detector) {
        gestures = detector;
    }
    @Override public final boolean onTouch(View view, MotionEvent event) {
        return gestures.gestureDetector.onTouchEvent(event);
    }
}
