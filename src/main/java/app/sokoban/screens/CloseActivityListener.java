package app.sokoban.screens;

import a.b.k.h;

import android.view.View;

final public class CloseActivityListener implements View.OnClickListener {
	public final h activity;

	public CloseActivityListener(h activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
