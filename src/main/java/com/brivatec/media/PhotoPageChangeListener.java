package com.brivatec.media;

final class PhotoPageChangeListener implements
		android.support.v4.view.cj {

	final PhotoActivity activity;


	PhotoPageChangeListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		// PhotoDeleteListener removes the entry at this index, so it must track the visible page.
		activity.pageIndex = position;
	}

	@Override
	public void b(int state) {
		
	}

	@Override
	public void a(int position, float offset) {
		
	}

}
