/*
 * Voice wake-up callbacks for the question screen. A recognized wake word arrives as JSON and is
 * parsed into a readable summary kept in pendingText. Then one hold on the shared microphone lock
 * is released, ttsReady is set and the background task starts. The start of speech clears
 * ttsReady, and an error only releases the lock.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞第三方语音唤醒机制回调监听
 *
 */
final class WakeupResultListener implements WakeuperListener {

    private final MeGuideQuestionListActivity activity;

    WakeupResultListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onResult(WakeuperResult result) {
        try {
            String text = result.getResultString();
            JSONObject object;
            // optString yields an empty string for any of the fields below that the result lacks,
            // so a partial result still produces a summary.
            object = new JSONObject(text);
            StringBuffer buffer = new StringBuffer();
            buffer.append("【RAW】 " + text);
            buffer.append("\n");
            buffer.append("【操作类型】" + object.optString("sst"));
            buffer.append("\n");
            buffer.append("【唤醒词id】" + object.optString("id"));
            buffer.append("\n");
            buffer.append("【得分】" + object.optString("score"));
            buffer.append("\n");
            buffer.append("【前端点】" + object.optString("bos"));
            buffer.append("\n");
            buffer.append("【尾端点】" + object.optString("eos"));
            activity.pendingText = buffer.toString();
            Log.d(activity.logTag, "语音唤醒结果 + " + activity.pendingText);
            // The lock hold is released before the background task starts.
            BrivatecApp.micLock.release();
            activity.ttsReady = true;
            MeGuideQuestionListActivity.startBackgroundTask(activity);
        } catch (JSONException e) {
            // On a parse failure only pendingText changes: the lock is not released and no task
            // starts.
            activity.pendingText = "结果解析出错";
            e.printStackTrace();
        }
    }

    public final void onBeginOfSpeech() {
        activity.ttsReady = false;
    }

    public final void onEvent(int eventType, int isLast, int arg2, Bundle obj) {

    }

    public final void onVolumeChanged(int volume) {

    }

    public final void onError(SpeechError error) {
        // An error releases one hold on the lock without touching ttsReady.
        BrivatecApp.micLock.release();
    }
}
