/*
 * Holds one step as a position, an upper flag and an index. Equality compares all three, and upper
 * prints the position's text in upper case, so a left offset gives L.
 */
package app.game.model;

public class Move {
	public final Point position;
	public final boolean upper;
	public final int index;

	public Move(Point p, boolean u, int i) {
		position = p;
		upper = u;
		index = i;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Move)) return false;
		Move m = (Move) obj;
		return index == m.index && upper == m.upper && position.equals(m.position);
	}

	@Override
	public String toString() {
		return upper ? position.toString().toUpperCase() : position.toString();
	}
}
