/*
 * Screen with review and next buttons; each one finishes the activity with RESULT_OK and an Intent
 * whose EXTRA_TEXT holds the tapped button's view id, so the caller can tell which was chosen.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.billing.SingletonHolder;
import app.billing.Utils;

import com.jchip.sokoban.collection.R;

public class SuccessActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		findViewById(R.id.game_success_review).setOnClickListener(this::onReviewClicked);
		findViewById(R.id.game_success_next).setOnClickListener(this::onNextClicked);
		// Posting to a Handler delays the Utils.runNow call until after onCreate has returned.
		new Handler().post(() -> {
			Utils.runNow(SuccessActivity.this::refreshAd);
		});
	}

	@Override
	public void onDestroy() {
		SingletonHolder.getInstance();
		super.onDestroy();
	}

	public void refreshAd() {
		SingletonHolder.getInstance();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		// The placeholder takes space only in portrait; GONE removes it from the layout in any
		// other orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.ad_space_holder).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ad_space_holder).setVisibility(View.GONE);
		}
    }

	public final void onReviewClicked(View v) {
		Intent data = new Intent();
		// EXTRA_TEXT carries an int view id here, not text, so it must be read back as an int
		// extra.
		data.putExtra(Intent.EXTRA_TEXT, R.id.game_success_review);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	public final void onNextClicked(View v) {
		Intent data = new Intent();
		data.putExtra(Intent.EXTRA_TEXT, R.id.game_success_next);
		setResult(Activity.RESULT_OK, data);

		finish();
	}
}
