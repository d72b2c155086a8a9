/*
 * Decodes 41 bitmaps from drawable resources, once, in the constructor, into four arrays: floor
 * tiles, a goal tile, wall variants and player poses. scaled starts null and nothing here fills
 * it. isSoundOn reads the shared Settings instance on each call, so changes there show at once.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.game.model.Move;
import app.game.model.Point;

import com.jchip.sokoban.collection.R;

public class SpriteSheet{
    public Context context;

    /**
     * Each count equals the length of the matching array built in the constructor and must be
     * changed with it.
     */
    public int floorCount = 8;

    public int goalCount = 1;
    public int wallCount = 16;
    public int playerCount = 16;

    /**
     * Each decodeResource call runs synchronously, so construction blocks the calling thread until
     * every bitmap is decoded.
     */
    public SpriteSheet(Context c){
        context = c;
        // Order is ground, wall, box, floor, dot, box on dot, man, man on dot; inserting a
        // resource shifts every later index.
        floorBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_ground),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_box),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_floor),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_dot),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_box_dot),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_dot)
        };

        goalBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_dot_clear)
        };

        // Wall variants 00 to 15 sit at indexes 0 to 15.
        wallBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_00),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_01),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_02),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_03),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_04),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_05),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_06),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_07),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_08),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_09),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_10),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_11),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_12),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_13),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_14),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_wall_15)
        };

        // Four groups of four, each in left, right, up, down order: plain, push, clear, clear
        // push. Group g and direction d sit at g * 4 + d, so clear push up is 3 * 4 + 2 = 14.
        playerBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_left),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_right),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_up),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_down),

                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_push_left),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_push_right),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_push_up),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_push_down),

                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_left),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_right),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_up),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_down),

                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_push_left),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_push_right),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_push_up),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.view_man_clear_push_down)
        };
    }

    /**
     * These fields have no initializers, so the arrays set in the constructor stay. The
     * initialized fields below are assigned before the constructor body runs, despite their
     * position.
     */
    public Bitmap[] floorBitmaps;

    public Bitmap[] goalBitmaps;

    public Bitmap[] wallBitmaps;

    public Bitmap[] playerBitmaps;

    public Bitmap[] scaled;
    /**
     * Starts as a move with offset (-1, 0), upper false and index -1.
     */
    public Move lastMove = new Move(new Point(-1, 0), false, -1);
    public int scaledSize = 0;

    public final boolean isSoundOn() {
        return Settings.getInstance().soundOn;
    }
}
