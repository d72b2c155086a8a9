/*
 * Applies a move to the board and can step one back. tryPush walks or pushes the player by the
 * move's offset and records it in the shared MoveHistory, with upper set only when a box moved.
 * tryMoveBack reverses a recorded move, pulling the box back for upper moves, and lowers the
 * history cursor. Both return false with the board untouched when the step is blocked.
 */
package app.game;

import app.game.model.Move;
import app.game.model.Point;

public class MoveHandler {
    public Board board;
    public MoveHistory history;

    public MoveHandler(Board b, MoveHistory c) {
        board = b;
        history = c;
    }

    public boolean tryPush(Move move) {
        if (move == null)
            return false;

        Point offset = move.position;
        Point oldPoint = board.playerPosition;
        Point newPoint = new Point(oldPoint.x + offset.x, oldPoint.y + offset.y);

        // A target cell that isn't floor blocks the move; cells is indexed without bounds checks.
        if (!board.cells[newPoint.x][newPoint.y].floor) {
            return false;
        }

        if(!board.cells[newPoint.x][newPoint.y].box) {
            board.cells[oldPoint.x][oldPoint.y].man = false;
            board.cells[newPoint.x][newPoint.y].man = true;
            board.playerPosition = newPoint;
            history.addMove(new Move(move.position, false, move.index));
        } else{
            // The cell two offsets away must hold neither a wall nor a box. For example, a player
            // at (2,2) moving (1,0) pushes the box at (3,2) to (4,2).
            Point newPoint2 = new Point(newPoint.x + offset.x, newPoint.y + offset.y);
            if(board.cells[newPoint2.x][newPoint2.y].wall){
                return false;
            }else{
                if(!board.cells[newPoint2.x][newPoint2.y].box){
                    board.cells[oldPoint.x][oldPoint.y].man = false;
                    board.cells[newPoint.x][newPoint.y].man = true;
                    board.cells[newPoint.x][newPoint.y].box = false;
                    board.cells[newPoint2.x][newPoint2.y].box = true;
                    board.playerPosition = newPoint;
                    history.addMove(new Move(move.position, true, move.index));
                } else{
                    return false;
                }
            }
        }

        return true;
    }

    public boolean tryMoveBack(Move move) {
        if (move == null)
            return false;

        Point offset = move.position;
        Point oldPoint = board.playerPosition;
        Point newPoint = new Point(oldPoint.x - offset.x, oldPoint.y - offset.y);
        // The player may step back only onto a cell whose isFloorOnly() is true.
        if (board.cells[newPoint.x][newPoint.y].isFloorOnly()) {
            board.cells[newPoint.x][newPoint.y].man = true;
            board.cells[oldPoint.x][oldPoint.y].man = false;

            // For an upper move, the box comes back from the cell one offset ahead of the player's
            // old cell into that old cell.
            if(move.upper){
                board.cells[oldPoint.x][oldPoint.y].box = true;
                Point newPoint2 = new Point(oldPoint.x + offset.x, oldPoint.y + offset.y);
                board.cells[newPoint2.x][newPoint2.y].box = false;
            }
            board.playerPosition = newPoint;
            // Only the cursor moves, clamped at 0; nothing is removed from the history here.
            if(history.cursor > 0){
                history.cursor--;
            }
        } else {
            return false;
        }
        return true;
    }

}
