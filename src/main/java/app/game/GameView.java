/*
 * Draws a grid board of walls, floor, dots, boxes and the man, and turns touched cells or
 * direction offsets into move lists that a MoveHandler applies. A caller hands runAction a point
 * and a MoveType, and it runs a MoveTask either inline or on the single background thread kept in
 * Utils.thread, joining the previous one first. animateMoves computes the list with computeMoves,
 * applies each move, and redraws through tiles.lastMove. Afterwards it checks level completion and
 * refreshes the hint and title bar on the UI thread. The busy flag is shared by runAction and
 * animateMoves, so a newer action can stop an animation in progress. loadLevel runs from the
 * constructor and sets board, tiles, walker and history, which drawing and every move method read.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import app.billing.TaskRunner;
import app.billing.Utils;
import app.game.model.Cell;
import app.game.model.Move;
import app.game.model.MoveList;
import app.game.model.Point;
import app.sokoban.screens.GameActivity;

import app.sokoban.screens.SuccessActivity;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameView extends View {

  public Board board;
  public MoveHandler walker;
  public MoveHistory history;
  public SpriteSheet tiles;
  public Context context;
  public TaskRunner storage = TaskRunner.getInstance();
  public Settings soundConfig = Settings.getInstance();
  /**
   * Current sound player; playMoveSound releases it before making the next one.
   */
  public MediaPlayer moveSound;
  /**
   * Hint timer from startHint; it is cancelled before each new hint, so only the newest one
   * repeats.
   */
  public CountDownTimer animationTimer;
  /**
   * Starts true. runAction sets it true and animateMoves clears it when it begins; an animated
   * loop returns as soon as it reads true again.
   */
  public AtomicBoolean busy = new AtomicBoolean(true);

  /**
   * BACK undoes the newest move group and UNDO and REDO walk the history from its cursor. MOVE is
   * a one-cell step by a direction offset, WALK a path to a cell, and PUSH a straight push toward
   * a cell.
   */
  public enum MoveType {
    BACK, MOVE, WALK, PUSH, UNDO, REDO
  }

  public GameView(Context context) {
    super(context);
    this.context = context;
    GameState glob = GameState.getInstance();

    loadLevel(glob.currentLevel, true);
    final GestureListener listener = new GestureListener(this, context);
    this.setOnTouchListener(listener::onTouch);
  }

  /**
   * Inverts the layout of onDraw: cell size is the largest square that fits both axes, the board
   * is centred, and the floor offset is added back. Example: viewSize (1000, 600) and a 20 by 12
   * board give cellSize min(50, 50) = 50 and margins 0, so a normal-mode touch at (275, 130) maps
   * to (5 + offset.x, 2 + offset.y).
   */
  public static Point screenToCell(GameView view, int screenX, int screenY) {
    Point viewSize = view.getViewSize();
    Point boardSize = view.board.getSize();
    int cellSize = Math.min(viewSize.x / boardSize.x, viewSize.y / boardSize.y);
    int marginX = (viewSize.x - (boardSize.x * cellSize)) / 2;
    int marginY = (viewSize.y - (boardSize.y * cellSize)) / 2;

    Point offset = view.getFloorOffset();
    int x, y;
    if (GameState.getInstance().isNormalMode()) {
      x = offset.x + (screenX - marginX) / cellSize;
      y = offset.y + (screenY - marginY) / cellSize;
    } else {
      x = offset.x + (screenY - marginX) / cellSize;
      y = offset.y + (screenX - marginY) / cellSize;
    }
    // Coordinates outside the 32 by 20 grid fall back to 0 rather than being rejected, so the
    // result is always a valid index into the cell arrays.
    x = (x < 0 || x >= 32) ? 0 : x;
    y = (y < 0 || y >= 20) ? 0 : y;
    return new Point(x, y);
  }

  /**
   * Finds the smallest column and the smallest row holding any wall, each taken separately, over
   * the scale*8 by scale*5 area. With no walls the result stays (32, 20).
   */
  private Point getFloorOffset() {
    Point result = new Point(32, 20);

    for (int y = 0; y < board.scale * 5; y++) {
      for (int x = 0; x < board.scale * 8; x++) {
        Cell cell = board.cells[x][y];
        if (cell.wall) {
          result.x = x < result.x ? x : result.x;
          result.y = y < result.y ? y : result.y;
        }
      }
    }
    return result;
  }

  /**
   * Returns a 32 by 20 grid of the board's own Cell objects, shifted so the offset cell lands at
   * (0, 0). Slots past the shifted area stay null, and onDraw draws nothing there.
   */
  private Cell[][] getFloorUnits() {
    Point offset = getFloorOffset();
    Cell[][] result = new Cell[32][20];
    for (int y = 0; y < board.scale * 5 - offset.y; y++) {
      for (int x = 0; x < board.scale * 8 - offset.x; x++) {
        result[x][y] = board.cells[offset.x + x][offset.y + y];
      }
    }
    return result;
  }

  /**
   * shouldLaunch is false when called from loadLevel, so a replayed finished level unlocks the
   * next one without opening the success screen.
   */
  public final void advanceLevel(boolean shouldLaunch) {
    GameState glob = GameState.getInstance();

    // logic to trigger completion
    // check that every box stands on a dot
    if (glob.currentLevel == glob.limitedLevel && glob.currentLevel < glob.levelCount - 1) {
      boolean success = true;

      for (int y = 0; y < board.scale * 5; y++) {
        for (int x = 0; x < board.scale * 8; x++) {
          Cell cell = board.cells[x][y];
          if (cell.box && !cell.dot) {
            success = false;
            break;
          }
        }
        // The break above leaves only the inner loop; this check ends the outer scan too.
        if (!success) break;
      }

      if (success) {
        glob.setLimitedLevel(glob.currentLevel + 1);
        // Progress is written only when slot is non-negative.
        if (glob.slot >= 0) {
          storage.saveProgress();
        }
        if (shouldLaunch) {
          ((Activity) context).runOnUiThread(this::startSuccessActivity);
        }
      }
    }
  }

  /**
   * Shows a hint built from the last applied move. After a push it repeats that move on an
   * interval timer through showMove; otherwise it may point the player toward a box. Any earlier
   * timer is cancelled first, and failures from that cancel are ignored.
   */
  public final void startHint() {
    if (this.animationTimer != null) {
      try {
        this.animationTimer.cancel();
      } catch (Exception e) {
        // do nothing
      }
    }

    Move hintMove = tiles.lastMove;
    if (hintMove != null) {
      if (hintMove.upper) {
        Move shownMove = hintMove;
        // shownMove exists because the lambda cannot capture hintMove, which is reassigned below.
        this.animationTimer = Utils.startIntervalTimer(8.5F, () -> showMove(shownMove), 8.5F, null);
      } else {
        if (!hintMove.upper) {
          int count = 0, wallCount = 0;
          Point boxHint = null;
          Point[] directions = Point.directions();

          // Counts boxes and walls among the player's neighbours, remembering the direction of the
          // last box seen.
          for (int i = 0; i < directions.length; i++) {
            Point seek = board.playerPosition.plus(directions[i]);

            if (board.cells[seek.x][seek.y].box) {
              count++;
              boxHint = directions[i];
            }
            if (board.cells[seek.x][seek.y].wall) {
              wallCount++;
            }
          }

          // Example: a player with walls on two sides and exactly one adjacent box gets a plain,
          // non-push move toward that box, keeping the old group index.
          if (count == 1 && wallCount == 2) {
            hintMove = new Move(boxHint, false, hintMove.index);
          }
        }

        tiles.lastMove = hintMove;
      }
    }
    this.postInvalidate();
  }

  /**
   * busy is set before the join so that an animateMoves loop still running on Utils.thread returns
   * at its next move, and the join then waits for it to end. Without animation the task runs on
   * the caller's thread, which loadLevel relies on for its replay.
   */
  public void runAction(Point position, MoveType type, boolean isOneMove, boolean shouldAnimate) {

    busy.set(true);

    MoveTask move = new MoveTask(this, position, type, isOneMove, shouldAnimate);
    try {
      if (Utils.thread != null) {
        Utils.thread.join();
        Utils.thread = null;
      }
      if (shouldAnimate) {
        Utils.thread = new Thread(() -> Utils.runSafely(move));
        Utils.thread.start();
      } else {
        try {
          move.run();
        } catch (Exception e) {
          Helpers.logError("regular run action error:", e);
        }
      }
    } catch (Exception e) {
      Utils.thread = null;
      Helpers.logError("animation error:", e);
    }
  }

  /**
   * Builds the list for one action without changing the board; a null result means no legal move.
   * WALK and PUSH need a target that is plain floor, while MOVE takes a direction offset.
   * isOneMove keeps only the first move.
   */
  public final MoveList computeMoves(Point point, MoveType type, boolean isOneMove) {

    MoveList result = null;
    if (type == MoveType.BACK || type == MoveType.UNDO) {

      if (type == MoveType.BACK) {
        // the moves of the last group, newest first
        MoveHistory log = this.walker.history;
        result = new MoveList();
        Move lastMove = log.moves.moveAt(log.cursor - 1);
        if (lastMove != null) {
          int group = lastMove.index;
          // i starts at cursor so the pre-decrement first reads cursor - 1; the scan stops at a
          // move of another group or at the start.
          int i = log.cursor;
          while (--i >= 0 && log.moves.moveAt(i).index == group) {
            result.moves.add(log.moves.moveAt(i));
          }
        }
      } else { // type == MoveType.UNDO
        result = new MoveList();
        // Every move before the cursor, newest first, so applying them in order unwinds the
        // history.
        for (int i = history.cursor - 1; i >= 0; i--) {
          result.moves.add(history.moves.moveAt(i));
        }
      }
    } else if (type == MoveType.REDO) {

      result = new MoveList();
      // Moves from the cursor to the end, in their original order.
      for (int i = history.cursor; i < history.moves.size(); i++) {
        result.moves.add(history.moves.moveAt(i));
      }

    } else if (type == MoveType.WALK) {

      MoveHandler handler = this.walker;
      if (handler.board.cells[point.x][point.y].isFloorOnly()) {
        // All steps of one walk share a new group index, so BACK undoes them together.
        int index = handler.history.nextIndex();
        Point[] directions = Point.directions();
        // breadth-first search from the player to the target cell
        LinkedList<Integer> distances = new LinkedList<>();
        // visited and distances are parallel lists. head is the queue front and tail the index of
        // the last added cell, so head <= tail means cells remain to expand.
        LinkedList<Point> visited = new LinkedList<>();
        distances.add(0);
        visited.add(handler.board.playerPosition);
        int head = 0;
        int tail = 0;
        boolean found = false;
        while (head <= tail) {
          Point current = visited.get(head);
          for (Point direction : directions) {
            Point next = current.plus(direction);
            Cell cell = handler.board.cells[next.x][next.y];
            // Walls, boxes and the man's own cell are never entered.
            if (visited.contains(next) || cell.wall || cell.box || cell.man) {
              continue;
            }
            tail++;
            visited.add(next);
            distances.add(distances.get(head) + 1);
            if (point.equals(next)) {
              found = true;
              break;
            }
          }
          if (found) break;
          head++;
        }
        if (found) {
          // trace back from the target along decreasing distances
          LinkedList<Move> path = new LinkedList<>();
          // Example: a target at distance 3 starts step at 2, and each pass finds a neighbour with
          // distance 2, then 1, then 0. The recorded offsets point from the target back toward the
          // player.
          int step = distances.getLast() - 1;
          Point last = visited.getLast();
          int direction = 0;
          // direction cycles through the offsets until a visited neighbour with the wanted
          // distance is found.
          while (step >= 0) {
            Point offset = directions[direction];
            int position = visited.indexOf(last.plus(offset));
            if (position >= 0 && step == distances.get(position)) {
              path.add(new Move(offset, false, index));
              last = last.plus(offset);
              step--;
              continue;
            }
            direction++;
            direction %= directions.length;
          }
          result = new MoveList();
          // The traced offsets run from target to player, so they are read backwards and negated
          // to give steps from the player to the target.
          for (int i = path.size() - 1; i >= 0; i--) {
            Point back = path.get(i).position;
            result.moves.add(new Move(new Point(-back.x, -back.y), false, index));
          }
        }
      }

    } else if (type == MoveType.PUSH) {

      MoveHandler handler = this.walker;
      if (handler.board.cells[point.x][point.y].isFloorOnly()) {
        int index = handler.history.nextIndex();
        MoveList moves = new MoveList();
        Point current = handler.board.playerPosition;
        // step becomes a unit offset toward the target; a target in neither the player's column
        // nor row is rejected.
        Point step = new Point(0, 0);
        // pushing only works along a straight line from the player
        boolean valid = true;
        if (point.x == current.x) {
          step.y = point.y > current.y ? 1 : -1;
        } else if (point.y == handler.board.playerPosition.y) {
          step.x = point.x > current.x ? 1 : -1;
        } else {
          valid = false;
        }
        // pushing turns true at the first box and stays true, so every later step is recorded as a
        // push. A wall, or a second box in line, invalidates the whole push.
        boolean pushing = false;
        while (valid) {
          current = current.plus(step);
          Cell cell = handler.board.cells[current.x][current.y];
          if (cell.wall) {
            valid = false;
            break;
          }
          if (cell.box) {
            if (pushing) {
              valid = false;
              break;
            }
            pushing = true;
          }
          // The step onto the target is not added, so the player stops one cell short and the box
          // ends on the target. Example: player (2, 3), box (4, 3) and target (6, 3) give a walk
          // to (3, 3) and two pushes, leaving the box at (6, 3).
          if (current.equals(point)) {
            break;
          }
          moves.moves.add(new Move(step, pushing, index));
        }
        // Only a line that actually pushes a box is returned; otherwise result stays null.
        if (valid && pushing) {
          result = moves;
        }
      }

    } else if (type == MoveType.MOVE) {

      MoveHandler handler = this.walker;
      int index = handler.history.nextIndex();
      // point is a direction here, so target is the neighbouring cell.
      Point target = handler.board.playerPosition.plus(point);
      if (handler.board.cells[target.x][target.y].floor) {
        if (!handler.board.cells[target.x][target.y].box) {
          result = new MoveList();
          result.moves.add(new Move(point, false, index));
        } else {
          // A push needs the cell past the box to be free of walls and boxes.
          Point beyond = target.plus(point);
          Cell cell = handler.board.cells[beyond.x][beyond.y];
          if (!cell.wall && !cell.box) {
            result = new MoveList();
            result.moves.add(new Move(point, true, index));
          }
        }
      }
    }

    // With no result, the one-move list is built from a null move.
    if (isOneMove) {
      Move move = result == null ? null : result.moveAt(0);
      result = new MoveList(move);
    }

    return new MoveList(result);
  }

  /**
   * Redraws the player facing the hint direction but as a non-push, so only the sprite chosen in
   * onDraw changes.
   */
  public void showMove(Move move) {
    tiles.lastMove = new Move(move.position, false, move.index);
    postInvalidate();
  }

  public void startSuccessActivity() {
    GameActivity activity = (GameActivity) context;
    activity.startActivityForResult(new Intent(activity, SuccessActivity.class), 0);
  }

  /**
   * Clearing busy marks this run as current. When animating, a later runAction that sets it again
   * makes this loop return before its next move, which skips the completion check, hint and
   * controls.
   */
  public void animateMoves(Point position, MoveType type, boolean isOneMove, boolean shouldAnimate) {
    busy.set(false);
    MoveList moves = computeMoves(position, type, isOneMove);
    int count = 0;
    boolean firstDefined = true;

    for (Move move : moves) {
      count++;
      if (shouldAnimate && busy.get()) return;

      boolean success;
      // BACK and UNDO go through tryMoveBack and every other type through tryPush; the first
      // refused move ends the sequence.
      if (type == MoveType.BACK || type == MoveType.UNDO) {
        success = walker.tryMoveBack(move);
      } else {
        success = walker.tryPush(move);
      }
      if (!success) break;
      // lastMove drives the player sprite and the next hint.
      tiles.lastMove = move;
      if (shouldAnimate) {
        postInvalidate();
        // Sound plays once, on the first push whose 1-based count is at least size - 3; with 5
        // moves, moves 2 to 5 qualify.
        if (firstDefined && move.upper && count >= moves.size() - 3) {
          playMoveSound(move);
          firstDefined = false;
        }
        notifyStatus(false, true);
        // There is no pause after the last move, so the follow-up work starts at once.
        if (count != moves.size()) {
          try {
            Thread.sleep(30L);
          } catch (Exception e) {
            // do nothing
          }
        }
      }
    }

    notifyStatus(false, true);

    // Only forward moves can finish a level.
    if (type == MoveType.MOVE || type == MoveType.WALK || type == MoveType.PUSH) {
      advanceLevel(true);
    }

    ((Activity) context).runOnUiThread(this::startHint);
    ((Activity) context).runOnUiThread(() -> ((GameActivity) context).showPlayControls());
  }

  /**
   * Sets the level, builds fresh sprites and a board from glob.stage, and either keeps
   * glob.history or replaces it. runTask runs before glob.stage and glob.history are read. With
   * shouldLoad, the moves from the history cursor onward are replayed inline through REDO, and
   * completion is then checked.
   */
  public void loadLevel(int levelIndex, boolean shouldLoad) {
    GameState glob = GameState.getInstance();
    glob.currentLevel = levelIndex;
    glob.selectedLevel = levelIndex;

    if (shouldLoad) {
      storage.runTask(10);
    }

    this.tiles = new SpriteSheet(context);
    this.board = new Board(glob.stage);
    this.history = glob.history;

    // Without a load, the saved history is replaced by an empty one, which is then stored back
    // into the game state.
    this.history = shouldLoad ? this.history : new MoveHistory();

    glob.history = this.history;

    // A new MoveHandler per level binds the new board to the chosen history.
    this.walker = new MoveHandler(board, this.history);

    if (shouldLoad) {
      runAction(null, MoveType.REDO, false, false);
      advanceLevel(false);
    }

    notifyStatus(false, true);
    postInvalidate();
  }

  public final void notifyStatus(boolean flash, boolean withCounts) {
    GameState glob = GameState.getInstance();

    // Counts are read on the calling thread and captured as final values; only the title bar
    // update is posted to the UI thread.
    int level = glob.currentLevel;
    // Without counts, -1 is passed for both the move and the push count.
    int pushes = withCounts ? pushCount() : -1;
    int moves = withCounts ? history.cursor : -1;

    ((Activity) context).runOnUiThread(
        () -> ((GameActivity) context).updateTitleBar(flash, level, moves, pushes));
  }

  /**
   * Counts push moves before the cursor only, so undone moves are excluded.
   */
  private int pushCount() {
    int result = 0;
    for (int i = 0; i < history.cursor; i++) {
      Move move = history.moves.moveAt(i);
      if (move.upper) result++;
    }
    return result;
  }

  /**
   * Only push moves make a sound when sound is on. The previous player is released first, so
   * moveSound holds at most one.
   */
  public final void playMoveSound(Move move) {
    if (soundConfig.soundOn && move.upper) {
      Helpers.releasePlayer(moveSound);
      MediaPlayer player;
      try {
        // If creation fails, moveSound becomes null.
        player = MediaPlayer.create(context, MoveCodec.rawResIds[1]);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        player.setVolume(0.8F, 0.8F);
        player.start();
      } catch (Exception e) {
        player = null;
      }
      moveSound = player;
    }
  }

  /**
   * Uses the same cell size and centring as screenToCell. In normal mode px comes from y and py
   * from x, so the board is drawn transposed to match getViewSize's swapped axes.
   */
  @Override
  public void onDraw(Canvas canvas) {
    Point size = getViewSize();
    Point boardSize = board.getSize();
    int cellSize = Math.min(size.x / boardSize.x, size.y / boardSize.y);
    int offsetX = (size.x - (boardSize.x * cellSize)) / 2;
    int offsetY = (size.y - (boardSize.y * cellSize)) / 2;

    // rescale all sprites when the cell size changes
    SpriteSheet sheet = this.tiles;
    // The scaled cache is rebuilt only when cellSize changes. Its sections run floor, goal, wall,
    // then player, and the index arithmetic below depends on that order.
    if (sheet.scaledSize != cellSize) {
      sheet.scaled = new Bitmap[sheet.floorCount + sheet.goalCount + sheet.wallCount + sheet.playerCount];
      for (int i = 0; i < sheet.floorCount; i++) {
        sheet.scaled[i] = Bitmap.createScaledBitmap(sheet.floorBitmaps[i], cellSize, cellSize, false);
      }
      for (int i = 0; i < sheet.goalCount; i++) {
        sheet.scaled[sheet.floorCount + i] =
            Bitmap.createScaledBitmap(sheet.goalBitmaps[i], cellSize, cellSize, false);
      }
      for (int i = 0; i < sheet.wallCount; i++) {
        sheet.scaled[sheet.floorCount + sheet.goalCount + i] =
            Bitmap.createScaledBitmap(sheet.wallBitmaps[i], cellSize, cellSize, false);
      }
      for (int i = 0; i < sheet.playerCount; i++) {
        sheet.scaled[sheet.floorCount + sheet.goalCount + sheet.wallCount + i] =
            Bitmap.createScaledBitmap(sheet.playerBitmaps[i], cellSize, cellSize, false);
      }
    }
    sheet.scaledSize = cellSize;

    Cell[][] field = getFloorUnits();
    for (int y = 0; y < board.scale * 5; y++) {
      for (int x = 0; x < board.scale * 8; x++) {
        int px = GameState.getInstance().isNormalMode() ? y * cellSize + offsetY : x * cellSize + offsetX;
        int py = GameState.getInstance().isNormalMode() ? x * cellSize + offsetX : y * cellSize + offsetY;
        if (field[x][y] != null) {
          SpriteSheet sprites = this.tiles;
          Bitmap sprite;
          if (field[x][y].wall) {
            // neighbouring walls: 1 at y-1, 2 at y+1, 4 at x-1, 8 at x+1
            int mask = 0;
            if (y > 0 && field[x][y - 1] != null) {
              mask += field[x][y - 1].wall ? 1 : 0;
            }
            if (y < 19 && field[x][y + 1] != null) {
              mask += field[x][y + 1].wall ? 2 : 0;
            }
            if (x > 0 && field[x - 1][y] != null) {
              mask += field[x - 1][y].wall ? 4 : 0;
            }
            if (x < 31 && field[x + 1][y] != null) {
              mask += field[x + 1][y].wall ? 8 : 0;
            }
            // The rotated view swaps the vertical pair of bits with the horizontal pair; for
            // example 6, walls at y+1 and x-1, becomes 9, walls at y-1 and x+1.
            if (!GameState.getInstance().isNormalMode()) {
              mask = mask / 4 + mask % 4 * 4;
            }
            sprite = sprites.scaled[sprites.floorCount + sprites.goalCount + mask];
          } else if (field[x][y].man) {
            Point facing = sprites.lastMove.position;
            // Facing gives 0 for up, 1 for down, 2 for left and 3 for right. The rotated view adds
            // 2 mod 4, which swaps up with left and down with right. 4 is added when the last move
            // was a push, and 8 for the clear sprites when sound is off.
            int index = (facing.equals(Point.Direction.DOWN.offset) ? 1 : 0)
                + (facing.equals(Point.Direction.LEFT.offset) ? 2 : 0)
                + (facing.equals(Point.Direction.RIGHT.offset) ? 3 : 0);
            // Example: a push to the right in the rotated view gives 3, then (3 + 2) % 4 = 1, plus
            // 4 for the push makes 5, plus 8 when isSoundOn is false makes 13.
            if (!GameState.getInstance().isNormalMode()) {
              index += 2;
              index %= 4;
            }
            index += sprites.lastMove.upper ? 4 : 0;
            index += sprites.isSoundOn() ? 0 : 8;
            sprite = sprites.scaled[sprites.floorCount + sprites.goalCount + sprites.wallCount + index];
          } else if (field[x][y].box) {
            // Boxes, and dots and floor in the branches below, take their slot from the cell
            // type's code.
            sprite = sprites.scaled[field[x][y].type().code];
          } else if (field[x][y].dot) {
            if (sprites.isSoundOn()) {
              sprite = sprites.scaled[field[x][y].type().code];
            } else {
              // When isSoundOn is false, a dot uses the first goal slot instead of its own code.
              sprite = sprites.scaled[sprites.floorCount];
            }
          } else {
            Cell cell = field[x][y];
            // Plain floor is drawn only when isSoundOn is true; otherwise nothing is drawn in that
            // cell.
            if (cell.floor && !cell.man && !cell.box && !cell.dot && !cell.wall) {
              if (sprites.isSoundOn()) {
                sprite = sprites.scaled[field[x][y].type().code];
              } else {
                sprite = null;
              }
            } else if (!field[x][y].isEmpty()) {
              sprite = sprites.scaled[field[x][y].type().code];
            } else {
              sprite = null;
            }
          }
          if (sprite != null) {
            canvas.drawBitmap(sprite, px, py, null);
          }
        }
      }
    }
  }

  public static void notifyStatusOf(GameView view, boolean flash, boolean withCounts) {
    view.notifyStatus(flash, withCounts);
  }

  /**
   * Always animates, so the move runs on the background thread started by runAction.
   */
  public void runMoveAsync(Point position, MoveType type) {
    runAction(position, type, false, true);
  }

  /**
   * Normal mode reports height as x and width as y, and both screenToCell and onDraw lay out the
   * board from this swapped size.
   */
  public Point getViewSize() {
    if (GameState.getInstance().isNormalMode()) {
      return new Point(this.getHeight(), this.getWidth());
    }
    return new Point(this.getWidth(), this.getHeight());
  }
}
