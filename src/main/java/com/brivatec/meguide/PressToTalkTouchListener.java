/*
 * Press-and-hold voice button: pressing starts the activity's background task, and lifting cancels
 * the speech helper.
 */
package com.brivatec.meguide;

import android.view.MotionEvent;
import android.view.View;

/**
 * “按下说话”按钮事件回调
 *
 */
final class PressToTalkTouchListener implements View.OnTouchListener {
    private final MeGuideQuestionListActivity activity;

    PressToTalkTouchListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled; moves and cancelled gestures change nothing.
        int act = event.getAction();
        if (act == MotionEvent.ACTION_DOWN) {
            VoiceSearchDialog.speaking = false;
            activity.ttsReady = true;
            MeGuideQuestionListActivity.startBackgroundTask(activity);
        } else if (act == MotionEvent.ACTION_UP) {
            activity.speechHelper.cancel();
            VoiceSearchDialog.speaking = true;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs. That handling must consume ACTION_DOWN for ACTION_UP to reach this listener.
        return false;
    }
}
