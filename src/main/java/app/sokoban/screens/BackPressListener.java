/*
 * Click listener that passes any click to the activity's onBackPressed, so the button acts like
 * the back action.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.view.View;

final public class BackPressListener implements View.OnClickListener {
	public final Activity activity;

	public BackPressListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.onBackPressed();
	}
}
