package app.sokoban.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jchip.sokoban.collection.R;

/**
 * Asks the player to rate the game; opened on arrival at a few milestone levels.
 */
public class ReviewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		findViewById(R.id.review_rate).setOnClickListener(this::onRateClicked);
		findViewById(R.id.review_close).setOnClickListener(new CloseActivityListener(this));
	}

	public final void onRateClicked(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		try {
			// Throws ActivityNotFoundException when no app handles market: links.
			startActivity(intent);
		} catch (Exception ignored) {
			// can't access store
		}
		// Finishes whether or not the store opened.
		finish();
	}
}
