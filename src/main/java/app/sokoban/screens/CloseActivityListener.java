/*
 * Click listener that calls finish on the activity it holds, whichever view was clicked.
 */
package app.sokoban.screens;

import android.app.Activity;
import android.view.View;

final public class CloseActivityListener implements View.OnClickListener {
	public final Activity activity;

	public CloseActivityListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
