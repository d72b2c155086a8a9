package app.sokoban.screens;

import a.b.k.h;

import android.view.View;

final public class ActivityFinishListener implements View.OnClickListener {
	public final h activity;

	public ActivityFinishListener(h activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
