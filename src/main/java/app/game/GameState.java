package app.game;

import android.content.res.Configuration;

import app.game.model.MoveList;

import java.util.ArrayList;
import java.util.List;

public class GameState {
    public static GameState instance;

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }

        return instance;
    }

    public int levelCount = 0;
    public List<String> stage = new ArrayList<>();

    public int mode = Configuration.ORIENTATION_PORTRAIT;

    public int slot = -1;

    public int selectedLevel = 0;
    public MoveHistory history = new MoveHistory();

    public int limitedLevel = 0;
    public MoveList answer = new MoveList();
    public List<Integer> levelOrder = null;
    public int currentLevel;

    /**
     * Portrait counts as normal. Every other orientation does not.
     */
    public boolean isNormalMode() {
        return mode == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Clamps to levelCount - 1 when levelCount is positive. For example, with levelCount 5,
     * a value of 9 becomes 4. With levelCount 0 the value is stored unchanged.
     */
    public void setLimitedLevel(int value) {
        if(value > levelCount - 1 && levelCount > 0){
            limitedLevel = levelCount - 1;
        }else{
            limitedLevel = value;
        }
    }
}
