package app.sokoban.screens;

import android.view.View;

final public class CloseActivityListener implements View.OnClickListener {
	public final CloseableActivity activity;

	public CloseActivityListener(CloseableActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View ignore) {
		activity.finish();
	}
}
