/*
 * Keeps AudioActivity.savedPosition equal to the page the user lands on. Scroll offsets and
 * scroll-state changes are ignored.
 */
package com.brivatec.media;

/**
 * 页面切换监听器
 */
final class AudioPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final AudioActivity activity;

    AudioPageChangeListener(AudioActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs when a new page becomes selected; position is the pager's zero-based page index.
     */
    @Override
    public final void onPageSelected(int position) {
        activity.savedPosition = position;
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }
}
