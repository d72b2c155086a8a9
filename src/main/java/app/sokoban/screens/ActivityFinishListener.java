package app.sokoban.screens;

import android.view.View;

final public class ActivityFinishListener implements View.OnClickListener {
	public final FinishableActivity activity;

	public ActivityFinishListener(FinishableActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
