/*
 * Robolectric tests that drive the menu, the answer purchase screen, the first-start helper, the
 * help pages and the music through the real activities. Each test starts from Play's freshApp
 * reset and opens a game slot from the launcher; results between screens are handed over by hand
 * with receiveResult or onActivityResult. The static menu and answerScreen helpers reach screens
 * several steps deep.
 */
package app.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.billing.BillingManager;
import app.game.GameState;
import app.game.Settings;
import app.game.model.Point;
import app.sokoban.screens.AnswerActivity;
import app.sokoban.screens.GameActivity;
import app.sokoban.screens.HelpPageActivity;
import app.sokoban.screens.HelperScreenActivity;
import app.sokoban.screens.MenuActivity;

import b.a.a.a.b_2;
import b.a.a.a.h;
import b.a.a.a.t;

import com.jchip.sokoban.collection.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Play {
    /** Opens the menu with the back key, taps one of its buttons and hands its result to the game. */
    public static MenuActivity menu(GameActivity game, int buttonId) {
        // The back key makes the game start MenuActivity for a result; the shadow records that
        // request instead of launching it.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MenuActivity.class.getName(), opened.intent.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, opened.intent).setup().get();
        menu.findViewById(buttonId).performClick();
        // Help and an unbought answer keep the menu open, so only a finishing menu has a result to
        // pass back.
        if (menu.isFinishing()) {
            shadowOf(game).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
            settle();
        }
        return menu;
    }

    @Test
    public void menuRestartsChoosesLevelReplaysAnswerAndOpensHelp() {
        GameActivity game = openSlot(R.id.game_select_slot0).get();
        // one press of back opens one menu
        PlayTest.key(game, KeyEvent.KEYCODE_BACK);
        assertEquals(MenuActivity.class.getName(), next(game).getComponent().getClassName());
        // A second next call returning null proves the single back press started exactly one
        // activity.
        assertNull(next(game));
        PlayTest.swipe(game.boardView, 150, 0);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
        PlayTest.key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        // After one step down, restart puts the player back on the start cell (1,1).
        menu(game, R.id.game_restart);
        assertEquals(new Point(1, 1), game.boardView.board.playerPosition);

        GameState.getInstance().setLimitedLevel(2);
        game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        MenuActivity chooser = Robolectric.buildActivity(MenuActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        NumberPicker picker = chooser.findViewById(R.id.game_level_picker);
        assertEquals(3, picker.getMaxValue());
        picker.setValue(3);
        chooser.findViewById(R.id.game_select_level).performClick();
        // Passes the result straight to onActivityResult with request code 0, and the game acts on
        // it.
        game.onActivityResult(0, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        settle();
        // Picker value 3 becomes level index 2.
        assertEquals(2, GameState.getInstance().currentLevel);

        // level 3's answer pushes its box down onto the goal
        menu(game, R.id.game_answer_load);
        assertTrue(game.boardView.board.cells[1][3].box);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_review_bar_view).getVisibility());

        MenuActivity help = menu(game, R.id.game_help);
        assertEquals(HelpPageActivity.class.getName(), next(help).getComponent().getClassName());
    }

    public static AnswerActivity answerScreen() {
        // Play is abstract and this helper is static, so an empty anonymous subclass supplies the
        // openSlot call.
        GameActivity game = new Play() {}.openSlot(R.id.game_select_collection).get();
        // With nothing bought, the answer button opens AnswerActivity instead of returning a
        // choice.
        MenuActivity menu = menu(game, R.id.game_answer_load);
        Intent opened = next(menu);
        assertEquals(AnswerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(AnswerActivity.class, opened).setup().get();
    }

    @Test
    public void answerScreenShowsPriceAndStoreAnswersUnpaid() {
        AnswerActivity answer = answerScreen();
        assertEquals("The answer to level 1", ((TextView) answer.findViewById(R.id.game_answer_info)).getText());
        assertEquals("Buy the answer for $0.99", ((TextView) answer.findViewById(R.id.game_answer_ok)).getText());
        assertEquals(answer.getString(R.string.help_signin_process), ShadowToast.getTextOfLatestToast());
        answer.findViewById(R.id.game_answer_ok).performClick();
        // The purchase attempt fails without a store connection and is logged under the tag from
        // Helpers.logTag.
        assertTrue(ShadowLog.getLogsForTag("sokoban").stream()
                .anyMatch(log -> log.msg.equals("error on PURCHASE: no connection")));
        assertFalse(answer.isFinishing());
        assertEquals(0, GameState.getInstance().limitedLevel);
        assertEquals(0, GameState.getInstance().answer.size());
    }

    @Test
    public void purchaseUnlocksNextLevelLoadsAnswerAndSaves() throws Exception {
        AnswerActivity answer = answerScreen();
        BillingManager manager = BillingManager.instance;
        ((b_2) manager.billingClient).a = b_2.CONNECTED;
        // The purchase record names the app's own package as its product with purchaseState 0;
        // delivering it unlocks level index 1, loads the answer "rDldR" and closes the screen.
        h purchase = new h("{\"productId\":\"" + answer.getPackageName() + "\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}");
        manager.connectionListener.c.a(t.a, Collections.singletonList(purchase));
        assertEquals(1, GameState.getInstance().limitedLevel);
        assertEquals("rDldR", GameState.getInstance().answer.toString());
        assertTrue(answer.isFinishing());
        // The collection game's progress is written to collection_slot9.json in the files
        // directory and must carry the new limitedLevel.
        String saved = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(answer.getFilesDir(), "collection_slot9.json").toPath()));
        assertTrue(saved, saved.contains("\"limitedLevel\":1"));
    }

    @Test
    public void firstStartShowsHelperOnceAndItIsRemembered() {
        // freshApp sets helpShown true; clearing it makes the game show the helper on its first
        // start.
        Settings.getInstance().helpShown = false;
        GameActivity game = openSlot(R.id.game_select_slot0).get();
        Intent helper = next(game);
        assertEquals(HelperScreenActivity.class.getName(), helper.getComponent().getClassName());
        HelperScreenActivity screen = Robolectric.buildActivity(HelperScreenActivity.class, helper).setup().get();
        screen.findViewById(R.id.game_close).performClick();
        assertTrue(screen.isFinishing());

        // freshApp drops every singleton, so the next game reads its settings back from disk.
        freshApp();
        Settings.getInstance().helpShown = false;
        GameActivity again = openSlot(R.id.game_select_slot0).get();
        // helpShown was set to false in memory, yet loading the saved settings turns it true
        // again, so no helper starts.
        assertTrue(Settings.getInstance().helpShown);
        assertNull(next(again));
    }

    @Test
    public void helpPagesTurnAndWrapAndAboutPageOpensLinks() {
        HelpPageActivity help = Robolectric.buildActivity(HelpPageActivity.class).setup().get();
        View image = help.findViewById(R.id.help_image);
        TextView header = help.findViewById(R.id.help_header);
        // Swiping left moves from the first page to the second, "Push"; the swipe right returns to
        // the first.
        PlayTest.swipe(image, -150, 0);
        assertEquals("Push", header.getText().toString());
        PlayTest.swipe(image, 150, 0);
        help.findViewById(R.id.help_arrow_left).performClick();
        // From the first page the left arrow wraps round to the last page, "About", and the right
        // arrow wraps back to "Move".
        assertEquals("About", header.getText().toString());
        help.findViewById(R.id.help_arrow_right).performClick();
        assertEquals("Move", header.getText().toString());
        help.findViewById(R.id.help_arrow_left).performClick();

        int w = image.getWidth(), y = image.getHeight() / 2;
        // Taps at the centres of the image's left, middle and right thirds: the left opens a
        // chooser, the middle the app's store page and the right a store search.
        tap(image, w / 6f, y);
        assertEquals(Intent.ACTION_CHOOSER, next(help).getAction());
        tap(image, w / 2f, y);
        assertEquals("market://details?id=" + help.getPackageName(), next(help).getDataString());
        tap(image, 5 * w / 6f, y);
        assertEquals("market://search?q=pub:Example+Studio", next(help).getDataString());
    }

    @Test
    public void musicLoopsWhileShownAndPushPlaysSound() {
        // Gives every shadow media source a 1000 ms duration so the players can prepare and play
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Settings.getInstance().musicEnabled = true;
        ActivityController<GameActivity> controller = openSlot(R.id.game_select_slot1);
        GameActivity game = controller.get();
        MediaPlayer music = game.musicPlayer;
        assertTrue(music.isLooping());
        assertTrue(music.isPlaying());

        PlayTest.key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        // The first step is a plain walk and leaves moveSound unset; the second pushes the box and
        // plays it.
        assertNull(game.boardView.moveSound);
        PlayTest.key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(game.boardView.moveSound.isPlaying());

        controller.pause().stop();
        // Stopping the activity leaves the music player in the END state, that is, released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
