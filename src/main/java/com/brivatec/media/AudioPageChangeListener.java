package com.brivatec.media;

/**
 * 页面切换监听器
 */
final class AudioPageChangeListener implements android.support.v4.view.cj {

    final AudioActivity activity;

    AudioPageChangeListener(AudioActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the index reported here so later actions use the page last reported.
     */
    @Override
    public final void a(int arg0) {
        activity.savedPosition = arg0;
    }

    @Override
    public final void a(int arg0, float arg1) {
    }

    @Override
    public final void b(int arg0) {

    }
}
