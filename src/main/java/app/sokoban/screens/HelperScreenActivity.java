/*
 * Shows a single help screen that is closed with its close button, and records on first open that
 * help has been shown.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.billing.TaskRunner;
import app.game.Settings;

import com.jchip.sokoban.collection.R;

public class HelperScreenActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // build layout and register views from resources
        setContentView(R.layout.activity_helper);

        // The saved flag is what keeps GameActivity from launching this screen again.
        if (!Settings.getInstance().helpShown) {
            Settings.getInstance().helpShown = true;
            TaskRunner.getInstance().saveSettings();
        }

        findViewById(R.id.game_close).setOnClickListener(this::closeScreen);
    }

    public void closeScreen(@SuppressWarnings("unused") View view) {
        finish();
    }
}
