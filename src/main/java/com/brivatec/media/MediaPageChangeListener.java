package com.brivatec.media;

final class MediaPageChangeListener implements android.support.v4.view.cj {

	final MediaActivity activity;

	MediaPageChangeListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int i) {
		// The delete listener reads this index to pick the page to remove.
		activity.savedPosition = i;
	}

	@Override
	public final void a(int i, float v) {
	}

	@Override
	public final void b(int i) {
	}
}
