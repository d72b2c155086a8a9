/*
 * Draws a draggable on-screen direction pad, sized from screen density and placed in the
 * bottom-right corner, and turns taps into game moves. DpadTouchListener feeds touches into
 * handleTap, which chooses undo or a direction from where the tap falls. sendMove passes that
 * direction through MoveCodec.mirrorDirection and then calls GameView.runAction on the UI thread.
 */
package game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.View;

import app.game.GameView;
import app.game.MoveCodec;
import app.game.model.Point;
import app.game.model.Point.Direction;

import com.jchip.sokoban.collection.R;

public class Dpad extends View {
	/**
	 * These are shared by every pad and the listener, and each constructor overwrites them with
	 * density-scaled values. size is the pad's radius in pixels, since the bitmap is 2 * size
	 * wide.
	 */
	public static int size = 250, centerRadius = 60;

	public int maxX, maxY;
	public Context context;
	public CountDownTimer timer = null;
	public float totalDx, totalDy;
	public boolean dragged = false;
	public boolean pressed = false;
	public Bitmap bitmap;
	public GameView game;

	public Dpad(Context context, GameView game) {
		super(context);
		this.game = game;
		this.context = context;
		// At density 2, size becomes 160 and centerRadius 46, so the pad is 320 pixels square.
		Dpad.size = (int) (80 * context.getResources().getDisplayMetrics().density);
		Dpad.centerRadius = (int) (23 * context.getResources().getDisplayMetrics().density);
		// maxX and maxY are the largest positions that keep the whole pad on screen; dragging is
		// clamped to them.
		maxX = context.getResources().getDisplayMetrics().widthPixels - 2 * Dpad.size;
		maxY = context.getResources().getDisplayMetrics().heightPixels - 2 * Dpad.size;
		Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.game_dpad);
		bitmap = Bitmap.createScaledBitmap(temp, 2 * Dpad.size, 2 * Dpad.size, false);
		setX(maxX);
		setY(maxY);
		setOnTouchListener(new DpadTouchListener(this));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(2 * Dpad.size, 2 * Dpad.size);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		maxX = context.getResources().getDisplayMetrics().widthPixels - 2 * Dpad.size;
		maxY = context.getResources().getDisplayMetrics().heightPixels - 2 * Dpad.size;
		setX(maxX);
		setY(maxY);
	}

	/**
	 * A tap in the center undoes; a tap on the ring moves in the tapped direction.
	 */
	public static void handleTap(Dpad dPad, float ptX, float ptY) {
		GameView.MoveType type = GameView.MoveType.MOVE;
		int[] location = new int[2];
		dPad.getLocationOnScreen(location);
		float localX = ptX - location[0];
		// localY is flipped to point upward and measured from the pad's center row, so a touch at
		// the top edge gives localY equal to size, while localX - size is the offset right of
		// center.
		float localY = Dpad.size - (ptY - location[1]);
		// atan2(dx, dy) measures the angle clockwise from straight up, so a tap directly right of
		// center gives pi/2 and picks RIGHT, and one straight below gives pi and picks DOWN.
		double theta = Math.atan2(localX - Dpad.size, localY);
		// Taps outside the pad's circle but inside its square corners send nothing.
		if (Math.pow(localX - Dpad.size, 2) + Math.pow(localY, 2) <= Math.pow(Dpad.centerRadius, 2))
			dPad.sendMove(Direction.UP, GameView.MoveType.UNDO);
		else if (Math.pow(localX - Dpad.size, 2) + Math.pow(localY, 2) <= Math.pow(Dpad.size, 2))
			dPad.sendMove(
				-Math.PI / 4 <= theta && theta <= Math.PI / 4 ? Direction.UP
					: Math.PI / 4 <= theta && theta <= 3 * Math.PI / 4 ? Direction.RIGHT
					: theta >= 3 * Math.PI / 4 || theta <= -3 * Math.PI / 4 ? Direction.DOWN
					: Direction.LEFT , type);
	}

	public void applyMove(Point offset, GameView.MoveType type) {
		game.runAction(offset, type, true, true);
	}

	public final void sendMove(Direction direction, GameView.MoveType type) {
		Point offset = MoveCodec.mirrorDirection(direction);
		((Activity)context).runOnUiThread(() -> applyMove(offset, type));
	}
}
