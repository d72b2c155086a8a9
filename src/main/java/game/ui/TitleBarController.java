/*
 * Shows, hides and pins the game title bar, using the shared Settings flag titlePinned to decide.
 * When pinned, the bar stays visible with a close button. Otherwise the pin button shows, and a
 * flash displays the bar until a timer calls autoHide, which hides it again on the UI thread
 * unless it was pinned by then.
 */
package game.ui;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.Utils;
import app.game.GameView;
import app.game.Settings;
import app.sokoban.screens.GameActivity;

import com.jchip.sokoban.collection.R;

public class TitleBarController {
    public Context	context;
    public LinearLayout 	bar;
    public TextView 	title;
    public ImageView   pin;
    public ImageView   close;
    public CountDownTimer hideTimer;

    public TitleBarController(Context context, GameView game) {
        this.context = context;
        GameActivity mainActivity = (GameActivity) context;
        bar = mainActivity.findViewById(R.id.game_title_bar_view);
        title = mainActivity.findViewById(R.id.game_title_bar);
        pin = mainActivity.findViewById(R.id.game_title_pin);
        close = mainActivity.findViewById(R.id.game_title_close);
        pin.setOnClickListener(this::onPinClick);
        close.setOnClickListener(this::onCloseClick);
        // With flash false, an unpinned bar keeps the visibility the layout gave it; only the
        // buttons are set.
        updateVisibility(false);
    }

    public final void autoHide() {
        // The pin flag is checked again when the timer fires, so pinning during a flash keeps the
        // bar.
        if (!Settings.getInstance().titlePinned)
            ((Activity)context).runOnUiThread(() -> {
                bar.setVisibility(View.GONE);
                pin.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
        });
    }

    public final void onCloseClick(View view) {
        Settings.getInstance().titlePinned = false;
        // With the flag just cleared, this hides the bar, shows pin and hides close, the same as
        // autoHide.
        if (!Settings.getInstance().titlePinned)
            ((Activity)context).runOnUiThread(() -> {
                bar.setVisibility(View.GONE);
                pin.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            });

    }

    public final void onPinClick(View view) {
        Settings.getInstance().titlePinned = true;
        updateVisibility(false);
    }

    public final void updateVisibility(boolean flash) {
        boolean pinned = Settings.getInstance().titlePinned;
        if (pinned || flash) bar.setVisibility(View.VISIBLE);
        pin.setVisibility(pinned ? View.GONE : View.VISIBLE);
        close.setVisibility(pinned ? View.VISIBLE : View.GONE);
        // Each flash cancels the earlier timer, so an older flash's timer cannot hide the bar
        // ahead of the newest one.
        if (flash && !pinned) {
            if (hideTimer != null) try { hideTimer.cancel(); } catch (Exception e) {}
            hideTimer = Utils.startIntervalTimer(3.0f, this::autoHide, 3, null);
        }
    }
}
