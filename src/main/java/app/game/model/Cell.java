/*
 * Models one grid square as five independent flags and reduces them to a CellType, whose symbol is
 * the square's text form.
 */
package app.game.model;

public class Cell {

    public boolean man = false;
    public boolean box = false;
    public boolean dot = false;
    public boolean wall = false;
    public boolean floor = false;

    @Override
    public String toString() {
        return "" + type().symbol;
    }

    /**
     * The checks run in a fixed priority: wall first, then box, then man. So box, man and dot all
     * set gives BOX_DOT, floor alone gives FLOOR, and no flag gives GROUND.
     */
    public CellType type() {
        if (wall) return CellType.WALL;
        else if (box && dot) return CellType.BOX_DOT;
        else if (box) return CellType.BOX;
        else if (man && dot) return CellType.MAN_DOT;
        else if (man) return CellType.MAN;
        else if (dot) return CellType.DOT;
        else if (floor) return CellType.FLOOR;
        else return CellType.GROUND;
    }

    public Cell(Point point) {
    }

    public boolean isEmpty() {
        return !man && !box && !dot && !wall && !floor;
    }

    /**
     * The dot flag is not checked here, so a floor square with a dot on it still counts.
     */
    public boolean isFloorOnly() {
        return !man && !box && !wall && floor;
    }

    public enum CellType {

        GROUND (0, ' '),
        WALL   (1, '#'),
        BOX    (2, '$'),
        FLOOR  (3, ' '),
        DOT    (4, '.'),
        BOX_DOT(5, '*'),
        MAN    (6, '@'),
        MAN_DOT(7, '+');

        public final int code;
        public final char symbol;

        CellType(int code, char symbol) {
            this.code = code;
            this.symbol = symbol;
        }
    }

}
