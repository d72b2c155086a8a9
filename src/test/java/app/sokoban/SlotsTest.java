/*
 * End-to-end checks of save slots through the launcher and game screens, using JSON save files in
 * the app's files directory. Tests seed a file with write, start the launcher or open a slot, then
 * assert on the buttons, the GameState singleton and the game's board view. Calling freshApp
 * before reopening checks what is read back after a restart of the app's state.
 */
package app.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;

import app.game.GameState;
import app.game.ShuffleOrder;
import app.game.model.Point;
import app.sokoban.screens.GameActivity;
import app.sokoban.screens.GameSelectActivity;

import com.jchip.sokoban.collection.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest extends Play {
    /**
     * Save files live directly in the application's files directory.
     */
    public static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    public static void write(String name, String json) throws Exception {
        Files.write(file(name).toPath(), json.getBytes());
    }

    public static String text(GameSelectActivity select, int id) {
        return ((Button) select.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsSavedTitlesAndCurrentSlotAndReturnCloses() throws Exception {
        // Only slot 2's title is saved. The other buttons show default counts, and the saved title
        // is shown word for word.
        write("collection_slot.json", "{\"currentSlot\":1,\"slotText1\":\"Slot 2: 3/3\"}");
        GameSelectActivity select = startLauncher();
        assertEquals("Slot 1: 0/176", text(select, R.id.game_select_slot0));
        assertEquals("Slot 2: 3/3", text(select, R.id.game_select_slot1));
        assertEquals("Collection: 0/126", text(select, R.id.game_select_collection));
        Context context = select;
        // The button for currentSlot 1 uses the detail text colour, and slot 3 does not.
        int detail = context.getColor(R.color.button_text_detail);
        assertEquals(detail, ((Button) select.findViewById(R.id.game_select_slot1)).getCurrentTextColor());
        assertTrue(detail != ((Button) select.findViewById(R.id.game_select_slot2)).getCurrentTextColor());
        select.findViewById(R.id.game_select_return).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void slotOpensAtSavedLevelWithSavedMovesReplayed() throws Exception {
        // The track "12" holds one encoded move. Replaying it puts the player at (2,1), with a box
        // at cells[3][1] and the history cursor at 1.
        write("collection_slot0.json", "{\"currentSlot\":0,\"currentLevel\":1,\"limitedLevel\":2,"
                + "\"levelArray\":[{\"levelIndex\":1,\"levelTrack\":\"12\",\"answer\":\"\"}]}");
        GameActivity game = openSlot(R.id.game_select_slot0).get();
        GameState state = GameState.getInstance();
        assertEquals(1, state.currentLevel);
        assertEquals(2, state.limitedLevel);
        assertEquals(new Point(2, 1), game.boardView.board.playerPosition);
        assertTrue(game.boardView.board.cells[3][1].box);
        assertEquals(1, game.boardView.history.cursor);
    }

    @Test
    public void gameScreenWithoutSlotReturnsToLauncher() {
        // Started without a chosen slot, the game screen finishes at once, points its next intent
        // at the launcher and never builds a board view.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(game.isFinishing());
        assertEquals(GameSelectActivity.class.getName(), next(game).getComponent().getClassName());
        assertNull(game.boardView);
    }

    @Test
    public void collectionMakesAndSavesOrderOnFirstUseThenReadsItBack() throws Exception {
        // With no saved order, opening the collection writes collection_maotou.json. Its three
        // levels give the order 0, 1, 2.
        GameActivity game = openSlot(R.id.game_select_collection).get();
        assertEquals(3, GameState.getInstance().levelCount);
        assertTrue(file("collection_maotou.json").exists());
        assertEquals(Arrays.asList(0, 1, 2), GameState.getInstance().levelOrder);
        assertTrue(game.boardView.board.cells[2][2].box);

        // The second open must read the saved order back into ShuffleOrder.
        freshApp();
        openSlot(R.id.game_select_collection);
        assertEquals(Arrays.asList(0, 1, 2), ShuffleOrder.getInstance().order);
    }

    @Test
    public void progressIsSavedOnSolveAndStopAndShownInSlotTitle() throws Exception {
        ActivityController<GameActivity> controller = openSlot(R.id.game_select_slot1);
        GameActivity game = controller.get();
        // Two DOWN presses solve level 0 of slot 2, which writes the slot file with limitedLevel
        // 1.
        PlayTest.key(game, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        PlayTest.key(game, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(file("collection_slot1.json").toPath())));
        assertEquals(1, saved.getInt("limitedLevel"));

        // One move into level 1, then pause and stop, must save the partial track for that level.
        game.boardView.loadLevel(1, true);
        PlayTest.key(game, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        controller.pause().stop();

        freshApp();
        // After reloading, the title shows "2/3", and the slot reopens on level 1 with its one
        // saved move replayed.
        assertEquals("Slot 2: 2/3", text(startLauncher(), R.id.game_select_slot1));
        GameActivity again = openSlot(R.id.game_select_slot1).get();
        assertEquals(1, GameState.getInstance().currentLevel);
        assertEquals(1, GameState.getInstance().limitedLevel);
        assertEquals(1, again.boardView.history.cursor);
    }
}
