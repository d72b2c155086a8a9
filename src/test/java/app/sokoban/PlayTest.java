/*
 * Robolectric tests of play on the game screen: taps, long presses, swipes, keys and the on-screen
 * pad moving the player, undo and redo, the review bar, the title bar, level success with the rate
 * prompt, and landscape layout. Each test opens a slot through Play, acts through real input
 * events or clicks, and calls settle so move threads and posted work finish before asserting.
 * Positions are given as board cells, and cell converts them to touch coordinates, which differ
 * between portrait and landscape.
 */
package app.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.Settings;
import app.game.model.Point;
import app.sokoban.screens.GameActivity;
import app.sokoban.screens.ReviewActivity;
import app.sokoban.screens.SuccessActivity;
import game.ui.Dpad;

import com.jchip.sokoban.collection.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends Play {
    /** Centre of a board cell on the screen; in portrait the board is drawn turned. */
    public static float[] cell(GameView view, int x, int y) {
        // cellSize uses integer division, so the board fits both ways with whole-pixel cells; the
        // leftover space is split evenly to centre the board.
        Point size = view.getViewSize();
        Point board = view.board.getSize();
        int cellSize = Math.min(size.x / board.x, size.y / board.y);
        float across = x * cellSize + (size.x - board.x * cellSize) / 2f + cellSize / 2f;
        float down = y * cellSize + (size.y - board.y * cellSize) / 2f + cellSize / 2f;
        // Example: a 600 by 900 view and a 6 by 8 board give cellSize min(100, 112) = 100; cell
        // (2, 2) is then 200 + 0 + 50 = 250 across and 200 + 50 + 50 = 300 down. When isNormalMode
        // is true the pair comes back swapped as (300, 250), the board's down running along the
        // screen's x.
        return GameState.getInstance().isNormalMode() ? new float[] {down, across} : new float[] {across, down};
    }

    public static String title(GameActivity game) {
        return ((TextView) game.findViewById(R.id.game_title_bar)).getText().toString();
    }

    public static void key(GameActivity game, int keyCode) {
        // Sends both key halves as a real press would, then settles so any move the key started
        // has finished.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    @Test
    public void tapWalksByShortestPathAroundBox() {
        // slot 3, level 1: the box stands between the player and the target
        GameActivity game = openSlot(R.id.game_select_slot2).get();
        GameView view = game.boardView;
        float[] at = cell(view, 2, 2);
        // tap waits past the double-tap time, so this counts as a single tap and walks two steps
        // around the box, leaving it at (3, 1).
        tap(view, at[0], at[1]);
        assertEquals(new Point(2, 2), view.board.playerPosition);
        assertEquals(2, view.history.cursor);
        assertTrue(view.board.cells[3][1].box);
        assertEquals("Level 1, moves 2, pushes 0", title(game));
        // Calls the move runner directly; it works on a thread, so settle is needed before reading
        // the position.
        view.runMoveAsync(new Point(1, 1), GameView.MoveType.WALK);
        settle();
        assertEquals(new Point(1, 1), view.board.playerPosition);
    }

    @Test
    public void longPressPushesBoxToCell() {
        GameActivity game = openSlot(R.id.game_select_slot1).get();
        GameView view = game.boardView;
        float[] at = cell(view, 4, 1);
        // Long-pressing the target cell (4, 1) pushes the box there; the player ends beside it at
        // (3, 1), and the title counts two moves, one of them a push.
        longPress(view, at[0], at[1]);
        assertTrue(view.board.cells[4][1].box);
        assertEquals(new Point(3, 1), view.board.playerPosition);
        assertEquals("Level 1, moves 2, pushes 1", title(game));
    }

    @Test
    public void arrowKeysAndPadStepAndPadCentreUndoes() {
        GameActivity game = openSlot(R.id.game_select_slot1).get();
        GameView view = game.boardView;
        // portrait turns the board: the screen's down arrow is the board's right
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(new Point(2, 1), view.board.playerPosition);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(new Point(1, 1), view.board.playerPosition);
        assertFalse(Settings.getInstance().titlePinned);
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);

        Dpad pad = game.dpad;
        int[] at = new int[2];
        pad.getLocationOnScreen(at);
        // The pad's centre lies Dpad.size in from its top-left corner on both axes; a touch half a
        // size below it acts as down, which in portrait moves the player right on the board,
        // pushing the box to (4, 1).
        float centreX = at[0] + Dpad.size, centreY = at[1] + Dpad.size;
        quickTap(pad, centreX, centreY + Dpad.size / 2f);
        assertEquals(new Point(3, 1), view.board.playerPosition);
        assertTrue(view.board.cells[4][1].box);
        // A touch at the exact centre undoes, pulling the player and the box back one cell.
        quickTap(pad, centreX, centreY);
        assertEquals(new Point(2, 1), view.board.playerPosition);
        assertTrue(view.board.cells[3][1].box);

        // a drag moves the pad and makes no move
        long now = SystemClock.uptimeMillis();
        // The drag goes 100 px left and 100 px up; the pad's x follows within 1 px, and the move
        // is never read as a step.
        touch(pad, MotionEvent.ACTION_DOWN, centreX, centreY + 40, now, now);
        touch(pad, MotionEvent.ACTION_MOVE, centreX - 100, centreY - 60, now, now + 50);
        touch(pad, MotionEvent.ACTION_UP, centreX - 100, centreY - 60, now, now + 100);
        settle();
        assertEquals(at[0] - 100, pad.getX(), 1);
        assertEquals(new Point(2, 1), view.board.playerPosition);
    }

    @Test
    public void holdingPadRepeatsSteps() {
        GameActivity game = openSlot(R.id.game_select_slot1).get();
        Dpad pad = game.dpad;
        int[] at = new int[2];
        pad.getLocationOnScreen(at);
        // Holding half a pad size below the centre for 700 ms repeats the step twice, pushing the
        // box to (4, 1).
        float x = at[0] + Dpad.size, y = at[1] + 1.5f * Dpad.size;
        long now = SystemClock.uptimeMillis();
        touch(pad, MotionEvent.ACTION_DOWN, x, y, now, now);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        settle();
        assertEquals(new Point(3, 1), game.boardView.board.playerPosition);
        assertTrue(game.boardView.board.cells[4][1].box);
    }

    @Test
    public void swipeLeftUndoesWalkAndKeysUndoRedoOneStep() {
        GameActivity game = openSlot(R.id.game_select_slot2).get();
        GameView view = game.boardView;
        float[] at = cell(view, 2, 2);
        tap(view, at[0], at[1]);
        // One left swipe undoes the whole two-step walk at once, not a single step.
        swipe(view, -150, 0);
        assertEquals(new Point(1, 1), view.board.playerPosition);
        assertEquals(0, view.history.cursor);
        // BUTTON_X redoes a single step and BUTTON_A undoes one; KEYCODE_3 brings the player to
        // the walk's end at (2, 2).
        key(game, KeyEvent.KEYCODE_BUTTON_X);
        assertEquals(1, view.history.cursor);
        key(game, KeyEvent.KEYCODE_3);
        assertEquals(new Point(2, 2), view.board.playerPosition);
        key(game, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(1, view.history.cursor);
        key(game, KeyEvent.KEYCODE_3);
        long now = SystemClock.uptimeMillis();
        // Two tap pairs 100 ms apart form a double tap, which undoes back to the start.
        for (int i = 0; i < 2; i++) {
            touch(view, MotionEvent.ACTION_DOWN, at[0], at[1], now + 100 * i, now + 100 * i);
            touch(view, MotionEvent.ACTION_UP, at[0], at[1], now + 100 * i, now + 100 * i + 30);
        }
        settle();
        assertEquals(0, view.history.cursor);
    }

    @Test
    public void reviewBarReplaysMoves() {
        GameActivity game = openSlot(R.id.game_select_slot2).get();
        GameView view = game.boardView;
        float[] at = cell(view, 2, 2);
        tap(view, at[0], at[1]);
        View bar = game.findViewById(R.id.game_review_bar_view);
        // The review bar starts hidden; an upward swipe shows it.
        assertEquals(View.GONE, bar.getVisibility());
        swipe(view, 0, -150);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(game, R.id.review_start);
        assertEquals(new Point(1, 1), view.board.playerPosition);
        click(game, R.id.review_move);
        assertEquals(1, view.history.cursor);
        click(game, R.id.review_end);
        assertEquals(new Point(2, 2), view.board.playerPosition);
        click(game, R.id.review_back);
        assertEquals(1, view.history.cursor);
        click(game, R.id.review_rewind);
        assertEquals(0, view.history.cursor);
        // Clicking forward without settling catches the replay mid-run, while the pause button
        // shows.
        game.findViewById(R.id.review_forward).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.review_pause).getVisibility());
        // Pausing swaps in the stop button; forward then plays on to the end at cursor 2, and stop
        // hides the bar.
        click(game, R.id.review_pause);
        assertEquals(View.VISIBLE, game.findViewById(R.id.review_stop).getVisibility());
        click(game, R.id.review_forward);
        assertEquals(2, view.history.cursor);
        click(game, R.id.review_stop);
        assertEquals(View.GONE, bar.getVisibility());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void titleBarFlashesAndPinHoldsAcrossLevels() {
        ActivityController<GameActivity> controller = openSlot(R.id.game_select_slot1);
        GameActivity game = controller.get();
        View bar = game.findViewById(R.id.game_title_bar_view);
        assertEquals(View.GONE, bar.getVisibility());
        // A downward swipe shows the title bar, and without the pin it hides again within 4 s.
        swipe(game.boardView, 0, 150);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bar.getVisibility());
        swipe(game.boardView, 0, 150);
        click(game, R.id.game_title_pin);
        assertTrue(Settings.getInstance().titlePinned);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // With the pin on, the bar stays after a level load; index 1 is shown as Level 2.
        game.boardView.loadLevel(1, true);
        settle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Level 2, moves 0, pushes 0", title(game));
        click(game, R.id.game_title_close);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void solvingOpensSuccessAndNextLoadsNextLevel() {
        GameActivity game = openSlot(R.id.game_select_slot1).get();
        GameView view = game.boardView;
        // Two steps down push the box onto its goal, which solves level 1, unlocks index 1 and
        // starts SuccessActivity for a result.
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        ShadowActivity.IntentForResult success = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SuccessActivity.class.getName(), success.intent.getComponent().getClassName());
        assertEquals(1, GameState.getInstance().limitedLevel);

        SuccessActivity screen = Robolectric.buildActivity(SuccessActivity.class, success.intent).setup().get();
        screen.findViewById(R.id.game_success_next).performClick();
        // Hands the success screen's next choice back to the game, which moves to level index 1.
        shadowOf(game).receiveResult(success.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        settle();
        assertEquals(1, GameState.getInstance().currentLevel);
        assertEquals("Level 2, moves 0, pushes 0", title(game));
    }

    @Test
    public void nextToLevelElevenOpensRatePrompt() throws Exception {
        GameActivity game = openSlot(R.id.game_select_slot0).get();
        GameState.getInstance().setLimitedLevel(10);
        // Builds the same result the success screen's next button would return, without opening
        // that screen.
        Intent next = new Intent().putExtra(Intent.EXTRA_TEXT, R.id.game_success_next);
        game.boardView.loadLevel(9, true);
        // Going from index 9 to 10, shown as level 11, also starts the rate prompt.
        game.onActivityResult(0, Activity.RESULT_OK, next);
        assertEquals(10, GameState.getInstance().currentLevel);
        Intent prompt = next(game);
        assertEquals(ReviewActivity.class.getName(), prompt.getComponent().getClassName());
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, prompt).setup().get();
        review.findViewById(R.id.review_rate).performClick();
        assertEquals("market://details?id=" + game.getPackageName(), next(review).getDataString());
        assertTrue(review.isFinishing());
    }

    @Test
    public void landscapeKeysFollowBoardAndBoardDraws() {
        ActivityController<GameActivity> controller = openSlot(R.id.game_select_slot1);
        GameActivity game = controller.get();
        GameView view = game.boardView;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        RuntimeEnvironment.setQualifiers("+land");
        // Switching to landscape sets the game mode to ORIENTATION_LANDSCAPE; the right key now
        // moves the player right on the board, where portrait used the down key.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, GameState.getInstance().mode);
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(new Point(2, 1), view.board.playerPosition);
        // outside portrait the review bar hides while it plays
        game.showOverlay();
        View bar = game.findViewById(R.id.game_review_bar_view);
        bar.findViewById(R.id.review_rewind).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        settle();
        // The bar comes back once the rewind has played, with the player at (1, 1).
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(new Point(1, 1), view.board.playerPosition);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        ActivityController<SuccessActivity> success = Robolectric.buildActivity(SuccessActivity.class).setup();
        success.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // In landscape the success screen hides its ad space holder.
        assertEquals(View.GONE, success.get().findViewById(R.id.ad_space_holder).getVisibility());
    }
}
