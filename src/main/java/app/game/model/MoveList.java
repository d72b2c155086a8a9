/*
 * Wraps an ordered list of moves that can be iterated, read by index and joined into one string.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveList implements Iterable<Move> {
	public ArrayList<Move> moves = new ArrayList<>();

	public MoveList() {
		moves = new ArrayList<>();
	}

	public MoveList(MoveList list) {
		moves = new ArrayList<>();
		// A null source gives an empty list; otherwise the new list holds the same Move objects in
		// the same order.
		if (list != null) for (Move m : list) moves.add(m);
	}

	public MoveList(Move... m) {
		moves = new ArrayList<>();
		for (Move a : m) moves.add(a);
	}

	public Move moveAt(int index) {
		// An out-of-range index returns null instead of throwing.
		return index >= 0 && index < moves.size() ? moves.get(index) : null;
	}

	@Override
	public Iterator<Move> iterator() {
		return moves.iterator();
	}

	public int size() {
		return moves.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Moves are joined with no separator, so a left move and then an upper up move print as
		// lU.
		for (Move m : this) sb.append(m);
		return sb.toString();
	}
}
