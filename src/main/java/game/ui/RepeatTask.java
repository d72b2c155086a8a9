package game.ui;

// Repeats the tap while the pad is held without being dragged
public class RepeatTask implements Runnable {
	/**
	 * Counts runs since the press. It only grows, so from the eighth run on every run taps.
	 */
	public int ticks;

	public final Dpad	dpad;
	public final float startX, startY;

	public RepeatTask(Dpad pad, float x, float y) {
		dpad = pad;
		startX = x;
		startY = y;
		ticks = 0;
	}

	@Override
	public void run() {
		// A drag beyond 25 pixels on either axis stops the repeat; otherwise after 8 ticks every
		// further tick taps again.
		if (dpad.dragged && (dpad.totalDx > 25 || dpad.totalDy > 25)) {
			if (dpad.timer != null) try { dpad.timer.cancel(); } catch (Exception e) {}
		} else if (++ticks >= 8) Dpad.handleTap(dpad, startX, startY);
	}
}
