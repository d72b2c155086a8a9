/*
 * Click listener that finishes the activity given to its constructor, whichever view was clicked,
 * closing that screen.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.view.View;

final public class ActivityFinishListener implements View.OnClickListener {
	public final Activity activity;

	public ActivityFinishListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
