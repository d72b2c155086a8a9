/*
 * Maps swipes, taps and long presses on the game view to game actions. Swipes show the overlay,
 * report status, open the menu or step back, and taps on a cell walk or push there. The view's
 * context is cast to GameActivity, so that context must be one.
 */
package app.game;

import android.content.Context;
import android.view.MotionEvent;

import app.billing.SwipeGestureDetector;
import app.game.model.Point;
import app.sokoban.screens.GameActivity;

public class GestureListener extends SwipeGestureDetector {

    public final GameView game;

    public GestureListener(GameView game, Context context) {
        super(context);
        this.game = game;
    }

    @Override
    public boolean onSwipeUp(MotionEvent e1, MotionEvent e2) {
        ((GameActivity)this.game.context).showOverlay();
        return true;
    }
    @Override
    public boolean onSwipeDown(MotionEvent e1, MotionEvent e2) {
        GameView.notifyStatusOf(this.game, true, false);
        return true;
    }

    @Override
    public boolean onSwipeRight(MotionEvent e1, MotionEvent e2) {
        // busy is raised before the menu opens, and nothing in this listener clears it.
        this.game.busy.set(true);
        ((GameActivity)game.context).openMenu();
        return true;
    }

    @Override
    public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2) {
        game.runMoveAsync(null, GameView.MoveType.BACK);
        return true;
    }

    @Override
    public boolean onLongPress2(MotionEvent e) {
        // Coordinates are passed in y, x order. The cell is acted on only when it is neither empty
        // nor a wall, and a long press asks for a PUSH.
        Point point = GameView.screenToCell(this.game, (int) e.getY(), (int) e.getX());
        if (!this.game.board.cells[point.x][point.y].isEmpty()) {
            if (!this.game.board.cells[point.x][point.y].wall) {
                this.game.runAction(point, GameView.MoveType.PUSH, false, true);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed2(MotionEvent e) {
        // Same cell checks as a long press, but a single tap asks for a WALK.
        Point point = GameView.screenToCell(this.game, (int) e.getY(), (int) e.getX());
        if (!this.game.board.cells[point.x][point.y].isEmpty()) {
            if (!this.game.board.cells[point.x][point.y].wall) {
                this.game.runAction(point, GameView.MoveType.WALK, false, true);
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTap2(MotionEvent e) {
        game.runMoveAsync(null, GameView.MoveType.BACK);
        return true;
    }
}
