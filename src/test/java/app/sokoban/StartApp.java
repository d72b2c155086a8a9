/*
 * Builds the launcher screen, prints each visible text view among the root layout's direct
 * children, and expects exactly five of them.
 */
package app.sokoban;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sokoban.screens.GameSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher screen under Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        GameSelectActivity activity = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        ViewGroup root = activity.findViewById(com.jchip.sokoban.collection.R.id.game_select_view);
        System.out.println("Launcher: " + activity.getClass().getSimpleName());
        int shown = 0;
        // Only direct children are scanned, so views nested in inner layouts are not counted.
        // Buttons are TextViews and do count.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                System.out.println("  [" + ((TextView) child).getText() + "]");
                shown++;
            }
        }
        // Adding, removing or hiding a top-level launcher view changes this count.
        assertEquals(5, shown);
    }
}
