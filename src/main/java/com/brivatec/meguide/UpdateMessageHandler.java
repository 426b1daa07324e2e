package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivatec.ads.MeGuideAdsLayout;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.users.AppUpdater;

/**
 * Built without a Looper, so it runs on the thread that creates it. It shows toasts and touches
 * views, so create it on the main thread.
 */
public final class UpdateMessageHandler extends Handler {
    final HomeActivity activity;

    public UpdateMessageHandler(HomeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg1) {
        super.handleMessage(msg1);
        Bundle bundle = msg1.getData();
        // A missing "cmd" reads as 0 and matches no case, so the message is ignored.
        int cmd = bundle.getInt("cmd");
        switch (cmd) {
            case 22:
                String error = bundle.getString("Error");
                // "-1" shows a toast and still falls through to the session check. "-100" stops
                // before the check. Any other value, or none, goes straight to it.
                if (error != null && error.equals("-1")) {
                    String status = bundle.getString("status");
                    String responseMsg = bundle.getString("response_msg");
                    Toast.makeText(activity.getApplicationContext(), "检查更新失败", Toast.LENGTH_SHORT).show();
                } else if (error != null && error.equals("-100")) {
                    break;
                }
                if (OfflineDataLoader.userSession != null) {
                    new AppUpdater(activity).showUpdateDialog();
                    break;
                }
                break;
            case 43:
                String error2 = bundle.getString("warning");
                // A warning ends the branch. With no warning, the worker handler gets command 61.
                if (error2 != null) {
                    Toast.makeText(this.activity, "用户密码失效，请重新登录!", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
                    Bundle amessageData = new Bundle();
                    amessageData.putInt("cmd", 61);
                    message.setData(amessageData);
                    message.sendToTarget();
                    break;
                }
            case 46:
                MeGuideAdsLayout routeAdsLayout = (MeGuideAdsLayout) activity.findViewById(R.id.home_hint_ads);
                // The static flag is set before startAds is called.
                MeGuideAdsLayout.running = true;
                routeAdsLayout.startAds(activity);
                // 主题的首页背景
                if (OfflineDataLoader.placeholderBitmap != null) {
                    activity.homeBackground.setImageBitmap(OfflineDataLoader.placeholderBitmap);
                }
                break;
        }
    }
}
