/*
 * Runs one level of the puzzle: onCreate sends the player to GameSelectActivity when no save slot
 * is set, and otherwise builds the full-screen layout with the board view, an optional directional
 * pad, a title bar and a review bar. Keys and the back button either open MenuActivity or send
 * undo, redo and move actions to the board. MenuActivity answers through onActivityResult with a
 * resource id, which picks restart, next level, level jump, answer replay or the review overlay.
 * Progress is saved in onStop and again before a level jump, through the shared TaskRunner
 * instance. Music starts in onStart and its player is released in onStop.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.billing.CrashHandler;
import app.billing.TaskRunner;
import app.game.GameView;
import app.game.GameState;
import app.game.Helpers;
import app.game.MoveCodec;
import app.game.Settings;
import app.game.model.MoveList;
import app.game.model.Point;
import game.ui.Dpad;
import game.ui.ReviewBarController;
import game.ui.TitleBarController;

import com.jchip.sokoban.collection.R;

/**
 * Hosts the board, the optional directional pad, the title bar and the review bar; menu choices
 * come back through onActivityResult with request code 0.
 */
public class GameActivity extends Activity {

    /**
     * Set in onStart only when music is enabled, and released in onStop; it is null when the
     * player could not be set up.
     */
    public MediaPlayer musicPlayer = null;
    public GameView boardView = null;
    public Dpad dpad = null;
    public ReviewBarController reviewBar = null;

    /**
     * These three come from getInstance, so level state, settings and saved progress are shared
     * with the other screens rather than owned by this activity.
     */
    public GameState levelState = GameState.getInstance();
    public Settings settings = Settings.getInstance();
    public TaskRunner progressStore = TaskRunner.getInstance();
    public TitleBarController titleBar = null;

