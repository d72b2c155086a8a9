/*
 * Builds a shuffled level order that permutes 0 to size-1, keeps it on the shared instance and in
 * GameState, and writes it in encoded form to a JSON file in the app's files directory. The first
 * 20 indices and the last one keep their place. The rest are shuffled within consecutive blocks,
 * and then any index still in its own place is swapped with one up to three positions earlier.
 */
package app.game;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuffleOrder {

    public static ShuffleOrder instance = null;

    // indices that are put back at their own position after shuffling
    public static final List<Integer> emptyList = Arrays.asList();
    public List<Integer> order = null;

    public static synchronized ShuffleOrder getInstance() {
        if (null == instance) {
            instance = new ShuffleOrder();
        }
        return instance;
    }

    /**
     * generate order and save to file
     *
     * @return true - success generated and save order, false failed
     */
    public final boolean generateOrder(Context context, int size) {
        int max_size = size;
        int min = 20;
        int offset = min;
        List<Integer> indices = new ArrayList<>();
        // the first indices and the last one stay in place, the rest is shuffled in blocks growing every 30 indices
        for (int index = 0; index < max_size; index++) {
            // A block is appended when index ends a run of step values, and offset keeps the
            // blocks contiguous from 20 onward. At index size-2 the remainder up to size-2 is
            // added. Example for size 30: at 24 the block 20 to 24 is added, at 28 the block 25 to
            // 28, and then 29 by itself.
            if (index >= min && index < max_size - 1) {
                // step is 5 below index 30, 6 from 30 to 59, and so on.
                int step = 5 + index / 30;
                if (index % step == step - 1) {
                    if (index + step < max_size && offset + step < max_size) {
                        indices.addAll(randomRange(offset, step));
                        offset += step;
                    }
                }
                if (index == max_size - 1 - 1) {
                    indices.addAll(randomRange(offset, max_size - 1 - offset));
                }
            } else {
                indices.add(index);
            }
        }
        for (int searchIndex = 0; searchIndex < indices.size(); searchIndex++) {
            if (searchIndex < min || searchIndex >= max_size - 1) {
                continue;
            }
            if (searchIndex == indices.get(searchIndex)) {
                // step is 1, 2 or 3. A swap that would reach below index 20 is skipped, so that
                // index may stay in place.
                int step = (int) (3 * Math.random() + 1);
                if (searchIndex - step >= min) {
                    indices.set(searchIndex, indices.get(searchIndex - step));
                    indices.set(searchIndex - step, searchIndex);
                }
            }
        }
        for (int k = 0; k < emptyList.size(); k++) {
            int v = emptyList.get(k);
            for (int m = 0; m < indices.size(); m++) {
                if (v == indices.get(m)) {
                    // For each listed value v, the slot holding v and slot v trade values, which
                    // puts v back at position v.
                    indices.set(m, indices.get(v));
                    indices.set(v, v);
                }
            }
        }
        this.order = indices;
        // SlotManager.getAnswer maps level numbers through this same list.
        GameState.getInstance().levelOrder = order;
        return saveOrder(context);
    }


    // offset from min and array size
    public List<Integer> randomRange(int offset, int size) {
        ArrayList<Integer> nums = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            nums.add(i + offset);
        }
        Collections.shuffle(nums);
        return nums;
    }

    /**
     * check valid permutation of shuffled list
     *
     * @return true - valid permutation, false - invalid permutation
     */
    public boolean isPermutation(List<Integer> shuffled) {
        // Sorting a copy leaves the caller's list untouched. The list passes only if its sorted
        // values are exactly 0 to n-1 with no repeats, and an empty list passes.
        List<Integer> check = new ArrayList<>(shuffled);
        Collections.sort(check);
        boolean isPerm = true;
        for (int i = 0; i < check.size(); i++) {
            if (i != check.get(i)) isPerm = false;
        }
        int last = -1;
        for (int i = 0; i < check.size(); i++) {
            if (last != check.get(i)) {
                last = check.get(i);
            } else {
                isPerm = false;
            }
        }

        return isPerm;

    }

    /**
     * save order to file collection_maotou.json
     *
     * @return true - success saved order, false failed
     */
    public final boolean saveOrder(Context context) {
        // A null order throws inside this try, so the error is logged and the method returns
        // false.
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < order.size(); i++) {
                int e;
                e = order.get(i) + 12;
                // Multiplication binds tighter than XOR, so value v at position i is stored as
                // ((v+12)*17)^131^i. For v 0 at position 0 this is 204^131, which is 79.
                e = e * 17 ^ 131;
                e ^= i;
                try {
                    array.put(i, e);
                } catch (JSONException e1) {
                }
            }
            JSONObject jso = new JSONObject();
            Helpers.putInt(jso, "touMao", 0);
            try {
                jso.put("maoTou", array);
            } catch (JSONException e) {
            }
            final String fileName = context.getFilesDir()
                    .getAbsolutePath() + File.separator + "collection_maotou.json";
            return Helpers.writeJson(fileName, jso);
        } catch (Exception e) {
            Helpers.logError("shuffle save error", e);
        }

        return false;

    }
}
