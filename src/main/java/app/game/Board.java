/*
 * Turns text lines of a level into a fixed 32 by 20 grid of cells indexed [x][y], setting wall,
 * box, dot and man flags from each character. The constructor also measures the rows and columns
 * spanned by wall characters to choose a scale, then spreads the floor flag outward from the
 * player's cell. getSize later rescans the grid inside the area that scale covers.
 */
package app.game;

import app.game.model.Cell;
import app.game.model.Cell.CellType;
import app.game.model.Point;

import java.util.List;

public class Board {
    public Cell[][] cells;
    /**
     * Set by the constructor. getSize scans scale*8 columns and scale*5 rows, so the value must
     * stay at 4 or below to fit the grid.
     */
    public int scale = 0;

    public Point playerPosition;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (int y = 0; y < 20; y++) {
            sb.append("\n");

            for (int x = 0; x < 32; x++) {
                sb.append(cells[x][y].type().symbol);
            }
        }

        return sb.toString();
    }

    public Board(List<String> lines) {

        // the board is 32 columns by 20 rows
        cells = new Cell[32][20];

        int minX=99,minY=99,maxX=0,maxY=0,sx;
        for (String line : lines
        ) {
            // [99,99,0,0]
            sx = line.indexOf(CellType.WALL.symbol);
            // A line without a wall gives -1 here and is skipped. lastIndexOf's -1 can never raise
            // maxX, so both bounds come only from lines that hold walls.
            minX=minX<sx||sx<0?minX:sx;
            sx = line.lastIndexOf(CellType.WALL.symbol);
            maxX=maxX>sx?maxX:sx;
        }

        int width = maxX - minX + 1;
        int maxLineLen = lines.get(0).length();
        // The loop bound grows whenever a longer line is met, so every column of the longest line
        // is scanned even when the first line is shorter.
        for (int x = 0; x < maxLineLen; x++) {
            for (int y = 0; y < lines.size(); y++) {
                if(maxLineLen<lines.get(y).length()){
                    maxLineLen = lines.get(y).length();
                }
                if(x < lines.get(y).length() && lines.get(y).charAt(x)==CellType.WALL.symbol){
                    minY=minY<y?minY:y;
                    maxY=maxY>y?maxY:y;
                }
            }
        }
        // Adding 7 and 4 before dividing by 8 and 5 makes both divisions round up. Example: walls
        // over columns 0 to 9 and rows 0 to 7 give width 17 and h 12, so sclx and scly are both 2
        // and scale is 2.
        width+=7;
        int h = maxY -minY+1+4;
        int sclx = width/8;
        int scly = h/5;
        sclx = sclx>scly?sclx:scly;

        scale = sclx;
        cells = new Cell[32][20];
        for (int sy2 = 0; sy2 < 20; sy2++) {

            for (int sx2 = 0; sx2 < 32; sx2++) {
                cells[sx2][sy2] =  new Cell(new Point(sx2, sy2));
            }

        }

        for (int y = 0; y < lines.size(); y++) {

            for (int x = 0; x < lines.get(y).length(); x++) {
                final char charAt;

                charAt = lines.get(y).charAt(x);

                CellType type = CellType.GROUND;

                if (charAt == CellType.WALL.symbol) {
                    type = CellType.WALL;
                } else if (charAt == CellType.BOX_DOT.symbol) {
                    type = CellType.BOX_DOT;
                } else if (charAt == CellType.BOX.symbol) {
                    type = CellType.BOX;
                } else if (charAt == CellType.MAN_DOT.symbol) {
                    type = CellType.MAN_DOT;
                } else if (charAt == CellType.MAN.symbol) {
                    type = CellType.MAN;
                } else if (charAt == CellType.DOT.symbol) {
                    type = CellType.DOT;
                }

                if (type == CellType.WALL) {
                    cells[x][y].wall = true;
                }
                if (type == CellType.BOX ||
                        type == CellType.BOX_DOT) {
                    cells[x][y].box = true;
                }
                if (type == CellType.DOT ||
                        type == CellType.BOX_DOT ||
                        type == CellType.MAN_DOT) {
                    cells[x][y].dot = true;
                }
                if (type == CellType.MAN ||
                        type == CellType.MAN_DOT) {
                    cells[x][y].man = true;
                    playerPosition = new Point(x, y);
                }

            }
        }


        floodFill(playerPosition);

    }

    /**
     * If the scanned area holds no wall, the sentinel bounds remain and the result is (-31, -19).
     */
    public Point getSize() {
        int minX, minY, maxX, maxY;
        minX = 32;
        minY = 20;
        maxX = maxY = 0;
        // only the area covered by the current scale is scanned for walls
        for (int y = 0; y < scale*5; y++) {
            for (int x = 0; x < scale*8; x++) {
                if(cells[x][y].wall){
                    minX=minX<x?minX:x;
                    minY=minY<y?minY:y;
                    maxX=maxX>x?maxX:x;
                    maxY=maxY>y?maxY:y;
                }
            }
        }
        return new Point(maxX-minX+1, maxY-minY+1);
    }

    /**
     * Recurses through each offset from Point.directions(), stopping at walls and at cells already
     * marked floor, which also prevents revisits. The player's region must be closed by walls to
     * keep the recursion inside the grid.
     */
    public final void floodFill(Point p) {

        Cell cell = cells[p.x][p.y];

        if ((cell.wall) || (cell.floor)) {
            return;
        }

        cell.floor = true;

        Point[] directions = Point.directions();

        for (Point direction : directions) {
            floodFill(p.plus(direction));
        }

    }

}
