package app.sokoban.screens;

import a.b.k.h;

import android.view.View;

final public class BackPressListener implements View.OnClickListener {
	public final h activity;

	public BackPressListener(h activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.onBackPressed();
	}
}
