/*
 * Handles touches on the pad: a press inside the circle starts a repeat timer, movement drags the
 * pad within the screen, and release either ends a drag or fires one tap through Dpad.handleTap.
 * Cases that do not return fall through into the next case. A down outside the circle therefore
 * runs the move, cancel and up code with pressed false and returns false.
 */
package game.ui;

import android.view.MotionEvent;
import android.view.View;

import app.billing.Utils;

public class DpadTouchListener implements View.OnTouchListener {
	public float offsetX;
	public float offsetY;

	public final Dpad dpad;

	public DpadTouchListener(Dpad dpad) {
		this.dpad = dpad;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a touch inside the round pad counts as a press
				int[] location = new int[2];
				dpad.getLocationOnScreen(location);
				float localX = event.getRawX() - location[0];
				float localY = Dpad.size - (event.getRawY() - location[1]);
				dpad.pressed = Math.pow(localY, 2) + Math.pow(localX - Dpad.size, 2) <= Math.pow(Dpad.size, 2);
				if (dpad.pressed) {
					// The offsets keep the grab point, so the pad keeps the same distance from the
					// finger while it is dragged.
					offsetX = view.getX() - event.getRawX();
					offsetY = view.getY() - event.getRawY();
					dpad.totalDx = 0;
					dpad.totalDy = 0;
					dpad.dragged = false;
					float ptx = event.getRawX();
					float pty = event.getRawY();
					// The earlier timer is cancelled first, so only one RepeatTask runs per press;
					// the task receives the press coordinates.
					if (dpad.timer != null) try {
						dpad.timer.cancel();
					} catch (Exception e) {
					}
					dpad.timer = Utils.startIntervalTimer(900, null, .06f, new RepeatTask(dpad, ptx, pty));
					return true;
				}
			case MotionEvent.ACTION_MOVE:
				if (dpad.pressed) {
					dpad.dragged = true;
					// Clamped to 0..maxX and 0..maxY so the pad cannot leave the screen.
					float x = Math.max(Math.min(event.getRawX() + offsetX, dpad.maxX), 0);
					float y = Math.max(Math.min(event.getRawY() + offsetY, dpad.maxY), 0);
					// Absolute distances are summed, so dragging 20 pixels right and back adds 40
					// and still counts as a drag.
					dpad.totalDx += Math.abs(x - view.getX());
					dpad.totalDy += Math.abs(y - view.getY());
					view.animate().x(x).y(y).setDuration(0).start();
					return true;
				}
			case MotionEvent.ACTION_CANCEL:
				// A cancelled press stops the repeat and makes no tap
				dpad.pressed = false;
			case MotionEvent.ACTION_UP:
				if (dpad.timer != null) try {
					dpad.timer.cancel();
				} catch (Exception e) {
				}
				if (dpad.pressed) {
					// More than 25 pixels of total travel on either axis ends the press as a drag,
					// with no tap.
					if (dpad.dragged && (dpad.totalDx > 25 || dpad.totalDy > 25)) return true;
					else Dpad.handleTap(dpad, event.getRawX(), event.getRawY());
				}
		}
		return false;
	}
}
