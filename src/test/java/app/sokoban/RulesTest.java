/*
 * Unit checks for the game's rule helpers. Each test drives one helper directly and asserts its
 * output: the move text codec, answer lookup through the level order, the shuffled level order,
 * board width, the file readers and the undo/redo history. Robolectric supplies an application, so
 * helpers that need a files directory or assets can run. GameState, SlotManager and ShuffleOrder
 * are singletons, and the tests write straight into their public fields before calling them.
 */
package app.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.Board;
import app.game.GameState;
import app.game.Helpers;
import app.game.MoveCodec;
import app.game.MoveHistory;
import app.game.ShuffleOrder;
import app.game.SlotManager;
import app.game.model.Move;
import app.game.model.MoveList;
import app.game.model.Point;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Play {
    @Test
    public void movesSurviveEncodingAndDecodingStopsAtBadToken() {
        MoveList moves = new MoveList(new Move(Point.Direction.UP.offset, false, 1),
                new Move(Point.Direction.RIGHT.offset, true, 3), new Move(Point.Direction.DOWN.offset, false, 3));
        // Moves are joined with "|", and each move here becomes a two-character token built from
        // its direction, push flag and index.
        assertEquals("11|36|33", MoveCodec.encodeMoves(moves));
        assertEquals(moves.moves, MoveCodec.decodeMoves("11|36|33").moves);
        // Decoding stops at the first token it cannot read. "x" ends it, so only the first move is
        // kept and the later "33" is dropped as well.
        assertEquals(1, MoveCodec.decodeMoves("11|x|33").size());
    }

    @Test
    public void answerLettersBecomeStepsAndPushesThroughLevelOrder() {
        SlotManager slots = SlotManager.getInstance();
        slots.answers.put(0, "rU");
        slots.answers.put(1, "Dl?r");
        // getAnswer looks up the answer stored under levelOrder's entry for a position. Position 1
        // maps to key 0 ("rU"), and position 0 maps to key 1 ("Dl?r").
        GameState.getInstance().levelOrder = Arrays.asList(1, 0);
        assertEquals("rU", slots.getAnswer(1).toString());
        MoveList moves = slots.getAnswer(0);
        // Parsing stops at "?", so "Dl" remains. Upper-case "D" becomes a push (upper true), and
        // each move's index is its place in the list, so the second move has index 1.
        assertEquals("Dl", moves.toString());
        assertEquals(1, moves.moveAt(1).index);
        assertTrue(moves.moveAt(0).upper);
    }

    @Test
    public void shuffledOrderKeepsFirstTwentyAndLastAndIsPermutation() {
        ShuffleOrder shuffle = ShuffleOrder.getInstance();
        // With 126 levels, positions 0 to 19 and the last position 125 keep their own values,
        // while at least one position in the middle is moved.
        assertTrue(shuffle.generateOrder(RuntimeEnvironment.getApplication(), 126));
        List<Integer> order = shuffle.order;
        assertTrue(shuffle.isPermutation(order));
        for (int i = 0; i < 20; i++) assertEquals(i, (int) order.get(i));
        assertEquals(125, (int) order.get(125));
        int moved = 0;
        for (int i = 20; i < 125; i++) if (order.get(i) != i) moved++;
        assertTrue(moved > 0);
        // sizes whose tail falls on a block's end, or whose blocks run ahead of the index
        for (int size : new int[] {31, 972}) {
            assertTrue(shuffle.generateOrder(RuntimeEnvironment.getApplication(), size));
            assertTrue(shuffle.isPermutation(shuffle.order));
        }
        // isPermutation rejects a repeated value, and also a list missing 0, because every value
        // from 0 to n-1 must appear.
        assertFalse(shuffle.isPermutation(Arrays.asList(0, 2, 2)));
        assertFalse(shuffle.isPermutation(Arrays.asList(1, 2, 3)));
    }

    @Test
    public void rowWithoutWallDoesNotWidenBoard() {
        // The trailing empty row has no wall, so it adds nothing to the width, and the board keeps
        // scale 1.
        assertEquals(1, new Board(Arrays.asList("########", "#@ $  .#", "########", "")).scale);
    }

    @Test
    public void missingJsonFileReadsAsNullAndLevelTextSplitsOnBlankLines() throws Exception {
        // A missing file yields null rather than an exception.
        assertNull(Helpers.readJson(RuntimeEnvironment.getApplication().getFilesDir() + "/none.json"));
        // The line holding a single space counts as blank, so the text holds two levels keyed 0
        // and 1. Answers are keyed by line the same way.
        Map<Integer, ArrayList<String>> levels = Helpers.readLevels(new ByteArrayInputStream("###\n#@#\n\n \n####\n#@.#\n".getBytes()));
        assertEquals(2, levels.size());
        assertEquals(Arrays.asList("####", "#@.#"), levels.get(1));
        assertEquals("lR", Helpers.readAnswers(new ByteArrayInputStream("uD\nlR\n".getBytes())).get(1));
    }

    @Test
    public void newMoveDropsRedoTailButSameMoveKeepsIt() {
        MoveHistory history = new MoveHistory();
        Move right = new Move(Point.Direction.RIGHT.offset, false, 0);
        Move down = new Move(Point.Direction.DOWN.offset, false, 1);
        history.addMove(right);
        history.addMove(down);
        // Setting the cursor to 0 acts like undoing both moves. Adding the same move that sits at
        // the cursor keeps the redo tail, so the size stays 2.
        history.cursor = 0;
        history.addMove(right);
        assertEquals(2, history.moves.size());
        // This move differs from the redo entry "d" at cursor 1, so that entry is replaced and the
        // tail dropped, leaving "ru" with the next index 2.
        history.addMove(new Move(Point.Direction.UP.offset, false, 1));
        assertEquals("ru", history.moves.toString());
        assertEquals(2, history.nextIndex());
    }
}
