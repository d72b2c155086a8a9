package app.game;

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

    public int currentLevel = 0;
    public List<String> stage = new ArrayList<>();

    public int mode = 1;

    public int selectedIndex = -1;

    public int steps = 0;
    public MoveHistory stats = new MoveHistory();

    public int moveIndex = 0;
    public MoveList moves = new MoveList();
    public List<Integer> levelOrder = null;
    public int undoDepth;

    /**
     * Mode 1 counts as normal. Every other value does not.
     */
    public boolean isNormalMode() {
        return mode == 1;
    }

    /**
     * Clamps to currentLevel - 1 when currentLevel is positive. For example, with currentLevel 5,
     * a value of 9 becomes 4. With currentLevel 0 the value is stored unchanged.
     */
    public void setMoveIndex(int value) {
        if(value > currentLevel - 1 && currentLevel > 0){
            moveIndex = currentLevel - 1;
        }else{
            moveIndex = value;
        }
    }
}
