/*
 * Turns raw touch events into swipe, tap, double-tap and long-press calls on a subclass. The
 * constructor builds a GestureDetector whose anonymous listener forwards each gesture to the
 * overridable methods. Flings are classified as left, right, up or down using thresholds read from
 * the device's ViewConfiguration. Subclasses must implement the left, right and single-tap
 * handlers; the others return true unless overridden.
 */
package app.billing;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeGestureDetector {
    /**
     * These defaults are replaced by scaled ViewConfiguration values in the constructor, so events
     * are never judged against them.
     */
    public int touchSlop = 120;
    public int minFlingVelocity = 200;
    public int maxFlingVelocity = 300;

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public abstract boolean onSwipeRight(MotionEvent e1, MotionEvent e2);
    public abstract boolean onSwipeLeft(MotionEvent e1, MotionEvent e2);

    public boolean onSwipeUp(MotionEvent e1, MotionEvent e2) {
        return true;
    };

    public boolean onSwipeDown(MotionEvent e1, MotionEvent e2) {
        return true;
    };

    public abstract boolean onSingleTapConfirmed2(MotionEvent event);

    public boolean onDoubleTap2(MotionEvent event) {
        return true;
    };

    public boolean onLongPress2(MotionEvent event) {
        return true;
    };

    public GestureDetector gestureDetector;

    public SwipeGestureDetector(Context context)  {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        // The paging slop is already scaled by density.
        touchSlop = viewConfig.getScaledPagingTouchSlop();
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return onDoubleTap2(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return onSingleTapConfirmed2(event);
            }
            @Override
            public void onLongPress(MotionEvent event) {
                // onLongPress returns nothing, so the boolean from onLongPress2 is dropped.
                onLongPress2(event);
            }

            // Returning true here claims the gesture; otherwise the view would stop receiving the
            // rest of the touch and no fling or tap would be detected.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Horizontal means more than touchSlop along x with speed strictly between the
                // fling limits. With slop 120, min 200 and max 300, moving from x 400 to 250 at
                // velocityX -250 gives 150 > 120 and 200 < 250 < 300, so onSwipeLeft runs.
                if (e1.getX() - e2.getX() > touchSlop && Math.abs(velocityX) > minFlingVelocity && Math.abs(velocityX) < maxFlingVelocity) {
                    return onSwipeLeft(e1, e2);
                } else if (e2.getX() - e1.getX() > touchSlop && Math.abs(velocityX) > minFlingVelocity && Math.abs(velocityX) < maxFlingVelocity) {
                    return onSwipeRight(e1, e2);
                }
                // Vertical checks run only when neither horizontal case matched, so a diagonal
                // fling that qualifies both ways counts as horizontal.
                if (e1.getY() - e2.getY() > touchSlop && Math.abs(velocityY) > minFlingVelocity && Math.abs(velocityY) < maxFlingVelocity) {
                    return onSwipeUp(e1, e2);
                } else if (e2.getY() - e1.getY() > touchSlop && Math.abs(velocityY) > minFlingVelocity && Math.abs(velocityY) < maxFlingVelocity) {
                    return onSwipeDown(e1, e2);
                }
                // A fling that meets no threshold is still reported as handled.
                return true;
            }
        });

    }
}
