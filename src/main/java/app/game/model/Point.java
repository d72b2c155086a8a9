/*
 * A mutable integer grid coordinate with vector addition and value equality; the four unit offsets
 * double as directions.
 */
package app.game.model;

public class Point {
	public int x;
	public int y;

	public enum Direction {
		LEFT(-1, 0), UP(0, -1), RIGHT(1, 0), DOWN(0, 1);

		public final Point offset;
		Direction(int x, int y) {
			this.offset = new Point(x, y);
		}
	}

	/**
	 * Unit offsets print as single letters, so (-1,0) prints l, while any other point prints in
	 * full, such as (2,3).
	 */
	public String toString() {
		if (equals(Direction.LEFT.offset)) return "l";
		if (equals(Direction.RIGHT.offset)) return "r";
		if (equals(Direction.UP.offset)) return "u";
		if (equals(Direction.DOWN.offset)) return "d";
		return String.format("(%d,%d)", x, y);
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns new points in the same order as Direction, so callers may change them without
	 * altering the shared Direction offsets.
	 */
	public static Point[] directions() {
		return new Point[] { new Point(-1, 0), new Point(0, -1), new Point(1, 0), new Point(0, 1) };
	}

	public Point plus(Point p) {
		return new Point(x + p.x, y + p.y);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Point && x == ((Point) obj).x && y == ((Point) obj).y;
	}
}
