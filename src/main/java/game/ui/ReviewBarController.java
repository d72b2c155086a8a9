/*
 * Wires eight review buttons from GameActivity to GameView.runAction, each choosing UNDO, REDO or
 * no move type along with two flags. Each click also swaps the pause and stop buttons.
 * showPauseControls shows pause and, outside normal mode, hides the bar and sets paused.
 * showPlayControls shows stop and, when paused, clears the flag and calls refresh outside normal
 * mode to show the bar again. The mode comes from GameState's shared instance.
 */
package game.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.game.GameState;
import app.game.GameView;
import app.sokoban.screens.GameActivity;

import com.jchip.sokoban.collection.R;

public class ReviewBarController {

	public ImageView startButton;

	public ImageView rewindButton;

	public ImageView backButton;

	public ImageView pauseButton;

	public ImageView stopButton;

	public ImageView moveButton;

	public ImageView forwardButton;

	public ImageView endButton;

	public LinearLayout bar;

	public GameView game;

	public GameState gameState;

	/**
	 * Only showPauseControls sets this, and only outside normal mode; showPlayControls clears it.
	 */
	public boolean paused;

	public ReviewBarController(Context context, GameView game) {
		gameState = GameState.getInstance();
		paused = false;
		this.game = game;
		GameActivity mainActivity = (GameActivity) context;
		bar = mainActivity.findViewById(R.id.game_review_bar_view);
		startButton = mainActivity.findViewById(R.id.review_start);
		rewindButton = mainActivity.findViewById(R.id.review_rewind);
		backButton = mainActivity.findViewById(R.id.review_back);
		pauseButton = mainActivity.findViewById(R.id.review_pause);
		stopButton = mainActivity.findViewById(R.id.review_stop);
		moveButton = mainActivity.findViewById(R.id.review_move);
		forwardButton = mainActivity.findViewById(R.id.review_forward);
		endButton = mainActivity.findViewById(R.id.review_end);
		startButton.setOnClickListener(this::onStartClick);
		rewindButton.setOnClickListener(this::onRewindClick);
		backButton.setOnClickListener(this::onBackClick);
		pauseButton.setOnClickListener(this::onPauseClick);
		stopButton.setOnClickListener(this::onStopClick);
		moveButton.setOnClickListener(this::onMoveClick);
		forwardButton.setOnClickListener(this::onForwardClick);
		endButton.setOnClickListener(this::onEndClick);
	}

	/**
	 * Picks the control set from paused, then always makes the bar visible, overriding any hide
	 * done inside showPauseControls.
	 */
	public void refresh() {
		if (paused) showPauseControls();
		else showPlayControls();
		bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Back and Move send UNDO or REDO with both flags true. Start and End send them with both
	 * false. Rewind and Forward send the first flag false and the second true, and are the only
	 * clicks that show pause controls.
	 */
	public final void onBackClick(View view) {
		showPlayControls();
		game.runAction(null, GameView.MoveType.UNDO, true, true);
	}

	public final void onEndClick(View view) {
		showPlayControls();
		game.runAction(null, GameView.MoveType.REDO, false, false);
	}

	public final void onForwardClick(View view) {
		showPauseControls();
		game.runAction(null, GameView.MoveType.REDO, false, true);
	}

	public final void onMoveClick(View view) {
		showPlayControls();
		game.runAction(null, GameView.MoveType.REDO, true, true);
	}

	public final void onPauseClick(View view) {
		showPlayControls();
		// A null move type is passed to runAction here.
		game.runAction(null, null, true, false);
	}

	public final void onRewindClick(View view) {
		showPauseControls();
		game.runAction(null, GameView.MoveType.UNDO, false, true);
	}

	public final void onStartClick(View view) {
		showPlayControls();
		game.runAction(null, GameView.MoveType.UNDO, false, false);
	}

	public final void onStopClick(View view) {
		// Stop only hides the bar; it leaves paused and the game as they are.
		bar.setVisibility(View.GONE);
	}

	public final void showPauseControls() {
		pauseButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		if (!gameState.isNormalMode()) {
			bar.setVisibility(View.GONE);
			paused = true;
		}
	}

	public void showPlayControls() {
		stopButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		if (paused) {
			// paused is cleared before refresh, so refresh's call back into showPlayControls does
			// not recurse.
			paused = false;
			if (!gameState.isNormalMode()) refresh();
		}
	}
}
