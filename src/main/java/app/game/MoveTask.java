package app.game;

import app.game.model.Point;

public final class MoveTask implements Runnable {
    public final GameView game;
    public final Point position;
    public final GameView.MoveType direction;
    public final boolean reverse;
    public final boolean animated;

    public MoveTask(GameView v, Point p, GameView.MoveType t, boolean b, boolean n) {
        game = v;
        position = p;
        direction = t;
        reverse = b;
        animated = n;
    }
    /**
     * Wrapping the call in a Runnable lets the animation be scheduled to run later with the same
     * arguments.
     */
    @Override public final void run() {
        game.animateMoves(position, direction, reverse, animated);
    }
}
