/*
 * Reacts to command messages whose code is the "cmd" int in each message's data Bundle. Command 22
 * shows a toast for one error value or opens AppUpdater's dialog when a user session exists.
 * Command 43 either toasts about a password warning or forwards cmd 61 to OfflineDataLoader's
 * worker handler. Command 46 starts the home ads and sets the activity's background bitmap.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivatec.ads.MeGuideAdsLayout;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.users.AppUpdater;

public final class UpdateMessageHandler extends Handler {
    final HomeActivity activity;

    /**
     * This uses the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates the handler.
     */
    public UpdateMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // A Bundle without "cmd" reads as 0, which matches no case, so the message is ignored.
        int cmd = bundle.getInt("cmd");
        switch (cmd) {
            case 22:
                String error = bundle.getString("Error");
                // Tracing Error: "-1" shows the toast and still goes on to the session check;
                // "-100" stops at once; null or any other value goes straight to the session
                // check.
                if (error != null && error.equals("-1")) {
                    Toast.makeText(activity.getApplicationContext(), "检查更新失败", Toast.LENGTH_SHORT).show();
                } else if (error != null && error.equals("-100")) {
                    break;
                }
                // The update dialog is offered only while OfflineDataLoader holds a user session.
                if (OfflineDataLoader.userSession != null) {
                    new AppUpdater(activity).showUpdateDialog();
                    break;
                }
                break;
            case 43:
                String warning = bundle.getString("warning");
                // Any warning string, even an empty one, gives the toast, and only a missing
                // warning forwards cmd 61.
                if (warning != null) {
                    Toast.makeText(this.activity, "用户密码失效，请重新登录!", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // obtainMessage binds the message to the worker handler, so sendToTarget
                    // queues it there.
                    Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
                    Bundle data = new Bundle();
                    data.putInt("cmd", 61);
                    message.setData(data);
                    message.sendToTarget();
                    break;
                }
            case 46:
                // The ads view is looked up in the activity's current content, so this command
                // must arrive after HomeActivity has set its layout.
                MeGuideAdsLayout adsLayout = (MeGuideAdsLayout) activity.findViewById(R.id.home_hint_ads);
                MeGuideAdsLayout.running = true;
                adsLayout.startAds(activity);
                // 主题的首页背景
                if (OfflineDataLoader.placeholderBitmap != null) {
                    activity.homeBackground.setImageBitmap(OfflineDataLoader.placeholderBitmap);
                }
                break;
        }
    }
}
