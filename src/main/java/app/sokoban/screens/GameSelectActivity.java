/*
 * Slot selection screen that also supplies level-loading work that other screens run through
 * TaskRunner: onCreate puts lambdas into TaskRunner.tasks at indexes 1, 2, 5, 6, 8, 10 and 12.
 * Picking a slot runs task 8 (initLevels), which loads the stages and level order for that slot.
 * It then runs task 5 (loadSlot), which restores saved progress from collection_slot<N>.json, and
 * opens GameActivity. saveSlot writes that file back and updates the slot titles, while
 * prepareLevel and loadNextLevel set up GameState for the level being played. All of them share
 * the GameState and SlotManager singletons; slot 9 is the collection, read from raw resources 5
 * and 6 with a shuffled order, while slots 0 to 2 read raw resource slot+2 in natural order.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.billing.TaskRunner;
import app.game.GameState;
import app.game.Helpers;
import app.game.MoveCodec;
import app.game.MoveHistory;
import app.game.Settings;
import app.game.ShuffleOrder;
import app.game.SlotManager;
import app.game.model.MoveList;

import com.jchip.sokoban.collection.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSelectActivity extends Activity {
	public GameState gameState = GameState.getInstance();
	public TaskRunner saveManager = TaskRunner.getInstance();
	/**
	 * Singleton holding the stages and answers plus the savedTracks and savedAnswers maps, which
	 * are keyed by level position.
	 */
	public SlotManager levelRepository = SlotManager.getInstance();

	/**
	 * Slot titles and the highlighted currentSlot, loaded and saved together by SlotStore.
	 */
	public SlotManager.SlotStore slotLabels = SlotManager.getInstance().store;

	public final void exitToMenu() {
		finish();
	}

	/**
	 * Order matters: initLevels (task 8) resets the level counters and clears savedAnswers, then
	 * loadSlot (task 5) restores saved progress; run the other way round, the restored level would
	 * be reset to 0 and the loaded answers cleared.
	 */
	public final void selectSlot(int slot) {
		gameState.slot = slot;
		saveManager.runTask(8);
		saveManager.runTask(5);
		startActivity(new Intent(this, GameActivity.class));
	}

	/**
	 * Highlights the button whose slot equals the stored currentSlot; for example, currentSlot 9
	 * gives only the collection button the detail colour.
	 */
	public final void updateSlotColor(int id, int slot) {
		int index = slotLabels.currentSlot;
		int color = slot == index ? R.color.button_text_detail : R.color.button_text_normal;

		Resources res = getResources();
		Button b = (Button)findViewById(id);
		b.setTextColor(res.getColorStateList(color));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slot);

		Settings.getInstance().load(this);
		saveManager.tasks.set(1, () -> Settings.getInstance().save(GameSelectActivity.this));
		saveManager.tasks.set(2, () -> slotLabels.load(GameSelectActivity.this));
		saveManager.tasks.set(5, GameSelectActivity.this::loadSlot);
		saveManager.tasks.set(6, GameSelectActivity.this::saveSlot);
		saveManager.tasks.set(10, GameSelectActivity.this::prepareLevel);
		saveManager.tasks.set(8, GameSelectActivity.this::initLevels);
		saveManager.tasks.set(12, GameSelectActivity.this::loadNextLevel);

		// The collection button maps to slot 9, the value the other methods treat as the
		// collection.
		findViewById(R.id.game_select_slot0).setOnClickListener(v -> selectSlot(0));
		findViewById(R.id.game_select_slot1).setOnClickListener(v -> selectSlot(1));
		findViewById(R.id.game_select_slot2).setOnClickListener(v -> selectSlot(2));
		findViewById(R.id.game_select_collection).setOnClickListener(v -> selectSlot(9));
		findViewById(R.id.game_select_return).setOnClickListener(v -> exitToMenu());

		// try to load saved slots
		boolean focus = slotLabels.load(this);
		// Titles are replaced only when the store loaded; otherwise the layout's own texts stay.
		if (focus) {
			((Button)findViewById(R.id.game_select_slot0)).setText(slotLabels.slot0Title);
			((Button)findViewById(R.id.game_select_slot1)).setText(slotLabels.slot1Title);
			((Button)findViewById(R.id.game_select_slot2)).setText(slotLabels.slot2Title);
			((Button)findViewById(R.id.game_select_collection)).setText(slotLabels.collectionTitle);
		}
		// update selected slot color
		updateSlotColor(R.id.game_select_slot0, 0);
		updateSlotColor(R.id.game_select_slot1, 1);
		updateSlotColor(R.id.game_select_slot2, 2);
		updateSlotColor(R.id.game_select_collection, 9);

		// show layout
		findViewById(R.id.game_select_view).setVisibility(View.VISIBLE);
	}

	/**
	 * Resets GameState and the saved maps before reading, so a slot with no file
	 * (FileNotFoundException, or readJson returning null) starts at level 0 with an empty history
	 * and returns false. Other errors also set gameState.slot to -1, which stops the progress save
	 * in AnswerActivity that tests slot >= 0.
	 */
	public boolean loadSlot() {
		levelRepository.savedTracks.clear();
		levelRepository.savedAnswers.clear();
		GameState gameState = GameState.getInstance();
		gameState.currentLevel = 0;
		gameState.selectedLevel = 0;
		gameState.setLimitedLevel(0);
		gameState.history = new MoveHistory();

		boolean success = false;
		try {
			int slot = gameState.slot;
			String fileName = getFilesDir().getAbsolutePath() + File.separator + "collection_slot%d.json";

			// For example, slot 1 reads <filesDir>/collection_slot1.json; saveSlot writes the same
			// path.
			String content = String.format(fileName, slot);
			JSONObject root = Helpers.readJson(content);
			if (root != null) {
				gameState.slot = Helpers.getInt(root, "currentSlot", slot);
				// currentLevel and selectedLevel both start at the saved level.
				gameState.selectedLevel = gameState.currentLevel = Helpers.getInt(root, "currentLevel", 0);
				gameState.setLimitedLevel(Helpers.getInt(root, "limitedLevel", 0));
				JSONArray array = Helpers.getArray(root, "levelArray");
				for (int i=0; i<array.length(); i++) {
					JSONObject item;
					try {
						item = i < array.length() ? array.getJSONObject(i) : new JSONObject();
					} catch (JSONException e) {
						item = new JSONObject();
					}
					int levelIndex = Helpers.getInt(item, "levelIndex", 0);
					String moveData = Helpers.getString(item, "levelTrack", "");
					// Tracks and answers are keyed by the stored levelIndex, not by array
					// position; a missing field decodes from an empty string.
					MoveList moves = MoveCodec.decodeMoves(moveData);
					levelRepository.savedTracks.put(levelIndex, moves);
					String answer = Helpers.getString(item, "answer", "");
					MoveList record = MoveCodec.decodeMoves(answer);
					levelRepository.savedAnswers.put(levelIndex, record);
				}
				success = true;
			}// else load failed

		} catch (FileNotFoundException ignore) {
		} catch (Exception e) {
			gameState.slot = -1;
			Helpers.logError("load slot error", e);
		}
		return success;
	}

	/**
	 * Returns true only when writeJson reports success; the titles store is saved first, so it can
	 * change even when the slot file write fails.
	 */
	public boolean saveSlot() {
		boolean result = false;
		GameState gameState = GameState.getInstance();

		int slot = gameState.slot;
		int level = gameState.currentLevel;
		int max = gameState.levelCount;
		int text = 0;
		if (slot == 0) {
			text = R.string.game_slot0;
		} else if (slot == 1) {
			text = R.string.game_slot1;
		} else if (slot == 2) {
			text = R.string.game_slot2;
		} else {
			// Any slot other than 0, 1 or 2 uses the collection title.
			text = R.string.game_collection;
		}
		try {
			String title = getResources().getString(text);
			// The placeholder count is replaced by progress: currentLevel 4 with levelCount 126
			// turns "0/126" into "5/126".
			title = title.replace("0/176", (level+1)+"/"+max)
					.replace("0/126", (level+1)+"/"+max);
			// Recording currentSlot here makes updateSlotColor highlight this slot the next time
			// the screen is created.
			SlotManager.getInstance().store.currentSlot = slot;
			SlotManager.SlotStore store = SlotManager.getInstance().store;
			// Only slots 0, 1, 2 and 9 store a title; any other slot saves the store with only
			// currentSlot changed.
			if (slot == 0) {
				store.slot0Title = title;
			} else if (slot == 1) {
				store.slot1Title = title;
			} else if (slot == 2) {
				store.slot2Title = title;
			} else if (slot == 9) {
				store.collectionTitle = title;
			}
			SlotManager.SlotStore.save(SlotManager.getInstance().store, this);

			JSONObject root = new JSONObject();
			Helpers.putInt(root, "currentSlot", slot);
			Helpers.putInt(root, "currentLevel", gameState.currentLevel);
			Helpers.putInt(root, "limitedLevel", gameState.limitedLevel);
			JSONArray array = new JSONArray();

			// save final data from "moveHistory" to "levelTrack", set it
			MoveList moveHistory = gameState.history.moves;
			MoveList moveFinal = gameState.answer;
			// The current level's history and answer are added to the maps only when both exist,
			// so this step never stores one without the other.
			if (moveHistory != null && moveFinal != null) {
				levelRepository.savedTracks.put(level, moveHistory);
				levelRepository.savedAnswers.put(level, moveFinal);
			}
			// Only levels with a saved track are written; an answer without a track is dropped,
			// and a missing answer is encoded from an empty MoveList.
			Iterator<Integer> iterator = levelRepository.savedTracks.keySet().iterator();
			while (iterator.hasNext()) {
				JSONObject item = new JSONObject();
				int k = iterator.next();
				Helpers.putInt(item, "levelIndex", k);
				MoveList levelTrack = levelRepository.savedTracks.get(k);
				if (levelTrack == null) {
					levelTrack = new MoveList();
				}
				MoveList levelFinal = levelRepository.savedAnswers.get(k);
				if (levelFinal == null) {
					levelFinal = new MoveList();
				}
				Helpers.putString(item, "levelTrack", MoveCodec.encodeMoves(levelTrack));
				Helpers.putString(item, "answer", MoveCodec.encodeMoves(levelFinal));
				array.put(item);
			}
			try {
				// A JSONException from put leaves levelArray out of the file while the rest is
				// still written.
				root.put("levelArray", array);
			} catch (JSONException ignore) {
			}
			String fileName = getFilesDir().getAbsolutePath() + File.separator + "collection_slot%d.json";
			String content = String.format(fileName, slot);
			boolean done = Helpers.writeJson(content, root);
			if (done) {
				result = true;
			}// else save failed

		} catch (Exception e) {
			Helpers.logError("save slot error", e);
		}
		return result;
	}

	/**
	 * Maps the played position to a stage through levelOrder: with order [2, 0, 1], currentLevel 0
	 * shows stage 2. Saved tracks and answers stay keyed by position, not by stage, and with no
	 * order every level shows stage 0.
	 */
	public boolean prepareLevel() {
		GameState gameState = GameState.getInstance();
		int level = gameState.currentLevel;
		List<Integer> order = gameState.levelOrder;
		int stageIndex = order == null ? 0 : order.get(level);
		gameState.history = new MoveHistory();
		gameState.stage = levelRepository.stages.get(stageIndex);
		MoveList saved = levelRepository.savedTracks.get(level);
		MoveList track = saved == null ? new MoveList() : saved;
		MoveHistory history = gameState.history;
		// The history gets a new MoveList built from the saved track and starts at cursor 0.
		history.moves = new MoveList(track);
		history.cursor = 0;
		MoveList answer;
		// slot 9 is the collection
		if (GameState.getInstance().slot == 9) {
			answer = levelRepository.savedAnswers.get(level);
			if (answer == null) {
				answer = new MoveList();
			}
		} else {
			// getAnswer receives the position, not stageIndex.
			answer = levelRepository.getAnswer(level);
		}
		gameState.answer = answer;
		return true;
	}

	/**
	 * Both branches first reset the counters, clear savedAnswers and start a new history; they
	 * differ in where stages come from and how levelOrder is built. Returns false when the stage
	 * data could not be read, in which case levelCount stays 0.
	 */
	public boolean initLevels() {
		int slot = GameState.getInstance().slot;
		boolean result = true;
		int index = 0;
		if (slot == 9) {
			GameState gameState = GameState.getInstance();
			levelRepository.savedAnswers.clear();
			gameState.currentLevel = 0;
			gameState.selectedLevel = 0;
			gameState.setLimitedLevel(0);
			gameState.levelCount = 0;
			gameState.history = new MoveHistory();
			try {
				// Collection stages and answers come from raw resources 5 and 6; levelCount is set
				// from the stage count only after both reads succeed.
				levelRepository.stages = Helpers.readLevels(getResources().openRawResource(MoveCodec.rawResIds[5]));
				levelRepository.answers = Helpers.readAnswers(getResources().openRawResource(MoveCodec.rawResIds[6]));
				GameState.getInstance().levelCount = levelRepository.stages.size();
			} catch (Exception e) {
				Helpers.logError("save slot error", e);
				result = false;
			}
			ShuffleOrder shuffle = ShuffleOrder.getInstance();
			List<Integer> cached = shuffle.order;
			// A non-empty order already held by ShuffleOrder is reused without reading the file.
			if (cached != null && !cached.isEmpty()) {
				GameState.getInstance().levelOrder = shuffle.order;
			} else {
				try {
					JSONObject root = Helpers.readJson(getFilesDir().getAbsolutePath() + File.separator + "collection_maotou.json");
					if (root != null) {
						JSONArray array = Helpers.getArray(root, "maoTou");
						// touMao defaults to -1; with -1 each entry is decoded without the index
						// term, while any other value also XORs each entry with its index.
						int mode = Helpers.getInt(root, "touMao", -1);
						shuffle.order = new ArrayList<>();
						// decode the stored level order
						for (int i = 0; i < array.length(); i++) {
							int value;
							try {
								value = i < array.length() ? array.getInt(i) : 0;
							} catch (JSONException e) {
								value = 0;
							}
							int level;
							if (mode == -1) {
								level = (value ^ 0x83) / 17;
							} else {
								level = (value ^ i ^ 0x83) / 17;
							}
							level -= 12;
							shuffle.order.add(level);
						}
						// Only an order decoded in the -1 mode is written back through saveOrder.
						if (mode == -1) {
							shuffle.saveOrder(this);
						}
						// A list that is not a permutation is not used as an order: every entry
						// becomes 0, so each position shows stage 0.
						if (!shuffle.isPermutation(shuffle.order)) {
							for (int i = 0; i < shuffle.order.size(); i++) {
								shuffle.order.set(i, 0);
							}
						}
						GameState.getInstance().levelOrder = shuffle.order;
					} else {
						// Without the file, a new order is generated for levelCount levels.
						shuffle.generateOrder(this, GameState.getInstance().levelCount);
					}
				} catch (Exception e) {
					// Any failure leaves order null, and levelOrder is not set on this path.
					shuffle.order = null;
					Helpers.logError("load shuffle error", e);
				}
			}
		} else {
			GameState gameState = GameState.getInstance();
			levelRepository.savedAnswers.clear();
			gameState.currentLevel = 0;
			gameState.selectedLevel = 0;
			gameState.setLimitedLevel(0);
			gameState.levelCount = 0;
			gameState.history = new MoveHistory();
			try {
				int current = GameState.getInstance().slot;
				// Slot N reads raw resource N + 2; for example, slot 0 reads index 2 and slot 2
				// reads index 4.
				JSONObject root = Helpers.readJson(getResources().openRawResource(MoveCodec.rawResIds[current + 2]));
				if (root != null) {
					// Old stages and answers are cleared only after a file was read, then refilled
					// keyed by array position.
					levelRepository.stages.clear();
					levelRepository.answers.clear();
					JSONArray array = Helpers.getArray(root, "stages");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item;
						try {
							item = i < array.length() ? array.getJSONObject(i) : new JSONObject();
						} catch (JSONException e) {
							item = new JSONObject();
						}
						JSONArray lines = Helpers.getArray(item, "stage");
						ArrayList<String> list = new ArrayList<>();
						for (int k = 0; k < lines.length(); k++) {
							// A line that cannot be read is kept as an empty string so the stage's
							// rows keep their positions.
							String line = "";
							try {
								if (k < lines.length()) {
									line = lines.getString(k);
								}
							} catch (JSONException ignore) {
							}
							list.add(line);
						}
						levelRepository.stages.put(i, list);
						String answer = Helpers.getString(item, "answer", "");
						levelRepository.answers.put(i, answer);
					}
					GameState.getInstance().levelCount = levelRepository.stages.size();
				} else {
					result = false;
				}
			} catch (Exception e) {
				Helpers.logError("save slot error", e);
				result = false;
			}
			ShuffleOrder shuffle = ShuffleOrder.getInstance();
			// Non-collection slots get the identity order 0..levelCount-1, so position i shows
			// stage i; after a failed read levelCount is 0 and the order is empty.
			shuffle.order = new ArrayList<>();
			for (; index < GameState.getInstance().levelCount; index++) {
				shuffle.order.add(index);
			}
			GameState.getInstance().levelOrder = shuffle.order;
		}
		return result;
	}

	/**
	 * Unlocks the next level when the current one is the furthest reached and not the last: with
	 * levelCount 10, level 3 and limit 3 the limit becomes 4, while at level 9 it stays. Then it
	 * loads the level's answer into the history from cursor 0; it returns false, with the history
	 * unchanged, when no answer exists, though the unlock has already happened.
	 */
	public boolean loadNextLevel() {
		GameState gameState = GameState.getInstance();
		int level = gameState.currentLevel;
		int limit = gameState.limitedLevel;
		boolean result = true;
		if (level == limit && level < gameState.levelCount - 1) {
			gameState.setLimitedLevel(level + 1);
		}
		MoveList answer = levelRepository.getAnswer(level);
		if (answer.size() > 0) {
			gameState.answer = answer;
			MoveHistory history = gameState.history;
			history.moves = new MoveList(answer);
			history.cursor = 0;
		} else {
			result = false;
		}
		return result;
	}
}
