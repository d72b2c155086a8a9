package app.sokoban.screens;

import android.view.View;

final public class BackPressListener implements View.OnClickListener {
	public final BackPressActivity activity;

	public BackPressListener(BackPressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.onBackPressed();
	}
}