    @Override
    public void onStart() {
        super.onStart();
        // play background music if enabled
        if (settings.musicEnabled) {
            Helpers.releasePlayer(musicPlayer);
            // The music always comes from the first entry of the raw resource table.
            int musicRes = MoveCodec.rawResIds[0];
            MediaPlayer player;
            try {
                // MediaPlayer.create returns null when it cannot prepare the resource, so the next
                // call throws and the catch leaves the player null.
                player = MediaPlayer.create(this, musicRes);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setLooping(true);
                player.setVolume(1.0f, 1.0f);
                player.start();
            } catch (Exception e) {
                // no music if the player can't be set up
                player = null;
            }
            musicPlayer = player;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cannot play without a level
        if (levelState == null || levelState.slot < 0) {
            // nothing to play with
            startActivity(new Intent(this, GameSelectActivity.class));
            // Returning before setContentView means no board, pad or bars are built when there is
            // no level to play.
            finish();
            return;
        }

        // logging for exceptions
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request and these flags come before setContentView, because window features
        // have to be requested before content is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // build layout and register views from resources
        setContentView(R.layout.activity_game);

        // remember mode
        levelState.mode = getResources().getConfiguration().orientation;

        // overlay title bar
        titleBar = new TitleBarController(this, boardView);

        // game view
        if (boardView == null) {
            // new view with new board
            boardView = new GameView(this);
        }
        // attach view to view tree
        ViewGroup gameView = findViewById(R.id.game_view);
        // The board view must be attached before the pad and the review bar, which are built
        // against it.
        gameView.addView(boardView);

        // direction pad
        if (settings.dpadEnabled) {
            // add directional pad
            dpad = new Dpad(this, boardView);
            // attach view to view tree
            ViewGroup mainView = findViewById(R.id.main_view);
            // Index 1 places the pad after the first child of the main view, so the layout must
            // already give main_view at least one child, or addView throws.
            mainView.addView(dpad, 1);
            dpad.setVisibility(View.VISIBLE);

        }
        // review bar buttons
        reviewBar = new ReviewBarController(this, boardView);

        // optimize sound
        if (settings.musicEnabled || settings.soundOn) {
            // Sets the music stream to the fixed index 2, and flags 0 changes the volume without
            // showing any volume UI.
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        }

        // only first time
        if (!settings.helpShown) {
            // HelperScreenActivity sets helpShown and saves settings as soon as it opens, so only
            // the first game start shows it.
            startActivity(new Intent(this, HelperScreenActivity.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // remember mode if changed
        int mode = newConfig.orientation;
        // Only portrait and landscape are recorded; any other orientation value, such as
        // undefined, keeps the previous mode.
        if (mode == Configuration.ORIENTATION_PORTRAIT ||
                mode == Configuration.ORIENTATION_LANDSCAPE) {
            levelState.mode = newConfig.orientation;
        }
    }

    @Override
    public void onStop() {
        // save current progress
        if (levelState != null && levelState.slot >= 0) {
            // save game stats
            progressStore.saveProgress();
        }
        super.onStop();
        // Progress is saved before super.onStop, and the player is released only after it.
        Helpers.releasePlayer(musicPlayer);
    }

    /**
     * Menu-type keys always open the menu and consume the event. Game keys act only when the
     * review bar is hidden, so showOverlay disables them until the bar is hidden again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                openMenu();
                // handled here, so the base class does not open the menu again on key-up
                return true;
            default:
                // game keys only act while the review bar is hidden
                boolean isReviewBarVisible = reviewBar.bar.getVisibility() == View.VISIBLE;
                if (!isReviewBarVisible) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_BUTTON_A:
                        case KeyEvent.KEYCODE_MEDIA_REWIND:
                            // Undo and redo pass a null direction, because only MOVE needs one.
                            boardView.runAction(null, GameView.MoveType.UNDO, true, true);
                            break;
                        case KeyEvent.KEYCODE_BUTTON_X:
                        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        case KeyEvent.KEYCODE_3:
                            boardView.runAction(null, GameView.MoveType.REDO, true, true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Each arrow key passes through MoveCodec.mirrorDirection first, so
                            // the move sent to the board depends on that mapping as well as on the
                            // key.
                            boardView.runAction(MoveCodec.mirrorDirection(Point.Direction.LEFT), GameView.MoveType.MOVE, true, true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            boardView.runAction(MoveCodec.mirrorDirection(Point.Direction.UP), GameView.MoveType.MOVE, true, true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            boardView.runAction(MoveCodec.mirrorDirection(Point.Direction.RIGHT), GameView.MoveType.MOVE, true, true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            boardView.runAction(MoveCodec.mirrorDirection(Point.Direction.DOWN), GameView.MoveType.MOVE, true, true);
                            break;
                    }
                }
                break;
        }

        // Every other key also reaches the base class, so its default handling still runs after the
        // game action.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Request code 0 is the one openMenu uses. The menu returns a resource id in EXTRA_TEXT, and
     * the default of 0 matches none of the branches, so a missing extra does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // re-load level
            int newLevel = data.getIntExtra(Intent.EXTRA_TEXT, 0);
            if (newLevel == R.id.game_restart) {
                // Reloads the current level with false, the same flag the answer replay uses,
                // while level changes pass true.
                boardView.loadLevel(levelState.currentLevel, false);
            } else if (newLevel == R.id.game_success_review){
                showOverlay();
            } else if (newLevel == R.id.game_success_next) {
                // The index wraps to the first level. With levelCount 5 and currentLevel 4, index
                // 5 becomes 0 and level 0 loads. With a single level the index wraps back to the
                // current one and nothing loads.
                int index = levelState.currentLevel + 1;
                if (index >= levelState.levelCount) index = 0;
                // next level
                if (index >= 0 && index != levelState.currentLevel) {
                    boardView.loadLevel(index, true);
                    // When the new level lands on one of these four indexes, ReviewActivity is
                    // also started on top after the level is loaded.
                    if (index == 10 || index == 25 || index == 50 || index == 80) {
                        // launch review
                        startActivity(new Intent(this, ReviewActivity.class));
                    }
                }

            } else if (newLevel == R.id.game_select_level) {
                // jump to level
                int index = levelState.selectedLevel;
                // A negative selection, or one equal to the current level, leaves the board
                // unchanged and saves nothing.
                if (index >= 0 && index != levelState.currentLevel) {
                    // save current progress
                    if (levelState != null && levelState.slot >= 0) {
                        progressStore.saveProgress();
                    }
                    boardView.loadLevel(index, true);
                }
            } else if (newLevel == R.id.game_answer_load) {
                // review answer
                MoveList moves = levelState.answer;
                if (moves != null) {
                    if (moves.size() > 0) {
                        // replay
                        boardView.loadLevel(levelState.currentLevel, false);
                        // try to play back every move
                        moves = new MoveList(levelState.answer);
                        if (moves.size() > 0) {
                            // copy move list with marks
                            levelState.history.moves = new MoveList(new MoveList(moves));
                            // History is replaced by a new MoveList built from the answer, not by
                            // the answer object itself. The cursor is reset to 0 so that the REDO
                            // below steps forward from the first move.
                            levelState.history.cursor = 0;
                            // to the end
                            boardView.runAction(null,
                                    GameView.MoveType.REDO, false, false);
                            boardView.advanceLevel(false);
                        }
                        // Runs whenever the answer has moves, so the review bar appears after
                        // every replay.
                        showOverlay();
                    }
                }
            }
        }
    }

    /**
     * Chooses the pause or play buttons from reviewBar.paused before making the bar visible.
     * Because onKeyDown checks this visibility, showing the bar stops the game keys.
     */
    public void showOverlay() {
        if (reviewBar != null) {
            if (reviewBar.paused)
                reviewBar.showPauseControls();
            else
                reviewBar.showPlayControls();
            reviewBar.bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The level is shown one-based, so level 0 with 12 moves and 3 pushes formats as 1, 12, 3. A
     * negative moves or pushes count keeps the old text but still updates visibility.
     */
    public void updateTitleBar(boolean flash, int level, int moves, int pushes) {
        if (titleBar != null) {
            if (moves >= 0 && pushes >= 0) {
                String title = String.format(titleBar.context.getResources().getString(R.string.game_title_bar),
                        level + 1, moves, pushes);
                titleBar.title.setText(title);
            }
            titleBar.updateVisibility(flash);
        }
    }

    public void showPlayControls() {
        if (reviewBar != null) {
            reviewBar.showPlayControls();
        }
    }

    /**
     * Back opens the menu instead of finishing the activity; leaving is handled through the menu
     * result.
     */
    public void onBackPressed() {
        openMenu();
    }

    public void openMenu() {
        // Request code 0 is the value that onActivityResult checks for.
        startActivityForResult((new Intent(this, MenuActivity.class)), 0);
    }
}
