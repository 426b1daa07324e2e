/*
 * When a media clip finishes, releases the player. If ttsReady is set, it also shows the voice
 * search dialog and starts speech recognition with the activity's handler callback.
 */
package com.brivatec.meguide;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 媒体播放完成的监听器，播放完音频文件后显示语音输入对话框并开始识别
 *
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final MeGuideQuestionListActivity activity;

    PlayerCompletionListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp) {
        // The player is released first in every case, so it can't be reused from here.
        mp.release();
        if (activity.ttsReady) {
            Window window = activity.speechHelper.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.alpha = 0.95f;
            wl.gravity = Gravity.CENTER_VERTICAL;
            // The window attributes are applied, and the result text is cleared, before show(), so
            // a previous recognition result is not displayed.
            window.setAttributes(wl);
            VoiceSearchDialog.setResultText("");
            activity.speechHelper.show();
            activity.speechHelper.startRecognition(activity, activity.handlerCallback);
        }
    }

}
