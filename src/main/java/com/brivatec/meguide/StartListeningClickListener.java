/*
 * Starts the voice flow on click by setting ttsReady and launching the activity's background task.
 * Unlike press-to-talk, it leaves VoiceSearchDialog.speaking unchanged.
 */
package com.brivatec.meguide;

import android.view.View;

/**
 * 开始监听按钮点击回调
 *
 */
final class StartListeningClickListener implements View.OnClickListener {

    private final MeGuideQuestionListActivity activity;

    StartListeningClickListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.ttsReady = true;
        MeGuideQuestionListActivity.startBackgroundTask(activity);
    }
}
