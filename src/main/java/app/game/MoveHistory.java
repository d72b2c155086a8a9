/*
 * Records played moves with a cursor counting how many are current, so moves past the cursor stay
 * until a different move replaces them.
 */
package app.game;

import app.game.model.Move;
import app.game.model.MoveList;

public class MoveHistory {
    public MoveList moves = new MoveList();
    public int cursor = 0;

    /**
     * Example: with [a,b,c] and cursor 1, adding b keeps the list and moves the cursor to 2, while
     * adding x leaves [a,x].
     */
    public void addMove(Move move){
        Move m = moves.moveAt(cursor);
        if (null == m || !m.equals(move)){
            // a new move drops every move after the cursor
            int size = moves.moves.size();
            if (cursor >= 0 && cursor < size) {
                moves.moves.subList(cursor, size).clear();
            }
            moves.moves.add(move);
        }

        cursor++;
    }
    public int nextIndex(){
        Move m = moves.moveAt(cursor-1);

        return null == m
                ? 0 : m.index +1;
    }
}
