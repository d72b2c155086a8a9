/*
 * Converts move lists to and from a compact text form and remaps directions by orientation.
 * encodeMoves writes each move as index * 10 plus a direction code 0 to 3 (left, up, right, down),
 * adding 4 for upper moves, joined with "|". decodeMoves reverses this and stops at the first
 * unreadable token. mirrorDirection reads GameState's mode.
 */
package app.game;

import app.game.model.Move;
import app.game.model.MoveList;
import app.game.model.Point;

import com.jchip.sokoban.collection.R;

public class MoveCodec {
    public static int[] rawResIds = {
        R.raw.game_music,
        R.raw.game_sound,
        R.raw.game_2x3x88,
        R.raw.game_3x4x88,
        R.raw.game_5x6x88,
        R.raw.game_collection_move,
        R.raw.game_collection_push
    };

    public static Point mirrorDirection(Point.Direction direction) {
        // Outside portrait the offset is returned unchanged; in portrait LEFT and UP trade places,
        // as do RIGHT and DOWN.
        if (!GameState.getInstance().isNormalMode())
            return direction.offset;

        if(direction.equals(Point.Direction.LEFT)){
            return Point.Direction.UP.offset;
        }else if(direction.equals(Point.Direction.UP)){
            return Point.Direction.LEFT.offset;
        }else if(direction.equals(Point.Direction.RIGHT)){
            return Point.Direction.DOWN.offset;
        }else if(direction.equals(Point.Direction.DOWN)){
            return Point.Direction.RIGHT.offset;
        }

        return direction.offset;
    }

    public static String encodeMoves(MoveList list) {
        StringBuilder sb = new StringBuilder();
        for (Move m: list) {
            if (sb.length() > 0)
                sb.append("|");

            // An offset matching none of the four directions keeps code 0 and decodes as LEFT.
            int direction = 0;
            if(m.position.equals(Point.Direction.LEFT.offset)){
                direction = 0;
            }else if(m.position.equals(Point.Direction.UP.offset)){
                direction = 1;
            }else if(m.position.equals(Point.Direction.RIGHT.offset)){
                direction = 2;
            }else if(m.position.equals(Point.Direction.DOWN.offset)){
                direction = 3;
            }
            if(m.upper){
                direction += 4;
            }
            // Example: index 3, RIGHT (2), upper gives 3 * 10 + 2 + 4 = 36; the direction stays
            // below 10, so the last digit holds it.
            int c = m.index * 10 + direction;
            sb.append(c);
        }
        return sb.toString();
    }

    public static MoveList decodeMoves(String key) {
        MoveList list = new MoveList();
        // An empty or blank key also gives an empty list, since its single token fails to parse.
        if (key == null)
            return list;

        int lastPushIndex = 0;
        for (String k: key.trim().split("\\|")) {
            int d = -1;
            try {
                d = Integer.parseInt(k);
            } catch(Exception e) {
            };
            // Decoding stops at the first token that isn't a non-negative integer and returns the
            // moves read so far, so "12|x|20" yields one move.
            if(d < 0)
                return list;

            int index = d / 10;
            int rest = d % 10;
            // Decoding 36 gives index 3 and rest 6, which is at least 4, so upper with rest 2,
            // meaning RIGHT. Remainders 8 and 9 leave rest 4 or 5, which matches no case and falls
            // back to LEFT.
            boolean upper = (rest >= 4);
            if(upper){
                rest -= 4;
            }
            Point.Direction direction = Point.Direction.LEFT;
            Point offset = direction.offset;
            if(rest == 0){
                direction = Point.Direction.LEFT;
                offset = direction.offset;
            }else if(rest == 1){
                direction = Point.Direction.UP;
                offset = direction.offset;
            }else if(rest == 2){
                direction = Point.Direction.RIGHT;
                offset = direction.offset;
            }else if(rest == 3){
                direction = Point.Direction.DOWN;
                offset = direction.offset;
            }

            Move m = new Move(offset, upper, index);
            // Index-0 moves take consecutive numbers from a counter starting at 0, so "0|10|4"
            // decodes to indexes 0, 1 and 1.
            if (index <= 0) {
                m = new Move(m.position, m.upper, lastPushIndex++);
            }

            list.moves.add(m);
        }
        return list;
    }
}
