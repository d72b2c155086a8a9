/*
 * Packages one animateMoves call on a GameView as a Runnable; the point, move type and the oneMove
 * and animated flags (constructor order b, n) are fixed at construction.
 */
package app.game;

import app.game.model.Point;

public final class MoveTask implements Runnable {
    public final GameView game;
    public final Point position;
    public final GameView.MoveType type;
    public final boolean oneMove;
    public final boolean animated;

    public MoveTask(GameView v, Point p, GameView.MoveType t, boolean b, boolean n) {
        game = v;
        position = p;
        type = t;
        oneMove = b;
        animated = n;
    }
    @Override public final void run() {
        game.animateMoves(position, type, oneMove, animated);
    }
}
