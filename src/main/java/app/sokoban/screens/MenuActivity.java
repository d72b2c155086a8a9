/*
 * Shows the in-game menu over GameActivity: a level picker limited to unlocked levels, plus
 * restart, level select, answer replay and help buttons. Restart, level select and answer replay
 * finish with a result, while help and the answer purchase screen open on top and leave the menu
 * running.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import app.game.GameState;

import com.jchip.sokoban.collection.R;

/**
 * The game's menu; each choice goes back to GameActivity as the id of its button in EXTRA_TEXT.
 */
public class MenuActivity extends Activity {
	public GameState gameState = GameState.getInstance();
	public NumberPicker levelPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// levels are shown 1-based, up to the highest unlocked one
		levelPicker = findViewById(R.id.game_level_picker);
		levelPicker.setMinValue(1);
		// With limitedLevel 2 the picker runs from 1 to 3.
		levelPicker.setMaxValue(gameState.limitedLevel + 1);
		levelPicker.setValue(gameState.currentLevel + 1);

		findViewById(R.id.game_restart).setOnClickListener(this::onRestartClicked);
		findViewById(R.id.game_select_level).setOnClickListener(this::onSelectLevelClicked);
		findViewById(R.id.game_answer_load).setOnClickListener(this::onAnswerClicked);
		findViewById(R.id.game_help).setOnClickListener(this::onHelpClicked);
	}

	public final void onRestartClicked(View v) {
		returnChoice(R.id.game_restart);
	}

	public final void onSelectLevelClicked(View v) {
		// Stored back 0-based in the shared state before the result goes out, so picking 3 sets
		// selectedLevel to 2.
		gameState.selectedLevel = levelPicker.getValue() - 1;
		returnChoice(R.id.game_select_level);
	}

	public final void onAnswerClicked(View v) {
		// An empty answer list counts as not bought.
		if (gameState.answer != null && gameState.answer.size() > 0) {
			returnChoice(R.id.game_answer_load);
		} else {
			// the answer is not bought yet
			startActivity(new Intent(this, AnswerActivity.class));
		}
	}

	public final void onHelpClicked(View v) {
		startActivity(new Intent(this, HelpPageActivity.class));
	}

	public final void returnChoice(int id) {
		Intent data = new Intent();
		data.putExtra(Intent.EXTRA_TEXT, id);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
