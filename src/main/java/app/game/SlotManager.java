/*
 * Keeps a singleton with per-level answer strings and a static SlotStore holding the current save
 * slot and slot titles, persisted in collection_slot.json. getAnswer picks an answer through
 * GameState's level order and turns its letters into a list of moves. SlotStore loads and saves
 * the slot fields, using string resources as fallback titles. The static initializer creates the
 * instance and the store when the class first loads.
 */
package app.game;

import android.content.Context;

import app.billing.Utils;
import app.game.model.Move;
import app.game.model.MoveList;
import app.game.model.Point.Direction;

import com.jchip.sokoban.collection.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SlotManager {
    public static SlotManager instance;

    /**
     * This field is static but is created in getInstance together with the instance. SlotStore's
     * methods reach it through SlotManager.getInstance().
     */
    public static SlotStore store;

    public Map<Integer, ArrayList<String>> stages = new HashMap<>();
    public Map<Integer, String> answers = new HashMap<>();
    public Map<Integer, MoveList> savedTracks = new HashMap<>();
    public Map<Integer, MoveList> savedAnswers = new HashMap<>();

    static {
        getInstance();
    }

    /**
     * level selects a position in the level order, and the order maps it to the key in answers;
     * with no level order, key 0 is always used.
     */
    public final MoveList getAnswer(int level) {
        GameState gs = GameState.getInstance();
        int index;
        if (null == gs.levelOrder) {
            index = 0;
        } else {
            // level must be a valid position in the order list, or get throws.
            index = gs.levelOrder.get(level);
        }
        String answer = answers.get(index);
        // A missing or empty answer gives an empty move list and not null.
        if (answer == null || answer.isEmpty()) return new MoveList();
        MoveList ml = new MoveList();
        char[] letters = answer.toCharArray();
        int idx = 0;
        // Letters are read in order and numbered from 0, so "rRu" gives a walk right (0), a push
        // right (1) and a walk up (2). Any other character ends parsing, and the moves read so far
        // are returned.
        for (char u :
                letters) {
            // upper case letters mark pushes
            boolean push = false;
            if (u == 'R' || u == 'U' || u == 'L' || u == 'D') {
                push = true;
            }
            Move move = null;
            if (u == 'R' || u == 'r') {
                move = new Move(Direction.RIGHT.offset, push, idx++);
            } else if (u == 'U' || u == 'u') {
                move = new Move(Direction.UP.offset, push, idx++);
            } else if (u == 'D' || u == 'd') {
                move = new Move(Direction.DOWN.offset, push, idx++);
            } else if (u == 'L' || u == 'l') {
                move = new Move(Direction.LEFT.offset, push, idx++);
            } else {
                break;
            }
            ml.moves.add(move);
        }

        return ml;
    }

    public static class SlotStore {
        public int currentSlot = 0;
        public String slot0Title = "";
        public String slot1Title = "";
        public String slot2Title = "";
        public String collectionTitle = "";

        /**
         * Returns true only when readJson yields an object, and a null result leaves the store
         * unchanged. Exceptions are logged and give false.
         */
        public boolean load(Context context) {
            try {
                final String fileName = context.getFilesDir().getAbsolutePath() + File.separator
                        + "collection_slot.json";

                JSONObject jso = Helpers.readJson(fileName);
                if (null != jso) {
                    final int slot = Helpers.getInt(jso, "currentSlot", 0);
                    SlotManager.getInstance().store.currentSlot = slot;

                    String title0 = Helpers.getString(jso, "slotText0", "");
                    // A blank title, including one whose key is absent, falls back to the matching
                    // string resource, so no title is blank after a successful load.
                    if (Utils.isBlank(title0)) title0 = context.getResources().getString(R.string.game_slot0);
                    SlotManager.getInstance().store.slot0Title = title0;
                    String title1 = Helpers.getString(jso, "slotText1", "");
                    if (Utils.isBlank(title1)) title1 = context.getResources().getString(R.string.game_slot1);
                    SlotManager.getInstance().store.slot1Title = title1;
                    String title2 = Helpers.getString(jso, "slotText2", "");
                    if (Utils.isBlank(title2)) title2 = context.getResources().getString(R.string.game_slot2);
                    SlotManager.getInstance().store.slot2Title = title2;

                    String titleCollection = Helpers.getString(jso, "slotText9", "");
                    if (Utils.isBlank(titleCollection)) titleCollection = context.getResources().getString(R.string.game_collection);
                    SlotManager.getInstance().store.collectionTitle = titleCollection;

                    return true;
                }
            } catch (Exception e) {
                Helpers.logError("load slot group error", e);
            }
            return false;
        }

        /**
         * Writes the fields of the manager's shared store under the same keys that load reads, so
         * they round-trip, and a blank title saved here comes back as the resource default.
         * Returns writeJson's result, or false after logging an exception.
         */
        public static boolean save(SlotStore slotStore, Context context) {
            try {
                JSONObject jso = new JSONObject();
                Helpers.putInt(jso, "currentSlot", SlotManager.getInstance().store.currentSlot);
                Helpers.putString(jso, "slotText0", SlotManager.getInstance().store.slot0Title);
                Helpers.putString(jso, "slotText1", SlotManager.getInstance().store.slot1Title);
                Helpers.putString(jso, "slotText2", SlotManager.getInstance().store.slot2Title);
                Helpers.putString(jso, "slotText9", SlotManager.getInstance().store.collectionTitle);

                final String fileName = context.getFilesDir().getAbsolutePath() + File.separator
                        + "collection_slot.json";
                return Helpers.writeJson(fileName, jso);
            } catch (Exception e) {
                Helpers.logError("save slot group error", e);
            }
            return false;
        }

    }

    public static synchronized SlotManager getInstance() {
        // The store is created only together with the first instance, so both exist after any
        // call.
        if (null == SlotManager.instance) {
            SlotManager.instance = new SlotManager();
            store = new SlotStore();
        }
        return SlotManager.instance;
    }
}
